package com.dalrario.kwik.record.presenter;

import android.view.View;

import com.d.prefs.RecordPreferenceHelper;
import com.dalrario.kwik.record.R;
import com.dalrario.kwik.record.callback.RecordProgressAdapter;
import com.dalrario.kwik.record.model.RecordSegment;
import com.dalrario.kwik.record.presenter.event.VisibilityEvent;
import com.dalrario.kwik.record.presenter.model.PresenterModel;
import com.dalrario.kwik.record.report.RecordReporter;
import com.dalrario.kwik.record.state.RecordState;
import com.kwai.camerasdk.models.RecordingStats;

/**
 * The record button: a tap starts a clip, another ends it. Each clip ends with its segment and
 * the recording's info noted, its stats reported, and the controls shown again.
 */
public final class RecordButtonPresenter extends BaseRecordPresenter {
  private View recordButton;

  @Override
  protected void onCreate() {
    super.onCreate();
    recordButton = findViewById(R.id.record_btn);
  }

  @Override
  protected void onBind(RecordState state, PresenterModel model) {
    super.onBind(state, model);
    cameraManager.addProgressListener(new RecordProgressAdapter(this) {
      @Override
      public void onClip(int index, RecordingStats stats, boolean completed) {
        getState().segments.add(new RecordSegment(index));
        getState().recordInfo.put("frontCamera", cameraManager.isFrontCamera());
        getState().recordInfo.put("beauty", RecordPreferenceHelper.isOpenBeauty());
        getState().recordInfo.put("encodeType", cameraManager.getEncodeType());
        getState().recordInfo.put("duration", getState().session.getDuration());
        RecordReporter.reportCameraSize(stats, cameraManager);
        eventBus.post(new VisibilityEvent(View.VISIBLE));
      }
    });
    recordButton.setOnClickListener(v -> onRecordClick());
  }

  private void onRecordClick() {
    recordButton.setSelected(!cameraManager.isRecording());
    if (cameraManager.isRecording()) {
      cameraManager.stopRecord();
      RecordReporter.reportStopRecord(1);
    } else {
      cameraManager.startRecord();
      RecordReporter.reportStartRecord(1);
      RecordReporter.reportCameraInfo(cameraManager);
    }
  }
}
