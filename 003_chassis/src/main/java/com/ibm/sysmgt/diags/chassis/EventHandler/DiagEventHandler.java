package com.ibm.sysmgt.diags.chassis.EventHandler;

import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.tivoli.twg.alertmgr.TWGActionEndInfo;
import com.tivoli.twg.alertmgr.TWGActionInfo;
import com.tivoli.twg.alertmgr.TWGActionLogManager;
import com.tivoli.twg.alertmgr.TWGActionParm;
import com.tivoli.twg.alertmgr.TWGActionParmDropDown;
import com.tivoli.twg.alertmgr.TWGActionParmListBox;
import com.tivoli.twg.alertmgr.TWGActionParmLongSpinner;
import com.tivoli.twg.alertmgr.TWGActionParmTextArea;
import com.tivoli.twg.alertmgr.TWGActionParmTextBox;
import com.tivoli.twg.alertmgr.TWGBaseEvent;
import com.tivoli.twg.alertmgr.TWGEvent;
import com.tivoli.twg.alertmgr.TWGEventDetail;
import com.tivoli.twg.alertmgr.TWGEventHandler;
import com.tivoli.twg.alertmgr.TWGMessage;
import com.tivoli.twg.log.TWGRas;

import java.io.IOException;
import java.util.ListIterator;
import java.util.Locale;
import java.util.ResourceBundle;

public class DiagEventHandler implements TWGEventHandler, DiagEventConstants {

  private static EContainer theContainer;
  private final String MSGBUNDLE =
     "com.ibm.sysmgt.diags.chassis.EventHandler.DiagEventHandlerBundle";

  private final String EVENT_TEXT = "&Date &time \n" +
                                    " [Event Type= &type] \n" +
                                    " [Event Text = &text] \n" +
                                    " [System = &system] \n" +
                                    " [Event Severity = &severity] \n" +
                                    " [Group Name=&group] \n" +
                                    " [Sender Name=&sender]\n";

  private final int FILE_NAME_ID = 0;
  private final int EVENT_DATA_FORMAT_ID = 1;
  private final int MAX_FILE_SIZE_ID = 2;
  private final int ACTION_ID = 3;

  public static final int APPEND = 0;
  public static final int RESET = 1;

  /**
   * Class constructor.  Creates the container that holds the
   * log file stores
   */
  public DiagEventHandler() {
    theContainer = new EContainer();
   } // DiagEventHandler

  /**
   * Receives a TWGActionInfo object to customize and
   * populate for panagent.  This code creates and adds
   * TWGActionParm objects to the TWGActionInfo object.
   *
   * @param info a TWGActionInfo Object
   */

  public boolean GetInfo (TWGActionInfo info) {
    String[] actionOptions = { "RESET_FILE","APPEND_EVENT_RECORDS" };
    int[] actionOptionsID = { 1,2 };

    //set info's title
    info.setTitle("TITLE", MSGBUNDLE);

    //Add parms to info
    info.addParm(new TWGActionParmTextBox(FILE_NAME_ID, "FILENAME",
				MSGBUNDLE, null, null, "Diagnostic Events.log")
			);

    info.addParm(new TWGActionParmTextArea(EVENT_DATA_FORMAT_ID, "EVENT_DATA_FORMAT",
			MSGBUNDLE, null, null, EVENT_TEXT)
			);

   info.addParm(new TWGActionParmLongSpinner(MAX_FILE_SIZE_ID, "MAX_FILE_SIZE",
			MSGBUNDLE, null, null, 50L, 300L, 50L, 150L)
			);

    info.addParm( new TWGActionParmDropDown(ACTION_ID, "ACTION",
            MSGBUNDLE, null, null, actionOptions, null, 1 )
            );

    info.setPersistent();

    //Log this action at an extended level (all events)
    info.setExtendedLogging();

    return true;
  }

  /**
   * Receives a TWGEvent Object to read.  This method should do whatever
   * work the action is designed to do with the event
   *
   * @param event a TWGEvent Object
   * @param info a TWGActionInfo Object based on the object created in
   * TWGActionInfo
   */

  public boolean ProcessEvent(TWGEvent event, TWGActionInfo info){

	  boolean retValue = true;
	  try{
		  ResourceBundle bundle = ResourceBundle.getBundle("com.ibm.sysmgt.diags.chassis.NLS_Diagnostics",Locale.getDefault());

		  String familyname =bundle.getString("xSeries_System");

		  if(!(event.getLocalizedTypeFamily().equals(familyname)))
			  return false;

		  //Retrieves the the file name
		  String filename = ((TWGActionParmTextBox)info.getParm(FILE_NAME_ID)).getValue();

		  //Retrieves the EVENT_DATA_FORMAT
		  String TextToPrint =
		  ((TWGActionParmTextArea)info.getParm(EVENT_DATA_FORMAT_ID)).getValue();

		  //Expands the varibales in TextToPrint
		  TextToPrint = event.expandString(TextToPrint);
		  StringBuffer SB = new StringBuffer(TextToPrint);

		  // obtaining the localized  message
		  ListIterator DetailIterator = ((TWGBaseEvent)event).getDetails().listIterator();

		  while(DetailIterator.hasNext()){
			  TWGEventDetail thisDetail = (TWGEventDetail)DetailIterator.next();
			  String eventDetailName     = bundle.getString(thisDetail.getId());
			  String eventDetailContents = (String)thisDetail.getData();

		      SB.append("\n "+ eventDetailName +": " + eventDetailContents);
		  }
		  SB.append("\n");

		  long maxFileSize =
		      ((TWGActionParmLongSpinner)info.getParm(MAX_FILE_SIZE_ID)).getValue();

		  TWGActionParmListBox actionSelection = (TWGActionParmDropDown)info.getParm(ACTION_ID);

		  int Action = APPEND;
		  String ActionText = actionSelection.getItem(actionSelection.getSelected());

		  if(ActionText.equals("RESET_FILE"))
			  Action = RESET;

		  if(ActionText.equals("APPEND"))
			  Action = APPEND;

		  Store EnterStore = theContainer.AddStore(filename, maxFileSize, Action);
		  EnterStore.Print();

		  //Write the string into the file
		  TWGRas.entryExit(2147483648L,"LogEntry::" + SB);
		  EnterStore.write(SB.toString());

		  long logKey = info.getLogKey();
		  TWGActionLogManager.actionComplete(
		  new TWGActionEndInfo(logKey, -1L));
		  EnterStore.Close();
		}
		catch(Exception e)
	    {
			e.printStackTrace(System.out);
		}
	    return retValue;
   }

  /**
   * Receives a TWGActionParm object to validate.  Returns a TWGMessage describing
   * 	the error, or null.
   * 
   */
  public TWGMessage ValidateParm(TWGActionParm parm) {
  	
   	TWGRas.entryExit(2147483648L,"DiagEventHandler::ValidateParm() Entered ");

	switch (parm.getIndex()) {
		case (FILE_NAME_ID): {
           String value = ((TWGActionParmTextBox)parm).getValue();
           if (value != null && value.equals("")) {
               return (new TWGMessage("INVALID_FILENAME", MSGBUNDLE));
		   }
		   break;
		   }

        case (EVENT_DATA_FORMAT_ID): {
           String value = ((TWGActionParmTextArea)parm).getValue();
           if (value != null && value.equals("")) {
               return (new TWGMessage("INVALID_EVENT_DATAFORMAT", MSGBUNDLE));
		   }
		   break;
		   }

		case (MAX_FILE_SIZE_ID):
		   long value = ((TWGActionParmLongSpinner)parm).getValue();
		   if (value == 0) {
               return (new TWGMessage("VALUE_CANNOT_BE_ZERO", MSGBUNDLE));
		   }
		   break;


        case ACTION_ID: {
		   TWGActionParmListBox actionSelection = (TWGActionParmDropDown)parm;
		   actionSelection.getItem(actionSelection.getSelected());
		   break;
		 }
	}
	return null;
}

public boolean Init() {
	return true;
}


public boolean Term() {
	theContainer = null; //allows Java GC to clean up container (and thus clean up stores)
	return true;
}

protected void finalize() throws IOException {
	// an ugly way to try to force the Java Garbage Collector to go ahead and
	// clean up all the Store file sub-objects
	theContainer = null;
}

}

//End Class
