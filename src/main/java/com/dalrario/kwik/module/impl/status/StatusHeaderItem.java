package com.dalrario.kwik.module.impl.status;

import java.io.Serializable;

/** An item shown above the status list; the app gives it no fields of its own. */
public class StatusHeaderItem implements Serializable {
}
