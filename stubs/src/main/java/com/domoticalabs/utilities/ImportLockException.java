// Stand-in for the maker's library com.domoticalabs.utilities, which no registry serves: written from its callers.
package com.domoticalabs.utilities;

/**
 * The home server refused the import because its import lock is held.
 */
public class ImportLockException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ImportLockException(String message)
	{
		super(message);
	}
}
