package com.dalrario.kwik.log;

import com.dalrario.kwik.log.realtime.RealShowCoverParamsBuilder;
import com.dalrario.kwik.model.Feed;

import java.util.List;

public final class RealShowHelper {
    /**
     * Dedupes by photo ID against the caller-owned batchId list, which is mutated here, so only
     * the first call for each ID per list is enqueued. feed.photo must be non-null.
     */
    public static void reportCover(Feed feed,
        int position, RealShowCoverParamsBuilder coverParamsBuilder, List<String> batchId) {
        if (batchId.contains(feed.photo.photoId)) {
            return;
        }
        batchId.add(feed.photo.photoId);

        RealShowLogger.RealShowParams realShowParams = new RealShowLogger.RealShowParams(feed,
            coverParamsBuilder.buildCoverParams());
        realShowParams.position = position;
        RealShowLogger.getInstance().enqueue(realShowParams);
    }
}
