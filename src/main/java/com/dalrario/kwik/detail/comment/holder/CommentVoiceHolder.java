/*
 * Shows a voice comment as a tappable chip that downloads the clip and plays it, and stops
 * playback when the options menu opens, a zero count event arrives or a fragment pauses. A tap
 * starts a download whose listener stores the local file path and hands it to the shared
 * VoicePlayer. The player's callbacks compare their path with localPath, so only the row that
 * started the clip animates its icon. onBind relies on the listeners that init makes during
 * onCreate, and onUnbind undoes the player listener, fragment callbacks and EventBus registration
 * that onBind sets up.
 */
package com.dalrario.kwik.detail.comment.holder;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.download.DownloadListener;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.download.AbstractDownloadListener;
import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.drawable.progress.IndeterminateDrawable;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentOptionsShowEvent;
import com.dalrario.kwik.detail.comment.holder.action.CommentOptionsMenu;
import com.dalrario.kwik.detail.log.CommentLogger;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.CountHolder;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.voicerecorder.player.PlaybackListener;
import com.dalrario.kwik.voicerecorder.player.VoicePlayer;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.NetworkUtils;
import com.dalrario.util.touch.TouchAreaHelper;

import java.io.IOException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentVoiceHolder extends RecyclerPresenter<DetailComment> {
  private TextView contentView;
  private DownloadListener downloadListener;
  private PlaybackListener playbackListener;
  /**
   * Path of the downloaded clip; null until a download completes for the current binding, and the
   * key that ties player callbacks to this row.
   */
  private String localPath;
  private CommentOptionsMenu optionsMenu;
  /**
   * Id of the last download started here, kept so stopPlayback, and playback started by other
   * rows, can cancel it.
   */
  private int downloadTaskId;
  private FragmentManager fragmentManager;
  private FragmentManager.FragmentLifecycleCallbacks fragmentCallbacks;

  public static final int iconPadding = DimenUtils.dpToPx(5.0F);
  public static final int iconWidth = DimenUtils.dpToPx(11.0F);
  public static final int iconHeight = iconWidth;
  public static final int minWidth = DimenUtils.dpToPx(55.0F);
  public static final int maxWidth = DimenUtils.dpToPx(130.0F);
  public static final int textPadding = DimenUtils.dpToPx(10.0F);

  @Override
  protected void onCreate() {
    super.onCreate();
    contentView = (TextView) findViewById(R.id.tv_voice_content);
    init();
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onBind(DetailComment detailComment, RecyclerFragmentHost recyclerFragmentHost) {
    super.onBind(detailComment, recyclerFragmentHost);
    // Removing before adding keeps the player from holding this listener twice, since init already
    // added it when the presenter was created.
    VoicePlayer.removeListener(playbackListener);
    VoicePlayer.addListener(playbackListener);
    // onUnbind unregisters from EventBus, so a rebound presenter must register again; the check
    // avoids a second registration on the first bind after onCreate.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // Cleared so a recycled row does not treat the previous comment's file as its own playing
    // clip.
    localPath = null;
    // type 1 is a voice comment
    if (getModel().comment.type == 1) {
      contentView.setVisibility(View.VISIBLE);
      updatePlayIcon(false);
      bindBackground();
      bindDuration();
      updateWidth();
      // Stops playback whenever a fragment of the list's fragment manager pauses.
      observeFragment();
      bindClick();
    } else {
      contentView.setVisibility(View.GONE);
    }
  }

  // region eventbus
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CommentOptionsShowEvent event) {
    stopPlayback();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(CountHolder event) {
    // Only a zero value stops playback; any other count is ignored.
    if (event.value == 0) {
      stopPlayback();
    }
  }
  // endregion

  @Override
  protected void onUnbind() {
    super.onUnbind();
    VoicePlayer.removeListener(playbackListener);
    stopObservingFragment();
    EventBus.getDefault().unregister(this);
    // Closes an options menu still open for this row so it does not outlive the binding.
    if (optionsMenu != null) {
      optionsMenu.dismiss();
    }
  }

  private void bindClick() {
    contentView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A tap toggles: it stops this row's clip if it is playing, otherwise it starts a download
        // whose completion plays the clip, and logs the click.
        if (isPlaying()) {
          stopPlayback();
        } else {
          startDownload();
          CommentLogger.logVoiceClick(getModel().getCommentId(), FeedHelper.getPhotoId((Feed) getExtra(100)));
        }
      }
    });

    contentView.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View view) {
        // A new menu is built on every long press and kept in optionsMenu so onUnbind can dismiss
        // it; the posted event reaches every registered voice row, this one included, and each
        // stops playback.
        optionsMenu = new CommentOptionsMenu(getModel(), (Feed) getExtra(100));
        optionsMenu.show((BaseActivity) getActivity(), getFragment());
        EventBus.getDefault().post(new CommentOptionsShowEvent());
        return true;
      }
    });

    TouchAreaHelper.expand(contentView, textPadding);
  }

  private void bindDuration() {
    if (getModel().comment != null &&
        getModel().comment.voice != null) {
      // Milliseconds are rounded to whole seconds and capped at 15: 14600 ms shows "15s", 20000 ms
      // also shows "15s", and 400 ms shows "0s".
      int seconds = Math.round(getModel().comment.voice.duration / 1000f);
      seconds = Math.min(seconds, 15);
      contentView.setText(seconds + "s");
    }
  }

  private void bindBackground() {
    contentView.setBackgroundResource(R.drawable.voice_play_press_background);
  }

  private boolean isPlaying() {
    return VoicePlayer.isPlaying(localPath);
  }

  private void updatePlayIcon(boolean play) {
    if (contentView == null || getModel() == null) {
      return;
    }

    Drawable drawable;
    if (play) {
      drawable = DesignDrawables.getTintedDrawable(
          R.drawable.voice_anim_target, R.color.color_main_contrast_color);
    } else {
      drawable = DesignDrawables.getTintedDrawable(
          R.drawable.ic_voice3_left, R.color.color_main_contrast_color);
    }
    contentView.setCompoundDrawablePadding(iconPadding);
    drawable.setBounds(0, 0, iconWidth, iconHeight);
    contentView.setCompoundDrawablesRelative(drawable, null, null, null);
    if (drawable instanceof AnimationDrawable && play) {
      Log.i("voice", "play: - start");
      ((AnimationDrawable) drawable).start();
    }
  }

  private void observeFragment() {
    // Drops the callbacks of a previous bind first, so rebinding never leaves more than one
    // registration.
    stopObservingFragment();
    fragmentManager = getFragment().getParentFragmentManager();
    fragmentCallbacks = new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        super.onFragmentPaused(fm, f);
        stopPlayback();
      }
    };
    // false limits the callback to fragments directly managed by this manager, not their child
    // fragments.
    fragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, false);
  }

  private void stopObservingFragment() {
    if (fragmentCallbacks != null) {
      fragmentManager.unregisterFragmentLifecycleCallbacks(fragmentCallbacks);
      fragmentCallbacks = null;
    }
  }

  private void startDownload() {
    // Without a network the tap only shows an error toast and nothing is downloaded.
    if (!NetworkUtils.isNetworkConnected()) {
      ToastUtil.error(R.string.network_unavailable);
      return;
    }

    // The spinner replaces the voice icon only while no file is known; updatePlayIcon puts an icon
    // back when playback starts, stops or the download fails.
    if (TextUtils.isEmpty(localPath)) {
      IndeterminateDrawable indicator = new IndeterminateDrawable();
      indicator.setBounds(0, 0, iconWidth, iconWidth);
      indicator.setColor(ResourceUtils.getColor(R.color.color_ffffff));
      contentView.setCompoundDrawablesRelative(indicator, null, null, null);
      indicator.start();
    }

    DownloadTask.Builder downloadRequest = new DownloadTask.Builder(getModel().comment.voice.url);
    downloadRequest.setDirectory(AppStorage.getVoiceDir().getAbsolutePath());
    // The file name is the URL's hash code plus ".aac", so the same URL always maps to the same
    // file in the voice directory.
    downloadRequest.setFileName(getModel().comment.voice.url.hashCode() + ".aac");
    downloadTaskId = DownloadManager.getInstance().start(downloadRequest, downloadListener);
  }

  private void init() {
    // Listeners are created once per presenter and reused across binds; they read localPath and
    // downloadTaskId when called, so they follow whichever comment is bound at that moment.
    if (playbackListener == null) {
      playbackListener = new PlaybackListener() {
        @Override
        public void onStart(String path) {
          if (Objects.equals(path, localPath)) {
            updatePlayIcon(true);
          } else {
            // A different clip started playing, so this row abandons its pending download and
            // resets its icon.
            DownloadManager.getInstance().cancel(downloadTaskId);
            updatePlayIcon(false);
          }
        }

        @Override
        public void onComplete(String path) {
          if (Objects.equals(path, localPath)) {
            updatePlayIcon(false);
          }
        }

        @Override
        public void onStop(String path) {
          if (Objects.equals(path, localPath)) {
            updatePlayIcon(false);
          }
        }

        @Override
        public void onError(String path) {
          if (Objects.equals(path, localPath)) {
            updatePlayIcon(false);
          }
        }
      };
    }

    if (downloadListener == null) {
      downloadListener = new AbstractDownloadListener() {
        @Override
        public void onCompleted(DownloadTask downloadTask) throws IOException {
          super.onCompleted(downloadTask);
          // localPath is set before play so that player callbacks for this path are recognised as
          // this row's.
          localPath = downloadTask.getTargetPath();
          VoicePlayer.play(downloadTask.getTargetPath());
        }

        @Override
        public void onError(DownloadTask downloadTask, Throwable throwable) {
          super.onError(downloadTask, throwable);
          updatePlayIcon(false);
          if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
          }
        }
      };
    }

    VoicePlayer.addListener(playbackListener);
  }

  private void stopPlayback() {
    // The pending download is cancelled first so it cannot start playback after the stop;
    // VoicePlayer.stop() takes no path and halts whatever clip is playing.
    DownloadManager.getInstance().cancel(downloadTaskId);
    VoicePlayer.stop();
    updatePlayIcon(false);
  }

  private void updateWidth() {
    int targetWidth = maxWidth;
    int initialWidth = minWidth;
    // Clips of 3 s or less get minWidth; from 3 to 15 s the width grows linearly, e.g. 9 s gives 6
    // / 12 = 0.5, so 55 + 0.5 × 75 = 92.5 dp in pixels. Longer clips go past 1.0 and are clamped
    // to maxWidth.
    int seconds = Math.round(getModel().comment.voice.duration / 1000f);
    int actualWidth;
    if (seconds > 3) {
      float percentage = (seconds - 3) / 12f;
      actualWidth = (int) (percentage * (targetWidth - initialWidth) + initialWidth);
    } else {
      actualWidth = initialWidth;
    }
    actualWidth = Math.min(targetWidth, actualWidth);
    actualWidth = Math.max(actualWidth, initialWidth);
    contentView.getLayoutParams().width = actualWidth;
    contentView.requestLayout();
  }
}
