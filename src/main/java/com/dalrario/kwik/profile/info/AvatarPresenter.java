/*
 * Shows the profile user's avatar with a creator-level frame and handles taps on it. Tapping one's
 * own avatar while logged in opens a dialog offering gallery pick or camera through an
 * AvatarPicker; tapping anyone else's opens the full avatar screen and logs the click. The
 * presenter registers with the default EventBus in onCreate and unregisters in onDestroy, and in
 * between each FileHolder event, delivered on the main thread, swaps the shown image to the picked
 * file's uri. onReset falls back to the placeholder avatar.
 */
package com.dalrario.kwik.profile.info;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.design.dialog.TipDialog;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.avatar.AvatarActivity;
import com.dalrario.kwik.profile.cache.AvatarUploadCallback;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.AvatarPicker;
import com.dalrario.kwik.util.CreatorLevelUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarPresenter extends ProfileInfoPresenter {
  KwaiImageView avatarView;
  AvatarPicker avatarPicker;

  @Override
  protected void onCreate() {
    super.onCreate();
    EventBus.getDefault().register(this);
    // The picker is tied to the hosting activity, so getActivity must already return a
    // BaseActivity when the presenter is created.
    this.avatarPicker = new AvatarPicker((BaseActivity)this.getActivity(), new AvatarUploadCallback());
    this.avatarView = (KwaiImageView)this.getView();
  }

  @Override
  protected void onBind(Object model, Object context) {
    super.onBind(model, context);
    this.getView().setOnClickListener((view) -> {
      this.onAvatarClick(view);
    });
  }

  private void onAvatarClick(View view) {
    // Taps before bind has supplied both user and profile are ignored.
    if (this.user != null && this.profile != null) {
      // Both checks are needed: the id must match the signed-in account and that account must be
      // logged in, or the tap opens the viewer instead.
      if (TextUtils.equals(this.user.getUserId(), Me.getInstance().getUserId()) && Me.getInstance().isLoggedIn()) {
        this.showUploadDialog();
      } else {
        AvatarActivity.start((BaseActivity)this.getActivity(), this.user, this.profile.profile);
        ProfileLogger.logAvatarClick(this.user.getUserId());
      }

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  private void showUploadDialog() {
    // The positive button picks from the gallery and the negative one takes a photo; both leave
    // choosing and uploading to the AvatarPicker.
    TipDialog.Builder builder = (new TipDialog.Builder()).setImage(R.drawable.img_dialog_upload).setStyle(2).setMessage(ResourceUtils.getString(R.string.upload_avatar_tip)).setPositiveButton(ResourceUtils.getString(R.string.upload_picture), (dialog) -> {
      this.uploadPicture(dialog);
    }).setNegativeButton(ResourceUtils.getString(R.string.take_a_picture), (dialog) -> {
      this.takePicture(dialog);
    }).setOnDismissListener((dialogInterface) -> {
      onDialogDismiss(dialogInterface);
    });
    DialogUtil.show((BaseActivity)this.getActivity(), builder.build());
  }

  private void takePicture(TipDialog dialog) {
    this.avatarPicker.takePhoto();
  }

  private void uploadPicture(TipDialog dialog) {
    this.avatarPicker.pickFromGallery();
  }

  @Subscribe(
    threadMode = ThreadMode.MAIN
  )
  public void onEvent(FileHolder event) {
    // Events without a file leave the current image in place.
    if (event.file != null) {
      this.avatarView.bindUri(com.facebook.common.util.UriUtil.getUriForFile(event.file));
    }

  }

  @Override
  protected void onReset() {
    super.onReset();
    this.avatarView.bindUri(com.facebook.common.util.UriUtil.getUriForResourceId(R.drawable.img_placeholder_avatar));
  }

  @Override
  protected void bindUser(QUser user, UserProfile userProfile) {
    if (user != null) {
      // Loaded at size 200; the frame level comes from the full profile when present, else from
      // the user's grade.
      this.avatarView.bindAvatar(user, 200);
      int creatorLevel = userProfile != null ? userProfile.profile.level : user.getGrade();
      CreatorLevelUtils.bindAvatarFrame(this.avatarView, creatorLevel);
    }
  }

  private static void onDialogDismiss(DialogInterface dialogInterface) {
  }
}
