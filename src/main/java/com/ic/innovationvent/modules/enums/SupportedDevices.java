/*
 * Registry of supported device models. Each constant ties a manufacturer id (codeHi) and a
 * device-type id (codeLo), both taken from Manufacturer, to a frame version string and to the
 * class that handles that model. Several constants share one code pair and differ only in frame
 * version. For example, the three Venture Industries EC entries are at 1.0, 1.1 and 1.2, so the
 * pair alone does not pick a single entry. All fields are private, are set only at class load and
 * are read only through the getters.
 */
package com.ic.innovationvent.modules.enums;

import static com.ic.innovationvent.modules.devices.Manufacturer.AIRONN_ID;
import static com.ic.innovationvent.modules.devices.Manufacturer.INNOVATION_VENT_ID;
import static com.ic.innovationvent.modules.devices.Manufacturer.MOTOR_DETECT_DEVICE;
import static com.ic.innovationvent.modules.devices.Manufacturer.REGULATOR_4EC_DEVICE;
import static com.ic.innovationvent.modules.devices.Manufacturer.REGULATOR_AC_DEVICE;
import static com.ic.innovationvent.modules.devices.Manufacturer.REGULATOR_EC_DEVICE;
import static com.ic.innovationvent.modules.devices.Manufacturer.REMOTE_MODULE_DEVICE;
import static com.ic.innovationvent.modules.devices.Manufacturer.SYSTEM_AIR_ID;
import static com.ic.innovationvent.modules.devices.Manufacturer.VENTURE_INDUSTRIES_ID;
import static com.ic.innovationvent.modules.devices.Manufacturer.VESTIMA_ID;
import static com.ic.innovationvent.modules.devices.Manufacturer.VPR_EC_DEVICE;
import static com.ic.innovationvent.modules.devices.Manufacturer.WHITE_LABEL_ID;

import com.ic.innovationvent.modules.devices.AIRONN.AC.ACM_V1_1;
import com.ic.innovationvent.modules.devices.AIRONN.EC.ECM_V1_3;
import com.ic.innovationvent.modules.devices.INNOVATION_VENT.AC.AC1000_V1_0;
import com.ic.innovationvent.modules.devices.INNOVATION_VENT.EC.EC1000_V1_2;
import com.ic.innovationvent.modules.devices.INNOVATION_VENT.MD1000_V1_0;
import com.ic.innovationvent.modules.devices.INNOVATION_VENT.RM1000_V1_0;
import com.ic.innovationvent.modules.devices.SYSTEM_AIR.AC.SYS_RVC_V1_0;
import com.ic.innovationvent.modules.devices.SYSTEM_AIR.AC.SYS_RVC_V1_1;
import com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.AC.IX_AC_V1_0;
import com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC.CPR_4ECN_V1_0;
import com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC.CPR_ECN_V1_0;
import com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC.CPR_ECN_V1_1;
import com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC.CPR_VPR_V1_0;
import com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC.IX_EC_V1_2;
import com.ic.innovationvent.modules.devices.VESTIMA.AC.RS3_V1_0;
import com.ic.innovationvent.modules.devices.VESTIMA.EC.RS4_V1_2;
import com.ic.innovationvent.modules.devices.WHITE_LABEL.AC.REGULATOR_AC_V1_0;
import com.ic.innovationvent.modules.devices.WHITE_LABEL.EC.REGULATOR_EC_V1_2;

/**
 * Constant order is declaration order, so values() and ordinal() follow it. Inserting an entry in
 * the middle shifts the ordinal of every entry after it.
 */
public enum SupportedDevices {

    /**
     * Arguments run as manufacturer id, device-type id, frame version, then handler class. The
     * same device-type constant, such as REGULATOR_EC_DEVICE, is reused across manufacturers.
     */
    AIRONN_EC_V1_3(AIRONN_ID, REGULATOR_EC_DEVICE, "1.3", ECM_V1_3.class),
    AIRONN_AC_V1_1(AIRONN_ID, REGULATOR_AC_DEVICE, "1.1", ACM_V1_1.class),

    INNOVATION_VENT_EC_V1_2(INNOVATION_VENT_ID, REGULATOR_EC_DEVICE, "1.2", EC1000_V1_2.class),
    INNOVATION_VENT_AC_V1_0(INNOVATION_VENT_ID, REGULATOR_AC_DEVICE, "1.0", AC1000_V1_0.class),
    INNOVATION_VENT_MD_V1_0(INNOVATION_VENT_ID, MOTOR_DETECT_DEVICE, "1.0", MD1000_V1_0.class),
    INNOVATION_VENT_RM_V1_0(INNOVATION_VENT_ID, REMOTE_MODULE_DEVICE, "1.0", RM1000_V1_0.class),

    SYSTEM_AIR_AC_V1_0(SYSTEM_AIR_ID, REGULATOR_AC_DEVICE, "1.0", SYS_RVC_V1_0.class),
    SYSTEM_AIR_AC_V1_1(SYSTEM_AIR_ID, REGULATOR_AC_DEVICE, "1.1", SYS_RVC_V1_1.class),

    VENTURE_INDUSTRIES_AC_V1_0(VENTURE_INDUSTRIES_ID, REGULATOR_AC_DEVICE, "1.0", IX_AC_V1_0.class),
    VENTURE_INDUSTRIES_EC_V1_0(VENTURE_INDUSTRIES_ID, REGULATOR_EC_DEVICE, "1.0", CPR_ECN_V1_0.class),
    VENTURE_INDUSTRIES_EC_V1_1(VENTURE_INDUSTRIES_ID, REGULATOR_EC_DEVICE, "1.1", CPR_ECN_V1_1.class),
    VENTURE_INDUSTRIES_EC_V1_2(VENTURE_INDUSTRIES_ID, REGULATOR_EC_DEVICE, "1.2", IX_EC_V1_2.class),
    VENTURE_INDUSTRIES_4EC_V1_0(VENTURE_INDUSTRIES_ID, REGULATOR_4EC_DEVICE, "1.0", CPR_4ECN_V1_0.class),
    VENTURE_INDUSTRIES_VEC_1_0(VENTURE_INDUSTRIES_ID, VPR_EC_DEVICE, "1.0", CPR_VPR_V1_0.class),

    VESTIMA_EC_V1_2(VESTIMA_ID, REGULATOR_EC_DEVICE, "1.2", RS4_V1_2.class),
    VESTIMA_AC_V1_0(VESTIMA_ID, REGULATOR_AC_DEVICE, "1.0", RS3_V1_0.class),

    WHITE_LABEL_EC_V1_2(WHITE_LABEL_ID, REGULATOR_EC_DEVICE, "1.2", REGULATOR_EC_V1_2.class),
    WHITE_LABEL_AC_V1_0(WHITE_LABEL_ID, REGULATOR_AC_DEVICE, "1.0", REGULATOR_AC_V1_0.class);

    /**
     * codeHi holds the manufacturer id and codeLo the device-type id, because every constant
     * passes them in that order.
     */
    private final int codeHi, codeLo;
    private final Class<?> cls;
    /**
     * This field is not final because the four-argument constructor first lets the three-argument
     * one store the default "0.0" and then overwrites it. With no setter, it still never changes
     * after construction.
     */
    private String frameVersion;


    /**
     * Builds an entry whose frame version defaults to "0.0". The four-argument constructor calls
     * this one first, so the default is always assigned before being replaced.
     */
    SupportedDevices(int codeHi, int codeLo, Class<?> cls){
        this.codeHi=codeHi;
        this.codeLo=codeLo;
        this.cls=cls;
        this.frameVersion = "0.0";
    }

    /**
     * Every constant above uses this constructor. The version is kept as the given text, for
     * example "1.3" for AIRONN_EC_V1_3, and is never parsed into numbers.
     */
    SupportedDevices(int codeHi, int codeLo, String frameVersion, Class<?> cls){
        this(codeHi, codeLo, cls);
        this.frameVersion = frameVersion;
    }

    public int getCodeHi() {
        return this.codeHi;
    }

    public int getCodeLo() {
        return this.codeLo;
    }
    /**
     * Returns the handler class object itself, not an instance of it.
     */
    public Class<?> getCls() {
        return cls;
    }

    /**
     * Returns the version text exactly as given, or "0.0" for an entry built with the
     * three-argument constructor.
     */
    public String getFrameVersion(){return this.frameVersion;}

}
