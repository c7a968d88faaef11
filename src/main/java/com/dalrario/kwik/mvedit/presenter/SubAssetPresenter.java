/*
 * Shows the template's elements in a horizontal list and turns each element's time ranges plus the
 * user's picked media into animated sub-assets of the editor project. A ShowEvent copies media
 * paths into the elements and refreshes the list. A ClearEvent, or a change made through the
 * adapter, rebuilds all sub-assets; an adapter change also rewinds playback to 0 and posts a
 * HideEvent. Each rebuild copies the finished sub-asset array into the state's
 * sourceAnimatedSubAssets and refreshes the player.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.graphics.RectF;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.mvedit.ElementAdapter;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.model.TemplateElement;
import com.dalrario.kwik.mvedit.presenter.context.EditContext;
import com.dalrario.kwik.mvedit.presenter.event.ClearEvent;
import com.dalrario.kwik.mvedit.presenter.event.HideEvent;
import com.dalrario.kwik.mvedit.presenter.event.ShowEvent;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.mvps.event.EventListener;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DimenUtils;
import com.dalrario.util.FilePatterns;
import com.dalrario.widget.decoration.SpacingItemDecoration;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.List;

public class SubAssetPresenter extends LyricsBasePresenter {
  private RecyclerView recyclerView;

  private static final int itemSpacing = DimenUtils.dpToPx(16.0f);

  @Override
  protected void bindViews() {
    super.bindViews();
    this.recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
  }

  @Override
  protected void onBind(EditState state, EditContext editContext) {
    super.onBind(state, editContext);

    this.recyclerView.setLayoutManager(new LinearLayoutManager(editContext.activity, LinearLayoutManager.HORIZONTAL, false));
    final ElementAdapter adapter = new ElementAdapter(state);
    adapter.setOnElementChangedListener(() -> restartPlayback());
    this.recyclerView.setAdapter(adapter);
    // Adds the spacing decoration only if none exists, so binding the same RecyclerView again does
    // not stack the 16dp gaps.
    if (this.recyclerView.getItemDecorationCount() == 0) {
      this.recyclerView.addItemDecoration(new SpacingItemDecoration(0, itemSpacing, itemSpacing));
    }

    editContext.eventBus.register(new EventListener<ShowEvent>() {
      @Override
      public void onEvent(ShowEvent e) {
        // Paths are synced before the list reaches the adapter so items show the currently picked
        // media.
        syncMediaPaths(getEditState().templateElements);
        adapter.setItems(getEditState().templateElements);

        adapter.notifyDataSetChanged();
      }
    });
    editContext.eventBus.register(new EventListener<ClearEvent>() {
      @Override
      public void onEvent(ClearEvent e) {
        buildAnimatedSubAssets();
      }
    });
  }

  /**
   * Returns early once unbound; otherwise rebuilds the sub-assets, then rewinds and posts
   * HideEvent.
   */
  private void restartPlayback() {
    if (isUnbound()) {
      return;
    }

    buildAnimatedSubAssets();

    getEditContext().mediaEditor.seekTo(0.0);
    getEditContext().eventBus.post(new HideEvent());
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();

    // Lets the adapter release its resources before it is detached from the list.
    if (this.recyclerView.getAdapter() instanceof RecyclerAdapter) {
      ((RecyclerAdapter) this.recyclerView.getAdapter()).onRelease();
    }
    this.recyclerView.setAdapter(null);
  }

  /**
   * Fills project.animatedSubAssets with one entry per time range, element by element, so elements
   * with 2 and 1 ranges fill slots 0 and 1, then 2. A new array sized by countSubAssets is made
   * only when the project has none; otherwise the existing array is reused and its leading slots
   * overwritten. Any exception is reported and the player is then not refreshed.
   */
  private void buildAnimatedSubAssets() {
    if (getEditState().project == null) {
      return;
    }

    try {
      EditorSdk2.VideoEditorProject project = getEditState().project;
      final int sizeOfAll = countSubAssets();
      if (CollectionUtils.isEmpty(project.animatedSubAssets)) {
        project.animatedSubAssets = new EditorSdk2.AnimatedSubAsset[sizeOfAll];
      }

      List<TemplateElement> elements = getEditState().templateElements;
      syncMediaPaths(elements);

      int index = 0;
      for (int i = 0; i < elements.size(); i++) {
        TemplateElement element = elements.get(i);

        // Media is chosen by element index modulo the number of picked medias, so with 2 medias
        // the element at index 2 reuses media 0.
        PickedMedia media = getEditState().pickedMedias.get(i % getEditState().pickedMedias.size());
        if (CollectionUtils.isEmpty(element.timeRanges)) {
          continue;
        }

        // 这一步是通过openAnimatedSubAsset打开资源 然后循环将保存的样式设置过去
        for (int j = 0; j < element.timeRanges.size(); j++) {
          // Each time range opens its own asset, so one media can appear several times with
          // different ranges.
          project.animatedSubAssets[index] = EditorSdk2Utils.openAnimatedSubAsset(media.path);
          project.animatedSubAssets[index].renderType = 1;
          // A range is stored as {start, end} and converted to start plus length, e.g. {1000,
          // 3000} gives start 1000 and duration 2000.
          project.animatedSubAssets[index].displayRange =
              EditorSdk2Utils.createTimeRange(element.timeRanges.get(j)[0], element.timeRanges.get(j)[1] - element.timeRanges.get(j)[0]);
          project.animatedSubAssets[index].externalAssetId = element.assetId;
          // The id comes from the path's hash, so every asset opened from the same media gets the
          // same dataId.
          project.animatedSubAssets[index].dataId = media.path.hashCode();
          project.animatedSubAssets[index].fileType =
              FilePatterns.typePattern().matcher(media.path).find() ? 1 : 2;

          // 确定裁剪选项
          try {
            // cropInfo holds fractions of the asset size. With width 1000, left 0.1 and right 0.5:
            // cropWidth is 400 and positionX is 1000 * 0.4 / 400 / 2 + 0.5 = 1.0, stored as 100.
            // Scale is the smaller of the width and height ratios. Any failure here, such as media
            // without crop info, is reported and the asset is left without crop options.
            RectF cropInfo = media.cropInfo;
            float subAssetWidth = EditorSdk2Utils.getAnimatedSubAssetWidth(project.animatedSubAssets[index]);
            float subAssetHeight = EditorSdk2Utils.getAnimatedSubAssetHeight(project.animatedSubAssets[index]);
            float cropWidth = subAssetWidth * cropInfo.width();
            float cropHeight = subAssetHeight * cropInfo.height();

            float positionX = (subAssetWidth * (1 - cropInfo.right - cropInfo.left) / cropWidth / 2) + 0.5f;
            float positionY = (subAssetHeight * (1 - cropInfo.bottom - cropInfo.top) / cropHeight / 2) + 0.5f;
            float scale = Math.min(subAssetWidth / cropWidth, subAssetHeight / cropHeight);

            EditorSdk2.AssetTransform assetTransform = EditorSdk2Utils.createIdentityTransform();
            assetTransform.positionX = positionX * 100.0;
            assetTransform.positionY = positionY * 100.0;
            assetTransform.scaleX = scale * 100.0;
            assetTransform.scaleY = scale * 100.0;
            assetTransform.rotate = 0;
            project.animatedSubAssets[index].cropOptions = new EditorSdk2.CropOptions();
            project.animatedSubAssets[index].cropOptions.transform = assetTransform;
            project.animatedSubAssets[index].cropOptions.width = (int) (cropWidth * scale);
            project.animatedSubAssets[index].cropOptions.height = (int) (cropHeight * scale);
          } catch (Throwable e) {
            ErrorReporter.report(e);
          }

          // Sizes are read again after the crop step, outside its try, for the key frame below.
          double subAssetWidth = EditorSdk2Utils.getAnimatedSubAssetWidth(project.animatedSubAssets[index]);
          double subAssetHeight = EditorSdk2Utils.getAnimatedSubAssetHeight(project.animatedSubAssets[index]);

          // 关键帧把资源缩放到元素的宽高
          EditorSdk2.SubAssetAnimationKeyFrame keyFrame = new EditorSdk2.SubAssetAnimationKeyFrame();
          keyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
          // Scales the asset to the element's size in percent, e.g. element width 540 over asset
          // width 1080 gives 50; the single key frame spans the whole range.
          keyFrame.assetTransformation.scaleX = element.width / subAssetWidth * 100.0;
          keyFrame.assetTransformation.scaleY = element.height / subAssetHeight * 100.0;
          keyFrame.duration = element.timeRanges.get(j)[1] - element.timeRanges.get(j)[0];
          project.animatedSubAssets[index].keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[1];
          project.animatedSubAssets[index].keyFrames[0] = keyFrame;

          // The index runs across all elements, so the slots are filled contiguously.
          index = index + 1;
        }
      }

      // The snapshot holds the same sub-asset objects as the project's first sizeOfAll slots in a
      // separate array.
      getEditState().sourceAnimatedSubAssets = new EditorSdk2.AnimatedSubAsset[sizeOfAll];
      System.arraycopy(project.animatedSubAssets, 0, getEditState().sourceAnimatedSubAssets, 0, sizeOfAll);

      refreshPlayer();
    } catch (Exception e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * Copies the path of picked media i into element i, once for each picked media.
   */
  private void syncMediaPaths(List<TemplateElement> elements) {
    for (int i = 0; i < getEditState().pickedMedias.size(); i++) {
      elements.get(i).mediaPath = getEditState().pickedMedias.get(i).path;
    }
  }

  /**
   * Total time ranges across all elements, which is the number of sub-asset slots a rebuild fills.
   */
  private int countSubAssets() {
    List<TemplateElement> elements = getEditState().templateElements;
    int sizeOfAll = 0;
    for (int i = 0; i < elements.size(); i++) {
      sizeOfAll += elements.get(i).timeRanges.size();
    }
    return sizeOfAll;
  }
}
