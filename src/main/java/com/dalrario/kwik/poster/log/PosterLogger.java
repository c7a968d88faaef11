/*
 * Sends click analytics for the poster editor, and every report goes out twice: once through
 * ClickLogBuilder with page 30224 and type 4, and once to Kanas. reportNextClick summarizes the
 * poster's layout nodes into a PosterRequest and serializes it to JSON with Gson. The other
 * methods send only an action name, sometimes with a small LogBuilder parameter string. All
 * members are static.
 */
package com.dalrario.kwik.poster.log;

import android.text.TextUtils;

import com.dalrario.kwik.log.LogBuilder;
import com.dalrario.kwik.log.event.builder.ClickLogBuilder;
import com.dalrario.kwik.json.JsonHelper;
import com.dalrario.kwik.poster.model.PosterItem;
import com.dalrario.kwik.poster.model.PosterNode;
import com.dalrario.kwik.poster.render.PosterTextRotator;
import com.kuaishou.proto.log.client.event.nano.ClientEvents;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.EventBuilder;

import java.util.ArrayList;
import java.util.List;

public final class PosterLogger {
    public static void reportNextClick(PosterItem posterItem, String musicId) {
        // posterId and musicId are always set; the three id lists stay null when layoutInfo is
        // null.
        PosterRequest posterRequest = new PosterRequest();
        posterRequest.posterId = posterItem.id;
        posterRequest.musicId = musicId;
        if (posterItem.layoutInfo != null) {
            List<PosterNode> poems = posterItem.layoutInfo.nodes;
            List<String> textIds = new ArrayList<>();
            List<String> gifIds = new ArrayList<>();
            List<String> imageIds = new ArrayList<>();
            // Node types: 4 text, 3 gif, 0 image
            for (PosterNode node : poems) {
                if (node.type == 4) {
                    // A text node is recorded only when the text currently shown equals the node's
                    // own text, so a node whose displayed text differs adds nothing.
                    String text = PosterTextRotator.currentText(posterItem.id, node);
                    if (TextUtils.equals(text, node.text)) {
                        textIds.add(text);
                    }
                } else if (node.type == 3) {
                    // Gif sticker ids are added as they are, even when empty or null.
                    gifIds.add(node.stickerId);
                } else if (node.type == 0 && !TextUtils.isEmpty(node.stickerId)) {
                    imageIds.add(node.stickerId);
                } else {
                    // Image nodes with an empty stickerId and all other node types land here. Only
                    // the first type-0 node with layoutType 4 sets the background; for example,
                    // with two such nodes, the second path is ignored because background is
                    // already non-empty.
                    if (TextUtils.isEmpty(posterRequest.background) && node.type == 0 && node.layoutParams.layoutType == 4) {
                        posterRequest.background = node.path;
                    }
                }
            }
            posterRequest.poems = textIds;
            posterRequest.gifIds = gifIds;
            posterRequest.imageIds = imageIds;
        }
        // The same JSON string is sent to both channels.
        String data = JsonHelper.GSON.toJson(posterRequest);
        ClientEvents.ElementInfo clickEvent = new ClientEvents.ElementInfo();
        clickEvent.action = "CLICK_NEXT";
        clickEvent.params = data;
        // Page 30224 and type 4 are the same in every report in this class.
        ClickLogBuilder.newBuilder().setPage(30224)
                .setType(4)
                .eventPackage(clickEvent)
                .log();
        EventBuilder kanasEvent = EventBuilder.newBuilder()
                .params(data)
                .action("CLICK_NEXT")
                .build();
        Kanas.get().addEvent(kanasEvent);
    }

    public static void reportBackgroundChange(String background) {
        // The parameter string is built by LogBuilder with a single "source" key.
        String extra = LogBuilder.create().put("source", background).build().toString();
        ClickLogBuilder.newBuilder().setPage(30224)
                .setType(4)
                .setAction("CLICK_CHANGE_BACKGROUND")
                .setParams(extra)
                .log();
        EventBuilder kanasEvent = EventBuilder.newBuilder()
                .action("CLICK_CHANGE_BACKGROUND")
                .params(extra)
                .build();
        Kanas.get().addEvent(kanasEvent);
    }

    public static void reportQuotesClick() {
        reportClick("CLICK_CHANGE_QUOTES");
    }

    public static void reportTextStickerClick() {
        reportClick("CLICK_TEXT_STICKER");
    }

    public static void reportIconStickerClick() {
        reportClick("CLICK_ICON_STICKER");
    }

    public static void reportMusicClick() {
        reportClick("CLICK_MUSIC");
    }

    private static void reportClick(String event) {
        ClickLogBuilder.newBuilder().setPage(30224)
                .setType(4)
                .setAction(event)
                .log();
        // Kanas gets only the action name, with no parameters.
        Kanas.get().logAction(event);
    }

    public static void reportTypeClick(PosterNode node, String eventName) {
        // String concatenation uses the node's toString(), and a null node becomes the text "null"
        // instead of throwing.
        String params = LogBuilder.create().put("type", node + "").build().toString();
        ClickLogBuilder.newBuilder().setPage(30224)
                .setType(4)
                .setParams(params)
                .setAction(eventName)
                .log();
        Kanas.get().addEvent(EventBuilder.newBuilder().action(eventName).params(params).build());
    }
}
