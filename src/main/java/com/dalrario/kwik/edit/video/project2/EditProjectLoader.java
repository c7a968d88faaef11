package com.dalrario.kwik.edit.video.project2;

import com.dalrario.kwik.AppStorage;
import com.dalrario.kwik.edit.video.project.EditProject;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.sticker.StickerGsonAdapters;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Reads the edit project a draft saved (its video_edit/info.dat, as JSON). */
public final class EditProjectLoader {
  private static final Gson GSON = JsonHelper.GSON.newBuilder()
      .registerTypeAdapterFactory(StickerGsonAdapters.createActionTypeFactory())
      .registerTypeAdapterFactory(StickerGsonAdapters.createStickerTypeFactory())
      .create();

  private EditProjectLoader() {
  }

  /** Throws UncheckedIOException when the draft can't be read. */
  public static EditProject load(String draftId) {
    File file = new File(new File(new File(AppStorage.getDraftRootDir(), draftId), "video_edit"), "info.dat");
    try {
      return GSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), EditProject.class);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
