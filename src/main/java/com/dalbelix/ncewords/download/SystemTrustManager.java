/*
 * Delegates X.509 trust decisions to the platform's default trust manager. The constructor asks a
 * TrustManagerFactory for the default algorithm, initialised with a null KeyStore so it uses the
 * system certificate store, and keeps the first X509TrustManager it returns; each check and
 * getAcceptedIssuers then forwards to it.
 */
package com.dalbelix.ncewords.download;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class SystemTrustManager implements X509TrustManager{

	final SystemTrustSSLSocketFactory owner;

	// 系统默认的证书校验
	private final X509TrustManager defaultTrustManager;

	SystemTrustManager(SystemTrustSSLSocketFactory owner)
			throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		// Construction fails with KeyStoreException when no X509TrustManager is found, so an
		// instance always has a delegate.
		if (found == null) {
			throw new KeyStoreException("no X509TrustManager available");
		}
		this.defaultTrustManager = found;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] arg0, String arg1)
			throws CertificateException {
		defaultTrustManager.checkClientTrusted(arg0, arg1);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] arg0, String arg1)
			throws CertificateException {
		// Throws CertificateException for chains the system store does not accept, which ends the
		// TLS handshake.
		defaultTrustManager.checkServerTrusted(arg0, arg1);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return defaultTrustManager.getAcceptedIssuers();
	}

}
