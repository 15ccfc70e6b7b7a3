/*
 * Keeps one in-memory SQLite connection, writes object relations into DPADD_OBJECT_RELATION, and
 * maps channel names to category ids read from DPAD_WEB_OBJECT_CATEGORY. connect must come first:
 * getPreparedStatement and query return null while disconnected, so the helpers built on them skip
 * their work. Inserts reuse one prepared statement held in a field, prepared lazily and dropped on
 * disconnect. Updates and lookups prepare and close their own statements. writeTempFile copies the
 * in-memory database to a file, and the static helpers quote or escape values for SQL text built
 * by callers.
 */
package tools;

import byme.Category;
import byme.Index;
import byme.Utility;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DbManagerSqlite
{
    /**
     * Set only by connect; disconnect closes it but keeps the reference, so the other methods
     * check bIsConnected rather than testing this for null.
     */
    private Connection dbConnection;
    private String sDBFile = "database.db";
    /**
     * Stops connect from opening a second connection, and makes getPreparedStatement and query
     * return null while false.
     */
    private boolean bIsConnected = false;
    /**
     * Cache of categories, left null by the constructor, filled lazily through
     * getCategoryByChannel and replaced as a whole on every refill.
     */
    List<Category> categoryList = null;
    /**
     * One statement per instance, prepared on its connection when first needed and cleared on
     * disconnect, so a later connect prepares it again on the new connection.
     */
    private PreparedStatement insertRelationStatement = null; //prepared statement unico per le insert di relazione

    public DbManagerSqlite(String sDBFile)
    {
        this.sDBFile = sDBFile;
        this.categoryList = null;
    }

    /**
     * Loads the SQLite JDBC driver class and opens the connection only when not already connected,
     * so repeated calls keep the same database and its data until disconnect.
     */
    public void connect() throws ClassNotFoundException, SQLException
    {
        if( !this.bIsConnected)
        {
            Class.forName("org.sqlite.JDBC");

            // Each jdbc:sqlite::memory: connection is its own empty database, so tables have to be
            // created through query after every connect.
            this.dbConnection = DriverManager.getConnection("jdbc:sqlite::memory:");

            this.bIsConnected = true;
        }

    }

    /**
     * Needs a prior connect, because dbConnection is used without a check. Closing an in-memory
     * SQLite connection discards its data, so writeTempFile must run before this. Dropping
     * insertRelationStatement makes the next insert prepare again on the new connection.
     */
    public void disconnect() throws SQLException
    {
        this.dbConnection.close();
        this.bIsConnected = false;
        this.insertRelationStatement = null;
    }

    public void startRegisterQueries()
    {
        /* nothing to be done */
    }

    public void stopRegisterQueries()
    {
        /* nothing to be done */
    }

    /**
     * Returns null while disconnected instead of throwing; the caller owns the returned statement
     * and closes it.
     */
    public PreparedStatement getPreparedStatement(String sQuery) throws SQLException  //prepared statements per le insert
    {
        PreparedStatement ret = null;
        if( this.bIsConnected )
            ret = dbConnection.prepareStatement(sQuery);
        return ret;
    }

    /**
     * Prepares the shared insert with ten placeholders in column order and ENABLE_FLAG fixed at 1.
     * While disconnected the field is set to null but the method still returns true, so callers
     * test the field as well.
     */
    private boolean fillInsertRelationStatement()   //prepared statements per l'insert di una relazione
    {
        boolean ret = false;
        String query = null;
        //preparo la insertRelationStatement:
        query = "INSERT INTO DPADD_OBJECT_RELATION (PARENTOBJ_ID, CHILDOBJ_ID, RELATION_WEB_TIPOLOGY, ORDER_NUM, CATEGORY_ID, ACCESS_MODE, ACTION, OPTIONAL, RELATION_CONDITION, ACTION_VALUE, ENABLE_FLAG ) " +
                " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 1)";
        
        try
        {
            insertRelationStatement =  getPreparedStatement(query);
            ret = true;
        }
        catch (SQLException e)
        {
            Utility.gLib.log("Error filling insert relation statement with query " + query);
            e.printStackTrace();
            Utility.gLib.log(e);
            ret = false;
        }

        return ret;
    }

    /**
     * Binds by placeholder position, which follows the INSERT column list and not the argument
     * order: orderNum goes to 4, categoryID to 5, optionals to 8 and relationCondition to 9.
     * Returns false when the statement could not be prepared or a bind throws.
     */
    private boolean fillInsertRelationStatementParameters( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID, int orderNum, String accessMode, String action, String actionValue )
    {
        boolean ret = false;

        if( insertRelationStatement == null )
            ret = fillInsertRelationStatement();
        else
            ret = true;

        if( ret == true && insertRelationStatement != null )
        {
            try
            {
                // Removes the values bound by the previous insert, since the same statement is
                // reused for every row.
                insertRelationStatement.clearParameters();
                insertRelationStatement.setLong(1, parentobjID);
                insertRelationStatement.setLong(2, childobjID);
                insertRelationStatement.setString(3, relationWebTipology);
                insertRelationStatement.setInt(4, orderNum);
                insertRelationStatement.setString(5, categoryID);
                insertRelationStatement.setString(6, accessMode);
                insertRelationStatement.setString(7, action);
                insertRelationStatement.setString(8, optionals);
                insertRelationStatement.setString(9, relationCondition);
                insertRelationStatement.setString(10, actionValue);
                ret = true;
            }
            catch (SQLException e)
            {
                Utility.gLib.log( "Error setting parameters to insert relation statement <parentobj_id=" + parentobjID + "><childobj_id=" + childobjID + "><relation_web_tipology=" + relationWebTipology + ">" );
                e.printStackTrace();
                Utility.gLib.log(e);
                ret = false;
            }
        }

        return ret;
    }

    /**
     * Picks how to run the text from the part before the first space. SELECT returns an open
     * ResultSet whose Statement stays open, so the caller closes it through
     * getStatement().close(). UPDATE and INSERT go to executeUpdate, and any other text goes to
     * execute. Both return null, as does any call while disconnected.
     */
    public ResultSet query(String sQuery) throws SQLException
    {
        Statement dbStatement = null;
        ResultSet resultSet = null;
        // Only a plain space separates the keyword here, so text such as " SELECT ..." with a
        // leading space gives an empty words[0] and falls into the execute branch, returning null.
        String[] words = sQuery.split(" ");     //words[0] contiene SELECT o UPDATE...
        int ret = 0;

        if( this.bIsConnected )
        {
            dbStatement = dbConnection.createStatement();

            if( words[0].equalsIgnoreCase("select") ) //SELECT
            {
                resultSet = dbStatement.executeQuery(sQuery);
            }
            else if( words[0].equalsIgnoreCase("update") || words[0].equalsIgnoreCase("insert") ) //UPDATE
            {
                // executeUpdate gives the number of changed rows; zero is only logged, not raised.
                ret = dbStatement.executeUpdate(sQuery);
                dbStatement.close();
                if( ret <= 0 )
                    Utility.gLib.log("Query " + sQuery + " not executed correctly");
            }
            else
            {
                dbStatement.execute(sQuery);  //ALTRO TIPO DI STATEMENT
                dbStatement.close();
            }
        }

        return resultSet;
    }

    /**
     * Moves the cursor one row and returns the same ResultSet, or closes it and returns null after
     * the last row, so a caller can loop while the result is not null.
     */
    public ResultSet fetch(ResultSet dbResultSet) throws SQLException
    {
        if( dbResultSet.next() )
        {
            return dbResultSet;
        }
        else
        {
            dbResultSet.close();
            return null;
        }
    }

    public String getFinalDump()
    {
        return null;
    }
    
	/**
	 * Copies the whole in-memory database into the file at tempPath with the sqlite-jdbc "backup
	 * to" command, so it must be called while still connected. The file is created first. If that
	 * fails, the backup is still tried and the method returns false, as it also does on any SQL
	 * failure.
	 */
	public boolean writeTempFile(String tempPath)
	{
		boolean ret = true;
		
		Statement statement = null;
		File tmpFile = null;
		String path = null;
		
	    try
	    {
	    	tmpFile = new File(tempPath);
	    	// A false return for a file that already exists is not treated as an error; the backup
	    	// is still made to that path.
	    	tmpFile.createNewFile();
	    	
	    }
	    catch (IOException e)
	    {
			Utility.gLib.log("DbManagerSqlite->writeTempFile error creating temporary db file to " + tempPath);
	    	e.printStackTrace(); 
	    	Utility.gLib.log(e);
	    	ret = false;
	    }
	    
        try
        {
	    	statement = dbConnection.createStatement();
	    	
          //this line makes the inmemory database into a disconnected database file that can be used in the operating system
	    	path = tmpFile.getAbsolutePath();
	    	
	    	// The absolute path is placed inside single quotes in the command text.
	    	statement.executeUpdate( "backup to '" + path + "'");
	    	statement.close();
	    	
        }
        catch (SQLException e)
        {
	    	Utility.gLib.log("DbManagerSqlite->writeTempFile error creating/using/closing statement");
	    	e.printStackTrace(); 
	    	Utility.gLib.log(e);
	    	ret = false;
	      
	    }

	    return ret;
	}
	
    
    /**
     * Doubles each single quote so the value can sit inside a quoted SQL literal, e.g. it's
     * becomes it''s. Unlike escapeApostrophe it calls replace on s directly, so s must not be
     * null.
     */
    public static String stringEncodeForSQLite( String s )
    {
        String ret = s;

        ret = s.replace("'", "''");

        return ret;
    }

    /**
     * Counts the rows with this parent, child and tipology. Any SQL error, or a disconnected
     * manager, leaves rowCount at 0, so those cases read as the relation not existing. The
     * statement is prepared for each call and closed in finally together with its result.
     */
    public boolean relationAlreadyExists( long parentobjID, long childobjID, String relationWebTipology )
    {
        String query = null;
        boolean ret = false;
        int rowCount = 0;
        PreparedStatement relationStatement = null;
        ResultSet relationResults = null;

        query = "SELECT COUNT(*) AS C FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID=? AND CHILDOBJ_ID=? AND RELATION_WEB_TIPOLOGY=?";

        try
        {
            //recupero la relazione:
            relationStatement = getPreparedStatement(query);
            if( relationStatement != null )
            {
                relationStatement.setLong(1, parentobjID);
                relationStatement.setLong(2, childobjID);
                relationStatement.setString(3, relationWebTipology);
                relationResults = relationStatement.executeQuery();
                // COUNT(*) always yields exactly one row, so the return of next() needs no check.
                relationResults.next(); //posiziono sulla prima riga
                rowCount = relationResults.getInt("C");
            }
        }
        catch (SQLException e)
        {
            Utility.gLib.log("DbManagerSqlite->relationAlreadyExists error searching relation with query " + query );
            Utility.gLib.log(e);
            e.printStackTrace();
            ret = false;
        }
        finally
        {
            if( relationStatement != null )
            {
                try
                {
                    if( relationResults != null )
                        relationResults.close();
                    relationStatement.close();
                }
                catch (SQLException e)
                {
                    Utility.gLib.log("DbManagerSqlite->relationAlreadyExists error closing result set with query " + query );
                    Utility.gLib.log(e);
                    e.printStackTrace();
                }
            }
        }


        // Decided only by rowCount, which replaces the false set in the catch block.
        ret = (rowCount > 0);
        return ret;
    }

    /**
     * Fills default text for missing inputs before inserting: a null or empty condition becomes
     * NO-CONDITION, and optionals, action and action value become NO-OPTIONALS, NO-ACTION and
     * NO-VALUE. Returns true only when the parameters were bound and the insert ran. categoryID is
     * stored as given.
     */
    public boolean insertNewRelation( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID, int orderNum, String accessMode, String action, String actionValue )
    {
        boolean ret = false;
        String query = null;
        ResultSet orderResults = null;
        String condition = relationCondition;
        String optionalsValue = optionals;
        String mode = accessMode;
        String actionName = action;
        String value = actionValue;

        //in caso delle condition nulle sostituite da stringa
        if( condition == null || condition.length() <= 0 )
            condition = "NO-CONDITION";
        if( optionalsValue == null || optionalsValue.length() <= 0 )
            optionalsValue = "NO-OPTIONALS";
        // Only null is replaced here, so an empty access mode, as passed by the shorter overloads,
        // is stored as an empty string.
        if( mode == null )
            mode = "READ-WRITE";
        if( actionName == null || actionName.length() <= 0 )
            actionName = "NO-ACTION";
        if( value == null || value.length() <= 0 )
            value = "NO-VALUE";


        // A non-positive orderNum asks for one past the highest ORDER_NUM of this parent; with
        // existing 1, 2 and 5 the new value is 6. For a parent with no relations MAX is NULL,
        // NULL+1 is NULL, and getInt reads NULL as 0. The statement of the lookup is closed.
        if( orderNum <= 0 ) //order num non indicato: prendo il successivo al massimo del parent
        {
            // Runs through query as plain text. If the lookup throws or the manager is
            // disconnected, orderNum keeps the non-positive value passed in, and that value is
            // inserted.
            query = "SELECT MAX(ORDER_NUM)+1 AS O FROM DPADD_OBJECT_RELATION WHERE PARENTOBJ_ID='" + parentobjID + "'";
            try
            {
                orderResults = this.query( query );
                if( orderResults != null )
                {
                    orderResults.next();
                    orderNum = orderResults.getInt("O");
                    orderResults.getStatement().close();
                }
            }
            catch (SQLException e)
            {
                Utility.gLib.log("DbManagerSqlite -> insertNewRelation parentobj " + parentobjID + " childobj " + childobjID + " tipology " + relationWebTipology + ": error retrieving order num (Query " + query + ")" );
                e.printStackTrace();
                Utility.gLib.log(e);
            }
        }



        try
        {
            // Skipped once the statement exists, so consecutive inserts share one prepared
            // statement until disconnect clears it.
            if( insertRelationStatement == null ) //lo faccio una sola volta
                fillInsertRelationStatement();

            //scrivo i parametri e giro:
            if( fillInsertRelationStatementParameters(parentobjID, childobjID, relationWebTipology, condition, optionalsValue, categoryID, orderNum, mode, actionName, value) )
            {
                // An SQL failure here is caught below and returns false; the shared statement
                // stays prepared for the next call.
                insertRelationStatement.executeUpdate();  //inserisco...
                ret = true;
            }
        }
        catch (SQLException e)
        {
            Utility.gLib.log("DbManagerSqlite -> insertNewRelation SQL error for query " + query );
            e.printStackTrace();
            Utility.gLib.log(e);
            ret = false;
        }

        return ret;
    }

    /**
     * Passes an empty action and a null action value, which the full form stores as NO-ACTION and
     * NO-VALUE.
     */
    public boolean insertNewRelation( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID, int orderNum, String accessMode )
    {
        return insertNewRelation(parentobjID, childobjID, relationWebTipology, relationCondition, optionals, categoryID, orderNum, accessMode, "", null);
    }

    /**
     * Passes an empty access mode, which is stored as an empty string, plus the defaults of the
     * eight-argument form.
     */
    public boolean insertNewRelation( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID, int orderNum )
    {
        return insertNewRelation(parentobjID, childobjID, relationWebTipology, relationCondition, optionals, categoryID, orderNum, "");
    }

    /**
     * Rewrites the descriptive columns of the relation found by parent, child and tipology, with
     * the same defaults as insertNewRelation; ORDER_NUM and ENABLE_FLAG keep their values. The
     * statement is prepared per call and closed in finally.
     */
    public boolean updateRelation( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID, String accessMode, String action, String actionValue )
    {
        String query = null;
        boolean ret = false;
        PreparedStatement updateStatement = null;

        String condition = relationCondition;
        String optionalsValue = optionals;
        String mode = accessMode;
        String actionName = action;
        String value = actionValue;

        //in caso delle condition nulle sostituite da stringa
        if( condition == null || condition.length() <= 0 )
            condition = "NO-CONDITION";
        if( optionalsValue == null || optionalsValue.length() <= 0 )
            optionalsValue = "NO-OPTIONALS";
        if( mode == null )
            mode = "READ-WRITE";
        if( actionName == null || actionName.length() <= 0 )
            actionName = "NO-ACTION";
        if( value == null || value.length() <= 0 )
            value = "NO-VALUE";

        query = "UPDATE DPADD_OBJECT_RELATION SET ACCESS_MODE=?, ACTION=?, OPTIONAL=?, RELATION_CONDITION=?, ACTION_VALUE=?, CATEGORY_ID=? WHERE PARENTOBJ_ID=? AND CHILDOBJ_ID=? AND RELATION_WEB_TIPOLOGY=?";

        try
        {
            //aggiorno la relazione:
            updateStatement = getPreparedStatement(query);
            if( updateStatement != null )
            {
                updateStatement.setString(1, mode);
                updateStatement.setString(2, actionName);
                updateStatement.setString(3, optionalsValue);
                updateStatement.setString(4, condition);
                updateStatement.setString(5, value);
                updateStatement.setString(6, categoryID);
                updateStatement.setLong(7, parentobjID);
                updateStatement.setLong(8, childobjID);
                updateStatement.setString(9, relationWebTipology);
                // A key that matches no row is only logged, and the method still returns true.
                if( updateStatement.executeUpdate() <= 0 )
                    Utility.gLib.log("Query " + query + " not executed correctly");
            }
            ret = true;
        }
        catch (SQLException e)
        {
            Utility.gLib.log("DbManagerSqlite->updateRelation error updating relation with query " + query );
            Utility.gLib.log(e);
            e.printStackTrace();
            ret = false;
        }
        finally
        {
            if( updateStatement != null )
            {
                try
                {
                    updateStatement.close();
                }
                catch (SQLException e)
                {
                    Utility.gLib.log("DbManagerSqlite->updateRelation error closing statement with query " + query );
                    Utility.gLib.log(e);
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    /**
     * Passes an empty action and a null action value, stored as NO-ACTION and NO-VALUE.
     */
    public boolean updateRelation( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID, String accessMode  )
    {
        return updateRelation(parentobjID, childobjID, relationWebTipology, relationCondition, optionals, categoryID, accessMode, "", null);
    }

    /**
     * Passes an empty access mode, stored as an empty string, plus the defaults of the
     * seven-argument form.
     */
    public boolean updateRelation( long parentobjID, long childobjID, String relationWebTipology, String relationCondition, String optionals, String categoryID  )
    {
        return updateRelation(parentobjID, childobjID, relationWebTipology, relationCondition, optionals, categoryID, "");
    }

    /**
     * Swaps in a new empty list before querying, so after a failure the cache is empty and
     * getCategoryByChannel tries the load again on its next call. Rows come in ascending ID order,
     * and each one becomes a Category built from the current row. Returns false while
     * disconnected, because query then returns null.
     */
    public boolean fillCategoryList()
    {
        String query = null;
        ResultSet results = null;
        Category category = null;
        boolean ret = false;

        this.categoryList = new ArrayList<>();

        query = "SELECT * FROM DPAD_WEB_OBJECT_CATEGORY ORDER BY ID ASC;";

        try
        {
            results = this.query(query);
            if( results != null )
            {
                while( results.next() )
                {
                    category = new Category(results);
                    this.categoryList.add(category);
                }
                // query leaves SELECT statements open; closing the Statement also closes its
                // ResultSet under JDBC rules.
                results.getStatement().close();

                ret = true;
            }
        }
        catch (SQLException e)
        {
            Utility.gLib.log( "ERROR filling category list with query " + query );
            e.printStackTrace();
            Utility.gLib.log(e);
            ret = false;
        }


        return ret;
    }

    /**
     * Maps a channel name, compared without case, to a category type string. It returns the
     * objectID of the first cached category whose type equals that string exactly, or -1 when none
     * does. Branches are tested top to bottom and the first match wins, e.g. CH_Audio gives the
     * multimedia id. A channel no branch accepts falls back to the lighting type. CH_SAI maps to
     * the type "-1", so it returns -1 unless some category has that type.
     */
    public long getCategoryByChannel(String channel)
    {
        Iterator<Category> categoryListIterator = null;
        Category category = null;
        long ret = -1;
        String categoryName = null;

        // Loads the cache on first use, and again whenever an earlier load left it empty.
        if( this.categoryList == null || this.categoryList.size() <= 0 )
            this.fillCategoryList();    //lo riempio dal DB se vuoto

        //assegno la category in base al channel:
        if( channel.equalsIgnoreCase("CH_Main_Automation") || channel.equalsIgnoreCase("CH_Dimmer_Automation") || channel.equalsIgnoreCase("CH_Dimmer_RGB") || channel.equalsIgnoreCase("CH_RegolazioneLuminosita") || channel.equalsIgnoreCase("CH_ControlloUscitaTensione") || channel.equalsIgnoreCase("CH_ControlloUscitaCorrente") || channel.equalsIgnoreCase("CH_Prolunga_UscitaTensione") || channel.equalsIgnoreCase("CH_Prolunga_UscitaCorrente") || channel.equalsIgnoreCase("CH_OutputValue") || channel.equalsIgnoreCase("CH_KNX_RELE") || channel.equalsIgnoreCase("CH_KNX_DIMMER"))
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_LIGHTING";
        else if( channel.equalsIgnoreCase("CH_Shutter_Automation") || channel.equalsIgnoreCase("CH_ShutterBlind_Automation") || channel.equalsIgnoreCase("CH_Shutter_Slat_Automation") || channel.equalsIgnoreCase("CH_ShutterBlindWithoutPosition_Automation") || channel.equalsIgnoreCase("CH_ShutterWithoutPosition_Automation") || channel.equalsIgnoreCase("CH_KNX_TAPPARELLE") || channel.equalsIgnoreCase("CH_KNX_TAPPARELLE_LAMELLE"))
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_SHUTTERS";
        else if( channel.equalsIgnoreCase("CH_Clima") || channel.equalsIgnoreCase("CH_Fancoil") || channel.equalsIgnoreCase("CH_ClimaVaresine") || Index.isThermostat330ByChannel(channel) || Index.isClimaticRegulator330ByChannel(channel) || channel.equalsIgnoreCase("CH_HVAC_Tensione") || channel.equalsIgnoreCase("CH_HVAC_Fancoil_Tensione") || channel.equalsIgnoreCase("CH_HVAC_Corrente") || channel.equalsIgnoreCase("CH_HVAC_Fancoil_Corrente") || channel.equalsIgnoreCase("CH_HVAC_Tensione") || channel.equalsIgnoreCase("CH_HVAC_Corrente") || channel.equalsIgnoreCase("CH_KNX_MITSUBISHI") || channel.equalsIgnoreCase("CH_KNX_MITSUBISHI_NO_FAN_MODE") || channel.equalsIgnoreCase("CH_KNX_MITSUBISHI_1_0") || channel.equalsIgnoreCase("CH_KNX_MITSUBISHI_NO_FAN_MODE_1_0") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_CLIMATE";
        else if( channel.equalsIgnoreCase("CH_Scene") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_SCENES";
        else if( channel.equalsIgnoreCase("CH_Carichi") || channel.equalsIgnoreCase("CH_Carichi_3F") || channel.equalsIgnoreCase("CH_Carichi_Custom") || channel.equalsIgnoreCase("CH_Carichi_Custom_OLD") || channel.equalsIgnoreCase("CH_Conta_Impulsi") || channel.equalsIgnoreCase("CH_Contatore_Energia_Elettrica") || channel.equalsIgnoreCase("CH_Contatore_Velocita") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_calorie") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_kj") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_kWh") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_m3") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Calda_Litri") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Fredda_Litri") || channel.equalsIgnoreCase("CH_Contatore_Volume_Acqua_Fredda_m3") || channel.equalsIgnoreCase("CH_Contatore_Volume_Gas") || channel.equalsIgnoreCase("CH_GestioneLinea") || channel.equalsIgnoreCase("CH_Gestore_CC") || channel.equalsIgnoreCase("CH_Misuratore"))
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_LOADS";
        else if( channel.equalsIgnoreCase("CH_Event") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_EVENTS";
        else if( channel.equalsIgnoreCase("CH_Audio") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_MULTIMEDIA";
        else if( channel.equalsIgnoreCase("CH_SAI") )
            categoryName = "-1";
        else if( channel.equalsIgnoreCase("CH_Logical_Module") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_LOGICALMODULES";
        else if( channel.equalsIgnoreCase("CH_ControlloOnOffMisuraQualitaAria") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraLuminosita") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraCorrente") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraGenerica") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraUmidita") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPotenza") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPressione") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraTemperatura") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraTensione") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPortataVolumetrica") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraPioggiaCaduta") || channel.equalsIgnoreCase("CH_ControlloOnOffMisuraVelocitaVento") || channel.equalsIgnoreCase("CH_VisualizzazioneQualitaAria") || channel.equalsIgnoreCase("CH_VisualizzazioneLuminosita") || channel.equalsIgnoreCase("CH_VisualizzazioneCorrente") || channel.equalsIgnoreCase("CH_VisualizzazioneGenerica") || channel.equalsIgnoreCase("CH_VisualizzazioneUmidita") || channel.equalsIgnoreCase("CH_VisualizzazionePotenza") || channel.equalsIgnoreCase("CH_VisualizzazionePressione") || channel.equalsIgnoreCase("CH_VisualizzazioneTemperatura") || channel.equalsIgnoreCase("CH_VisualizzazioneTensione") || channel.equalsIgnoreCase("CH_VisualizzazionePortataVolumetrica") || channel.equalsIgnoreCase("CH_VisualizzazionePioggiaCaduta") || channel.equalsIgnoreCase("CH_VisualizzazioneVelocitaVento") || channel.equalsIgnoreCase("CH_ProlungaQualitaAria") || channel.equalsIgnoreCase("CH_ProlungaLuminosita") || channel.equalsIgnoreCase("CH_ProlungaCorrente") || channel.equalsIgnoreCase("CH_ProlungaGenerica") || channel.equalsIgnoreCase("CH_ProlungaUmidita") || channel.equalsIgnoreCase("CH_ProlungaPotenza") || channel.equalsIgnoreCase("CH_ProlungaPressione") || channel.equalsIgnoreCase("CH_ProlungaTemperatura") || channel.equalsIgnoreCase("CH_ProlungaTensione") || channel.equalsIgnoreCase("CH_ProlungaPortataVolumetrica") || channel.equalsIgnoreCase("CH_ProlungaPioggiaCaduta") || channel.equalsIgnoreCase("CH_ProlungaVelocitaVento") || channel.equalsIgnoreCase("CH_Regolatore_Umidita") || channel.equalsIgnoreCase("CH_Clima_ControlloOnOffMisuraUmidita") || channel.equalsIgnoreCase("CH_Regolatore_TemperaturaEsterna") || channel.equalsIgnoreCase("CH_Regolatore_TemperaturaEsterna_Locale") || channel.equalsIgnoreCase("CH_Clima_VisualizzazioneTemperatura") || channel.equalsIgnoreCase("CH_Clima_VisualizzazioneUmidita") || channel.equalsIgnoreCase("CH_Clima_VisualizzazionePressione") || channel.equalsIgnoreCase("CH_Clima_VisualizzazioneVelocitaVento" ) || channel.equalsIgnoreCase("CH_Clima_VisualizzazionePioggiaCaduta")  || channel.equalsIgnoreCase("CH_Clima_ControlloOnOffMisuraPressione") || channel.equalsIgnoreCase("CH_Clima_ControlloOnOffMisuraVelocitaVento") || channel.equalsIgnoreCase("CH_Clima_ControlloOnOffMisuraTemperatura") || channel.equalsIgnoreCase("CH_Clima_ControlloOnOffMisuraPioggiaCaduta") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_SENSORS";
        else if( channel.equalsIgnoreCase("CH_WEATHERSTATION") )
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_WEATHERSTATIONS";
        else    //default
            categoryName = "_DPAD_THEME_OBJECT_CATEGORY_LIGHTING";


        // A linear scan; the list holds one entry per category row, so the cost grows with the
        // number of categories.
        categoryListIterator = this.categoryList.iterator();
        while( categoryListIterator.hasNext() )  //ciclo la lista di category per trovare l'id relativo allo stub di category
        {
            category = categoryListIterator.next();
            if( category.type.equals(categoryName) )
            {
                ret = category.objectID;
                break;
            }
        }
        return ret;
    }

    //compone una lista di valori tra apici separati da virgola; con lista vuota ritorna ''
    public static <T> String formatListForSqlite(List<T> list)
    {
        String ret = "";
        Iterator<T> it = list.iterator();
        T tmp = null;
        while( it.hasNext() )
        {
            tmp = it.next();
            ret += "'" + tmp.toString() + "',";
        }
        if( ret.endsWith(",") )
            ret = ret.substring(0, ret.length()-1);
        if( ret.length() <= 0 )
            ret = "''";
        return ret;
    }


    //compone una stringa tra apici con gli indirizzi separati da ';' in ordine inverso rispetto alla lista
    public static String formatGroupAddressListForSqlite( List<String> list )
    {
        String ret = "";
        Iterator<String> it = list.iterator();
        String tmp = null;
        while( it.hasNext() )
        {
            tmp = it.next();
            ret = tmp + ";" + ret;
        }
        if( ret.endsWith(";") )
            ret = ret.substring(0, ret.length()-1);

        ret = "'" + ret + "'";

        return ret;
    }

    /**
     * Uses the same quote doubling as stringEncodeForSQLite, but returns null for null input
     * instead of failing.
     */
    public static String escapeApostrophe(String s)
    {
        String ret = null;
        if( s != null )
            ret = s.replace("'", "''"); //C'ero, ho visto: C''ero

        return ret;
    }

    /**
     * Runs only if and when the garbage collector finalizes the instance, so it gives no fixed
     * point at which the statement is closed.
     */
    @Override
    protected void finalize() throws Throwable
    {
        // Finalizing the instance closes and clears its own statement.
        if( insertRelationStatement != null )
        {
            insertRelationStatement.close();
            insertRelationStatement = null;
        }

        super.finalize();
    }

}
