/*
 * Hostname verifier that hands every check to Apache's browser-compatible verifier and only
 * changes how failures surface. The certificate-name overloads rethrow SSLException as an
 * unchecked IllegalArgumentException. The socket overload closes the socket instead of throwing,
 * and the session overload returns the delegate's boolean unchanged.
 */
package com.game.sdk.util;

import java.io.IOException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;

final class TrustAllHostnameVerifier implements X509HostnameVerifier {
	private static final X509HostnameVerifier DEFAULT_VERIFIER = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

	private TrustAllSSLSocketFactory factory;
	  
    TrustAllHostnameVerifier(TrustAllSSLSocketFactory socketFactory) {}
  
    public final void verify(String host, String[] cns, String[] subjectAlts) {
      try {
        DEFAULT_VERIFIER.verify(host, cns, subjectAlts);
      } catch (SSLException e) {
        // The SSLException is kept as the cause, so callers can still inspect the original
        // failure.
        throw new IllegalArgumentException(e.getMessage(), e);
      }
    }
  
    public final void verify(String host, X509Certificate cert) {
      try {
        DEFAULT_VERIFIER.verify(host, cert);
      } catch (SSLException e) {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
    }
  
    public final void verify(String host, SSLSocket socket) {
      try {
        DEFAULT_VERIFIER.verify(host, socket);
      } catch (IOException e) {
        // On failure the socket is closed and the method returns normally, so the caller sees the
        // mismatch only when it next uses the closed socket.
        try {
          socket.close();
        } catch (IOException closeError) {
          closeError.printStackTrace();
        }
      }
    }
  
    public final boolean verify(String host, SSLSession session) {
      return DEFAULT_VERIFIER.verify(host, session);
    }
}
