/*
 * Shows download progress on the selected font's row. Each presenter registers one listener with
 * the shared StickerDownloader. Every callback reads the currently bound model, so a recycled row
 * reports on whatever font it shows now. The listener drives the progress bar, and when the
 * download completes it rebinds the row and applies the font through FontPanelController.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.design.drawable.progress.LoadingProgressDrawable;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.StickerDownloader;
import com.dalrario.kwik.sticker.text.util.FontFileUtils;
import com.dalrario.kwik.sticker.text.edit.font.FontPanelController;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontItem;

public class FontLoadingPresenter extends RecyclerPresenter<TextFontItem> {

  ProgressBar progressBar;

  private StickerDownloader.DownloadListener progressListener = new StickerDownloader.DownloadListener() {
    @Override
    public String getUri() {
      TextFontItem item = getModel();
      return item == null ? null : item.font.uri;
    }

    @Override
    public void onProgress(float progress) {
      TextFontItem item = getModel();
      if (item != null && item.selected) {
        progressBar.setVisibility(View.VISIBLE);
        // Scales the fraction by the bar's maximum and truncates; with a maximum of 100, a
        // progress of 0.375 sets 37.
        progressBar.setProgress((int) (progressBar.getMax() * progress));
      }
    }

    @Override
    public void onCompleted() {
      RecyclerView.Adapter adapter = getCallerContext().getFragment().getRecyclerView().getAdapter();
      TextFontItem item = getModel();
      if (item != null && item.selected) {
        // Rebinding the row lets every presenter see the downloaded file, which hides this bar and
        // the cover and shows the name preview.
        adapter.notifyItemChanged(getPosition());
        ((FontPanelController) getCallerContext().getFragment()).onFontSelected(item.font);
      }
    }

    @Override
    public void onFailed() {
      TextFontItem item = getModel();
      if (item != null && item.selected) {
        progressBar.setVisibility(View.GONE);
      }
    }
  };

  @Override
  protected void onCreate() {
    super.onCreate();
    progressBar = (ProgressBar) findViewById(R.id.loading);
  }

  @Override
  protected void onBind(TextFontItem model, RecyclerFragmentHost host) {
    super.onBind(model, host);
    // Set up only when isBound() is false; onDestroy removes this same listener.
    if (!isBound()) {
      StickerDownloader.getInstance().addListener(progressListener);
      progressBar.setProgressDrawable(new LoadingProgressDrawable());
    }

    // Hides the bar unless the row is selected and its font still needs downloading. In that case
    // the visibility is left for onProgress and onFailed to set.
    if (!model.selected) {
      progressBar.setVisibility(View.GONE);
    } else if (FontFileUtils.isBuiltIn(model.font.uri)) {
      progressBar.setVisibility(View.GONE);
    } else if (FontFileUtils.getFontFile(model.font.uri).exists()) {
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    StickerDownloader.getInstance().removeListener(progressListener);
  }
}
