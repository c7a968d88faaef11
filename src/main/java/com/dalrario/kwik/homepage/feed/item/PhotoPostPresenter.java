/*
 * Shows one publish task in a list as a cover thumbnail plus a status area. The status area
 * switches between upload progress, a failure state with retry and delete actions, and success.
 * onCreate finds the views once. Each bind stores the task, reloads the image only when its path
 * has changed, and then picks a status view from the task's retryCount code. Retry hands the task
 * id straight to the publish manager, while delete does so only after a confirm dialog.
 */
package com.dalrario.kwik.homepage.feed.item;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.design.dialog.ConfirmDialog;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.ClickLogger;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.upload.UploadParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtil;

import java.io.File;

public class PhotoPostPresenter extends RecyclerPresenter<PublishTask> {
  /**
   * Stored by onBind for updateImage; the status methods read getModel() instead.
   */
  PublishTask task;
  KwaiImageView photoView;
  ProgressBar progressBar;
  ImageView statusIcon;
  TextView statusText;
  ImageView retryButton;
  ImageView closeButton;

  /**
   * The path last passed to the image view, or null when nothing was shown; it lets rebinds skip
   * reloading an unchanged image.
   */
  String lastImagePath;

  @Override
  protected void onCreate() {
    super.onCreate();

    photoView = (KwaiImageView) findViewById(R.id.photo_post_iv);
    progressBar = (ProgressBar) findViewById(R.id.photo_post_progressbar);
    statusIcon = (ImageView) findViewById(R.id.photo_post_status_iv);
    statusText = (TextView) findViewById(R.id.photo_post_tv);
    retryButton = (ImageView) findViewById(R.id.photo_post_action1);
    closeButton = (ImageView) findViewById(R.id.photo_post_action2);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onBind(PublishTask task, RecyclerFragmentHost host) {
    super.onBind(task, host);
    this.task = task;
    updateImage();
    updateStatus();
  }

  private void updateImage() {
    UploadParams params;
    // The config from the upload state takes precedence over the upload params the task was
    // created with.
    if (task.uploadState != null) {
      params = task.uploadState.config;
    } else {
      params = task.params.uploadParams;
    }

    // Prefer the local cover file when it still exists.
    String path = null;
    // With no params, path stays null, which clears any image shown before.
    if (params != null) {
      if (TextUtils.isEmpty(params.coverFilePath) || !new File(params.coverFilePath).exists()) {
        path = params.coverFilePath;
      } else {
        path = params.coverFilePath;
      }
    }

    // The image changes only when the path does. A rebind with the same path does nothing, a
    // change from a path to null clears the image, and a first bind with a null path sets nothing
    // at all.
    if (!TextUtils.equals(lastImagePath, path)) {
      if (TextUtils.isEmpty(path)) {
        photoView.setImageURI((Uri) null);
      } else {
        photoView.setImageURI(Uri.fromFile(new File(path)));
      }

      lastImagePath = path;
    }
  }

  private void updateStatus() {
    {
      // A code outside the listed ones leaves the status views as the previous bind left them.
      final PublishTask task = getModel();
      // 1, 2, 101, 102: in progress; 4, 104: failed; 103: succeeded
      if ((task.retryCount == 1) || (task.retryCount == 2) || (task.retryCount == 101) || (task.retryCount == 102)) {
        showProgress();
      } else if ((task.retryCount == 4) || (task.retryCount == 104)) {
        showFailure();
      } else if (task.retryCount == 103) {
        showSuccess();
      }
    }
  }

  private void showProgress() {
    // The progress fraction becomes a percentage, for example 0.456 gives 46 and the text "46%".
    // Anything above 1.0 is capped at 100.
    int progress = Math.round(getModel().progress * 100);
    if (progress > 100) progress = 100;

    progressBar.setProgress(progress);
    statusText.setText(ResourceUtils.getString(R.string.uploading_xx, progress + "%"));

    statusIcon.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    retryButton.setVisibility(View.GONE);
    closeButton.setVisibility(View.GONE);
    showActionWords(View.GONE);
  }

  private void showFailure() {
    final PublishTask task = getModel();

    statusIcon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_error, R.color.color_e52556));
    statusText.setText(ResourceUtils.getString(R.string.upload_failure));
    retryButton.setImageDrawable(
        DesignDrawables.getTintedDrawable(R.drawable.ic_universal_refresh, R.color.color_000000_alpha_38));
    closeButton.setImageDrawable(
        DesignDrawables.getTintedDrawable(R.drawable.ic_common_close, R.color.color_000000_alpha_38));

    statusIcon.setVisibility(View.VISIBLE);
    // INVISIBLE, unlike GONE, keeps the progress bar's space in the layout.
    progressBar.setVisibility(View.INVISIBLE);
    retryButton.setVisibility(View.VISIBLE);
    closeButton.setVisibility(View.VISIBLE);
    showActionWords(View.VISIBLE);

    // Both listeners capture the task bound at this moment, and each failure display replaces
    // them.
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showDeleteDialog(task.id);
      }
    });

    retryButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Logs the click before the publish manager is asked to retry the task by id.
        ClickLogger.log("reupload", 980);
        PublishManager.getInstance().retry(task.id);
      }
    });
  }

  /** The words on retry and delete show and hide with them. */
  private void showActionWords(int visibility) {
    findViewById(R.id.photo_post_action1_word).setVisibility(visibility);
    findViewById(R.id.photo_post_action2_word).setVisibility(visibility);
  }

  private void showSuccess() {
    final PublishTask task = getModel();
    // On success the status icon is shown and the progress bar, actions and their words are
    // hidden.
    statusIcon.setImageDrawable(DesignDrawables.getTintedDrawable(R.drawable.ic_universal_successful, R.color.color_177fe2));
    statusText.setText(ResourceUtils.getString(R.string.upload_sucess));

    statusIcon.setVisibility(View.VISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    retryButton.setVisibility(View.GONE);
    closeButton.setVisibility(View.GONE);
    showActionWords(View.GONE);
  }

  /**
   * The task is cancelled only through the positive delete button, which logs the click first; the
   * cancel button passes no listener.
   */
  private void showDeleteDialog(final long id) {
    ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder()
        .setNegativeColor(R.color.color_177fe2).setPositiveTextColor(R.color.color_e52556)
        .setTitle(R.string.post_fail_delete_title)
        .setNegativeButton(R.string.cancel, null)
        .setPositiveButton(R.string.delete, new ConfirmDialog.DialogClickListener() {
        @Override
        public void onClick(ConfirmDialog dialog) {
          ClickLogger.log("cancel", 980);
          PublishManager.getInstance().cancelTask(id);
        }
      });
    // getActivity() is cast to FragmentActivity, so this presenter must be hosted in one or the
    // cast fails.
    DialogUtil.show((FragmentActivity) getActivity(), builder.build());
  }
}
