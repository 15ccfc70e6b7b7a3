// Stand-in for the maker's library com.domoticalabs.utilities, which no registry serves: written from its callers.
package com.domoticalabs.utilities;

/**
 * Writes prefixed log lines (and stack traces) to standard output.
 */
public class LogUtility
{
	private final String prefix;

	public LogUtility(String prefix)
	{
		this.prefix = prefix;
	}

	public void log(String message)
	{
		System.out.println(prefix + " " + message);
	}

	public void log(Exception e)
	{
		log(e.toString());
		e.printStackTrace(System.out);
	}
}
