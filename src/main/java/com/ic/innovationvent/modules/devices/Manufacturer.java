/*
 * Integer and string constants: manufacturer ids with their display names, a white-label id and
 * name, and a separate set of device type ids.
 */
package com.ic.innovationvent.modules.devices;

public class Manufacturer {
    public static final int INNOVATION_VENT_ID = 1;
    public static final int VESTIMA_ID = 2;
    public static final int AIRONN_ID = 3;
    public static final int SYSTEM_AIR_ID = 4;
    public static final int VENTURE_INDUSTRIES_ID = 12;

    /**
     * Device type ids run from 1 to 7 and are numbered apart from the manufacturer ids, so the
     * same values appear in both groups.
     */
    public static final int REGULATOR_EC_DEVICE = 1;
    public static final int REGULATOR_AC_DEVICE = 2;
    public static final int REGULATOR_4EC_DEVICE = 3;
    public static final int VPR_EC_DEVICE = 4;
    public static final int REGULATOR_3_DEVICE = 5;
    public static final int MOTOR_DETECT_DEVICE = 6;
    public static final int REMOTE_MODULE_DEVICE = 7;

    /**
     * Paired with WHITE_LABEL_NAME below.
     */
    public static final int WHITE_LABEL_ID = 255;
    public static final String INNOVATION_VENT_NAME = "Brightflow";
    public static final String VESTIMA_NAME = "Coldpeak";
    public static final String AIRONN_NAME = "Deltabreeze";
    public static final String SYSTEM_AIR_NAME = "Eastgale";
    public static final String VENTURE_INDUSTRIES_NAME = "Fernwind Works";

    public static final String WHITE_LABEL_NAME = "Company name"; // 255
}
