// Stand-in for the maker's library com.domoticalabs.utilities, which no registry serves: written from its callers.
package com.domoticalabs.utilities;

/**
 * Reads the program's arguments, each of the form name=value.
 */
public class ParameterListManager
{
	public static String getServerAddressFromParams(String[] params)
	{
		return getParam(params, "serverAddress");
	}

	public static String getProjectPathFromParams(String[] params)
	{
		return getParam(params, "projectPath");
	}

	public static String getDatabaseDumpPathFromParams(String[] params)
	{
		return getParam(params, "databaseDumpPath");
	}

	public static String getReimportURLFromParams(String[] params)
	{
		return getParam(params, "reimportURL");
	}

	public static String getClearAllFromParams(String[] params)
	{
		return getParam(params, "clearAll");
	}

	// the value of the argument name=value, or null when it is absent
	private static String getParam(String[] params, String name)
	{
		if (params != null)
		{
			for (String param : params)
			{
				if (param != null && param.startsWith(name + "="))
				{
					return param.substring(name.length() + 1);
				}
			}
		}
		return null;
	}
}
