package com.dalrario.kwik.sticker.time;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.StickerDrawable;
import com.dalrario.kwik.sticker.log.StickerTimeAxisLogger;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;
import java.util.Locale;

/**
 * When a sticker shows: its start and end on the edited video (tenths of a second), set with two
 * bars; the tabs (one a sticker) choose the sticker, the last one at first. Saving keeps the times
 * (in the source video's time, as the sticker layer reads them) and hands the stickers back;
 * closing otherwise drops what was changed.
 */
public class TimeAxisFragment extends PanelFragment {
  private List<StickerDrawable> stickers;
  private boolean showTabs;
  private EditorSdk2.VideoEditorProject project;
  private VideoClipResult clipResult;
  private MediaEditor mediaEditor;
  private TimeAxisListener listener;
  private SeekBar startBar;
  private SeekBar endBar;
  private TextView rangeView;
  private int selected;
  private boolean adjusted;
  private int[][] times;

  public interface TimeAxisListener {
    void refreshStickers(List<StickerDrawable> stickers);

    void onScrollOffset(int offset);
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.sticker_time_axis_fragment, container, false);
  }

  @Override
  protected View getBottomBar() {
    return getView() == null ? null : getView().findViewById(R.id.time_axis_panel);
  }

  @Override
  protected void onViewCreated(View view) {
    int max = (int) Math.round(EditorSdk2Utils.getComputedDuration(project) * 10);
    times = new int[stickers.size()][];
    for (int i = 0; i < stickers.size(); i++) {
      StickerAction action = stickers.get(i).getAction();
      int start = clamp(toTenths(action.startTime), max);
      times[i] = new int[] {start, action.endTime > 0 ? clamp(toTenths(action.endTime), max) : max};
    }
    rangeView = view.findViewById(R.id.time_axis_range);
    startBar = view.findViewById(R.id.time_axis_start);
    endBar = view.findViewById(R.id.time_axis_end);
    startBar.setMax(max);
    endBar.setMax(max);
    SeekBar.OnSeekBarChangeListener onChange = new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        onTimeChanged(bar == startBar, progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar bar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar bar) {
      }
    };
    LinearLayout tabs = view.findViewById(R.id.time_axis_tabs);
    tabs.setVisibility(showTabs ? View.VISIBLE : View.GONE);
    for (int i = 0; i < stickers.size(); i++) {
      TextView tab = (TextView) inflater().inflate(R.layout.sticker_time_axis_tab, tabs, false);
      tab.setText(String.valueOf(i + 1));
      final int index = i;
      tab.setOnClickListener(v -> select(index));
      tabs.addView(tab);
    }
    select(stickers.size() - 1);
    startBar.setOnSeekBarChangeListener(onChange);
    endBar.setOnSeekBarChangeListener(onChange);
    view.findViewById(R.id.time_axis_save).setOnClickListener(v -> save());
    View panel = view.findViewById(R.id.time_axis_panel);
    panel.post(() -> {
      if (listener != null && !isDestroyed()) {
        listener.onScrollOffset(panel.getHeight());
      }
    });
  }

  private LayoutInflater inflater() {
    return LayoutInflater.from(getContext());
  }

  private void select(int index) {
    selected = index;
    if (index < 0) {
      return;
    }
    // Showing a sticker's times moves the bars, which is no adjustment.
    boolean wasAdjusted = adjusted;
    startBar.setProgress(times[index][0]);
    endBar.setProgress(times[index][1]);
    adjusted = wasAdjusted;
    showRange();
  }

  /** The start stays before the end: moving one past the other moves the other along. */
  private void onTimeChanged(boolean start, int progress) {
    if (selected < 0) {
      return;
    }
    int[] time = times[selected];
    if (start) {
      time[0] = progress;
      if (time[1] < progress) {
        time[1] = progress;
        endBar.setProgress(progress);
      }
    } else {
      time[1] = progress;
      if (time[0] > progress) {
        time[0] = progress;
        startBar.setProgress(progress);
      }
    }
    adjusted = true;
    showRange();
  }

  private void showRange() {
    rangeView.setText(String.format(Locale.US, "%.1fs - %.1fs", times[selected][0] / 10.0,
        times[selected][1] / 10.0));
  }

  private void save() {
    for (int i = 0; i < stickers.size(); i++) {
      StickerAction action = stickers.get(i).getAction();
      action.startTime = ClipTimeUtils.toSourceTime(times[i][0] / 10.0, clipResult);
      action.endTime = ClipTimeUtils.toSourceTime(times[i][1] / 10.0, clipResult);
    }
    StickerTimeAxisLogger.logTimeAxisSave(adjusted);
    if (listener != null) {
      listener.refreshStickers(stickers);
    }
    dismiss();
  }

  /** A source time in tenths of a second of the edited video. */
  private int toTenths(double sourceTime) {
    return (int) Math.round((sourceTime - ClipTimeUtils.toSourceTime(0, clipResult)) * 10);
  }

  private static int clamp(int tenths, int max) {
    return Math.max(0, Math.min(tenths, max));
  }

  public static final class TimeAxisFragmentBuilder {
    private final TimeAxisFragment fragment = new TimeAxisFragment();

    public TimeAxisFragmentBuilder setStickers(List<StickerDrawable> stickers) {
      fragment.stickers = stickers;
      return this;
    }

    public TimeAxisFragmentBuilder setShowTabs(boolean showTabs) {
      fragment.showTabs = showTabs;
      return this;
    }

    public TimeAxisFragmentBuilder setProject(EditorSdk2.VideoEditorProject project) {
      fragment.project = project;
      return this;
    }

    public TimeAxisFragmentBuilder setClipResult(VideoClipResult clipResult) {
      fragment.clipResult = clipResult;
      return this;
    }

    public TimeAxisFragmentBuilder setMediaEditor(MediaEditor mediaEditor) {
      fragment.mediaEditor = mediaEditor;
      return this;
    }

    public TimeAxisFragmentBuilder setListener(TimeAxisListener listener) {
      fragment.listener = listener;
      return this;
    }

    public TimeAxisFragment build() {
      return fragment;
    }
  }
}
