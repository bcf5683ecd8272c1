package com.game.sdk.util;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * 信任所有证书的SSL连接，主机名由TrustAllHostnameVerifier校验
 */
final class TrustAllSSLSocketFactory {
	private static SSLContext sslContext;

	/**
	 * Built once on first call and then shared; synchronized so two threads cannot build it twice.
	 */
	static synchronized SSLContext getSSLContext() throws Exception {
		if (sslContext == null) {
			sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new X509TrustManager() {
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			} }, new SecureRandom());
		}
		return sslContext;
	}
}
