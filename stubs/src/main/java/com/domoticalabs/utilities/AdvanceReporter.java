// Stand-in for the maker's library com.domoticalabs.utilities, which no registry serves: written from its callers.
package com.domoticalabs.utilities;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Reports the import's progress steps to the home server.
 */
public class AdvanceReporter
{
	// the path under the server's base URL that takes the reports
	public static final String REPORT_PATH = "/import/advance";

	private static final LogUtility logger = new LogUtility("[AdvanceReporter]");

	public static void reportStep(URL serverBaseURL, int step, String stepDescription, Integer percentage, String progressDescription) throws ImportLockException
	{
		String form = "step=" + step
				+ "&stepDescription=" + encode(stepDescription)
				+ "&percentage=" + (percentage == null ? "" : percentage)
				+ "&progressDescription=" + encode(progressDescription);
		int status;
		try
		{
			HttpURLConnection connection = (HttpURLConnection) new URL(serverBaseURL, REPORT_PATH).openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = connection.getOutputStream())
			{
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			status = connection.getResponseCode();
			connection.disconnect();
		} catch (IOException | RuntimeException e)
		{
			logger.log("AdvanceReporter->reportStep: ERROR reporting step " + step + " to <" + serverBaseURL + ">");
			logger.log(e);
			return;
		}
		if (status == 423)
		{
			throw new ImportLockException("AdvanceReporter->reportStep: the server refused step " + step + ": the import is locked");
		}
		if (status != HttpURLConnection.HTTP_OK)
		{
			logger.log("AdvanceReporter->reportStep: the server answered " + status + " to step " + step);
		}
	}

	private static String encode(String value)
	{
		return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
