/*
 * Acts as an editor-SDK external filter that renders an MV template for each frame and blends it
 * with the source frame, then draws a music-reactive effect and an optional overlay on top. init
 * opens the template export, loads its JSON config, builds the blend and texture draw helpers,
 * reports replaceable assets through protected hooks on the UI thread, and starts feeding PCM
 * audio to the music effect. filterOriginalFrame depends on init having set export and
 * assetsManager; without them it posts an error and passes the frame through. releaseFilter frees
 * the native and GL objects and detaches the PCM listener. Subclasses react by overriding the
 * three empty hooks.
 */
package com.dalrario.kwik.mvedit.filter;

import android.opengl.GLES20;

import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.musiceffect.MusicEffectRenderer;
import com.dalrario.kwik.mvedit.media.MvTemplateFiles;
import com.dalrario.kwik.mvedit.model.MvConfig;
import com.dalrario.kwik.mvedit.overlay.TextureFilter;
import com.dalrario.kwik.mvedit.presenter.state.EditState;
import com.dalrario.kwik.util.AudioUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.FilePatterns;
import com.dalrario.util.ThreadUtils;
import com.dalrario.util.file.FileUtils;
import com.kwai.FaceMagic.nativePort.FMAEAssetsManager;
import com.kwai.FaceMagic.nativePort.FMAEBlendMode;
import com.kwai.FaceMagic.nativePort.FMAEExport;
import com.kwai.avee.facemagic.AveePreset;
import com.kwai.video.clipkit.ClipAudioPlayer;
import com.kwai.video.editorsdk2.ExternalAnimatedSubAssetData;
import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterInitParams;
import com.kwai.video.editorsdk2.ExternalFilterReleaseParams;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.ExternalFilterRequestListenerV2;
import com.kwai.video.editorsdk2.ExternalFilterResult;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.wysaid.a.g;
import org.wysaid.a.h;

public class MvEditFilter extends ExternalFilterRequestListenerV2 {
   private FMAEExport export;
   private FMAEAssetsManager assetsManager;
   private h blendFilter;
   private g textureFilter;
   private EditState editConfig;
   private MusicEffectRenderer musicEffect;
   private MvConfig mvConfig;
   private MediaEditor mediaEditor;
   private ClipAudioPlayer clipPlayer;
   /**
    * Holds the last replaceable asset list seen by init and is compared only by size; for example
    * 0 stored and 3 found on the first init fires onAssetsChanged, while a later init finding 3
    * again does not.
    */
   private final List<FMAEAssetsManager.FMAEAssets> assets = new ArrayList();
   /**
    * Kept in a field so releaseFilter removes the same instance it registered; forwards each PCM
    * chunk from the media editor's player into the music effect.
    */
   private final MediaEditor.PlayerListener pcmListener = new MediaEditor.PlayerListener() {
      @Override
      public void onUpdatePCMData(byte[] data, double pts, double duration) {
         super.onUpdatePCMData(data, pts, duration);
         MvEditFilter.this.feedPcm(data, pts);
      }
   };
   /**
    * Null when built with the two-argument constructor, and then no overlay is drawn.
    */
   private TextureFilter overlayFilter;

   public MvEditFilter(MediaEditor mediaEditor, EditState editConfig, TextureFilter overlayFilter) {
      this.editConfig = editConfig;
      this.overlayFilter = overlayFilter;
      this.mediaEditor = mediaEditor;
      this.musicEffect = new MusicEffectRenderer();
   }

   public MvEditFilter(MediaEditor mediaEditor, EditState editConfig) {
      this(mediaEditor, editConfig, (TextureFilter)null);
   }

   /**
    * Keeps the assets whose replaceable flag is set, in the manager's order; a null or empty asset
    * list yields a new empty list, never null.
    */
   private static List<FMAEAssetsManager.FMAEAssets> filterReplaceableAssets(FMAEAssetsManager manager) {
      List allAssets = manager.assets();
      ArrayList replaceable = new ArrayList();
      if (CollectionUtils.isEmpty(allAssets)) {
         return replaceable;
      } else {
         Iterator iterator = allAssets.iterator();

         while(iterator.hasNext()) {
            FMAEAssetsManager.FMAEAssets asset = (FMAEAssetsManager.FMAEAssets)iterator.next();
            if (asset.replaceable) {
               replaceable.add(asset);
            }
         }

         return replaceable;
      }
   }

   @Override
   public final void init(ExternalFilterInitParams params) {
      super.init(params);
      File templateDir = MvTemplateFiles.templateDir(this.editConfig.template);
      File configFile = MvTemplateFiles.configFile(this.editConfig.template);
      this.export = FMAEExport.create(templateDir.getAbsolutePath(), configFile.getAbsolutePath(), FMAEExport.DecryptKey.None);
      // A null export means the template could not be opened; the error hook is posted, the
      // remaining fields stay unset, and frames later pass through untouched.
      if (this.export == null) {
         ThreadUtils.runOnUiThread(() -> {
            onInitError(new Exception("AeExport == null when filterProcessedFrame"));
         });
      } else {
         this.ensureConfigLoaded();
         if (this.mvConfig != null && this.mvConfig.blendInfo != null) {
            // blendMode is used as an ordinal into FMAEBlendMode, so a value outside zero to the
            // mode count minus one throws here.
            this.blendFilter = h.a(FMAEBlendMode.values()[this.mvConfig.blendInfo.blendMode].toCGEBlendMode());
            this.blendFilter.b(1.0F, -1.0F);
            this.textureFilter = g.a();
            this.assetsManager = this.export.assetsManager();
            // A null manager makes filterOriginalFrame take its error path later; a manager with a
            // null asset list still renders but fires neither hook.
            if (this.assetsManager != null && this.assetsManager.assets() != null) {
               List replaceableAssets = filterReplaceableAssets(this.assetsManager);
               // Both hooks are posted rather than called, so they run on the UI thread after init
               // may have returned, the change hook first.
               if (replaceableAssets.size() != this.assets.size()) {
                  this.assets.clear();
                  this.assets.addAll(replaceableAssets);
                  ThreadUtils.runOnUiThread(() -> {
                     onAssetsChanged(this.assetsManager, this.export, replaceableAssets);
                  });
               }

               ThreadUtils.runOnUiThread(() -> {
                  onAssetsLoaded(this.assetsManager, this.export, replaceableAssets);
               });
            }

            // Audio capture and music playback start only when the export, config and blend info
            // all exist.
            this.startPcmCapture();
            this.playMusic();
         } else {
            ThreadUtils.runOnUiThread(() -> {
               onInitError(new Exception("MVConfig == null when filterProcessedFrame"));
            });
         }
      }
   }

   @Override
   public ExternalFilterResult filterOriginalFrame(ExternalFilterRequest request) {
      if (this.export != null && this.assetsManager != null) {
         this.ensureConfigLoaded();
         if (this.mvConfig == null || this.mvConfig.blendInfo == null) {
            ThreadUtils.runOnUiThread(() -> {
               onInitError(new Exception("MVConfig == null when filterProcessedFrame"));
            });
            return super.filterOriginalFrame(request);
         }

         // Only the first frame data entry is used, so the request must carry at least one.
         ExternalFilterFrameData frameData = request.getFrameData().get(0);
         List subAssets = request.getAnimatedSubAssetData();

         int index;
         // Each animated sub-asset's texture is swapped into the template by its external id
         // before the template is advanced and rendered, so the render uses this frame's textures.
         for(index = 0; index < subAssets.size(); ++index) {
            ExternalAnimatedSubAssetData subAsset = (ExternalAnimatedSubAssetData)subAssets.get(index);
            this.assetsManager.replaceTextureWithId(subAsset.getExternalAssetId(), subAsset.getTexture());
         }

         this.export.updateTo((float)request.getRenderPos());
         this.export.render();
         int resultTexture = this.export.getResult();
         // Binds the request's target framebuffer and sizes the viewport to the first input
         // texture, so the blend and every later draw land in the output at full frame size.
         GLES20.glBindFramebuffer(36160, request.getTargetFbo());
         GLES20.glViewport(0, 0, request.getFrameData().get(0).getTextureWidth(), request.getFrameData().get(0).getTextureHeight());
         // The configured layer order decides which texture is the first blend input
         if (this.mvConfig.blendInfo.layerOrder < 0) {
            this.blendFilter.b(1.0F, 1.0F);
            this.blendFilter.b(frameData.getTexture());
            this.blendFilter.a(1.0F, -1.0F);
            this.blendFilter.a(resultTexture);
         } else {
            this.blendFilter.b(1.0F, -1.0F);
            this.blendFilter.b(resultTexture);
            this.blendFilter.a(1.0F, 1.0F);
            this.blendFilter.a(frameData.getTexture());
         }

         // A null music effect gives a null preset type, which prepare receives unchanged.
         AveePreset.AveePresetType presetType = this.editConfig.musicEffect != null ? this.editConfig.musicEffect.presetType : null;
         int textureWidth = request.getFrameData().get(0).getTextureWidth();
         int textureHeight = request.getFrameData().get(0).getTextureHeight();
         int targetFbo = request.getTargetFbo();
         double originalPts = request.getFrameData().get(0).getTextureOriginalPts();
         // clipPlayer exists only when no media editor was given; syncing it to the frame's
         // original timestamp keeps its audio in step with the picture.
         if (this.clipPlayer != null) {
            this.clipPlayer.syncTo(originalPts);
         }

         String mediaPath = this.resolveMediaPath();
         // The media path, preset and size are passed on every frame; render then draws into the
         // same target framebuffer with the shared texture helper.
         this.musicEffect.prepare(mediaPath, presetType, textureWidth, textureHeight);
         this.musicEffect.render(this.textureFilter, textureWidth, textureHeight, targetFbo, originalPts);
         if (this.overlayFilter != null) {
            int overlayTexture = this.overlayFilter.processFrame(request);
            // A texture id of zero or below means no overlay this frame. The texture is deleted
            // right after the draw, so this method owns the one processFrame returns each time.
            if (overlayTexture > 0) {
               // The capability turned on here is turned off again after the single overlay draw
               // so it does not affect later draws.
               GLES20.glEnable(3042);
               GLES20.glBlendFunc(1, 771);
               this.textureFilter.a(overlayTexture);
               GLES20.glDisable(3042);
               GLES20.glDeleteTextures(1, new int[]{overlayTexture}, 0);
            }
         }

         // All drawing went into the target framebuffer; the base class result is returned as is.
         return super.filterOriginalFrame(request);
      } else {
         ThreadUtils.runOnUiThread(() -> {
            onInitError(new Exception("AeExport == null when filterProcessedFrame"));
         });
         return super.filterOriginalFrame(request);
      }
   }

   @Override
   public final void releaseFilter(ExternalFilterReleaseParams params) {
      super.releaseFilter(params);
      // export is nulled so a frame arriving after release takes the error path instead of
      // touching a freed export.
      if (this.export != null) {
         this.export.release();
         this.export = null;
      }

      if (this.blendFilter != null) {
         this.blendFilter.b();
      }

      if (this.textureFilter != null) {
         this.textureFilter.b();
      }

      if (this.musicEffect != null) {
         this.musicEffect.release();
      }

      if (this.clipPlayer != null) {
         this.clipPlayer.release();
      }

      // Removing the listener stops PCM from reaching the released music effect.
      if (this.mediaEditor != null) {
         this.mediaEditor.removePlayerListener(this.pcmListener);
      }

   }

   /**
    * Loads the config lazily, once; after an IOException mvConfig stays null and the next call
    * reads the file again, while unchecked parse exceptions from Gson are not caught here.
    */
   private void ensureConfigLoaded() {
      if (this.mvConfig == null) {
         try {
            File configFile = MvTemplateFiles.configFile(this.editConfig.template);
            String json = FileUtils.readString(new File(configFile.getAbsolutePath()));
            this.mvConfig = JsonHelper.GSON.fromJson(json, MvConfig.class);
         } catch (IOException e) {
            ErrorReporter.report(e);
         }
      }

   }

   /**
    * Returns an audio source only when the music effect asks for media audio and at least one
    * media is picked; the first media's path is used directly if it matches the audio pattern,
    * otherwise it goes through AudioUtils.getAudioPath. All other cases return null.
    */
   private String resolveMediaPath() {
      if (this.editConfig.musicEffect != null && this.editConfig.musicEffect.useMediaAudio) {
         if (CollectionUtils.isEmpty(this.editConfig.pickedMedias)) {
            return null;
         } else {
            PickedMedia media = this.editConfig.pickedMedias.get(0);
            return FilePatterns.audioFilePattern().matcher(media.path).find() ? media.path : AudioUtils.getAudioPath(media.path);
         }
      } else {
         return null;
      }
   }

   /**
    * PCM comes from the media editor's player when one was given, else from a ClipAudioPlayer over
    * the project. A failure is reported and swallowed; clipPlayer stays null only if its
    * construction failed, and a null player is skipped when frames sync.
    */
   private void startPcmCapture() {
      if (this.mediaEditor != null) {
         this.mediaEditor.addPlayerListener(this.pcmListener);
      } else {
         try {
            this.clipPlayer = new ClipAudioPlayer(this.editConfig.project, (byteBuffer, pts) -> {
               this.onPcmBuffer(byteBuffer, pts);
            }, 30, true);
            this.clipPlayer.start();
         } catch (Throwable e) {
            ErrorReporter.report(e);
         }
      }

   }

   /**
    * array() requires an array-backed buffer, and the whole backing array is forwarded.
    */
   private void onPcmBuffer(ByteBuffer buffer, double pts) {
      this.feedPcm(buffer.array(), pts);
   }

   private void feedPcm(byte[] data, double pts) {
      if (this.musicEffect != null) {
         this.musicEffect.feedPcm(data, pts);
      }

   }

   /**
    * init calls this once, right after PCM capture starts.
    */
   public void playMusic() {
      if (this.musicEffect != null) {
         this.musicEffect.play();
      }

   }

   /**
    * Posted to the UI thread on each init that finds a manager with an asset list, carrying only
    * the replaceable assets.
    */
   protected void onAssetsLoaded(FMAEAssetsManager manager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> assets) {
   }

   /**
    * Posted to the UI thread when the export, assets manager or config is missing, either in init
    * or on a frame, so it can repeat once per frame.
    */
   protected void onInitError(Throwable error) {
   }

   /**
    * Posted just before onAssetsLoaded, and only when the replaceable count differs from the
    * stored list.
    */
   protected void onAssetsChanged(FMAEAssetsManager manager, FMAEExport export, List<FMAEAssetsManager.FMAEAssets> assets) {
   }
}
