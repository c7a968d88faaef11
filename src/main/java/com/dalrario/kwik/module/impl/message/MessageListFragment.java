/*
 * Abstract RecyclerFragment subtype over item type T, adding no members.
 */
package com.dalrario.kwik.module.impl.message;

import com.dalrario.kwik.app.fragment.recycler.RecyclerFragment;

public abstract class MessageListFragment<T> extends RecyclerFragment<T> {
}
