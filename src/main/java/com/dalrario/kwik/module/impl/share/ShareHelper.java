package com.dalrario.kwik.module.impl.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.dalrario.kwik.R;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.holder.ErrorInfo;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.share.data.ShareMusicInfo;
import com.dalrario.kwik.module.impl.share.data.ShareTextTriple;
import com.dalrario.kwik.webview.jsbridge.model.param.ShareParams;
import com.dalrario.util.PackageUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * Shares a feed to a platform app through the system's send intent. A started share counts one
 * more share of the feed and posts ErrorInfo(photo id), the event the cards refresh their share
 * count on.
 */
public class ShareHelper {
  private final Activity activity;
  private final Feed feed;
  private final int source;

  private ShareHelper(Activity activity, Feed feed, int source) {
    this.activity = activity;
    this.feed = feed;
    this.source = source;
  }

  /** A share of the feed from the page source (a page type). */
  public static ShareHelper create(Activity activity, Feed feed, int source) {
    return new ShareHelper(activity, feed, source);
  }

  /**
   * Shares to the platform (R.id.platform_id_*); shareType says what is shared (10: the feed's
   * link); the callback is the caller's hook on the share (none here).
   */
  public void share(int platformId, int shareType, ShareCallback callback) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, shareText());
    intent.putExtra("share_type", shareType);
    intent.putExtra("share_source", source);
    if (platformId == R.id.platform_id_whatsapp) {
      intent.setPackage("com.whatsapp");
    }
    boolean started;
    try {
      activity.startActivity(intent);
      started = true;
    } catch (ActivityNotFoundException e) {
      started = false;
    }
    if (started) {
      FeedHelper.setShareCount(feed, feed.count.forward + 1);
      EventBus.getDefault().post(new ErrorInfo(FeedHelper.getPhotoId(feed)));
    }
  }

  /** The packages of the platforms a web page can share to directly. */
  private static final Map<String, String> PLATFORM_PACKAGES = new HashMap<>();

  static {
    PLATFORM_PACKAGES.put("whatsapp", "com.whatsapp");
    PLATFORM_PACKAGES.put("facebook", "com.facebook.katana");
    PLATFORM_PACKAGES.put("messenger", "com.facebook.orca");
    PLATFORM_PACKAGES.put("instagram", "com.instagram.android");
    PLATFORM_PACKAGES.put("twitter", "com.twitter.android");
  }

  /** Shares a web page's text and link through the system's chooser. */
  public static void systemShare(Activity activity, ShareParams params, ShareCallback callback) {
    activity.startActivity(Intent.createChooser(pageShareIntent(params), null));
    callback.onSuccess();
  }

  /**
   * Shares a web page's text and link straight to its platform's app: fails with 412 for a
   * platform not known here, 432 when its app isn't installed.
   */
  public static void directShare(Activity activity, ShareParams params, ShareCallback callback) {
    String platform = params.paramObject.platform;
    String packageName = PLATFORM_PACKAGES.get(platform);
    if (packageName == null) {
      callback.onFailure(412, "unknown platform " + platform);
    } else if (!PackageUtils.isInstalled(packageName)) {
      callback.onFailure(432, platform + " is not installed");
    } else {
      activity.startActivity(pageShareIntent(params).setPackage(packageName));
      callback.onSuccess();
    }
  }

  private static Intent pageShareIntent(ShareParams params) {
    ShareParams.ShareContent content = params.paramObject;
    String text = content.desc == null ? content.siteUrl
        : content.siteUrl == null ? content.desc : content.desc + " " + content.siteUrl;
    return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
  }

  /** Shares a hashtag (its name, id and avatar) as text through the system's send intent. */
  public static void share(Activity activity, ShareTextTriple tag) {
    shareText(activity, "#" + tag.first, tag.second);
  }

  /** Shares a music (or a sound cut from a video) as text through the system's send intent. */
  public static void share(Activity activity, ShareMusicInfo music) {
    shareText(activity, music.title, music.fromUgc ? music.ugcId : music.musicId);
  }

  private static void shareText(Activity activity, String text, String id) {
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, text);
    intent.putExtra("share_id", id);
    try {
      activity.startActivity(Intent.createChooser(intent, null));
    } catch (ActivityNotFoundException e) {
      // No app takes the share.
    }
  }

  private String shareText() {
    return feed.photo.title == null ? FeedHelper.getPhotoId(feed) : feed.photo.title;
  }

  /** A caller's hook on a share: it hears whether the share was made. */
  public interface ShareCallback {
    void onSuccess();

    /** code: 412 for a share that can't be made, 432 for a platform app not installed. */
    void onFailure(int code, String message);
  }
}
