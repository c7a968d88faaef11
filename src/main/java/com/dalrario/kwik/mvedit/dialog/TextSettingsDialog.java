package com.dalrario.kwik.mvedit.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.dalrario.kwik.mvedit.R;

/**
 * A popup under the text settings button with the switches of the MV's texts: its lyrics and its
 * essay, each shown only when the MV has it.
 */
public class TextSettingsDialog {
    /** Hears a switch turned on or off. */
    public interface TextSettingsDialogListener {
        void onLyricsToggled(boolean open);

        void onEssayToggled(boolean open);
    }

    private final View anchor;
    private boolean hasEssay;
    private boolean essayOpen;
    private boolean hasLyrics;
    private boolean lyricsOpen;
    private TextSettingsDialogListener listener;

    public TextSettingsDialog(View anchor) {
        this.anchor = anchor;
    }

    public void setHasEssay(boolean hasEssay) {
        this.hasEssay = hasEssay;
    }

    public void setEssayOpen(boolean essayOpen) {
        this.essayOpen = essayOpen;
    }

    public void setHasLyrics(boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public void setLyricsOpen(boolean lyricsOpen) {
        this.lyricsOpen = lyricsOpen;
    }

    public void setListener(TextSettingsDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        View view = LayoutInflater.from(anchor.getContext()).inflate(R.layout.mv_text_settings_dialog, null);
        CheckBox lyrics = view.findViewById(R.id.lyrics_switch);
        lyrics.setVisibility(hasLyrics ? View.VISIBLE : View.GONE);
        lyrics.setChecked(lyricsOpen);
        lyrics.setOnCheckedChangeListener((button, open) -> listener.onLyricsToggled(open));
        CheckBox essay = view.findViewById(R.id.essay_switch);
        essay.setVisibility(hasEssay ? View.VISIBLE : View.GONE);
        essay.setChecked(essayOpen);
        essay.setOnCheckedChangeListener((button, open) -> listener.onEssayToggled(open));
        PopupWindow popup = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        popup.showAsDropDown(anchor);
    }
}
