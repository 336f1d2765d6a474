package com.ibm.sysmgt.diags.chassis.events;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.tivoli.twg.alertmgr.TWGPartialEvent;
import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGObject;

import java.io.IOException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * DiagEventFileWriter writes Diagnostics ModuleTask Events to a
 * permanent log file.
 */

public class DiagEventFileWriter
implements DiagEventConstants,
           DiagnosticTaskConstants {

    /**
     * The file store that will receive the event.
     */
    private static Store storage;

    /**
     * Constructor.
     * <p>
     */
    public DiagEventFileWriter() {
        storage = new Store();

    }

    /**
     * writeEventToLog writes the input event to the log file via
     * the data store.
     * <p>
     *
     * @param event The input DiagEvent to be written to the log file.
     *
     * @return true if the event was written, false otherwise.
     */
    public boolean writeEventToLog (DiagEvent event) {
        boolean ok = true;

        try {

            // get the Resource Bundle to derive the messages in the events
            ResourceBundle resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, Locale.getDefault());

            // buffer holds the log entry for this event
            StringBuffer buffer = new StringBuffer();

            // Get the event parameters as well as the details
            buffer.append(getEventParameters(event, resourceBundle));
            buffer.append(getEventDetails(event, resourceBundle));

            // write out the event data to a file.
            storage.updateDataStore(buffer.toString(), buffer.hashCode());

            // close the file....
            storage.closeStore();

        }
        catch (Exception e) {
            e.printStackTrace(System.out);
            ok = false;
        }

        return (ok);
    }

    /**
     * gets all the event details associated with this event.
     * <p>
     *
     * @param event  The diagnostic event.
     *
     * @param resourceBundle  The NLS messages for this event.
     *
     */
    protected String getEventDetails(DiagEvent event, ResourceBundle resourceBundle)
    throws MissingResourceException
    {
        StringBuffer detailBuffer = new StringBuffer();
        DetailIDPair [] idDetailList = event.getDetailIDPairs();
        String key, detail, value;

        // loop through the idDetailPairs array and grab the data for
        // each event detail.
        for (int i = 0; i < idDetailList.length; i++) {

            // key = ID of event detail
            key = idDetailList[i].getDetailID();

            // detail = label of event detail.
            detail = (DETAIL_SEP_CHAR.equals(key)) ? " " : resourceBundle.getString(key);

            // value = data element of event detail.
            value = idDetailList[i].getDetailData();

            detailBuffer.append(detail + "*" + value + "*");

        }


        return detailBuffer.toString();
    }


    /**
     * gets all the event parameters associated with this event.
     * <p>
     *
     * @param event  The diagnostic event.
     *
     * @param resourceBundle  The NLS messages for this event.
     *
     */
    protected String getEventParameters(DiagEvent event, ResourceBundle resourceBundle)
    throws MissingResourceException
    {
        StringBuffer buffer = new StringBuffer();

        TWGManagedObject me =
        (TWGManagedObject)TWGObject.FindObject(event.getMoid());

        // Event Label
        String text = event.getEventLabel();

        // default type
        String typeAttributes = resourceBundle.getString(STR_EVENT_TYPE);

        // Event Type Attributes
        String [] qualifiers = event.getEventQualifiers();

        for (int i = 0; i < qualifiers.length; i++) {
            typeAttributes += "." + qualifiers[i];
        }

        // Date
        java.util.Date date = new java.util.Date();
        java.text.DateFormat dateFormat = java.text.DateFormat.getInstance();
        dateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        String dateText = dateFormat.format(date);

        // Time
        dateFormat = java.text.DateFormat.getInstance();
        dateFormat = java.text.DateFormat.getTimeInstance(java.text.DateFormat.LONG);
        String timeText = dateFormat.format(date);

        // Buffer parameters corresponding to one event followed by 
        // the events details
        buffer.append(dateText + "*");
        buffer.append(timeText + "*");
        buffer.append(typeAttributes + "*");
        buffer.append(text + "*");
        buffer.append(me.getName() + "*");

        buffer.append(TWGPartialEvent.toStringSeverity(event.getEventSeverity()) + "*");
        buffer.append(TWGPartialEvent.toStringCategory(event.getEventCategory())  + "*");


        return buffer.toString();

    }


/**
 * Closes and releases the data store.
 */

    protected void finalize() throws IOException {
        try {
            if (storage != null) {
                storage.closeStore();
                storage = null;
            }

        } catch (Exception ex) {
        storage = null;
        }
    }
}
