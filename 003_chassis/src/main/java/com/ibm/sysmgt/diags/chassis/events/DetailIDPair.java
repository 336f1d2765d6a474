package com.ibm.sysmgt.diags.chassis.events;

/**
 * This class contains the ID and data for a event detail from a diagnostic
 * event.
 */

public class DetailIDPair {

    /**
     * An event detail's ID number.
     */
    private String detailID;

    /**
     * The event detail's information.
     */
    private String detailData;

    /**
     * Constructor.
     * <p>
     *
     * @param id    The event detail ID.
     *
     * @param data  The event detail data.
     */
    public DetailIDPair (String id, String data) {
        detailID = id;
        detailData = data;
    }

    /**
     * Gets the event detail ID.
     * <p>
     *
     * @return   The detail ID.
     */
    public String getDetailID() {
        return detailID;
    }

    /**
     * Gets the event detail information.
     * <p>
     *
     * @return   The detail data.
     */
    public String getDetailData() {
        return detailData;
    }
}
