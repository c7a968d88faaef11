package com.dalrario.kwik.webview.keyboard;

import android.content.Intent;
import android.net.Uri;

import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.webview.R;

import java.io.File;

/**
 * Publishes an image of a page: it is downloaded, then handed to the app as an image shared to
 * it (ACTION_SEND with the file as EXTRA_STREAM, to this package), the way shared media reach the
 * editor and publishing.
 */
public final class ImagePublisher {
  private ImagePublisher() {
  }

  public static void publish(String imgUrl) {
    String name = Uri.parse(imgUrl).getLastPathSegment();
    if (name != null) {
      name = new File(name).getName();
      if (name.isEmpty() || name.equals(".") || name.equals("..")) {
        name = null;
      }
    }
    DownloadManager.getInstance().start(new DownloadTask.Builder(imgUrl)
        .setDirectory(new File(AppContext.get().getExternalCacheDir(), "publish").getPath())
        .setFileName(name == null ? "image" : name), new AbstractDownloadListener() {
          @Override
          public void onCompleted(DownloadTask task) {
            AppContext.get().startActivity(new Intent(Intent.ACTION_SEND)
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(task.getTargetPath())))
                .setPackage(AppContext.get().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
          }

          @Override
          public void onError(DownloadTask task, Throwable e) {
            ToastUtil.error(R.string.operation_failed);
          }
        });
  }
}
