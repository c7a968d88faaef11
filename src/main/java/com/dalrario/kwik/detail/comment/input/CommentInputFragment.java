package com.dalrario.kwik.detail.comment.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.FloatWithKeyboardFragment;
import com.dalrario.kwik.detail.R;

/**
 * The comment input: a text sent by the send button, and, where voice is enabled, a recorded voice.
 * Recording is the microphone's (a device's): it hands its file to onVoiceRecorded.
 */
public class CommentInputFragment extends FloatWithKeyboardFragment {
  private static final String KEY_VOICE_ENABLED = "voiceEnabled";

  private OnSubmitListener onSubmitListener;
  private OnVoiceRecordListener onVoiceRecordListener;

  public void setOnSubmitListener(OnSubmitListener listener) {
    onSubmitListener = listener;
  }

  public void setOnVoiceRecordListener(OnVoiceRecordListener listener) {
    onVoiceRecordListener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_comment_input, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    editor.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        if (onSubmitListener != null) {
          onSubmitListener.onTextChanged(s.toString());
        }
      }
    });
    view.findViewById(R.id.send).setOnClickListener(v -> {
      if (onSubmitListener != null) {
        onSubmitListener.onSubmit(editor.getText().toString());
      }
    });
  }

  /** A voice was recorded into the file at path, duration ms long; ignored where voice is off. */
  public void onVoiceRecorded(String path, int duration) {
    if (requireArguments().getBoolean(KEY_VOICE_ENABLED) && onVoiceRecordListener != null) {
      onVoiceRecordListener.onVoiceRecorded(path, duration);
    }
  }

  /** Closes the input. */
  public void dismissInput() {
    dismissAllowingStateLoss();
  }

  public interface OnSubmitListener {
    void onSubmit(String content);

    /** The text in the editor changed. */
    void onTextChanged(String content);
  }

  public interface OnVoiceRecordListener {
    void onVoiceRecorded(String path, int duration);
  }

  public static class Arguments extends FloatWithKeyboardFragment.Arguments<Arguments> {
    public Arguments setVoiceEnabled(boolean enabled) {
      bundle.putBoolean(KEY_VOICE_ENABLED, enabled);
      return this;
    }
  }
}
