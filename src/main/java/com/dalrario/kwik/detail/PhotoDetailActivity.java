/*
 * Hosts the photo detail screen. Arguments arrive as an integer key into DetailArgHolder, either
 * put there by the static starters or built from a deep-link URI in parseIntentData. onCreate
 * resolves the key, discards saved state that belongs to other arguments, picks an ad, video or
 * photo fragment, and plays the enter animation. onDestroy releases the key unless the activity is
 * being recreated, and finish may play an exit animation before really finishing.
 */
package com.dalrario.kwik.detail;

import android.animation.Animator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.callback.ActivityCallback;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.detail.ad.AdDetailFragment;
import com.dalrario.kwik.detail.event.DetailVisibilityEvent;
import com.dalrario.kwik.detail.slide.base.util.DetailTracker;
import com.dalrario.kwik.detail.uri.DetailExitUtils;
import com.dalrario.kwik.detail.video.VideoDetailFragment;
import com.dalrario.kwik.experiment.rating.RatingManager;
import com.dalrario.kwik.floating.FloatingWindowManager;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.module.impl.detail.DetailArgHolder;
import com.dalrario.util.StatusBarHelper;
import com.dalrario.util.anim.AnimationUtils;
import com.dalrario.util.DelayedRunner;
import com.dalrario.util.anim.listener.AnimationEndListener;
import com.tencent.bugly.crashreport.BuglyLog;

import org.greenrobot.eventbus.EventBus;

public class PhotoDetailActivity extends BaseActivity {
    /**
     * Key into DetailArgHolder; it is 0 when the intent carries no extra.
     */
    private int holderKey;

    private DetailArgHolder argHolder;

    /**
     * Set by onPause and cleared by onResume, then exposed through isPaused.
     */
    private boolean paused;

    /**
     * Monotonic creation time from elapsedRealtime, returned by getResumeTime.
     */
    private long createElapsedTime;

    /**
     * Wall-clock creation time; onDestroy subtracts it from the current time to get the stay
     * duration given to RatingManager.
     */
    private long createTime;

    private BaseFragment contentFragment;

    /**
     * Set to 9 by onBackPressed and to 1 by a swipe close; otherwise it stays 0.
     */
    private int exitSource = 0;

    public static void startDetailActivity(BaseActivity activity, int requestCode, ActivityCallback registry, DetailArgHolder holder) {
        Intent intent = new Intent(activity, PhotoDetailActivity.class);
        startDetailActivityWithIntent(activity, requestCode, registry, intent, holder);
    }

    /**
     * Stores the holder and puts only its key into the given intent, so callers can preset their
     * own extras or flags first. The result comes back through the registry for requestCode.
     */
    public static void startDetailActivityWithIntent(BaseActivity activity,
                                                     int requestCode,
                                                     ActivityCallback registry,
                                                     Intent intent,
                                                     DetailArgHolder holder) {
        intent.putExtra(DetailModuleBridgeImpl.KEY_HOLDER_KEY,
                DetailArgHolder.store(holder));
        activity.startActivityForCallback(intent, requestCode, registry);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before the key is read: for a URI intent it stores a new holder and overwrites
		// the key extra, so the lookup below picks up the deep-link arguments.
		parseIntentData();
		holderKey = getIntent().getIntExtra(DetailModuleBridgeImpl.KEY_HOLDER_KEY, 0);
		argHolder = DetailArgHolder.get(holderKey);
		BuglyLog.w("PhotoDetailActivity", "holderKey: " + holderKey );
		BuglyLog.w("PhotoDetailActivity", "savedInstanceState: " + savedInstanceState + ", mArgHolder: " + argHolder);
		if (savedInstanceState != null) {
			// Saved state recorded under a different key, or state with no resolvable holder, is
			// cleared before super.onCreate. The fragment manager then restores nothing, and a
			// fresh fragment is built for the current arguments.
			boolean isHolderChanged = holderKey != savedInstanceState.getInt(DetailModuleBridgeImpl.KEY_HOLDER_KEY);
			BuglyLog.w("PhotoDetailActivity", "holderKey in saved: " + savedInstanceState.getInt(DetailModuleBridgeImpl.KEY_HOLDER_KEY) );
			if (argHolder == null || isHolderChanged) {
				savedInstanceState.clear();
			}
		}
        createTime = System.currentTimeMillis();
        createElapsedTime = SystemClock.elapsedRealtime();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		StatusBarHelper.init(this);
		// Without arguments there is nothing to show, so the activity closes right after the base
		// setup has run.
		if (argHolder == null) {
			finish();
			return;
		}
        setContentView(R.layout.activity_photo_detail_main);
		// The enter listener makes the decor view fully opaque as the animation starts, and it
		// posts DetailVisibilityEvent(1) when the animation ends.
		AnimationUtils.playEnterAnimation(this, DetailExitUtils.getTransitionAnimation(argHolder), new AnimationEndListener(){
            @Override
            public void onAnimationEnd(Animator animator, Animation animation) {
                super.onAnimationEnd(animator, animation);
                EventBus.getDefault().post(new DetailVisibilityEvent(1));
            }

            @Override
            public void onAnimationStart(Animator animator, Animation animation) {
                super.onAnimationStart(animator, animation);
                getWindow().getDecorView().setAlpha(1f);
            }
        });
		// A fragment restored by the fragment manager is reused. A new one is chosen only when
		// none exists: types 2147483640 and 2147483639 get the ad fragment, a holder with video
		// gets the video fragment, and everything else gets the photo fragment. Floating windows
		// are enabled only for a newly created photo fragment.
		BaseFragment overrideFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.photo_detail_container);
        if (overrideFragment==null){
            if (argHolder.type==2147483640||argHolder.type==2147483639){
                overrideFragment = AdDetailFragment.newInstance(holderKey);
                FloatingWindowManager.getInstance().setFloatingEnabled(getLocalClassName(),false);
            } else {
                if (argHolder.video!=null){
                    overrideFragment = VideoDetailFragment.newInstance(argHolder.video);
                    FloatingWindowManager.getInstance().setFloatingEnabled(getLocalClassName(),false);
                } else {
                    overrideFragment = DetailPhotoFragment.newInstance(holderKey);
                    FloatingWindowManager.getInstance().setFloatingEnabled(getLocalClassName(),true);
                }
            }
        }
		contentFragment = overrideFragment;
		getSupportFragmentManager().beginTransaction().replace(R.id.photo_detail_container, overrideFragment).commit();
        // The tracker started here is stopped in onDestroy.
        DetailTracker.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		RatingManager.onPageResume();
        RatingManager.tryShowRating(this);
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Releases the stored arguments, unless the activity is recreated for a configuration
        // change and reads them again; the key is no longer resolvable afterwards.
        if (!isChangingConfigurations()) {
            DetailArgHolder.remove(holderKey);
        }
		// The stay duration is in wall-clock milliseconds since onCreate.
		RatingManager.recordStayDuration(System.currentTimeMillis() - getCreateTime());
        DetailTracker.stop();
	}

    @Override
    public void finish() {
        // A value of 0, or an animation that is not supported, finishes at once. Otherwise the
        // exit animation is posted through DelayedRunner; the real finish runs when the animation
        // ends, or right away if the animation can no longer play by then.
        int reverseAnimation = DetailExitUtils.getTransitionAnimation(argHolder);
        if (reverseAnimation==0){
            super.finish();
        }else if (!AnimationUtils.isAnimationSupported(reverseAnimation)){
            super.finish();
        } else {
            DelayedRunner.post(reverseAnimation, new Runnable(){
                @Override
                public void run() {
                    if (AnimationUtils.canPlayAnimation(reverseAnimation)){
                        AnimationUtils.playExitAnimation(PhotoDetailActivity.this,
                                reverseAnimation,
                                new AnimationEndListener(){
                                    @Override
                                    public void onAnimationEnd(Animator animator, Animation animation) {
                                        super.onAnimationEnd(animator, animation);
                                        // Calls the base finish directly, bypassing this override
                                        // so that the exit animation does not start again.
                                        PhotoDetailActivity.super.finish();
                                    }
                                });
                    } else {
                        PhotoDetailActivity.super.finish();
                    }
                }
            });
        }
    }

    @Override
    public boolean isVideoMode() {
        // True only when a holder exists and it carries a video.
        return argHolder!=null&&argHolder.video!=null;
    }

    @Override
    public String getPageUrl() {
        if(contentFragment != null) {
            return contentFragment.getPageUrl();
        }
        return "ks://photo";
    }

    @Override
    public void onBackPressed() {
        // Sets exit source 9 before the base back handling runs.
        setExitSource(9);
        super.onBackPressed();
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void initStatusBar() {
    }

    private void parseIntentData() {
        BuglyLog.w("PhotoDetailActivity", "intent: " + getIntent());
        Uri uri = getIntent().getData();
        // A deep link with a non-empty last path segment becomes a holder of type 2147483642, with
        // that segment as the photo id, position 0 and load-more off. Its key replaces any key the
        // caller put in the intent.
        if(uri != null && !TextUtils.isEmpty(uri.getLastPathSegment())) {
            int argHolderKey = DetailArgHolder.store(new DetailArgHolder.Builder(2147483642)
                    .setLoadMore(false).setPhotoId(uri.getLastPathSegment()).setPosition(0).build());
            getIntent().putExtra(DetailModuleBridgeImpl.KEY_HOLDER_KEY, argHolderKey);
        }
    }

    @Override
    protected com.r0adkll.slidr.model.SlidrListener createSlidrListener() {
        return new com.r0adkll.slidr.model.SlidrListenerAdapter() {
            @Override
            public boolean onSlideClosed() {
                setExitSource(1);
                return false;
            }
        };
    }

    public DetailPhotoFragment getDetailFragment() {
        // Casts the content fragment, so callers should use this only when the photo fragment was
        // chosen. It returns null before onCreate sets the content fragment.
        return (DetailPhotoFragment) contentFragment;
    }

    @Override
    public String getPageName() {
        return "DETAIL";
    }

    public int getExitSource() {
        return exitSource;
    }

    public void setExitSource(int exitSource) {
        this.exitSource = exitSource;
    }

    public PrePhotoInfo getPrePhotoInfo() {
        return argHolder != null ? argHolder.prePhotoInfo : null;
    }

    /**
     * Returns 0 when no holder was resolved.
     */
    public int getHolderType() {
        return argHolder != null ? argHolder.type : 0;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getResumeTime() {
        return createElapsedTime;
    }

	/**
	 * Runs the base back handling without setting exit source 9.
	 */
	public void superBackPressed() {
		super.onBackPressed();
	}

    public boolean isPaused() {
        return paused;
    }

}
