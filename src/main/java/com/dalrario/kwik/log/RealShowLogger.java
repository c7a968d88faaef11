/*
 * Turns feed impressions into stored RealShow rows and uploads them through PeriodicLogger as one
 * RealShowBatch. toRealShow runs on the logger thread: it fills a FeedRealShow proto, serializes
 * it, and stores it with a token parsed from the feed's pass-back value. buildBatch later decodes
 * the stored rows and groups them by getLlsid into LlsidRealShows entries. A single instance is
 * created lazily through the holder class.
 */
package com.dalrario.kwik.log;

import com.google.protobuf.nano.MessageNano;
import com.dalrario.kwik.feed.util.FeedHelper;
import com.dalrario.kwik.log.realtime.RealShow;
import com.dalrario.kwik.log.realtime.RealShowLogCoverParams;
import com.dalrario.kwik.log.realtime.RealTimeReporting;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.net.api.ApiUrls;
import com.dalrario.util.StringUtils;
import com.kuaishou.realtime.proto.gen.nano.FeedRealShow;
import com.kuaishou.realtime.proto.gen.nano.LlsidRealShows;
import com.kuaishou.realtime.proto.gen.nano.RealShowBatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public final class RealShowLogger extends PeriodicLogger<RealShow, RealShowLogger.RealShowParams, RealShowBatch> {

    public static RealShowLogger getInstance() {
        return RealShowLogger.SingletonHolder.instance;
    }

    private RealShowLogger() {
    }

    @Override
    protected String getReportPath() {
        return ApiUrls.LOG_REAL_SHOW;
    }

    @Override
    protected RealShow toData(RealShowParams params) {
        return this.toRealShow(params);
    }

    /**
     * Any exception while building, such as a non-numeric photo ID from Long.valueOf, makes it
     * return null, and enqueue then inserts nothing.
     */
    protected RealShow toRealShow(RealShowParams params) {
        RealShow result = null;
        FeedRealShow show;
        try {
            show = new FeedRealShow();

            show.type = 1;
            show.photoId = Long.valueOf(FeedHelper.getPhotoId(params.feed));
            if (params.coverParams != null) {
                show.coverDecodeMs = params.coverParams.mDecodeMs;
                show.coverFormat = StringUtils.emptyIfNull(params.coverParams.mCoverFormat);
                show.coverResolution = StringUtils.emptyIfNull(params.coverParams.mCoverResolution);
                show.coverFetchMs = params.coverParams.mFetchMs;
                show.coverSize = params.coverParams.mCoverSize;
            }
            // A duration of 0 leaves the field unset; any other value is stored as a decimal
            // string.
            if (params.duration != 0) {
                show.duration = String.valueOf(params.duration);
            }
            show.userId = Long.valueOf(FeedHelper.getUserId(params.feed));
            show.feedKey = StringUtils.emptyIfNull(FeedHelper.getFeedKey(params.feed));
            // Positions become 1-based, so 0 is sent as 1; -1 leaves the field unset.
            if (params.position != -1) {
                show.position = params.position + 1;
            }
            show.source = params.source;

            // The userId and feedKey written last, from feed.user.id and FeedHelper, are the
            // values that get serialized.
            show.userId = Long.valueOf(params.feed.user.id);
            show.feedKey = StringUtils.emptyIfNull(FeedHelper.getFeedKey(params.feed));

            // A token that does not parse as a long leaves 0 without discarding the row.
            long token = 0;
            try {
                token = Long.valueOf(FeedHelper.getPassBackToken(params.feed));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            result = new RealShow(null,
                token,
                MessageNano.toByteArray(show),
                false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    @Override
    protected AbstractDao<RealShow, Long> getDao() {
        return RealTimeReporting.getInstance().getRealShowDao();
    }

    protected RealShowBatch buildBatch(List<RealShow> list) {
        // Rows are grouped by getLlsid; rows with llsids A, B, A give two groups, A holding two
        // shows and B one. Group order follows HashMap iteration, not row order.
        Map<Long, List<FeedRealShow>> realShows = new HashMap<>();
        for (RealShow realShow : list) {
            List<FeedRealShow> value = realShows.get(realShow.getLlsid());
            if (value == null) {
                value = new ArrayList<>();
                realShows.put(realShow.getLlsid(), value);
            }
            // A row whose bytes fail to decode is skipped, but its group stays, so an entry can
            // end up with no shows.
            try {
                value.add(MessageNano.mergeFrom(new FeedRealShow(),
                    realShow.getContent()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        RealShowBatch response = new RealShowBatch();
        response.llsidRealShows = new LlsidRealShows[realShows.size()];

        int pos = 0;
        for (Map.Entry<Long, List<FeedRealShow>> entry : realShows.entrySet()) {
            LlsidRealShows llsidInfo = new LlsidRealShows();
            response.llsidRealShows[pos++] = llsidInfo;
            llsidInfo.llsid = entry.getKey();
            llsidInfo.realShows = entry.getValue().toArray(new FeedRealShow[entry.getValue().size()]);
        }
        return response;
    }

    @Override
    protected RealShowBatch buildLog(List<RealShow> list) {
        return buildBatch(list);
    }

    public final static class RealShowParams extends LogParams {
        public final Feed feed;
        /**
         * Defaults to 0, which toRealShow reports as position 1; set -1 to omit it.
         */
        public int position;
        public int source;
        public final RealShowLogCoverParams coverParams;
        public int duration;

        public RealShowParams(Feed feed, RealShowLogCoverParams coverParams) {
            this.feed = feed;
            this.coverParams = coverParams;
        }

    }

    private static final class SingletonHolder {
        static final RealShowLogger instance = new RealShowLogger();
    }
}
