/*
 * Shared context handed to every presenter in the sticker tab tree; StickerTabFragment sets
 * activity and fragment before binding, and eventBus stays null unless setEventBus was called.
 */
package com.dalrario.kwik.sticker.icon.tab.presenter;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.sticker.icon.tab.StickerTabFragment;

import org.greenrobot.eventbus.EventBus;

public final class PresenterHost {
    public BaseActivity activity;
    public StickerTabFragment fragment;
    public EventBus eventBus;
}
