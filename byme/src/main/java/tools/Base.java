/*
 * Gives subclasses a way to call JavaScript functions through a JSObject window handle and to log
 * debug messages to the console and an append-mode log file under the user's home directory. Each
 * log line is prefixed with the seconds since the previous log call and the running total.
 * Exceptions become stack-trace text and go through the same path.
 */
package tools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;

import netscape.javascript.JSObject;

public class Base {
	
	public boolean bDebug = true;
	
	// JAvascript variable to communicate to JS
	
	private JSObject JSWindow;
	
	/**
	 * Null until the first log call; afterwards holds the previous call's time in milliseconds.
	 */
	private Long lOldTimestamp;
	private Double dTotTimestamp;
	
	private String sLogFileName = System.getProperty("user.home") + System.getProperty("file.separator") +
			".exampleJavaImporter" + System.getProperty("file.separator") + "import.log";
	
	public void callJavascript(String method, Object[] args)
	{
		try {
			// Any exception from the call is printed and logged, not rethrown, so callers get no
			// failure signal.
			JSWindow.call(method, args);
		}
		catch (Exception ex){
			ex.printStackTrace();
			log(ex);
		}
	}
	
	// to show debug messages in the java console
	
	public void log(String message)
	{
		Calendar calendar = Calendar.getInstance();
		Date now = calendar.getTime();
		Long lCurrentTimestamp = now.getTime();
		String s=null;
		File logFile = null;
		FileWriter writer = null;
		
		// The first call seeds both values, so its delta and total are zero.
		if (lOldTimestamp == null)
		{
			lOldTimestamp=lCurrentTimestamp;
			dTotTimestamp=0d;
		}
		Double dCurrentTimestamp = lCurrentTimestamp.doubleValue();
		Double dOldTimestamp = lOldTimestamp.doubleValue();
		Double dDelta = dCurrentTimestamp - dOldTimestamp;
		dTotTimestamp += dDelta;
		// Example: calls at 1000 ms and 2500 ms give Delta 1.500 and Tot 1.500 secs.
		s = String.format("( Delta: %10.3f secs - Tot: %10.3f)", dDelta/1000, dTotTimestamp/1000);
		s+=" - " + message;
		if (bDebug)
		{
			System.out.println(s);

			// also write on a log file

			logFile = new File(sLogFileName);
			// Creates the log folder if needed; append mode keeps lines from earlier runs.
			logFile.getParentFile().mkdirs();
			try 
			{
				writer = new FileWriter(logFile, true);
				writer.write(s + "\n");
				writer.flush();
			} 
			catch (IOException e) 
			{
				System.out.println("ERROR WRITING ON " + sLogFileName + " LOG FILE!");
				e.printStackTrace();
			}
			finally
			{
				if (writer != null)
					try 
					{
						writer.close();
					} 
					catch (IOException e)
					{
						System.out.println("ERROR CLOSING " + sLogFileName + " LOG FILE!");
						e.printStackTrace();
					}
			}
		}
		
		// Runs even when bDebug is false, so each delta is measured from the last log call.
		lOldTimestamp=lCurrentTimestamp;
	}
	
	// to show exceptions in the java console
	
	public void log(Exception e)
	{
		final StringWriter sw = new StringWriter();
	    final PrintWriter pw = new PrintWriter(sw);
	    e.printStackTrace(pw);
	    // Stack traces get the same timing prefix and bDebug gating as plain messages.
	    log(sw.toString());
	}
}
