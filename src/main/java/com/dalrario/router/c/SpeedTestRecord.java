/*
 * Holds one speed-test round for a route type and converts it into a SpeedTestEvent protobuf. The
 * conversion maps the route type to a numeric code and each host result to a HostSpeedResult, then
 * marks the host with the shortest duration as fastest.
 */
package com.dalrario.router.c;

import android.text.TextUtils;

import com.dalrario.router.RouterType;
import com.dalrario.util.StringUtils;
import com.kuaishou.godzilla.idc.KwaiSpeedTestResult;
import com.kuaishou.protobuf.client.log.stat.nano.SpeedTestProtos.HostSpeedResult;
import com.kuaishou.protobuf.client.log.stat.nano.SpeedTestProtos.SpeedTestEvent;

import java.util.ArrayList;
import java.util.List;

public class SpeedTestRecord {
    public long durationMs;
    public RouterType routerType;
    public long costMs;
    public long totalCostMs;
    public String sessionId;
    public List<KwaiSpeedTestResult> results;

    /**
     * Codes 1 to 7 follow the cases listed, and any other type stays 0. A null routerType throws
     * NullPointerException at the switch.
     */
    static int toCode(RouterType routerType) {
        int code = 0;
        switch (routerType) {
            case API:
                code = 1;
                break;
            case UPLOAD:
                code = 2;
                break;
            case ULOG:
                code = 3;
                break;
            case HTTPS:
                code = 4;
                break;
            case PAY:
                code = 5;
                break;
            case PAY_CHECK:
                code = 6;
                break;
            case LIVE:
                code = 7;
                break;
        }
        return code;
    }

    /**
     * Null strings become empty. A response code of 200 is sent as 1 and any other code is copied
     * unchanged, e.g. 404 stays 404.
     */
    private static HostSpeedResult toProtoResult(KwaiSpeedTestResult testResult) {
        HostSpeedResult result = new HostSpeedResult();
        result.host = StringUtils.emptyIfNull(testResult.mHost.mDomain);
        result.duration = testResult.mDuration;
        result.exception = StringUtils.emptyIfNull(testResult.mException);
        result.tspCode = StringUtils.emptyIfNull(testResult.mTspCode);
        result.responseCode = testResult.mReponseCode == 200 ? 1 : testResult.mReponseCode;
        return result;
    }

    public SpeedTestEvent toProto() {
        SpeedTestEvent proto = new SpeedTestEvent();
        proto.routerType = toCode(this.routerType);
        proto.cost = this.costMs;
        proto.sessionId = TextUtils.isEmpty(this.sessionId) ? "" : this.sessionId;
        proto.totalCost = this.totalCostMs;
        proto.duration = this.durationMs;
        proto.mode = 2;

        // Tracks the minimum with a strict less-than, so on a tie the first result wins; starting
        // at Long.MAX_VALUE lets any real duration replace it. For example, durations 120, 80, 80
        // mark the second entry. An empty list yields an empty array and no fastest result.
        HostSpeedResult fastestResult = null;
        long durationMs = Long.MAX_VALUE;
        List<HostSpeedResult> results = new ArrayList<>();
        for (KwaiSpeedTestResult testResult : this.results) {
            HostSpeedResult result = toProtoResult(testResult);
            if (testResult.mDuration < durationMs) {
                durationMs = testResult.mDuration;
                fastestResult = result;
            }
            results.add(result);
        }

        proto.results = results.toArray(new HostSpeedResult[results.size()]);
        // Setting fastest after building the array still reaches the array element, because the
        // same object sits in both.
        if (fastestResult != null) {
            fastestResult.fastest = true;
            proto.fastestResult = fastestResult;
        }

        return proto;
    }
}
