/*
 * Downloads a gzip-compressed SQL dump and a project XML from a server, rebuilds a local SQLite
 * database from the dump, merges the XML project into it, and uploads the resulting database file
 * back with a multipart POST. A host calls init with its parameters to set the static server
 * paths, then start, which clears the temporary files, creates the database manager and runs
 * startImport. stop disconnects and returns the JSON built by sendResults, and destroy calls
 * Index.finalizePreparedStatement. startImport runs a fixed sequence: connect, load the dump, save
 * and parse the XML, importProject, then importProjectDone, which writes the file, uploads it and
 * composes the results. Counters and error lists are static Utility fields that the import fills
 * and sendResults reads.
 */
import byme.Application;
import byme.Changes;
import byme.Configurator;
import byme.Device;
import byme.EventChildObject;
import byme.FunctionProperty;
import byme.FunctionalBlock;
import byme.Group;
import byme.GroupAddress;
import byme.GroupObject;
import byme.GroupRelation;
import byme.Index;
import byme.NewLoadControlCounter;
import byme.NewLoadControlCustomIndex;
import byme.ObjectOnDatabaseInterface;
import byme.OldLoadControlCustomIndex;
import byme.Partialization;
import byme.RadioFrequency;
import byme.Rendering;
import byme.Report;
import byme.Response;
import byme.ResultCounter;
import byme.TValObject;
import byme.UpdateChannelChange;
import byme.UpdateNameChange;
import byme.Utility;

import com.domoticalabs.utilities.AdvanceReporter;
import com.domoticalabs.utilities.ImportLockException;
import com.domoticalabs.utilities.ParameterListManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.zip.GZIPInputStream;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import tools.DbManagerSqlite;

public class Importer {

	
	/**
	 * Every local file lives in this hidden directory under the user's home, joined with the
	 * platform file separator. It must be declared before the fields that concatenate it, because
	 * Java rejects a forward reference by simple name in a field initializer.
	 */
	private final String hiddenDirectoryPath = System.getProperty("user.home") + System.getProperty("file.separator") + ".talrarenJavaImporter" + System.getProperty("file.separator");
	
	/**
	 * Name of the downloaded gzip dump. clearTemporaryFiles deletes it at each start, and
	 * saveCompressedDumpFromURL writes it again.
	 */
	private final String dumpCompressedFileName  = "DomusPad_compressed.gz";
	private final String dumpCompressedLocalPath = hiddenDirectoryPath + dumpCompressedFileName; 
	
	private final String dumpUncompressedFileName  = "DomusPad.dump";
	/**
	 * Not final because startImport stores here the path returned by unZipFile. unZipFile takes
	 * this same field as its output name, so the stored value equals the one already held.
	 */
	private String    dumpUncompressedLocalPath = hiddenDirectoryPath + dumpUncompressedFileName;
	
	/**
	 * The project XML is saved under this name and then parsed from disk rather than from the
	 * network stream.
	 */
	private final String projectFileName = "project.xml";
	private final String projectLocalPath = hiddenDirectoryPath + projectFileName; 
	
	/**
	 * Objects related to database creation
	 */
	public String sJSPrefix = "";
	/**
	 * The DbManagerSqlite created in start works on this path. importProjectDone writes the
	 * finished database to it, and sendDumpToDatabaseImporter uploads the same file.
	 */
	public final String sDBFileName ="talrarenImport.db";
	public final String sDBLocalPath = hiddenDirectoryPath + sDBFileName;
	/**
	 * Stays null until start runs. stop, startImport, importProject and the other helpers all
	 * dereference it, so start must be called before any of them.
	 */
	private DbManagerSqlite dBManager = null;
	
	/**
	 * Objects related to importer version
	 */
	public final String version = "2.8.2 [rev.971]";
	
	/**
	 * Default homepage ID
	 */
	private static final int  defaultHomepageID=8 ;
	 
	
	/**
	 * Server paths, filled from the parameters in init()
	 */
	private static String dumpPath = "http://localhost/~user/DomusPad.dump";
	/**
	 * projectPath and reimportPath are absolute URLs composed in init. clearAll stays text until
	 * startImport scans it into an integer import mode.
	 */
	private static String projectPath = "";
	private static String reimportPath = "";
	private static String clearAll = "0";
	/**
	 * Passed to AdvanceReporter.reportStep on every progress report. It stays null when init
	 * cannot build a URL from the server address.
	 */
	private static URL baseURL = null;
	
	private static final long serialVersionUID = -5247619197557488553L;
	
	/**
	 * Filled during gateway identification in importProject with the first four characters of a
	 * device address. sendDumpToDatabaseImporter adds it as the source_address form field only
	 * when it is non-null and non-empty.
	 */
	private String sourceAddress = null;
	
	/**
	 * Assigned only at the end of sendResults, and stop returns it. It is therefore null whenever
	 * the import stopped before importProjectDone ran.
	 */
	private String resultJson=null;


	/**
	 * Last values actually sent by callJSAdvanceStep. -1 and null mean nothing has been sent yet,
	 * which forces the first call of a run to go through.
	 */
	private int lastReportedStepNumber               = -1;
	private String lastReportedStepDescription       = null;
	private int    lastReportedPercentage           = -1;
	private String lastReportedProgressDescription   = null;
	
	/**
	 * Method init()
	 * 
	 * Initializes the base URL and the server paths from the parameters,
	 * logs the client encoding info and requests UTF-8 as the client encoding.
	 * 
	 */
	
	public void init(String[] params){
				
		// The BEFORE and AFTER lines record the default charset and both encoding properties
		// around the change below, so the log shows whether the runtime default actually moved.
		Utility.gLib.log("Applet version "+version);
		
		Utility.gLib.log("BEFORE: System default encoding " + Charset.defaultCharset());
		Utility.gLib.log("BEFORE: File encoding " + System.getProperty("file.encoding"));
		Utility.gLib.log("BEFORE: Client encoding override " + System.getProperty("client.encoding.override"));
		
		// Both properties are set to UTF-8 at run time. unZipFile later decides whether to
		// re-encode the dump by checking Charset.defaultCharset(), so that check depends on what
		// this change achieved.
		System.setProperty("file.encoding", "UTF-8");
		System.setProperty("client.encoding.override", "UTF-8");
		
		Utility.gLib.log("AFTER: System default encoding " + Charset.defaultCharset());
		Utility.gLib.log("AFTER: File encoding " + System.getProperty("file.encoding"));
		Utility.gLib.log("AFTER: Client encoding override " + System.getProperty("client.encoding.override"));
		
    	try {
			baseURL = new URL(ParameterListManager.getServerAddressFromParams(params));
			
			
			projectPath = ParameterListManager.getServerAddressFromParams(params) + "/" + ParameterListManager.getProjectPathFromParams(params);
			
			dumpPath = ParameterListManager.getServerAddressFromParams(params) + "/" + ParameterListManager.getDatabaseDumpPathFromParams(params);
			
			reimportPath = ParameterListManager.getServerAddressFromParams(params) + "/" + ParameterListManager.getReimportURLFromParams(params);
			
			clearAll = ParameterListManager.getClearAllFromParams(params);
			
			Utility.gLib.log("Importer->init retrieving base URL from parameters <"+baseURL+">");
			Utility.gLib.log("Importer->init retrieving project path from parameters <"+projectPath+">");
			Utility.gLib.log("Importer->init retrieving dump path from parameters <"+dumpPath+">");
			Utility.gLib.log("Importer->init retrieving reimport URL from parameters <"+reimportPath+">");
			Utility.gLib.log("Importer->init retrieving clear all from parameters <"+clearAll+">");
			
		} catch (MalformedURLException e) {
			Utility.gLib.log("Importer->init ERROR composing server base URL");
    		e.printStackTrace();
    		Utility.gLib.log(e);
		} 
    	
		Utility.gLib.log("Init called!!!!!");
    	
    }
    
    /**
     * Method start()
     * 
     * Resets the counters, clears the temporary files, creates the database
     * manager and runs the import.
     */	
	public void start() throws ImportLockException{
		
		// Static counters in Utility survive between runs in the same process. They are reset
		// before anything else so the report of this run starts from zero.
		Utility.resetAllCounters();
		
		// The old database, both dump files and the project XML are removed before the manager is
		// created, so no file from a previous run can be mistaken for new data.
		clearTemporaryFiles();
		
		// Only the manager object is created here. startImport connects it, and stop disconnects
		// it.
		dBManager = new DbManagerSqlite(sDBLocalPath);
	
		Utility.gLib.log("Start called!!!!!");
		
		// A failure from any stage of startImport ends here. The server then receives a step 0
		// report with error keys and a 0..0 range, which callJSAdvanceStep turns into 0 percent.
		// ImportLockException, and unchecked exceptions other than SecurityException and
		// NullPointerException, pass through to the caller.
		try {
			startImport(clearAll);
			
		} catch (ClassNotFoundException | SQLException
				| SecurityException | JDOMException | IOException | NullPointerException e) {
			Utility.gLib.log("This exception blocked the import");
			e.printStackTrace();
			Utility.gLib.log(e);
			callJSAdvanceStep(0, "_DPAD_PRODUCT_VIMARBYME_ADMINISTRATION_UPDATE_MODULE_STEP6_RESULT_ERROR", 0, 0, 0, "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_GENERIC_JAVAIMPORTER_ERROR");
			
		}
    	
    }
    
    /**
     * Method stop()
     * 
     * Disconnects from the database and returns the results JSON.
     */
    public String stop(){
    	Utility.gLib.log("Debug: Stopping Applet.");
    	
    	// startImport already disconnects at the end of a successful run. Any SQLException from
    	// this call is only logged, and the results JSON is returned regardless.
    	try {
			dBManager.disconnect();
		} catch (SQLException e) {
			e.printStackTrace();
			Utility.gLib.log(e);
		}
    	
    	return resultJson;
    }
    
    /**
     * Method destroy()
     * 
     * Releases the prepared statements.
     */
    public void destroy(){
    	Utility.gLib.log("Debug: Destroying Applet.");
    	
    	// Only the prepared statements held by Index are released here. The database connection is
    	// left to stop.
    	Index.finalizePreparedStatement();
    }
    
    /**
     * Deletes the four working files: database, compressed dump, uncompressed dump and project
     * XML. Files.deleteIfExists returns false for a missing file, so a first run logs a WARNING
     * for each one. An IOException on one file is logged, and the loop moves on to the next file.
     */
    private void clearTemporaryFiles() {
    	//create a list of file paths to delete
		List<Path> pathsToDelete = new ArrayList<Path>();
		
		pathsToDelete.add(FileSystems.getDefault().getPath(hiddenDirectoryPath, sDBFileName));
		pathsToDelete.add(FileSystems.getDefault().getPath(hiddenDirectoryPath, dumpCompressedFileName));
		pathsToDelete.add(FileSystems.getDefault().getPath(hiddenDirectoryPath, dumpUncompressedFileName));
		pathsToDelete.add(FileSystems.getDefault().getPath(hiddenDirectoryPath, projectFileName));

		for (Path pathToDelete: pathsToDelete) {
			try {
				if (Files.deleteIfExists(pathToDelete)) {
					Utility.gLib.log("Deleted temporary file " + pathToDelete);
				} else {
					Utility.gLib.log("WARNING: temporary file " + pathToDelete + " NOT DELETED");
				}
			} catch (IOException e1) {
				Utility.gLib.log("Error deleting the file " + pathToDelete);
				e1.printStackTrace();
				Utility.gLib.log(e1);
			}
		}
    }
    
    /**
     * The percentage is progressValue / (progressMax - progressMin) * 100, capped at 100 and
     * rounded to a whole number. progressValue is not offset by progressMin, which gives the
     * intended share because every call in this class passes 0 as progressMin. For example, (min
     * 0, max 4, value 3) gives 75, and (min 0, max 3, value 2) gives 66.67, rounded to 67.
     */
    private void callJSAdvanceStep(int stepNumber, String stepDescription, int progressMin, int progressMax, int progressValue, String progressDescription) throws ImportLockException {
    	
    	float  percentage = 0;						
		int    pm         = progressMax;
    	Integer finalPercentage = null;
		
		// check for division by zero
		if ((pm - progressMin) == 0) {
			pm++;
		}
		
		percentage = progressValue;
		percentage = percentage / (pm - progressMin) * 100;
		if (percentage > 100) {
			percentage = 100;
		}
		
		// String.format("%.0f") rounds the float to a whole-number string, which is then parsed
		// back into an Integer. For example, 66.67 becomes "67", which becomes 67.
		finalPercentage = new Integer(String.format("%.0f",percentage));
		
		//avoid repeating calls to report step with the same parameters
    	if (lastReportedStepNumber == -1
    		|| lastReportedStepDescription == null
    		|| lastReportedPercentage == -1
    		|| lastReportedProgressDescription == null
    		|| lastReportedStepNumber != stepNumber
    		|| !lastReportedStepDescription.equals(stepDescription)
    		|| lastReportedPercentage != finalPercentage.intValue()
    		|| !lastReportedProgressDescription.equals(progressDescription)
		){
    		Utility.gLib.log("Calling report step with params (stepNumber="+stepNumber+", stepDescription="+stepDescription+", percentage="+new Integer(String.format("%.0f",percentage)).intValue()+", progress="+progressDescription+")");
			// reportStep may throw ImportLockException, which propagates through importProject and
			// start. The last-sent values are updated only after a call returns, so a throwing
			// call is not recorded.
			AdvanceReporter.reportStep(baseURL, stepNumber, stepDescription, finalPercentage, progressDescription);
			Utility.gLib.log("Call to report step end");
		
			lastReportedStepNumber = stepNumber;
			lastReportedStepDescription = stepDescription;
			lastReportedPercentage = finalPercentage;
			lastReportedProgressDescription = progressDescription;
    	}
    	
    }
    
    
    
	
	/**
	 * Method startImport()
	 * 
	 * Imports a dump file and an xml file for the project from the server.
	 * 
	 * @param newProject import mode, parsed as an integer (default 1)
	 *  
	 * -save the two files locally with UTF-8 encoding 
	 * -creates the database and loads the dump into it
	 * -call importProject
	 * -call importProjectDone 
	 * 
	 */
	
	public void startImport(String newProject) throws ClassNotFoundException, SQLException, SecurityException, NullPointerException, IOException, JDOMException, ImportLockException {
		
		BufferedReader in = null;
		String inputLine = null;
		File fp = null;
		Writer xmlFileWriter = null;
		URL project = null;
		Document xmlContent = null;
		SAXBuilder builder = new SAXBuilder();
		int newOrUpdate = 1;
		Scanner sc = null;
		File directory = new File(hiddenDirectoryPath);
				
		FileInputStream fis = null;
		InputStreamReader isr = null;
		
		// do not resolve external entities of the downloaded project file
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		
		Utility.gLib.log("startImport with parameter "+newProject);
		
		// mkdir creates only the last level, inside the user's home. Its result is not checked, so
		// a failure shows up when the first file is written into the directory.
		if (!directory.exists()) {
			directory.mkdir();
		}
		
		// retrieve the import mode from newProject
		sc = new Scanner(newProject);
		
		// newProject must begin with an integer to change the mode. Otherwise newOrUpdate stays 1,
		// which importProject treats as a full clear of all previous BYME objects and local
		// groups. For example, "0" keeps the existing indexes, while "" or "yes" clears them.
		if (sc.hasNextInt()) {
			newOrUpdate = sc.nextInt();
		}
		sc.close();
		
		// Delete the database file if it already exists.
    	try {
			// The database file is checked and deleted again, even though clearTemporaryFiles
			// already tried, so connect starts on a fresh file. A SecurityException is logged as a
			// permission problem and rethrown to start.
			fp = new File(sDBLocalPath);
		    if (fp.exists()) fp.delete();
		    
		} catch (NullPointerException e) {
			 Utility.gLib.log("sDBName is null!");
				
			 throw e;
			
		} catch (SecurityException ex) {
			Utility.gLib.log("Cannot read file "+sDBLocalPath+": Permission denied");
			
			throw ex;
		}
		
		
		try {
			// Both connection failures are logged and rethrown, and start catches both types.
			dBManager.connect();
			
		} catch (ClassNotFoundException e) {
			Utility.gLib.log("Error connecting to database!");
			
			throw e;
		
		}  catch (SQLException ex) {
			Utility.gLib.log("Error connecting to database!");
			
			throw ex;
			
		}
		
		// Download the dump from the server and load it into the database
		
		try {
			Utility.gLib.log("Start import current database");
			// The boolean result is not checked. When the download fails, no compressed file
			// exists because start deleted it, so unZipFile only logs a FileNotFoundException.
			// Opening the uncompressed dump below then throws, and the IOException handler logs
			// the error and rethrows it to start.
			saveCompressedDumpFromURL(dumpPath, dumpCompressedLocalPath);
			dumpUncompressedLocalPath = unZipFile(dumpCompressedLocalPath);
			Utility.gLib.log("Start import uncompressed dump");
			// The dump is read as UTF-8, and each line is sent to dBManager.query as one
			// statement. Every SQL statement must therefore fit on a single line, and empty lines
			// are sent as empty queries.
			isr = new InputStreamReader(new FileInputStream(dumpUncompressedLocalPath), Charset.forName("UTF-8"));
			
			in = new BufferedReader(isr);
		
			while ((inputLine = in.readLine()) != null){
				dBManager.query(inputLine);
			}
			in.close();
			Utility.gLib.log("End import current database");
			
		} catch (MalformedURLException e) {
			Utility.gLib.log("URL "+dumpPath+" is malformed");
			
			throw e;
			
		} catch (IOException e) {
			Utility.gLib.log("Can't open a stream to URL "+dumpPath);
			
			throw e;
		
		} catch (SQLException ex) {
			// On a failing statement, the offending line is still held in inputLine, so it is
			// logged before the reader is closed and the exception is rethrown.
			Utility.gLib.log("Error executing query "+inputLine);
			ex.printStackTrace();
			Utility.gLib.log(ex);
			in.close();
			
			throw ex;
		} 
		
		Utility.gLib.log("Start downloading and parsing the project XML file");
		
		try {
			// The project is copied line by line into a local UTF-8 file with "\n" endings, and
			// the parser then reads that copy. The copy stays in the hidden directory until
			// clearTemporaryFiles runs at the next start.
			project = new URL(projectPath);

			xmlFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(projectLocalPath), "UTF-8"));
			isr = new InputStreamReader(project.openStream(), Charset.forName("UTF-8"));
			Utility.gLib.log("Importing database dump with encoding "+isr.getEncoding()+" for reading");
			in = new BufferedReader(isr);
		
			while ((inputLine = in.readLine()) != null ){
				// Lines containing "<index" are logged verbatim, which leaves a log trail of every
				// index element as it came from the server.
				if (inputLine.contains("<index")) {
					Utility.gLib.log(inputLine);
				}
				xmlFileWriter.write(inputLine + "\n");
			}
		
			in.close();
			xmlFileWriter.close();
			
			//parse the saved file
			fp = new File(projectLocalPath);
			// builder was configured above to ignore external entities and external DTDs, and
			// those settings apply to this parse of the saved file.
			fis = new FileInputStream(fp);
			xmlContent = builder.build(fis);
			fis.close();
			
		} catch (MalformedURLException e) {
			Utility.gLib.log("URL "+projectPath+" is malformed");
			
			throw e;
			
		} catch (IOException e) {
			Utility.gLib.log("Can't open a stream to URL "+projectPath);
			
			throw e;
		
		} catch (JDOMException e) {
			Utility.gLib.log("Error parsing file at URL "+projectPath);
			
			throw e;
		
		} catch (NullPointerException ex) {
			Utility.gLib.log("Error saving XML file: path is null");
			
			throw ex;
		}
		
		Utility.gLib.log("End downloading and parsing the project XML file");
		
		// call importProject
		
		try {
			// importProject runs between startRegisterQueries and stopRegisterQueries on the
			// manager. importProjectDone must come before the disconnect below, because
			// sendResults still runs COUNT queries through dBManager.
			dBManager.startRegisterQueries();
			
			importProject(xmlContent, newOrUpdate);
			
			dBManager.stopRegisterQueries();			
			
			importProjectDone();
			
		} catch (ClassNotFoundException e) {
			Utility.gLib.log("Exception from importProject function");
			
			throw e;
			
		} catch (SQLException ex) {
			Utility.gLib.log("Query error during import");
			
			throw ex;
		}
		
		// Disconnect from DB
		try {
			// This disconnect is reached only after a successful import. stop calls disconnect
			// again later.
			dBManager.disconnect();
			
		} catch (SQLException ex) {
			Utility.gLib.log("Error disconnecting to database!");
			
			throw ex;
		}
		
	}
	

	/**
	 * Method saveCompressedDumpFromURL()
	 * 
	 * Downloads the compressed database dump from url and saves it to destination.
	 * 
	 * @param url
	 * @param destination
	 * 
	 */
	
	
	
private boolean saveCompressedDumpFromURL(String url, String destination){

		URL u = null;
		
		URLConnection uc = null;
		String contentType = null;
		int contentLength = 0;
		InputStream raw = null;
		InputStream in = null;
		byte[] data = null;
		int bytesRead = 0;
		int offset = 0;

		File outFile = null;
		FileOutputStream out = null;
		
		try {
			u = new URL(url);
			
		} catch (MalformedURLException ex) {
			Utility.gLib.log("Error Malformed URL "+url+" retrieving compressed dump");
			ex.printStackTrace();
			Utility.gLib.log(ex);
		}

		try {
			
			uc = u.openConnection();
			Utility.gLib.log("saveCompressedDumpFromURL -> connection open with url "+u+" - "+uc+")");
			contentType = uc.getContentType();
			Utility.gLib.log("saveCompressedDumpFromURL -> content type from url "+u+") => "+contentType);
			contentLength = uc.getContentLength();
			Utility.gLib.log("saveCompressedDumpFromURL -> content length from url "+u+")"+contentLength);
			
			if (contentType.startsWith("text/") || contentLength == -1) {
				Utility.gLib.log("This is not a binary file.");
				return false;
			}

			raw = uc.getInputStream();
			in = new BufferedInputStream(raw);
			// The whole file is held in one array sized to the declared length. read may return
			// fewer bytes than requested, so the loop advances offset until it reaches the length
			// or the stream ends. For example, a length of 1000 read in chunks of 600 and 400 ends
			// with offset 1000.
			data = new byte[contentLength];

			offset = 0;
			while (offset < contentLength) {
				bytesRead = in.read(data, offset, data.length - offset);
				if (bytesRead == -1) {
					break;
				}
				offset += bytesRead;
			}
			in.close();

			// A stream that ends early leaves offset short of the length, for example 600 of 1000.
			// The method then returns false without writing anything.
			if (offset != contentLength) {
				Utility.gLib.log("Only read " + offset + " bytes; Expected " + contentLength + " bytes");
				return false;
			}
			
			//check if the file already exists
			try {
				outFile = new File(destination);
				if (outFile.exists()) {
					Utility.gLib.log("saveCompressedDumpFromURL -> file in "+destination+" already exists, deleting");
					outFile.delete();
				}
				if (outFile.createNewFile()) {
					Utility.gLib.log("saveCompressedDumpFromURL -> created new file in "+destination);
				} else {
					Utility.gLib.log("saveCompressedDumpFromURL -> created new file FAILED in "+destination);
				}
			} catch (NullPointerException npe) {
				Utility.gLib.log("saveCompressedDumpFromURL error saving information: destination is null!");
        		npe.printStackTrace();
        		Utility.gLib.log(npe);
        		
			} catch (SecurityException se) {
				Utility.gLib.log("saveCompressedDumpFromURL error saving information: security problem!");
        		se.printStackTrace();
        		Utility.gLib.log(se);
        		
			} catch (IOException ie) {
				Utility.gLib.log("saveCompressedDumpFromURL error saving information: creating file error!");
        		ie.printStackTrace();
        		Utility.gLib.log(ie);
        		
			}

			// The full buffer is written in one call. An IOException from the connection or the
			// file lands in the outer handler and the method returns false.
			out = new FileOutputStream(destination);
			out.write(data);
			out.flush();
			out.close();
			
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			Utility.gLib.log(e);
		}
				
        return false;
	}

	/**
	 * Method importProject()
	 * 
	 * Import the configurators and their projects in the current database from the xml file.
	 * 
	 * @param xml
	 * @throws SQLException 
	 * @throws ClassNotFoundException 
	 * 
	 * -for every configurator in the xml file creates a configurator object and inserts it in the database
	 * 
	 */
	public void importProject(Document xml, int clearAll) throws ClassNotFoundException, SQLException, ImportLockException {
		
		// Works in stages that share the locals declared below. It first clears and tags the old
		// data, then imports each configurator in three passes: devices, applications with their
		// indexes, and the per-index device structure. It then fills the support tables, restores
		// the saved radio descriptions, and deletes orphan indexes, tagged objects, empty indexes
		// and orphan groups. clearAll == 1 deletes every BYME object and local group first. Any
		// other value keeps indexes, configurators, applications, objects and group addresses, so
		// they can be updated in place and their group relations restored.
		int i = 0;
		
		String errorMessage = null;
		
		Scanner sc = null;
		
		String query = null;
		ResultSet radioFrequencyDescriptionRetrieveResult = null;
		RadioFrequency radioFrequency = null;
		List<RadioFrequency> radioFrequencyDescriptions = null;
		Iterator<RadioFrequency> radioFrequencyIterator = null;
		
		List<String> supportedFunctionPropertyList = null;
		
		ResultSet relationResults = null;
		int rowCount = 0;
		
		//previous existing index - group relations
		List<GroupRelation> previousRelationsArray = new ArrayList<GroupRelation>();
		Iterator<GroupRelation> previousRelationsIterator = null;
		GroupRelation previousRelationsValue = null;
		ResultSet previousRelationsResult = null;
		String groupRelationOptional = null;
		
		//previous existing indexes
		List<Integer> previousIndexesArray = new ArrayList<Integer>();
		Iterator<Integer> previousIndexesIterator = null;
		Integer previousIndexesIntValue = null;
		String previousIndexesValue = null;
		ResultSet previousIndexesResult = null;
		
		// advanceReportStep grows by one per stage. With one configurator, the steps run as 1
		// (init), 3 (devices), 4 (applications), 5 (structure), 6 (memory map) and 7
		// (finalization). A second configurator adds 6, 7 and 8, which moves the memory map to 9
		// and finalization to 10.
		int advanceReportStep = 0;
		int advanceReportStepProgressCount = 0;
		int advanceReportStepProgressMax = 0;
		String advanceReportTitle = "";
		String advanceReportMessage = "";
		// step is only printed in a log line and stays 0.
		long step = 0;
		
		ResultSet advanceReportResults = null;
		
		ResultSet homepageIDRetrieveResults = null;
		int homepageID = defaultHomepageID;
		
		ResultSet partializationContainerIDRetrieveResults = null;
		int partializationContainerID = -1;
		
		ResultSet csRetrieveResults = null;
		long bymeCsID = -1;
		long saiCsID = -1;
		long audioCsID = -1;
		long setCsID = -1;

		ResultSet renderingResults = null;
		Rendering rendering = null;
		long tvalRenderingID = -1;
		long evtRenderingID = -1;
		long evsRenderingID = -1;
		long evfRenderingID = -1;
		
		Element plant = null;
		List<Element> configuratorsList = null,
				   devicesList = null,
				   applicationsList = null,
				   indexesList = null,
				   functionPropertyElementList = null,
				   groupObjectElementList = null,
				   groupAddressElementList = null,
				   dataPointTypeListElementList = null,
				   datapointFieldElementList = null;
		
		Element configuratorElement = null, 
				device = null,
				application = null,
				applicationElement = null,
				index = null,
				indexElement = null,
				dataPointTypeListElement = null,
				groupAddressElement = null,
				groupObjectElement = null,
				functionPropertyElement = null,
				datapointFieldElement = null;
		Iterator<Element> configuratorsListIterator = null,
					   devicesListIterator = null,
					   indexesListIterator = null,
					   applicationsListIterator = null,
					   dataPointTypeListElementListIterator = null,
					   groupAddressElementListIterator = null,
					   groupObjectElementListIterator = null,
					   functionPropertyElementListIterator = null,
					   datapointFieldElementListIterator = null;
				
		Configurator configuratorObject = null;
		Device devicesObject = null;
		Application applicationObject = null;
		Index indexObject= null;
		NewLoadControlCounter counterIndexObject = null;
		long configuratorID = -1;
		String indexChannel = null, indexName = null;
		UpdateNameChange importUpdateNameChangeValue = null;
		UpdateChannelChange importUpdateChannelChangeValue = null;
		GroupAddress groupAddressObject = null;
		ResultSet objectFieldsResults = null;
		byme.Object objectObject = null, dbCategoryObjectObject = null;
		FunctionProperty functionPropertyObject = null;
		
		ResultSet finalQueryResults = null;
		ResultSet groupAddressResults = null;

		String fieldName = null;
		boolean fieldFound = false;
			
		Group groupObject = null;
        boolean groupFound = false;
        String indexRoom = null;
        String indexZone = null;
        String groupName = null;
        
        ResultSet sceneIndexRetrieveResults = null;
        
        ResultSet orphanIndexesRetrieveResults = null;
        List<String> orphanIndexesArray = null;
        
        ResultSet orphanGroupsRetrieveResults = null;
        List<String> orphanGroupsArray = null;
        
	    Partialization partializationObject = null;
	    String partializationName = null;
		
	    long indexCategory = -1;
	    
	    int indexNumber = -1;
	    
	    long objectRenderingID = -1;
	    String objectImagePath = null;
		
	    String loadControlType = null;
	    
	    int addressDigit = 0;
	    Scanner addressScanner = null;
	    
		Utility.gLib.log("Debug: Importing Project.");
		
		// The advance report table is emptied before the first progress call of this run.
		query = "DELETE FROM DPADD_BYME_IMPORT_ADVANCE_REPORT";
		dBManager.query(query);
        
        advanceReportTitle = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_TITLE";
		advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_INIT";
		advanceReportStep = 1;
		advanceReportStepProgressCount = 0;
		advanceReportStepProgressMax = 1;

	    // The first report is step 1 with value 0 of 1, which shows 0 percent.
	    callJSAdvanceStep(advanceReportStep,advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
  
		// Clear load control track
		
		query = "DELETE FROM DPADD_BYME_LOAD_CONTROL_TRACK;";
		dBManager.query(query);
		
		// Save the radio frequency descriptions to restore them after the import
        query = "SELECT I.ID AS INDEX_ID,"
        		+ "F.NAME AS NAME,"
        		+ "F.DESCRIPTION AS DESCRIPTION"
        		+ " FROM DPADD_OBJECT I"
        		+ " INNER JOIN DPADD_OBJECT_RELATION R ON R.PARENTOBJ_ID = I.ID"
        		+ " INNER JOIN DPADD_OBJECT F ON F.ID = R.CHILDOBJ_ID"
        		+ " WHERE F.NAME LIKE '%memory_%'"
        		+ " AND F.NAME LIKE '%_frequency'"
        		+ " AND I.VALUES_TYPE = 'CH_RadioFM'";
        // Radio descriptions are saved before any delete, keyed by index ID and child name. Near
        // the end they are written back onto children of the same index whose relation OPTIONAL
        // contains that name, so descriptions present before the import carry over to the
        // re-created children.
        radioFrequencyDescriptionRetrieveResult = dBManager.query(query);
        radioFrequencyDescriptions = new ArrayList<RadioFrequency>();
        
        while (radioFrequencyDescriptionRetrieveResult.next()) {
        	radioFrequency = new RadioFrequency(radioFrequencyDescriptionRetrieveResult.getLong("INDEX_ID"),
        										radioFrequencyDescriptionRetrieveResult.getString("NAME"),
        										radioFrequencyDescriptionRetrieveResult.getString("DESCRIPTION"));
        	radioFrequencyDescriptions.add(radioFrequency);
        }
        
        // Each result set here is released by closing its statement, a pattern the method repeats
        // after every read.
        radioFrequencyDescriptionRetrieveResult.getStatement().close();
        
		// These names are passed to Device.fillChildrenFromXML and
		// FunctionProperty.insertRelationWithIndex when devices and function properties are
		// imported.
		supportedFunctionPropertyList = new ArrayList<String>();
		supportedFunctionPropertyList.add("SET_RANGE_TEMPERATURE");
		supportedFunctionPropertyList.add("SET_EVENT_NAME");
		supportedFunctionPropertyList.add("SET_EVENT_DAY_TIMING");
		supportedFunctionPropertyList.add("SET_WEEKLY_TIMING");
		supportedFunctionPropertyList.add("SET_CYCLIC_TIMING");
		supportedFunctionPropertyList.add("SET_SNOOZE_TIMING");
		supportedFunctionPropertyList.add("SET_PERIODIC_TIMING");
		supportedFunctionPropertyList.add("SET_EVENT_DAY_TIMING");
		supportedFunctionPropertyList.add("SET_TIMING_TYPE");
		supportedFunctionPropertyList.add("PROGTIME_NUM");
		supportedFunctionPropertyList.add("PROGLOG_ID");
		supportedFunctionPropertyList.add("PROGLOG_NUM");
		supportedFunctionPropertyList.add("PROGTIME_NAME");
		supportedFunctionPropertyList.add("PROGLOG_NAME");
		supportedFunctionPropertyList.add("START_PROGLOG");
		supportedFunctionPropertyList.add("STOP_PROGLOG");
		supportedFunctionPropertyList.add("START_PROGTIME");
		supportedFunctionPropertyList.add("STOP_PROGTIME");
		supportedFunctionPropertyList.add("ENABLE_PROGS");
		supportedFunctionPropertyList.add("DISABLE_PROGS");
		
		
		// These Utility lists are shared state for the rest of the import. The supported data
		// point type list, read from the database, is the one that later limits the field query
		// for each group address.
		Utility.fillLoadControlTrackList();
		
		// Supported Data Point Type list
		
		Utility.fillSupportedDataPointTypesList(dBManager);
		Utility.fillLoadControlChannelLists();
		

	    advanceReportStepProgressMax = 2;
	    advanceReportStep = 1;
	     advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_XML_PARSE";
	    advanceReportStepProgressCount = 0;
		// Same step and title as before, but with a different message, so this report is sent. Its
		// value is 0 of 2, which shows 0 percent.
		callJSAdvanceStep(1,advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
		
		// Group.initialize receives the manager before any Group is created in the index loop.
		Group.initialize(dBManager);
		
		// Retrieve partializations container ID
		
		query = "SELECT VALUE FROM DPAD_WEB_UPDATE_VARLIST WHERE VAR_NAME='TALRAREN_SAI_PARTITIONS_CONTAINER_GROUP';";
		partializationContainerIDRetrieveResults = dBManager.query(query);
		partializationContainerID = -1;
		// If several rows match, the last value wins. The ID stays -1 when the variable is
		// missing, which skips the relation cleanup below.
		while (partializationContainerIDRetrieveResults.next()) {
			partializationContainerID = partializationContainerIDRetrieveResults.getInt("VALUE");
		}
		partializationContainerIDRetrieveResults.getStatement().close();
		
		// All child relations of the partitions container are removed, so
		// Partialization.insertRelationWithContainer recreates only the partitions found in this
		// XML.
		if (partializationContainerID >= 0) {
			// remove all partializationContainer's groups relations
			query = "DELETE FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+partializationContainerID+"';";
			dBManager.query(query);
		}
		

		if (clearAll != 1) {

			// keep indexes, configurators, applications, objects and group addresses
			query = "DELETE FROM DPADD_OBJECT WHERE TYPE LIKE 'BYME%' AND TYPE NOT IN('BYMEIDX','BYMECONF','BYMEAPP','BYMEOBJ','BYMEFBGA')";
			// The five listed types are kept so they can be updated in place, and every other
			// BYME-prefixed type is deleted and rebuilt. For example, a BYMEDEV row is deleted,
			// while a BYMEIDX row survives.
			dBManager.query(query);
	
			//retrieve all relations between groups and imported indexes
			query = "SELECT PARENTOBJ_ID, CHILDOBJ_ID, OPTIONAL FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='GENERIC_RELATION' AND OPTIONAL LIKE '%created_by=XML%'";
			// Relations created from XML, identified by an OPTIONAL containing created_by=XML, are
			// copied into memory before the delete below removes them from the table.
			previousRelationsResult = dBManager.query(query);
			
			while (previousRelationsResult.next()) {
				previousRelationsValue = new GroupRelation(previousRelationsResult.getLong("PARENTOBJ_ID"),previousRelationsResult.getLong("CHILDOBJ_ID"),previousRelationsResult.getString("OPTIONAL"));
				previousRelationsArray.add(previousRelationsValue);
			}
			previousRelationsResult.getStatement().close();
			
			//these relations are all deleted
	        Utility.gLib.log("Previously imported index - group relations list ("+previousRelationsArray+")");
	        query = "DELETE FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='GENERIC_RELATION' AND OPTIONAL LIKE '%created_by=XML%'";
			dBManager.query(query);
	
		} else {
			
			// A full clear removes every BYME-prefixed object and the groups owned by LOCAL.
			// Groups with any other owner survive.
			query = "DELETE FROM DPADD_OBJECT WHERE TYPE LIKE 'BYME%'";
			dBManager.query(query);
			
			//delete LOCAL groups
			query = "DELETE FROM DPADD_OBJECT WHERE TYPE = 'GROUP' AND OWNED_BY='LOCAL'";
			dBManager.query(query);
		}
		
		// Combinatorial math objects and scenarios are deleted in both modes.
		query = "DELETE FROM DPADD_OBJECT WHERE TYPE = 'COMBINATORIALMATHOBJECT';";
		dBManager.query(query);
		
		query = "DELETE FROM DPADD_OBJECT WHERE TYPE = 'SCENARIO';";
		dBManager.query(query);

		
		//tag as deleted all previously imported objects except the system ones (-10 .. -16)
		query = "UPDATE DPADD_OBJECT SET OPTIONALP=CASE  "+
				" WHEN OPTIONALP IS NULL "+
				"  THEN 'xmlimporttag=deleted' "+
				" WHEN OPTIONALP NOT LIKE '%xmlimporttag%' "+
				"  THEN CASE WHEN OPTIONALP IS NOT NULL AND LENGTH(OPTIONALP)>0 THEN OPTIONALP||'|xmlimporttag=deleted' ELSE OPTIONALP||'xmlimporttag=deleted' END "+
				" WHEN OPTIONALP LIKE '%xmlimporttag=channelchanged' "+
				"  THEN REPLACE(OPTIONALP,'channelchanged', 'deleted') "+
				" END "+
				" WHERE "+
				"(TYPE='BYMEIDX' AND MSP NOT IN (-10,-11,-12,-13,-14,-15,-16)) "+
				"OR "+
				"(TYPE='BYMEOBJ' AND ID NOT IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION AS DOR INNER JOIN DPADD_OBJECT AS DO ON DO.ID=DOR.PARENTOBJ_ID WHERE DO.TYPE='BYMEIDX' AND DO.MSP IN (-10,-11,-12,-13,-14,-15,-16))) "+
				"OR "+
				"(TYPE='VIRTUALOBJECT' AND PHPCLASS='dpadVirtualObject')";
		// The CASE sets the tag as follows. A NULL value becomes 'xmlimporttag=deleted'. 'a=1'
		// becomes 'a=1|xmlimporttag=deleted'. An empty string becomes 'xmlimporttag=deleted'. A
		// value ending in 'xmlimporttag=channelchanged' has that word replaced by 'deleted'. Rows
		// still matching '%xmlimporttag=%deleted%' at the end are deleted, so a tagged row
		// survives only if this import rewrites its OPTIONALP.
		dBManager.query(query);
		
		//reset the MSP field of the byme objects
		query = "UPDATE DPADD_OBJECT SET MSP='' WHERE TYPE='BYMEOBJ';";
		// MSP is cleared on every byme object before the objects are rebuilt. The support-table
		// queries later join objects to group addresses with OO.MSP LIKE '%'||OGA.MSP||'%', so an
		// object left at '' matches only a group address whose MSP is empty.
		dBManager.query(query);
				
		//delete relations pointing to missing objects
		query = "DELETE FROM DPADD_OBJECT_RELATION"+
				" WHERE ID IN"+
				"(SELECT DISTINCT R.ID FROM DPADD_OBJECT_RELATION R LEFT OUTER JOIN DPADD_OBJECT O ON O.ID=CHILDOBJ_ID WHERE O.ID IS null)";
		// Relations whose child row was removed by the deletes above are dropped. The next
		// statement does the same for missing parents.
		dBManager.query(query);
		
		query = "DELETE FROM DPADD_OBJECT_RELATION"+
				" WHERE ID IN"+
				"(SELECT DISTINCT R.ID FROM DPADD_OBJECT_RELATION R LEFT OUTER JOIN DPADD_OBJECT O ON O.ID=PARENTOBJ_ID WHERE O.ID IS null)";
		dBManager.query(query);
		
        //keep the indexes already present to find the ones not imported again
        query = "SELECT MSP FROM DPADD_OBJECT WHERE TYPE = 'BYMEIDX' AND MSP IS NOT NULL";
        previousIndexesResult = dBManager.query(query);
        // Empty MSP values are skipped. A non-empty MSP must be a decimal integer, for example
        // "12" becomes 12, because new Integer throws NumberFormatException on anything else.
        while(previousIndexesResult.next()) {
        	previousIndexesValue = previousIndexesResult.getString("MSP");
        	if(previousIndexesValue.length() > 0) {
        		previousIndexesArray.add(new Integer(previousIndexesValue));
        	}
        	
        }
        previousIndexesResult.getStatement().close();
        
        Utility.gLib.log("Previously imported index list ("+previousIndexesArray+")");
        
		Utility.gLib.log("Clearing support tables DPADD_BYME_OBJECTS and DPADD_BYME_GROUPADDRESSES [step "+step+"]");
		
		// The support tables are emptied so they contain only rows produced by this run. The
		// memory map and scene stages below refill them.
		query = "DELETE FROM DPADD_BYME_OBJECTS";
		dBManager.query(query);
		query = "DELETE FROM DPADD_BYME_GROUPADDRESSES";
		dBManager.query(query);
		query = "DELETE FROM DPADD_BYME_LOADCONTROL_SYSTEM";
		dBManager.query(query);
		query = "DELETE FROM DPADD_BYME_SCENE_INDEX_RELATION;";
		dBManager.query(query);
		
		
		bymeCsID = -1;
		query = "SELECT * FROM DPADD_COMMUNICATION_SECTION WHERE name='BYMEEIBD' AND ENABLE_FLAG=1";
		csRetrieveResults = dBManager.query(query);
		// Only the first enabled section with each name is used, and the ID stays -1 when there is
		// none. The three IDs are passed to Application.getCsID to choose a section for each
		// application.
		if (csRetrieveResults.next()) {
			bymeCsID = csRetrieveResults.getLong("ID");
		}
		csRetrieveResults.getStatement().close();
		
		saiCsID = -1;
		query = "SELECT * FROM DPADD_COMMUNICATION_SECTION WHERE name='SAIEIBD' AND ENABLE_FLAG=1";
		csRetrieveResults = dBManager.query(query);
		if (csRetrieveResults.next()) {
			saiCsID = csRetrieveResults.getLong("ID");
		}
		csRetrieveResults.getStatement().close();
		
		audioCsID = -1;
		query = "SELECT * FROM DPADD_COMMUNICATION_SECTION WHERE name='BYMEAUDIOEIBD' AND ENABLE_FLAG=1";
		csRetrieveResults = dBManager.query(query);
		if (csRetrieveResults.next()) {
			audioCsID = csRetrieveResults.getLong("ID");
		}
		csRetrieveResults.getStatement().close();
		
		Utility.gLib.log("Communication sections: BYME "+bymeCsID+", SAI "+saiCsID+", AUDIO "+audioCsID);
		
		// Rendering lists are loaded once. The four index-level rendering IDs read below are
		// handed to createSpecialsChildren for every index.
		Utility.fillRenderingLists(dBManager);
		
		tvalRenderingID = Index.retrieveTVALRenderingID(dBManager);
		evsRenderingID = Index.retrieveEVSRenderingID(dBManager);
		evtRenderingID = Index.retrieveEVTRenderingID(dBManager);
		evfRenderingID = Index.retrieveEVFRenderingID(dBManager);
		
        Utility.gLib.log("Database initialization completed");
		
	    advanceReportStep = 2;

	    advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_XML_PARSE";
	    
	    advanceReportStepProgressCount++;
	    
	    Utility.gLib.log("Step "+advanceReportStep+": "+advanceReportMessage);

		// This call uses the literal step 1 although advanceReportStep is now 2. Its value is 1 of
		// 2, which shows 50 percent. The first configurator then raises the step to 3.
		callJSAdvanceStep(1, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
        
        // Start parsing XML file and filling support table
	    
	    try {
			// If the document has no root, plant stays null, the next line throws
			// NullPointerException, and start reports the import as failed.
			plant = xml.getRootElement();
        } catch (IllegalStateException ex) {
        	Utility.gLib.log("Error searching XML root element");
        	ex.printStackTrace();
        	Utility.gLib.log(ex);
        } catch (NullPointerException ex) {
        	Utility.gLib.log("Error: XML not found");
        	ex.printStackTrace();
        	Utility.gLib.log(ex);
        }
	    
	    Utility.gLib.log("Step "+advanceReportStep+": Ready to start working on plant");

        configuratorsList = plant.getChildren("configurator");
        configuratorsListIterator = configuratorsList.iterator();
        
        Utility.gLib.log("Step "+advanceReportStep+": Importing plant containing "+configuratorsList.size()+" configurator(s)");
        
        while (configuratorsListIterator.hasNext()) {
			configuratorElement = configuratorsListIterator.next();
			// Each configurator starts with both load-control flags false. The index loop sets
			// them, and they decide which load-control systems are inserted after the structure
			// pass.
			configuratorObject = new Configurator(configuratorElement);
			configuratorObject.csID = bymeCsID;
			configuratorObject.hasNewLoadControlSystem=false;
			configuratorObject.hasOldLoadControlSystem=false;
			
			// import configurator into DB
			
			configuratorObject.insertOrUpdateOnDatabase(dBManager, configuratorElement);
			
			// import every device of this configurator
 
			configuratorID = configuratorObject.getObjectID();
			
			// These are the device elements directly under the configurator, distinct from the
			// devices under each index that the structure pass handles.
			devicesList = configuratorElement.getChildren("device");
			devicesListIterator = devicesList.iterator();
			
       	
        	Utility.gLib.log("Importing configurator with address "+configuratorObject.address+" (ID: "+configuratorObject.getObjectID()+") containing "+devicesList.size()+" device(s)");

			
			// The devices stage gets its own step, with the device count as the progress range. A
			// configurator without devices has a 0..0 range, which callJSAdvanceStep reports as 0
			// percent.
			advanceReportStep++;
				
			advanceReportStepProgressCount = 0;
			advanceReportStepProgressMax = devicesList.size();
			
			advanceReportTitle = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_TITLE|"+configuratorObject.address;
			advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_PROGRESS_INIT";

		    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
		    
			while (devicesListIterator.hasNext()) {
				device = devicesListIterator.next();
                // Every configurator-level device is stored with the fixed name CUSTOM_WEBSERVER,
                // the address from the element, fixed remaining parameters and the SAI section ID.
                // An empty Index and an empty Application are passed in place of real ones.
                devicesObject = new Device(saiCsID,
                		"CUSTOM_WEBSERVER", // device of the local interface (CUSTOM WEBSERVER)
                		device.getAttributeValue("address"),
                		"00A4",
                		"1",
                		"002C",
                		configuratorObject,
                		new Index(),
                		Utility.DPAD_TALRAREN_SAI_MYSELF_STATUS_ID_DEVICE,
                		new Application());
                
				// import the current device and its first child into DB
                
                advanceReportStepProgressCount++;
                
				Utility.gLib.log("Managing device CUSTOM_WEBSERVER with address 00FF");

				// A failed insert records a message in configuratorErrors and skips the device, so
				// it gets no children and is not added to deviceList. The progress count was
				// already raised, so the next report still accounts for it.
				if(!devicesObject.insertOrUpdateOnDatabase(dBManager)) {
					errorMessage = String.format("Error inserting device %s with address %s", devicesObject.name, devicesObject.address);
					Utility.configuratorErrors.add(errorMessage);
					continue;
				}
			
				// add every device in the current configuration to the configurator object
				
				if(devicesObject.fillChildrenFromXML(dBManager, device, null, null, supportedFunctionPropertyList)) {
					configuratorObject.deviceList.add(devicesObject);
					
	                // advance the progress bar for every device
		        	advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_PROGRESS_DEVICE|"+devicesObject.name;
		    	    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
		    	    
				}
				else {
					Utility.gLib.log("Error filling children of device "+devicesObject.name+"-"+devicesObject.address);
				}
				
			}
			
			// Each configurator gets one custom index for the new load-control system. Rendering
			// is assigned before the insert, so it is stored with the row, and custom children are
			// created after the insert.
			configuratorObject.customIndex = new NewLoadControlCustomIndex(dBManager, configuratorObject,new Application(),1,1,null,-1L,bymeCsID);
			configuratorObject.customIndex.assignRenderingAndVisibility(Utility.renderingsBymeIndex);
			configuratorObject.customIndex.insertOrUpdateOnDatabase(dBManager);
			configuratorObject.customIndex.createCustomChildren(dBManager);
			
			// A non-empty index number is removed from the previously imported list, so the final
			// cleanup does not treat this index as an orphan.
			if (configuratorObject.customIndex.getIndex().length()>0) {
				//remove the index from the previously imported ones
				Utility.gLib.log("index "+configuratorObject.customIndex.getIndex()+" [id "+configuratorObject.customIndex.getObjectID()+"] is in previously imported index list ("+previousIndexesArray+")?");
	        	// The match is removed through the list and the loop breaks at once. This is
	        	// needed because continuing the iterator after a list removal would throw
	        	// ConcurrentModificationException. Only the first equal value is removed, and the
	        	// comparison is the Integer's decimal text against getIndex(), ignoring case.
	        	previousIndexesIterator = previousIndexesArray.iterator();
		        while(previousIndexesIterator.hasNext()) {
		        	previousIndexesIntValue = previousIndexesIterator.next();
		        	if(previousIndexesIntValue.toString().equalsIgnoreCase(configuratorObject.customIndex.getIndex())) {
		        		previousIndexesArray.remove(previousIndexesIntValue);
		        		break;
		        	}
		        }
		        Utility.gLib.log("Previously imported index list after delete ("+previousIndexesArray+")");
			}
			
			// Each configurator also gets a custom index for the old load-control system, stored
			// and removed from the previous list in the same way.
			configuratorObject.oldCustomIndex = new OldLoadControlCustomIndex(dBManager, configuratorObject,new Application(),1,1,null,-1L,bymeCsID);
			configuratorObject.oldCustomIndex.assignRenderingAndVisibility(Utility.renderingsBymeIndex);
			configuratorObject.oldCustomIndex.insertOrUpdateOnDatabase(dBManager);
			configuratorObject.oldCustomIndex.createCustomChildren(dBManager);
			
			if (configuratorObject.oldCustomIndex.getIndex().length()>0) {
				//remove the index from the previously imported ones
				Utility.gLib.log("index "+configuratorObject.oldCustomIndex.getIndex()+" [id "+configuratorObject.oldCustomIndex.getObjectID()+"] is in previously imported index list ("+previousIndexesArray+")?");
	        	previousIndexesIterator = previousIndexesArray.iterator();
		        while(previousIndexesIterator.hasNext()) {
		        	previousIndexesIntValue = previousIndexesIterator.next();
		        	if(previousIndexesIntValue.toString().equalsIgnoreCase(configuratorObject.oldCustomIndex.getIndex())) {
		        		previousIndexesArray.remove(previousIndexesIntValue);
		        		break;
		        	}
		        }
		        Utility.gLib.log("Previously imported index list after delete ("+previousIndexesArray+")");
			}
			
			// import every application into DB
			
			applicationsList = configuratorElement.getChildren("application");
			// The applications stage has its own step, with one progress unit per application
			// element.
			applicationsListIterator = applicationsList.iterator();
			
			advanceReportStepProgressMax = applicationsList.size();
			advanceReportStepProgressCount = 0;
			
			advanceReportStep++;

   	        advanceReportTitle = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_TITLE|"+configuratorObject.address;

		    advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_PROGRESS_INIT";
			
			callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
			
			while (applicationsListIterator.hasNext()) {
				// The counter rises before the webserver check, so the gateway application still
				// uses up a progress unit even though no report is sent for it.
				advanceReportStepProgressCount++;
				applicationElement = applicationsListIterator.next();
				
				applicationObject = new Application(applicationElement);
				applicationObject.configuratorID = configuratorObject.getObjectID();
				applicationObject.configuratorAddress = configuratorObject.address;
				// getCsID picks one of the byme, SAI or audio section IDs from the application's
				// XML ID. The same ID is reused for the application's indexes and objects.
				applicationObject.csID = Application.getCsID(applicationObject.xmlId, bymeCsID, saiCsID, audioCsID);
		    	
				applicationObject.insertOrUpdateOnDatabase(dBManager, applicationElement);
							
				// The application is linked to its configurator and added to applicationList. The
				// structure pass later looks applications up through searchApplication.
				applicationObject.insertRelationWithConfigurator(dBManager);
			
				// add every application in the current configuration to the configurator object
				
				configuratorObject.applicationList.add(applicationObject);
							
				// retrieve all indexes of the current application
				
				indexesList = applicationElement.getChildren("index");
				indexesListIterator = indexesList.iterator();
				
				// For the webserver application, only the first index is examined, and only the
				// device element directly under it. No regular indexes are created for this
				// application.
				if(applicationObject.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_WEBSERVER){
					// GATEWAY IDENTIFICATION
					if (indexesListIterator.hasNext()) {
						indexElement = indexesListIterator.next();
						if (indexElement != null) {
							
							device = indexElement.getChild("device");
							if (device != null) {
								sourceAddress = device.getAttributeValue("address");
								if (sourceAddress != null) {
									
									// The address must have at least four characters, because
									// substring(0, 4) throws otherwise.
									sourceAddress = sourceAddress.substring(0, 4); // only take the first 4 digits
									
									// set the SAI state machine and write the gateway address
									// (zone, device and line in decimal) into the EIBD configuration
									
									Utility.gLib.log("Setting physical source address "+sourceAddress+" for EIBD gateway in DPAD_SAI_CONFIGURATION table");

									// The SAI state value is written for the SAI section found
									// earlier, before the three address parts are stored.
									query = "UPDATE DPAD_SAI_CONFIGURATION SET VALUE='4' WHERE NAME='DPAD_SAI_FSMSTATE' AND SECTION_ID='"+saiCsID+"'";
									dBManager.query(query);
									
									
									// Each part is parsed as hexadecimal. For example, the address
									// "12A3" gives a zone of "1" = 1, a device of "2" = 2 and a
									// line of "A3" = 163, each stored as decimal text.
									addressScanner = new Scanner(sourceAddress.substring(0, 1));
									addressDigit = addressScanner.nextInt(0x10);
									query = "UPDATE DPAD_EIBD_CONFIGURATION SET VALUE='"+addressDigit+"' WHERE NAME='DPAD_EIB_EIBDTPUART_SOURCE_ADDRESS_ZONE'";
									dBManager.query(query);
									addressScanner.close();

									addressScanner = new Scanner(sourceAddress.substring(1, 2));
									addressDigit = addressScanner.nextInt(0x10);
									query = "UPDATE DPAD_EIBD_CONFIGURATION SET VALUE='"+addressDigit+"' WHERE NAME='DPAD_EIB_EIBDTPUART_SOURCE_ADDRESS_DEVICE'";
									dBManager.query(query);
									addressScanner.close();
									
									addressScanner = new Scanner(sourceAddress.substring(2, 4));
									addressDigit = addressScanner.nextInt(0x10);
									query = "UPDATE DPAD_EIBD_CONFIGURATION SET VALUE='"+addressDigit+"' WHERE NAME='DPAD_EIB_EIBDTPUART_SOURCE_ADDRESS_LINE'";
									dBManager.query(query);
									addressScanner.close();
									
									// Every BYMEDEV row named CUSTOM_WEBSERVER gets the address as
									// MSP, and every BYMEFB row of that name gets it as MIN_VALUE.
									// This includes the rows created for every configurator.
									query = "UPDATE DPADD_OBJECT SET MSP='"+DbManagerSqlite.stringEncodeForSQLite(sourceAddress)+"' WHERE NAME='"+"CUSTOM_WEBSERVER"+"' AND TYPE='"+"BYMEDEV"+"'";
									dBManager.query(query);
									
									query = "UPDATE DPADD_OBJECT SET MIN_VALUE='"+DbManagerSqlite.stringEncodeForSQLite(sourceAddress)+"' WHERE NAME='"+"CUSTOM_WEBSERVER"+"' AND TYPE='"+"BYMEFB"+"'";
									dBManager.query(query);
									
								}
							}
						}
					}
					// the gateway application is not reported in the progress
					continue;
				} else {
					//all the other applications (including system ones)
							
					while (indexesListIterator.hasNext()) {
						indexElement = indexesListIterator.next();
						
						// The partialization is reset for each index, so one found for a previous
						// SAI index is never attached to this one.
						partializationObject = null;
						
						// An index without a label is handled by case. In the event application it
						// is skipped. It is also skipped when its first datapointtypes element has
						// channel CH_Event. Otherwise it is labelled from its number, for example
						// index "12" becomes "INDEX 12".
						if ((indexElement.getAttributeValue("label") == null) || (indexElement.getAttributeValue("label").length() <= 0) ) {
							if(applicationObject.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_EVENT) { //scenes: skip the index
									Utility.gLib.log("Index for event "+indexElement.getAttributeValue("index")+" with empty label -> SKIP!");
								continue;
							} else if (indexElement.getChildren("datapointtypes") != null && indexElement.getChildren("datapointtypes").size() > 0) {
								//skip the index if it is a CH_Event
								dataPointTypeListElement = indexElement.getChildren("datapointtypes").get(0);
								
								if (dataPointTypeListElement.getAttributeValue("channel").equalsIgnoreCase("CH_Event")) {
									Utility.gLib.log("INDEX "+indexElement.getAttributeValue("index")+"WITHOUT LABEL: SKIP ");
									continue;
								}
							}
							indexElement.setAttribute("label","INDEX "+indexElement.getAttributeValue("index"));
						}
				
						// A group is built from room and zone joined by a space and then trimmed.
						// For example, room "Kitchen" with an empty zone gives "Kitchen", a null
						// room with zone "North" gives "North", and both set give "Kitchen North".
						// With neither set, there is no group.
						groupFound = false;
						groupObject = null;
				        indexRoom = indexElement.getAttributeValue("room");
				        indexZone = indexElement.getAttributeValue("zone");
				        
				        if(((indexRoom != null) && (indexRoom.length() > 0))
				        		||
				        		((indexZone != null) && (indexZone.length() > 0))) {
				        	
				            groupName = (indexRoom == null ? "" : indexRoom)+" "+(indexZone == null ? "" : indexZone);
				            groupName = groupName.trim();
				            groupObject = new Group();
				            groupObject.setDescription(groupName);
				            
				            groupFound = groupObject.insertOrUpdateOnDatabase(dBManager);
				        }
				        
				        // The group is related to the home only when insertOrUpdateOnDatabase
				        // reported success.
				        if(groupFound && groupObject != null) {
				        	groupObject.insertOrIgnoreRelationWithHomeOnDatabase(dBManager);
				        }

						// The channel is taken from the first datapointtypes element only, and
						// stays "" when there is none.
						indexChannel = "";
						dataPointTypeListElementList = indexElement.getChildren("datapointtypes");
						dataPointTypeListElementListIterator = dataPointTypeListElementList.iterator();
						if (dataPointTypeListElementListIterator.hasNext()) {
							dataPointTypeListElement = dataPointTypeListElementListIterator.next();
							indexChannel = dataPointTypeListElement.getAttributeValue("channel");
							
						}
						
						//create an index from XML
						// and set the current configurator and application
						if (NewLoadControlCounter.channelIsNewLoadControlCounter(indexChannel)) {
							indexObject = new NewLoadControlCounter(indexElement);
						} else {
							indexObject = new Index(indexElement);
						}
												
						// The XML name is captured before the database step, so the comparison
						// below is between the name from the XML and the description the index
						// holds after insertOrUpdateOnDatabase.
						indexName = indexObject.getObjectName();
						indexObject.setConfigurator(configuratorObject);
						indexObject.setApplication(applicationObject);
						indexObject.setCsID(applicationObject.csID);
				
						// Any OLD channel marks the old system, but only CH_Gestore_CC marks the
						// new one. Other NEW channels set no flag.
						loadControlType = Utility.getLoadControlTypeByChannel(indexChannel);
						
						if (loadControlType.equalsIgnoreCase("OLD")) {
							configuratorObject.hasOldLoadControlSystem=true;
						} else if (loadControlType.equalsIgnoreCase("NEW") && indexChannel.compareToIgnoreCase("CH_Gestore_CC") == 0) {
							configuratorObject.hasNewLoadControlSystem=true;
						} 
						
						partializationObject = null;
						// The SAI loop takes the lowest number in the partialization range whose
						// attribute is non-empty. It creates, stores and links one Partialization,
						// and the break ensures at most one per index.
						if (indexChannel.equalsIgnoreCase("CH_SAI")) {
							// handle SAI partialization object
							for (i=Utility.DPAD_TALRAREN_SAI_MIN_PARTIALIZATION_NUMBER;i<=Utility.DPAD_TALRAREN_SAI_MAX_PARTIALIZATION_NUMBER;i++) {
								partializationName = indexElement.getAttributeValue("partialization_"+i);
								if (partializationName != null && partializationName.length() > 0) {
									partializationObject = new Partialization(partializationName,partializationName,configuratorObject,applicationObject,"",-1,saiCsID,"",i,partializationContainerID);
									partializationObject.assignRenderingAndVisibility(Utility.renderingsBymeIndex);
									partializationObject.insertOrUpdateOnDatabase(dBManager);
									partializationObject.insertRelationWithContainer(dBManager);
									partializationObject.createCustomStateObject(dBManager);
									applicationObject.indexList.add(partializationObject);
									break;
								}
							}
						}
						
						// The index's status ID points to the partialization's object ID. The SAI
						// visibility rule below reads getStatusID.
						if (partializationObject != null) {
							indexObject.setStatusID(partializationObject.getObjectID());
						}

						// After insert or update, a channel left empty is filled from the XML
						// before the name and channel comparisons.
						indexObject.insertOrUpdateOnDatabase(dBManager);

						if (indexObject.getChannel() == null || indexObject.getChannel().length()<=0) {
							indexObject.setChannel(indexChannel);
						}
						
						// Each CH_GestioneLinea index adds one to the configurator's line count
						// for the new load-control system.
						if (indexChannel.compareToIgnoreCase("CH_GestioneLinea") == 0) {
							configuratorObject.newLoadControlSystemLineCount++;
						}
								
						Utility.gLib.log(" Comparing  "+indexObject.getDescription()+" and "+indexName+", they are equals? "+indexObject.getDescription().equalsIgnoreCase(indexName));
						
						//the description is different
						if( !indexObject.getDescription().equalsIgnoreCase(indexName)) {
							importUpdateNameChangeValue = new UpdateNameChange(indexObject.getObjectID(), indexObject.getObjectName(), indexObject.getDescription(), indexName);
							Utility.importUpdateNameChanges.add(importUpdateNameChangeValue);
							indexObject.setDescription(indexName);
							indexObject.addImportTagToOptions("channelchanged");
						}
						 
						//the channel is different
						if(!indexObject.getChannel().equalsIgnoreCase(indexChannel)){
							importUpdateChannelChangeValue = new UpdateChannelChange(indexObject.getObjectID(), indexObject.getChannel(), indexChannel);
							Utility.importUpdateChannelChanges.add(importUpdateChannelChangeValue);
							indexObject.setChannel(indexChannel);
							indexObject.setRenderingID(-1);
						}
				       
				        //remove the index from the list of the previously imported indexes
				        if(indexObject.getIndex().length() > 0) {
				        	Utility.gLib.log("index "+indexObject.getIndex()+" [id "+indexObject.getObjectID()+"] is in previously imported index list ("+previousIndexesArray+")?");
				        	previousIndexesIterator = previousIndexesArray.iterator();
					        while(previousIndexesIterator.hasNext()) {
					        	previousIndexesIntValue = previousIndexesIterator.next();
					        	if(previousIndexesIntValue.toString().equalsIgnoreCase(indexObject.getIndex())) {
					        		previousIndexesArray.remove(previousIndexesIntValue);
					        		break;
					        	}
					        }
					        Utility.gLib.log("Previously imported index list after delete ("+previousIndexesArray+")");
				        }
				        
						// An index with no rendering yet, whether new, unknown or just reset by a
						// channel change, gets rendering and visibility from renderingsBymeIndex.
						if (indexObject.getRenderingID() <= 0) { //unknown channel: assign the rendering
							indexObject.setChannel(indexChannel);
							indexObject.assignRenderingAndVisibility(Utility.renderingsBymeIndex);
						}

						// A negative category means there is none for this channel, and the
						// current category is kept.
						indexCategory = dBManager.getCategoryByChannel(indexChannel);
						if (indexCategory >= 0) {
							indexObject.setCategory(indexCategory);
						}
					
						// This update persists everything changed after insertOrUpdateOnDatabase:
						// description, channel, rendering and category.
						indexObject.updateOnDatabase(dBManager);
						
				        // if it's saigateway set all but scenarios to invisible
					    	
				        if (applicationObject.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_SAI && indexObject.getStatusID() != Utility.DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION) {
				        	indexObject.setIsVisible(0);
		    		        indexObject.updateOnDatabase(dBManager);
				        } else if (applicationObject.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_AUDIO && !indexChannel.equalsIgnoreCase("CH_Audio")) {
				        	indexObject.setIsVisible(0);
		    		        indexObject.updateOnDatabase(dBManager);
				        }

		    		    //an index without datapointtype is set to invisible
						dataPointTypeListElementList = indexElement.getChildren("datapointtypes");
						dataPointTypeListElementListIterator = dataPointTypeListElementList.iterator();
						// A first datapointtypes element with no datapointtype children also hides
						// the index.
						if (dataPointTypeListElementListIterator.hasNext()) {
							dataPointTypeListElement = dataPointTypeListElementListIterator.next();
							if(dataPointTypeListElement.getChildren("datapointtype") == null || dataPointTypeListElement.getChildren("datapointtype").size()<=0 ) {
								indexObject.setIsVisible(0);
						        indexObject.updateOnDatabase(dBManager);
						        Utility.gLib.log("Index "+indexObject.getObjectName()+" (ID: "+indexObject.getObjectID()+"), set to invisible because its datapointstypes list is null");
							}
						}
				        
						// insert relation between group and index
				        
				        if((groupFound && groupObject != null) && indexObject.getIsVisible() == 1){
				        	groupObject.insertOrUpdateChildObjectRelation(indexObject, previousRelationsArray, dBManager);
				        }
				        
				        // creating group addresses
				        
				        Utility.gLib.log("Managing group address for index "+indexObject.getObjectName());
				        
				        dataPointTypeListElementList = indexElement.getChildren("datapointtypes");
				        dataPointTypeListElementListIterator = dataPointTypeListElementList.iterator();
				        // An index without datapointtypes stops here. It gets no special children
				        // and is not added to applicationObject.indexList.
				        if (!dataPointTypeListElementListIterator.hasNext()) {
				        
				        	Utility.gLib.log("INDEX WITHOUT DATAPOINTTYPES"+indexObject.getObjectName());
				        	continue;
				        
				        } else {    
				        
					        // Every datapointtypes element and every datapointtype inside it is
					        // walked, but only the first groupobject of each datapointtype is
					        // imported.
					        while(dataPointTypeListElementListIterator.hasNext()) {
					        	Utility.gLib.log("Managing index "+indexObject.getObjectName()+" -> groupaddress");
					        	dataPointTypeListElement = dataPointTypeListElementListIterator.next();
					        	
					        	groupAddressElementList = dataPointTypeListElement.getChildren("datapointtype");
					        	groupAddressElementListIterator = groupAddressElementList.iterator();
					        	
					        	while(groupAddressElementListIterator.hasNext()) {
					        		groupAddressElement = groupAddressElementListIterator.next();
					        		
						        	Utility.gLib.log("INDEX "+indexObject.getObjectName()+" -> DATAPOINTTYPES -> DATAPOINTTYPE "+groupAddressElement.getName());
					        		// DATAPOINTTYPE -> GROUP OBJECT    
					        		groupObjectElementList = groupAddressElement.getChildren("groupobject");
					        		groupObjectElementListIterator = groupObjectElementList.iterator();
					        		
					        		if (groupObjectElementListIterator.hasNext()) {
					        			groupObjectElement = groupObjectElementListIterator.next(); 
					        			
					        			Utility.gLib.log("INDEX "+indexObject.getObjectName()+" -> DATAPOINTTYPES -> DATAPOINTTYPE -> GROUPOBJECT "+groupObjectElement.getName());

					        			// The group address is built from the group object, the
					        			// index and the index element. Configurator and index are
					        			// set on it before it is stored.
					        			groupAddressObject = new GroupAddress(groupObjectElement, indexObject, indexElement);
					        			
					        			groupAddressObject.configurator = configuratorObject;
					        			groupAddressObject.index = indexObject;
					        			
					        			groupAddressObject.insertOrUpdateOnDatabase(dBManager);
					        			Utility.gLib.log("Creating groupaddress with ID:"+groupAddressObject.getObjectID()+" - DPT:"+groupAddressObject.dpt+" - ADDRESS:"+groupAddressObject.address + " - INDEX ID:"+groupAddressObject.index.getObjectID()+" - CONFIGURATOR ID:"+groupAddressObject.configurator.getObjectID());
					        			
					        			// get all fields related to the current dpt
					        			query = "SELECT F.ID AS ID,"+
		    								" CE.NAME AS OBJECT_NAME,"+
											" F.NAME AS NAME," +
		    								" CE.DRAW_AS AS DRAW_AS," +
					        				" DFV.SHIFT_IN_PAYLOAD AS SHIFT_IN_PAYLOAD,"+
					        				"F.BITS_IN_PAYLOAD AS BITS_IN_PAYLOAD,"+
					        				" DFV.PAYLOAD_LEN AS PAYLOAD_LEN," +
					        				" F.MIN_VALUE AS MIN_VALUE," +
					        				" F.MAX_VALUE AS MAX_VALUE," +
					        				" C.NAME AS CHANNEL_NAME," +
					        				" F.OPTION_LABELS AS OPTION_LABELS" +
					        				"  FROM DPADD_BYME_DPTS_FIELDS_VIEW AS DFV" +
					        				"  LEFT JOIN DPADD_BYME_FIELD AS F ON F.ID=DFV.FIELD_ID" +
					        				" LEFT JOIN DPADD_BYME_CHANNELELEMENTS_FIELDS_RELATION AS CERF ON F.ID=CERF.FIELD_ID"+
											" LEFT JOIN DPADD_BYME_CHANNELS_CHANNELELEMENTS_RELATION AS CRCE ON CRCE.CHANNELELEMENT_ID=CERF.CHANNELELEMENT_ID"+
											" LEFT JOIN DPADD_BYME_CHANNELELEMENT AS CE ON CRCE.CHANNELELEMENT_ID=CE.ID"+
					        				" LEFT JOIN DPADD_BYME_CHANNEL AS C ON CRCE.CHANNEL_ID=C.ID"+
					        				" WHERE DFV.DPT_NAME='"+DbManagerSqlite.stringEncodeForSQLite(String.valueOf(groupAddressObject.dpt))+"' "+
					        				" AND DFV.DPT_NAME IN ("+DbManagerSqlite.formatListForSqlite(Utility.supportedDataPointTypesList)+")"+
					        				";";
					        			
					        			// Field rows are returned only when the DPT is in
					        			// Utility.supportedDataPointTypesList, so an unsupported
					        			// DPT yields no rows and no objects. Each row joins the
					        			// field to its channel element and channel through left
					        			// joins.
					        			Utility.gLib.log("Searching fields for DPT "+groupAddressObject.name+" with query "+query);
					        			objectFieldsResults = dBManager.query(query);
					        			Utility.gLib.log("Searching fields for DPT "+groupAddressObject.name+" query end");
					        			// A null result skips this datapointtype's objects. The
					        			// function properties below are still processed.
					        			if (objectFieldsResults == null) {
					        				Utility.gLib.log("OBJECT DATABASE ERROR retrieving fields with query "+query);
					        				continue;
					        			}
					        			
					        			// A field tied to a different channel is skipped, while
					        			// fields with a null or empty channel are kept. For
					        			// example, on datapointtypes channel CH_Light, a row for
					        			// CH_Dimmer is skipped, and a row with no channel becomes
					        			// an object.
					        			while (objectFieldsResults.next()) {
					        				
					        				// skip fields belonging to a different channel
					        				if(objectFieldsResults.getString("CHANNEL_NAME") != null
						        					&&
						        					(objectFieldsResults.getString("CHANNEL_NAME").length() > 0)
						        					&&
						        					!objectFieldsResults.getString("CHANNEL_NAME").equalsIgnoreCase(dataPointTypeListElement.getAttributeValue("channel"))
					        				) {
					        					continue;
					        				}
					        				
					        				setCsID = Application.getCsID(applicationObject.xmlId, bymeCsID, saiCsID, audioCsID);
	
					        				objectRenderingID = -1;
					        				objectImagePath = "";
					        				// A rendering is looked up only when the field row has
					        				// a channel. It is matched by channel, the index's
					        				// rendering ID and the channel element name. Otherwise
					        				// the object gets -1 and an empty image path.
					        				if(objectFieldsResults.getString("CHANNEL_NAME") != null
					        						&&
					        						objectFieldsResults.getString("CHANNEL_NAME").length() > 0) {
							 		        			
								        			rendering = byme.Object.retrieveRendering(Utility.renderingsBymeIndex, objectFieldsResults.getString("CHANNEL_NAME"), indexObject.getRenderingID(), objectFieldsResults.getString("OBJECT_NAME"));
								        			
								        			if (rendering != null) {
							        					objectRenderingID = rendering.objectID;
							        					objectImagePath = rendering.imagePath;
								        			} else {
							        					Utility.gLib.log("ERROR: Rendering for byme object for channel "+objectFieldsResults.getString("CHANNEL_NAME")+" and index rendering ID "+indexObject.getRenderingID()+" NOT FOUND");
							        				}
						        				}
					        				
							        		// insert an object based on the current field

					        				Utility.gLib.log("Insert a new object with name "+objectFieldsResults.getString("OBJECT_NAME")+" ("+objectFieldsResults.getString("NAME")+")");
					        				
					        				// The object stores the group address in the address
					        				// argument, along with the field ID, shift and bit
					        				// count from the field row, and the channel from the
					        				// datapointtypes element.
					        				objectObject = new byme.Object(objectFieldsResults.getString("OBJECT_NAME"),
					        						objectFieldsResults.getString("NAME"),
					        						"0",
					        						groupAddressObject.address, //it is not the device address
					        						groupAddressObject.dpt,
					        						objectFieldsResults.getLong("ID"),
					        						configuratorObject,
					        						applicationObject,
					        						indexObject,
					        						new Device(),
					        						new FunctionalBlock(),
					        						dataPointTypeListElement.getAttributeValue("channel"),
					        						objectRenderingID,
					        						objectImagePath,
					        						setCsID,
					        						objectFieldsResults.getInt("SHIFT_IN_PAYLOAD"),
					        						objectFieldsResults.getInt("BITS_IN_PAYLOAD"),
					        						objectFieldsResults.getString("OPTION_LABELS"),
					        						1,	
					        						1,
					        						0,
						        					"");
					        				
									        // A failed insert records a message in objectErrors
									        // and moves on to the next field row, without a
									        // relation or a support-table entry for that object.
									        if(!objectObject.insertOrUpdateOnDatabase(dBManager)) {
									        	errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", groupAddressObject.address, "");
												Utility.objectErrors.add(errorMessage);
												Utility.gLib.log(errorMessage);
												continue;
									        }
									        
						        			objectObject.insertRelationWithIndex(dBManager);
						        			
								        	indexObject.addChildObject(objectObject);
								        	
											objectObject.checkObjectRelatedToNewLoadControl(indexElement, dBManager);
													
						        			//if the index has no main, save the object in the support table
	
						        			if (!Index.indexHasMain(indexElement)) {
						        				if (!Utility.addObjectIntoGroupaddresses(objectObject, groupAddressObject, indexObject, objectFieldsResults.getInt("PAYLOAD_LEN"), objectFieldsResults.getInt("SHIFT_IN_PAYLOAD"), objectFieldsResults.getInt("BITS_IN_PAYLOAD"), dBManager)) {
											        	Utility.gLib.log("ERROR inserting bymeobject into DPADD_BYME_GROUPADDRESSES for object "+objectObject.getObjectID()+"-"+objectObject.getObjectName()+"-"+objectObject.description);
						        				}
						        			}
						        			
						        			Utility.gLib.log("Imported byme object "+ objectObject.objectID + ", "+ objectObject.name + ", " + objectObject.description);

					        				// Min and max are first reset with nulls. A
					        				// datapointfield with the same name, or else the field
					        				// defaults, may then set them.
					        				objectObject.setMinMaxValues(dBManager, null, null);
					        				
					        				// min and max values from the matching datapointfield, or from the field defaults
					        				datapointFieldElementList = groupObjectElement.getChildren("datapointfield");
					        				datapointFieldElementListIterator = datapointFieldElementList.iterator();
					        				// When the group object has datapointfield children,
					        				// the first one whose name equals the field NAME,
					        				// ignoring case, supplies min and max. If none
					        				// matches, the reset values stay.
					        				if (datapointFieldElementListIterator.hasNext()) {
					        					while(datapointFieldElementListIterator.hasNext()) {
					        						datapointFieldElement = datapointFieldElementListIterator.next();
					        						if(datapointFieldElement.getAttributeValue("name").equalsIgnoreCase(objectFieldsResults.getString("NAME"))) {
								        				objectObject.setMinMaxValues(dBManager,datapointFieldElement.getAttributeValue("min"),datapointFieldElement.getAttributeValue("max"));
								        				break;
					        						}
					        					}
					        				} else {
					        					// Field defaults are used only when they are not
					        					// both 0. A 0..0 pair leaves the reset values in
					        					// place.
					        					if (!((objectFieldsResults.getInt("MIN_VALUE") == 0) && (objectFieldsResults.getInt("MAX_VALUE") == 0))) {
						        					objectObject.setMinMaxValues(dBManager, objectFieldsResults.getString("MIN_VALUE"), objectFieldsResults.getString("MAX_VALUE"));
					        					}
					        				}
					        				
					        				// In the audio application, a DBplaylist field on
					        				// channel CH_DockingStation also produces a sibling
					        				// DBcategory object. It uses field ID -1, the audio
					        				// section and the rendering found for DBcategory.
					        				if (applicationObject.xmlId == Utility.DPAD_TALRAREN_APPLICATION_ID_AUDIO && objectFieldsResults.getString("CHANNEL_NAME") != null && objectFieldsResults.getString("CHANNEL_NAME").equalsIgnoreCase("CH_DockingStation") && objectFieldsResults.getString("OBJECT_NAME") != null && objectFieldsResults.getString("OBJECT_NAME").equalsIgnoreCase("DBplaylist")  ) {
						        					objectRenderingID=-1;
						        					objectImagePath="";
						        					rendering = byme.Object.retrieveRendering(Utility.renderingsBymeIndex, objectFieldsResults.getString("CHANNEL_NAME"), indexObject.getRenderingID(), "DBcategory");
								        			if (rendering != null) {
							        					objectRenderingID = rendering.objectID;
							        					objectImagePath = rendering.imagePath;
								        			} else {
							        					Utility.gLib.log("ERROR: Rendering for byme object for channel "+objectFieldsResults.getString("CHANNEL_NAME")+" and index rendering ID "+indexObject.getRenderingID()+" NOT FOUND");
							        				}
								        			
								        			dbCategoryObjectObject = new byme.Object("DBcategory",
								        					"DBcategory",
												    		"0",
												    		groupAddressObject.address, //it is not the device address
												    		groupAddressObject.dpt,
												    		-1 ,
												    		configuratorObject,
												    		applicationObject,
												    		indexObject,
						        							new Device(),
						        							new FunctionalBlock(),
												    		dataPointTypeListElement.getAttributeValue("channel"),
												    		objectRenderingID,
												    		objectImagePath,
												    		audioCsID,
												    		objectFieldsResults.getInt("SHIFT_IN_PAYLOAD"),
												    		objectFieldsResults.getInt("BITS_IN_PAYLOAD"),
												    		"",
												    		1,	
												    		1,
												    		0,
						        							"");
							        				        
							        				if(!dbCategoryObjectObject.insertOrUpdateOnDatabase(dBManager)) {
								        				errorMessage = String.format("Error inserting object for groupaddress %s and device address %s", "", "");
														Utility.objectErrors.add(errorMessage);
														Utility.gLib.log(errorMessage);
														continue;
												    }
							        					
							        			    dbCategoryObjectObject.insertRelationWithIndex(dBManager);
							        			    
										        	indexObject.addChildObject(dbCategoryObjectObject);
											        	
								        			Utility.gLib.log("Imported byme object "+ dbCategoryObjectObject.objectID + ", "+ dbCategoryObjectObject.name + ", " + dbCategoryObjectObject.description);
										        }
					        					}
					        			// The field query's statement is closed once for each
					        			// group object, after all its rows are used.
					        			objectFieldsResults.getStatement().close();
					        		} // if (groupObjectElementListIterator.hasNext())
				        				
				        			// DATAPOINTTYPE -> FUNCTION PROPERTY 
				        			functionPropertyElementList = groupAddressElement.getChildren("functionproperty");
				        			// Every functionproperty child of the datapointtype is stored
				        			// with the configurator, the index and the index's section,
				        			// then linked to the index according to the supported property
				        			// list.
				        			functionPropertyElementListIterator = functionPropertyElementList.iterator();
				        			if (functionPropertyElementListIterator.hasNext()) {
				        				while(functionPropertyElementListIterator.hasNext()) {
				        					functionPropertyElement = functionPropertyElementListIterator.next();
				        					functionPropertyObject = new FunctionProperty(functionPropertyElement,indexObject,indexElement);
				        					functionPropertyObject.configuratorAddress = configuratorObject.address;
				        					functionPropertyObject.configuratorID = configuratorObject.getObjectID();
				        					functionPropertyObject.indexID = indexObject.getObjectID();
				        					functionPropertyObject.indexName = indexObject.getObjectName();
				        					functionPropertyObject.csID = indexObject.getCsID();
				            				functionPropertyObject.insertOrUpdateOnDatabase(dBManager);
				            				functionPropertyObject.insertRelationWithIndex(dBManager, supportedFunctionPropertyList);
				        				}
				        			}
					        	}
					        }
				        }	// if (!dataPointTypeListElementListIterator.hasNext())
						
				        //create and insert into the DB the special children of the index
						indexObject.createSpecialsChildren(dBManager, Utility.renderingsBymeIndex, tvalRenderingID, evsRenderingID, evtRenderingID, evfRenderingID);

						// Counter indexes get a second set of special children through the
						// subclass.
						if (NewLoadControlCounter.channelIsNewLoadControlCounter(indexObject.getChannel())) {
							counterIndexObject = (NewLoadControlCounter)indexObject;
							counterIndexObject.createSpecialsChildren(dBManager);
						}
				        
						// Only indexes that reach this point are added to indexList. Skipped
						// label-less indexes and indexes without datapointtypes are not.
						applicationObject.indexList.add(indexObject);
					}
				}
				
		        // One report per non-gateway application, carrying its name in the message.
		        advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_PROGRESS_APPLICATION|"+applicationObject.name;

			callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);

			}
			
			// The structure pass walks the same application elements again. By now every
			// application and index from the previous pass is stored, so devices can be attached
			// to them.
			applicationsList = configuratorElement.getChildren("application");
			applicationsListIterator = applicationsList.iterator();
			
			advanceReportStep++;
			
			advanceReportStepProgressCount = 0;
			
			advanceReportTitle = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_TITLE|"+configuratorObject.address;

			advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_PROGRESS_INIT";
			
			advanceReportStepProgressMax = applicationsList.size();
			
			callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
			
			Utility.gLib.log("Managing 'Structure Part' (on the left) - Index - Device - FunctionalBlock - Groupobject - Property - Group address");
			
			while (applicationsListIterator.hasNext()) {
				
				application = applicationsListIterator.next();
				
				Utility.gLib.log("Managing application "+application.getAttributeValue("name"));
				
				advanceReportStepProgressCount++;
				
				advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_PROGRESS_APPLICATION|"+Application.getLocalizedApplicationName(application.getAttributeValue("name"));

			    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);		
				
				sc = new Scanner(application.getAttributeValue("id"));
				
				// The application is found by integer ID and offset among those added to
				// applicationList. A miss is recorded in applicationErrors and its indexes are not
				// processed.
				applicationObject = configuratorObject.searchApplication(sc.nextInt(), application.getAttributeValue("offset"));
								
				if(applicationObject == null) {
					
					errorMessage = "APPLICATION "+application.getAttributeValue("id")+"-"+application.getAttributeValue("name")+" SEARCH ERROR managing 'Structure Part' of objects";
					Utility.gLib.log(errorMessage);
					Utility.applicationErrors.add(errorMessage);
					
				} else {
				
					indexesList = application.getChildren("index");
					indexesListIterator = indexesList.iterator();
					
					// Get indexes related to the current application
					
					while(indexesListIterator.hasNext()) {
							
						index = indexesListIterator.next();
						
        				Utility.gLib.log("Managing index "+index.getAttributeValue("label"));
						
						// The index is looked up by its number. One not imported in the previous
						// pass is skipped with a log line.
						indexObject = applicationObject.searchIndex(index.getAttributeValue("index"));
					
						if (indexObject == null) {
							Utility.gLib.log("Index "+index.getAttributeValue("label")+" not found in configurator list -> SKIP");
							continue;
						}
						
		        		Utility.gLib.log("Managing devices for index "+index.getAttributeValue("label"));
		        		
	    				devicesList = index.getChildren("device");
						devicesListIterator = devicesList.iterator();
						
						while (devicesListIterator.hasNext()) {
							
							device = devicesListIterator.next();
						
	    	        		Utility.gLib.log("Managing device "+device.getAttributeValue("name")+" with address "+device.getAttributeValue("address"));

							//create a device object from the xml
							devicesObject = new Device(device);
							
							setCsID = Application.getCsID(applicationObject.xmlId, bymeCsID, saiCsID, audioCsID);
			        		devicesObject.csID = setCsID;
							devicesObject.configurator = configuratorObject;
							devicesObject.indexIDs.add(new Integer((int)indexObject.getObjectID()));
							devicesObject.application = applicationObject;
							devicesObject.currentIndex = indexObject;
							
							// Each failure stops that device's chain. A failed insert goes to
							// deviceErrors, and a failed application relation goes to groupErrors.
							// Only a fully linked device gets its children filled with this index.
							if(!devicesObject.insertOrUpdateOnDatabase(dBManager)) {
								
								errorMessage = new StringBuilder("Error inserting/updating device ").append(device.getAttributeValue("name")).append(" with address ").append(device.getAttributeValue("address")).toString();
								Utility.gLib.log(errorMessage);
								Utility.deviceErrors.add(errorMessage);
							
							} else if(!devicesObject.insertRelationWithApplication(dBManager)) {
										
								errorMessage = String.format("Error inserting relation between application %s and device %s", applicationObject.name, devicesObject.name);
								Utility.gLib.log(errorMessage);
								Utility.groupErrors.add(errorMessage);
								
							} else {
								// insert all children devices and update current address
								
								devicesObject.fillChildrenFromXML(dBManager, device, index, indexObject, supportedFunctionPropertyList);
							}
						}
		
					    // check whether "Main_Automation" controller is readonly
					    
					    if(indexObject.getChannel().equalsIgnoreCase("CH_Main_Automation")) {
							
					    	// For CH_Main_Automation indexes, access is set by the devices found.
					    	// With actuators the index is read-write. With sensors but no
					    	// actuators it is read-only. With neither, the check below switches it
					    	// back to read-write. Every other channel is always read-write.
					    	Utility.gLib.log("Index "+indexObject.getIndex()+"-"+indexObject.getObjectName()+" has channel "+indexObject.getChannel()+" and contains sensors? "+indexObject.hasSensors()+" - actuators?" +indexObject.hasACtuators());
					    	
						    if (!indexObject.hasACtuators()) {
						        /*
						         *  - If "Main_Automation" has only sensors as devices (and no actuator), it is treated as a master switch and made readonly.
						         *  - If there's at least one actuator it is a manual switch hence a readwrite controller.
						         */
					    	Utility.gLib.log("  -> SETTING READ-ONLY");
						        indexObject.setReadOnly(dBManager);
						    } else {
					    	Utility.gLib.log("  -> SETTING READ-WRITE");
						        indexObject.setReadWrite(dBManager);
						    }
						    
						    if (!indexObject.hasACtuators() && !indexObject.hasSensors()) {
						        /* No sensors nor actuators: the xml file is an old one without functionalblock classification.
						         */
						    	Utility.gLib.log("Index "+indexObject.getIndex()+"-"+indexObject.getObjectName()+" has no sensors and no actuators. This is an OLD XML without functionalblock classification -> SETTING READ-WRITE");
						        indexObject.setReadWrite(dBManager);
						    }
		
					    } else {
				    		indexObject.setReadWrite(dBManager);
					    }
					}
			    }
			}
			
			// The load-control systems flagged during the index loop are inserted per
			// configurator. The new-system relations and index visibility checks then run whether
			// or not a flag was set.
			if (configuratorObject.hasOldLoadControlSystem) {
				configuratorObject.insertLoadControlSystem(dBManager, "OLD");
			}
			if (configuratorObject.hasNewLoadControlSystem) {
				configuratorObject.insertLoadControlSystem(dBManager, "NEW");
			}
			configuratorObject.insertNewLoadControlSystemRelations(dBManager);
			configuratorObject.checkNewLoadControlSystemIndexesVisibility(dBManager);
	    } //end while configuratorsListIterator
	
				
		// The master group handling runs once after all configurators, and only when
		// Utility.masterGroupArePresent was set during the import.
		if (Utility.masterGroupArePresent) {
			Utility.gLib.log("Managing master group: start");
			Index.manageMasterGroup(dBManager);
			Utility.gLib.log("Managing master group: end");
		} else {
			Utility.gLib.log("Managing master group skipped, no mastergroup found");
		}
		
		advanceReportStep++;
		advanceReportStepProgressCount = 0;
		
		advanceReportTitle = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP";
		advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP_INIT";

		query = "SELECT COUNT(*) AS C FROM (SELECT DISTINCT DPTRF.INDEX_ID AS INDEX_ID,"
				+ " ODEV.ID AS DEVICE_ID,"
				+ " DEVRFB.CHILDOBJ_ID AS FB_ID,"
				+ " OGO.ID AS GO_ID,"
				+ " OO.ID AS O_ID,"
				+ " OGA.ID AS GA_ID,"
				+ " OGA.MSP AS GADDRESS,"
				+ " ODEV.MSP AS DEVADDRESS,"
				+ " OGO.MSP AS DPT,"
				+ " OGO.VALUES_TYPE AS DPTLEN,"
				+ " OO.CURRENT_VALUE AS CURRENT_VALUE,"
				+ " GORO.ACCESS_MODE AS ACCESS_MODE,"
				+ " DPTRF.DPT_FIELD AS FIELD_NAME,"
				+ " DPTRF.SHIFT_IN_PAYLOAD AS SHIFT_IN_PAYLOAD,"
				+ " DPTRF.BITS_IN_PAYLOAD AS BITS_IN_PAYLOAD,"
				+ " DPTRF.RELATION_CONDITION AS RELATION_CONDITION"
				+ "  FROM DPADD_BYME_OBJECTS AS DPTRF"
				+ " LEFT JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEOBJ') AS OO ON (DPTRF.OBJECT_ID=OO.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEFBGO') AS OGO ON (DPTRF.DPT = OGO.MSP)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_GOGA_RELATION') AS GORGA ON (GORGA.PARENTOBJ_ID=OGO.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEFBGA') AS OGA ON (GORGA.CHILDOBJ_ID=OGA.ID AND OO.MSP LIKE '%'||OGA.MSP||'%')"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_FBGO_RELATION') AS FBRGO ON (FBRGO.CHILDOBJ_ID=OGO.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_DEVFB_RELATION') AS DEVRFB ON (DEVRFB.CHILDOBJ_ID=FBRGO.PARENTOBJ_ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEDEV') AS ODEV ON (DEVRFB.PARENTOBJ_ID=ODEV.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_GOOBJ_RELATION') AS GORO ON (GORO.PARENTOBJ_ID=OGO.ID) );";
		// This COUNT runs the same join as the next query so the memory-map step has a real range.
		// If the result is null or has no row, the range stays 10000.
		advanceReportResults = dBManager.query(query);
		
		advanceReportStepProgressMax = 10000;
		
		if (advanceReportResults != null) {
			if (advanceReportResults.next()) {
				advanceReportStepProgressMax= advanceReportResults.getInt("C");
			}
		}
		advanceReportResults.getStatement().close();
		
	    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);	
		
		// insert group address and related data into support table
		
		Utility.gLib.log("Insert rows in support table ordered by groupaddresses: Groupaddress -> GroupObject -> Functional block ID -> Device ID +-> Byme objects");
		
		query = "SELECT DISTINCT DPTRF.INDEX_ID AS INDEX_ID,"
				+ " ODEV.ID AS DEVICE_ID,"
				+ " DEVRFB.CHILDOBJ_ID AS FB_ID,"
				+ " OGO.ID AS GO_ID,"
				+ " OO.ID AS O_ID,"
				+ " OGA.ID AS GA_ID,"
				+ " OGA.MSP AS GADDRESS,"
				+ " ODEV.MSP AS DEVADDRESS,"
				+ " OGO.MSP AS DPT,"
				+ " OGO.VALUES_TYPE AS DPTLEN,"
				+ " OO.CURRENT_VALUE AS CURRENT_VALUE,"
				+ " GORO.ACCESS_MODE AS ACCESS_MODE,"
				+ " DPTRF.DPT_FIELD AS FIELD_NAME,"
				+ " DPTRF.SHIFT_IN_PAYLOAD AS SHIFT_IN_PAYLOAD,"
				+ " DPTRF.BITS_IN_PAYLOAD AS BITS_IN_PAYLOAD,"
				+ " DPTRF.RELATION_CONDITION AS RELATION_CONDITION"
				+ "  FROM DPADD_BYME_OBJECTS AS DPTRF"
				+ " LEFT JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEOBJ') AS OO ON (DPTRF.OBJECT_ID=OO.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEFBGO') AS OGO ON (DPTRF.DPT = OGO.MSP)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_GOGA_RELATION') AS GORGA ON (GORGA.PARENTOBJ_ID=OGO.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEFBGA') AS OGA ON (GORGA.CHILDOBJ_ID=OGA.ID AND OO.MSP LIKE '%'||OGA.MSP||'%')"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_FBGO_RELATION') AS FBRGO ON (FBRGO.CHILDOBJ_ID=OGO.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_DEVFB_RELATION') AS DEVRFB ON (DEVRFB.CHILDOBJ_ID=FBRGO.PARENTOBJ_ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEDEV') AS ODEV ON (DEVRFB.PARENTOBJ_ID=ODEV.ID)"
				+ " JOIN (SELECT * FROM DPADD_OBJECT_RELATION WHERE RELATION_WEB_TIPOLOGY='BYME_GOOBJ_RELATION') AS GORO ON (GORO.PARENTOBJ_ID=OGO.ID) ;";
		// Each row links a support object to its group object by DPT, then to a group address
		// whose MSP occurs inside the object's MSP. It then climbs from the group object to its
		// functional block and device, and adds the access mode from the group-object-to-object
		// relation.
		finalQueryResults = dBManager.query(query);
		
		if (finalQueryResults != null) {
			while (finalQueryResults.next()) {
				
				advanceReportStepProgressCount++;
				
				// Rows are inserted with INSERT OR IGNORE, every value quoted as text. A null or
				// empty group address is stored as '-1'.
				query = "INSERT OR IGNORE INTO DPADD_BYME_GROUPADDRESSES (INDEX_ID, DEVICE_ID, FUNCTIONALBLOCK_ID, GROUPOBJECT_ID, OBJECT_ID, GROUPADDRESS_ID, GROUPADDRESS, DEVICEADDRESS, DPT, DPT_LEN, CURRENT_VALUE, ACCESS_MODE, DPT_FIELD, SHIFT_IN_PAYLOAD, BITS_IN_PAYLOAD, RELATION_CONDITION)"+
						" VALUES ('"+
						finalQueryResults.getString("INDEX_ID")+"', '"+
						finalQueryResults.getString("DEVICE_ID")+"', '"+
						finalQueryResults.getString("FB_ID")+"', '"+
						finalQueryResults.getString("GO_ID")+"', '"+
						finalQueryResults.getString("O_ID")+"', '"+
						finalQueryResults.getString("GA_ID")+"', '";
				Utility.gLib.log(finalQueryResults.getString("GADDRESS"));
				if (finalQueryResults.getString("GADDRESS") != null && finalQueryResults.getString("GADDRESS").length() > 0) {
					query+= finalQueryResults.getString("GADDRESS")+"', '";
				} else {
					query+="-1', '";
				}
						
				query+=finalQueryResults.getString("DEVADDRESS")+"', '"+
						finalQueryResults.getString("DPT")+"', '"+
						finalQueryResults.getString("DPTLEN")+"', '"+
						finalQueryResults.getString("CURRENT_VALUE")+"', '"+
						finalQueryResults.getString("ACCESS_MODE")+"', '"+
						finalQueryResults.getString("FIELD_NAME")+"', '"+
						finalQueryResults.getString("SHIFT_IN_PAYLOAD")+"', '"+
						finalQueryResults.getString("BITS_IN_PAYLOAD")+"', '"+
						finalQueryResults.getString("RELATION_CONDITION")+
						"')";
					
				dBManager.query(query);
		    }
			
			// The message appends the name of the application object last assigned in the loops
			// above. Progress is reported once, after all rows are inserted.
			advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP_CREATEINDEX|"+applicationObject.name;

		    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);
				
			finalQueryResults.getStatement().close();
			
		} else {
			Utility.gLib.log("Final query phase 1: OBJECT SEARCH DATABASE ERROR");
		}

		//insert property and related data into support table
		advanceReportStep++;
		// The finalization step has a range of 3 and reports values 1, 2 and 3, which show 33, 67
		// and 100 percent.
		advanceReportStepProgressCount = 0;
		
		advanceReportTitle = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_PROPERTYMAP";
		advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_INIT";
		advanceReportStepProgressMax = 3;

	    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);	
		
		Utility.gLib.log("Insert rows in support table ordered by properties: Property -> Functional block ID -> Device ID +-> Byme objects +-> GroupAddress");
		
		query = "SELECT OO.MIN_VALUE AS INDEX_ID,"
				+ " ODEV.ID AS DEVICE_ID,"
				+ " DEVRFB.CHILDOBJ_ID AS FB_ID,"
				+ " OO.ID AS O_ID,"
				+ " OPROP.ID AS PROP_ID,"
				+ " OGA.ID AS GA_ID,"
				+ " OGA.MSP AS GADDRESS,"
				+ " ODEV.MSP AS DEVADDRESS,"
				+ " OPROP.CURRENT_VALUE AS PID,"
				+ " OPROP.VALUES_TYPE AS NOE,"
				+ " OPROP.MAX_VALUE AS OI,"
				+ " OPROP.MIN_VALUE AS STARTINDEX,"
				+ " OPROP.MSP AS DPT,"
				+ " DPTRF.PAYLOAD_LEN AS DPTLEN,"
				+ " OO.CURRENT_VALUE AS CURRENT_VALUE,"
				+ " PROPRO.ACCESS_MODE AS ACCESS_MODE,"
				+ " DPTRF.FIELD_NAME AS FIELD_NAME,"
				+ " DPTRF.SHIFT_IN_PAYLOAD AS SHIFT_IN_PAYLOAD,"
				+ " DPTRF.BITS_IN_PAYLOAD AS BITS_IN_PAYLOAD,"
				+ " OIDX.RELATION_CONDITION AS RELATION_CONDITION "+
				" FROM DPADD_OBJECT AS ODEV "+
				" JOIN DPADD_OBJECT_RELATION AS DEVRFB ON DEVRFB.PARENTOBJ_ID=ODEV.ID "+
				" JOIN DPADD_OBJECT_RELATION AS FBRPROP ON FBRPROP.PARENTOBJ_ID=DEVRFB.CHILDOBJ_ID "+
				" JOIN DPADD_OBJECT AS OPROP ON FBRPROP.CHILDOBJ_ID=OPROP.ID "+
				" JOIN DPADD_OBJECT_RELATION AS PROPRO ON PROPRO.PARENTOBJ_ID=OPROP.ID "+
				" JOIN DPADD_OBJECT AS OO ON PROPRO.CHILDOBJ_ID=OO.ID "+
				" JOIN DPADD_OBJECT_RELATION AS OIDX ON OO.ID=OIDX.CHILDOBJ_ID "+
				" JOIN DPADD_OBJECT AS OGA ON OO.MSP LIKE '%'||OGA.MSP||'%' "+
				" JOIN DPADD_BYME_DPTS_FIELDS_VIEW AS DPTRF ON OO.VALUES_TYPE=DPTRF.FIELD_ID "+
				" WHERE ODEV.TYPE='BYMEDEV' "+
				" AND DEVRFB.RELATION_WEB_TIPOLOGY='BYME_DEVFB_RELATION' "+
				" AND FBRPROP.RELATION_WEB_TIPOLOGY='BYME_FBPROP_RELATION' "+
				" AND OPROP.TYPE='BYMEFBPROP' "+
				" AND OGA.TYPE='BYMEFBGA' "+
				" AND PROPRO.RELATION_WEB_TIPOLOGY='BYME_PROPOBJ_RELATION' "+
				" AND OO.TYPE='BYMEOBJ' "+
				" AND OIDX.RELATION_WEB_TIPOLOGY='BYME_IDXOBJ_RELATION' "+
				" ;";
		// Each row follows a device to its functional block, property, object and the object's
		// index relation, and pairs it with every group address whose MSP occurs in the object's
		// MSP. The index ID comes from the object's MIN_VALUE.
		finalQueryResults = dBManager.query(query);
		
		if (finalQueryResults != null) {
			while (finalQueryResults.next()) {
				
				query = "SELECT COUNT(ID) AS C "+ " FROM DPADD_BYME_GROUPADDRESSES "+
						" WHERE DEVICE_ID = "+finalQueryResults.getString("DEVICE_ID")+" AND FUNCTIONALBLOCK_ID = "+finalQueryResults.getString("FB_ID")+" "+
						" AND PROPERTY_ID = "+finalQueryResults.getString("PROP_ID")+" "+
						" AND OBJECT_ID = "+finalQueryResults.getString("O_ID")+" "+
						" AND GROUPADDRESS_ID = "+finalQueryResults.getString("GA_ID")+" "+
						" AND INDEX_ID = "+finalQueryResults.getString("INDEX_ID")+" ";
				
				// A row already present in the support table for the same device, block, property,
				// object, group address and index is skipped. A null result skips the row.
				groupAddressResults = dBManager.query(query);
				
				if (groupAddressResults == null) {
					Utility.gLib.log("Final query phase 2: GROUPADDRESS INSERT DATABASE ERROR");
					continue;
				}
				 
				// A COUNT query always returns one row, so next() is not checked here.
				groupAddressResults.next();
				
				rowCount = groupAddressResults.getInt("C");
				groupAddressResults.getStatement().close();
				
				
				if (rowCount <= 0) {
					
					// The action field of FunzionamentoCarico is stored as stato_rele. The name
					// lookups and special cases below use the renamed field.
					fieldName = finalQueryResults.getString("FIELD_NAME");
					if (finalQueryResults.getString("DPT").equalsIgnoreCase("FunzionamentoCarico") && finalQueryResults.getString("FIELD_NAME").equalsIgnoreCase("action")) {
						fieldName = "stato_rele";
					}
					
					// count the fields related to the current dpt
        			query = "SELECT COUNT(*) AS C"+
								" FROM DPADD_BYME_DPTS_FIELDS_VIEW "+
								" WHERE DPT_NAME = '"+finalQueryResults.getString("DPT")+"' "+
								" AND FIELD_NAME LIKE '%"+fieldName+"%' ";

        			// The count is of DPT fields whose name contains fieldName, since the LIKE
        			// pattern is '%fieldName%'. The first of those rows is then read for shift and
        			// bit count.
        			groupAddressResults = dBManager.query(query);
        			if (groupAddressResults == null) {
        				Utility.gLib.log("Final query phase 2: DPT SEARCH DATABASE ERROR");
        				continue;
        			}
        			groupAddressResults.next();
					rowCount = groupAddressResults.getInt("C");
					groupAddressResults.getStatement().close();

					// get all fields related to the current dpt
        			query = "SELECT *"+
								" FROM DPADD_BYME_DPTS_FIELDS_VIEW "+
								" WHERE DPT_NAME = '"+finalQueryResults.getString("DPT")+"' "+
								" AND FIELD_NAME LIKE '%"+fieldName+"%' ";

        			groupAddressResults = dBManager.query(query);
        			if (groupAddressResults == null) {
        				Utility.gLib.log("Final query phase 2: DPT SEARCH DATABASE ERROR");
        				continue;
        			}
        			
        			fieldFound = groupAddressResults.next();
        			
					// The setpoint fields of SetupTermostato and SetupTermostatoFancoil are never
					// inserted here. Otherwise a row is inserted when a field matched or for the
					// two named special cases.
					if (finalQueryResults.getString("DPT").equalsIgnoreCase("SetupTermostato") && fieldName.equalsIgnoreCase("setpoint") ) {
					} else if (finalQueryResults.getString("DPT").equalsIgnoreCase("SetupTermostatoFancoil") && fieldName.equalsIgnoreCase("setpoint") ) {
					} else if (
							(rowCount > 0) 
							|| 
							(finalQueryResults.getString("DPT").equalsIgnoreCase("Temporizzazione") && fieldName.equalsIgnoreCase("temporizzazione"))
							|| 
							(finalQueryResults.getString("DPT").equalsIgnoreCase("FunzionamentoCarico") && fieldName.equalsIgnoreCase("stato_rele"))
					) {
						
						try {
							// When a matching field has non-empty shift and bits, they come from
							// that field and the insert uses INSERT OR IGNORE. Otherwise a plain
							// INSERT takes them from the property's own DPT view row.
							if(fieldFound && (groupAddressResults.getString("SHIFT_IN_PAYLOAD").length() > 0) && (groupAddressResults.getString("BITS_IN_PAYLOAD").length() > 0)) {
								query = "INSERT OR IGNORE INTO DPADD_BYME_GROUPADDRESSES (INDEX_ID, DEVICE_ID, FUNCTIONALBLOCK_ID, PROPERTY_ID, OBJECT_ID, GROUPADDRESS_ID, GROUPADDRESS, DEVICEADDRESS, PID, NOE, OI, STARTINDEX, DPT, DPT_LEN, CURRENT_VALUE, ACCESS_MODE, DPT_FIELD, SHIFT_IN_PAYLOAD, BITS_IN_PAYLOAD, RELATION_CONDITION)"+
										" VALUES ('"+
										finalQueryResults.getString("INDEX_ID")+"', '"+
										finalQueryResults.getString("DEVICE_ID")+"', '"+
										finalQueryResults.getString("FB_ID")+"', '"+
										finalQueryResults.getString("PROP_ID")+"', '"+
										finalQueryResults.getString("O_ID")+"', '"+
										finalQueryResults.getString("GA_ID")+"', '";
								if (finalQueryResults.getString("GADDRESS") != null && finalQueryResults.getString("GADDRESS").length() > 0) {
									query+= finalQueryResults.getString("GADDRESS")+"', '";
								} else {
									query+="-1', '";
								}

								query+=finalQueryResults.getString("DEVADDRESS")+"', '"+
									finalQueryResults.getString("PID")+"','"+
									finalQueryResults.getString("NOE")+"','"+
									finalQueryResults.getString("OI")+"','"+
									finalQueryResults.getString("STARTINDEX")+"','"+
									finalQueryResults.getString("DPT")+"', '"+
									finalQueryResults.getString("DPTLEN")+"', '"+
									finalQueryResults.getString("CURRENT_VALUE")+"', '"+
									finalQueryResults.getString("ACCESS_MODE")+"', '"+
									fieldName+"', '"+
									groupAddressResults.getString("SHIFT_IN_PAYLOAD")+"', '"+
									groupAddressResults.getString("BITS_IN_PAYLOAD")+"', '"+
									finalQueryResults.getString("RELATION_CONDITION")+
									"')";
							} else {
							
								query="INSERT INTO DPADD_BYME_GROUPADDRESSES (INDEX_ID, DEVICE_ID, FUNCTIONALBLOCK_ID, PROPERTY_ID, OBJECT_ID, GROUPADDRESS_ID, GROUPADDRESS, DEVICEADDRESS, PID, NOE, OI, STARTINDEX, DPT, DPT_LEN, CURRENT_VALUE, ACCESS_MODE, DPT_FIELD, SHIFT_IN_PAYLOAD, BITS_IN_PAYLOAD, RELATION_CONDITION) "+"VALUES ('"+finalQueryResults.getString("INDEX_ID")+"', '"+finalQueryResults.getString("DEVICE_ID")+"', '"+finalQueryResults.getString("FB_ID")+"', '"+finalQueryResults.getString("PROP_ID")+"', '"+finalQueryResults.getString("O_ID")+"', '"+finalQueryResults.getString("GA_ID")+"', '";
								Utility.gLib.log(finalQueryResults.getString("GADDRESS"));
								if (finalQueryResults.getString("GADDRESS") != null && finalQueryResults.getString("GADDRESS").length() > 0) {
									query+= finalQueryResults.getString("GADDRESS")+"', '";
								} else {
									query+="-1', '";
								}
								query+=finalQueryResults.getString("DEVADDRESS")+"', '"+finalQueryResults.getString("PID")+"','"+finalQueryResults.getString("NOE")+"','"+finalQueryResults.getString("OI")+"','"+finalQueryResults.getString("STARTINDEX")+"','"+finalQueryResults.getString("DPT")+"', '"+finalQueryResults.getString("DPTLEN")+"', '"+finalQueryResults.getString("CURRENT_VALUE")+"', '"+finalQueryResults.getString("ACCESS_MODE")+"', '"+fieldName+"', '"+finalQueryResults.getString("SHIFT_IN_PAYLOAD")+"', '"+finalQueryResults.getString("BITS_IN_PAYLOAD")+"', '"+finalQueryResults.getString("RELATION_CONDITION")+"')";
								
							}
						} catch (SQLException ex) {
							Utility.gLib.log("Error using results of query "+query);
				    		ex.printStackTrace();
				    		Utility.gLib.log(ex);
						}
						
						// Each insert is tried separately, and an SQL error only logs the
						// statement, so one bad row does not stop the rest.
						try {
							dBManager.query(query);
						} catch (SQLException ex) {
							Utility.gLib.log("SQL error with query " + query);
							ex.printStackTrace();
							Utility.gLib.log(ex);
						}
					}
					
					// This closes the statement of the last field query opened for this property
					// row.
					groupAddressResults.getStatement().close();
				}
		    }
			
			finalQueryResults.getStatement().close();
			
		} else {
			Utility.gLib.log("Final query phase 2: OBJECT SEARCH DATABASE ERROR");
		}

		advanceReportStepProgressCount = 1;
		advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_PROPERTYMAP";
	    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);	
		
		advanceReportStepProgressCount = 2; 
		advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_SCENEMAP";
	    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);	
		
		query = "SELECT DISTINCT(IDX2.ID) AS INDEX_ID,GA1.MIN_VALUE AS SCENE_ID"
				+ " FROM DPADD_OBJECT AS GA1"
				+ " JOIN DPADD_OBJECT_RELATION AS GA1RGO1 ON GA1.ID=GA1RGO1.CHILDOBJ_ID"
				+ " JOIN DPADD_OBJECT AS GO1 ON GA1RGO1.PARENTOBJ_ID=GO1.ID"
				+ " JOIN DPADD_OBJECT_RELATION AS DEV2RFB2 ON GO1.MIN_VALUE=DEV2RFB2.PARENTOBJ_ID"
				+ " JOIN DPADD_OBJECT_RELATION AS FB2RGO2 ON DEV2RFB2.CHILDOBJ_ID=FB2RGO2.PARENTOBJ_ID"
				+ " JOIN DPADD_OBJECT_RELATION AS GO2ROBJ2 ON FB2RGO2.CHILDOBJ_ID=GO2ROBJ2.PARENTOBJ_ID"
				+ " JOIN DPADD_OBJECT_RELATION AS IDX2ROBJ2 ON GO2ROBJ2.CHILDOBJ_ID=IDX2ROBJ2.CHILDOBJ_ID"
				+ " JOIN DPADD_OBJECT AS IDX2 ON IDX2ROBJ2.PARENTOBJ_ID=IDX2.ID"
				+ " WHERE GA1.TYPE='BYMEFBGA'"
				+ " AND GA1.VALUES_TYPE='SCENE'"
				+ " AND GA1RGO1.RELATION_WEB_TIPOLOGY='BYME_GOGA_RELATION'"
				+ " AND GO1.TYPE='BYMEFBGO'"
				+ " AND DEV2RFB2.RELATION_WEB_TIPOLOGY='BYME_DEVFB_RELATION'"
				+ " AND FB2RGO2.RELATION_WEB_TIPOLOGY='BYME_FBGO_RELATION'"
				+ " AND GO2ROBJ2.RELATION_WEB_TIPOLOGY='BYME_GOOBJ_RELATION'"
				+ " AND IDX2ROBJ2.RELATION_WEB_TIPOLOGY='BYME_IDXOBJ_RELATION'"
				+ " AND IDX2.TYPE='BYMEIDX'"
				+ " AND IDX2.ID <> GA1.MIN_VALUE AND IDX2.VALUES_TYPE <> 'CH_Scene' ORDER BY SCENE_ID ASC;";
		// Each row follows a scene group address through its group object, whose MIN_VALUE is used
		// as a device ID, to that device's blocks, group objects, objects and owning index. The
		// scene ID is the group address's MIN_VALUE. The scene's own index and CH_Scene indexes
		// are excluded.
		sceneIndexRetrieveResults = dBManager.query(query);
		if (sceneIndexRetrieveResults != null) {
			while (sceneIndexRetrieveResults.next()) {
				// insert into DPADD_BYME_SCENE_INDEX_RELATION
				query = "INSERT INTO DPADD_BYME_SCENE_INDEX_RELATION (SCENE_ID,INDEX_ID) VALUES ('"+
						sceneIndexRetrieveResults.getString("SCENE_ID")+"','"+
						sceneIndexRetrieveResults.getString("INDEX_ID")+
						"')";
				dBManager.query(query);
			}
		}
		sceneIndexRetrieveResults.getStatement().close();

		// Update radio names in DB
		
		radioFrequencyIterator = radioFrequencyDescriptions.iterator();
		// Each saved description is written to the children of its original index whose relation
		// OPTIONAL contains the saved name. A failing update is only logged.
		while (radioFrequencyIterator.hasNext()) {
			radioFrequency = radioFrequencyIterator.next();
			query = "UPDATE DPADD_OBJECT SET DESCRIPTION = '"+DbManagerSqlite.stringEncodeForSQLite(radioFrequency.description)+"' "+
					"WHERE ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID = '"+radioFrequency.indexId+"' AND OPTIONAL LIKE '%"+radioFrequency.name+"%')";
			try {
			dBManager.query(query);
			} catch (SQLException ex) {
				Utility.gLib.log("SQL error for query "+query);
				ex.printStackTrace();
				Utility.gLib.log(ex);
			}
		}
		
		//log the current indexes and objects
		query = "SELECT O.ID AS ID, O.NAME as NAME, O.OPTIONALP as OPTIONALP FROM DPADD_OBJECT O "+
				" WHERE O.TYPE='BYMEIDX' OR O.TYPE='BYMEOBJ' OR O.TYPE='VIRTUALOBJECT'";
		
		// Every index, object and virtual object is logged with its OPTIONALP, so the log shows
		// the tags in place just before the deletions below.
		orphanIndexesRetrieveResults = dBManager.query(query);
		
		if (orphanIndexesRetrieveResults != null) {
			while(orphanIndexesRetrieveResults.next()) {
				Utility.gLib.log(" - "+orphanIndexesRetrieveResults.getString("ID") + " - "+orphanIndexesRetrieveResults.getString("NAME") + " - "+orphanIndexesRetrieveResults.getString("OPTIONALP"));
			}
			
			try {
				orphanIndexesRetrieveResults.getStatement().close();
				orphanIndexesRetrieveResults.close();
				orphanIndexesRetrieveResults = null;
			} catch (SQLException ex) {
				Utility.gLib.log("Error closing resultset with exception "+ex.getStackTrace());
			}
		}
		
        Utility.gLib.log("Previously imported index list to delete ("+previousIndexesArray+")");

		query = "SELECT O.ID AS ID "+
        		"FROM DPADD_OBJECT O "+
        		" WHERE O.TYPE='BYMEIDX' "+
        		" AND O.MSP IN ("+DbManagerSqlite.formatListForSqlite(previousIndexesArray)+") "+
        		" AND O.ID NOT IN (SELECT DISTINCT DEV.MIN_VALUE "+
        		" FROM DPADD_OBJECT DEV WHERE DEV.TYPE='BYMEDEV') "+
        		" AND O.ID NOT IN (SELECT P.ID FROM 'DPAD_SAIGATEWAY_SAIPARTIALIZATIONS' P)"+
        		" AND O.MSP NOT IN (-10,-11,-12,-13,-14,-15,-16)";
        
        // Orphans are previously imported indexes not matched by this XML that no device
        // references through MIN_VALUE, that are not SAI partializations, and whose MSP is not a
        // system value. They are deleted together with the relations where they are the child.
        orphanIndexesRetrieveResults = dBManager.query(query);
		
		if (orphanIndexesRetrieveResults != null) {
			orphanIndexesArray = new ArrayList<String>();
			while(orphanIndexesRetrieveResults.next()) {
				orphanIndexesArray.add(orphanIndexesRetrieveResults.getString("ID"));
			}
			
			if(orphanIndexesArray.size() > 0) {
				//delete the orphan indexes
				query = "DELETE FROM DPADD_OBJECT WHERE ID IN("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+")";
					dBManager.query(query);
					
				//delete their relations		
				query = "DELETE FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID IN ("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+")";
					dBManager.query(query);
			}
			
			// indexDeleteCounter is set here and increased by the empty-index pass. sendResults
			// reports the total.
			Utility.indexDeleteCounter = orphanIndexesArray.size();
			Utility.indexErrors.add(new StringBuilder("Orphan indexes deleted: ").append(DbManagerSqlite.formatListForSqlite(orphanIndexesArray)).toString());
			
			try {
				orphanIndexesRetrieveResults.getStatement().close();
				orphanIndexesRetrieveResults.close();
				orphanIndexesRetrieveResults = null;
			} catch (SQLException ex) {
				Utility.gLib.log("Error closing resultset with exception "+ex.getStackTrace());
			}
		}
		
		// delete all previously imported objects that have not been imported again (tagged as "deleted")
		
		Utility.gLib.log("Deleting all objects with 'deleted' tag in optionalp field");
		
		query = "SELECT O.ID AS ID "+
        		"FROM DPADD_OBJECT O "+
        		"WHERE ( "+
        		"O.TYPE IN "+
        		"('BYMEIDX','BYMEOBJ') "+
        		" OR (O.TYPE='VIRTUALOBJECT' AND O.PHPCLASS='dpadVirtualObject') "+
        		") "+
        		" AND O.OPTIONALP LIKE '%xmlimporttag=%deleted%' ";

		// Indexes, objects and virtual objects still tagged deleted were not re-imported. Their
		// rows are removed, along with every relation where they are parent or child.
		orphanIndexesRetrieveResults = dBManager.query(query);
        
        if (orphanIndexesRetrieveResults != null) {
			orphanIndexesArray = new ArrayList<String>();
			while(orphanIndexesRetrieveResults.next()) {
				orphanIndexesArray.add(orphanIndexesRetrieveResults.getString("ID"));
			}
			
			if(orphanIndexesArray.size() > 0) {
				query = "DELETE FROM DPADD_OBJECT WHERE ID IN("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+")";
					dBManager.query(query);
					
				//delete their relations		
				query = "DELETE FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID IN("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+") OR PARENTOBJ_ID IN("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+")";
					dBManager.query(query);
			}
			
			try {
				orphanIndexesRetrieveResults.getStatement().close();
				orphanIndexesRetrieveResults.close();
			} catch (SQLException ex) {
				Utility.gLib.log("Error closing resultset with exception "+ex.getStackTrace());
			}
		}
		
		// delete all empty indexes
		
		query = "SELECT O.ID AS ID "+
        		"FROM DPADD_OBJECT O "+
        		"WHERE O.TYPE='BYMEIDX' "+
        		"AND O.ID NOT IN "+
        		"(SELECT DISTINCT OBJ.MIN_VALUE "+
        		" FROM DPADD_OBJECT OBJ "+
        		" WHERE OBJ.TYPE='BYMEOBJ') "+
        		" AND O.ID NOT IN (SELECT P.ID FROM 'DPAD_SAIGATEWAY_SAIPARTIALIZATIONS' P)"+
        		" AND (O.VALUES_TYPE IS NULL OR O.VALUES_TYPE='');";
        
        // Empty indexes have no byme object pointing at them, are not partitions and have no
        // channel. Their relations, and any objects or devices whose MIN_VALUE points at them, are
        // deleted too.
        orphanIndexesRetrieveResults = dBManager.query(query);
		
		if (orphanIndexesRetrieveResults != null) {
			orphanIndexesArray = new ArrayList<String>();
			while(orphanIndexesRetrieveResults.next()) {
				orphanIndexesArray.add(orphanIndexesRetrieveResults.getString("ID"));
			}
			
			if(orphanIndexesArray.size() > 0) {
				
				//delete the empty indexes
				query = "DELETE FROM DPADD_OBJECT WHERE ID IN("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+")";
					dBManager.query(query);
					
				//delete their relations		
				query = "DELETE FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID IN ("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+")";
					dBManager.query(query);
					
				//delete the objects and devices of the deleted indexes
				query = "DELETE FROM DPADD_OBJECT WHERE MIN_VALUE IN ("+DbManagerSqlite.formatListForSqlite(orphanIndexesArray)+") AND TYPE IN ('BYMEOBJ', 'BYMEDEV')";
				dBManager.query(query);
			}
			
			Utility.indexDeleteCounter += orphanIndexesArray.size();
			Utility.indexErrors.add(new StringBuilder("Empty indexes deleted: ").append(DbManagerSqlite.formatListForSqlite(orphanIndexesArray)).toString());
			
			try {
				orphanIndexesRetrieveResults.getStatement().close();
				orphanIndexesRetrieveResults.close();
			} catch (SQLException ex) {
				Utility.gLib.log("Error closing resultset with exception "+ex.getStackTrace());
			}
		}
		
		//delete the orphan groups
		query = "SELECT O.ID AS ID "+
				" FROM DPADD_OBJECT O LEFT OUTER JOIN DPADD_OBJECT_RELATION R ON R.PARENTOBJ_ID=O.ID WHERE O.TYPE='GROUP' AND O.OWNED_BY='LOCAL' AND R.ID IS NULL";

		// A local group with no relation left as parent is an orphan. Its row is removed, along
		// with relations where it is the child, and the count feeds groupDeleteCounter.
		orphanGroupsRetrieveResults = dBManager.query(query);
		
		if (orphanGroupsRetrieveResults != null) {
			orphanGroupsArray = new ArrayList<String>();
			while(orphanGroupsRetrieveResults.next()) {
				orphanGroupsArray.add(orphanGroupsRetrieveResults.getString("ID"));
			}
			
			if(orphanGroupsArray.size() > 0) {
				query = "DELETE FROM DPADD_OBJECT WHERE ID IN("+DbManagerSqlite.formatListForSqlite(orphanGroupsArray)+")";
					dBManager.query(query);
					
				//delete their relations		
				query = "DELETE FROM DPADD_OBJECT_RELATION WHERE CHILDOBJ_ID IN ("+DbManagerSqlite.formatListForSqlite(orphanGroupsArray)+")";
					dBManager.query(query);
			}
			
			Utility.groupDeleteCounter = orphanGroupsArray.size();
			Utility.groupErrors.add(new StringBuilder("Orphan indexes deleted: ").append(DbManagerSqlite.formatListForSqlite(orphanGroupsArray)).toString());
			
			orphanGroupsRetrieveResults.getStatement().close();
		}

		// The last report is 3 of 3, which shows 100 percent for the finalization step.
		advanceReportStepProgressCount = 3;
		advanceReportMessage = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_SCENEMAP";
	    callJSAdvanceStep(advanceReportStep, advanceReportTitle, 0, advanceReportStepProgressMax, advanceReportStepProgressCount, advanceReportMessage);

	}
	
    /**
     * Method importProjectDone()
     * 
     * Executes final operations for the project import
     * 
     */
    
    public void importProjectDone(){

		// The order matters. The database is written to sDBLocalPath first because
		// sendDumpToDatabaseImporter uploads that file, and sendResults runs last because it
		// queries the same open connection.
		Utility.gLib.log("Writing database to " + sDBLocalPath);
		dBManager.writeTempFile(sDBLocalPath);
		
		Utility.gLib.log("Sending dump to server");
		sendDumpToDatabaseImporter();
		
		Utility.gLib.log("Sending results JSON");
		sendResults();
		
    	Utility.gLib.log("Debug: Importing Project Done.");
    	
    }
	
	
	/** 
	 * Method printDBObjects()
	 * 
	 * Print all objects in database (for debug)
	 */

	private void	printDBObjects() {
		
		// Debug walk that logs the stored tree. Each configurator lists its CUSTOM_WEBSERVER
		// devices, whose MAX_VALUE holds the configurator ID, with their functional blocks, group
		// objects and group addresses. It then lists its applications, whose indexes are found by
		// MIN_VALUE, and each index's objects, event children, time values and function
		// properties. An SQLException stops the walk and is logged.
		ResultSet configuratorResults = null;
		Configurator configurator = null;
		ResultSet deviceResults = null;
		Device device = null;
		ResultSet functionalBlockResults = null;
		FunctionalBlock functionalBlock = null;
		ResultSet groupObjectResults = null;
		GroupObject groupObject = null;
		ResultSet groupAddressResults = null;
		GroupAddress groupAddress = null;
		ResultSet applicationResults = null;
		Application application = null;
		ResultSet indexResults = null;
		Index index = null;
		ResultSet objectResults = null;
		ObjectOnDatabaseInterface object = null;
		ResultSet functionPropertyResults = null;
		FunctionProperty functionProperty = null;
		ResultSet eventChildResults = null;
		EventChildObject eventChild = null;
		ResultSet tvalResults = null;
		TValObject tval = null;

       	try {

       		configuratorResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMECONF'");
        	
       		while (configuratorResults.next()) {
        		
        		configurator = new Configurator("","","");
        		configurator.fillFromDatabase(dBManager, configuratorResults.getLong("ID"));
        		Utility.gLib.log(configurator.toString());
        		
        		deviceResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEDEV' AND MAX_VALUE='"+configurator.getObjectID()+"' AND NAME='CUSTOM_WEBSERVER'");
        		
        		while (deviceResults.next()) {
        			
        			device = new Device(dBManager, deviceResults);
            		
        			Utility.gLib.log("   "+device.toString());
        			
        			functionalBlockResults = dBManager.query("SELECT O.* FROM DPADD_OBJECT_RELATION AS R JOIN DPADD_OBJECT AS O ON R.CHILDOBJ_ID=O.ID WHERE R.PARENTOBJ_ID='"+device.objectID+"' AND R.RELATION_WEB_TIPOLOGY='BYME_DEVFB_RELATION' ");
        			
        			while (functionalBlockResults.next()) {
        				
        				functionalBlock = new FunctionalBlock();
        				functionalBlock.fillFieldsFromDatabase(dBManager, functionalBlockResults);
        				
                		Utility.gLib.log("      "+functionalBlock.toString());
                		
        				groupObjectResults = dBManager.query("SELECT O.* FROM DPADD_OBJECT_RELATION AS R JOIN DPADD_OBJECT AS O ON R.CHILDOBJ_ID=O.ID WHERE R.PARENTOBJ_ID='"+functionalBlock.objectID+"' AND R.RELATION_WEB_TIPOLOGY='BYME_FBGO_RELATION' ");
	        			
                		while (groupObjectResults.next()) {
        					
                			groupObject = new GroupObject();
    						groupObject.fillFieldsFromDatabase(dBManager,groupObjectResults);
    						
                    		Utility.gLib.log("         "+groupObject.toString());
    						
                			groupAddressResults = dBManager.query("SELECT O.* FROM DPADD_OBJECT_RELATION AS R JOIN DPADD_OBJECT AS O ON R.CHILDOBJ_ID=O.ID WHERE R.PARENTOBJ_ID='"+groupObject.objectID+"' AND R.RELATION_WEB_TIPOLOGY='BYME_GOGA_RELATION' ");
    	        			
                			while (groupAddressResults.next()) {
    	        				
                				groupAddress = new GroupAddress();
                				groupAddress.fillFieldsFromDatabase(dBManager,groupAddressResults);
                				
        	                	Utility.gLib.log("            "+groupAddress.toString());
                				
                			}
                		}
        			}
        			functionalBlockResults.getStatement().close();
        		}
        		deviceResults.getStatement().close();
    			
        		applicationResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEAPP' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+configurator.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_CONFAPP_RELATION');");
        		
    			while (applicationResults.next()) {
    				
    				application = new Application(applicationResults);
                    Utility.gLib.log("   "+application.toString());

    				indexResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND MIN_VALUE='"+application.objectID+"'");
    				
    				while (indexResults.next()) {
    					index = new Index(dBManager, indexResults);
    	                Utility.gLib.log("      "+index.toString());
    	                
    	                objectResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEOBJ' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+index.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_IDXOBJ_RELATION');");
    	                
    	                while (objectResults.next()) {
    	                	
    	                	object = new byme.Object(dBManager, objectResults);
    	                	Utility.gLib.log("         "+object.toString());
    	                	
    	                }
    					objectResults.getStatement().close();
    	                
    	                eventChildResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEEVS' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+index.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_IDXEVS_RELATION');");
    	                
    	                while (eventChildResults.next()) {
    	                	
    	                	eventChild = new EventChildObject(dBManager, eventChildResults);
    	                	Utility.gLib.log("         "+eventChild.toString());
    	                	
    	                }
    					eventChildResults.getStatement().close();

    					eventChildResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEEVF' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+index.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_IDXEVF_RELATION');");
    	                
    	                while (eventChildResults.next()) {
    	                	
    	                	eventChild = new EventChildObject(dBManager, eventChildResults);
    	                	Utility.gLib.log("         "+eventChild.toString());
    	                	
    	                }
    					eventChildResults.getStatement().close();
    					
    					eventChildResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMEEVT' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+index.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_IDXEVT_RELATION');");
    	                
    	                while (eventChildResults.next()) {
    	                	
    	                	eventChild = new EventChildObject(dBManager, eventChildResults);
    	                	Utility.gLib.log("         "+eventChild.toString());
    	                	
    	                }
    					eventChildResults.getStatement().close();
    					
    					tvalResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='BYMETVAL' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+index.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_IDXTVAL_RELATION');");
    	                
    	                while (tvalResults.next()) {
    	                	
    	                	tval = new TValObject(dBManager, tvalResults);
    	                	Utility.gLib.log("         "+ tval.toString());
    	                	
    	                }
    					tvalResults.getStatement().close();
    					
    					functionPropertyResults = dBManager.query("SELECT * FROM DPADD_OBJECT WHERE TYPE='dpadTalrarenBymeDevfp' AND ID IN (SELECT CHILDOBJ_ID FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='"+index.getObjectID()+"' AND RELATION_WEB_TIPOLOGY='BYME_IDXFP_RELATION');");
    					
    					while (functionPropertyResults.next()) {
    						
    						functionProperty = new FunctionProperty(functionPropertyResults);
    						Utility.gLib.log("         "+ functionProperty.toString());
    						
    					}
    					functionPropertyResults.getStatement().close();
    					
    				}
    				indexResults.getStatement().close();
    			}
    			applicationResults.getStatement().close();
    			
       		}
        	configuratorResults.getStatement().close();
        	
        	
       	} catch (SQLException e) {
       		e.printStackTrace();
       		Utility.gLib.log(e);
       	}

	}
	
	/**
	 * Method unZipFile()
	 * 
	 * Uncompress a gzip compressed file
	 * @return the path of the uncompressed file
	 * 
	 */
	
private String unZipFile(String source){

	 // The output name is the uncompressed-dump field. startImport stores the returned value back
	 // into that same field.
	 String     outFilename = dumpUncompressedLocalPath;
	 FileInputStream instream = null;
	 GZIPInputStream ginstream = null;

	 FileOutputStream outstream = null;

	 byte[] buf = new byte[1024];
	 int len = 0;
	 Writer dumpFileWriter = null;
	 InputStreamReader isr = null;
	 BufferedReader inBR = null;
	 String inputLine = null;
	 File fp = null;
	 String encoding = null;
	 
	 Utility.gLib.log("File for Extracting : " + source);
	 
	try {

		instream = new FileInputStream(source);
		// The gzip stream is inflated into a .tmp file in 1 KB chunks. read returns -1 at the end,
		// so the loop stops there.
		ginstream = new GZIPInputStream(instream);
		outstream = new FileOutputStream(outFilename + ".tmp");
		 
		while ((len = ginstream.read(buf)) > 0) {
			outstream.write(buf, 0, len);
		}
		Utility.gLib.log("File Successfylly Extract");
		Utility.gLib.log("Extract file : " + outFilename);

		ginstream.close();
		outstream.close();

		// if the default charset is not UTF-8, rewrite the uncompressed dump reading it as UTF-8
		
		isr = new InputStreamReader(new FileInputStream(outFilename + ".tmp"));
		// encoding is what a reader without an explicit charset would use. It is only logged,
		// while the branch below tests Charset.defaultCharset().
		encoding = isr.getEncoding();
		isr.close();
		
		Utility.gLib.log("InputStreamReader encoding " + encoding);
		Utility.gLib.log("Default file encoding " + encoding +" is different from " + "UTF-8" + "? " + !encoding.equalsIgnoreCase("UTF-8"));
		
		// When the default charset is not UTF-8, the .tmp file is copied line by line, read and
		// written as UTF-8, with each line ending rewritten as "\n", and the .tmp is then deleted.
		// Otherwise the .tmp is simply renamed to the final name.
		if (!Charset.defaultCharset().equals(Charset.forName("UTF-8"))) {
			dumpFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFilename),"UTF-8"));
			isr = new InputStreamReader(new FileInputStream(outFilename + ".tmp"), Charset.forName("UTF-8"));
			inBR = new BufferedReader(isr);

			while ((inputLine = inBR.readLine()) != null) {
				dumpFileWriter.write(inputLine + "\n");
			}

			inBR.close();
			dumpFileWriter.close();
			fp = new File(outFilename + ".tmp");
			fp.delete();
		} else {
			fp = new File(outFilename + ".tmp");
			fp.renameTo(new File(outFilename));
		}

	  }catch(FileNotFoundException e){
			e.printStackTrace();
			Utility.gLib.log(e);
	  }catch(IOException e){
			e.printStackTrace();
			Utility.gLib.log(e);
	  }
	return outFilename;
	  }

	
	
    /**
     * Method sendResults()
     * 
     * Composes the results JSON with all errors and infos.
     * 
     */
    
    private void sendResults(){
    	
    	// Builds the Report from the counts in the final database and the static Utility error
    	// lists and counters. It pairs them with the collected name and channel changes,
    	// serializes everything, and stores the text in resultJson for stop to return.
    	Response response = null;
    	Report report = new Report();
        Changes changes = new Changes(Utility.importUpdateNameChanges, Utility.importUpdateChannelChanges);
    	String responseJson = null;
    	int step = 5;
        Object res = null;
        
        ResultSet resultSet = null;
        
        report = new Report();
        
        // The function property counters come straight from Utility. Every other section is filled
        // from a COUNT query on the database.
        report.functionproperties = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_FUNCTIONPROPERTY",Utility.functionPropertyInsertCounter,Utility.functionPropertyUpdateCounter,Utility.functionPropertyErrors,true);

        try {
            
        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMECONF'");
            if (resultSet.next()) {
            	report.configurators = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_CONFIGURATOR",0,resultSet.getInt("COUNT"),Utility.configuratorErrors,true);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEAPP'");
            if (resultSet.next()) {
            	report.applications = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_APPLICATION",0,resultSet.getInt("COUNT"),Utility.applicationErrors,true);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEDEV'");
            if (resultSet.next()) {
            	report.devices = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_DEVICE",0,resultSet.getInt("COUNT"),Utility.deviceErrors,true);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEFB'");
            if (resultSet.next()) {
            	report.functionalblocks = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_FUNCTIONALBLOCK",0,resultSet.getInt("COUNT"),Utility.functionalBlockErrors,true);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEFBGO'");
            if (resultSet.next()) {
            	report.groupobjects = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUPOBJECT",0,resultSet.getInt("COUNT"),Utility.groupAddressErrors,true);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEFBGA'");
            if (resultSet.next()) {
            	report.groupaddresses = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUPADDRESS",0,resultSet.getInt("COUNT"),Utility.groupAddressErrors,true);
            }
            resultSet.close();
            
        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEFBPROP'");
            if (resultSet.next()) {
            	report.properties = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_PROPERTY",0,resultSet.getInt("COUNT"),Utility.propertyErrors,true);
            }
            resultSet.close();

        	// Only visible indexes are counted. The index and group sections also receive the
        	// delete counters set by the cleanup at the end of importProject.
        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEIDX' AND IS_VISIBLE='1';");
            if (resultSet.next()) {
            	report.indexes = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_INDEX",0,resultSet.getInt("COUNT"),Utility.indexDeleteCounter,Utility.indexErrors,false);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='BYMEOBJ'");
            if (resultSet.next()) {
            	report.objects = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_OBJECT",0,resultSet.getInt("COUNT"),Utility.objectErrors,true);
            }
            resultSet.close();

        	resultSet = dBManager.query("SELECT COUNT(*) AS COUNT FROM DPADD_OBJECT WHERE TYPE='GROUP' AND OWNED_BY='LOCAL'");
            if (resultSet.next()) {
            	report.groups = new ResultCounter("_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_ENVIRONMENT",0,resultSet.getInt("COUNT"),Utility.groupDeleteCounter,Utility.groupErrors,false);
            }
            resultSet.close();

        } catch (SQLException e) {
        	Utility.gLib.log("ERROR composing the response JSON!");
    		e.printStackTrace();			
    		Utility.gLib.log(e);
        } finally {
        	try {
                if (resultSet != null) { 
                	resultSet.close(); 
                }
            } catch (SQLException e) {
            	Utility.gLib.log("ERROR closing the resultset while composing the response JSON!");
        		e.printStackTrace();			
        		Utility.gLib.log(e);
            }
        }
    	
    	response = new Response(report,changes);
    	
        responseJson = response.toJSON().toString();
    	Utility.gLib.log("Results JSON: "+responseJson);
    	
    	resultJson = responseJson;
    	
    }
    
    /**
     * Method createDumpFile()
     * 
     * Call the database method to create a dump and prints it on a file
     * 
     */
    
    private void createDumpFile(){
    	
    	// Writes the manager's final dump to a file in the process's working directory rather than
    	// the hidden directory. A missing path is only logged.
    	File fp = new File("DomusPad.dump");
    	PrintWriter writer = null;
    	
    	try {
			writer = new PrintWriter(fp);
			writer.write(dBManager.getFinalDump());
			writer.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
    		Utility.gLib.log(e);
		} finally {
			if (writer != null) {
				writer.close();
			}
			
		}
    	
    }
    
	
	
	/*
	 * Uploads the database file to the reimport URL as a multipart/form-data request
	 */
	private void sendDumpToDatabaseImporter() {
		
		
		// The request carries four text fields and one file part: step "4", update "True",
		// java_importer_enabled "1", and source_address when known, followed by the database file.
		// The boundary is the current time in milliseconds written in hex.
		String url = reimportPath,
			   step = "4",
			   update = "True",
			   charset = "UTF-8",
		       CRLF = "\r\n"; // Line separator required by multipart/form-data.
		File binaryFile = new File(sDBLocalPath);

        URLConnection connection = null;
        String boundary = Long.toHexString(System.currentTimeMillis());
        PrintWriter writer = null;
        OutputStream output = null;
        InputStream input = null;
        InputStream response = null;
        BufferedReader reader = null;
        String line = null;

		try {
			
			// setDoOutput must be set before getOutputStream to send a body. Connection errors are
			// only logged.
			connection = new URL(url).openConnection();
		
	        connection.setDoOutput(true);
	        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

	        output = connection.getOutputStream();
	        
		} catch (MalformedURLException e) {
			e.printStackTrace();
    		Utility.gLib.log(e);
		} catch (IOException e) {
			e.printStackTrace();
    		Utility.gLib.log(e);
		}
        
		try {
			
			// autoFlush is on, and every part ends with an explicit flush. The raw file bytes are
			// written straight to the underlying stream, so the text written before them must
			// already be flushed to keep the parts in order.
			writer = new PrintWriter(new OutputStreamWriter(output, charset), true); // true = autoFlush
	        writer.append("--" + boundary).append(CRLF).append("Content-Disposition: form-data; name=\"step\"").append(CRLF).append("Content-Type: text/plain; charset=" + charset).append(CRLF).append(CRLF).append(step).append(CRLF).flush();
	        writer.append("--" + boundary).append(CRLF).append("Content-Disposition: form-data; name=\"update\"").append(CRLF).append("Content-Type: text/plain; charset=" + charset).append(CRLF).append(CRLF).append(update).append(CRLF).flush();
	        writer.append("--" + boundary).append(CRLF).append("Content-Disposition: form-data; name=\"java_importer_enabled\"").append(CRLF).append("Content-Type: text/plain; charset=" + charset).append(CRLF).append(CRLF).append("1").append(CRLF).flush();
	        if((sourceAddress != null) && (sourceAddress.length() > 0)) {
	        	writer.append("--" + boundary).append(CRLF).append("Content-Disposition: form-data; name=\"source_address\"").append(CRLF).append("Content-Type: text/plain; charset=" + charset).append(CRLF).append(CRLF).append(sourceAddress).append(CRLF).flush();
	        }
	        // The part type is guessed from the file name with
	        // URLConnection.guessContentTypeFromName, and the bytes are marked as binary transfer.
	        writer.append("--" + boundary).append(CRLF).append("Content-Disposition: form-data; name=\"import_database_file\"; filename=\"" + binaryFile.getName() + "\"").append(CRLF).append("Content-Type: " + URLConnection.guessContentTypeFromName(binaryFile.getName())).append(CRLF).append("Content-Transfer-Encoding: binary").append(CRLF).append(CRLF).flush();
	        try {
				
				input = new FileInputStream(binaryFile);
		        byte[] buffer = new byte[1024];
		        int length = 0;
		        while ((length = input.read(buffer)) > 0) {
		            output.write(buffer, 0, length);
		        }
		        // The raw stream is flushed before the writer resumes, so the closing CRLF and
		        // boundary follow the file bytes.
		        output.flush(); // flush before continuing with writer

			} catch (FileNotFoundException e) {
				e.printStackTrace();
        		Utility.gLib.log(e);
			} catch (IOException e) {
				e.printStackTrace();
        		Utility.gLib.log(e);
			} finally {
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
		        		Utility.gLib.log(e);
					}
				}
			}
	        writer.append(CRLF).flush(); // CRLF indicates end of binary boundary.
	        // A boundary followed by "--" ends the multipart body. Closing the writer in finally
	        // also closes the connection's output stream.
	        writer.append("--" + boundary + "--").append(CRLF);
	        
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
    		Utility.gLib.log(e);
		}
		finally {
			if (writer != null) { 
				writer.close(); 
			}
		}
		
        try {
			
        	// Reading the response completes the request. Each line of the server's reply is
        	// logged, and a failure here is only logged.
        	response = connection.getInputStream();
        	
        	try {

        		Utility.gLib.log("Response: ");
        		
    	        reader = new BufferedReader(new InputStreamReader(response, charset));
    	        while ((line = reader.readLine()) != null) {
    	        	Utility.gLib.log(line);
    	        }			
    		
    	        
    		} finally {
    			
    			if (reader != null) {
    				try {
    					reader.close();
    				} catch (IOException e) {
    					e.printStackTrace();
    	        		Utility.gLib.log(e);
    				}
    			}
    		}

		} catch (IOException e) {
			e.printStackTrace();
    		Utility.gLib.log(e);
		}
		
	}
	

    /**
     * Logs a fixed message and returns a fixed string. It reads and changes no state.
     */
    public String test() {
    	
    	Utility.gLib.log("EHI! MI HAI CHIAMATO!");
    	
    	return "ciao";
    	
    }
}
