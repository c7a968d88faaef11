package com.dalrario.kwik.mvlibrary.adapter.holder;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem;

/** The presenter of one row of the MV library: a title or a template. */
public class MVBaseViewHolder extends RecyclerPresenter<MVLibraryItem> {
}
