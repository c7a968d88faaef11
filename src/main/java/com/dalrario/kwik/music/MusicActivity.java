/*
 * Hosts the music picker: a MusicFragment created in onCreate, plus one ChannelFragment per
 * Channel opened through showChannel, all in one container. currentFragment records the visible
 * page and decides the page id, logger, back handling and switch animations. The two maps let a
 * channel fragment be reused and let a fragment be recognised as a channel page. Static builders
 * produce the record and edit intents, whose extras the music fragment receives as "clip_args".
 */
package com.dalrario.kwik.music;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentTransaction;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.model.Channel;
import com.dalrario.kwik.music.holder.ChannelFragment;

import java.util.Map;

public class MusicActivity extends BaseActivity {
  private BaseFragment currentFragment;
  private MusicFragment musicFragment;
  private Map<Channel, ChannelFragment> channelFragments = new ArrayMap<Channel, ChannelFragment>();
  private Map<ChannelFragment, Channel> fragmentChannels = new ArrayMap<ChannelFragment, Channel>();

  /**
   * Record scene (0). Duration and repeat extras are always set, but background is set only when
   * sfxid is non-null, so readers must allow it to be absent.
   */
  public static Intent buildRecordIntent(Context context, String sfxid, int maxDuration,
      boolean repeat) {
    Intent intent = new Intent(context, MusicActivity.class);
    intent.putExtra("scene", 0);
    intent.putExtra("duration", maxDuration);
    if (sfxid != null) {
      intent.putExtra("background", sfxid);
    }
    intent.putExtra("repeat_if_not_enough", repeat);
    return intent;
  }

  /**
   * Edit scene (1). Carries animation resource ids for starting and finishing the page; finish()
   * applies the same finish pair itself.
   */
  public static Intent buildEditIntent(Context context) {
    Intent intent = new Intent(context, MusicActivity.class);
    intent.putExtra("scene", 1);

    intent.putExtra("start_enter_page_animation", R.anim.slide_in_from_bottom);
    intent.putExtra("start_exit_page_animation", R.anim.scale_down);
    intent.putExtra("finish_enter_page_animation", R.anim.scale_up);
    intent.putExtra("finish_exit_page_animation", R.anim.slide_out_to_bottom);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.music_activity);
    musicFragment = new MusicFragment();
    Bundle args = new Bundle();
    // The fragment's own scene argument is always 0 whatever the intent's scene is. The intent
    // extras travel separately under "clip_args".
    args.putInt("scene", 0);
    args.putBundle("clip_args", getIntent().getExtras());
    musicFragment.setArguments(args);
    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, musicFragment).commit();
    currentFragment = musicFragment;
  }

  @Override
  public int getPageId() {
    // A channel page reports its own id; any other state falls back to 50.
    if (musicFragment != null && currentFragment == musicFragment) {
      return musicFragment.getPageId();
    } else if (fragmentChannels.containsKey(currentFragment)) {
      return currentFragment.getPageId();
    }
    return 50;
  }

  @Override
  public LogBuilder getLogger() {
    if (musicFragment != null && currentFragment == musicFragment) {
      return musicFragment.getLogBuilder();
    } else if (fragmentChannels.containsKey(currentFragment)) {
      return currentFragment.getLogBuilder();
    }
    return null;
  }
  private void switchFragment(BaseFragment fragment) {
    try {
      // Selecting the page already visible opens no transaction.
      if (currentFragment == fragment) {
        return;
      }
      final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      // When leaving the music page, the new fragment slides in from the right and the transaction
      // commits at once.
      if (currentFragment == musicFragment) {
        transaction.setCustomAnimations(R.anim.slide_in_from_right, 0);
        commitFragment(fragment, transaction);
      } else {
        // Slide the current channel page out before showing the next one
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        animation.setAnimationListener(new Animation.AnimationListener() {
          @Override
          public void onAnimationStart(Animation animation) {

          }

          @Override
          public void onAnimationEnd(Animation animation) {
            // When leaving a channel page, the prepared transaction is committed only after the
            // slide-out ends. Until then currentFragment still points at the old page.
            commitFragment(fragment, transaction);
          }

          @Override
          public void onAnimationRepeat(Animation animation) {

          }
        });
        // If the current page has no view, the exception is reported and no switch happens.
        currentFragment.getView().startAnimation(animation);
      }
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * The first showing of a fragment adds it; later showings show it again. A channel page being
   * left is hidden, while the music page is left in place beneath.
   */
  private void commitFragment(BaseFragment fragment, FragmentTransaction transaction) {
    if (!fragment.isAdded()) {
      transaction.add(R.id.fragment_container, fragment);
    } else {
      if (currentFragment == musicFragment) {
        transaction.show(fragment);
      } else {
        transaction.hide(currentFragment).show(fragment);
      }
    }
    transaction.commit();
    refreshPage();
    currentFragment = fragment;

    if (fragment == musicFragment) {
      setBackMode(1);
    } else {
      setTransitionMode(0);
      setBackMode(0);
    }
  }

  public void showChannel(Channel channel, Bundle args) {
    ChannelFragment fragment;
    // A channel's fragment is created once and cached in both maps. Args passed in later calls for
    // the same channel are ignored.
    if (channelFragments.containsKey(channel)) {
      fragment = channelFragments.get(channel);
    } else {
      fragment = new ChannelFragment();
      fragment.setArguments(args);
      channelFragments.put(channel, fragment);
      fragmentChannels.put(fragment, channel);
    }
    switchFragment(fragment);
  }

  @Override
  public String getPageUrl() {
    // Before onCreate builds musicFragment, the URL comes from the intent's scene. For example,
    // scene 1 gives the edit URL, and any value other than 0 or 1 gives the general music URL.
    if (musicFragment == null && getIntent() != null) {
      int scene = getIntent().getIntExtra("scene", 0);
      switch (scene) {
        case 0:
          return "ks://online_music/record";
        case 1:
          return "ks://online_music/edit";
        default:
          return "ks://music";
      }
    }

    return musicFragment != null ? musicFragment.getUrl() : "";
  }

  @Override
  public int getPageType() {
    return 1;
  }

  @Override
  public String getPageName() {
    return "MUSIC";
  }

  @Override
  public void finish() {
    super.finish();

    // Applied on every finish, matching the finish animations that buildEditIntent stores as
    // extras.
    overridePendingTransition(R.anim.scale_up, R.anim.slide_out_to_bottom);
  }

  @Override
  public void onBackPressed() {
    if (currentFragment == null || currentFragment == musicFragment) {
      // On the music page the fragment may consume back first; otherwise the activity closes.
      if (musicFragment != null && musicFragment.handleBackPressed()) {
        return;
      } else {
        super.onBackPressed();
      }
    } else {
      // Leaving a channel page stops the music its adapter is playing, then returns to the music
      // page instead of finishing.
      if (currentFragment instanceof MusicBaseFragment) {
        MusicPlayerManager.getInstance().stop(((MusicBaseFragment) currentFragment).getAdapter().getPlayingMusic());
      }
      switchFragment(musicFragment);
    }
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so that later getIntent calls see the new extras.
    setIntent(intent);
  }

  @Override public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    super.startActivityForResult(intent, requestCode, options);
    // Launching any activity for a result pauses playback.
    MusicPlayerManager.getInstance().pause();
  }
}
