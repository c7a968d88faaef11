package com.dalrario.kwik.mvedit.presenter;

import com.dalrario.kwik.musiceffect.model.MusicEffectParams;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.kwai.avee.facemagic.AveePreset;

/**
 * The music effect button: each tap puts on the next music effect, after the last none again; the
 * button is selected while one is on.
 */
public class MusicEffectPresenter extends LyricsBasePresenter {
  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    getView().setSelected(state.musicEffect != null);
    getView().setOnClickListener(v -> {
      AveePreset.AveePresetType[] types = AveePreset.AveePresetType.values();
      MusicEffectParams effect = getEditState().musicEffect;
      int next = effect == null ? 0 : effect.presetType.ordinal() + 1;
      if (next < types.length) {
        effect = new MusicEffectParams();
        effect.presetType = types[next];
        effect.id = types[next].name();
      } else {
        effect = null;
      }
      getEditState().musicEffect = effect;
      getView().setSelected(effect != null);
    });
  }
}
