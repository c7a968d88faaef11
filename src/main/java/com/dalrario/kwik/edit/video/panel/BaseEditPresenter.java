/*
 * Base class for the edit screen's presenters. onBind copies the activity, event bus and media
 * editor out of the PresenterContext into fields, so a subclass must call super.onBind before it
 * uses them. Fragment lifecycle callbacks passed to addFragmentCallback are registered with the
 * activity's fragment manager. They are then filtered down to the fragment whose view holds this
 * presenter's view. The other helpers read the bound EditProject to describe its content and edit
 * source, and post preview-range and visibility events on the shared bus.
 */
package com.dalrario.kwik.edit.video.panel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.edit.video.VideoEditActivity;
import com.dalrario.kwik.edit.video.context.PresenterContext;
import com.dalrario.kwik.edit.video.event.PreviewRangeEvent;
import com.dalrario.kwik.edit.video.event.VisibilityEvent;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.BasePresenter;
import com.dalrario.kwik.mvps.event.EventBus;
import com.dalrario.util.CollectionUtils;

abstract public class BaseEditPresenter extends BasePresenter<EditProject, PresenterContext> {
  protected VideoEditActivity activity;
  protected EventBus eventBus;
  protected MediaEditor mediaEditor;

  @Override
  protected void onBind(EditProject project, PresenterContext context) {
    super.onBind(project, context);

    this.activity = context.activity;
    this.eventBus = context.eventBus;
    this.mediaEditor = context.editor;
    addFragmentCallback(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        onResume();
      }
    });
  }

  /** The editor is shown again (its fragment resumed). */
  protected void onResume() {
  }

  /**
   * Hears the editor's own fragment (the one these presenters show in) resume, pause and lose its
   * view; the panels shown over it are not heard.
   */
  protected final void addFragmentCallback(FragmentManager.FragmentLifecycleCallbacks callback) {
    // The false argument registers the callbacks non-recursively, so only fragments held directly
    // by the activity's fragment manager are reported. Only resume, pause and view-destroyed are
    // forwarded; the other callback methods of the passed object are never called.
    activity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
      @Override
      public void onFragmentResumed(FragmentManager fm, Fragment f) {
        if (isEditorFragment(f)) {
          callback.onFragmentResumed(fm, f);
        }
      }

      @Override
      public void onFragmentPaused(FragmentManager fm, Fragment f) {
        if (isEditorFragment(f)) {
          callback.onFragmentPaused(fm, f);
        }
      }

      @Override
      public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        if (isEditorFragment(f)) {
          callback.onFragmentViewDestroyed(fm, f);
        }
      }
    }, false);
  }

  private boolean isEditorFragment(Fragment fragment) {
    // Walks up from this presenter's view through each ancestor, so a match means the fragment's
    // view contains it. The presenter must already have a view when a fragment event arrives.
    for (ViewParent parent = getView().getParent(); parent != null; parent = parent.getParent()) {
      if (parent == fragment.getView()) {
        return true;
      }
    }
    // Also matches when the presenter's view is the fragment's root view itself.
    return getView() == fragment.getView();
  }

  protected final EditProject getProject() {
    return getModel();
  }

  /** 0 for an edit of videos, 1 for a photo movie. */
  protected final int getEditType() {
    // Decided only by imagePaths: a null or empty array gives 0 and anything else gives 1,
    // whatever videoPaths holds.
    return CollectionUtils.isEmpty(getProject().imagePaths) ? 0 : 1;
  }

  /** Editing is over: the screen is closing. */
  protected final boolean isEditLocked() {
    // Also true before onBind has set the activity.
    return activity == null || activity.isFinishing();
  }

  /** The presenter's view is no longer on screen. */
  protected final boolean isViewDetached() {
    return getView() == null || !getView().isAttachedToWindow();
  }

  protected final boolean hasMultipleImages() {
    // Needs two or more paths; exactly one path gives false here and true in hasSingleImage.
    return !CollectionUtils.isEmpty(getProject().imagePaths) && getProject().imagePaths.length > 1;
  }

  protected final boolean hasSingleImage() {
    return !CollectionUtils.isEmpty(getProject().imagePaths) && getProject().imagePaths.length == 1;
  }

  protected final boolean hasVideo() {
    return !CollectionUtils.isEmpty(getProject().videoPaths);
  }

  protected final void postSegmentEvent(int visibility, int segmentStart, int segmentLength) {
    // Mode 1 makes PlayerPresenter disable its view. The following VisibilityEvent hides the next
    // button in PublishPresenter.
    eventBus.post(new PreviewRangeEvent(1, visibility, segmentStart, segmentLength));
    eventBus.post(new VisibilityEvent(View.INVISIBLE));
  }

  protected final void postProgress(int progress) {
    eventBus.post(new VisibilityEvent(View.VISIBLE));
    // Mode 2 is the only mode that enables the player view. The arguments keep the order used in
    // postSegmentEvent, with Integer.MAX_VALUE and 0 in the visibility and start slots and the
    // progress as the length.
    eventBus.post(new PreviewRangeEvent(2, Integer.MAX_VALUE, 0, progress));
  }

  protected final boolean isReeditMode() {
    // TextUtils.equals gives false for a null editSource, so a project with no source is in none
    // of the three modes.
    return TextUtils.equals(getProject().passThroughParams.editSource, "reedit");
  }

  protected final boolean isCameraMode() {
    return TextUtils.equals(getProject().passThroughParams.editSource, "camera");
  }

  protected final boolean isMvMode() {
    return TextUtils.equals(getProject().passThroughParams.editSource, "mv");
  }
}
