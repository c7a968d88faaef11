/*
 * Shows a font's cover image in a list row only while the font is neither built in nor downloaded.
 * Once the image loads, the cover view is resized from the image's own pixel dimensions, so each
 * cover keeps its aspect ratio.
 */
package com.dalrario.kwik.sticker.text.edit.font.presenter;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.app.fragment.recycler.base.host.RecyclerFragmentHost;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerPresenter;
import com.dalrario.kwik.sticker.R;
import com.dalrario.kwik.sticker.text.util.FontFileUtils;
import com.dalrario.kwik.sticker.text.edit.font.model.TextFontItem;
import com.dalrario.util.DimenUtils;

public class FontCoverPresenter extends RecyclerPresenter<TextFontItem> {

  private SimpleDraweeView coverView;

  @Override
  protected void onCreate() {
    super.onCreate();
    coverView = (SimpleDraweeView) findViewById(R.id.cover);
  }

  @Override
  protected void onBind(final TextFontItem model, RecyclerFragmentHost host) {
    super.onBind(model, host);
    // A built-in or already downloaded font hides the cover, and FontNamePresenter then shows a
    // sample written in that font instead.
    if (FontFileUtils.isBuiltIn(model.font.uri)) {
      coverView.setVisibility(View.GONE);
    } else if (FontFileUtils.getFontFile(model.font.uri).exists()) {
      coverView.setVisibility(View.GONE);
    } else {
      coverView.setVisibility(View.VISIBLE);
      // Passing the old controller lets Fresco reuse it when a recycled row is rebound.
      AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
          .setUri(Uri.parse(model.font.cover))
          .setOldController(coverView.getController())
          .setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
              ViewGroup.LayoutParams params = coverView.getLayoutParams();
              // Sizes the view to a third of the image's pixel size, read as dp. A 300 by 90 image
              // gives 100 by 30 dp, and because the division truncates first, a width of 301 also
              // gives 100.
              int width = DimenUtils.dpToPx(imageInfo.getWidth() / 3);
              int height = DimenUtils.dpToPx(imageInfo.getHeight() / 3);
              // Requests a new layout only when the size has actually changed.
              if (width != params.width || height != params.height) {
                params.width = width;
                params.height = height;
                coverView.requestLayout();
              }
            }
          })
          .build();
      coverView.setController(controller);
    }
  }
}
