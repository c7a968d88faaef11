package com.dalrario.kwik.mvedit.presenter;

import android.app.Activity;
import android.content.Intent;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.publish.PublishIntentParams;
import com.dalrario.kwik.module.impl.publish.PublishIntentParser;
import com.dalrario.kwik.module.impl.publish.PublishModuleBridge;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ExportedEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Hands the exported MV on to the publish screen: a project of the MV's file, the edit's draft,
 * music, publish info and pass-through params. A publish that asks for it closes the editor.
 */
public class PublishPresenter extends LyricsBasePresenter {
  static final int REQUEST_PUBLISH = 904;

  @Override
  protected void onBind(EditState state, EditContext context) {
    super.onBind(state, context);
    context.eventBus.register(new EventListener<ExportedEvent>() {
      @Override
      public void onEvent(ExportedEvent event) {
        publish(event);
      }
    });
  }

  private void publish(ExportedEvent event) {
    EditState state = getEditState();
    EditorSdk2.VideoEditorProject project;
    try {
      project = EditorSdk2Utils.createProjectWithFile(event.file.getAbsolutePath());
    } catch (Exception e) {
      ErrorReporter.report(e);
      return;
    }
    PublishIntentParams params = new PublishIntentParams(MessageNano.toByteArray(project));
    params.draftId = state.draftId;
    params.music = state.musicInfo == null ? null : state.musicInfo.music;
    params.projectInfoJson = JsonHelper.GSON.toJson(event.info);
    params.passThroughParams = state.passThroughParams;
    BaseActivity activity = getEditContext().activity;
    Intent intent = ModuleManager.get(PublishModuleBridge.class).buildPublishIntent(params);
    activity.startActivityForCallback(intent, REQUEST_PUBLISH, (code, resultCode, data) -> {
      if (PublishIntentParser.isPublishResult(data)) {
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
      }
    });
  }
}
