/*
 * Full-screen cover picker. Before showIn places the fragment in a container, the host passes in a
 * CoverHelper, the preview rectangle, the starting position and a listener through setters.
 * Dragging PublishCoverSeekBar turns progress into a frame index, renders that frame off the main
 * thread, and shows it in both the preview and the seek bar, while CoverFrameAdapter fills the bar
 * with scaled thumbnails. Confirm, cancel and back each start animateOut, which removes the
 * fragment when the animation ends. Confirm reports the seek bar's progress and cancel reports the
 * starting position. Touches on the root view are consumed.
 */
package com.dalrario.kwik.publish.cover;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.BaseActivity;
import com.dalrario.kwik.app.activity.OnBackPressedListener;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.app.fragment.BaseFragment;
import com.dalrario.kwik.http.url.WebUrls;
import com.dalrario.kwik.design.actionbar.ActionBarHelper;
import com.dalrario.kwik.design.color.DesignColors;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.module.impl.ModuleManager;
import com.dalrario.kwik.module.impl.webview.WebViewIntentParams;
import com.dalrario.kwik.module.impl.webview.WebViewModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishStats;
import com.dalrario.kwik.publish.cover.helper.CoverAnimator;
import com.dalrario.kwik.publish.cover.helper.CoverHelper;
import com.dalrario.kwik.publish.cover.widget.PublishCoverSeekBar;
import com.dalrario.retrofit.scheduler.RxSchedulers;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ScreenUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

public final class PublishCoverFragment extends BaseFragment {
  private ViewGroup bottomLayout;
  CoverSelectListener listener;
  private TextView guideView;
  private ImageView confirmView;
  private ImageView cancelView;
  private ImageView previewView;
  private PublishCoverSeekBar seekBar;

  private CoverHelper frameProvider;

  /**
   * Holds only the latest frame render. It is disposed before each new render and in
   * onDestroyView, so a stale result never overwrites a newer frame.
   */
  private Disposable seekDisposable;

  /**
   * Seek bar progress the picker opens at. Cancel reports it back unchanged.
   */
  float previewPosition;
  /**
   * Final and filled with Rect.set, so setPreviewRect copies the caller's coordinates instead of
   * keeping their Rect.
   */
  private final Rect previewRect = new Rect();
  private CoverAnimator coverAnimHelper;
  /**
   * Kept in a field so that onDestroyView can remove the very instance that onActivityCreated
   * registered.
   */
  private OnBackPressedListener backHandler = () -> handleBack();

  private boolean handleBack() {
    animateOut();
    return true;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.publish_cover_fragment, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ((BaseActivity) getActivity()).addOnBackPressedListener(backHandler);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // With no frame provider set, nothing can be rendered, so the fragment removes itself before
    // binding any views.
    if (frameProvider == null || previewRect == null) {
      closeFragment();
      return;
    }

    bindViews(view);
    // consumeTouch returns true for every event, so taps on empty areas stop here.
    view.setOnTouchListener(PublishCoverFragment::consumeTouch);

    guideView.setCompoundDrawablesWithIntrinsicBounds(DesignDrawables.getDrawable(R.drawable.ic_edit_shinning, 0, false), null, null, null);
    guideView.setTextColor(DesignColors.getColor(R.color.color_177fe2));
    guideView.setOnClickListener(this::onGuideClick);
    ActionBarHelper.setIcon(confirmView, R.drawable.ic_titlebar_confirm);
    confirmView.setOnClickListener(this::onConfirmClick);
    ActionBarHelper.setIcon(cancelView, R.drawable.ic_titlebar_close);
    cancelView.setOnClickListener(this::onCancelClick);

    // Width over height; a 720x1280 frame gives 0.5625. The ratio shapes both the seek bar and
    // each thumbnail's width.
    float frameRatio = (float) frameProvider.getWidth() / frameProvider.getHeight();
    seekBar.setAspectRatio(frameRatio);
    CoverFrameAdapter adapter = new CoverFrameAdapter(view.getContext(), frameProvider, computeThumbCount());
    adapter.setScale(frameRatio);
    seekBar.setAdapter(adapter);
    seekBar.setOnSeekBarChangeListener(new PublishCoverSeekBar.OnSeekBarChangeListener() {
      // Starting at -1 makes the first callback render. Later callbacks skip repeats: with 300
      // frames, p 0.5 gives round(150.0) = 150, and p 0.501 gives round(150.3) = 150 again, so no
      // second render starts.
      int lastFrame = -1;

      @Override
      public void onSeekStart() {
      }

      @Override
      public void onProgressChanged(float p) {
        int frame = Math.round(p * frameProvider.getFrameCount());
        if (lastFrame != frame) {
          lastFrame = frame;
          updateFrame(frame);
        }
      }

      @Override
      public void onSeekEnd() {
      }
    });
    seekBar.setProgress(previewPosition);

    // Built with the copied preview rectangle. The empty listener means nothing extra happens when
    // the entry animation ends.
    coverAnimHelper = new CoverAnimator(view, bottomLayout, previewView, previewRect);
    coverAnimHelper.animateIn(new AnimatorListenerAdapter() {
    });
  }

  private void onGuideClick(View v) {
    PublishStats.onChangeCoverGuideClick();
    getActivity().startActivity(ModuleManager.get(WebViewModuleBridge.class)
        .buildIntent(new WebViewIntentParams(WebUrls.CHANGE_COVER_GUIDE)));
  }

  private void onConfirmClick(View v) {
    // The exit animation starts before the listener hears the choice, and the reported value is
    // the seek bar's current progress.
    animateOut();
    if (listener != null) {
      listener.onConfirmed(seekBar.getProgress());
    }
  }

  private void onCancelClick(View v) {
    animateOut();
    if (listener != null) {
      listener.onCancelled(previewPosition);
    }
  }

  void bindViews(View view) {
    previewView = view.findViewById(R.id.preview_view);
    bottomLayout = view.findViewById(R.id.bottom_layout);
    guideView = view.findViewById(R.id.guide_view);
    confirmView = view.findViewById(R.id.confirm_view);
    cancelView = view.findViewById(R.id.cancel_view);
    seekBar = view.findViewById(R.id.cover_seek_view);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Disposes a render still in flight so its bitmap is not pushed into views that are being torn
    // down.
    if (seekDisposable != null) {
      seekDisposable.dispose();
    }
    ((BaseActivity) getView().getContext()).removeOnBackPressedListener(backHandler);
  }

  public void showIn(androidx.fragment.app.FragmentActivity parent, int container) {
    try {
      // A container id of zero or below adds nothing. replace swaps out whatever fragment is
      // already in the container, commitAllowingStateLoss lets the commit proceed after the
      // activity has saved its state, and failures are reported rather than thrown.
      if (container > 0) {
        parent.getSupportFragmentManager()
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(container, this)
            .commitAllowingStateLoss();
      }
    } catch (Throwable e) {
      ErrorReporter.report(e);
    }
  }

  public void animateOut() {
    coverAnimHelper.animateOut(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Removes the fragment only while it is still attached, not already being removed, and
        // still has a view. A second animateOut, as from back after confirm, therefore issues no
        // second remove.
        if (isAdded() && !isRemoving()) {
          if (getView() == null) {
            return;
          }
          closeFragment();
        }
      }
    });
  }

  void closeFragment() {
    try {
      getParentFragmentManager().beginTransaction()
          .setCustomAnimations(0, 0)
          .remove(PublishCoverFragment.this)
          .commitAllowingStateLoss();
    } catch (Throwable e) {
      ErrorReporter.report(e);
    }
  }

  void updateFrame(int position) {
    if (seekDisposable != null) {
      seekDisposable.dispose();
    }
    // Decoding runs on RxSchedulers.ASYNC and display on MAIN. The empty error consumer drops
    // failures, so a failed render leaves the previous image showing.
    seekDisposable = Observable.just(position)
        .map(this::renderFrame)
        .subscribeOn(RxSchedulers.ASYNC)
        .observeOn(RxSchedulers.MAIN)
        .subscribe(this::showBitmap, Functions.emptyConsumer());
  }

  private Bitmap renderFrame(int position) {
    return frameProvider.getFrameBitmap(frameProvider.getFrameTime(position), true);
  }

  private void showBitmap(Bitmap bitmap) {
    previewView.setImageBitmap(bitmap);
    seekBar.setImageBitmap(bitmap);
  }

  public void setPreviewRect(Rect rect) {
    this.previewRect.set(rect);
  }

  public void setCoverPosition(float coverPosition) {
    previewPosition = coverPosition;
  }

  public void setFrameProvider(CoverHelper frameProvider) {
    this.frameProvider = frameProvider;
  }

  public void setListener(CoverSelectListener listener) {
    this.listener = listener;
  }

  // Number of thumbnails needed to fill the seek bar's width.
  private int computeThumbCount() {
    int leftMargin = ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).leftMargin;
    int rightMargin = ((ViewGroup.MarginLayoutParams) seekBar.getLayoutParams()).rightMargin;
    float frameRatio = (float) frameProvider.getWidth() / frameProvider.getHeight();
    // For example, with a 1080 px screen, 40 px margins on each side, ratio 0.5625 and a 144 px
    // thumbSize (48 dp at density 3): 1000 / 81 = 12.35, which rounds up to 13 thumbnails so the
    // strip has no gap.
    return (int) Math.ceil((ScreenUtils.getScreenWidth() - leftMargin - rightMargin) / (frameRatio * CoverFrameAdapter.thumbSize));
  }

  private static boolean consumeTouch(View v, MotionEvent event) {
    return true;
  }

  public interface CoverSelectListener {
    void onConfirmed(float p);

    void onCancelled(float p);
  }

  static final class CoverFrameAdapter implements PublishCoverSeekBar.RulerAdapter {
    /**
     * 48 dp converted to pixels once, at class load. It is the thumbnail height; the width is
     * thumbSize times scale.
     */
    public static final int thumbSize;

    private final Context context;
    private final CoverHelper frameProvider;
    /**
     * Number of thumbnails in the strip, not the number of video frames.
     */
    private final int frameCount;

    private float scale = 1;

    static {
      thumbSize = DimenUtils.dpToPx(48.0f);
    }

    CoverFrameAdapter(Context context, CoverHelper frameProvider, int frameCount) {
      this.context = context;
      this.frameProvider = frameProvider;
      this.frameCount = frameCount;
    }

    public void setScale(float scale) {
      this.scale = scale;
    }

    @Override
    public int getCount() {
      return frameCount;
    }

    @Override
    public Observable<Bitmap> getBitmap(int index) {
      // Each thumbnail index becomes a video frame index, which is then decoded and scaled on
      // ASYNC and delivered on MAIN.
      return Observable.just(index)
          .map(this::toFrameIndex)
          .map(this::loadScaledFrame)
          .subscribeOn(RxSchedulers.ASYNC)
          .observeOn(RxSchedulers.MAIN);
    }

    private Integer toFrameIndex(Integer frameIndex) {
      // With one thumbnail or none, the result is 0; this also avoids dividing by zero in the
      // formula below.
      if (getCount() <= 1) {
        return 0;
      } else {
        // Spreads the thumbnails across the video. With 13 thumbnails and 300 frames, index 6
        // gives round(6 / 12 * 300) = 150 and index 12 gives 300, the value of getFrameCount
        // itself.
        return Math.round(frameIndex / (float) (getCount() - 1) * frameProvider.getFrameCount());
      }
    }

    private Bitmap loadScaledFrame(Integer frameIndex) {
      Log.i("debug", String.valueOf(frameIndex));
      Bitmap frame = frameProvider.getThumbnail(frameProvider.getFrameTime(frameIndex));
      // Scaled to the exact cell size (false means no filtering). The source frame is then
      // recycled, so only the small copy stays in memory.
      Bitmap thumb = Bitmap.createScaledBitmap(frame, (int) (thumbSize * scale), thumbSize, false);
      frame.recycle();
      return thumb;
    }

    @Override
    public View createView(int viewType, ViewGroup parent) {
      ImageView imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      imageView.setLayoutParams(new ViewGroup.LayoutParams((int) (thumbSize * scale), thumbSize));
      return imageView;
    }

    private static void setFrameBitmap(View view, Bitmap bitmap) {
      ((ImageView) view).setImageBitmap(bitmap);
    }

    @Override
    @SuppressLint("CheckResult")
    public void bindView(View view, Observable<Bitmap> bitmap) {
      // The subscription is not kept, and errors are dropped, leaving the cell empty.
      bitmap.subscribe(b -> setFrameBitmap(view, b), Functions.emptyConsumer());
    }
  }
}
