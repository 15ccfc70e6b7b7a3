/*
 * Downloads a fixed list of jar files into a temporary folder from a server address taken from the
 * command-line arguments. It then loads them with a URLClassLoader and drives a class named
 * Importer by reflection through init, start, stop and destroy, in that order. The String returned
 * by stop becomes the result that main prints. An ImportLockException raised inside any of the
 * four calls is rethrown and turns into exit status 1. The class loader is closed before start
 * returns, and main then empties the temporary folder.
 */
package com.talraren.byweb.downloader;

import com.domoticalabs.utilities.DownloadManager;
import com.domoticalabs.utilities.ImportLockException;
import com.domoticalabs.utilities.LogUtility;
import com.domoticalabs.utilities.ParameterListManager;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;

/**
 * ByWeb Downloader<BR>
 * &nbsp;
 * <DL>
 * <DT><B>This class is used to download automatically jar files from ByWEB server, load them into URLClassLoader and execute the code inside Importer.class</B>
 * </DL>
 */
public class Downloader
{

	// jar list
	public ArrayList<String> jarList = new ArrayList<String>();
	// relative jar path to get from server
	public String relativeJarPath = "/smartdomuspad/modules/talraren-byme/script/";

	/**
	 * Used both as the download destination and as the source of the class path in getJarURLList,
	 * so both places build the same file path from each jarList name.
	 */
	private String temporaryFolder;

	// log
	private LogUtility logger = new LogUtility("[Downloader]");

	// constructor
	// argument: temporaryFolder = folder where jar files are downloaded
	public Downloader(String temporaryFolder)
	{
		// jar adding
		jarList.add("gson-2.2.2.jar");
		// The list order is both the download order and the class path order; downloading stops at
		// the first entry that fails.
		jarList.add("Importer.jar");
		jarList.add("java-json.jar");
		jarList.add("jdom-2.0.3.jar");
		jarList.add("sqlite-jdbc-3.41.2.2.jar");

		// folder for temporary files is passed as argument
		this.temporaryFolder = temporaryFolder;

	}

	// the program's start: runs the import from a temporary folder and prints the result JSON
	public static void main(String[] args) throws IOException
	{
		// Only the contents of this directory are removed at the end, because cleanDirectory keeps
		// the directory itself.
		Downloader downloader = new Downloader(Files.createTempDirectory("byweb-downloader").toString());
		int status = 0;

		try
		{
			// start can return null when the address is missing, a download fails, Importer cannot
			// be loaded, or init or stop fails; println then prints "null".
			System.out.println(downloader.start(args));
		} catch (ImportLockException e)
		{
			System.out.println(e.getMessage());
			status = 1;
		}
		// Runs after a normal return and after an ImportLockException; System.exit is called only
		// for a nonzero status.
		downloader.deleteAllTemporaryFiles();
		if (status != 0)
		{
			System.exit(status);
		}
	}

	// starts download, calls methods to import data and returns result (result is the JSON string)
	public String start(String[] args) throws ImportLockException
	{
		String serverURL = null;
		URL[] urlList = null;
		URLClassLoader urlClassLoader = null;
		Class<?> classToLoad = null;
		Object classInstance = null;
		Method method = null;
		String resultFromImporter = null;
		Throwable cause = null;

		logger.log("Downloader->start: START");
		// retrieving server address from args
		serverURL = ParameterListManager.getServerAddressFromParams(args);
		// Without a server address nothing is downloaded or loaded, and the method falls through
		// to return null.
		if (serverURL != null)
		{
			logger.log("Downloader->start: start downloading jar files from server <" + serverURL + ">!");
			// downloading jar from server
			if (downloadAllJarsFromServer(serverURL))
			{
				logger.log("Downloader->start: download ended jar files from server <" + serverURL + ">!");
				// getting URLList for URLClassLoader (with jars)
				urlList = getJarURLList();
				// getting class loader
				urlClassLoader = new URLClassLoader(urlList);

				// now loading Importer class
				try
				{
					// The single-argument URLClassLoader delegates to the system class loader
					// first, so a class named Importer on the application's own class path would
					// be found before the downloaded one.
					classToLoad = urlClassLoader.loadClass("Importer");
					// Needs an accessible no-argument constructor; otherwise the
					// InstantiationException or IllegalAccessException handler below logs the
					// error and null is returned.
					classInstance = classToLoad.newInstance();

					// calling init
					try
					{
						// getDeclaredMethod finds only methods declared in Importer itself, not
						// inherited ones. Wrapping args in an Object[] passes the whole array as
						// the single String[] parameter instead of spreading it as separate
						// arguments.
						method = classToLoad.getDeclaredMethod("init", String[].class);
						method.invoke(classInstance, new Object[]
								{
									args
								});
					} catch (NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException ex)
					{
						// log
						logger.log("Downloader->start: ERROR calling Importer 'init' method!");
						ex.printStackTrace();
						logger.log(ex);

						// InvocationTargetException wraps whatever the invoked method threw;
						// getCause unwraps it, so only a lock raised inside init is rethrown, and
						// every other failure is logged.
						cause = ex.getCause();
						if (cause != null && cause instanceof ImportLockException)
						{
							throw new ImportLockException("Downloader->start: Importer 'init' method generated a ImportLockException");
						}
						// an importer that was not initialised is not started
						return resultFromImporter;
					}

					// calling start
					try
					{
						// Failures here other than a lock are only logged, so stop and destroy
						// still run.
						method = classToLoad.getDeclaredMethod("start");
						method.invoke(classInstance);
					} catch (NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException ex)
					{
						// log
						logger.log("Downloader->start: ERROR calling Importer 'start' method!");
						ex.printStackTrace();
						logger.log(ex);

						cause = ex.getCause();
						if (cause != null && cause instanceof ImportLockException)
						{
							throw new ImportLockException("Downloader->start: Importer 'start' method generated a ImportLockException");
						}
					}

					// calling stop
					try
					{
						method = classToLoad.getDeclaredMethod("stop");
						// stop must return a String or null; if it fails, resultFromImporter stays
						// null.
						resultFromImporter = (String) method.invoke(classInstance);
					} catch (NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException ex)
					{
						// log
						logger.log("Downloader->start: ERROR calling Importer 'stop' method!");
						ex.printStackTrace();
						logger.log(ex);

						cause = ex.getCause();
						if (cause != null && cause instanceof ImportLockException)
						{
							throw new ImportLockException("Downloader->start: Importer 'stop' method generated a ImportLockException");
						}
					}

					// calling destroy
					try
					{
						// destroy runs even when stop failed, and its failure leaves the result
						// already taken from stop unchanged.
						method = classToLoad.getDeclaredMethod("destroy");
						method.invoke(classInstance);
					} catch (NoSuchMethodException | SecurityException | IllegalArgumentException | InvocationTargetException ex)
					{
						// log
						logger.log("Downloader->start: ERROR calling Importer 'destroy' method!");
						ex.printStackTrace();
						logger.log(ex);

						cause = ex.getCause();
						if (cause != null && cause instanceof ImportLockException)
						{
							throw new ImportLockException("Downloader->start: Importer 'destroy' method generated a ImportLockException");
						}
					}

				} catch (ClassNotFoundException e)
				{
					logger.log("Downloader->start: ERROR loading Importer class!");
					e.printStackTrace();
					logger.log(e);

				} catch (InstantiationException | IllegalAccessException e)
				{
					logger.log("Downloader->start: ERROR instantiating Importer class!");
					e.printStackTrace();
					logger.log(e);
				} finally
				{
					// releases the jars, so that the temporary folder can be cleaned
					try
					{
						// The finally block also runs when a lock exception is rethrown or the
						// init failure returns early, so every exit from the try closes the
						// loader.
						urlClassLoader.close();
					} catch (IOException e)
					{
						logger.log(e);
					}
				}
			} else
			{
				logger.log("Downloader->start: ERROR downloading jar files from server <" + serverURL + ">!");
			}
		} else
		{
			logger.log("Downloader->start: ERROR retrieving server address from parameter list!");
		}

		logger.log("Downloader->start: END, returning JSON <" + resultFromImporter + ">");
		return resultFromImporter;
	}

	// downloads all jar from server (one by one), stopping at the first failure
	public boolean downloadAllJarsFromServer(String serverAddress)
	{
		// Stays false for an empty jarList. Example: with five jars where the third fails, ret
		// becomes false, the loop breaks and the fourth and fifth are never tried.
		boolean ret = false;
		URL fromURL = null;
		String errorMessage = null;
		int i = 0;

		// The certification authority is set once, before any connection is made.
		DownloadManager.setByWEBDefaultCertificationAuthority(logger);

		for (i = 0; i < jarList.size(); i++)
		{
			try
			{
				// Plain concatenation; relativeJarPath begins with a slash, so a serverAddress
				// ending in a slash would give a double slash in the path.
				fromURL = new URL(serverAddress + relativeJarPath + jarList.get(i));
			} catch (MalformedURLException e)
			{
				logger.log("Downloader->downloadAllJarsFromServer: ERROR opening connnection from URL <" + serverAddress + relativeJarPath + jarList.get(i) + ">");
				e.printStackTrace();
				logger.log(e);
				return false;
			}
			try
			{
				// A null message means success, and continue skips the break so the next jar is
				// tried.
				errorMessage = DownloadManager.downloadFileFromURL(fromURL, temporaryFolder + System.getProperty("file.separator") + jarList.get(i));
				if (errorMessage == null)
				{
					ret = true;
					continue;
				}
				else
				{
					logger.log(errorMessage);
					ret = false;
				}
			} catch (IOException e)
			{
				logger.log("Downloader->downloadAllJarsFromServer: ERROR downloading the file from " + fromURL + " or writing it to destination " + temporaryFolder);
				e.printStackTrace();
				logger.log(e);
				ret = false;
			} catch (NullPointerException e)
			{
				logger.log("Downloader->downloadAllJarsFromServer: ERROR saving information: destination is null!");
				e.printStackTrace();
				logger.log(e);
				ret = false;
			} catch (SecurityException e)
			{
				logger.log("Downloader->downloadAllJarsFromServer: ERROR saving information: security problem!");
				e.printStackTrace();
				logger.log(e);
				ret = false;
			}

			// Reached only after a failure branch, so the method returns false without trying the
			// remaining jars.
			break;
		}

		return ret;
	}

	public void deleteAllTemporaryFiles()
	{
		try
		{
			FileUtils.cleanDirectory(new File(temporaryFolder));

		} catch (IOException e)
		{
			logger.log("Downloader->deleteAllTemporaryFiles: ERROR clearing temporary directory <" + temporaryFolder + ">!");
			e.printStackTrace();
			logger.log(e);

		}

	}

	// get URL list for URLClassLoader
	public URL[] getJarURLList()
	{
		URL[] ret = null;
		int i = 0;

		// An empty jarList returns null.
		if (jarList != null && jarList.size() > 0)
		{
			ret = new URL[jarList.size()];
			for (i = 0; i < jarList.size(); i++)
			{
				try
				{
					// File.toURI gives a file URL for the same path the download wrote to; if it
					// fails, that array slot stays null and the error is only logged.
					ret[i] = new File(temporaryFolder + System.getProperty("file.separator") + jarList.get(i)).toURI().toURL();
				} catch (MalformedURLException e)
				{
					logger.log("Downloader->getJarURLList: ERROR composing URL for path <" + temporaryFolder + System.getProperty("file.separator") + jarList.get(i) + ">!");
					e.printStackTrace();
					logger.log(e);
				}
			}
		}

		return ret;
	}
}
