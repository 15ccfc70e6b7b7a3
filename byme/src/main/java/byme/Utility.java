/*
 * Holds the string and integer constants that the import and runtime code share: table and view
 * names, object and relation type texts, channel and DPT names, report keys and message templates.
 * It also keeps the import's mutable state in static fields: counters, error lists, the
 * supported-DPT list, the load-control track map and two rendering lookup maps. resetAllCounters
 * replaces all of that state with empty values, and the fill methods then reload it from SQLite
 * through DbManagerSqlite. During an import, the remaining helpers read those structures or write
 * support and relation rows. Every SQL method catches SQLException itself and logs or prints it
 * instead of rethrowing.
 */
package byme;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom2.Element;

import tools.Base;
import tools.DbManagerSqlite;

/**
 * Utility class for TalrarenByme use cases<br>
 * <br>
 * Library contains many useful commands not only on TalrarenByme use cases,
 * but also on algos (project import, project delete, column migration...).
 * All useful commands are exposed here.<br>
 *
 */
public class Utility {
	
	/**
	 * import report string families definition
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_AUTOMAZIONE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_AUTOMAZIONE";
	/**
	 * Together with the AUTOMAZIONE key just above, these twelve report keys cover the same
	 * applications, in the same order, as the twelve DPAD_TALRAREN_APPLICATION_* names further
	 * down. Each value is its own constant name with a leading underscore added, so a key found in
	 * a report can be traced back to its constant by dropping that first character.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_CLIMA = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_CLIMA";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_CARICHI = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_CARICHI";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SAI = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SAI";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_ROUTER = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_ROUTER";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_GSM = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_GSM";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_USB = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_USB";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_DIFFUSIONESONORA = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_DIFFUSIONESONORA";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_WEBSERVER = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_WEBSERVER";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SCENARILOCALI = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SCENARILOCALI";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SCENARIGLOBALI = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_SCENARIGLOBALI";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_PROGRAMMIEVENTI = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_REPORT_APPLICATION_PROGRAMMIEVENTI";
	/**
	 * The options helpers near the end of the class write and split this same character as a
	 * literal, so changing this constant does not change what they produce. Because "|" is a
	 * regular-expression metacharacter, any String.split on it must escape it, as
	 * getOptionsDictionaryFromOptionalpString does with "\\|".
	 */
	public static final String DPAD_TALRAREN_BYME_ADVANCE_REPORT_SEPARATOR = "|";
	/**
	 * The STEP1 advance-report keys follow the same pattern as the application keys: each value is
	 * the constant's own name with a leading underscore. They group into INIT,
	 * CONFIGURATOR_APPLICATIONS, CONFIGURATOR_DEVICES, CONFIGURATOR_STRUCTURE, MEMORYMAP and
	 * FINALIZATION families. The order in which they are declared here is not a processing order.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_TITLE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_TITLE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_INIT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_INIT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_XML_PARSE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_INIT_PROGRESS_XML_PARSE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_PROGRESS_INIT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_PROGRESS_INIT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_TITLE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_TITLE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_TITLE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_TITLE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_PROGRESS_INIT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_PROGRESS_INIT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_PROGRESS_DEVICE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_DEVICES_PROGRESS_DEVICE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_PROGRESS_APPLICATION = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_APPLICATIONS_PROGRESS_APPLICATION";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_TITLE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_TITLE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_PROGRESS_INIT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_PROGRESS_INIT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_PROGRESS_APPLICATION = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_CONFIGURATOR_STRUCTURE_PROGRESS_APPLICATION";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP_INIT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP_INIT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP_CREATEINDEX = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_MEMORYMAP_CREATEINDEX";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_PROPERTYMAP = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_PROPERTYMAP";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_INIT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_INIT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_SCENEMAP = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_SCENEMAP";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_CLEANING = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_ADVANCE_REPORT_FINALIZATION_PROGRESS_CLEANING";
	/**
	 * Unlike the underscore keys above, the STEP1_MESSAGE constants from here down are
	 * String.format templates. Each %s accepts any argument through its string form. Each %d needs
	 * an integral argument such as Integer or Long, and String.format throws
	 * IllegalFormatConversionException if it gets a String. Arguments must follow the placeholder
	 * order, which here is a single address.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_CONFIGURATOR_ERROR_UPDATE ="Error updating configurator with address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_CONFIGURATOR_ERROR_INSERT ="Error inserting configurator with address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_DEVICE_ERROR_INSERT = "Error inserting device %s with address %s";
	/**
	 * This template takes an integer and then two strings. For example, String.format with
	 * arguments 3, "A", "B" gives "Error inserting functional block with index 3, in device with
	 * address A, in configurator with address B". The two other FUNCTIONALBLOCK templates around
	 * it take the same integer, string, string order.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_FUNCTIONALBLOCK_ERROR_INSERT = "Error inserting functional block with index %d, in device with address %s, in configurator with address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_FUNCTIONALBLOCK_ERROR_DEVICE_FUNCTIONALBLOCKRELATION_INSERT = "Error inserting device-functionalblock relation for functionalblock with index %d, in device with address %s, in configurator with address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_FUNCTIONALBLOCK_ERROR_UPDATE = "Error updating functional block with index %d, in device with address %s, in configurator with address %s";
	/**
	 * The argument order here is string, integer, string: DPT, then functional-block index, then
	 * device address. GROUPOBJECT_OBJECTRELATION and the two PROPERTY templates further down use
	 * the same order. GROUPOBJECT_GROUPADDRESSRELATION just below and the MASTERGROUP template
	 * take two strings each.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_GROUPOBJECT_ERROR_FUNCTIONALBLOCK_GROUPOBJECTRELATION_INSERT = "Error inserting a new relation between functionalblock and groupobject for DPT %s - functionalblock index %d - device address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_GROUPOBJECT_ERROR_GROUPOBJECT_GROUPADDRESSRELATION_INSERT = "Error inserting a new relation between groupobject and groupaddress for DPT %s - address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_APPLICATION_ERROR_UPDATE = "Error updating application %s in configurator with address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_APPLICATION_ERROR_INSERT = "Error inserting application %s in configurator with address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_APPLICATION_ERROR_CONFRELATION_INSERT = "Error inserting relation between configurator %s and application %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_APPLICATION_ERROR_GROUP_UPDATE = "Error updating group with XML name %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_APPLICATION_ERROR_GROUP_INSERT = "Error inserting group with XML name %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_INDEX_ERROR_GROUP_INDEXRELATION_INSERT = "Error inserting group relation between %s and %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_INDEX_ERROR_UPDATE = "Error updating index %s in configurator %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_INDEX_ERROR_INSERT = "Error inserting index %s in configurator %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_OBJECT_ERROR_INDEX_OBEJCTRELATION_INSERT = "Error inserting relation between index %s and object for groupaddresses %s in device %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_OBJECT_ERROR_UPDATE = "Error updating object for groupaddress %s and device address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_OBJECT_ERROR_INSERT = "Error inserting object for groupaddress %s and device address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_FUNCTIONPROPERTY_ERROR_UPDATE = "Error updating for function property %s in index %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_FUNCTIONPROPERTY_ERROR_INSERT = "Error inserting for function property %s in index %s";
	/**
	 * This template takes two strings, the index first and the function property second. The
	 * TVALRELATION and EVENTCHILDRELATION templates below take the same pair, with the index first
	 * and then the TVAL or EVENT CHILD object.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_INDEX_ERROR_INDEX_FPRELATION_UPDATE = "Error inserting or updating relation between index %s and function property %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_TVAL_ERROR_UPDATE = "Error updating TVAL object %s for index %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_TVAL_ERROR_INSERT = "Error inserting TVAL object %s for index %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_OBJECT_ERROR_INDEX_TVALRELATION_UPDATE = "Error inserting relation between index %s and TVAL object %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_EVENTCHILD_ERROR_UPDATE = "Error updating EVENT CHILD object %s for index %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_EVENTCHILD_ERROR_INSERT = "Error inserting EVENT CHILD object %s for index %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_OBJECT_ERROR_INDEX_EVENTCHILDRELATION_UPDATE = "Error inserting relation between index %s and EVENTCHILD object %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_APPLICATION_ERROR_APPLICATION_DEVICEPRELATION_INSERT = "Error inserting relation between application %s and device %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_GROUPOBJECT_ERROR_GROUPOBJECT_OBJECTRELATION_INSERT = "Error inserting a new relation between groupobject and bymeobject for DPT %s - functionalblock index %d - device address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_PROPERTY_ERROR_FUNCTIONALBLOCK_PROPERTYRELATION_INSERT = "Error inserting a new relation between functionalblock and property for DPT %s - functionalblock index %d - device address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_PROPERTY_ERROR_PROPERTY_OBJECTRELATION_INSERT = "Error inserting a new relation between property and object for DPT %s - functionalblock index %d - device address %s";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP1_MESSAGE_PARSE_GROUPOBJECT_ERROR_FUNCTIONALBLOCK_MASTERGROUPRELATION_INSERT = "Error inserting relation between bymeobject in mastergroup management for DPT %s and address %s";
	/**
	 * There is one STEP4 report key for each of the eleven entity kinds that also have an insert
	 * counter among the static fields below: configurator, application, device, functional block,
	 * group object, group address, property, index, object, group and function property.
	 */
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_CONFIGURATOR = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_CONFIGURATOR";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_APPLICATION = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_APPLICATION";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_DEVICE = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_DEVICE";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_FUNCTIONALBLOCK = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_FUNCTIONALBLOCK";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUPOBJECT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUPOBJECT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUPADDRESS = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUPADDRESS";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_PROPERTY = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_PROPERTY";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_INDEX = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_INDEX";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_OBJECT = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_OBJECT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_GROUP = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_ENVIRONMENT";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_FUNCTIONPROPERTY = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_STEP4_REPORT_FUNCTIONPROPERTY";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_GENERIC_JAVAIMPORTER_ERROR = "_DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_GENERIC_JAVAIMPORTER_ERROR";
	public static final String DPAD_TALRAREN_BYME_WIZARD_PROJECT_IMPORT_GENERIC_ERROR = "_DPAD_PRODUCT_VIMARBYME_ADMINISTRATION_UPDATE_MODULE_STEP6_RESULT_ERROR";
	
	/**
	 * Common relation type values
	 */
	public static final String DPAD_DB_RELATION_TYPE_USERGROUP = "USERGROUP_RELATION";
	/**
	 * These relation-type texts are what gets stored as a relation's type. Comparisons are exact
	 * string matches, so the texts are case- and spelling-sensitive.
	 */
	public static final String DPAD_DB_RELATION_TYPE_GENERIC = "GENERIC_RELATION";
	
	/**
	 * Common type for group class
	 */
	public static final String DPAD_CLASS_TYPE_USERGROUP = "USERGROUP";
	/**
	 * GROUP is the type text and dpadGroup the matching class name. The scenario and
	 * virtual-object constants below pair a type text with a class name in the same way.
	 */
	public static final String DPAD_CLASS_TYPE_GROUP = "GROUP";
	public static final String DPAD_CLASS_PHPCLASS_GROUP = "dpadGroup";
	
	/**
	 * Common type for mathematical objects (combinators, special...)
	 */
	public static final String DPAD_CLASS_TYPE_MATHCOMBINATOR = "COMBINATORIALMATHOBJECT";
	
	/**
	 * Common type for scenario class
	 */
	public static final String DPAD_CLASS_TYPE_SCENARIO = "SCENARIO";
	/**
	 * This is the class-name partner of DPAD_CLASS_TYPE_SCENARIO, following the same type/class
	 * pairing as the group constants.
	 */
	public static final String DPAD_CLASS_PHPCLASS_SCENARIO = "dpadScenario";
	
	/**
	 * Common type for virtual objects
	 */
	public static final String DPAD_CLASS_TYPE_VIRTUALOBJECT = "VIRTUALOBJECT";
	/**
	 * This is the class-name partner of the VIRTUALOBJECT type text just above.
	 */
	public static final String DPAD_CLASS_PHPCLASS_VIRTUALOBJECT = "dpadVirtualObject";
	
	/**
	 * Common type for system command
	 */
	public static final String DPAD_CLASS_TYPE_SYSCMD = "SYSCMD";
	/**
	 * This class name is paired with the SYSCMD type text on the line above.
	 */
	public static final String DPAD_SYSTEM_PHPCLASS_SYSCMDWAIT = "dpadSysCmdWait";
	
	/**
	 * Common types for notification
	 */
	public static final String DPAD_CLASS_TYPE_EMAILFOTIFY = "NOTIFY_EMAIL";
	/**
	 * This class name pairs with the NOTIFY_EMAIL type text above.
	 */
	public static final String DPAD_SYSTEM_PHPCLASS_EMAILNOTIFY = "dpadNotifyEmail";
	
	
	/**
	 * Ownership values
	 */
	public static final String DPAD_OWNER_SYSTEM = "SYSTEM";
	
	/**
	 * Common optional no condition value
	 */
	public static final String DPAD_DB_NO_CONDITION = "NO-CONDITION";
	
	/**
	 * Common SOAP optionals string value
	 */
	public static final String DPAD_SOAP_PARAMETERS_NOOPTIONAL = "NO-OPTIONALS";
	
	/**
	 * Common string values
	 */
	public static final String DPAD_DB_NO_ACTION = "NO-ACTION";
	/**
	 * NO-ACTION and NO-VALUE are sentinel texts kept in text columns. Like NO-CONDITION and
	 * NO-OPTIONALS above, they are compared as whole strings.
	 */
	public static final String DPAD_DB_NO_VALUE = "NO-VALUE";
	public static final String DPAD_DB_VAL = "$VAL";
	public static final String DPAD_DB_OPTIONAL_SYNCDB = "SYNCDB";
	
	/**
	 * Common soap operation values
	 */
	public static final String DPAD_SOAP_OPERATION_SETVALUE = "SETVALUE";
	/**
	 * These SOAP operation names are plain upper-case texts and are compared as exact strings.
	 */
	public static final String DPAD_SOAP_OPERATION_GETVALUE = "GETVALUE";
	public static final String DPAD_SOAP_OPERATION_EVALUATE = "EVALUATE";
	public static final String DPAD_SOAP_OPERATION_RUN = "RUN";
	public static final String DPAD_SOAP_OPERATION_SENDMAIL = "SENDMAIL";
	
	
	/**
	 * Supported mathematical combinator type values
	 */
	public static final String DPAD_MATHCOMBINATOR_TYPE_NUMERIC = "NUMERIC";
	/**
	 * The mathematical-combinator and virtual-object type groups share the texts NUMERIC and
	 * FLOATING. A comparison by value therefore cannot tell which of the two groups a given text
	 * came from.
	 */
	public static final String DPAD_MATHCOMBINATOR_TYPE_FLOATING = "FLOATING";
	
	/**
	 * Supported VIRTUALOBJECTS type values
	 */
	public static final String DPAD_VIRTUALOBJECT_TYPE_NUMERIC = "NUMERIC";
	public static final String DPAD_VIRTUALOBJECT_TYPE_FLOATING = "FLOATING";
	public static final String DPAD_VIRTUALOBJECT_TYPE_BOOLEAN = "BOOLEAN";
	
	/**
	 * This is a tag text, so it is compared as a whole string. It is not one of the three
	 * virtual-object type values above it.
	 */
	public static final String DPAD_VIRTUALOBJECT_TAG_FIREAUTOMATISMS = "FIRE-AUTOMATISMS";
	
	/**
	 * Generic communication sections TalrarenByMe related name
	 * This is the name inserted in database for SetValue and ReadValue
	 * operations. 
	 */
	public static final String DPAD_TALRAREN_BYME_COMMUNICATIONSECTION_NAME = "BYMEEIBD";
	/**
	 * Together with BYMEEIBD above, there are three communication-section names. Each one is a
	 * distinct text stored as the section name.
	 */
	public static final String DPAD_TALRAREN_SAI_COMMUNICATIONSECTION_NAME = "SAIEIBD";
	public static final String DPAD_TALRAREN_BYMEAUDIO_COMMUNICATIONSECTION_NAME = "BYMEAUDIOEIBD";
	
	
	/**
	 * php classes related to talraren-byme library
	 */
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_CONF = "dpadTalrarenBymeConf";
	/**
	 * Each of the fourteen class names here pairs with the type text of the same suffix in the
	 * next block. For example, CONF pairs with BYMECONF and DEVFP with BYMEDEVFP. Both blocks list
	 * their entries in the same order.
	 */
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_APP = "dpadTalrarenBymeApp";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_DEV = "dpadTalrarenBymeDev";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_FB = "dpadTalrarenBymeFb";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_FBGO = "dpadTalrarenBymeFbgo";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_FBPROP = "dpadTalrarenBymeFbprop";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_FBGA = "dpadTalrarenBymeFbga";
	/**
	 * fillRenderingLists searches for this name as a substring, both in a SQL LIKE and in a
	 * lower-cased contains check. Any PHPCLASSES text that contains it anywhere is loaded as an
	 * index rendering, so renaming it changes which renderings are loaded.
	 */
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_IDX = "dpadTalrarenBymeIdx";
	/**
	 * fillRenderingLists matches this name by substring in the same way as the IDX name. A
	 * rendering whose PHPCLASSES text holds both names is stored in both the index map and the
	 * object map.
	 */
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_OBJ = "dpadTalrarenBymeObj";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_TVAL = "dpadTalrarenBymeTVal";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_EVS = "dpadTalrarenBymeEvS";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_EVT = "dpadTalrarenBymeEvT";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_EVF = "dpadTalrarenBymeEvF";
	public static final String DPAD_TALRAREN_BYME_PHPCLASS_DEVFP = "dpadTalrarenBymeDevfp";
	
	
	/**
	 * type related to talraren-byme library
	 */
	public static final String DPAD_TALRAREN_BYME_TYPE_CONF = "BYMECONF";
	public static final String DPAD_TALRAREN_BYME_TYPE_APP = "BYMEAPP";
	public static final String DPAD_TALRAREN_BYME_TYPE_DEV = "BYMEDEV";
	public static final String DPAD_TALRAREN_BYME_TYPE_FB = "BYMEFB";
	public static final String DPAD_TALRAREN_BYME_TYPE_FBGO = "BYMEFBGO";
	public static final String DPAD_TALRAREN_BYME_TYPE_FBPROP = "BYMEFBPROP";
	/**
	 * addSceneIndexRelation compares this text with G.TYPE to pick the objects whose MSP column
	 * holds the group address it is searching for.
	 */
	public static final String DPAD_TALRAREN_BYME_TYPE_FBGA = "BYMEFBGA";
	public static final String DPAD_TALRAREN_BYME_TYPE_IDX = "BYMEIDX";
	public static final String DPAD_TALRAREN_BYME_TYPE_OBJ = "BYMEOBJ";
	public static final String DPAD_TALRAREN_BYME_TYPE_TVAL = "BYMETVAL";
	public static final String DPAD_TALRAREN_BYME_TYPE_EVS = "BYMEEVS";
	public static final String DPAD_TALRAREN_BYME_TYPE_EVT = "BYMEEVT";
	public static final String DPAD_TALRAREN_BYME_TYPE_EVF = "BYMEEVF";
	public static final String DPAD_TALRAREN_BYME_TYPE_DEVFP = "BYMEDEVFP";
	
	/**
	 * Relation type related to talraren-byme library
	 */
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_CONFAPP = "BYME_CONFAPP_RELATION";
	/**
	 * Each text ends in _RELATION and is distinct, so a single relation type value identifies
	 * exactly one kind of link.
	 */
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_APPDEV = "BYME_APPDEV_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_DEVFB = "BYME_DEVFB_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_FBGO = "BYME_FBGO_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_FBPROP = "BYME_FBPROP_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_GOGA = "BYME_GOGA_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXOBJ = "BYME_IDXOBJ_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_OBJOBJ = "BYME_OBJOBJ_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_MASTER_OBJOBJ = "BYME_MASTER_OBJOBJ_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_GOOBJ = "BYME_GOOBJ_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_PROPOBJ = "BYME_PROPOBJ_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXTVAL = "BYME_IDXTVAL_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXEVS = "BYME_IDXEVS_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXEVT = "BYME_IDXEVT_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXEVF = "BYME_IDXEVF_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXFP = "BYME_IDXFP_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_TVALFP = "BYME_TVALFP_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_EVSFP = "BYME_EVSFP_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_EVTFP = "BYME_EVTFP_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_EVFFP = "BYME_EVFFP_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXVOBJ = "BYME_IDXVOBJ_RELATION";
	public static final String DPAD_DB_RELATION_TYPE_TALRAREN_BYME_IDXSCENE = "BYME_IDXSCENE_RELATION";
	
	/**
	 * Logic and action relations related to talraren-byme library
	 */
	public static final String DPAD_DB_RELATION_TYPE_LOGIC_IMPLICIT = "LOGIC_IMPLICIT_RELATION";
	/**
	 * These two texts sit outside the BYME_ prefix used by the relation types above them.
	 */
	public static final String DPAD_DB_RELATION_TYPE_ACTION = "ACTION_RELATION";
	
	/**
	 * Talraren By-me DPT constants. Used to avoid strings management
	 */
	public static final String DPAD_TALRAREN_DPT_SCENE = "DPTTalrarenScene";
	
	/**
	 * Talraren By-me DPT Mode values. Access mode values:
	 * - rw = ReadWrite
	 * - ro = ReadOnly
	 * - wo = WriteOnly
	 */
	public static final String DPAD_TALRAREN_DPT_MODE_READWRITE = "rw";
	/**
	 * These two-letter modes are separate from the single-letter flags further down. getAccessMode
	 * tests only the single letters and never reads these values.
	 */
	public static final String DPAD_TALRAREN_DPT_MODE_READONLY = "ro";
	public static final String DPAD_TALRAREN_DPT_MODE_WRITEONLY = "wo";
	
	
	/**
	 * groupaddress values for usettings values
	 */
	public static final String DPAD_TALRAREN_GROUPADDRESS_SCENE = "SCENE";
	public static final String DPAD_TALRAREN_GROUPADDRESS_GROUPOBJECT = "GROUPOBJECT";

	/**
	 * acccess mode values for indices
	 */
	
	public static final String DPAD_TALRAREN_RELATION_ACCESSMODE_READWRITE = "READ-WRITE";
	/**
	 * addObjectIntoGroupaddresses writes these texts into ACCESS_MODE. getAccessMode returns
	 * literals with the same spelling, so results from both paths compare equal.
	 */
	public static final String DPAD_TALRAREN_RELATION_ACCESSMODE_READONLY = "READ-ONLY";
	public static final String DPAD_TALRAREN_RELATION_ACCESSMODE_WRITEONLY = "WRITE-ONLY";
	
	/**
	 * Talraren Dpt new mode values
	 */
	public static final String DPAD_TALRAREN_DPT_NEWMODE_TRANSMIT_FLAG = "t";
	/**
	 * getAccessMode looks for these flags with indexOf on the XML mode text, so a flag counts if
	 * its character appears anywhere. For example, "rw" holds both read and write, while "t" holds
	 * neither.
	 */
	public static final String DPAD_TALRAREN_DPT_NEWMODE_READ_FLAG = "r";
	public static final String DPAD_TALRAREN_DPT_NEWMODE_WRITE_FLAG = "w";
	
	/**
	 * common talraren byme properties table
	 */
	public static final String DPAD_TALRAREN_PROPERTIES_TABLE_DPT = "DPADD_BYME_DPT";
	/**
	 * These are the DPT, field and relation tables of the properties catalogue.
	 * fillSupportedDataPointTypesList reads DPT names through the view declared further down
	 * rather than from these tables directly.
	 */
	public static final String DPAD_TALRAREN_PROPERTIES_TABLE_FIELD = "DPADD_BYME_FIELD";
	public static final String DPAD_TALRAREN_PROPERTIES_TABLE_DPTSFIELDS_RELATION = "DPADD_BYME_DPTS_FIELDS_RELATION";
	public static final String DPAD_TALRAREN_PROPERTIES_TABLE_FIELDOPTIONLABEL_RELATION = "DPADD_BYME_FIELD_OPTION_LABEL";
	
	/**
	 * common talraren byme catalogue table
	 */
	public static final String DPAD_TALRAREN_CATALOGUE_TABLE_CHANNEL = "DPADD_BYME_CHANNEL";
	public static final String DPAD_TALRAREN_CATALOGUE_TABLE_CHANNELELEMENT = "DPADD_BYME_CHANNELELEMENT";
	public static final String DPAD_TALRAREN_CATALOGUE_TABLE_CHANNELSCHANNELELEMENTS_RELATION = "DPADD_BYME_CHANNELS_CHANNELELEMENTS_RELATION";
	/**
	 * fillSupportedDataPointTypesList joins this relation table with the DPT-fields view on
	 * FIELD_ID. Only DPTs whose fields appear in some channel element are loaded.
	 */
	public static final String DPAD_TALRAREN_CATALOGUE_TABLE_CHANNELELEMENTSFIELDS_RELATION ="DPADD_BYME_CHANNELELEMENTS_FIELDS_RELATION"; 
	
	/**
	 * table used to export values as reference into talraren byme plugin
	 */
	public static final String DPAD_TALRAREN_SUPPORT_TABLE_BY_OBJECT = "DPADD_BYME_OBJECTS";
	/**
	 * addObjectIntoGroupaddresses inserts one row per call into this table, filling twelve
	 * columns.
	 */
	public static final String DPAD_TALRAREN_SUPPORT_TABLE_BY_GROUPADDRESS = "DPADD_BYME_GROUPADDRESSES";	
	/**
	 * The advance-report table is a separate table from the two support tables above.
	 */
	public static final String DPAD_TALRAREN_IMPORT_ADVANCE_REPORT_TABLE = "DPADD_BYME_IMPORT_ADVANCE_REPORT";
	
	/**
	 * table used to export values as reference into load control management
	 */
	public static final String DPAD_TALRAREN_IMPORT_LOADCONTROLTRACK_OBJECTS_TABLE = "DPADD_BYME_LOAD_CONTROL_TRACK";
	
	/**
	 * table used to save relation between scenes and indices
	 */
	public static final String DPAD_TALRAREN_SCENE_INDEX_RELATION_TABLE = "DPADD_BYME_SCENE_INDEX_RELATION";
	
	/**
	 * Table used to partialization status
	 */
	public static final String DPAD_TALRAREN_SAI_PARTIALIZATIONS_TABLE = "DPAD_SAIGATEWAY_SAIPARTIALIZATIONS";
	
	/**
	 * Table used to save track status of load control centers
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_SYSTEM_TABLE = "DPADD_BYME_LOADCONTROL_SYSTEM";
	
	/**
	 * native talraren byme views
	 */
	public static final String DPAD_TALRAREN_VIEW_DPTSFIELDS = "DPADD_BYME_DPTS_FIELDS_VIEW";
	
	/**
	 * Standard constant values for object category
	 */
	public static final String DPAD_THEME_OBJECT_CATEGORY_LIGHTING = "_DPAD_THEME_OBJECT_CATEGORY_LIGHTING";
	/**
	 * Each category value is the constant's own name with a leading underscore added, matching the
	 * report-key pattern at the top of the class.
	 */
	public static final String DPAD_THEME_OBJECT_CATEGORY_SHUTTERS = "_DPAD_THEME_OBJECT_CATEGORY_SHUTTERS";
	public static final String DPAD_THEME_OBJECT_CATEGORY_CLIMATE = "_DPAD_THEME_OBJECT_CATEGORY_CLIMATE";
	public static final String DPAD_THEME_OBJECT_CATEGORY_SCENES = "_DPAD_THEME_OBJECT_CATEGORY_SCENES";
	public static final String DPAD_THEME_OBJECT_CATEGORY_LOADS = "_DPAD_THEME_OBJECT_CATEGORY_LOADS";
	public static final String DPAD_THEME_OBJECT_CATEGORY_EVENTS = "_DPAD_THEME_OBJECT_CATEGORY_EVENTS";
	public static final String DPAD_THEME_OBJECT_CATEGORY_MULTIMEDIA = "_DPAD_THEME_OBJECT_CATEGORY_MULTIMEDIA";
	public static final String DPAD_THEME_OBJECT_CATEGORY_LOGICALMODULES = "_DPAD_THEME_OBJECT_CATEGORY_LOGICALMODULES";
	public static final String DPAD_THEME_OBJECT_CATEGORY_SENSORS = "_DPAD_THEME_OBJECT_CATEGORY_SENSORS";
	public static final String DPAD_THEME_OBJECT_CATEGORY_WEATHERSTATIONS = "_DPAD_THEME_OBJECT_CATEGORY_WEATHERSTATIONS";
	
	
	/**
	 * Scene specific values & fields name 
	 */
	public static final String DPAD_TALRAREN_CHANNEL_SCENE = "CH_Scene";
	/**
	 * These are field names inside the CH_Scene channel. They are lower-case texts compared as
	 * exact strings.
	 */
	public static final String DPAD_TALRAREN_SCENE_FIELD_INDEX = "indice";
	public static final String DPAD_TALRAREN_SCENE_FIELD_COMMAND = "comando";
	
	
	/**
	 * Talraren climate channel names
	 */
	public static final String DPAD_TALRAREN_CHANNEL_CLIMA = "CH_Clima";
	
	/**
	 * Fancoil and the next line's name are two further climate channel names, separate from
	 * CH_Clima.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_CLIMA_FANCOIL = "CH_Fancoil";
	
	public static final String DPAD_TALRAREN_CHANNEL_CLIMA_VARESINE = "CH_ClimaVaresine";
	
	/**
	 * Talraren climate functionproperty names. Used to populate comboboxes, and as action name
	 * fed inside action_template
	 */
	public static final String DPAD_TALRAREN_CLIMA_SETTEMPERATUREVALUE_FP_NAME = "SET_TEMPERATURE_VALUE";
	/**
	 * These five names are used as combobox entries and as action names inside action templates.
	 */
	public static final String DPAD_TALRAREN_CLIMA_SETCLIMATEASSOCIATEDGROUP_FP_NAME = "SET_CLIMATE_ASSOCIATED_GROUP";
	public static final String DPAD_TALRAREN_CLIMA_SETWEEKTEMPERATURE_FP_NAME = "SET_WEEK_TEMPERATURE";
	public static final String DPAD_TALRAREN_CLIMA_SETCLIMATEDAYTIMING_FP_NAME = "SET_CLIMATE_DAY_TIMING";
	public static final String DPAD_TALRAREN_CLIMA_SETRANGETEMPERATURE_FP_NAME = "SET_RANGE_TEMPERATURE";
	
	
	/**
	 * Talraren climate system field name
	 */
	public static final String DPAD_TALRAREN_CLIMA_FIELDNAME_CENTRALIZZATO = "centralizzato";
	
	/**
	 * Talraren event system channel/device/fb/gb/field specification const
	 */
	public static final String DPAD_TALRAREN_CHANNEL_EVENT = "CH_Event";
	
	/**
	 * Talraren Timer functionproperty names. Used to populate comboboxes, and as action name
	 * fed inside action_template
	 */
	public static final String DPAD_TALRAREN_EVENT_SETEVENTNAME_FP_NAME = "SET_EVENT_NAME";
		
	/**
	 * Talraren Timer functionproperty specific command value
	 */
	public static final String DPAD_TALRAREN_EVENT_STARTEVENT_FP_NAME = "START_EVENT";
	/**
	 * Together with SET_EVENT_NAME above, these are the event function-property names. Each one is
	 * a distinct upper-case text.
	 */
	public static final String DPAD_TALRAREN_EVENT_STOPEVENT_FP_NAME = "STOP_EVENT";
	public static final String DPAD_TALRAREN_EVENT_SETTIMINGTYPE_FP_NAME = "SET_TIMING_TYPE";
	public static final String DPAD_TALRAREN_EVENT_SETEVENTDAYTIMING_FP_NAME = "SET_EVENT_DAY_TIMING";
	public static final String DPAD_TALRAREN_EVENT_SETWEEKLYTIMING_FP_NAME = "SET_WEEKLY_TIMING";
	public static final String DPAD_TALRAREN_EVENT_SETCYCLICTIMING_FP_NAME = "SET_CYCLIC_TIMING";
	public static final String DPAD_TALRAREN_EVENT_SETPERIODTIMING_FP_NAME = "SET_PERIODIC_TIMING";
	public static final String DPAD_TALRAREN_EVENT_SETSNOOZETIMING_FP_NAME = "SET_SNOOZE_TIMING";
	public static final String DPAD_TALRAREN_EVENT_ENABLEEVENTOUTPUT_FP_NAME = "ENABLE_EVENT_OUTPUT";
	public static final String DPAD_TALRAREN_EVENT_DISABLEEVENTOUTPUT_FP_NAME = "DISABLE_EVENT_OUTPUT";
	
	/**
	 * Talraren Event application index value
	 */
	public static final int DPAD_TALRAREN_APPLICATION_ID_EVENT = 11;
	
	/**
	 * Talraren Logic modules system channel/device/fb/gb/field specification const
	 */
	public static final String DPAD_TALRAREN_DEVICE_MODULOLOGICO = "ByMeModuloLogico";
	
	/**
	 * Talraren LogicModules functionproperty names. Used to populate comboboxes, and as action name
	 * fed inside action_template
	 */
	public static final String DPAD_TALRAREN_CHANNEL_LOGICMODULE = "CH_Logical_Module";
	
	/**
	 * The PROGTIME and PROGLOG names come in NUM, ID and NAME forms. The START and STOP pairs
	 * below follow the same naming.
	 */
	public static final String DPAD_TALRAREN_LOGICMODULE_PROGTIMENUM_FP_NAME = "PROGTIME_NUM";
	public static final String DPAD_TALRAREN_LOGICMODULE_PROGLOGID_FP_NAME = "PROGLOG_ID";
	public static final String DPAD_TALRAREN_LOGICMODULE_PROGLOGNUM_FP_NAME = "PROGLOG_NUM";
	public static final String DPAD_TALRAREN_LOGICMODULE_PROGTIMENAME_FP_NAME = "PROGTIME_NAME";
	public static final String DPAD_TALRAREN_LOGICMODULE_PROGLOGNAME_FP_NAME = "PROGLOG_NAME";
	
	/**
	 * START and STOP come in matching pairs for PROGLOG and PROGTIME, and ENABLE and DISABLE for
	 * PROGS.
	 */
	public static final String DPAD_TALRAREN_LOGICMODULE_STARTPROGLOG_FP_NAME = "START_PROGLOG";
	public static final String DPAD_TALRAREN_LOGICMODULE_STOPPROGLOG_FP_NAME = "STOP_PROGLOG";
	public static final String DPAD_TALRAREN_LOGICMODULE_STARTPROGTIME_FP_NAME = "START_PROGTIME";
	public static final String DPAD_TALRAREN_LOGICMODULE_STOPPROGTIME_FP_NAME = "STOP_PROGTIME";
	public static final String DPAD_TALRAREN_LOGICMODULE_ENABLEPROGS_FP_NAME = "ENABLE_PROGS";
	public static final String DPAD_TALRAREN_LOGICMODULE_DISABLEPROGS_FP_NAME = "DISABLE_PROGS";
	
	
	/**
	 * This is the SAI channel name. The SAI application index further down is 3.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_SAI = "CH_SAI";
	
	/**
	 * SAI information related to webserver. Webserver is assumed to be the
	 * interface connected to KNX net in order to notify SAI status on KNX
	 * BUS
	 */
	public static final String DPAD_TALRAREN_SAI_MYSELF_NAME = "CUSTOM_WEBSERVER";
	/**
	 * The manufacturer, address and type are held as text exactly as given, together with the name
	 * and version on the neighbouring lines. Nothing in this class converts them into numbers.
	 */
	public static final String DPAD_TALRAREN_SAI_MYSELF_MANUFACTURER = "002C";
	public static final String DPAD_TALRAREN_SAI_MYSELF_ADDRESS = "00FF";
	public static final String DPAD_TALRAREN_SAI_MYSELF_TYPE = "00A4";
	public static final String DPAD_TALRAREN_SAI_MYSELF_VERSION = "1";
	/**
	 * The reserved negative numbers in this class are -2 and -3 for SAI status, -4 for the custom
	 * load-control object, -10 to -16 for the SAI events and status values, and -5 held only as
	 * text. None of these repeat, so each negative number names one item.
	 */
	public static final int DPAD_TALRAREN_SAI_MYSELF_STATUS_ID_DEVICE = -3;
	public static final int DPAD_TALRAREN_SAI_STATUS_ID_PARTIALIZATION = -2;
	
	/**
	 * SAI min and max partialization number values
	 */
	public static final int DPAD_TALRAREN_SAI_MIN_PARTIALIZATION_NUMBER = 1;
	/**
	 * These are the two bounds of the partialization number, 1 and 9. The code shown here does not
	 * check them.
	 */
	public static final int DPAD_TALRAREN_SAI_MAX_PARTIALIZATION_NUMBER = 9;
	
	/**
	 * Talraren SAI application index value
	 */
	public static final int DPAD_TALRAREN_APPLICATION_ID_SAI = 3;
	
	/**
	 * field of partialization channel containing current partialization status
	 */
	public static final String DPAD_TALRAREN_SAI_PARTIALIZATION_FIELD_STATE = "state";
	
	/**
	 * Specific container group name which will contain Partition Tab container group
	 */
	public static final String DPAD_TALRAREN_SAI_PARTIALIZATION_CONTAINER_VARIABLENAME = "TALRAREN_SAI_PARTITIONS_CONTAINER_GROUP";
	
	/**
	 * Specific SAI channel related to hard-coded objects
	 */
	public static final String DPAD_TALRAREN_SAI_CONFIGURATION_TABLE = "DPAD_SAI_CONFIGURATION";
	/**
	 * DPAD_SAI_FSMSTATE is the name of the stored FSM state. The two values below are its
	 * not-configured state, 0, and its ready state, 4.
	 */
	public static final String DPAD_TALRAREN_SAI_INTERNALFSM_STATE_NAME = "DPAD_SAI_FSMSTATE";
	public static final int DPAD_TALRAREN_SAI_INTERNALFSM_STATE_NOTCONFIGURATED = 0;
	public static final int DPAD_TALRAREN_SAI_INTERNALFSM_STATE_READY = 4;
	
	/**
	 * Event SAI enabled/disabled specification constant
	 */
	public static final int DPAD_TALRAREN_SAI_EVENTSAIENABLEDDISABLEDINDEXINDEX = -10;
	
	/**
	 * Event SAI intrusioname constant
	 */
	public static final String DPAD_TALRAREN_SAI_DPTEVENTSAIINTRUSIONALARM = "DPTEventSAIIntrusionAlarm";
	/**
	 * The intrusion, tamper, technical and fault events take indices -11 to -14 in that order,
	 * following -10 for the enabled/disabled event.
	 */
	public static final int DPAD_TALRAREN_SAI_EVENTSAIINTRUSIONALARMINDEXINDEX = -11;
	
	/**
	 * Event SAI tamper name and index constant
	 */
	public static final String DPAD_TALRAREN_SAI_DPTEVENTSAITAMPERALARM = "DPTEventSAITamperAlarm";
	public static final int DPAD_TALRAREN_SAI_EVENTSAITAMPERALARMINDEXINDEX = -12;
	
	/**
	 * Event SAI technical alarm name and index constant
	 */
	public static final String DPAD_TALRAREN_SAI_DPTEVENTSAITECHNICALALARM = "DPTEventSAITechnicalAlarm";
	public static final int DPAD_TALRAREN_SAI_EVENTSAITECHNICALALARMINDEXINDEX = -13;
	
	/**
	 * Event SAI technical fault name and index constant
	 */
	public static final String DPAD_TALRAREN_SAI_DPTEVENTSAIFAULTALARM = "DPTEventSAIFaultAlarm";
	public static final int DPAD_TALRAREN_SAI_EVENTSAIFAULTALARMINDEXINDEX = -14;
	
	/**
	 * Status response name and index constant
	 */
	public static final String DPAD_TALRAREN_SAI_DPTSAISTATUSRESPONSE = "DPTSAIStatusResponse";
	public static final int DPAD_TALRAREN_SAI_DPTSAISTATUSRESPONSEINDEX = -15;
	
	/**
	 * System status (on-off-demo) name and index constant
	 */
	public static final String DPAD_TALRAREN_SAI_DPTSAISYSTEMSTATUS = "DPTSystemStatus";
	public static final int DPAD_TALRAREN_SAI_DPTSAISYSTEMSTATUSINDEX = -16;
	
	/**
	 * Talraren Audio system channel/device/fb/gb/field specification const
	 */
	public static final int DPAD_TALRAREN_APPLICATION_ID_AUDIO = 9;
	
	/**
	 * These six channel names belong to the audio application, whose index is 9.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_AUDIO = "CH_Audio";
	public static final String DPAD_TALRAREN_CHANNEL_RCAINPUT = "CH_RCAInput";
	public static final String DPAD_TALRAREN_CHANNEL_RCAIR = "CH_RCA_IR";
	public static final String DPAD_TALRAREN_CHANNEL_RADIOFM = "CH_RadioFM";
	public static final String DPAD_TALRAREN_CHANNEL_DOCKINGSTATION = "CH_DockingStation";
	public static final String DPAD_TALRAREN_CHANNEL_CHIAMATA = "CH_Chiamata";
	
	/**
	 * MIN and MAX number of radiofm memories (DPTSkipMemoryFM dpt, available from 1 to 8)
	 */
	public static final int DPAD_TALRAREN_AUDIO_MIN_RADIOFM_MEMORY_NUMBER = 1;
	/**
	 * The memory number runs from 1 to 8, matching the range stated for DPTSkipMemoryFM.
	 */
	public static final int DPAD_TALRAREN_AUDIO_MAX_RADIOFM_MEMORY_NUMBER = 8;
	
	/**
	 * Field names used inside chaudio and chdockingstation families:
	 * Used to fill commands inside sendObjectvalue action functionproperties.
	 */
	public static final String DPAD_TALRAREN_AUDIO_CHAUDIO_SOURCE_FIELD = "source";
	/**
	 * The source, channel and on/off fields belong to the audio channel. The DB fields below
	 * belong to the docking-station channel.
	 */
	public static final String DPAD_TALRAREN_AUDIO_CHAUDIO_CHANNEL_FIELD = "channel";
	public static final String DPAD_TALRAREN_AUDIO_CHAUDIO_ONOFF_FIELD = "on/off";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBPLAYLIST_FIELD = "DBplaylist";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBARTIST_FIELD = "DBartist";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBALBUM_FIELD = "DBalbum";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBTRACK_FIELD = "DBtrack";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBCATEGORY_FIELD = "DBcategory";
	
	/**
	 * These values pair by position with the five DB field names above. For example, DBplaylist
	 * goes with "0" and DBcategory with "256".
	 */
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBPLAYLIST_VALUE = "0";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBARTIST_VALUE = "1";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBALBUM_VALUE = "2";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBTRACK_VALUE = "3";
	public static final String DPAD_TALRAREN_AUDIO_CHDOCKINGSTATION_DBCATEGORY_VALUE = "256";
	/**
	 * Field names used inside dimmer RGB controlled object field
	 */
	public static final String DPAD_TALRAREN_DIMMER_RGB_BRIGHTNESS_FIELD = "brightness";
	
	/**
	 * Talraren LoadControl system channel/device/fb/gb/field specification const
	 */
	public static final int DPAD_TALRAREN_APPLICATION_ID_LOADCONTROL = 2;
	
	/**
	 * Talraren OLD LoadControl channel specification & dpt constant
	 */
	public static final String DPAD_TALRAREN_CHANNEL_CARICHI = "CH_Carichi";
	/**
	 * This is the old load-control DPT together with its two field names. CH_Carichi is the only
	 * entry that fillLoadControlChannelLists puts in the old list.
	 */
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOCARICO = "FunzionamentoCarico";
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOCARICO_FIELD_ACTION = "action";
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOCARICO_FIELD_STATORELE = "stato_rele";
	
	/**
	 * Talraren New LoadControl channel specification & dpt
	 */
	public static final String DPAD_TALRAREN_CHANNEL_CARICHI3F = "CH_Carichi_3F";
	/**
	 * Every channel name from CH_Carichi_3F through CH_Contatore_Velocita is added to the new list
	 * by fillLoadControlChannelLists, fifteen in all. getLoadControlTypeByChannel therefore
	 * returns NEW for any of them.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_GESTORECC = "CH_Gestore_CC";
	public static final String DPAD_TALRAREN_CHANNEL_GESTIONELINEA = "CH_GestioneLinea";
	public static final String DPAD_TALRAREN_CHANNEL_MISURATORE = "CH_Misuratore";
	public static final String DPAD_TALRAREN_CHANNEL_CONTAIMPULSI = "CH_Conta_Impulsi";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEGAS = "CH_Contatore_Volume_Gas";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUAFREDDALITRI = "CH_Contatore_Volume_Acqua_Fredda_Litri";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUAFREDDAM3 = "CH_Contatore_Volume_Acqua_Fredda_m3";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUACALDALITRI = "CH_Contatore_Volume_Acqua_Calda_Litri";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUACALDAM3 = "CH_Contatore_Volume_Acqua_Calda_m3";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUACALDAKJ = "CH_Contatore_Volume_Acqua_Calda_kj";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUACALDACALORIE = "CH_Contatore_Volume_Acqua_Calda_calorie";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVOLUMEACQUACALDAKWH = "CH_Contatore_Volume_Acqua_Calda_kWh";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREENERGIAELETTRICA = "CH_Contatore_Energia_Elettrica";
	public static final String DPAD_TALRAREN_CHANNEL_CONTATOREVELOCITA = "CH_Contatore_Velocita";
	/**
	 * Neither custom channel is in the old or the new list, so getLoadControlTypeByChannel returns
	 * NONE for both.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_CARICHICUSTOM = "CH_Carichi_Custom";
	public static final String DPAD_TALRAREN_CHANNEL_CARICHICUSTOM_OLD = "CH_Carichi_Custom_OLD";
	public static final String DPAD_TALRAREN_FUNCTIONALBLOCK_GESTIONELINEA = "ByMeGestioneLinea";
	/**
	 * These two index names are plain display texts. They are distinct from the numeric index
	 * constants found elsewhere in this class.
	 */
	public static final String DPAD_TALRAREN_CARICHICUSTOM_INDEXNAME = "Controllo Carichi Globale";
	public static final String DPAD_TALRAREN_CARICHICUSTOMOLD_INDEXNAME = "Controllo Carichi Vecchio";
	
	/**
	 * The six total fields come in scambio, consumo, produzione, immissione, prelievo and
	 * autoconsumo forms. The energia_totale fields below repeat the same six.
	 */
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_SCAMBIOTOTALE = "scambio_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_CONSUMOTOTALE = "consumo_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_PRODUZIONETOTALE = "produzione_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_IMMISSIONETOTALE = "immissione_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_PRELIEVOTOTALE = "prelievo_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_AUTOCONSUMOTOTALE = "autoconsumo_totale";
	
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_ENERGIATOTALESCAMBIO = "energia_totale_scambio";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_ENERGIATOTALECONSUMO = "energia_totale_consumo";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_ENERGIATOTALEPRODUZIONE = "energia_totale_produzione";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_ENERGIATOTALEIMMISSIONE = "energia_totale_immissione";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_ENERGIATOTALEPRELIEVO = "energia_totale_prelievo";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_ENERGIATOTALEAUTOCONSUMO = "energia_totale_autoconsumo";
	
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_FASE = "fase";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_PRODUZIONEPRESENTE = "produzione_presente";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_DYNAMICMODE = "dynamic_mode";
	/**
	 * The leggi_ fields cover only some of the totals above. There is no leggi field for
	 * immissione or prelievo.
	 */
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGISCAMBIOTOTALE = "leggi_scambio_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGICONSUMOTOTALE = "leggi_consumo_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGIPRODUZIONETOTALE = "leggi_produzione_totale";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGIENERGIATOTALESCAMBIO = "leggi_energia_totale_scambio";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGIENERGIATOTALECONSUMO = "leggi_energia_totale_consumo";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGIENERGIATOTALEPRODUZIONE = "leggi_energia_totale_produzione";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGIENERGIATOTALEAUTOCONSUMO = "leggi_energia_totale_autoconsumo";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_LEGGICONTAIMPULSO = "leggi_contaimpulso";
	
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_TIME = "custom_time";
	/**
	 * The custom time and date fields use 24 bits each, and the combined date-time field uses 64.
	 */
	public static final int DPAD_TALRAREN_CARICHICUSTOM_FIELD_TIME_BITS = 24;
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_DATE = "custom_date";
	public static final int DPAD_TALRAREN_CARICHICUSTOM_FIELD_DATE_BITS = 24;
	public static final String DPAD_TALRAREN_CARICHICUSTOM_FIELD_DATETIME = "custom_datetime";
	public static final int DPAD_TALRAREN_CARICHICUSTOM_FIELD_DATETIME_BITS = 64;	
	
	/**
	 * These two tag texts separate consumption meters from production meters.
	 */
	public static final String DPAD_TALRAREN_CARICHICUSTOM_TAG_MISURATORICONSUMO = "misuratori_consumo";
	public static final String DPAD_TALRAREN_CARICHICUSTOM_TAG_MISURATORIPRODUZIONE = "misuratori_produzione";
	
	/**
	 * fillLoadControlTrackList keys its map with this same text, written there as a literal, and
	 * tracks the assorbimento field named on the next line.
	 */
	public static final String DPAD_TALRAREN_DPTSENSORECORRENTE = "PDTSensoreCorrente";
	public static final String DPAD_TALRAREN_DPTSENSORECORRENTE_ASSORBIMENTO = "assorbimento";
	/**
	 * misuratori assorbimento, indici di default
	 */
	public static final int DPAD_TALRAREN_INDEX_GESTIONELINEA_1 = 375;
	public static final int DPAD_TALRAREN_INDEX_GESTIONELINEA_2 = 376;
	public static final int DPAD_TALRAREN_INDEX_GESTIONELINEA_3 = 377;
	
	/**
	 * Attributi aggiuntivi da impostare per collegare misuratori a gestori di linea
	 */
	public static final String DPAD_TALRAREN_INDEX_ATTRIBUTENAME_MISURAINDEXMISURATORE = "misura_index_misuratore";
	/**
	 * These two attribute names link a meter to a line manager, using the attribute names as they
	 * stand.
	 */
	public static final String DPAD_TALRAREN_INDEX_ATTRIBUTENAME_MISURAINDEXGESTIONELINEA = "misura_index_gestionelinea";
	
	public static final int DPAD_TALRAREN_INDEX_MISURATORELINEA_1 = 394;
	public static final int DPAD_TALRAREN_INDEX_MISURATORELINEA_2 = 395;
	public static final int DPAD_TALRAREN_INDEX_MISURATORELINEA_3 = 396;
	
	/**
	 * Each DPT name here is followed by the field name or names it carries. For example,
	 * DPT_Mains_Info_Energy carries energia_immessa and energia_prelevata.
	 */
	public static final String DPAD_TALRAREN_DPTMAINSINFOENERGY = "DPT_Mains_Info_Energy";
	public static final String DPAD_TALRAREN_DPTMAINSINFOENERGY_FIELD_ENERGIAIMMESSA = "energia_immessa";
	public static final String DPAD_TALRAREN_DPTMAINSINFOENERGY_FIELD_ENERGIAPRELEVATA = "energia_prelevata";
	
	public static final String DPAD_TALRAREN_DPTENERGIAASSOLUTA = "DPT_Energia_Assoluta";
	public static final String DPAD_TALRAREN_DPTENERGIAASSOLUTA_FIELD_ENERGIAASSOLUTA = "energia_assoluta";
	
	public static final String DPAD_TALRAREN_DPTENERGIAPARZIALE = "DPT_Energia_Parziale";
	public static final String DPAD_TALRAREN_DPTENERGIAPARZIALE_FIELD_ENERGIAPARZIALE = "energia_parziale";
	
	public static final String DPAD_TALRAREN_DPTTIMEDDYNAMICMODE = "DPT_Timed_Dynamic_Mode";
	

	/**
	 * Active power and reactive power each carry a single field named after the DPT.
	 */
	public static final String DPAD_TALRAREN_DPTPOTENZAATTIVA = "DPT_PotenzaAttiva";
	public static final String DPAD_TALRAREN_DPTPOTENZAATTIVA_FIELD_POTENZAATTIVA = "potenza_attiva";
	
	public static final String DPAD_TALRAREN_DPTPOTENZAREATTIVA = "DPT_PotenzaReattiva";
	public static final String DPAD_TALRAREN_DPTPOTENZAREATTIVA_FIELD_POTENZAREATTIVA = "potenza_reattiva";
	
	public static final String DPAD_TALRAREN_DPTCONTATOREASSOLUTO = "DPT_ContatoreAssoluto";
	public static final String DPAD_TALRAREN_DPTCONTATOREASSOLUTO_FIELD_CONTATOREASSOLUTO = "contatore_assoluto";
	
	public static final String DPAD_TALRAREN_DPTCONTATOREPARZIALE = "DPT_ContatoreParziale";
	public static final String DPAD_TALRAREN_DPTCONTATOREPARZIALE_FIELD_CONTATOREPARZIALE = "contatore_parziale";
	
	public static final String DPAD_TALRAREN_DPTVALUEFREQUENCY = "DPT_Value_Frequency";
	public static final String DPAD_TALRAREN_DPTVALUEFREQUENCY_FIELD_FREQUENCY = "frequenza_impulsi";
	
	/**
	 * Moltiplicatore and Divisore each carry a single value field whose name is the lower-case
	 * form of the DPT name.
	 */
	public static final String DPAD_TALRAREN_DPTMOLTIPLICATORE = "Moltiplicatore";
	public static final String DPAD_TALRAREN_DPTMOLTIPLICATORE_FIELD_VALUE = "moltiplicatore";
	
	public static final String DPAD_TALRAREN_DPTDIVISORE = "Divisore";
	public static final String DPAD_TALRAREN_DPTDIVISORE_FIELD_VALUE = "divisore";
	
	public static final String DPAD_TALRAREN_DPTRESETPARZIALE4UCOUNT = "DPT_ResetParziale4UCount";
	public static final String DPAD_TALRAREN_DPTRESETPARZIALE4UCOUNT_FIELD_RESETVALUE = "reset_to_value";
	
	/**
	 * These four tag texts are kept as whole strings. Two of them carry a combinatore_ prefix.
	 */
	public static final String DPAD_TALRAREN_CONTAIMPULSOCUSTOM_TAG_CONTATORETOTALE = "contatore_totale";
	public static final String DPAD_TALRAREN_CONTAIMPULSOCUSTOM_TAG_COMBINATORECONTATORETOTALE = "combinatore_contatore_totale";
	public static final String DPAD_TALRAREN_CONTAIMPULSOCUSTOM_TAG_RESETTOTALE = "reset_totale";
	public static final String DPAD_TALRAREN_CONTAIMPULSOCUSTOM_TAG_COMBINATORERESETTOTALE = "combinatore_reset_totale";
	
	/**
	 * Same text as DPAD_TALRAREN_LOADCONTROL_CUSTOM_DATETIME_DPT.
	 */
	public static final String DPAD_TALRAREN_DPTDATETIME = "DPT_DateTime";
	
	/**
	 * The field funzionamento_monofase_trifase takes one of two texts, monofase or trifase.
	 */
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOMONOTRIFASE = "FunzionamentoMonofaseTrifase";
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOMONOTRIFASE_FIELD = "funzionamento_monofase_trifase";
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOMONOTRIFASE_FIELD_VALUE_MONOFASE = "monofase";
	public static final String DPAD_TALRAREN_DPTFUNZIONAMENTOMONOTRIFASE_FIELD_VALUE_TRIFASE = "trifase";
	
	public static final String DPAD_TALRAREN_DPTGLOBALESOGLIE = "GlobaleSoglie";
	
	/**
	 * There are three variants, plain, interna and esterna. Each has its own field name.
	 */
	public static final String DPAD_TALRAREN_DPTMISURATIPO = "MisuraTipo";
	public static final String DPAD_TALRAREN_DPTMISURATIPO_FIELD = "misura_tipo";
	public static final String DPAD_TALRAREN_DPTMISURATIPOINTERNA = "MisuraTipoInterna";
	public static final String DPAD_TALRAREN_DPTMISURATIPOINTERNA_FIELD = "misura_tipo_interna";
	public static final String DPAD_TALRAREN_DPTMISURATIPOESTERNA = "MisuraTipoEsterna";
	public static final String DPAD_TALRAREN_DPTMISURATIPOESTERNA_FIELD = "misura_tipo_esterna";
	
	/**
	 * "non_utilizzata" is also the text of
	 * DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_NOTUSED.
	 */
	public static final String DPAD_TALRAREN_DPTMISURATIPO_FIELD_NONUTILIZZATA = "non_utilizzata";
	/**
	 * The four values of the misura_tipo fields are non_utilizzata, consumo_su_linea,
	 * autoproduzione and complessiva_risultante.
	 */
	public static final String DPAD_TALRAREN_DPTMISURATIPO_FIELD_CONSUMO = "consumo_su_linea";
	public static final String DPAD_TALRAREN_DPTMISURATIPO_FIELD_PRODUZIONE = "autoproduzione";
	public static final String DPAD_TALRAREN_DPTMISURATIPO_FIELD_RISULTANTE = "complessiva_risultante";
	
	/**
	 * The start indices are held as text, "11" for internal and "12" for remote. The integration
	 * start indices further down are "21" and "22".
	 */
	public static final String DPAD_TALRAREN_DPTMISURATIPO_STARTINDEX_INTERNO = "11";
	public static final String DPAD_TALRAREN_DPTMISURATIPO_STARTINDEX_REMOTO = "12";
	
	public static final String DPAD_TALRAREN_DPTINFOSTATUS = "DPT_Info_Status";
	public static final String DPAD_TALRAREN_DPTLOADMANAGERFORCEDON = "DPTLoadManagerForcedOn";
	
	/**
	 * The field evento_1carico_staccato holds an int, where 0 means no alarm and 1 means alarm.
	 */
	public static final String DPAD_TALRAREN_DPTALARMSTATUSG = "DPT_Alarm_StatusG";
	public static final String DPAD_TALRAREN_DPTALARMSTATUSG_FIELD_EVENTOCARICOSTACCATO = "evento_1carico_staccato";
	public static final int DPAD_TALRAREN_DPTALARMSTATUSG_FIELD_EVENTOCARICOSTACCATO_VALUE_NOALARM = 0;
	public static final int DPAD_TALRAREN_DPTALARMSTATUSG_FIELD_EVENTOCARICOSTACCATO_VALUE_ALARM = 1;
	
	/**
	 * Loadcontrol object type tags
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_TYPETAG_NONE = "NONE";
	/**
	 * getLoadControlTypeByChannel returns exactly one of these three texts. NONE is its default.
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_TYPETAG_OLD = "OLD";
	public static final String DPAD_TALRAREN_LOADCONTROL_TYPETAG_NEW = "NEW";
	
	
	/**
	 * Loadcontrol customized object index and status id 
	 */
	public static final int DPAD_TALRAREN_LOADCONTROL_STATUS_ID_CUSTOMOBJECT = -4;
	/**
	 * Same number as DPAD_TALRAREN_LOADCONTROL_STATUS_ID_CUSTOMOBJECT, held as text.
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_INDEX_CUSTOMOBJECT = "-4";
	/**
	 * Unlike -4, the value -5 has no int twin and exists only as this text.
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_INDEX_CUSTOMOBJECTOLD = "-5";
	/**
	 * Loadcontrol customized time date: manual object
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_CUSTOM_TIME_DPT = "DPT_Time";
	/**
	 * The time, date and date-time constants each pair a DPT name with an address text that shares
	 * the same suffix. The date-time DPT name is the same text as DPAD_TALRAREN_DPTDATETIME.
	 */
	public static final String DPAD_TALRAREN_LOADCONTROL_CUSTOM_TIME_ADDRESS = "0042";
	public static final String DPAD_TALRAREN_LOADCONTROL_CUSTOM_DATE_DPT = "DPT_Date";
	public static final String DPAD_TALRAREN_LOADCONTROL_CUSTOM_DATE_ADDRESS = "0043";
	public static final String DPAD_TALRAREN_LOADCONTROL_CUSTOM_DATETIME_DPT = "DPT_DateTime";
	public static final String DPAD_TALRAREN_LOADCONTROL_CUSTOM_DATETIME_ADDRESS = "0041";
	
	
	/**
	 * Talraren permission level values.
	 */
	public static final String DPAD_TALRAREN_PERMISSION_LEVEL_0 = "permission_talraren_level_0";
	/**
	 * These are the three permission-level names, levels 0 to 2, each a distinct text.
	 */
	public static final String DPAD_TALRAREN_PERMISSION_LEVEL_1 = "permission_talraren_level_1";
	public static final String DPAD_TALRAREN_PERMISSION_LEVEL_2 = "permission_talraren_level_2";
	
	/**
	 * Talraren webserver device
	 */
	public static final int DPAD_TALRAREN_APPLICATION_ID_WEBSERVER = 10;
	
	/**
	 * Source address file path. File is used to set KNX source address 
	 */
	public static final String DPAD_TALRAREN_SOURCEADDRESS_CONFFILE_PATH = "/tmp/RWdlabs/dpadd/nameservice.conf";
	
	/**
	 * EIBD configuration table and related tags. We used it to initialize and populate
	 * nameservice conf file.
	 */
	public static final String DPAD_TALRAREN_EIBD_CONFIGURATION_TABLE = "DPAD_EIBD_CONFIGURATION";
	/**
	 * These are the zone, device and line tags inside the EIBD configuration table.
	 */
	public static final String DPAD_TALRAREN_EIBD_CONFIGURATION_TABLE_ZONE_TAG = "DPAD_EIB_EIBDTPUART_SOURCE_ADDRESS_ZONE";
	public static final String DPAD_TALRAREN_EIBD_CONFIGURATION_TABLE_DEVICE_TAG = "DPAD_EIB_EIBDTPUART_SOURCE_ADDRESS_DEVICE";
	public static final String DPAD_TALRAREN_EIBD_CONFIGURATION_TABLE_LINE_TAG = "DPAD_EIB_EIBDTPUART_SOURCE_ADDRESS_LINE";
	
	/**
	 * TALRAREN-BYME application constants
	 * 
	 *  Value corrispond to talraren names. No correction required
	 */
	public static final String DPAD_TALRAREN_APPLICATION_AUTOMAZIONE = "Automazione";
	/**
	 * These names pair in order with the twelve APPLICATION report keys at the top of the class.
	 * Some of them contain spaces, for example "Diffusione Sonora".
	 */
	public static final String DPAD_TALRAREN_APPLICATION_CLIMA = "Clima";
	public static final String DPAD_TALRAREN_APPLICATION_CARICHI = "Carichi";
	public static final String DPAD_TALRAREN_APPLICATION_SAI = "SAI";
	public static final String DPAD_TALRAREN_APPLICATION_ROUTER = "Router";
	public static final String DPAD_TALRAREN_APPLICATION_GSM = "GSM";
	public static final String DPAD_TALRAREN_APPLICATION_USB = "USB";
	public static final String DPAD_TALRAREN_APPLICATION_DIFFUSIONESONORA = "Diffusione Sonora";
	public static final String DPAD_TALRAREN_APPLICATION_WEBSERVER = "Web Server";
	public static final String DPAD_TALRAREN_APPLICATION_SCENARILOCALI = "Scenari Locali";
	public static final String DPAD_TALRAREN_APPLICATION_SCENARIGLOBALI = "Scenari Globali";
	public static final String DPAD_TALRAREN_APPLICATION_PROGRAMMIEVENTI = "Programmi Eventi";
	
	/**
	 * Talraren automation channel names and start value
	 */
	public static final String DPAD_TALRAREN_CHANNEL_MAINAUTOMATION = "CH_Main_Automation";
	/**
	 * These are the automation channel names for main, dimmer, white dimmer, RGB dimmer, shutter
	 * and shutter-blind.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_DIMMER = "CH_Dimmer_Automation";
	public static final String DPAD_TALRAREN_CHANNEL_DIMMER_WHITE = "CH_Dimmer_White";
	public static final String DPAD_TALRAREN_CHANNEL_DIMMER_RGB = "CH_Dimmer_RGB";
	public static final String DPAD_TALRAREN_CHANNEL_SHUTTER = "CH_Shutter_Automation";
	public static final String DPAD_TALRAREN_CHANNEL_SHUTTERBLIND = "CH_ShutterBlind_Automation";
	
	/**
	 * Last project location path for backup and restore
	 */
	public static final String DPAD_TALRAREN_LASTPROJECT_FILE_NAME = "lastproject.xml";
	public static final String DPAD_TALRAREN_LASTPROJECT_FILE_PATH = "modules/talraren-byme/stuff";
	
	/**
	 * The select format below always starts with this prefix, so a field name can be recognised by
	 * checking that it starts with this text.
	 */
	public static final String DPAD_TALRAREN_IMPORT_STEP2_SELECT_PREFIX = "mastergroupselect_";
	/**
	 * Fills the configurator first, then the index: configurator 3 and index 12 give
	 * "mastergroupselect_c3_i12". The result always starts with
	 * DPAD_TALRAREN_IMPORT_STEP2_SELECT_PREFIX.
	 */
	public static final String DPAD_TALRAREN_IMPORT_STEP2_SELECT_FORMAT = "mastergroupselect_c%s_i%s"; //configurator - index
	
	/**
	 * Classification constants, used only inside functional block partialization 
	 */
	public static final String DPAD_TALRAREN_IMPORT_FUNCTIONALBLOCK_CLASSIFICATION_ACTUATOR = "actuator";
	/**
	 * These are the two classification texts, actuator and sensor.
	 */
	public static final String DPAD_TALRAREN_IMPORT_FUNCTIONALBLOCK_CLASSIFICATION_SENSOR = "sensor";
	
	/**
	 * These are the field-type tags. Each is a lower-case text compared as a whole.
	 */
	public static final String DPAD_TALRAREN_PROPERTIES_FIELD_TYPE_SCALE = "scale";
	public static final String DPAD_TALRAREN_PROPERTIES_FIELD_TYPE_REBASE = "rebase";
	public static final String DPAD_TALRAREN_PROPERTIES_FIELD_TYPE_FLOAT16 = "float16";
	public static final String DPAD_TALRAREN_PROPERTIES_FIELD_TYPE_FLOAT32 = "float32";
	
	/**
	 * Additional dpt used on shutters/blinds, needed to distinguish dpt during import optimization process.
	 */
	public static final String DPAD_TALRAREN_SHUTTERBLIND_STARTSTOPSTEP_DPT = "DPTStartStopStep";
	public static final String DPAD_TALRAREN_SHUTTER_STARTSTOP_DPT = "DPTStartStop";
	
	/**
	 * Constants used to communicate with TalrarenByme addin on here-documents imported xml files 
	 */
	public static final String DPAD_TALRAREN_XMLIMPORT_TAG_NAME = "xmlimporttag";
	/**
	 * xmlimporttag is the tag name. deleted and channelchanged are the values it can take.
	 */
	public static final String DPAD_TALRAREN_XMLIMPORT_TAG_VALUE_DELETED = "deleted";
	public static final String DPAD_TALRAREN_XMLIMPORT_TAG_VALUE_CHANNELCHANGED = "channelchanged";
	
	/**
	 * Supported Actuator 3.3.0 channels
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_ACTUATOR_VOLTAGE = "CH_ControlloUscitaTensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_ACTUATOR_CURRENT = "CH_ControlloUscitaCorrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_ACTUATOR_EXTENSION_VOLTAGE = "CH_Prolunga_UscitaTensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_ACTUATOR_EXTENSION_CURRENT = "CH_Prolunga_UscitaCorrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_ACTUATOR_EXTENSIONCLIMA_VOLTAGE = "CH_Prolunga_UscitaTensione_Clima";
	public static final String DPAD_TALRAREN_CHANNEL_330_ACTUATOR_EXTENSIONCLIMA_CURRENT = "CH_Prolunga_UscitaCorrente_Clima";
	public static final String DPAD_TALRAREN_CHANNEL_330_HVAC_VOLTAGE = "CH_HVAC_Tensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_HVAC_CURRENT = "CH_HVAC_Corrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_HVACFANCOIL_VOLTAGE = "CH_HVAC_Fancoil_Tensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_HVACFANCOIL_CURRENT = "CH_HVAC_Fancoil_Corrente";
	/**
	 * The sensor channels come in On/Off-measure, visualisation, setpoint and extension families,
	 * one per measured quantity.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_GENERIC = "CH_ControlloOnOffMisuraGenerica";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_HUMIDITY = "CH_ControlloOnOffMisuraUmidita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_PRESSURE = "CH_ControlloOnOffMisuraPressione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_WINDSPEED = "CH_ControlloOnOffMisuraVelocitaVento";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_TEMPERATURE = "CH_ControlloOnOffMisuraTemperatura";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_BRIGHTNESS = "CH_ControlloOnOffMisuraLuminosita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_AIRQUALITY = "CH_ControlloOnOffMisuraQualitaAria";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_VOLUMETRICFLOW = "CH_ControlloOnOffMisuraPortataVolumetrica";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_VOLTAGE = "CH_ControlloOnOffMisuraTensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_CURRENT = "CH_ControlloOnOffMisuraCorrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_POWER = "CH_ControlloOnOffMisuraPotenza";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_ON_OFF_MEASURE_WATERFALL = "CH_ControlloOnOffMisuraPioggiaCaduta";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_GENERIC = "CH_VisualizzazioneGenerica";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_HUMIDITY = "CH_VisualizzazioneUmidita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_PRESSURE = "CH_VisualizzazionePressione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_WINDPSEED = "CH_VisualizzazioneVelocitaVento";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_TEMPERATURE = "CH_VisualizzazioneTemperatura";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_BRIGHTNESS = "CH_VisualizzazioneLuminosita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_AIRQUALITY = "CH_VisualizzazioneQualitaAria";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_VOLUMETRICFLOW = "CH_VisualizzazionePortataVolumetrica";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_VOLTAGE = "CH_VisualizzazioneTensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_CURRENT = "CH_VisualizzazioneCorrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_POWER = "CH_VisualizzazionePotenza";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_VISUALIZATION_WATERFALL = "CH_VisualizzazionePioggiaCaduta";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_SETPOINT_BRIGHTNESS = "CH_RegolazioneLuminosita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_GENERIC = "CH_ProlungaGenerica";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_HUMIDITY = "CH_ProlungaUmidita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_PRESSURE = "CH_ProlungaPressione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_WINDPSEED = "CH_ProlungaVelocitaVento";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_TEMPERATURE = "CH_ProlungaTemperatura";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_BRIGHTNESS = "CH_ProlungaLuminosita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_AIRQUALITY = "CH_ProlungaQualitaAria";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_VOLUMETRICFLOW = "CH_ProlungaPortataVolumetrica";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_VOLTAGE = "CH_ProlungaTensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_CURRENT = "CH_ProlungaCorrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_POWER = "CH_ProlungaPotenza";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_EXTENSION_WATERFALL = "CH_ProlungaPioggiaCaduta";
	/**
	 * These are the Clima-prefixed versions of some of the visualisation and On/Off channels.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_VISUALIZATION_HUMIDITY = "CH_Clima_VisualizzazioneUmidita";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_VISUALIZATION_PRESSURE = "CH_Clima_VisualizzazionePressione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_VISUALIZATION_WINDSPEED = "CH_Clima_VisualizzazioneVelocitaVento";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_VISUALIZATION_WATERFALL = "CH_Clima_VisualizzazionePioggiaCaduta";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_ON_OFF_PRESSURE = "CH_Clima_ControlloOnOffMisuraPressione";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_ON_OFF_WINDSPEED = "CH_Clima_ControlloOnOffMisuraVelocitaVento";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_ON_OFF_TEMPERATURE = "CH_Clima_ControlloOnOffMisuraTemperatura";
	public static final String DPAD_TALRAREN_CHANNEL_330_SENSOR_CLIMA_ON_OFF_WATERFALL = "CH_Clima_ControlloOnOffMisuraPioggiaCaduta";
	/**
	 * Thermostat 3.3.0 channels
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT = "CH_HVAC";
	
	/**
	 * These are the variants of the CH_HVAC thermostat channel for heating, air-conditioning and
	 * no-neutral-zone.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_HEATINGNONEUTRALZONE = "CH_HVAC_RiscaldamentoNoZonaNeutra";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_AIRCONDITIONINGNONEUTRALZONE = "CH_HVAC_CondizionamentoNoZonaNeutra";
	
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_NONEUTRALZONE = "CH_HVAC_NoZonaNeutra";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_HEATING = "CH_HVAC_Riscaldamento";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_AIRCONDITIONING = "CH_HVAC_Condizionamento";
	
	/**
	 * These are the output channel names for on/off valves, proportional valves and the different
	 * fancoil kinds.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_OUTPUT_ONOFF = "CH_Uscita_ValvolaOnOff";
	public static final String DPAD_TALRAREN_CHANNEL_330_OUTPUT_PROPORTIONAL = "CH_Uscita_ValvolaProporzionale";
	public static final String DPAD_TALRAREN_CHANNEL_330_OUTPUT_FANCOIL2T = "CH_Uscita_FancoilTalraren2T";
	public static final String DPAD_TALRAREN_CHANNEL_330_OUTPUT_FANCOIL4T = "CH_Uscita_FancoilTalraren4T";
	public static final String DPAD_TALRAREN_CHANNEL_330_OUTPUT_PROPORTIONALFANCOIL = "CH_Uscita_FancoilProporzionale";
	public static final String DPAD_TALRAREN_CHANNEL_330_OUTPUT_3SPEEDFANCOIL = "CH_Uscita_Fancoil3Velocita";
	
	/**
	 * Other DPT related to thermostat 3.3.0
	 */
	public static final String DPAD_TALRAREN_330_THERMOSTAT_HUMIDITY_DPT = "DPT_Value_Humidity";
	/**
	 * The same text, DPT_Value_Temp, also appears as the climatic-regulator external-temperature
	 * DPT and the generic Celsius virtual DPT.
	 */
	public static final String DPAD_TALRAREN_330_THERMOSTAT_EXTERNALTEMPERATURESENSOR_DPT = "DPT_Value_Temp";
	// configuration of both aux sensor and humidity management
	public static final String DPAD_TALRAREN_330_THERMOSTAT_EXTERNALTEMPERATURESENSOR_CONFIGURATION_DPT = "UtilizzoSonda2";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_EXTERNALTEMPERATURESENSOR_CONFIGURATION_FIELD = "funzione";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_EXTERNALTEMPERATURESENSOR_CONFIGURATION_VALUE_VISUALIZATIONONLY = "per_sola_visualizzazione";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_EXTERNALTEMPERATURESENSOR_CONFIGURATION_VALUE_ALARMMANAGEMENT = "per_limitazione_massetto";
	
	/**
	 * Thermostat device,functionalblocks,channels related to thermostat 3.3.0
	 */
	public static final String DPAD_TALRAREN_330_THERMOSTAT_DEVICE_NAME = "ByMeTermostato";
	public static final String DPAD_TALRAREN_330_THERMOSTATV2_DEVICE_NAME = "ByMeTermostatoV2";
	public static final String DPAD_TALRAREN_330_TEMPERATURESENSOR_DEVICE_NAME = "ByMeSondaTemperatura";
	public static final String DPAD_TALRAREN_330_TEMPERATURESENSORV2_DEVICE_NAME = "ByMeSondaTemperaturaV2";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_FUNCTIONALBLOCK_NAME = "Termostato330";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_FUNCTIONALBLOCK_INDEX = "1";
	/**
	 * Thermostat output functionalblock name, tages and index
	 */
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_FUNCTIONALBLOCK_NAME = "UscitaTermostato";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUTV2_FUNCTIONALBLOCK_NAME = "UscitaTermostatoV2";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT1_TAG = "uscita1";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT2_TAG = "uscita2";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT3_TAG = "uscita3";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT4_TAG = "uscita4";
	/**
	 * The functional-block index is held as text. Output k uses index k + 1, so output 4 is "5",
	 * while the thermostat block itself is "1".
	 */
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT1_FUNCTIONALBLOCK_INDEX = "2";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT2_FUNCTIONALBLOCK_INDEX = "3";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT3_FUNCTIONALBLOCK_INDEX = "4";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT4_FUNCTIONALBLOCK_INDEX = "5";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONTAG_MAINHEATING = "principale_riscaldamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONTAG_MAINAIRCONDITIONING = "principale_condizionamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONTAG_BOOSTHEATING = "boost_riscaldamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONTAG_BOOSTAIRCONDITIONING = "boost_condizionamento" ;
	/**
	 * The tag texts above share some spellings with the values here. principale_riscaldamento and
	 * principale_condizionamento appear both as tags and as values.
	 */
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_NOTUSED = "non_utilizzata";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_MAINHEATING = "principale_riscaldamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_MAINAIRCONDITIONING = "principale_condizionamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_MAINBOTH = "principale_entrambe";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_BOOSTHEATING = "ausiliaria_riscaldamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_BOOSTAIRCONDITIONING = "ausiliaria_condizionamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_BOOSTBOTH = "ausiliaria_entrambe";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_MAINHEATINGBOOSTAIRCONDITIONING = "principale_riscaldamento_ausiliaria_condizionamento";
	public static final String DPAD_TALRAREN_330_THERMOSTAT_OUTPUT_CONFIGURATIONVALUE_MAINAIRCONDITIONINGBOOSTHEATING = "principale_condizionamento_ausiliaria_riscaldamento";
	
	/**
	 * climatic regulator channel supported names
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_ONOFF = "CH_Regolatore_ValvolaApriChiudi";
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_VOLTAGE = "CH_Regolatore_ValvolaProporzionale_Tensione";
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_CURRENT = "CH_Regolatore_ValvolaProporzionale_Corrente";
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_HUMIDITY = "CH_Regolatore_Umidita";
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_EXTERNALTEMPERATURE = "CH_Regolatore_TemperaturaEsterna";
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_LOCALEXTERNALTEMPERATURE = "CH_Regolatore_TemperaturaEsterna_Locale";
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_AUXTEMPERATURE = "CH_Clima_VisualizzazioneTemperatura";
	public static final String  DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_HUMIDITY_ALTERNATIVE = "CH_Clima_ControlloOnOffMisuraUmidita";
	
	/**
	 * External temperature sensor DPT related to climatic regulator
	 */
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTERNALTEMPERATURESENSOR_DPT = "DPT_Value_Temp";
	
	/**
	 * Climatic regulator device and functionalblock names
	 */
	public static final String DPAD_TALRAREN_DEVICE_CLIMATICREGULATOR_REGULATOR = "ByMeRegolatoreClimatico";
	/**
	 * These are the regulator functional-block names. They sit under the device name
	 * ByMeRegolatoreClimatico.
	 */
	public static final String DPAD_TALRAREN_FUNCTIONALBLOCK_CLIMATICREGULATOR_REGULATOR = "Regolatore";
	public static final String DPAD_TALRAREN_FUNCTIONALBLOCK_CLIMATICREGULATOR_EXTERNALTEMPERATURE = "RegTempEsterna";
	public static final String DPAD_TALRAREN_FUNCTIONALBLOCK_CLIMATICREGULATOR_AUXEMPERATURE = "RegTempAux";
	public static final String DPAD_TALRAREN_FUNCTIONALBLOCK_CLIMATICREGULATOR_HUMIDITY = "RegUmidita";
	/**
	 * Functionalblock properties tags related to climatic regulator functionalblock name
	 */
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTTEMPERATURETYPE_TAG = "tipo_sonda_esterna";
	/**
	 * The external probe type is held as text: "0" for off, "1" for local and "2" for external.
	 */
	public static final String  DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTTEMPERATURETYPE_VALUE_OFF = "0";
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTTEMPERATURETYPE_VALUE_LOCALE = "1";
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTTEMPERATURETYPE_VALUE_EXTERNAL = "2";
	
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTTEMPERATUREID_TAG = "ID_sonda_esterna";
	/**
	 * The external, auxiliary and humidity ID tags share the default text "-1".
	 */
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_EXTTEMPERATUREID_VALUE_DEFAULT = "-1";
	
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_AUXTEMPERATUREID_TAG = "ID_sonda_ausiliaria";
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_AUXTEMPERATUREID_VALUE_DEFAULT = "-1";
	
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_HUMIDITYID_TAG = "ID_sonda_umidita";
	public static final String DPAD_TALRAREN_330_CLIMATICREGULATOR_HUMIDITYID_VALUE_DEFAULT = "-1";
	
	/**
	 * Pump control related to climatic regulator
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_CLIMATICREGULATOR_PUMP_REGULATOR = "CH_Clima_RegPompa";
	
	/**
	 * Weather Station system constant
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_WEATHERSTATION = "CH_WEATHERSTATION";
	
	/**
	 * Multifunction Output channel names and index
	 */
	public static final String DPAD_TALRAREN_CHANNEL_386_OUTPUT_VALUE = "CH_OutputValue";
	/**
	 * These are the multifunction output channel names for shutters, with and without position.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_386_SHUTTER_SLAT = "CH_Shutter_Slat_Automation";
	public static final String DPAD_TALRAREN_CHANNEL_386_SHUTTER_WITHOUTPOSITION = "CH_ShutterWithoutPosition_Automation";
	public static final String DPAD_TALRAREN_CHANNEL_386_SHUTTER_BLIND_WITHOUTPOSITION = "CH_ShutterBlindWithoutPosition_Automation";
	
	/**
	 * Multifunction DPT constant. Useful to avoid manual string init.
	 */
	public static final String DPAD_TALRAREN_386_SHUTTER_POSITION_DPT = "DPTPosizioneTapparella";
	/**
	 * This slat-angle DPT sits alongside the shutter-position DPT.
	 */
	public static final String DPAD_TALRAREN_386_SHUTTER_ROTATION_DPT = "DPTAngolazioneLamelle";
	/**
	 * Tags used to manage devices that are merged in other master group devices
	 */
	public static final String DPAD_TALRAREN_XMLIMPORT_TAG_HASMAIN = "has_main";
	/**
	 * The has_main values are capitalised texts, so a case-sensitive comparison must use "True"
	 * and "False" exactly.
	 */
	public static final String DPAD_TALRAREN_XMLIMPORT_TAG_HASMAIN_VALUE_TRUE = "True";
	public static final String DPAD_TALRAREN_XMLIMPORT_TAG_HASMAIN_VALUE_FALSE = "False";
	
	/*
	 * Properties table telling whether a property contains a command or a state
	 */
	public static final String DPAD_TALRAREN_STATECOMMAND_PROPERTIES_TABLE = "DPADD_BYME_STATECOMMAND_PROPERTY";
	/**
	 * COMMAND, STATE and DPT are the tags used in the state/command property table.
	 */
	public static final String DPAD_TALRAREN_STATECOMMAND_PROPERTIES_COMMAND_TAG = "COMMAND";
	public static final String DPAD_TALRAREN_STATECOMMAND_PROPERTIES_STATE_TAG = "STATE";
	public static final String DPAD_TALRAREN_STATECOMMAND_PROPERTIES_DPT_TAG = "DPT";
	
	/**
	 * Thermostat integration channels
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_INTEGRATION = "CH_Integrazione";
	/**
	 * These integration channel names mirror the thermostat channel variants, with CH_Integrazione
	 * in place of CH_HVAC.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_INTEGRATION_HEATINGNONEUTRALZONE	= "CH_Integrazione_RiscaldamentoNoZonaNeutra";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_INTEGRATION_AIRCONDITIONINGNONEUTRALZONE = "CH_Integrazione_CondizionamentoNoZonaNeutra";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_INTEGRATION_NONEUTRALZONE = "CH_Integrazione_NoZonaNeutra";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_INTEGRATION_HEATING = "CH_Integrazione_Riscaldamento";
	public static final String DPAD_TALRAREN_CHANNEL_330_THERMOSTAT_INTEGRATION_AIRCONDITIONING = "CH_Integrazione_Condizionamento";
	
	/**
	 * Dipring and cooling DPT
	 */
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA = "IntegrazioneUscita";
	/**
	 * Integration output DPTs come in plain, heating and cooling forms. Each has its own field,
	 * and the last two also have catalogue tags.
	 */
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_FIELD = "tipo";
	
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITARISCALDAMENTO = "IntegrazioneUscitaRiscaldamento";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITARISCALDAMENTO_FIELD = "tipo_riscaldamento";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITARISCALDAMENTO_FIELD_CATALOGUETAG = "uscita_riscaldamento";
	
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITACONDIZIONAMENTO = "IntegrazioneUscitaCondizionamento";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITACONDIZIONAMENTO_FIELD = "tipo_condizionamento";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITACONDIZIONAMENTO_FIELD_CATALOGUETAG	= "uscita_condizionamento";
	
	/**
	 * These are the four values an integration output field can take.
	 */
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_FIELD_NONPRESENTE = "non_presente";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_FIELD_SOLOCOMANDOVALVOLA = "solo_comando_valvola";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_FIELD_FANCOIL3VELOCITA	= "fancoil_3_velocita";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_FIELD_FANCOILPROPORZIONALE = "fancoil_proporzionale";
	
	/**
	 * The start indices are held as text, "21" for heating and "22" for cooling.
	 */
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_STARTINDEX_RISCALDAMENTO = "21";
	public static final String DPAD_TALRAREN_DPTINTEGRAZIONEUSCITA_STARTINDEX_CONDIZIONAMENTO = "22";
	
	/**
	 * DPT ui alarm
	 */
	public static final String DPAD_TALRAREN_DPTUIALLARME = "DPT_UI_Allarme";
	/**
	 * DPT_UI_Allarme and DPT_AllarmeMassetto are the two alarm DPT names.
	 */
	public static final String DPAD_TALRAREN_DPTALLARMEMASSETTO = "DPT_AllarmeMassetto";
	
	/**
	 * VIRTUALDPT channel names
	 */
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_RELE = "CH_KNX_RELE";
	/**
	 * From here on, each virtual-DPT channel name is followed by the DPT text it carries. The
	 * counter channel has six DPTs, signed and unsigned forms of sizes 1, 2 and 4.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_DIMMER = "CH_KNX_DIMMER";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_SHUTTER = "CH_KNX_TAPPARELLE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_SHUTTERBLIND = "CH_KNX_TAPPARELLE_LAMELLE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC = "CH_KNX_GENERAL";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_ONOFF = "CH_KNX_GENERIC_ONOFF";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_ONOFF_DPT = "DPT_Switch";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_BOOL = "CH_KNX_GENERIC_BOOL";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_BOOL_DPT = "DPT_Bool";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_ENABLE	= "CH_KNX_GENERIC_ENABLE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_ENABLE_DPT = "DPT_Enable";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_RAMP = "CH_KNX_GENERIC_RAMP";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_RAMP_DPT = "DPT_Ramp";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_ALARM = "CH_KNX_GENERIC_ALARM";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_ALARM_DPT = "DPT_Alarm";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_BINARYVALUE = "CH_KNX_GENERIC_BINARYVALUE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_BINARYVALUE_DPT = "DPT_BinaryValue";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_STEP = "CH_KNX_GENERIC_STEP";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_STEP_DPT = "DPT_Step";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_UPDOWN = "CH_KNX_GENERIC_UPDOWN";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_UPDOWN_DPT = "DPT_UpDown";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_OPENCLOSE = "CH_KNX_GENERIC_OPENCLOSE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_OPENCLOSE_DPT = "DPT_OpenClose";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_STARTSTOP = "CH_KNX_GENERIC_STARTSTOP";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_STARTSTOP_DPT = "DPT_Start";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_STATE = "CH_KNX_GENERIC_STATE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_STATE_DPT = "DPT_State";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_INVERT = "CH_KNX_GENERIC_INVERT";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_INVERT_DPT = "DPT_Invert";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_DIMSENDSTYLE = "CH_KNX_GENERIC_DIMSENDSTYLE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_DIMSENDSTYLE_DPT = "DPT_DimSendStyle";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_INPUTSOURCE = "CH_KNX_GENERIC_INPUTSOURCE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_INPUTSOURCE_DPT = "DPT_InputSource";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CONTROLDIMMING	= "CH_KNX_GENERIC_CONTROLDIMMING";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CONTROLDIMMING_DPT	= "DPT_Control_Dimming";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CONTROLBLINDS = "CH_KNX_GENERIC_CONTROLBLINDS";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CONTROLBLINDS_DPT = "DPT_Control_Blinds";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_SCALING = "CH_KNX_GENERIC_SCALING";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_SCALING_DPT = "DPT_Scaling";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER = "CH_KNX_GENERIC_COUNTER";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER_DPT_1U = "DPT_Value_1_Ucount";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER_DPT_1S = "DPT_Value_1_Count";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER_DPT_2U = "DPT_Value_2_Ucount";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER_DPT_2S = "DPT_Value_2_Count";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER_DPT_4U = "DPT_Value_4_Ucount";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_COUNTER_DPT_4S = "DPT_Value_4_Count";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TEMPERATURE_C = "CH_KNX_GENERIC_TEMPERATURE_C";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TEMPERATURE_C_DPT = "DPT_Value_Temp";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TEMPERATURE_K = "CH_KNX_GENERIC_TEMPERATURE_K";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TEMPERATURE_K_DPT	= "DPT_Value_Tempd";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TEMPERATURE_KH = "CH_KNX_GENERIC_TEMPERATURE_KH";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TEMPERATURE_KH_DPT = "DPT_Value_Tempa";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_LUMINOSITY = "CH_KNX_GENERIC_LUMINOSITY";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_LUMINOSITY_DPT = "DPT_Value_Lux";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_WINDSPEED = "CH_KNX_GENERIC_WINDSPEED";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_WINDSPEED_DPT = "DPT_Value_Wsp";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_PRESSURE = "CH_KNX_GENERIC_PRESSURE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_PRESSURE_DPT = "DPT_Value_Pres";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TIME_S = "CH_KNX_GENERIC_TIME_S";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TIME_S_DPT = "DPT_Value_Time1";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TIME_MS = "CH_KNX_GENERIC_TIME_MS";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TIME_MS_DPT = "DPT_Value_Time2";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_VOLTAGE = "CH_KNX_GENERIC_VOLTAGE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_VOLTAGE_DPT = "DPT_Value_Volt";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CURRENT = "CH_KNX_GENERIC_CURRENT";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CURRENT_DPT = "DPT_Value_Curr";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_POWER_KW = "CH_KNX_GENERIC_POWER_KW";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_POWER_KW_DPT = "DPT_Power";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_POWER_W = "CH_KNX_GENERIC_POWER_W";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_POWER_W_DPT = "DPT_Value_Power";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_SCENE = "CH_KNX_GENERIC_SCENE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_SCENE_DPT = "DPT_SceneControl";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_HUMIDITY = "CH_KNX_GENERIC_HUMIDITY";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_HUMIDITY_DPT = "DPT_Value_Humidity";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_AIRQUALITY = "CH_KNX_GENERIC_AIRQUALITY";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_AIRQUALITY_DPT = "DPT_Value_AirQuality";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_RESET = "CH_KNX_GENERIC_RESET";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_RESET_DPT = "DPT_Reset";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_HEATCOOL = "CH_KNX_GENERIC_HEATCOOL";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_HEATCOOL_DPT = "DPT_HeatCool";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TIMEPERIODMIN = "CH_KNX_GENERIC_TIMEPERIODMIN";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_TIMEPERIODMIN_DPT = "DPT_TimePeriodMin";
	public static final String  DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CHANGEOVERMODE = "CH_KNX_GENERIC_CHANGEOVERMODE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_CHANGEOVERMODE_DPT = "DPT_ChangeoverMode";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_HVACMODE = "CH_KNX_GENERIC_HVACMODE";
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_GENERIC_HVACMODE_DPT = "DPT_HVACMode";
	
	/**
	 * minmax tag 
	 */
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_MINVALUE_TAG = "min";
	/**
	 * min and max are the tag texts for a virtual DPT's bounds.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_VIRTUALDPT_MAXVALUE_TAG = "max";
	
	
	/**
	 * Mitsubishi channel names
	 */
	public static final String DPAD_TALRAREN_CHANNEL_MITSUBISHI = "CH_KNX_MITSUBISHI";
	/**
	 * These are four channel variants, with and without fan mode, plus their _1_0 forms.
	 */
	public static final String DPAD_TALRAREN_CHANNEL_MITSUBISHI_WITHOUT_FAN = "CH_KNX_MITSUBISHI_NO_FAN_MODE";
	public static final String DPAD_TALRAREN_CHANNEL_MITSUBISHI_2 = "CH_KNX_MITSUBISHI_1_0";
	public static final String DPAD_TALRAREN_CHANNEL_MITSUBISHI_2_WITHOUT_FAN = "CH_KNX_MITSUBISHI_NO_FAN_MODE_1_0";
	
	

	/**
	 * resetAllCounters replaces this Base with a new instance, so code that kept the old reference
	 * keeps logging through the previous object.
	 */
	public static Base gLib = new Base();
	
	/**
	 * Each entity kind has insert and update counters plus an error list. All of them are static,
	 * so they hold import totals for the whole process until resetAllCounters sets the counters to
	 * 0 and replaces the lists.
	 */
	public static int configuratorInsertCounter = 0;
	public static int configuratorUpdateCounter = 0;
	public static List<String> configuratorErrors = new ArrayList<String>();
	
	public static int applicationInsertCounter = 0;
	public static int applicationUpdateCounter = 0;
	public static List<String> applicationErrors = new ArrayList<String>();
	
	public static int groupInsertCounter = 0;
	public static List<String> groupErrors = new ArrayList<String>();
	
	public static int indexInsertCounter = 0;
	public static int indexUpdateCounter = 0;
	public static int indexDeleteCounter = 0;
	public static List<String> indexErrors = new ArrayList<String>();
	
	public static int deviceInsertCounter = 0;
	public static int deviceUpdateCounter = 0;
	public static List<String> deviceErrors = new ArrayList<String>();
	
	public static int functionalBlockInsertCounter = 0;
	public static int functionalBlockUpdateCounter = 0;
	public static List<String> functionalBlockErrors = new ArrayList<String>();
	
	public static int groupObjectInsertCounter = 0;
	public static int groupObjectUpdateCounter = 0;
	public static List<String> groupObjectErrors = new ArrayList<String>();
	
	public static int propertyInsertCounter = 0;
	public static int propertyUpdateCounter = 0;
	public static List<String> propertyErrors = new ArrayList<String>();
	
	public static int groupAddressInsertCounter = 0;
	public static int groupAddressUpdateCounter = 0;
	public static List<String> groupAddressErrors = new ArrayList<String>();
	
	public static int objectInsertCounter = 0;
	public static int objectUpdateCounter = 0;
	public static List<String> objectErrors = new ArrayList<String>();
	/**
	 * objectCount and functionPropertyCount are reset together with the other counters by
	 * resetAllCounters.
	 */
	public static int objectCount = 0;

	public static int functionPropertyInsertCounter = 0;
	public static int functionPropertyUpdateCounter = 0;
	public static List<String> functionPropertyErrors = new ArrayList<String>();
	public static int functionPropertyCount = 0;
	
	/**
	 * The group update and delete counters sit apart from groupInsertCounter, but resetAllCounters
	 * zeroes them in the same way.
	 */
	public static int groupUpdateCounter = 0;
	public static int groupDeleteCounter = 0;
	
	/**
	 * The name-change and channel-change lists hold UpdateNameChange and UpdateChannelChange
	 * entries. resetAllCounters replaces both lists.
	 */
	public static List<UpdateNameChange> importUpdateNameChanges = new ArrayList<UpdateNameChange>();
	public static List<UpdateChannelChange> importUpdateChannelChanges = new ArrayList<UpdateChannelChange>();
	
	/**
	 * Extra array to track Groups created by import
	 */
	public static List<String> groupInsertIDs = new ArrayList<String>();
	/**
	 * Group IDs are kept as strings, and both lists are replaced by resetAllCounters.
	 */
	public static List<String> groupUpdateIDs = new ArrayList<String>();
	
	
	/**
	 * Supported dpt list. This list will contain dpt listed inside export value
	 */
	public static List<String> supportedDataPointTypesList = new ArrayList<String>();
	
	
	/**
	 * structure to manage load control objects update
	 */
	public static Map<String, Map<String, String>> loadcontrolTrack = new HashMap<String, Map<String, String>>();
	
	/**
	 * fillLoadControlChannelLists fills these lists lazily. resetAllCounters does not touch them,
	 * so their contents survive a reset.
	 */
	public static List<String> oldLoadControlChannelList = new ArrayList<String>();
	public static List<String> newLoadControlChannelList = new ArrayList<String>();
	
	/**
	 * Fill supportedDataPointTypesList populating
	 * it with managed dpt. To optimize managed <--> unmanaged bindings,
	 * we must place in this list every dpt managed by every function inside
	 * this library.
	 */
	public static void fillSupportedDataPointTypesList(DbManagerSqlite dbManager){
		String query = null;
		ResultSet results = null; 
		// first step: fill table with dpad catalog values:get all value from catalog
		query = "SELECT DISTINCT DPT_NAME AS DPT_NAME "+
				" FROM '" + Utility.DPAD_TALRAREN_VIEW_DPTSFIELDS + "' "+
				" JOIN '" + Utility.DPAD_TALRAREN_CATALOGUE_TABLE_CHANNELELEMENTSFIELDS_RELATION+"' USING (FIELD_ID);";
		
		try {
			// The list is replaced only after the query returns. If the query throws, the previous
			// contents remain and the literals below are appended to them.
			results = dbManager.query(query);
			supportedDataPointTypesList = new ArrayList<String>();
			// DISTINCT removes repeats among the catalogue rows, but the literals after the try
			// are appended without any check. A name that is both in the catalogue and in the
			// literals therefore appears twice, and List.contains still finds it.
			while(results.next()){
				supportedDataPointTypesList.add(results.getString("DPT_NAME"));
			}
			
			// Closing the statement also closes its current ResultSet. On the exception path this
			// close is skipped.
			results.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		// add other DPT 
		supportedDataPointTypesList.add("DPTControlDimming");
		supportedDataPointTypesList.add("DPT_Control_Dimming");
		supportedDataPointTypesList.add("DPT_HeatCool");
		supportedDataPointTypesList.add("DPTTalrarenScene");
		
		// add sai specific
		supportedDataPointTypesList.add("DPTSAIStatusResponse");
		supportedDataPointTypesList.add("DPTSAIEnable");
		supportedDataPointTypesList.add("DPTSAIAlarmReset");
		
		// add SAI specific DPT
		supportedDataPointTypesList.add("DPTEventSAIEnabledDisabled");
		// The intrusion, tamper, technical and fault names are the same texts as the
		// DPAD_TALRAREN_SAI_DPTEVENTSAI* constants. EnabledDisabled has an index constant of -10
		// but no name constant.
		supportedDataPointTypesList.add("DPTEventSAIIntrusionAlarm");
		supportedDataPointTypesList.add("DPTEventSAITamperAlarm");
		supportedDataPointTypesList.add("DPTEventSAITechnicalAlarm");
		supportedDataPointTypesList.add("DPTEventSAIFaultAlarm");
		
		// add All, DPT KNX Generic and BYME
		supportedDataPointTypesList.add("DPTInfoTx");
		supportedDataPointTypesList.add("DPTGenericCommandTx");
		
		// add Audio specific DPT
		supportedDataPointTypesList.add("DPT_Volume_Control");
		supportedDataPointTypesList.add("DPTSkipMemoryFM");
		
		// add climate and event specific functionproperties
		supportedDataPointTypesList.add("SET_EVENT_OUTPUT");
		supportedDataPointTypesList.add("SET_EVENT_TIMING");
		supportedDataPointTypesList.add("SET_EVENT_STATE");
		// SET_EVENT_NAME is the same text as DPAD_TALRAREN_EVENT_SETEVENTNAME_FP_NAME.
		supportedDataPointTypesList.add("SET_EVENT_NAME");
		supportedDataPointTypesList.add("SET_TEMPERATURE");
		supportedDataPointTypesList.add("SET_CLIMATE_INFO");
		supportedDataPointTypesList.add("SET_CLIMATE_PROGRAM");
		
		// These four repeat the DPAD_TALRAREN_CLIMA_*_FP_NAME constants as literals, so renaming a
		// constant does not change this list.
		supportedDataPointTypesList.add("SET_TEMPERATURE_VALUE");
		supportedDataPointTypesList.add("SET_WEEK_TEMPERATURE");
		supportedDataPointTypesList.add("SET_CLIMATE_DAY_TIMING");
		supportedDataPointTypesList.add("SET_RANGE_TEMPERATURE");
		
		// add stuff related to load control
		supportedDataPointTypesList.add("MisuraTipo");
		supportedDataPointTypesList.add("FunzionamentoMonofaseTrifase");
		supportedDataPointTypesList.add("GlobaleSoglie");
		
		// The log shows the list as it stands after the appends, duplicates included.
		gLib.log("Supported DPT list " +Utility.supportedDataPointTypesList );
	}
	
	/**
	 * Fill loadcontrolTrack, used to manage load object mapping in finalization process.
	 */
	public static void fillLoadControlTrackList(){
		// Replaces the whole map on each call, which re-arms every pair for
		// dropLoadControlTrackListElement. A non-empty value means the pair is still waiting to be
		// recorded. The one tracked dpt key is the text of DPAD_TALRAREN_DPTSENSORECORRENTE, spelled
		// "PDT…", with the field "assorbimento".
		Map<String, String> loadcontrolTrackInternal = null;
		// The outer map is new on each call, so any entries blanked by an earlier import are
		// discarded.
		loadcontrolTrack = new HashMap<String, Map<String, String>>();
		loadcontrolTrackInternal = new HashMap<String, String>();
		// DPT sensore assorbimento: gestore di linea
		loadcontrolTrackInternal.put("assorbimento", "assorbimento");
		// After this call the map holds one key with one field. dropLoadControlTrackListElement
		// acts on nothing else.
		loadcontrolTrack.put("PDTSensoreCorrente", loadcontrolTrackInternal);
	}
	
	/**
	 * This method appends without clearing first, so a second call adds every name again. The
	 * lists stay correct for contains checks, but they grow with each call.
	 */
	public static void fillLoadControlChannelLists(){
		// old load control management channel
		oldLoadControlChannelList.add("CH_Carichi");
		// new custom load control management channel
		newLoadControlChannelList.add("CH_Carichi_3F");
		newLoadControlChannelList.add("CH_Gestore_CC");
		newLoadControlChannelList.add("CH_GestioneLinea");
		newLoadControlChannelList.add("CH_Misuratore");
		newLoadControlChannelList.add("CH_Conta_Impulsi");
		
		newLoadControlChannelList.add("CH_Contatore_Volume_Gas");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Fredda_Litri");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Fredda_m3");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Calda_Litri");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Calda_m3");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Calda_kj");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Calda_calorie");
		newLoadControlChannelList.add("CH_Contatore_Volume_Acqua_Calda_kWh");
		newLoadControlChannelList.add("CH_Contatore_Energia_Elettrica");
		newLoadControlChannelList.add("CH_Contatore_Velocita");
	}
	/**
	 * Function to identify load control type
	 * 
	 * @param channel
	 * @return
	 * 		- OLD
	 * 		- NEW
	 * 		- NONE
	 */
	public static String getLoadControlTypeByChannel(String channel){
		// The result is NONE unless the channel is found in one of the two lists. A null channel
		// matches neither list and also gives NONE.
		String ret = Utility.DPAD_TALRAREN_LOADCONTROL_TYPETAG_NONE;
		// The lists are refilled when either one is empty. If only one of them were empty,
		// refilling would append duplicates to the other. For example, CH_Carichi gives OLD,
		// CH_Misuratore gives NEW, and CH_Carichi_Custom gives NONE.
		if(oldLoadControlChannelList == null || oldLoadControlChannelList.size() <= 0 || newLoadControlChannelList == null || newLoadControlChannelList.size() <= 0)
			Utility.fillLoadControlChannelLists();
		// The old list is checked first, so a channel present in both lists would give OLD. The
		// filled lists share no names.
		if(Utility.oldLoadControlChannelList.contains(channel))
			ret = Utility.DPAD_TALRAREN_LOADCONTROL_TYPETAG_OLD;
		else if(Utility.newLoadControlChannelList.contains(channel))
			ret = Utility.DPAD_TALRAREN_LOADCONTROL_TYPETAG_NEW;
		
		return ret;
	}
	
	/**
	 * Drop stored objectID inside loadcontrolTrackList
	 * @param dpt
	 * @param field
	 * @param objectID
	 */
	public static void dropLoadControlTrackListElement(DbManagerSqlite dbManager, String dpt, String field, long objectID){
		Map<String, String> loadcontrolTrackInternal = null;
		String query = null;
		
		// When the map is empty, as it is after resetAllCounters and before
		// fillLoadControlTrackList, nothing is tracked and nothing is written.
		if(loadcontrolTrack.containsKey(dpt) == true){ // this dpt requires track management
			loadcontrolTrackInternal = loadcontrolTrack.get(dpt);
			// A non-empty value means this dpt and field pair is still waiting to be recorded. A
			// field that is missing or already blanked is skipped.
			if(loadcontrolTrackInternal.containsKey(field) == true && loadcontrolTrackInternal.get(field).length() > 0){ // this field requires track management in this dpt data-point block
				// we must update object and store data-object-id as TOELABORATE object
				query = "INSERT INTO " + Utility.DPAD_TALRAREN_IMPORT_LOADCONTROLTRACK_OBJECTS_TABLE + " (OBJECT_ID) VALUES ('"+objectID+"')";
				try {
					// objectID is a long, so the quoted value holds only digits and an optional
					// minus sign.
					dbManager.query(query);
					// The field is blanked only after the insert succeeds, so each pair records
					// one object per fill. For example, with PDTSensoreCorrente and assorbimento,
					// object 42 is inserted and a later call for 43 writes nothing.
					loadcontrolTrackInternal.put(field, "");
				} catch (SQLException e) {
					// When the insert fails the value stays non-empty, so the next call for the
					// same pair tries again with its own objectID.
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * map to track renderings of both index and object. This is used to associate index
	 * to object value during rendering elaboration. The structure is an array:
	 * <index values_type><Rendering arraylist>
	 */
	public static Map<String, Map<Integer, Rendering>> renderingsBymeIndex = new HashMap<String, Map<Integer, Rendering>>();
	/**
	 * other map containing object stored inside database, used to speed building of renderingsBymeIndex structure
	 */
	public static Map<Integer, Rendering> renderingsBymeObj = new HashMap<Integer, Rendering>();
	
	/**
	 * resetAllCounters puts this flag back to false.
	 */
	public static boolean masterGroupArePresent = false;
	
	/**
	 * Method used during project import: project importer parse index and create all needed element.
	 * The question is: are there relation? The index family rendering are present on db.
	 * The object family rendering could be use to present datapoint objects (otherwise it is only way to show that
	 * element).
	 * 
	 * With this fillings we find relation between index and object families, finding relation in DPADD_RENDERING_RELATION table
	 * and connecting object rendering to parent index rendering.
	 * 
	 * With this structure we have no need to continously query DB duo to associate index and object
	 */
	public static void fillRenderingLists(DbManagerSqlite dbManager){
		String query = null;
		ResultSet renderingResults = null;
		ResultSet renderingRelationResults = null;
		Rendering rendering = null;
		Map<Integer, Rendering> renderingValue = null;
		int indexParentObjID = 0;
		int objectChildObjID = 0;
		
		Set<String> renderingBymeIndexKeyList = null;
		Iterator<String> renderingBymeIndexKeyListIterator = null;
		String key = null;
		
		// first step: fill table with rendering-families
		query = "SELECT * FROM DPADD_RENDERING WHERE PHPCLASSES LIKE '%"+Utility.DPAD_TALRAREN_BYME_PHPCLASS_IDX+"%' OR PHPCLASSES LIKE '%"+Utility.DPAD_TALRAREN_BYME_PHPCLASS_OBJ+"%';";
		
		try {
			// The SQL LIKE already filters rows by substring. The Java checks below then decide
			// which map or maps each row goes into.
			renderingResults = dbManager.query(query);
			while(renderingResults.next()){
				// One Rendering is built per row. If a row matches both class names, the same
				// instance is stored in both maps.
				rendering = new Rendering(renderingResults);
				
				if(renderingResults.getString("PHPCLASSES").toLowerCase().contains(Utility.DPAD_TALRAREN_BYME_PHPCLASS_IDX.toLowerCase()))
				{
					// This fetches or creates the family for the row's VALUES_TYPE and puts it
					// back. For example, two rows with type "A" and IDs 5 and 6 end up in one
					// family holding keys 5 and 6.
					renderingValue = renderingsBymeIndex.get(renderingResults.getString("VALUES_TYPE"));
					if(renderingValue == null )
						renderingValue = new HashMap<Integer, Rendering>();
					// The map is keyed by the boxed ID. Integer equality is by value, so later
					// lookups with a new Integer of the same number find the entry.
					renderingValue.put(new Integer(renderingResults.getInt("ID")), rendering);
					// put family on renderingsBymeIndex 
					renderingsBymeIndex.put(renderingResults.getString("VALUES_TYPE"), renderingValue);
				}
				// There is no else, so a row carrying both class names is also added to the object
				// map.
				if(renderingResults.getString("PHPCLASSES").toLowerCase().contains(Utility.DPAD_TALRAREN_BYME_PHPCLASS_OBJ.toLowerCase()))
				{
					renderingsBymeObj.put(new Integer(renderingResults.getInt("ID")), rendering); // object rendering has only object in this temporary structure
				}
			}
			renderingResults.getStatement().close();
		} catch (SQLException e) {
			// If the first step fails, the maps keep whatever rows were read before the failure,
			// and the second step still runs against them.
			e.printStackTrace();
		}
		
		// second step: fill every renderingsBymeIndex instance with block of object rendering found in rendering relations
		query = "SELECT * FROM DPADD_RENDERING_RELATION";
		try {
			// No maps are cleared before filling, so calling this method again without
			// resetAllCounters adds rows on top of earlier ones.
			renderingRelationResults = dbManager.query(query);
			while(renderingRelationResults.next()){
				// here parent is supposed a index-rendering maintainer
				indexParentObjID = renderingRelationResults.getInt("PARENTOBJ_ID");
				// The parent ID is looked up among the index renderings and the child ID among the
				// object renderings.
				objectChildObjID = renderingRelationResults.getInt("CHILDOBJ_ID");
				
				// get and find keys of object rendering list
				renderingBymeIndexKeyList = renderingsBymeIndex.keySet();
				// Every family is scanned for each relation row, so the work grows as the number
				// of relation rows times the number of families.
				renderingBymeIndexKeyListIterator = renderingBymeIndexKeyList.iterator();
				while(renderingBymeIndexKeyListIterator.hasNext()){
					key = renderingBymeIndexKeyListIterator.next();
					renderingValue = renderingsBymeIndex.get(key);
					// For example, a relation row with parent 10 and child 20, where family "A"
					// holds 10 and object rendering 20 has valuesType "B", stores rendering 20 in
					// rendering 10's relatedRenderings under "B".
					if(renderingValue != null && renderingValue.get(new Integer(indexParentObjID)) != null){ // we find family containinf index parent object
						// The child ID is expected to be an object rendering loaded in the first
						// step; a child that is not one is skipped. relatedRenderings is
						// keyed by the child's valuesType, so two children with the same
						// VALUES_TYPE under one parent keep only the last.
						rendering = renderingsBymeObj.get(new Integer(objectChildObjID));
						// store found object renderings into parent object (index-rendering)
						if(rendering != null)
							renderingValue.get(new Integer(indexParentObjID)).relatedRenderings.put(rendering.valuesType, rendering);
					}
				}
			}
			
			// The statement is closed only when the loop finishes without an exception.
			renderingRelationResults.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		// The log prints the map's own string form, showing each family and its renderings.
		gLib.log("Family Rendering Array:"+Utility.renderingsBymeIndex);
	}
	
	/**
	 * Get PayloadLength value reading it from <code>DPADD_BYME_DPT</code> table.
	 * To get this we simply need DPT. dpt is a dpt inside <code>DPADD_BYME_DPT</code> list of imported dpt (or analyzed during project import)
	 * 
	 * @param dpt
	 * 			dpt specification lable
	 * @return
	 * 			payload len found. If database does not contain some useful value we set this returned value to -1
	 */
	public static int getPayloadLength(DbManagerSqlite dbManager, String dpt){
		String query = null; // query to get payload value
		ResultSet results = null;
		int ret = -1;
		
		// Single quotes are doubled, so "a'b" is sent as 'a''b'. A null dpt becomes the text null
		// through String.valueOf.
		query = "SELECT * FROM DPADD_BYME_DPT WHERE NAME='"+String.valueOf(dpt).replace("'", "''")+"'";
		try {
			results = dbManager.query(query);
			// Only the first row is read. Without an ORDER BY, SQLite does not fix which row comes
			// first when several share the same NAME.
			if(results.next()) // move pointer to first element (where payload is stored)
				ret = results.getInt("PAYLOAD_LEN");
			results.getStatement().close();
		} catch (SQLException e) {
			e.printStackTrace();
			// Any SQL failure gives -1, the same result as when no row is found.
			ret = -1;
		}
		
		// The result is -1 when there is no row or an error occurred. Otherwise it is the stored
		// length, or 0 for NULL.
		return ret;
	}
	
	/**
	 * Relasease all utils
	 */
	public static void resetAllCounters(){
		 // The lists and maps below are replaced rather than cleared. Code still holding a
		 // reference to an old list keeps seeing its old contents.
		 gLib = new Base();
		 configuratorInsertCounter = 0;
		 configuratorUpdateCounter = 0;
		 // After the reset every error list is empty and every counter is 0, ready for a new
		 // import's totals.
		 configuratorErrors = new ArrayList<String>();
		
		 applicationInsertCounter = 0;
		 applicationUpdateCounter = 0;
		 applicationErrors = new ArrayList<String>();
		
		 groupInsertCounter = 0;
		 groupErrors = new ArrayList<String>();
		
		 indexInsertCounter = 0;
		 indexUpdateCounter = 0;
		 indexDeleteCounter = 0;
		 indexErrors = new ArrayList<String>();
		
		 deviceInsertCounter = 0;
		 deviceUpdateCounter = 0;
		 deviceErrors = new ArrayList<String>();
		
		 functionalBlockInsertCounter = 0;
		 functionalBlockUpdateCounter = 0;
		 functionalBlockErrors = new ArrayList<String>();
		
		 groupObjectInsertCounter = 0;
		 groupObjectUpdateCounter = 0;
		 groupObjectErrors = new ArrayList<String>();
		
		 propertyInsertCounter = 0;
		 propertyUpdateCounter = 0;
		 propertyErrors = new ArrayList<String>();
		
		 groupAddressInsertCounter = 0;
		 groupAddressUpdateCounter = 0;
		 groupAddressErrors = new ArrayList<String>();
		
		 objectInsertCounter = 0;
		 objectUpdateCounter = 0;
		 objectErrors = new ArrayList<String>();
		 objectCount = 0;
		
		 functionPropertyInsertCounter = 0;
		 functionPropertyUpdateCounter = 0;
		 functionPropertyErrors = new ArrayList<String>();
		 functionPropertyCount = 0;
		
		 groupUpdateCounter = 0;
		 groupDeleteCounter = 0;
		
		 // The change lists start empty, like the counters above them.
		 importUpdateNameChanges = new ArrayList<UpdateNameChange>();
		 importUpdateChannelChanges = new ArrayList<UpdateChannelChange>();
		
		/**
		 * Extra array to track Groups created by import
		 */
		 groupInsertIDs = new ArrayList<String>();
		 // groupInsertIDs is replaced on the line just above this one.
		 groupUpdateIDs = new ArrayList<String>();
		
		
		/**
		 * Supported dpt list. This list will contain dpt listed inside export value
		 */
		 supportedDataPointTypesList = new ArrayList<String>();
		
		
		/**
		 * structure to manage load control objects update
		 */
		 loadcontrolTrack = new HashMap<String, Map<String, String>>();
		
		 // Both rendering maps are emptied, so a later fillRenderingLists starts from nothing
		 // instead of adding to earlier rows. The supported-DPT list and track map cleared above
		 // likewise stay empty until their fill methods run.
		 renderingsBymeIndex = new HashMap<String, Map<Integer, Rendering>>();
		 renderingsBymeObj = new HashMap<Integer, Rendering>();
		 // The old and new load-control channel lists are not reset here.
		 masterGroupArePresent = false;
	}
	
	
	
	/**
	 * Get accessmode (READ-ONLY, READ-WRITE, WRITE-ONLY) depending on
	 * channel and flags.
	 * 
	 * @param channel
	 * @param modeFromXML
	 * @param indexElement
	 * @return
	 */
	public static String getAccessMode(String channel, String modeFromXML, Element indexElement){
		// A channel not registered for the new flags always gets READ-WRITE, whatever modeFromXML
		// says. The literals returned equal the DPAD_TALRAREN_RELATION_ACCESSMODE_* texts.
		String ret = "READ-WRITE";
		
		// search registered channel for new management
		if(Index.hasNewAccessModeFlagsByChannel(channel, Index.indexHasMain(indexElement)) == true)
		{
			// modeFromXML must not be null when the channel is registered, because indexOf is
			// called on it. For example, "rt" and "t" give READ-ONLY, "tw" gives WRITE-ONLY, and
			// "rwt" gives READ-WRITE.
			if(modeFromXML.indexOf(Utility.DPAD_TALRAREN_DPT_NEWMODE_WRITE_FLAG) == -1) // no write
				ret = "READ-ONLY";
			else if(modeFromXML.indexOf(Utility.DPAD_TALRAREN_DPT_NEWMODE_READ_FLAG) == -1) // no read
				ret = "WRITE-ONLY";
			else // mode is read-write
				ret = "READ-WRITE";
		}
		
		// The result is always one of three texts, READ-WRITE, READ-ONLY or WRITE-ONLY.
		return ret;
	}
	
	/**
	 * Update HashMap (optional-label, optional-value) pair transforming them
	 * into optional string.
	 * 
	 * @param options
	 * @return
	 */
	public static String getOptionalpStringFromOptionsDictionary(HashMap<String, String> options){
		// A null or empty map gives the empty string.
		String ret = "";
		if(options != null && options.size() > 0){
			// HashMap iteration order is not insertion order, so the pairs can come out in any
			// order.
			for (Map.Entry<String, String> entry : options.entrySet())  {
			    // For example, entries a:1 and b:2 build "a=1|b=2|" before the trim below. A key
			    // or value containing | or = does not split back into the same pair.
			    ret += (entry.getKey()+"="+entry.getValue()+"|");
			}
			
			// Only the one trailing separator is removed, giving "a=1|b=2".
			if(ret.endsWith("|") == true) //it ends with separator. ret must be shorten
				ret = ret.substring(0, (ret.length()-1));
		}
		
		return ret;
	}
	
	
	/**
	 * Update HashMap (optional-label, optional-value) pair using optionalp string
	 * 
	 * @param optionalp
	 * @return
	 */
	public static HashMap<String, String> getOptionsDictionaryFromOptionalpString(String optionalp){
		// The method always returns a map, which is empty for null or empty input.
		HashMap<String, String> ret = new HashMap<String,String>();
		String[] optionList = null;
		String[] option = null;
		int i = 0;
		
		if(optionalp != null && optionalp.length() > 0){
			// The bar is escaped for the regex. Trailing empty pieces are dropped, so "a=1|" gives
			// the single piece "a=1".
			optionList = optionalp.split("\\|");
			
			for(i = 0;i < optionList.length;i++){
				//array may contain only one nested string split by character after '=' a condition
				option = optionList[i].split("=");
				// For example, "a=1=2" splits into three parts and stores a:1, dropping the part
				// after the second =. A repeated label keeps the last value.
				if(option.length > 1){ // we have label=value
					ret.put(option[0], option[1]);
				}else if (option.length > 0){	// we have label without value
					// "a" stores a with an empty value. An empty piece from "a||b" stores the
					// empty label "".
					ret.put(option[0], "");
				}else{
					// A piece of just "=" splits into an empty array, since trailing empties are
					// removed, so it reaches this branch and is skipped with a log line.
					gLib.log("Error splitting optionalp string <"+optionList[i]+">! This value will not be handled and it will not be copied on import result database!!");
				}
			}
		
			// This early return gives the same map as the final return.
			return ret;
		}
		
		return ret;
	}
	

	/**
	 * Add object relation in function of object type. This function is useful to
	 * use easy function: when System requires add one object into groupaddress support table we have also
	 * to insert it into catalogue relations and support table. With this function we do it using only data
	 * relative to object itself, groupaddress and index itself.
	 * 
	 * @param objectObject
	 * 			object that will be linked to groupaddress
	 * @param groupaddressObject
	 * 			groupaddress in relation with object
	 * @param indexObject
	 * 			related index
	 * @param dptLen
	 * 			datapointtype len
	 * @param shiftInPayload
	 * 			used to identify position in groupaddress payload. NOT REQUIRED IN MY HOME RELATIONS
	 * @param bitsInPayload
	 * 			used to identify bits in groupaddress payload. NOT REQUIRED IN MY HOME RELATIONS
	 * 
	 * @return
	 * 			true: if insert succeeded and it is executed within this function. False otherwise.
	 * 			Returned value is not a trigger of error condition, because this function does not insert
	 * 			object with Rest function, but with embedded ones. 
	 */
	public static boolean addObjectIntoGroupaddresses(Object objectObject, GroupAddress groupaddressObject , Index indexObject, Integer dptLen, Integer shiftInPayload, Integer bitsInPayload, DbManagerSqlite dbManager){
		boolean ret = false;
		String accessMode = null; // compound string used to insert accessmode inside support table
		String query = null; // query for insert operation on support table
		
		// If any of the three objects is null, the method returns false and writes nothing.
		if(objectObject != null && groupaddressObject!= null && indexObject != null){ // ERROR CHECK
			/**
			 *  accessMode initialization depends on groupaddress readFlags and writeFlags.
			 *   If groupaddressObject isReadable and isWritable are both set, then READ-WRITE string must be
			 *   inserted into accessMode; if only isReadable is set READ-ONLY must be inserted,
			 *   if only isWritable is set WRITE-ONLY.
			 */
			if(groupaddressObject.isReadable == 1 && groupaddressObject.isWritable == 1){ // read-write mode
				// Both flags are compared with 1, so any other value counts as unset.
				accessMode = Utility.DPAD_TALRAREN_RELATION_ACCESSMODE_READWRITE; // read-write string is inserted
			}else if(groupaddressObject.isReadable == 1){ // read-only mode
				accessMode = Utility.DPAD_TALRAREN_RELATION_ACCESSMODE_READONLY;
			}else if(groupaddressObject.isWritable == 1){ //write-only mode
				// If neither flag is 1, accessMode stays null, and string concatenation writes the
				// text null into ACCESS_MODE.
				accessMode = Utility.DPAD_TALRAREN_RELATION_ACCESSMODE_WRITEONLY;
			}
			
			// Every value is quoted as text, numbers included. The address, DPT and description
			// have single quotes doubled. A null Integer argument is written as the text null.
			query = "INSERT INTO "+Utility.DPAD_TALRAREN_SUPPORT_TABLE_BY_GROUPADDRESS +" (OBJECT_ID, GROUPADDRESS_ID, GROUPADDRESS, DPT, DPT_FIELD, DPT_LEN, SHIFT_IN_PAYLOAD, BITS_IN_PAYLOAD, ACCESS_MODE, INDEX_ID, GROUPOBJECT_ID, DEVICEADDRESS) VALUES "+
					" ('"+ objectObject.getObjectID() + //OBJECT_ID
					"', '"+ groupaddressObject.getObjectID() + //GROUPADDRESS_ID
					"', '"+ String.valueOf(groupaddressObject.address).replace("'", "''") + //GROUPADDRESS
					"', '"+ String.valueOf(groupaddressObject.dpt).replace("'", "''") +	// DPT
					"', '"+ String.valueOf(objectObject.description).replace("'", "''") + // DPT_FIELD
					"', '"+ dptLen + //DPT_LEN
					"', '"+ shiftInPayload + //SHIFT_IN_PAYLOAD
					"', '"+ bitsInPayload + // BITS_IN_PAYLOAD
					"', '"+ accessMode + // ACCESS_MODE
					"', '"+ indexObject.getObjectID() + //INDEX_ID
					"', '1" + //GROUPOBJECT_ID: fake groupobject, object insert has no groupobject values to store
					"', '0');"; //DEVICEADDRESS: fake deviceaddress, object insert has no deviceaddress values to store
			
			// execute comand: if no exception occurs we can return true
			try {
				// The full query is logged before it runs, so the log shows the exact row
				// attempted.
				gLib.log("Utility->addObjectIntoGroupaddresses: insert in support table "+Utility.DPAD_TALRAREN_SUPPORT_TABLE_BY_GROUPADDRESS+": "+query);
				dbManager.query(query);
				// true is returned only after the insert returns without throwing.
				ret = true;
			} catch (SQLException e) {
				// On failure the method logs the object ID and returns false. The caller is not
				// given the exception.
				gLib.log("Utility->addObjectIntoGroupaddresses: ERROR insert object "+objectObject.getObjectID()+" in support table "+Utility.DPAD_TALRAREN_SUPPORT_TABLE_BY_GROUPADDRESS);
				gLib.log(e);
				ret = false;
			}
		}
		return ret;	
	}
	
	/**
	 * Add scene index rlation. This relation (IR-SCENE) will be present only
	 * for indexes present in object only with communication groupaddresses. We must store relation between
	 * this index and some scenes.
	 * 
	 * @param groupaddress
	 * 			groupaddress to search inside scene objects (MSP)
	 * @param indexObject
	 * 			related index
	 * @param dbManager
	 * 			database manager object
	 * 
	 * @return
	 * 			always false. Returned value is not a trigger of error condition.
	 */
	public static boolean addSceneIndexRelation(String groupaddress, Index indexObject, DbManagerSqlite dbManager){
		// ret is never set to true, so every path returns false.
		boolean ret = false;
		String query = null; // query for insert operation on support table
		ResultSet sceneResults = null;
		ResultSet result = null;
		
		// indexObject must not be null, because getObjectID is called on it here, before any query
		// runs.
		gLib.log("Utility->addSceneIndexRelation: groupaddress "+groupaddress+" - index "+indexObject.getObjectID());
		
		// search scenes owning groupaddress objects with the given address
		query = "SELECT DISTINCT(I.ID) AS SCENE_ID FROM DPADD_OBJECT"+
				" AS I JOIN DPADD_OBJECT AS G ON G.MIN_VALUE=I.ID" +
				" WHERE I.VALUES_TYPE='"+Utility.DPAD_TALRAREN_CHANNEL_SCENE+"' AND G.MSP='"+String.valueOf(groupaddress).replace("'", "''")+"' AND G.TYPE='"+Utility.DPAD_TALRAREN_BYME_TYPE_FBGA+"'";
		// The join reads G.MIN_VALUE as the scene's ID and G.MSP as the group address, so each
		// matching scene is listed once.
		gLib.log("Utility->addSceneIndexRelation: query 1 "+query);
		// we are requested to create an INSERT operation each iteration of results (more than one if more scene)
		try {
			// For each scene found, the loop adds at most one scene and index row.
			sceneResults = dbManager.query(query);
			while(sceneResults.next()){
				// The count check keeps scene and index pairs unique. For example, if scene 7 and
				// index 12 already have a row, COUNT is 1 and no insert follows.
				query = "SELECT COUNT(*) AS COUNT FROM "+Utility.DPAD_TALRAREN_SCENE_INDEX_RELATION_TABLE+" WHERE SCENE_ID='"+sceneResults.getLong("SCENE_ID")+"' AND INDEX_ID='"+indexObject.getObjectID()+"'";
				gLib.log("Utility->addSceneIndexRelation: query 2 "+query);
				result = dbManager.query(query); 
				if(result != null){
					// A COUNT of 0 or less leads to the insert.
					if(result.getInt("COUNT") <= 0){
						query = "INSERT INTO "+Utility.DPAD_TALRAREN_SCENE_INDEX_RELATION_TABLE+" (SCENE_ID,INDEX_ID) VALUES ('"+sceneResults.getLong("SCENE_ID")+"', '"+indexObject.getObjectID()+"')";
						gLib.log("Utility->addSceneIndexRelation: query 3"+query);
						dbManager.query(query);
					}
					// The count statement is closed on each pass, so only the scene query stays
					// open across the loop.
					try{
						result.getStatement().close();
						result.close();
					}catch(SQLException e){
						gLib.log("Utility->addSceneIndexRelation: ERROR closing resultset");
						gLib.log(e);
						e.printStackTrace();
					}
				}
			}
		} catch (SQLException e) {
			// query holds the last text assigned, so the logged query is whichever one was built
			// last before the failure.
			gLib.log("Utility->addSceneIndexRelation: ERROR searching scene index with query <"+query+">");
			gLib.log(e);
			ret = false;
		}finally {
			// The finally block closes the scene statement whether or not the loop threw.
			if(sceneResults != null){
				try{
					sceneResults.getStatement().close();
					sceneResults.close();
				}catch(SQLException e){
					gLib.log("Utility->addSceneIndexRelation: ERROR closing resultset");
					gLib.log(e);
					e.printStackTrace();
				}
			}
		}
		// The value is false on success and on error alike, so callers cannot tell from it whether
		// rows were written.
		return ret;	
	}
}
