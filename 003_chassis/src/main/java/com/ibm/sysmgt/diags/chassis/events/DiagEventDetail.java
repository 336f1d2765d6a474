package com.ibm.sysmgt.diags.chassis.events;

/**
 * This class is used to contain the data for a event detail.  It contains
 * the ID for that event detail and the data label. It also contains an
 * integer equivalent for the datatype of the data contained in the detail.
 */

public class DiagEventDetail {

    /**
     * The event detail ID.
     */
    private String id;

    /**
     * The event detail data label.
     */
    private String label;

    /**
     * The event detail data type.
     */
    private int dataType;

    /**
     * Constructor.
     * <p>
     *
     * @param id      The id for this event detail.
     *
     * @param label   The label for this event detail.
     *
     * @param dType   The datatype designator for this event detail.
     */
    public DiagEventDetail(String id, String label, int dType) {
        this.id = id;
        this.label = label;
        dataType = dType;
    }

    /**
     * Gets the event detail identifier.
     * <p>
     *
     * @return   The data ID.
     */
    public String getID() {
        return id;
    }

    /**
     * Gets the event detail data label.
     * <p>
     *
     * @return   The data label for this event detail.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Gets the datatype equivalent.
     * <p>
     *
     * @return   The datatype equivalent.
     */
    public int getDataType() {
        return dataType;
    }
}
