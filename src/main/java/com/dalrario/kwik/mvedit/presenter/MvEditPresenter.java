/*
 * Root presenter of the edit screen that creates every child presenter in its constructor,
 * registering most against a view id and several with 0 instead of an id. All children share this
 * presenter's state and edit context, including its event bus.
 */
package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.mvedit.R;

public class MvEditPresenter extends LyricsBasePresenter {
  public MvEditPresenter() {
    add(R.id.recycler_view, new SubAssetPresenter());
    add(0, new ProjectInitPresenter());
    add(0, new PlayerPresenter());
    add(0, new ExportPresenter());
    add(0, new BackPresenter());
    add(0, new TextSettingsPresenter());
    add(0, new LoadingPresenter());
    add(0, new LogPresenter());

    add(R.id.switch_music_view, new MusicSwitchPresenter());
    add(R.id.essay_edit_view, new EssayEditPresenter());
    add(R.id.essay_switch_view, new EssaySwitchPresenter());
    add(R.id.preview_view, new PreviewPresenter());
    add(R.id.preview_layout, new PreviewLayoutPresenter());
    add(R.id.element_count_view, new ElementCountPresenter());
    add(R.id.play_pause_view, new PlayPausePresenter());
    add(R.id.music_effect_view, new MusicEffectPresenter());
    add(R.id.bottom_operate_layout, new BottomOperatePresenter());
    add(R.id.bottom_layout, new BottomLayoutPresenter());
  }

  @Override
  protected void onUnbind() {
    // Children register anonymous listeners on the shared bus in onBind and never remove them, so
    // clearing the bus after they unbind is what drops those listeners.
    super.onUnbind();
    // 退出界面的时候移除事件
    getEditContext().eventBus.clear();
  }
}
