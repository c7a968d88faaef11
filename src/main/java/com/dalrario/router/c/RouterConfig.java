/*
 * Gson-mapped routing settings: a flag, two millisecond limits, the per-route host lists, the
 * HTTPS host list and a speed-test order. Instances are compared field by field.
 */
package com.dalrario.router.c;

import com.google.gson.annotations.SerializedName;
import com.dalrario.util.HashBuilder;

import java.util.List;
import java.util.Objects;

public class RouterConfig {
    /**
     * Primitive fields default to false and 0 when their key is absent. The object fields default
     * to null because they have no initializer.
     */
    @SerializedName("serverIdcOnly")
    public boolean serverIdcOnly;
    //好的机房阀门值
    @SerializedName("goodIdcThresholdMs")
    public long goodIdcThresholdMs;
    //测速超时时间
    @SerializedName("testSpeedTimeoutMs")
    public long testSpeedTimeoutMs;
    //机房 host 列表
    @SerializedName("idc_list")
    public HostLists idcList;
    //Https host列表
    @SerializedName("ssl_list")
    public HttpsHostConfig sslList;

    //测试类型顺序
    @SerializedName("speedTestTypeAndOrder")
    public List<String> speedTestTypeAndOrder;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RouterConfig)) return false;
        RouterConfig other = (RouterConfig) o;
        // Objects.equals boxes the primitives, giving plain value comparison. Nested configs use
        // their own equals, so two identical documents parsed separately compare equal.
        return Objects.equals(serverIdcOnly, other.serverIdcOnly)
                && Objects.equals(goodIdcThresholdMs, other.goodIdcThresholdMs)
                && Objects.equals(testSpeedTimeoutMs, other.testSpeedTimeoutMs)
                && Objects.equals(idcList, other.idcList)
                && Objects.equals(sslList, other.sslList)
                && Objects.equals(speedTestTypeAndOrder, other.speedTestTypeAndOrder);
    }

    @Override
    public int hashCode() {
        // Covers the same six fields as equals.
        return HashBuilder.create()
                .append(serverIdcOnly)
                .append(goodIdcThresholdMs)
                .append(testSpeedTimeoutMs)
                .append(idcList)
                .append(sslList)
                .append(speedTestTypeAndOrder)
                .build();
    }
}
