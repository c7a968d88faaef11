/*
 * Handles share intents carrying a video or image stream: after a storage permission request, it
 * resolves the stream URI to a file path off the main thread behind a loading indicator, then
 * opens the editor through the edit module. Videos build their edit intent asynchronously and can
 * be cancelled from the loading dialog, while images build it directly. Success, errors and the
 * second permission callback all finish the chain.
 */
package com.dalrario.kwik.transfer.urirouter.handler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.edit.params.ImageParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.transfer.urirouter.interceptor.UriInterceptor;
import com.dalrario.kwik.util.PermissionUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.kwik.util.uri.UriPathUtils;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.EditTask;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public class MediaShareHandler implements UriInterceptor {

  @Override
  public void intercept(Chain chain) {
    // The decision rests on the activity's intent type and extras, not on the URI, so a share can
    // be handled even when the URI is empty.
    if (isMediaIntent(chain.getActivity().getIntent())) {
      handleWithStoragePermission(chain);
      return;
    }
    chain.proceed(chain.getActivity(), chain.getUri());
  }

  /**
   * Needs both a MIME type starting with video/ or image/ and a non-null EXTRA_STREAM; e.g. type
   * "image/png" with no stream returns false and the URI is passed on.
   */
  private boolean isMediaIntent(Intent intent) {
    if (intent == null) {
      return false;
    }
    String intentType = intent.getType();
    if (!TextUtils.isEmpty(intentType) && (intentType.startsWith("video/")
      || intentType.startsWith("image/"))) {
      if (intent.getParcelableExtra(Intent.EXTRA_STREAM) != null) {
        return true;
      }
    }
    return false;
  }

  private void handleWithStoragePermission(Chain chain) {
    Activity activity = chain.getActivity();
    // The cast requires the routing activity to be a BaseActivity; the chain stays open until one
    // of the two callbacks or the later Rx steps finish it.
    PermissionUtil.requestPermission((BaseActivity) activity, () -> dispatchByType(activity, chain), () -> cancelRoute(chain));
  }

  /**
   * Any type not starting with video/ goes to the image editor; isMediaIntent has already required
   * a non-empty type with one of the two prefixes.
   */
  private void dispatchByType(Activity activity, Chain chain) {
    String type = activity.getIntent().getType();
    if (type.startsWith("video/")) {
      openVideoEdit(chain);
    } else {
      openImageEdit(chain);
    }
  }

  private static void cancelRoute(Chain chain) {
    chain.finish();
  }

  @SuppressLint("CheckResult")
  private void openVideoEdit(Chain chain) {
    Activity activity = chain.getActivity();
    Uri uri = activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
    PassThroughParams passThroughParams = new PassThroughParams();
    passThroughParams.editSource = "app";
    passThroughParams.mediaType = "video";
    EditTask editTask = new EditTask();
    RxLoadingTransformer.LoadingOptions options = new RxLoadingTransformer.LoadingOptions();
    // Cancelling the loading dialog cancels the pending edit task and finishes the chain, so the
    // route does not stay open after the dialog is dismissed.
    options.setOnCancelListener(di -> {
      cancelLoading(editTask, di);
      chain.finish();
    });
    // Path resolution and edit-intent building run on the async scheduler, while the result is
    // delivered on the main scheduler, where the editor is started.
    Observable.fromCallable(() -> resolveVideoPath(activity, uri))
        .flatMap(path -> buildVideoEditObservable(activity, passThroughParams, editTask, path))
        .subscribeOn(RxSchedulers.ASYNC).observeOn(RxSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>(options))
        .subscribe(intent -> startAndFinish(activity, chain, intent), e -> {
          e.printStackTrace();
          chain.finish();
        });
  }

  private static void cancelLoading(EditTask task, DialogInterface di) {
    task.cancel();
  }

  private static String resolveVideoPath(Activity activity, Uri uri) {
    return UriPathUtils.getPath(activity, uri);
  }

  /**
   * Delegates to the edit module, which emits the editor intent for the resolved video path; the
   * shared EditTask is what the dialog's cancel listener cancels.
   */
  private static ObservableSource<Intent> buildVideoEditObservable(Activity activity, PassThroughParams params, EditTask editTask,
                                            String videoPath) {
    return ModuleManager.get(EditModuleBridge.class).buildVideoEditIntentObservable(activity, videoPath, params,
        editTask);
  }

  /**
   * Starting first and then finishing keeps the routing activity alive as the launch context until
   * the editor has been started.
   */
  private static void startAndFinish(Activity activity, Chain chain, Intent intent) {
    activity.startActivity(intent);
    chain.finish();
  }

  @SuppressLint("CheckResult")
  private void openImageEdit(Chain chain) {
    Activity activity = chain.getActivity();
    Uri uri = activity.getIntent().getParcelableExtra(Intent.EXTRA_STREAM);
    Observable.fromCallable(() -> resolveImagePath(activity, uri))
        .subscribeOn(RxSchedulers.ASYNC)
        .observeOn(RxSchedulers.MAIN)
        .compose(new RxLoadingTransformer<>())
        .subscribe(
            path -> startImageEdit(activity, chain, path),
            e -> {
              e.printStackTrace();
              chain.finish();
            });
  }

  private static String resolveImagePath(Activity activity, Uri uri) {
    return UriPathUtils.getPath(activity, uri);
  }

  private static void startImageEdit(Activity activity, Chain chain, String path) {
    // ImageParams takes an array of paths, so the single shared image becomes a one-element array.
    String[] paths = {path};
    ImageParams imageParams = new ImageParams(paths);
    PassThroughParams passThroughParams = new PassThroughParams();
    passThroughParams.editSource = "app";
    passThroughParams.mediaType = "image";
    // The image goes through the video-edit intent params, tagged with mediaType "image" and
    // editSource "app" so the editor can tell it apart from a video share.
    VideoEditIntentParams params = new VideoEditIntentParams(imageParams);
    params.passThroughParams = passThroughParams;
    activity.startActivity(ModuleManager.get(EditModuleBridge.class).buildVideoEditIntent(params));
    chain.finish();
  }
}
