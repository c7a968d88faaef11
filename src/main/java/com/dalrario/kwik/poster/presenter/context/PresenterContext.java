/*
 * Shared handles that the poster presenters read through getCallerContext(): the host activity and
 * fragment, the media editor and the current poster.
 */
package com.dalrario.kwik.poster.presenter.context;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.poster.model.PosterItem;

public class PresenterContext {

    public BaseActivity activity;
    public BaseFragment fragment;
    public MediaEditor editor;
    public PosterItem poster;
}
