package com.dalrario.kwik.mvpreview;

import android.content.Intent;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.init.InitModule;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ZipUtils;
import com.dalrario.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Makes an MV from a template: its resources are fetched (once; the zip of resourcesUrl unpacked
 * into the template's directory), the template's number of photos and videos is picked in the
 * gallery, and the MV editor opens on them.
 */
public class MVPreviewModuleBridgeImpl implements MVPreviewModuleBridge {
  static final int REQUEST_PICK = 901;

  @Override
  public void startMVEditActivity(BaseActivity activity, MVTemplate template,
      PassThroughParams passThroughParams, boolean fromDraft) {
    if (MvTemplateFiles.configFile(template).exists()) {
      pickMedia(activity, template, passThroughParams);
      return;
    }
    File zip = new File(AppStorage.getTemplateDir(), template.templateId + ".zip");
    DownloadManager.getInstance().start(new DownloadTask.Builder(template.resourcesUrl)
        .setDirectory(zip.getParent()).setFileName(zip.getName()), new AbstractDownloadListener() {
          @Override
          public void onCompleted(DownloadTask task) throws IOException {
            File dir = MvTemplateFiles.templateDir(template);
            try {
              ZipUtils.unzip(zip, dir);
            } catch (IOException e) {
              FileUtils.delete(dir);
              throw e;
            } finally {
              zip.delete();
            }
            pickMedia(activity, template, passThroughParams);
          }

          @Override
          public void onError(DownloadTask task, Throwable e) {
            ErrorReporter.report(e);
            ToastUtil.error(R.string.mv_template_download_failed);
          }
        });
  }

  private static void pickMedia(BaseActivity activity, MVTemplate template,
      PassThroughParams passThroughParams) {
    if (activity.isFinishing() || activity.isDestroyed()) {
      // The caller is gone (a link's router ends once the MV is on its way): the template's page
      // takes over, and its button picks the media from there.
      activity.getApplicationContext().startActivity(MVPreviewActivity
          .createIntent(activity, template, passThroughParams).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
      return;
    }
    MediaPickIntentParams params = new MediaPickIntentParams();
    params.maxCount = template.numberOfPics;
    activity.startActivityForCallback(
        ModuleManager.get(MediaPickModuleBridge.class).buildMediaPickIntent(params), REQUEST_PICK,
        data -> {
          ArrayList<PickedMedia> picked = data == null ? null
              : data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
          if (picked == null || picked.isEmpty()) {
            return;
          }
          MVEditIntentParams editParams = new MVEditIntentParams();
          editParams.template = template;
          editParams.pickedMedia = picked;
          if (passThroughParams != null) {
            editParams.passThroughParams = passThroughParams;
          }
          activity.startActivity(
              ModuleManager.get(MVEditModuleBridge.class).buildMVEditIntent(editParams));
        });
  }

  /** The MV preview module's step of the app's start; it has no work of its own yet. */
  @Override
  public InitModule createInitModule() {
    return new InitModule() {
    };
  }

  @Override
  public boolean isAvailable() {
    return true;
  }
}
