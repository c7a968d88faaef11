/*
 * Saves a PosterModel as a draft and reads it back. Saving copies the referenced media through
 * DraftManager, which records original-to-draft path mappings, and then writes the model as JSON.
 * Loading parses that JSON and the mapping file and points node paths at the draft copies. Neither
 * public method throws: failures are reported, saving stops, and loading returns null.
 */
package com.dalrario.kwik.poster.render;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dalrario.kwik.ErrorReporter;
import com.dalrario.kwik.draft.model.DraftMediaMapping;
import com.dalrario.kwik.draft.storage.DraftManager;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.model.MusicInfo;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.presenter.model.PosterModel;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DraftUtils {

    public static void saveDraft(PosterModel model, String draftId) {
        try {
            // Files are saved before the JSON, so if copying throws, this call writes no info
            // file.
            saveDraftFiles(model, draftId);
            saveDraftInfo(model, draftId);
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }
    }

    private static void saveDraftInfo(PosterModel model, String draftId) throws IOException {
        FileUtils.writeString(DraftPaths.getPosterInfoFile(draftId), JsonHelper.GSON.toJson(model));
    }

    /**
     * Collects the music file, each node's local path and the poster background file. Node paths
     * are URIs reduced to their path part, which is the same key that loadDraft later looks up.
     */
    private static void saveDraftFiles(PosterModel model, String draftId) {
        List<String> files = new ArrayList<>();

        MusicInfo musicInfo = model.musicInfo;
        if (musicInfo != null && !TextUtils.isEmpty(musicInfo.musicPath)) {
            files.add(musicInfo.musicPath);
        }

        PosterItem poster = model.poster;
        if (poster != null && poster.layoutInfo != null && poster.layoutInfo.nodes != null) {
            for (PosterNode node : poster.layoutInfo.nodes) {
                String path = node.path;
                if (TextUtils.isEmpty(path)) {
                    continue;
                }

                files.add(Uri.parse(path).getPath());
            }

            // The background file is added whenever the poster has a node list, even if no node
            // had a path.
            files.add(PosterFiles.getBackgroundFile(poster).getAbsolutePath());
        }

        DraftManager.saveMappings(
                DraftPaths.getPosterMappingFile(draftId),
                DraftPaths.getPosterMediasDir(draftId),
                files
        );
    }

    public static PosterModel loadDraft(String draftId) {
        try {
            String posterJson = FileUtils.readString(DraftPaths.getPosterInfoFile(draftId));
            PosterModel model = JsonHelper.GSON.fromJson(posterJson, PosterModel.class);

            String pathJson = FileUtils.readString(DraftPaths.getPosterMappingFile(draftId));
            // When two entries share an original path, the later one overwrites the earlier in the
            // map.
            List<DraftMediaMapping> pathList = JsonHelper.GSON.fromJson(pathJson, new TypeToken<List<DraftMediaMapping>>() {}.getType());
            Map<String, String> pathMap = new HashMap<>();

            if (!CollectionUtils.isEmpty(pathList)) {
                for (DraftMediaMapping item : pathList) {
                    pathMap.put(item.originPath, item.draftPath);
                }
            }

            PosterItem poster = model.poster;
            if (poster != null && poster.layoutInfo != null && poster.layoutInfo.nodes != null) {
                for (PosterNode node : poster.layoutInfo.nodes) {
                    // Only nodes of type 0 and 3 get their paths remapped to the draft copies
                    if ((node.type != 0 && node.type != 3) || TextUtils.isEmpty(node.path)) {
                        continue;
                    }

                    String path = pathMap.get(Uri.parse(node.path).getPath());
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }

                    node.path = Uri.fromFile(new File(path)).toString();
                }
            }

            return model;
        } catch (Throwable e) {
            ErrorReporter.report(e);
        }

        // Reached only when reading or parsing threw, so callers get null.
        return null;
    }
}
