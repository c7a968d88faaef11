package com.dalrario.kwik.edit.video.mosaic;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.BottomPanelFragment;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.util.MosaicLayoutUtils;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.MosaicUtils;
import com.dalrario.kwik.mosaic.MosaicView;
import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.PreviewPlayer;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

/**
 * The mosaic panel over the preview: add puts a mosaic in the middle, from the time shown to the
 * end (the whole movie for photos); mosaics are dragged, resized and deleted by their handles.
 * Each change goes to the listener (onChanged, onPreview while dragging), done confirms them, back
 * puts the mosaics back as they were. Times are seconds of the source video; places are fractions
 * of the frame.
 */
public class MosaicDialog extends BottomPanelFragment {
  /** Hears the mosaics as they are edited. */
  public interface MosaicListener {
    void onPreview(List<MosaicAction> actions);

    void onChanged(List<MosaicAction> actions);

    void onConfirm(List<MosaicAction> actions);
  }

  private final List<MosaicAction> original = new ArrayList<>();
  private MediaEditor editor;
  private VideoClipResult clipResult;
  private EditorSdk2.VideoEditorProject project;
  private int editType;
  private String[] imagePaths;
  private boolean previewEnabled;
  private MosaicListener listener;
  private MosaicView mosaicView;
  private final List<MosaicDrawable> mosaics = new ArrayList<>();
  private final MediaEditor.PlayerListener timeListener = new MediaEditor.PlayerListener() {
    @Override
    public void onTimeUpdate(PreviewPlayer player, double currentTime) {
      mosaicView.setCurrentTime(ClipTimeUtils.toSourceTime(currentTime, clipResult));
    }
  };

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.mosaic_dialog, container, false);
  }

  @Override
  protected void onViewCreated(View view) {
    mosaicView = view.findViewById(R.id.mosaic_canvas);
    mosaicView.setCurrentTime(ClipTimeUtils.toSourceTime(editor.getPlayer().getCurrentTime(), clipResult));
    mosaicView.addListener(new MosaicView.MosaicViewListener() {
      @Override
      public void onMosaicAdded(MosaicDrawable d) {
        mosaics.add(d);
        changed();
      }

      @Override
      public void onMosaicRemoved(MosaicDrawable d) {
        mosaics.remove(d);
        changed();
      }

      @Override
      public void onMosaicTouched(MosaicDrawable d, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
          changed();
        } else {
          listener.onPreview(actions());
        }
      }
    });
    View bottomBar = view.findViewById(R.id.bottom_bar_layout);
    bottomBar.getLayoutParams().height = MosaicLayoutUtils.getPanelHeight(original.size(), editType);
    mosaicView.post(() -> {
      for (MosaicAction action : original) {
        mosaicView.addMosaic(MosaicUtils.createMosaicDrawable(action.copy(), mosaicView.getWidth(), mosaicView.getHeight()));
      }
    });
    if (previewEnabled) {
      editor.addPlayerListener(timeListener);
    }
    view.findViewById(R.id.mosaic_add).setOnClickListener(v -> addMosaic());
    view.findViewById(R.id.mosaic_done).setOnClickListener(v -> {
      listener.onConfirm(actions());
      dismiss();
    });
    view.findViewById(R.id.back).setOnClickListener(v -> {
      listener.onChanged(copies(original));
      dismiss();
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    editor.removePlayerListener(timeListener);
  }

  private void addMosaic() {
    MosaicDrawable mosaic = new MosaicDrawable(mosaicView.getWidth() / 2, mosaicView.getHeight() / 2);
    double duration = EditorSdk2Utils.getComputedDuration(project);
    double start = CollectionUtils.isEmpty(imagePaths)
        ? ClipTimeUtils.toSourceTime(editor.getPlayer().getCurrentTime(), clipResult) : 0;
    mosaic.setTimeRange(start, ClipTimeUtils.toSourceTime(duration, clipResult));
    mosaicView.addMosaic(mosaic);
  }

  private void changed() {
    listener.onChanged(actions());
  }

  private List<MosaicAction> actions() {
    List<MosaicAction> actions = new ArrayList<>();
    for (MosaicDrawable mosaic : mosaics) {
      actions.add(mosaic.toRelativeAction(mosaicView.getWidth(), mosaicView.getHeight()));
    }
    return actions;
  }

  private static List<MosaicAction> copies(List<MosaicAction> actions) {
    List<MosaicAction> copies = new ArrayList<>();
    for (MosaicAction action : actions) {
      copies.add(action.copy());
    }
    return copies;
  }

  /** Sets the panel up before it shows. */
  public static class Builder {
    private final MosaicDialog dialog = new MosaicDialog();

    public Builder(MediaEditor editor) {
      dialog.editor = editor;
    }

    /** The mosaics the edit has now; the panel works on copies. */
    public Builder setMosaicActions(List<MosaicAction> actions) {
      dialog.original.addAll(copies(actions));
      return this;
    }

    public Builder setClipResult(VideoClipResult clipResult) {
      dialog.clipResult = clipResult;
      return this;
    }

    public Builder setProject(EditorSdk2.VideoEditorProject project) {
      dialog.project = project;
      return this;
    }

    public Builder setEditType(int editType) {
      dialog.editType = editType;
      return this;
    }

    public Builder setImagePaths(String[] imagePaths) {
      dialog.imagePaths = imagePaths;
      return this;
    }

    /** Whether the mosaics follow the playing preview (else they show at the time they were opened at). */
    public Builder setPreviewEnabled(boolean previewEnabled) {
      dialog.previewEnabled = previewEnabled;
      return this;
    }

    public Builder setMosaicListener(MosaicListener listener) {
      dialog.listener = listener;
      return this;
    }

    public MosaicDialog build() {
      return dialog;
    }
  }
}
