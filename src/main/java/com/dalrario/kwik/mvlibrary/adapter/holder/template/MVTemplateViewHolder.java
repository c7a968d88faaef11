package com.dalrario.kwik.mvlibrary.adapter.holder.template;

import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvlibrary.MVLibraryFragment;
import com.dalrario.kwik.R;
import com.dalrario.kwik.mvlibrary.adapter.holder.MVBaseViewHolder;
import com.dalrario.kwik.mvlibrary.log.MVTemplateLogger;
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem;
import com.dalrario.kwik.mvpreview.MVPreviewActivity;

/**
 * A template of the MV library: its cover (a tap plays its preview) and name, and the button that
 * makes an MV with it.
 */
public class MVTemplateViewHolder extends MVBaseViewHolder {
  @Override
  protected void onBind(MVLibraryItem item, RecyclerFragmentHost host) {
    MVTemplate template = item.getTemplate();
    KwaiImageView cover = findViewById(R.id.mv_template_cover);
    cover.bindUrl(template.coverUrl);
    ((TextView) findViewById(R.id.mv_template_name)).setText(template.templateDisplayName);
    BaseActivity activity = (BaseActivity) getActivity();
    PassThroughParams passThroughParams = ((MVLibraryFragment) host.getFragment()).getPassThroughParams();
    cover.setOnClickListener(v -> {
      MVTemplateLogger.INSTANCE.logClickPlay(template);
      activity.startActivity(MVPreviewActivity.createIntent(activity, template, passThroughParams));
    });
    findViewById(R.id.mv_template_use).setOnClickListener(v -> {
      MVTemplateLogger.INSTANCE.logClickUse(template);
      ModuleManager.get(MVPreviewModuleBridge.class)
          .startMVEditActivity(activity, template, passThroughParams, false);
    });
  }
}
