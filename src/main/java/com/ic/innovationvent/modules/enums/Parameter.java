/*
 * Defines one enum constant for each value shown or edited for a device: readings, settings,
 * per-fan and per-channel copies, and layout labels. Each constant is tied to a string resource
 * for its label. Each constant also carries mutable state that callers set through setters: theme,
 * type, icon, read and write values, flags and group. Because each constant exists once, that
 * state is shared by every caller that holds it. Stored resource ids take precedence over plain
 * strings and are resolved through MyApplication's context, as is the label returned by toString.
 * Two static lookups find a constant by label resource or by name, scanning in declaration order.
 */
package com.ic.innovationvent.modules.enums;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;

/**
 * With OBJECT shape, Jackson writes each constant as an object built from its getters rather than
 * as a bare name string. Serializing therefore calls getReadValue and getWriteValue, which resolve
 * string resources through the application context.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Parameter {

    @JsonProperty("manufacturer")
    MANUFACTURER(R.string.manufacturer),
    @JsonProperty("model")
    MODEL(R.string.model),
    @JsonProperty("software")
    SOFTWARE(R.string.software),
    @JsonProperty("measured_pressure")
    MEASURED_PRESSURE(R.string.measured_pressure),
    @JsonProperty("control_signal")
    CONTROL_SIGNAL(R.string.control_signal),
    @JsonProperty("voltage_u_phase")
    VOLTAGE_U_PHASE(R.string.voltage_u_phase),
    @JsonProperty("voltage_v_phase")
    VOLTAGE_V_PHASE(R.string.voltage_v_phase),
    @JsonProperty("voltage_w_phase")
    VOLTAGE_W_PHASE(R.string.voltage_w_phase),
    @JsonProperty("uid")
    UID(R.string.uid),
    @JsonProperty("communication_id")
    COMMUNICATION_ID(R.string.communication_id),
    @JsonProperty("communication_state")
    COMMUNICATION_STATE(R.string.communication_state),
    @JsonProperty("test_state")
    TEST_STATE(R.string.test_state),
    @JsonProperty("power_supply")
    POWER_SUPPLY(R.string.power_supply),
    @JsonProperty("ping_state")
    PING_STATE(R.string.ping_state),
    /**
     * The four input and output constants share the io_type and io_state labels, so
     * getParamByStringId(R.string.io_type) always returns INPUT_1_TYPE, the first one declared.
     */
    @JsonProperty("input_1_type")
    INPUT_1_TYPE(R.string.io_type),
    @JsonProperty("input_1_state")
    INPUT_1_STATE(R.string.io_state),
    @JsonProperty("input_2_type")
    INPUT_2_TYPE(R.string.io_type),
    @JsonProperty("input_2_state")
    INPUT_2_STATE(R.string.io_state),
    @JsonProperty("output_1_type")
    OUTPUT_1_TYPE(R.string.io_type),
    @JsonProperty("output_1_state")
    OUTPUT_1_STATE(R.string.io_state),
    @JsonProperty("output_2_type")
    OUTPUT_2_TYPE(R.string.io_type),
    @JsonProperty("output_2_state")
    OUTPUT_2_STATE(R.string.io_state),
    @JsonProperty("connect_u_phase")
    CONNECT_U_PHASE(R.string.connection),
    @JsonProperty("connect_v_phase")
    CONNECT_V_PHASE(R.string.connection),
    @JsonProperty("connect_w_phase")
    CONNECT_W_PHASE(R.string.connection),
    /**
     * This shares control_signal with CONTROL_SIGNAL, which is declared earlier, so a lookup by
     * that string id returns CONTROL_SIGNAL, never this constant.
     */
    @JsonProperty("tuning_in_progress")
    TUNING_IN_PROGRESS(R.string.control_signal),
    @JsonProperty("set_pressure")
    SET_PRESSURE(R.string.set_pressure),
    @JsonProperty("transistor_switch")
    TRANSISTOR_SWITCH(R.string.transistor_switch),
    @JsonProperty("alarm")
    ALARM(R.string.alarm),
    @JsonProperty("fault")
    FAULT(R.string.fault),
    @JsonProperty("connection_error")
    CONNECTION_ERROR(R.string.connection_error),
    /**
     * This shares connection_error with CONNECTION_ERROR, so getParamByStringId with that id
     * yields CONNECTION_ERROR.
     */
    @JsonProperty("connection_ok")
    CONNECTION_OK(R.string.connection_error),
    @JsonProperty("night_mode_active")
    NIGHT_MODE_ACTIVE(R.string.night_mode),
    @JsonProperty("night_mode")
    NIGHT_MODE(R.string.night_mode_setting),
    @JsonProperty("night_mode_steering")
    NIGHT_MODE_STEERING(R.string.night_steering_const_expenditure),
    @JsonProperty("night_mode_steering_weekend")
    NIGHT_MODE_STEERING_WEEKEND(R.string.night_steering_const_expenditure_weekend),
    @JsonProperty("night_mode_steering_regulator")
    NIGHT_MODE_STEERING_REGULATOR(R.string.night_steering_regulator),
    @JsonProperty("night_mode_steering_regulator_weekend")
    NIGHT_MODE_STEERING_REGULATOR_WEEKEND(R.string.night_steering_regulator_weekend),
    @JsonProperty("night_mode_start")
    NIGHT_MODE_START_TIME(R.string.night_start_time),
    @JsonProperty("night_mode_end")
    NIGHT_MODE_END_TIME(R.string.night_end_time),
    @JsonProperty("work_mode_week")
    WORK_MODE_IN_NIGHT_WEEK(R.string.work_mode),
    @JsonProperty("night_mode_start_weekend")
    NIGHT_MODE_START_TIME_WEEKEND(R.string.night_start_time_weekend),
    @JsonProperty("night_mode_end_weekend")
    NIGHT_MODE_END_TIME_WEEKEND(R.string.night_end_time_weekend),
    @JsonProperty("work_mode_weekend")
    WORK_MODE_IN_NIGHT_WEEKEND(R.string.work_mode),
    @JsonProperty("automatic_time_change")
    AUTOMATIC_TIME_CHANGE(R.string.automatic_time_change),
    @JsonProperty("turn_off_alarm")
    TURN_OFF_ALARM(R.string.turn_off_alarm),
    @JsonProperty("alarm_steering")
    ALARM_STEERING(R.string.alarm_steering),
    @JsonProperty("work_mode")
    WORK_MODE(R.string.work_mode),
    @JsonProperty("wave_type")
    WAVE_TYPE(R.string.output_voltage),
    @JsonProperty("steering_in_const_expenditure")
    STEERING_IN_CONST_EXPENDITURE(R.string.steering_in_const_expenditure),
    @JsonProperty("timestamp")
    TIMESTAMP(R.string.read_time),
    @JsonProperty("steering_1_label")
    STEERING_1_LABEL(R.string.steering1Label),
    @JsonProperty("steering_2_label")
    STEERING_2_LABEL(R.string.steering2Label),
    @JsonProperty("steering_3_label")
    STEERING_3_LABEL(R.string.steering3Label),
    @JsonProperty("steering_1_start_time")
    STEERING_1_START_TIME(R.string.steeringStartTime),
    @JsonProperty("Steering_1_end_time")
    STEERING_1_END_TIME(R.string.steeringEndTime),
    @JsonProperty("steering_1_value")
    STEERING_1_VALUE(R.string.steeringValue),
    @JsonProperty("steering_1_enable")
    STEERING_1_ENABLE(R.string.steeringEnable),
    @JsonProperty("steering_2_start_time")
    STEERING_2_START_TIME(R.string.steeringStartTime),
    @JsonProperty("steering_2_end_time")
    STEERING_2_END_TIME(R.string.steeringEndTime),
    @JsonProperty("steering_2_value")
    STEERING_2_VALUE(R.string.steeringValue),
    @JsonProperty("steering_2_enable")
    STEERING_2_ENABLE(R.string.steeringEnable),
    @JsonProperty("steering_3_start_time")
    STEERING_3_START_TIME(R.string.steeringStartTime),
    @JsonProperty("steering_3_end_time")
    STEERING_3_END_TIME(R.string.steeringEndTime),
    @JsonProperty("steering_3_value")
    STEERING_3_VALUE(R.string.steeringValue),
    @JsonProperty("steering_3_enable")
    STEERING_3_ENABLE(R.string.steeringEnable),
    @JsonProperty("default_steering")
    DEFAULT_STEERING(R.string.defaultSteering),
    @JsonProperty("control_signal_limitation")
    CONTROL_SIGNAL_LIMITATION(R.string.controlSignalLimitation),
    @JsonProperty("show_advanced")
    SHOW_ADVANCED(R.string.show_advanced),
    @JsonProperty("measured_flow")
    MEASURED_FLOW(R.string.measured_flow),
    @JsonProperty("set_flow")
    SET_FLOW(R.string.set_flow),
    @JsonProperty("night_week_set_flow")
    NIGHT_MODE_WEEK_SET_FLOW(R.string.set_flow),
    @JsonProperty("night_weekend_set_flow")
    NIGHT_MODE_WEEKEND_SET_FLOW(R.string.set_flow),
    @JsonProperty("controller_mode")
    CONTROLLER_MODE(R.string.regulator_mode),
    @JsonProperty("controller_speed_setpoint")
    CONTROLLER_SPEED_SETPOINT(R.string.positive_coeff),
    @JsonProperty("controller_speed_overshoot")
    CONTROLLER_SPEED_OVERSHOT(R.string.negative_coeff),
    @JsonProperty("kv_coeff")
    KV_COEFFICIENT(R.string.kv_coeff),
    @JsonProperty("controller_regulation_direction")
    CONTROLLER_REGULATION_DIRECTION(R.string.regulator_direction),
    @JsonProperty("air_density")
    AIR_DENSITY(R.string.air_density),
    @JsonProperty("flow_calculate_equation")
    FLOW_CALCULATE_EQUATION(R.string.flow_equation),
    @JsonProperty("alarm_detection")
    ALARM_DETECTION_SET(R.string.alarm_detecion),
    @JsonProperty("umin_control")
    UMIN_CONTROL(R.string.umin_control),

    RESTORE_DEFAULT(R.string.restoreDefault),

    //Konfiguracja
    CONFIGURATION_SEPARATE_OR_COMMON(R.string.configurationSeparatedOrCommon),

    /**
     * The numbered per-fan and per-channel constants reuse the generic labels, so they look the
     * same on screen. Only their names and ids tell them apart, and a string-id lookup returns the
     * earliest one with that label.
     */
    NIGHT_MODE_FAN_1(R.string.night_mode),
    NIGHT_MODE_FAN_2(R.string.night_mode),
    NIGHT_MODE_FAN_3(R.string.night_mode),
    NIGHT_MODE_FAN_4(R.string.night_mode),
    ALARM_FAN_1(R.string.alarm),
    ALARM_FAN_2(R.string.alarm),
    ALARM_FAN_3(R.string.alarm),
    ALARM_FAN_4(R.string.alarm),
    MEASURED_PRESSURE_SENSOR_1(R.string.measured_pressure),
    MEASURED_PRESSURE_SENSOR_2(R.string.measured_pressure),
    MEASURED_PRESSURE_SENSOR_3(R.string.measured_pressure),
    MEASURED_PRESSURE_SENSOR_4(R.string.measured_pressure),
    CONTROL_SIGNAL_FAN_1(R.string.control_signal),
    CONTROL_SIGNAL_FAN_2(R.string.control_signal),
    CONTROL_SIGNAL_FAN_3(R.string.control_signal),
    CONTROL_SIGNAL_FAN_4(R.string.control_signal),
    SET_PRESSURE_CHANNEL_1(R.string.set_pressure),
    SET_PRESSURE_CHANNEL_2(R.string.set_pressure),
    SET_PRESSURE_CHANNEL_3(R.string.set_pressure),
    SET_PRESSURE_CHANNEL_4(R.string.set_pressure),
    CONTROL_SIGNAL_SET_1(R.string.steering_in_const_expenditure),
    CONTROL_SIGNAL_SET_2(R.string.steering_in_const_expenditure),
    CONTROL_SIGNAL_SET_3(R.string.steering_in_const_expenditure),
    CONTROL_SIGNAL_SET_4(R.string.steering_in_const_expenditure),
    CONST_EXPENDITURE_FAN_1(R.string.const_expense),
    CONST_EXPENDITURE_FAN_2(R.string.const_expense),
    CONST_EXPENDITURE_FAN_3(R.string.const_expense),
    CONST_EXPENDITURE_FAN_4(R.string.const_expense),
    ALARM_STEERING_FAN_1(R.string.alarm_steering),
    ALARM_STEERING_FAN_2(R.string.alarm_steering),
    ALARM_STEERING_FAN_3(R.string.alarm_steering),
    ALARM_STEERING_FAN_4(R.string.alarm_steering),
    NIGHT_MODE_STEERING_1(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_2(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_3(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_4(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_WEEKEND_1(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_WEEKEND_2(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_WEEKEND_3(R.string.night_steering_const_expenditure),
    NIGHT_MODE_STEERING_WEEKEND_4(R.string.night_steering_const_expenditure),
    NIGHT_MODE_1_START(R.string.night_start_time),
    NIGHT_MODE_2_START(R.string.night_start_time),
    NIGHT_MODE_3_START(R.string.night_start_time),
    NIGHT_MODE_4_START(R.string.night_start_time),
    NIGHT_MODE_1_END(R.string.night_end_time),
    NIGHT_MODE_2_END(R.string.night_end_time),
    NIGHT_MODE_3_END(R.string.night_end_time),
    NIGHT_MODE_4_END(R.string.night_end_time),
    NIGHT_MODE_1_START_WEEKEND(R.string.night_start_time),
    NIGHT_MODE_2_START_WEEKEND(R.string.night_start_time),
    NIGHT_MODE_3_START_WEEKEND(R.string.night_start_time),
    NIGHT_MODE_4_START_WEEKEND(R.string.night_start_time),
    NIGHT_MODE_1_END_WEEKEND(R.string.night_end_time),
    NIGHT_MODE_2_END_WEEKEND(R.string.night_end_time),
    NIGHT_MODE_3_END_WEEKEND(R.string.night_end_time),
    NIGHT_MODE_4_END_WEEKEND(R.string.night_end_time),

    @JsonProperty("work_mode")
    WORK_MODE_FAN_1(R.string.work_mode),
    @JsonProperty("work_mode")
    WORK_MODE_FAN_2(R.string.work_mode),
    @JsonProperty("work_mode")
    WORK_MODE_FAN_3(R.string.work_mode),
    @JsonProperty("work_mode")
    WORK_MODE_FAN_4(R.string.work_mode),



    CONTROL_SIGNAL_LIMITATION_FAN_1(R.string.controlSignalLimitation),
    CONTROL_SIGNAL_LIMITATION_FAN_2(R.string.controlSignalLimitation),
    CONTROL_SIGNAL_LIMITATION_FAN_3(R.string.controlSignalLimitation),
    CONTROL_SIGNAL_LIMITATION_FAN_4(R.string.controlSignalLimitation),

    GSM_COVERAGE(R.string.gsmCoverage),
    SERVER_CONNECTION_STATUS(R.string.serverConnectionStatus),
    FABRIC_SETTINGS(R.string.fabricSettings),
    NIGHT_SETTINGS_CONTROL_FAN_1(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_FAN_2(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_FAN_3(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_FAN_4(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3(R.string.set_pressure),
    NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4(R.string.set_pressure),
    NIGHT_SETTINGS_ACTIVE_FAN_1(R.string.night_mode_setting),
    NIGHT_SETTINGS_ACTIVE_FAN_2(R.string.night_mode_setting),
    NIGHT_SETTINGS_ACTIVE_FAN_3(R.string.night_mode_setting),
    NIGHT_SETTINGS_ACTIVE_FAN_4(R.string.night_mode_setting),
    CONTROL_SIGNAL_SET4(R.string.steering_in_const_expenditure),

    UMIN_VALUE(R.string.umin),
    RESISTOR(R.string.resistor),

    //---labels---
    LABEL_WEEKDAY(R.string.emptyLabel),
    LABEL_WEEKEND(R.string.emptyLabel),
    LABEL_DEVICE_STATE(R.string.emptyLabel),
    LABEL_DEVICE_INPUT1(R.string.emptyLabel),
    LABEL_DEVICE_INPUT2(R.string.emptyLabel),
    LABEL_DEVICE_OUTPUT1(R.string.emptyLabel),
    LABEL_DEVICE_OUTPUT2(R.string.emptyLabel),
    LABEL_WORK_MODE(R.string.emptyLabel),
    LABEL_NIGHT_MODE(R.string.emptyLabel),
    EMPTY_LABEL(R.string.emptyLabel),
    LABEL_DEVICE_CONFIGURATION(R.string.emptyLabel),
    LABEL_CONNECTION(R.string.emptyLabel),
    LABEL_ADVANCED(R.string.emptyLabel),
    GROUP_TABS(R.string.emptyLabel);



    private final String id;
    /**
     * All fields below are per-constant but mutable. A setter called from one screen changes the
     * value seen by every other user of the same constant until it is set again.
     */
    private ParameterTheme theme;
    /**
     * Drives both toString and getParamByStringId, and can be replaced through setStringId at
     * runtime.
     */
    private int stringId;
    /**
     * Returned by getReadValue only while readValueResourceId is null.
     */
    private String readValue;
    /**
     * When non-null, this takes precedence over readValue; set it back to null to make a plain
     * string visible again.
     */
    private Integer readValueResourceId;
    private String writeValue;
    private Integer writeValueResourceId;
    /**
     * Left at 0 unless setIconId is called.
     */
    private int iconId;
    private ParameterType type;
    /**
     * Both flags start false and can only be raised, never cleared, so a constant can end up with
     * both set.
     */
    private boolean readOnly = false;
    private boolean writeOnly = false;

    /**
     * The flag and hiddenValue are stored independently; setting one never changes the other.
     */
    private boolean useHiddenValue = false;
    private Integer hiddenValue;
    private boolean parameterGap = false;
    /**
     * Defaults to 0 until setGroupId is called.
     */
    private int groupId;

    private boolean centeredTitleOnly = false;
    private boolean centeredValueOnly = false;

    public boolean isParameterGap() {
        return parameterGap;
    }

    public void setParameterGap(boolean parameterGap) {
        this.parameterGap = parameterGap;
    }

    public boolean isCenteredTitleOnly() {
        return centeredTitleOnly;
    }

    public void setCenteredTitleOnly(boolean centeredTitleOnly) {
        this.centeredTitleOnly = centeredTitleOnly;
    }

    public boolean isCenteredValueOnly() {
        return centeredValueOnly;
    }

    public void setCenteredValueOnly(boolean centeredValueOnly) {
        this.centeredValueOnly = centeredValueOnly;
    }

    /**
     * Does not set useHiddenValue; callers turn the flag on separately.
     */
    public void setHiddenValue(Integer hiddenValue) {
        this.hiddenValue = hiddenValue;
    }

    /**
     * Returns the stored value whatever useHiddenValue says, and null until a value is set.
     */
    public Integer getHiddenValue() {
        return hiddenValue;
    }

    public boolean isUseHiddenValue() {
        return useHiddenValue;
    }

    public void setUseHiddenValue(boolean useHiddenValue) {
        this.useHiddenValue = useHiddenValue;
    }

    public Integer getReadValueResourceId() {
        return readValueResourceId;
    }

    /**
     * Linear scan in declaration order that returns the first constant whose current stringId
     * matches, or null if none does. Because setStringId can change a stringId, the result depends
     * on earlier setter calls.
     */
    public static Parameter getParamByStringId(int id) {
        for (Parameter parameter : values()) {
            if (parameter.stringId == id) {
                return parameter;
            }
        }
        return null;
    }

    /**
     * Matches against name(), not the JSON names: "MODEL" finds MODEL, while "model" returns null.
     * A null argument also yields null, because parameter.id.equals(null) is false.
     */
    public static Parameter getParamById(String id) {
        for (Parameter parameter : values()) {
            if (parameter.id.equals(id)) {
                return parameter;
            }
        }
        return null;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public int getStringId() {
        return stringId;
    }

    /**
     * Changing this changes the label from toString and which lookups by string id find this
     * constant.
     */
    public void setStringId(int stringId) {
        this.stringId = stringId;
    }

    public void setTheme(ParameterTheme theme) {
        this.theme = theme;
    }

    /**
     * Has no visible effect through getReadValue while readValueResourceId is non-null.
     */
    public void setReadValue(String readValue) {
        this.readValue = readValue;
    }

    public void setReadValueResourceId(Integer readValueResourceId) {
        this.readValueResourceId = readValueResourceId;
    }

    /**
     * A non-null resource id wins and is resolved to text through the application context;
     * otherwise the raw readValue is returned, which may be null.
     */
    public String getReadValue() {
        if (readValueResourceId != null) {
            return MyApplication.getAppContext().getString(readValueResourceId);
        }
        return readValue;
    }

    public void setWriteValue(String writeValue) {
        this.writeValue = writeValue;
    }

    /**
     * Follows the same rule as getReadValue: a non-null writeValueResourceId is resolved through
     * the application context, otherwise the raw writeValue is returned.
     */
    public String getWriteValue() {
        if (writeValueResourceId != null) {
            return MyApplication.getAppContext().getString(writeValueResourceId);
        }
        return writeValue;
    }

    /**
     * Passing null makes getWriteValue fall back to the plain writeValue string.
     */
    public void setWriteValueResourceId(Integer writeValueResourceId) {
        this.writeValueResourceId = writeValueResourceId;
    }

    public Integer getWriteValueResourceId() {
        return writeValueResourceId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getIconId() {
        return iconId;
    }

    public ParameterType getType() {
        return type;
    }

    /**
     * The setter name differs from getType, but both work on the same type field.
     */
    public void setParameterType(ParameterType type) {
        this.type = type;
    }

    /**
     * One-way switch: there is no method that resets readOnly to false.
     */
    public void setReadOnly() {
        readOnly = true;
    }

    /**
     * Also one-way, and independent of readOnly.
     */
    public void setWriteOnly() {
        writeOnly = true;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public boolean isWriteOnly() {
        return writeOnly;
    }

    /**
     * Field initializers run before the constructor body wherever they appear, so every constant
     * starts full width.
     */
    private boolean isFullWidth = true;

    /**
     * Every constant starts with the WHITE theme, a fresh DEFAULT ParameterType of its own, and id
     * set to its constant name.
     */
    Parameter(int stringId) {
        this.stringId = stringId;
        theme = ParameterTheme.WHITE;
        type = new ParameterType(ParameterType.Type.DEFAULT);
        this.id = name();
    }

    /**
     * Returns the localized label rather than the constant name, so string concatenation and list
     * displays show the label. This needs MyApplication's context to be available; use name() or
     * getId() for the stable key.
     */
    @Override
    public String toString() {
        return MyApplication.getAppContext().getString(stringId);
    }

    public ParameterTheme getTheme() {
        return theme;
    }

    /**
     * Because of the getIsFullWidth name, Jackson exposes this as an "isFullWidth" property when
     * writing the OBJECT shape.
     */
    public boolean getIsFullWidth() {
        return isFullWidth;
    }

    public void setIsFullWidth(boolean isFullWidth) {
        this.isFullWidth = isFullWidth;
    }

}
