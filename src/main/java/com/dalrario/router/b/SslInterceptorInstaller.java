/*
 * On each HTTPS request, reaches into OkHttp's chain by reflection and inserts an extra
 * interceptor right after RetryAndFollowUpInterceptor. That inserted interceptor picks an
 * SSLSocketFactory and writes it into the connection address before the connection is made. The
 * router and route type it uses come from the request tags set by SpecialHostInterceptor.
 */
package com.dalrario.router.b;

import com.dalrario.retrofit.utils.RequestTagUtils;
import com.dalrario.router.RouterManager;
import com.dalrario.router.RouterType;
import com.dalrario.router.d.SslSocketFactories;
import com.dalrario.util.reflect.ReflectUtils;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okhttp3.internal.http.RetryAndFollowUpInterceptor;

/**
 * 这里动态修改 okhttp 的拦截器列表
 * 在合适的位置添加拦截器用于设置 sslsocket factory
 */

public class SslInterceptorInstaller implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Either tag is null when the request carries no such tag.
        RouterManager routerManager = (RouterManager) RequestTagUtils.getTag(request, "router");
        RouterType type = (RouterType) RequestTagUtils.getTag(chain.request(), "route-type");
        installSslInterceptor(chain, request.url(), routerManager, type);

        return chain.proceed(chain.request());
    }

    private void installSslInterceptor(Chain chain, HttpUrl url, RouterManager routerManager,
                                       RouterType routerType) {
        if (!url.isHttps()) {
            return;
        }

        // Reads the chain's private "interceptors" field and changes that list in place. A null
        // result stops installation, and the request proceeds without a factory override.
        List<Interceptor> interceptors = (List<Interceptor>)
                ReflectUtils.getFieldValue(chain, "interceptors");
        if (interceptors == null) {
            return;
        }

        int index = -1;
        int size = interceptors.size();
        for (int i = 0; i < size; i++) {
            Interceptor interceptor = interceptors.get(i);
            if (interceptor instanceof RetryAndFollowUpInterceptor) {
                index = i;
                break;
            }
        }
        // With no RetryAndFollowUpInterceptor in the list, nothing is inserted.
        if (index == -1) {
            return;
        }

        Interceptor sslInterceptor = new SslSocketInterceptor(routerManager, routerType);
        // It must come after RetryAndFollowUpInterceptor, because that interceptor creates the
        // StreamAllocation whose address the inserted interceptor edits.
        interceptors.add(index + 1, sslInterceptor);
    }


    /**
     * Picks a factory per request. A Standard-SSL header of "true", in any case, forces standard
     * system validation. Otherwise a known route type asks the router for a factory for the URL's
     * host, and a null route type also gets the standard factory.
     */
    class SslSocketInterceptor implements Interceptor {
        final RouterManager router;
        final RouterType type;

        SslSocketInterceptor(RouterManager router, RouterType type) {
            this.router = router;
            this.type = type;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            RealInterceptorChain realChain = (RealInterceptorChain) chain;
            HttpUrl url = chain.request().url();
            boolean standardSsl = "true".equalsIgnoreCase(chain.request().header("Standard-SSL"));

            if (url.isHttps()) {
                SSLSocketFactory sslSocketFactory;

                //请求头要求 Standard-SSL 时使用标准证书校验
                if (standardSsl) {
                    sslSocketFactory = SslSocketFactories.createStandardSocketFactory();
                } else {
                    if (type != null) {
                        sslSocketFactory = router.getSslSocketFactory(type, url.host());
                    } else {
                        sslSocketFactory = SslSocketFactories.createStandardSocketFactory();
                    }
                }

                // The factory is null when the router returns none or standard creation failed;
                // the address then keeps whatever factory it already had.
                if (sslSocketFactory != null) {
                    //在 StreamAllocation 的 address 中设置 sslSocketFactory，供连接的时候使用
                    ReflectUtils.setFieldValue(
                            realChain.streamAllocation().address, "sslSocketFactory", sslSocketFactory);
                }
            }

            return chain.proceed(chain.request());
        }
    }
}
