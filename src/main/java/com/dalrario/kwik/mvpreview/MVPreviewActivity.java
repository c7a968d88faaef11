package com.dalrario.kwik.mvpreview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.network.error.ErrorConsumer;
import com.dalrario.kwik.transfer.api.TemplateServiceHolder;
import com.dalrario.retrofit.function.ResponseMapper;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * An MV template's page (kwik://mv?id=, or a template of the library): its cover and name, and the
 * button that makes an MV with it.
 */
public class MVPreviewActivity extends BaseActivity {
  private static final String KEY_TEMPLATE = "mv_template";
  private static final String KEY_PASS_THROUGH = "pass_through_params";

  public static Intent createIntent(Context context, MVTemplate template,
      PassThroughParams passThroughParams) {
    return new Intent(context, MVPreviewActivity.class)
        .putExtra(KEY_TEMPLATE, template)
        .putExtra(KEY_PASS_THROUGH, passThroughParams);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.mv_preview_activity);
    MVTemplate template = getIntent().getParcelableExtra(KEY_TEMPLATE);
    Uri data = getIntent().getData();
    if (template != null) {
      show(template);
    } else if (data != null && data.getQueryParameter("id") != null) {
      TemplateServiceHolder.getTemplateApi().loadTemplate(data.getQueryParameter("id"))
          .map(new ResponseMapper<>())
          .observeOn(RxSchedulers.MAIN)
          .compose(bindUntilEvent(ActivityEvent.DESTROY))
          .subscribe(holder -> {
            if (holder.template != null) {
              show(holder.template);
            }
          }, new ErrorConsumer());
    }
  }

  private void show(MVTemplate template) {
    ((KwaiImageView) findViewById(R.id.mv_template_cover)).bindUrl(template.coverUrl);
    ((TextView) findViewById(R.id.mv_template_name)).setText(template.templateDisplayName);
    findViewById(R.id.mv_template_use).setOnClickListener(v -> {
      PassThroughParams passThroughParams = getIntent().getParcelableExtra(KEY_PASS_THROUGH);
      if (passThroughParams == null) {
        passThroughParams = new PassThroughParams();
        passThroughParams.editSource = "mv";
        passThroughParams.mediaType = "video";
      }
      ModuleManager.get(MVPreviewModuleBridge.class)
          .startMVEditActivity(this, template, passThroughParams, false);
    });
  }

  @Override
  public String getPageName() {
    return "MV_PREVIEW";
  }
}
