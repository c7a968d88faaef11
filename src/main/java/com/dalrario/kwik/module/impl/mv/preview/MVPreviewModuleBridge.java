package com.dalrario.kwik.module.impl.mv.preview;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.module.impl.ModuleBridge;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

/** Bridge to the MV template screens. */
public interface MVPreviewModuleBridge extends ModuleBridge {
  /** Opens the MV editor on the template; passThroughParams go on to publishing. */
  void startMVEditActivity(BaseActivity activity, MVTemplate template,
      PassThroughParams passThroughParams, boolean fromDraft);

  InitModule createInitModule();
}
