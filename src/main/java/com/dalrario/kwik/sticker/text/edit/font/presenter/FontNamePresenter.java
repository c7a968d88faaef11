/*
 * Previews an available font in a list row by drawing a fixed string resource in that typeface at
 * the font's size. A font that is neither built in nor downloaded hides the row's text.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.util.FontFileUtils;
import com.dalrario.kwik.sticker.text.font.FontLoader;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontItem;
import com.dalrario.kwik.util.ResourceUtils;

public class FontNamePresenter extends RecyclerPresenter<TextFontItem> {

  private TextView nameView;

  @Override
  protected void onCreate() {
    super.onCreate();
    nameView = (TextView) getView();
  }

  @Override
  protected void onBind(TextFontItem model, RecyclerFragmentHost host) {
    super.onBind(model, host);
    final String uri = model.font.uri;
    // Uses the same availability test as the other font presenters.
    if (FontFileUtils.isBuiltIn(uri) || FontFileUtils.getFontFile(uri).exists()) {
      nameView.setVisibility(View.VISIBLE);
      nameView.setTypeface(FontLoader.loadTypeface(model.font.name, FontFileUtils.getFontPath(uri)));
      nameView.setText(ResourceUtils.getString(R.string.kwai_go_app_name));
      // The one-argument setTextSize reads the value as sp.
      nameView.setTextSize(model.font.size);
    } else {
      nameView.setVisibility(View.GONE);
    }
  }
}
