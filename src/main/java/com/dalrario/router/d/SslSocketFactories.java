/*
 * Builds TLS socket factories two ways: one trusts the platform's default certificate store, and
 * the other trusts only three CA certificates bundled as raw resources. The standard and "OrNull"
 * variants return null on failure, while createCustomCaSocketFactory throws.
 */
package com.dalrario.router.d;

import com.dalrario.router.R;
import com.dalrario.kwik.app.AppContext;
import com.dalrario.util.io.IoUtils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public final class SslSocketFactories {

    /**
     * Null trust managers make init fall back to the platform defaults. Only the two checked
     * exceptions are caught, so a runtime exception from the provider propagates.
     */
    public static SSLSocketFactory createStandardSocketFactory() {
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds the same factory but catches every Exception, so callers get null for unchecked
     * failures too.
     */
    public static SSLSocketFactory createStandardSocketFactoryQuietly() {
        try {
            final SSLContext context = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            context.init(null, null, null);
            return context.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SSLSocketFactory createSocketFactoryOrNull() {
        try {
            return createCustomCaSocketFactory();
        } catch (CertificateException | IOException
                | KeyStoreException | KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static SSLSocketFactory createCustomCaSocketFactory() throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        // load(null, null) initialises an empty in-memory store, which must happen before entries
        // can be set.
        final KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        keyStore.load(null, null);

        // A certificate that fails to load is skipped, so the store may hold fewer than three
        // entries, and trust is limited to whichever ones loaded.
        addRawCertificate(keyStore, R.raw.in_ca, "in_ca");
        addRawCertificate(keyStore, R.raw.out_ca, "out_ca");
        addRawCertificate(keyStore, R.raw.root_ca, "root_ca");

        final TrustManagerFactory trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);

        final SSLContext sslContext = SSLContext.getInstance("TLS");
        // Trust comes only from the key store's certificates, and no client key managers are
        // supplied.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

        return sslContext.getSocketFactory();
    }

    /**
     * Any error is printed and swallowed. The finally block closes the stream whether or not
     * parsing succeeded.
     */
    private static void addRawCertificate(KeyStore keyStore, int id, String alias) {
        InputStream inputStream = null;
        try {
            final CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            inputStream = AppContext.get().getResources().openRawResource(id);

            final Certificate certificate = certificateFactory.generateCertificate(inputStream);
            keyStore.setCertificateEntry(alias, certificate);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly((Closeable) inputStream);
        }
    }
}
