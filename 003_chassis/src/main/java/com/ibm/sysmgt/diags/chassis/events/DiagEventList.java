package com.ibm.sysmgt.diags.chassis.events;

import com.tivoli.twg.libs.ServiceNode;

import java.util.ResourceBundle;

/**
 * This class contains a static list of diagnostic events that will be
 * published to the SysEvent Engine.  This class simply sets the published
 * event list parameters to be published to the SysEvent Engine.
 */

public class DiagEventList implements DiagEventConstants {

    // User LED Event Details
    private static DiagEventDetail ledNameDetail =
    new DiagEventDetail(DETAIL_LED_NAME, DETAIL_LED_NAME,
                        9);

    private static DiagEventDetail ledLocationDetail =
    new DiagEventDetail(DETAIL_LED_LOCATION, DETAIL_LED_LOCATION,
                        9);

    private static DiagEventDetail ledStatusDetail =
    new DiagEventDetail(DETAIL_LED_STATUS, DETAIL_LED_STATUS,
                        9);

    private static DiagEventDetail ledActionDetail =
    new DiagEventDetail(DETAIL_LED_ACTIONS, DETAIL_LED_ACTIONS,
                        9);

    private static DiagEventDetail separationChar =
    new DiagEventDetail(DETAIL_SEP_CHAR, DETAIL_SEP_CHAR,
                        9);

    private static DiagEventDetail lpexception =
    new DiagEventDetail(DETAIL_LP_EXCEPTION, DETAIL_LP_EXCEPTION,
                        9);

    private static DiagEventDetail componentDetail =
      new DiagEventDetail(DETAIL_COMPONENT, DETAIL_COMPONENT, 9);
    
    private static DiagEventDetail [] lpEventDetails =
    {ledNameDetail, ledLocationDetail, ledStatusDetail, ledActionDetail, lpexception, componentDetail};

    // User LightPath event
    private static DiagEventPublishParameters lpActionEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_LIGHTPATH_ACT, 
                                            REPLACEMENT_LIGHTPATH_ACT, 
                                            lpEventDetails); 
    
    private static DiagEventPublishParameters lpResultEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_LIGHTPATH_RESULT, 
                                            REPLACEMENT_LIGHTPATH_RESULT,
                                            lpEventDetails); 
     

    // User SelfTest Event Details
    private static DiagEventDetail selftestComponentDetail =
    new DiagEventDetail(DETAIL_SELFTEST_COMPONENT, DETAIL_SELFTEST_COMPONENT,
                        9);

    private static DiagEventDetail selftestResultDetail =
    new DiagEventDetail(DETAIL_SELFTEST_RESULT, DETAIL_SELFTEST_RESULT,
                        9);

    private static DiagEventDetail selftestActionDetail =
    new DiagEventDetail(DETAIL_SELFTEST_ACTIONS, DETAIL_SELFTEST_ACTIONS,
                        9);

    private static DiagEventDetail [] selftestEventDetails =
    {selftestComponentDetail, selftestResultDetail, selftestActionDetail};

    // User SelfTest event
    private static DiagEventPublishParameters selftestActionEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_SELFTEST_ACT, 
                                            REPLACEMENT_SELFTEST_ACT, 
                                            selftestEventDetails); 
    
    private static DiagEventPublishParameters selftestResultEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_SELFTEST_RESULT, 
                                            REPLACEMENT_SELFTEST_RESULT,
                                            selftestEventDetails);   
    
    // User I2CTest Event Details
    private static DiagEventDetail i2ctestComponentDetail =
    new DiagEventDetail(DETAIL_I2CTEST_COMPONENT, DETAIL_I2CTEST_COMPONENT,
                        9);

    private static DiagEventDetail i2ctestResultDetail =
    new DiagEventDetail(DETAIL_I2CTEST_RESULT, DETAIL_I2CTEST_RESULT,
                        9);

    private static DiagEventDetail i2ctestActionDetail =
    new DiagEventDetail(DETAIL_I2CTEST_ACTIONS, DETAIL_I2CTEST_ACTIONS,
                        9);

    private static DiagEventDetail [] i2ctestEventDetails =
    {i2ctestComponentDetail, i2ctestResultDetail, i2ctestActionDetail};

    // User I2CTest event
    private static DiagEventPublishParameters i2ctestActionEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_I2CTEST_ACT, 
                                            REPLACEMENT_I2CTEST_ACT, 
                                            i2ctestEventDetails); 
    
    private static DiagEventPublishParameters i2ctestResultEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_I2CTEST_RESULT, 
                                            REPLACEMENT_I2CTEST_RESULT,
                                            i2ctestEventDetails);


    // User SystemLog Event Details
    private static DiagEventDetail systemlogComponentDetail =
    new DiagEventDetail(DETAIL_SYSTEMLOG_COMPONENT, DETAIL_SYSTEMLOG_COMPONENT,
                        9);

    private static DiagEventDetail systemlogDatetimeDetail =
    new DiagEventDetail(DETAIL_SYSTEMLOG_DATETIME, DETAIL_SYSTEMLOG_DATETIME,
                        9);


    private static DiagEventDetail systemlogEntryDetail =
    new DiagEventDetail(DETAIL_SYSTEMLOG_ENTRY, DETAIL_SYSTEMLOG_ENTRY,
                        9);

    private static DiagEventDetail systemlogDataDetail =
    new DiagEventDetail(DETAIL_SYSTEMLOG_DATA, DETAIL_SYSTEMLOG_DATA,
                        9);

    private static DiagEventDetail [] systemlogEventDetails =
    {systemlogComponentDetail, systemlogDatetimeDetail,
     systemlogEntryDetail, systemlogDataDetail};

    // User SystemLog event
    private static DiagEventPublishParameters systemlogActionEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_SYSTEMLOG_ACT, 
                                            REPLACEMENT_SYSTEMLOG_ACT, 
                                            systemlogEventDetails); 
    
    private static DiagEventPublishParameters systemlogResultEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_SYSTEMLOG_RESULT, 
                                            REPLACEMENT_SYSTEMLOG_RESULT,
                                            systemlogEventDetails);

// *****************************************
// Diagnostic Event Details
// *****************************************
    private static DiagEventDetail diagnosticFailDetail =
      new DiagEventDetail(DETAIL_FAILED, DETAIL_FAILED,
                          9);
    private static DiagEventDetail diagnosticPassDetail =
      new DiagEventDetail(DETAIL_PASSED, DETAIL_PASSED,
                          9);
    private static DiagEventDetail diagnosticUnknownDetail =
      new DiagEventDetail(DETAIL_UNKNOWN, DETAIL_UNKNOWN,
                          9);

    private static DiagEventDetail [] diagTaskStatusDetails =
      {diagnosticFailDetail, diagnosticPassDetail, diagnosticUnknownDetail};

// *****************************************
// Diagnostic Service Event Parameters
// *****************************************
    // Diagnostic Task - I2CTest Status Event
    private static DiagEventPublishParameters i2cTestStatusEventParams =
            new DiagEventPublishParameters(EVENT_TYPE_I2CTEST_RESULT, 
                             REPLACEMENT_I2CTEST_RESULT,
                             diagTaskStatusDetails);

    // Diagnostic Task - LightPath Status Event
    private static DiagEventPublishParameters lpTestStatusEventParams =
      new DiagEventPublishParameters(EVENT_TYPE_LIGHTPATH_RESULT,
                           REPLACEMENT_LIGHTPATH_RESULT,
                                     diagTaskStatusDetails);

    // Diagnostic Task - SelfTest Status Event
    private static DiagEventPublishParameters selfTestStatusEventParams =
      new DiagEventPublishParameters(EVENT_TYPE_SELFTEST_RESULT,
                             REPLACEMENT_SELFTEST_RESULT,
                                     diagTaskStatusDetails);


    // Diagnostic Task - Systemlog Status Event
    private static DiagEventPublishParameters systemlogStatusEventParams =
      new DiagEventPublishParameters(EVENT_TYPE_SYSTEMLOG_RESULT,
                             REPLACEMENT_SYSTEMLOG_RESULT,
                                     diagTaskStatusDetails);

// *****************************************
// Master Diagnostic List
// *****************************************
    public static DiagEventPublishParameters [] diagEventList =
            {i2cTestStatusEventParams, lpTestStatusEventParams,
             selfTestStatusEventParams, systemlogStatusEventParams};

    /**
     * This function publishes all diagnostic event information to
     * the SysEvent Engine.  Since there can be several diagnostic
     * event types and several event detail types for each event,
     * this function loops through each event type and event
     * detail and retrieves the number of items and their
     * corresponding labels as well as names and registers all
     * diagnostic information with the SysEvent Engine.
     * <p>
     *
     * @param myNode  The DiagServer node.
     */
    public static void publishDiagEvents(ServiceNode myNode) {

        try {

            String eventType;
            System.out.println("Publishing diagnostic events.....");

            // Get the ServiceNode's event type associated with the DiagServer.
            ResourceBundle rb =
            ResourceBundle.getBundle(RESOURCE_BUNDLE);

            eventType = rb.getString(STR_EVENT_TYPE);

            // Publish event types that exist on the DiagServer.
            DiagEventPublisher.publishEventTypes(
                diagEventList, eventType, RESOURCE_BUNDLE, myNode);

            // Publish the event details for each event type.
            DiagEventPublisher.publishEventDetails(
                diagEventList, eventType, RESOURCE_BUNDLE, myNode);

            System.out.println("Publishing events completed...");

        }
        catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
}
