package com.ibm.sysmgt.diags.chassis.EventHandler;

import java.util.ListResourceBundle;

public class DiagEventHandlerBundle extends ListResourceBundle{

  public Object[][] getContents() {
    return contents;
  }

  /**  Contains the key/value pairs for this locale.  The Strings in the
   *  first column of each row are the "keys" used to look up the value in
   *  the second column.
   */

  private static final Object[][] contents = {

  // Title of the action
  {"TITLE", "Write diagnostic event to text file"},
    
  {"FILENAME", "File name"},
  {"EVENT_DATA_FORMAT", "Diagnostic event data format"},
  {"RESET_FILE", "Reset the file after writing a single record"},
  {"APPEND_EVENT_RECORDS", "Append event records"},
  {"MAX_FILE_SIZE" , "Maximum size of the Diagnostic Event Log in KB"},
  {"ACTION", "Action"},

  // ValidateParm Translations
  {"INVALID_FILENAME", "Invalid file name"},
  {"INVALID_EVENT_DATAFORMAT", "Invalid event data format"},
  {"VALUE_CANNOT_BE_ZERO", "Invalid number of records to be stored"},
  {"SERV_NODE_CONN_FAIL", "Connection failed while sending event to {0}"}


  };
} // End class
