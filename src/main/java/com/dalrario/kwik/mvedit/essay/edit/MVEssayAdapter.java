/*
 * Shows each essay text slot of an MV template as a card with a two-digit index, an editable text
 * field and a preview image of that slot. The list given to the constructor holds the default
 * texts and is looked up by position, while the bound models are the items being edited, so both
 * lists must share the same order and length. Each row's presenter combines four binders that each
 * handle one view. Typing writes straight into the bound model, so the adapter's items carry the
 * edits back to the caller.
 */
package com.dalrario.kwik.mvedit.essay.edit;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.listener.SimpleTextWatcher;
import com.dalrario.kwik.design.res.drawable.DesignDrawables;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.essay.edit.model.MVEssayItem;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewUtils;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class MVEssayAdapter extends RecyclerAdapter<MVEssayItem> {

  private final MVTemplate template;
  /**
   * Default items, read by adapter position; only the text of each entry is used, as hint and as
   * fallback text.
   */
  private final List<MVEssayItem> essayItems;

  private static final int SPACING_SMALL = DimenUtils.dpToPx(8);
  private static final int SPACING_LARGE = DimenUtils.dpToPx(16);

  /**
   * Computed once when the class loads: the full screen width minus 16dp of margin on each side.
   */
  private static final int ITEM_WIDTH = ScreenUtils.getScreenWidth() - SPACING_LARGE * 2;
  private static final int ITEM_HEIGHT = DimenUtils.dpToPx(160);

  public MVEssayAdapter(MVTemplate template, List<MVEssayItem> essayItems) {
    this.template = template;
    this.essayItems = essayItems;
  }

  @Override
  protected View onCreateItemView(ViewGroup parent, int viewType) {
    // Square templates count as vertical, since isHorizontal needs a ratio strictly above 1.
    if (isHorizontal()) {
      return ViewUtils.inflate(parent, R.layout.mv_essay_horizontal_cover_item);
    } else {
      return ViewUtils.inflate(parent, R.layout.mv_essay_vertical_cover_item);
    }
  }

  @Override
  protected RecyclerPresenter<MVEssayItem> createPresenter(int viewType) {
    RecyclerPresenter<MVEssayItem> presenter = new RecyclerPresenter<>();
    // Registered under id 0 rather than a view id like the other three binders; its getView()
    // receives the rounded white background.
    presenter.add(0, new BackgroundBinder());
    presenter.add(R.id.index_view, new IndexBinder());
    presenter.add(R.id.edit_view, new EditBinder());
    presenter.add(R.id.cover_view, new CoverBinder());
    return presenter;
  }

  private final class BackgroundBinder extends RecyclerPresenter<MVEssayItem> {

    @Override
    protected void onBind(MVEssayItem model, RecyclerFragmentHost host) {
      super.onBind(model, host);
      getView().setBackground(DesignDrawables.createRoundedBackground(R.color.color_ffffff,
              SPACING_SMALL));
    }
  }

  private final class IndexBinder extends RecyclerPresenter<MVEssayItem> {

    @Override
    protected void onBind(MVEssayItem model, RecyclerFragmentHost host) {
      super.onBind(model, host);
      // Pads single digits with a leading zero: position 0 shows "01", position 9 shows "10",
      // position 99 shows "100".
      String text = String.valueOf(getPosition() + 1);
      ((TextView) getView()).setText(text.length() <= 1 ? "0" + text : text);
    }
  }

  /**
   * Keeps the model text in step with the field and shows the default text as a hint whenever
   * nothing was changed.
   */
  private final class EditBinder extends RecyclerPresenter<MVEssayItem> {
    private EditText editText;
    private boolean watcherAdded;

    @Override
    protected void onCreate() {
      super.onCreate();
      editText = (EditText) findViewById(R.id.edit_view);
    }

    @Override
    protected void onBind(MVEssayItem model, RecyclerFragmentHost host) {
      super.onBind(model, host);
      // A presenter's view is reused across binds, so the watcher is attached only once. It reads
      // getPosition() and getModel() when text changes, so it always targets whatever row is
      // currently bound.
      if (!watcherAdded) {
        watcherAdded = true;
        editText.addTextChangedListener(new SimpleTextWatcher() {
          @Override
          public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            // Clearing the field restores the default text into the model, so a slot never ends up
            // empty.
            if (TextUtils.isEmpty(s)) {
              MVEssayItem listItem = essayItems.get(getPosition());
              getModel().text = listItem.text;
            } else {
              getModel().text = s.toString();
            }
          }
        });
      }

      // Reset on every bind because slots can have different maximum lengths.
      editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(getModel().maxLength)});
      MVEssayItem listItem = essayItems.get(getPosition());
      editText.setHint(listItem.text);
      // A model equal to its default is shown as an empty field, so only the hint appears. Any
      // edited text is placed into the field itself.
      if (!Objects.equals(listItem, getModel())) {
        editText.setText(getModel().text);
      } else {
        editText.setText("");
      }
    }

  }

  private final class CoverBinder extends RecyclerPresenter<MVEssayItem> {

    @Override
    protected void onBind(MVEssayItem model, RecyclerFragmentHost host) {
      super.onBind(model, host);
      if (isHorizontal()) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.width = ITEM_WIDTH;
        // Keeps the template's aspect ratio: for a 1280x720 template and a 1000px item width, the
        // height is 1000*720/1280 = 562.
        params.height = (int) ((float) params.width * template.height / template.width);
        getView().setLayoutParams(params);
      } else {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView().getLayoutParams();
        params.height = ITEM_HEIGHT;
        // For a 720x1280 template and a 160dp height of 480px, the width is 480*720/1280 = 270.
        params.width = (int) ((float) params.height * template.width / template.height);
        getView().setLayoutParams(params);
      }

      // Preview files are numbered from 1, so position 0 loads preview 1. When no file exists, the
      // image view keeps what it showed before.
      File textPreviewFile = MvTemplateFiles.textPreviewFile(template, getPosition() + 1);
      if (textPreviewFile.exists()) {
        ((KwaiImageView) getView()).bindFile(textPreviewFile, 0, 0);
      }
    }
  }

  private boolean isHorizontal() {
    // The float cast keeps the fraction; integer division would turn 1280/720 into 1.
    return template.width / (float) template.height > 1;
  }
}
