/*
 * Uploads a freshly cropped image as the user's avatar once the image cropper hands the file over.
 * onReady wraps uploadAvatar in an Observable that runs on the RxSchedulers.ASYNC scheduler, with
 * a loading transformer built from the current activity and the uploading message. uploadAvatar
 * sends the file as a multipart part, writes the returned avatar URLs into the cached Me profile
 * and returns true. On any Throwable it logs and handles the error and returns false.
 * onUploadResult acts only on true: it posts the file on the default EventBus and shows a success
 * toast.
 */
package com.dalrario.kwik.profile.cache;

import android.annotation.SuppressLint;

import com.dalrario.kwik.api.ApiClient;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.entity.UserInfo;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.log.ExceptionLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.edit.log.AvatarUploadLogger;
import com.dalrario.kwik.util.ErrorHandler;
import com.dalrario.kwik.util.ImageCropper;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.rx.RxLoadingTransformer;
import com.dalrario.retrofit.multipart.MultipartUtils;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.ThreadUtil;

import io.reactivex.Observable;

import java.io.File;

public class AvatarUploadCallback implements ImageCropper.OnReadyListener {

  @Override
  @SuppressLint("CheckResult")
  public void onReady(File croppedFile) {
    // The loading options are bound to whichever activity is current when the crop finishes, not
    // when the callback was created.
    RxLoadingTransformer.LoadingOptions loadingOptions =
        new RxLoadingTransformer.LoadingOptions(AppContext.getCurrentActivity())
            .setMessage(R.string.uploading);
    // fromCallable defers the upload until subscription, and subscribeOn moves that blocking call
    // off the calling thread.
    Observable.fromCallable(() -> uploadAvatar(croppedFile))
        .compose(new RxLoadingTransformer<Boolean>(loadingOptions))
        .subscribeOn(RxSchedulers.ASYNC)
        .subscribe(result -> onUploadResult(croppedFile, result));
  }

  /**
   * Catching Throwable turns every failure into false, whether it comes from the request, from
   * reading the body or from the profile update; it never throws to the subscriber.
   */
  private static Boolean uploadAvatar(File croppedFile) {
    try {
      AvatarUploadLogger.log(1);
      // blockingFirst waits for the first response, so this call must stay on a background
      // scheduler.
      UserInfo userInfo =
          ApiClient.getService()
              .updateAvatar(MultipartUtils.createFilePart("file", croppedFile, null))
              .blockingFirst().body();
      // The default-avatar flag is cleared before the new URLs are written, and the chained
      // setters after flush() are persisted by commit().
      Me.getInstance().setAvatarDefault(false);
      Me.getInstance().flush().setAvatar(userInfo.avatarUrl)
          .setAvatars(JsonHelper.GSON.toJson(userInfo.headUrls)).commit();
      AvatarUploadLogger.log(7);
      ThreadUtil.schedule(0, 1);
      return true;
    } catch (Throwable e) {
      AvatarUploadLogger.log(8);
      ExceptionLogger.log("updateprofile", e);
      ErrorHandler.handle(e);
    }
    return false;
  }

  private static void onUploadResult(File croppedFile, Boolean success) {
    if (!success) {
      return;
    }
    // Subscribers receive a FileHolder for the local cropped file, not for the uploaded URL.
    org.greenrobot.eventbus.EventBus.getDefault().post(FileHolder.fromFile(croppedFile));
    ToastUtil.normal(com.dalrario.kwik.R.string.upload_sucess);
  }

}
