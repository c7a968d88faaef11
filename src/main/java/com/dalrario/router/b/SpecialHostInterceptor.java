/*
 * Redirects requests whose host is one of the router's mock hosts to a real host chosen by the
 * router. It tags every request with the router and its route type for later interceptors, and
 * turns both non-2xx responses and transport errors into a RetrofitException. The route type found
 * from the host drives the whole path: when it is null, the URL is left unchanged and no failure
 * is reported.
 */
package com.dalrario.router.b;

import android.text.TextUtils;

import com.dalrario.retrofit.model.RetrofitException;
import com.dalrario.retrofit.utils.RequestTagUtils;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.dalrario.util.Supplier;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 特殊 host 请求，这里拦截处理
 */

public class SpecialHostInterceptor implements Interceptor {
    /**
     * Read through get() at each use, so the router is obtained when a request runs rather than
     * when the interceptor is built.
     */
    private final Supplier<RouterManager> routerManager;

    public SpecialHostInterceptor(Supplier<RouterManager> routerManager) {
        this.routerManager = routerManager;
    }

    @Override
    public Response intercept(Chain chain) throws RetrofitException {
        Request request = chain.request();

        //根据 host 获取路由类型
        RouterType routerType = RouterManager.typeFromMockHost(request.url().host());

        //如果是 mock的host, 替换url的host，这里保留了原始request的path
        if (routerType != null) {
            request = rewriteRequest(request, routerType);
        }
        // Both tags are set even when routerType is null. SslInterceptorInstaller reads them back
        // by these exact keys, "router" and "route-type".
        request = RequestTagUtils.withTag(request, "router", routerManager.get());
        request = RequestTagUtils.withTag(request, "route-type", routerType);

        return proceedWithReport(chain, request, routerType);
    }

    private Request rewriteRequest(Request request, RouterType routerType) {
        String host = request.header("X-SPECIAL-HOST");
        if (TextUtils.isEmpty(host)) {
            host = routerManager.get().getHost(routerType);
        }
        boolean sslEnabled = routerManager.get().isSslEnabled(routerType);

        //替换 host 和 port
        HttpUrl.Builder builder;
        if (host.contains(":")) {
            String[] hp = host.split(":");
            builder = request.url().newBuilder().host(hp[0]).port(Integer.parseInt(hp[1]));
        } else {
            builder = request.url().newBuilder().host(host);
        }
        // The scheme is only ever forced down to http; when SSL is enabled the original scheme is
        // kept.
        if (!sslEnabled) {
            builder.scheme("http");
        }

        //移除 X-SPECIAL-HOST header
        return request.newBuilder().headers(request.headers().newBuilder().removeAll("X-SPECIAL-HOST").build())
                .url(builder.build())
                .build();
    }


    /**
     * A non-successful response is closed first so its body is released, then thrown as an
     * IOException so it goes through the same catch as network errors. For example, a 503 reports
     * the host to the router and surfaces as a RetrofitException wrapping "503, <message>".
     */
    private Response proceedWithReport(Interceptor.Chain chain, Request request, RouterType routerType)
            throws RetrofitException {
        try {
            Response response = chain.proceed(request);
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException(response.code() + ", " + response.message());
            }
            return response;
        } catch (Exception e) {
            // Only rewritten mock-host requests report failures, and they report the host after
            // rewriting.
            if (routerType != null) {
                routerManager.get().reportFailure(routerType, request.url().host());
            }

            throw new RetrofitException(e, request);
        }
    }
}
