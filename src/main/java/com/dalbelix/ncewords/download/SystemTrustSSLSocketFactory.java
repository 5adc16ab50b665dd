package com.dalbelix.ncewords.download;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Sockets come from a TLS context whose only trust manager is SystemTrustManager, and the truststore
 * goes only to the superclass.
 */
public class SystemTrustSSLSocketFactory extends SSLSocketFactory {

	/**
	 * This initialiser runs inside every constructor after super(), so each constructor must
	 * declare its NoSuchAlgorithmException.
	 */
	final SSLContext sslContext = SSLContext.getInstance("TLS");

	public SystemTrustSSLSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {

		// super(truststore) runs first. Only the overrides below use sslContext.
		super(truststore);

		// Throws KeyStoreException when the platform offers no X509 manager, and the exception
		// propagates out of this constructor.
		TrustManager tm = new SystemTrustManager(this);
		// A null key manager and null random source leave those to the platform defaults.
		sslContext.init(null, new TrustManager[] { tm }, null);

	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		// This layered socket is used when wrapping an existing connection, for example through a
		// proxy. The host name is checked against the certificate as the superclass does.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// The unconnected socket comes from sslContext, so its trust goes through
		// SystemTrustManager.
		return sslContext.getSocketFactory().createSocket();
	}
}
