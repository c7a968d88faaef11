package com.dalrario.kwik.sticker.text.edit;

import android.graphics.Color;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalrario.kwik.app.fragment.PanelFragment;
import com.dalrario.kwik.listener.SimpleTextWatcher;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.module.impl.edit.VideoClipResult;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.TextFontManager;
import com.dalrario.kwik.sticker.log.TextStickerLogger;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.kwik.sticker.text.edit.font.FontPanelController;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFont;
import com.dalrario.kwik.sticker.text.util.FontFileUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * The text editor of a text sticker: its text, colour, alignment and font (the font row). A new
 * sticker sits in the middle of the project's picture. Done hands the sticker to the listener and
 * closes; a text edit (EditText) handed in follows what is typed.
 */
public class TextEditDialog extends PanelFragment {
  /** The colours offered, in their order. */
  private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW,
      Color.GREEN, Color.BLUE};
  private static final Layout.Alignment[] ALIGNMENTS = {Layout.Alignment.ALIGN_CENTER,
      Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_OPPOSITE};

  private EditorSdk2.VideoEditorProject project;
  private VideoClipResult clipResult;
  private MediaEditor mediaEditor;
  private EditText editText;
  private TextStickerDrawable sticker;
  private TextEditListener listener;
  private EditText input;
  private boolean modified;

  /** Only what a caller needs is implemented; the rest does nothing. */
  public interface TextEditListener {
    default void onScrollOffset(int offset) {
    }

    default void onHeightChanged(int height) {
    }

    default void onColorChanged(int color) {
    }

    default void onFontChanged(String path) {
    }

    default void onAlignmentChanged(Layout.Alignment alignment) {
    }

    default void onTextAdded(PanelFragment fragment, TextStickerDrawable sticker, boolean goTimeAxis) {
    }

    default void onDialogClosed(PanelFragment fragment, TextStickerDrawable sticker, boolean isModified) {
    }
  }

  @Override
  protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
    return inflater.inflate(R.layout.text_edit_dialog, container, false);
  }

  @Override
  protected View getBottomBar() {
    return getView() == null ? null : getView().findViewById(R.id.text_edit_panel);
  }

  @Override
  protected void onViewCreated(View view) {
    // The fonts are asked for once an activity; the font row shows those known so far.
    TextFontManager.getInstance().load();
    if (sticker == null) {
      int width = EditorSdk2Utils.getComputedWidth(project);
      int height = EditorSdk2Utils.getComputedHeight(project);
      sticker = new TextStickerDrawable(width / 2f, height / 2f);
      sticker.getAction().sourceWidth = width;
      sticker.getAction().sourceHeight = height;
      // The text wraps at the picture's width.
      sticker.setStaticLayoutWidth(width);
    }
    input = view.findViewById(R.id.text_edit_input);
    input.setText(sticker.getText2());
    input.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        modified = true;
        if (editText != null && !TextUtils.equals(editText.getText(), s)) {
          editText.setText(s.toString());
        }
      }
    });
    LinearLayout colors = view.findViewById(R.id.text_edit_colors);
    for (int color : COLORS) {
      View swatch = LayoutInflater.from(getContext()).inflate(R.layout.text_edit_color, colors, false);
      swatch.setBackgroundColor(color);
      swatch.setOnClickListener(v -> onColorSelected(color));
      colors.addView(swatch);
    }
    view.findViewById(R.id.text_edit_align).setOnClickListener(v -> onAlignClicked());
    view.findViewById(R.id.text_edit_done).setOnClickListener(v -> onDone());
    if (getChildFragmentManager().findFragmentById(R.id.text_edit_fonts) == null) {
      getChildFragmentManager().beginTransaction()
          .replace(R.id.text_edit_fonts, new FontPanelController()).commitAllowingStateLoss();
    }
    View panel = view.findViewById(R.id.text_edit_panel);
    panel.post(() -> {
      if (listener != null && !isDestroyed()) {
        listener.onHeightChanged(panel.getHeight());
        listener.onScrollOffset(panel.getHeight());
      }
    });
  }

  public String getFontName() {
    return sticker == null ? null : sticker.getFontName();
  }

  private void onColorSelected(int color) {
    modified = true;
    sticker.setTextColor(color);
    if (listener != null) {
      listener.onColorChanged(color);
    }
  }

  /** Centre, then left, then right, then centre again. */
  private void onAlignClicked() {
    int index = 0;
    while (index < ALIGNMENTS.length && ALIGNMENTS[index] != sticker.getAlignment()) {
      index++;
    }
    Layout.Alignment alignment = ALIGNMENTS[(index + 1) % ALIGNMENTS.length];
    modified = true;
    sticker.setAlignment(alignment);
    if (listener != null) {
      listener.onAlignmentChanged(alignment);
    }
  }

  public void onFontSelected(TextFont font) {
    String path = FontFileUtils.getFontPath(font.uri);
    modified = true;
    sticker.setFont(font.name, path);
    if (listener != null) {
      listener.onFontChanged(path);
    }
  }

  private void onDone() {
    sticker.setText2(input.getText().toString());
    TextStickerLogger.logTextEditSave(false);
    // Closed first: a panel the listener opens next stays above it.
    dismiss();
    if (listener != null) {
      listener.onTextAdded(this, sticker, true);
      listener.onDialogClosed(this, sticker, modified);
    }
  }

  public static final class TextEditDialogBuilder {
    private final TextEditDialog dialog = new TextEditDialog();

    public TextEditDialogBuilder setProject(EditorSdk2.VideoEditorProject project) {
      dialog.project = project;
      return this;
    }

    public TextEditDialogBuilder setClipResult(VideoClipResult clipResult) {
      dialog.clipResult = clipResult;
      return this;
    }

    public TextEditDialogBuilder setMediaEditor(MediaEditor mediaEditor) {
      dialog.mediaEditor = mediaEditor;
      return this;
    }

    public TextEditDialogBuilder setEditText(EditText editText) {
      dialog.editText = editText;
      return this;
    }

    public TextEditDialogBuilder setTextSticker(TextStickerDrawable sticker) {
      dialog.sticker = sticker;
      return this;
    }

    public TextEditDialogBuilder setListener(TextEditListener listener) {
      dialog.listener = listener;
      return this;
    }

    public TextEditDialog build() {
      return dialog;
    }
  }
}
