package com.dalrario.kwik.mvedit.model;

import com.dalrario.kwik.mvedit.data.EssayTextSource;

/** A copywriting the server offers for MV essays (go/config/mvCopywriting): its texts. */
public class MvCopywriting extends EssayTextSource {
}
