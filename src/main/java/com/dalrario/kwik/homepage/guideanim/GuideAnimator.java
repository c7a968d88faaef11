/*
 * Plays a guide animation on a tab icon view. It flips the view edge-on, swaps the shoot icon for
 * the guide image, holds it for three seconds, then flips back to the shoot icon and reports
 * completion to GuideUtils. Unless the image is already in Fresco's bitmap memory cache, it is
 * fetched first. The pending fetch, both animators and the delayed restart are held in fields, so
 * reset can stop whichever stage is running. showWithImage calls reset before starting, so a new
 * call replaces any earlier run.
 */
package com.dalrario.kwik.homepage.guideanim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.GuideInfo;
import com.dalrario.kwik.util.GuideUtils;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ThreadUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class GuideAnimator {
    ObjectAnimator flipInAnimator;
    ObjectAnimator flipOutAnimator;
    Runnable flipInStarter;
    Runnable flipOutStarter;
    /**
     * Holds the fetch that is waiting for its result. The subscriber compares against this field,
     * so a fetch that reset has closed or that a newer call has replaced does not start an
     * animation.
     */
    DataSource<CloseableReference<CloseableImage>> pendingSource;

    public void showWithImage(final KwaiImageView view, final GuideInfo info) {
        // Null info, or info already marked guided, leaves the view untouched and skips even the
        // reset.
        if (info == null || info.guided) return;
        reset(view);

        final Uri uri = Uri.parse(info.iconUrl);
        // A cached image starts the animation at once. Otherwise the animation starts only when
        // the decoded image arrives, which the immediate executor delivers on the UI thread.
        if (Fresco.getImagePipeline().isInBitmapMemoryCache(uri)) {
            animateFlip(view, info);
        } else {
            final DataSource<CloseableReference<CloseableImage>> dataSource =
                    Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(uri), null);
            pendingSource = dataSource;
            dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                protected void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> result) {
                    if (pendingSource == dataSource) {
                        pendingSource = null;
                        animateFlip(view, info);
                    }
                    // The source is closed after a result even when it is stale and no animation
                    // runs.
                    dataSource.close();
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> result) {
                    dataSource.close();
                }
            }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    /**
     * Builds fresh animators on each call. Flip-out turns the view from 0 to -90 degrees while
     * accelerating, and flip-in turns it from 90 to 0 while decelerating, each over 500 ms, so the
     * image is swapped while the view is edge-on.
     */
    private void animateFlip(final KwaiImageView view, final GuideInfo info) {
        flipOutAnimator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 0f, -90f);
        flipOutAnimator.setDuration(500);
        flipOutAnimator.setInterpolator(new AccelerateInterpolator());

        flipInAnimator = ObjectAnimator.ofFloat(view, View.ROTATION_Y, 90f, 0f);
        flipInAnimator.setDuration(500);
        flipInAnimator.setInterpolator(new DecelerateInterpolator());

        // Counts completed flip-outs and is shared by both listeners: at 0 the next swap shows the
        // guide icon, and at 1 it shows the shoot icon.
        final AtomicInteger flipCount = new AtomicInteger();
        final Drawable placeholder = ResourceUtils.getDrawable(R.drawable.ic_tab_shoot);

        flipInStarter = flipInAnimator::start;
        flipOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Alternate between the guide icon and the default shoot icon on each flip
                if (flipCount.getAndIncrement() % 2 == 0) {
                    view.bindUri(Uri.parse(info.iconUrl));
                } else {
                    view.setImageDrawable(placeholder);
                }
                flipInAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // A cancelled flip, such as one stopped by reset, puts the shoot icon back.
                view.setImageDrawable(placeholder);
            }
        });

        flipOutStarter = flipOutAnimator::start;
        flipInAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // After the first flip-in the count is 1, so flip-out is posted again after 3000
                // ms. After the second flip-in the count is 2, so the guide ends with the shoot
                // icon showing.
                if (flipCount.get() < 2) {
                    ThreadUtils.postDelayed(flipOutStarter, 3000);
                } else {
                    GuideUtils.onGuideAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                view.setImageDrawable(placeholder);
            }
        });
        flipOutAnimator.start();
    }

    /**
     * Null-checks each field, so it also works before any animation has been built. It cancels
     * both animators, removes a pending delayed flip-out and closes the pending fetch.
     */
    public void reset(KwaiImageView view) {
        if (flipOutAnimator != null) {
            flipOutAnimator.cancel();
        }
        if (flipInAnimator != null) {
            flipInAnimator.cancel();
        }
        if (flipOutStarter != null) {
            ThreadUtils.removeCallbacks(flipOutStarter);
        }
        if (pendingSource != null) {
            pendingSource.close();
            // Clearing the field makes the closed fetch's subscriber skip its animation if a
            // result still arrives.
            pendingSource = null;
        }

        // Leaves the view upright with the shoot icon whatever stage was interrupted.
        view.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_tab_shoot));
        view.setRotationY(0);
    }
}
