/*
 * Stores a publish session as a draft on disk and reads it back, using files located by DraftPaths
 * under the draftId key. saveDraft runs four write steps in a fixed order. loadPublishInfo first
 * clears the draft's cache, publish-media and temp directories and restores poster media, then
 * parses the saved JSON with the same Gson setup used to write it.
 */
package com.dalrario.kwik.publish.draft;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.kwik.app.activity.router.Router;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.draft.model.Draft;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.publish.presenter.model.PublishParams;
import com.dalrario.kwik.util.json.GsonAdapter;
import com.dalrario.util.BitmapUtils;
import com.dalrario.util.file.FileUtils;

import java.io.IOException;
import java.util.Arrays;

public final class PublishDraftHelper {
  /**
   * The draft under key draftId is written in this order: asset mapping, cover image and Draft
   * record, serialized PublishParams, and last the removal of the mv or move project file.
   */
  public static void saveDraft(Bitmap bitmap, PublishParams publishParams, String draftId) throws IOException {
    // An IOException from the cover or JSON step ends the sequence, so the later steps, including
    // the project-file deletion, are skipped.
    saveDraftAssets(publishParams, draftId);
    saveCoverImage(publishParams, bitmap, draftId);
    writeDraftJson(publishParams, draftId);
    cleanupUnusedFiles(publishParams, draftId);
  }

  // Deletes the project file of mv and move drafts when their editor route is available.
  private static void cleanupUnusedFiles(PublishParams publishParams, String draftId) {
    boolean isMove = true;
    boolean shouldDelete = false;
    // editSource must equal "mv" or "move" exactly, and passThroughParams must be non-null. The
    // file is deleted only when the matching editor route can be handled and the project file
    // exists.
    boolean isMv = android.text.TextUtils.equals(publishParams.passThroughParams.editSource, "mv")
        && Router.canHandle(AppContext.get(), "ks://mv/edit")
        && DraftPaths.getProjectFile(draftId).exists();
    if (!android.text.TextUtils.equals(publishParams.passThroughParams.editSource, "move")
        || !Router.canHandle(AppContext.get(), "ks://move/image")
        || !DraftPaths.getProjectFile(draftId).exists()) {
      isMove = false;
    }
    if (isMv || isMove) {
      shouldDelete = true;
    }
    if (shouldDelete) {
      FileUtils.deleteFile(DraftPaths.getProjectFile(draftId));
    }
  }

  private static void deleteDraftCache(String draftId) {
    // Runs at the start of every load, so these three directories never carry over from an earlier
    // session of the same draft.
    FileUtils.delete(DraftPaths.getCacheDir(draftId));
    FileUtils.delete(DraftPaths.getPublishMediasDir(draftId));
    FileUtils.delete(DraftPaths.getTempDir(draftId));
  }

  private static Gson createGson() {
    // Used for both writing and reading publish info, so the registered GsonAdapter types
    // serialize the same way in both directions.
    return JsonHelper.GSON.newBuilder().registerTypeAdapterFactory(new GsonAdapter()).create();
  }

  public static PublishParams loadPublishInfo(String draftId) throws IOException {
    deleteDraftCache(draftId);
    // A poster's files (the layers its editor drops once the draft is kept) come back from the
    // draft's copies.
    DraftManager.restoreMedias(DraftPaths.getPosterMappingFile(draftId));
    String json = FileUtils.readString(DraftPaths.getPublishInfoFile(draftId));
    // Empty or null text gives a fresh PublishParams instead of null.
    return TextUtils.isEmpty(json) ? new PublishParams() : createGson().fromJson(json, PublishParams.class);
  }

  private static void saveCoverImage(PublishParams publishParams, Bitmap bitmap, String draftId) throws IOException {
    // Written at quality 80. The Draft record saved next holds only the id and encodeMediaType;
    // the full parameters go to a separate file.
    BitmapUtils.saveToFile(bitmap, DraftPaths.getCoverFile(draftId).getAbsolutePath(), 80);
    Draft draft = new Draft(draftId, publishParams.encodeMediaType);
    FileUtils.writeString(DraftPaths.getInfoFile(draftId), JsonHelper.GSON.toJson(draft));
  }

  private static void saveDraftAssets(PublishParams publishParams, String draftId) {
    // Only the single filePath is mapped into the publish-media directory, and nothing is mapped
    // when it is empty.
    if (!TextUtils.isEmpty(publishParams.filePath)) {
      DraftManager.saveMappings(DraftPaths.getPublishMappingFile(draftId), DraftPaths.getPublishMediasDir(draftId),
          Arrays.asList(new String[]{publishParams.filePath}));
    }
  }

  private static void writeDraftJson(PublishParams publishParams, String draftId) throws IOException {
    FileUtils.writeString(DraftPaths.getPublishInfoFile(draftId), createGson().toJson(publishParams));
  }
}
