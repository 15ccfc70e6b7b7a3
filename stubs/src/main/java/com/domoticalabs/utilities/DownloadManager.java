// Stand-in for the maker's library com.domoticalabs.utilities, which no registry serves: written from its callers.
package com.domoticalabs.utilities;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Downloads files from the home server.
 */
public class DownloadManager
{
	// system property naming the PEM file of the home server's certification authority
	public static final String CA_PROPERTY = "byweb.ca.pem";

	// makes HTTPS connections trust the home server's CA as well as Java's default ones
	public static void setByWEBDefaultCertificationAuthority(LogUtility logger)
	{
		String pemPath = System.getProperty(CA_PROPERTY);
		if (pemPath == null)
		{
			logger.log("DownloadManager: no " + CA_PROPERTY + " given, keeping the default certification authorities");
			return;
		}
		try (InputStream in = new FileInputStream(pemPath))
		{
			KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			store.load(null, null);
			TrustManagerFactory defaults = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			defaults.init((KeyStore) null);
			int i = 0;
			for (X509Certificate ca : ((X509TrustManager) defaults.getTrustManagers()[0]).getAcceptedIssuers())
			{
				store.setCertificateEntry("default-" + i++, ca);
			}
			for (Certificate ca : CertificateFactory.getInstance("X.509").generateCertificates(in))
			{
				store.setCertificateEntry("byweb-" + i++, ca);
			}
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(store);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, factory.getTrustManagers(), null);
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			logger.log("DownloadManager: trusting the certification authority in " + pemPath);
		} catch (IOException | GeneralSecurityException e)
		{
			logger.log("DownloadManager: ERROR loading the certification authority in " + pemPath);
			logger.log(e);
		}
	}

	// copies the content of url to destination; returns null on success, an error message when the server answers an error
	public static String downloadFileFromURL(URL url, String destination) throws IOException
	{
		URLConnection connection = url.openConnection();
		if (connection instanceof HttpURLConnection)
		{
			int status = ((HttpURLConnection) connection).getResponseCode();
			if (status >= 400)
			{
				return "DownloadManager: ERROR downloading <" + url + ">: the server answered " + status;
			}
		}
		try (InputStream in = connection.getInputStream())
		{
			Files.copy(in, Paths.get(destination), StandardCopyOption.REPLACE_EXISTING);
		}
		return null;
	}
}
