/*
 * Assigns UI attributes to the constants of the Parameter enum: theme, full or half width,
 * read-only or write-only access, and the ParameterType that marks a value as a number, switch,
 * integer switch, time, image, label or group tabs, plus icons, hidden values and group ids.
 * Everything happens in one static method that only writes into the enum constants, so code that
 * reads these attributes sees them only after initializeParameters has run. Some ParameterType
 * objects are built once and handed to many constants. A few constants are configured more than
 * once, and the later call runs last.
 */
package com.ic.innovationvent.modules.utils;

import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;

import java.util.HashMap;

/**
 * Holds no state of its own; its one method writes into the enum constants, which every user of
 * Parameter shares.
 */
public class ParameterInitializer {
    /**
     * Runs as a straight sequence with no branches or loops, so when a constant gets the same
     * attribute twice, the later statement runs last. Calling it again builds fresh ParameterType
     * objects and repeats every assignment. A constant not named here keeps whatever the enum
     * itself gives it.
     */
    public static void initializeParameters() {
        // One number type built with 10, 100 and "%" and passed to each constant below that calls
        // setParameterType(steeringNumber), so changing these arguments changes all of them at
        // once; UMIN_VALUE and the pressure settings get their own NumberInfo and do not follow
        // it.
        ParameterType steeringNumber = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(10, 100, "%"));

        // The identity rows MANUFACTURER, MODEL and SOFTWARE share the BLACK theme, and only MODEL
        // and SOFTWARE are set to half width.
        Parameter.MANUFACTURER.setTheme(ParameterTheme.BLACK);

        Parameter.MODEL.setIsFullWidth(false);
        Parameter.MODEL.setTheme(ParameterTheme.BLACK);
        Parameter.SOFTWARE.setTheme(ParameterTheme.BLACK);
        Parameter.SOFTWARE.setIsFullWidth(false);

        // From here the measured and status values each get both setIsFullWidth(false) and
        // setReadOnly(), constant by constant rather than through a shared helper, so a new status
        // value of this kind needs both calls.
        Parameter.MEASURED_PRESSURE.setIsFullWidth(false);
        Parameter.MEASURED_PRESSURE.setReadOnly();
        Parameter.MEASURED_FLOW.setIsFullWidth(false);
        Parameter.MEASURED_FLOW.setReadOnly();
        Parameter.CONTROL_SIGNAL.setIsFullWidth(false);
        Parameter.CONTROL_SIGNAL.setReadOnly();
        Parameter.VOLTAGE_U_PHASE.setIsFullWidth(false);
        Parameter.VOLTAGE_U_PHASE.setReadOnly();
        Parameter.VOLTAGE_V_PHASE.setIsFullWidth(false);
        Parameter.VOLTAGE_V_PHASE.setReadOnly();
        Parameter.VOLTAGE_W_PHASE.setIsFullWidth(false);
        Parameter.VOLTAGE_W_PHASE.setReadOnly();
        Parameter.UID.setIsFullWidth(false);
        Parameter.UID.setReadOnly();
        Parameter.COMMUNICATION_ID.setIsFullWidth(false);
        Parameter.COMMUNICATION_ID.setReadOnly();
        Parameter.COMMUNICATION_STATE.setIsFullWidth(false);
        Parameter.COMMUNICATION_STATE.setReadOnly();

        // TEST_STATE gets a switch whose SwitchInfo takes four resource ids, here active and
        // noactive twice; TEST_STATE itself is not marked read-only, unlike the status rows around
        // it.
        ParameterType testState = new ParameterType(ParameterType.Type.SWITCH);
        testState.setInfo(new ParameterType.SwitchInfo(R.string.active, R.string.noactive, R.string.active, R.string.noactive));
        Parameter.TEST_STATE.setParameterType(testState);

        // POWER_SUPPLY follows the same half-width, read-only pattern as the measured values
        // above.
        Parameter.POWER_SUPPLY.setIsFullWidth(false);
        Parameter.POWER_SUPPLY.setReadOnly();

        // PING_STATE becomes an image row with the WITH_IMAGE type, the ic_alarm icon and the
        // ACTIVE_BLUE_ELSE_GRAY theme; ALARM, NIGHT_MODE_ACTIVE and the per-fan night mode and
        // alarm rows below pair the same type with the same theme.
        Parameter.PING_STATE.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.PING_STATE.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.PING_STATE.setIconId(R.drawable.ic_alarm);
        Parameter.PING_STATE.setReadOnly();

        // One input switch object serves both INPUT_1_TYPE and INPUT_2_TYPE, while the matching
        // STATE constants are only read; io_tristate and io_normal fill both pairs of the
        // SwitchInfo.
        ParameterType input = new ParameterType(ParameterType.Type.SWITCH);
        input.setInfo(new ParameterType.SwitchInfo(R.string.io_tristate, R.string.io_normal, R.string.io_tristate, R.string.io_normal));
        Parameter.INPUT_1_TYPE.setParameterType(input);
        Parameter.INPUT_1_STATE.setReadOnly();
        Parameter.INPUT_2_TYPE.setParameterType(input);
        Parameter.INPUT_2_STATE.setReadOnly();

        // For outputs the roles are swapped compared with inputs: the STATE constants get the
        // switch built from active3 and noactive3, and the TYPE constants are marked read-only.
        ParameterType output = new ParameterType(ParameterType.Type.SWITCH);
        output.setInfo(new ParameterType.SwitchInfo(R.string.active3, R.string.noactive3, R.string.active3, R.string.noactive3));
        Parameter.OUTPUT_1_TYPE.setReadOnly();
        Parameter.OUTPUT_1_STATE.setParameterType(output);
        Parameter.OUTPUT_2_TYPE.setReadOnly();
        Parameter.OUTPUT_2_STATE.setParameterType(output);

        // Phase connection values match the phase voltage rows: half width and read-only for U, V
        // and W.
        Parameter.CONNECT_U_PHASE.setIsFullWidth(false);
        Parameter.CONNECT_U_PHASE.setReadOnly();
        Parameter.CONNECT_V_PHASE.setIsFullWidth(false);
        Parameter.CONNECT_V_PHASE.setReadOnly();
        Parameter.CONNECT_W_PHASE.setIsFullWidth(false);
        Parameter.CONNECT_W_PHASE.setReadOnly();

        // TUNING_IN_PROGRESS and WAVE_TYPE are read-only like the status rows but pass true to
        // setIsFullWidth, so they keep full rows.
        Parameter.TUNING_IN_PROGRESS.setIsFullWidth(true);
        Parameter.TUNING_IN_PROGRESS.setReadOnly();
        Parameter.WAVE_TYPE.setIsFullWidth(true);
        Parameter.WAVE_TYPE.setReadOnly();

        // Section header pattern: BLACK_BLUE_TEXT, a centred value only, and
        // setParameterGap(true). LABEL_DEVICE_STATE is the only header in these blocks that is
        // also marked read-only.
        Parameter.LABEL_DEVICE_STATE.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_DEVICE_STATE.setCenteredValueOnly(true);
        Parameter.LABEL_DEVICE_STATE.setParameterGap(true);
        Parameter.LABEL_DEVICE_STATE.setReadOnly();

        // The input, output, work mode, night mode, advanced, device configuration and connection
        // headers, and the STEERING_n_LABEL rows further down, repeat the same three calls, so a
        // change to header styling has to be made in each block.
        Parameter.LABEL_DEVICE_INPUT1.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_DEVICE_INPUT1.setCenteredValueOnly(true);
        Parameter.LABEL_DEVICE_INPUT1.setParameterGap(true);

        Parameter.LABEL_DEVICE_INPUT2.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_DEVICE_INPUT2.setCenteredValueOnly(true);
        Parameter.LABEL_DEVICE_INPUT2.setParameterGap(true);

        Parameter.LABEL_DEVICE_OUTPUT1.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_DEVICE_OUTPUT1.setCenteredValueOnly(true);
        Parameter.LABEL_DEVICE_OUTPUT1.setParameterGap(true);

        Parameter.LABEL_DEVICE_OUTPUT2.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_DEVICE_OUTPUT2.setCenteredValueOnly(true);
        Parameter.LABEL_DEVICE_OUTPUT2.setParameterGap(true);

        Parameter.LABEL_WORK_MODE.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_WORK_MODE.setCenteredValueOnly(true);
        Parameter.LABEL_WORK_MODE.setParameterGap(true);

        Parameter.LABEL_NIGHT_MODE.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_NIGHT_MODE.setCenteredValueOnly(true);
        Parameter.LABEL_NIGHT_MODE.setParameterGap(true);

        Parameter.LABEL_ADVANCED.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_ADVANCED.setCenteredValueOnly(true);
        Parameter.LABEL_ADVANCED.setParameterGap(true);

        // The weekday and weekend labels differ from the other headers: they use the plain BLACK
        // theme and are centred, with no setParameterGap call.
        Parameter.LABEL_WEEKDAY.setTheme(ParameterTheme.BLACK);
        Parameter.LABEL_WEEKEND.setTheme(ParameterTheme.BLACK);
        Parameter.LABEL_WEEKDAY.setCenteredValueOnly(true);
        Parameter.LABEL_WEEKEND.setCenteredValueOnly(true);

        Parameter.LABEL_DEVICE_CONFIGURATION.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_DEVICE_CONFIGURATION.setCenteredValueOnly(true);
        Parameter.LABEL_DEVICE_CONFIGURATION.setParameterGap(true);

        Parameter.LABEL_CONNECTION.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.LABEL_CONNECTION.setCenteredValueOnly(true);
        Parameter.LABEL_CONNECTION.setParameterGap(true);

        // RESTORE_DEFAULT is one of four constants this method marks write-only, with
        // TURN_OFF_ALARM, SHOW_ADVANCED and FABRIC_SETTINGS, and the first two ids of each one's
        // switch are yes and no. Here the SwitchInfo uses the two-id form instead of the four-id
        // form used elsewhere.
        Parameter.RESTORE_DEFAULT.setWriteOnly();
        ParameterType restorePar = new ParameterType(ParameterType.Type.SWITCH);
        restorePar.setInfo(new ParameterType.SwitchInfo(R.string.yes, R.string.no));
        Parameter.RESTORE_DEFAULT.setParameterType(restorePar);

        // These setpoints and coefficients get a NUMBER type with no NumberInfo, unlike the
        // steering values, so no range or unit is passed to them from here.
        Parameter.SET_PRESSURE.setParameterType(new ParameterType(ParameterType.Type.NUMBER));
        Parameter.SET_FLOW.setParameterType(new ParameterType(ParameterType.Type.NUMBER));
        Parameter.NIGHT_MODE_WEEK_SET_FLOW.setParameterType(new ParameterType(ParameterType.Type.NUMBER));
        Parameter.NIGHT_MODE_WEEKEND_SET_FLOW.setParameterType(new ParameterType(ParameterType.Type.NUMBER));
        Parameter.KV_COEFFICIENT.setParameterType(new ParameterType(ParameterType.Type.NUMBER));
        Parameter.AIR_DENSITY.setParameterType(new ParameterType(ParameterType.Type.NUMBER));

        // ALARM adds a hidden value to the image row: the noactive id is set, then
        // setUseHiddenValue(true) enables it. The two calls appear together on every constant that
        // uses them in this method: ALARM, FAULT and ALARM_FAN_1 to 4.
        Parameter.ALARM.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.ALARM.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.ALARM.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.ALARM.setHiddenValue(R.string.noactive);
        Parameter.ALARM.setUseHiddenValue(true);
        Parameter.ALARM.setReadOnly();

        // CONNECTION_ERROR, FAULT and CONNECTION_OK are image rows with fixed colours (YELLOW,
        // YELLOW, GREEN) instead of the active-dependent theme; of these three, only FAULT carries
        // a hidden value, the lack id.
        Parameter.CONNECTION_ERROR.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.CONNECTION_ERROR.setTheme(ParameterTheme.YELLOW);
        Parameter.CONNECTION_ERROR.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.CONNECTION_ERROR.setReadOnly();

        Parameter.FAULT.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.FAULT.setTheme(ParameterTheme.YELLOW);
        Parameter.FAULT.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.FAULT.setHiddenValue(R.string.lack);
        Parameter.FAULT.setUseHiddenValue(true);
        Parameter.FAULT.setReadOnly();

        // CONNECTION_OK is the only constant here given GREEN and the ic_icon_ok icon.
        Parameter.CONNECTION_OK.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.CONNECTION_OK.setTheme(ParameterTheme.GREEN);
        Parameter.CONNECTION_OK.setIconId(R.drawable.ic_icon_ok);
        Parameter.CONNECTION_OK.setReadOnly();

        // NIGHT_MODE_ACTIVE uses ic_icon_night_mode, the same icon the four NIGHT_MODE_FAN rows
        // get further down.
        Parameter.NIGHT_MODE_ACTIVE.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.NIGHT_MODE_ACTIVE.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_ACTIVE.setIconId(R.drawable.ic_icon_night_mode);
        Parameter.NIGHT_MODE_ACTIVE.setReadOnly();

        // NIGHT_MODE gets a bare SWITCH type first and then nightModeWeek; the call with
        // nightModeWeek comes last, so label changes for this switch belong in nightModeWeek.
        Parameter.NIGHT_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH));
        ParameterType nightModeWeek = new ParameterType(ParameterType.Type.SWITCH);
        nightModeWeek.setInfo(new ParameterType.SwitchInfo(R.string.yes, R.string.no, R.string.active2, R.string.noactive2));
        Parameter.NIGHT_MODE.setParameterType(nightModeWeek);

        // Weekday and weekend night steering share steeringNumber, so both take the same 10, 100
        // and "%" settings.
        Parameter.NIGHT_MODE_STEERING.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(steeringNumber);

        // WORK_MODE_IN_NIGHT_WEEK gets the WHITE theme and a SWITCH with no SwitchInfo; its
        // weekend twin near the end of the method is set up the same way.
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setTheme(ParameterTheme.WHITE);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH));

        // The weekday night mode start and end times are both half-width TIME rows, like the
        // weekend pair at the end of the method.
        Parameter.NIGHT_MODE_START_TIME.setIsFullWidth(false);
        Parameter.NIGHT_MODE_START_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));

        Parameter.NIGHT_MODE_END_TIME.setIsFullWidth(false);
        Parameter.NIGHT_MODE_END_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));

        // TURN_OFF_ALARM is write-only and uses yes and no for its first pair of ids and active
        // and noactive for the second, the same four ids as the STEERING_n_ENABLE switches.
        Parameter.TURN_OFF_ALARM.setWriteOnly();
        ParameterType turnOffAlarm = new ParameterType(ParameterType.Type.SWITCH);
        turnOffAlarm.setInfo(new ParameterType.SwitchInfo(R.string.yes, R.string.no, R.string.active, R.string.noactive));
        Parameter.TURN_OFF_ALARM.setParameterType(turnOffAlarm);

        // SHOW_ADVANCED repeats yes and no in both pairs of its SwitchInfo.
        Parameter.SHOW_ADVANCED.setWriteOnly();
        ParameterType showAdvanced = new ParameterType(ParameterType.Type.SWITCH);
        showAdvanced.setInfo(new ParameterType.SwitchInfo(R.string.yes, R.string.no, R.string.yes, R.string.no));
        Parameter.SHOW_ADVANCED.setParameterType(showAdvanced);

        // CONTROLLER_REGULATION_DIRECTION switches between the underpressure and overpressure ids,
        // which are given in both pairs.
        ParameterType controllerRegulationDirection = new ParameterType(ParameterType.Type.SWITCH);
        controllerRegulationDirection.setInfo(new ParameterType.SwitchInfo(R.string.underpressure, R.string.overpressure, R.string.underpressure, R.string.overpressure));
        Parameter.CONTROLLER_REGULATION_DIRECTION.setParameterType(controllerRegulationDirection);

        // ALARM_DETECTION_SET, UMIN_CONTROL and AUTOMATIC_TIME_CHANGE each get their own switch
        // object, although all three are built from the same active2 and noactive2 ids.
        ParameterType alarmDetectionSet = new ParameterType(ParameterType.Type.SWITCH);
        alarmDetectionSet.setInfo(new ParameterType.SwitchInfo(R.string.active2, R.string.noactive2, R.string.active2, R.string.noactive2));
        Parameter.ALARM_DETECTION_SET.setParameterType(alarmDetectionSet);

        ParameterType uminControl = new ParameterType(ParameterType.Type.SWITCH);
        uminControl.setInfo(new ParameterType.SwitchInfo(R.string.active2, R.string.noactive2, R.string.active2, R.string.noactive2));
        Parameter.UMIN_CONTROL.setParameterType(uminControl);

        ParameterType automaticTimeChange = new ParameterType(ParameterType.Type.SWITCH);
        automaticTimeChange.setInfo(new ParameterType.SwitchInfo(R.string.active2, R.string.noactive2, R.string.active2, R.string.noactive2));
        Parameter.AUTOMATIC_TIME_CHANGE.setParameterType(automaticTimeChange);

        // ALARM_STEERING uses steeringNumber like the other steering values.
        Parameter.ALARM_STEERING.setParameterType(steeringNumber);

        // RESISTOR's switch carries the same four ids as TEST_STATE's but is a separate object.
        ParameterType resistor = new ParameterType(ParameterType.Type.SWITCH);
        resistor.setInfo(new ParameterType.SwitchInfo(R.string.active, R.string.noactive, R.string.active, R.string.noactive));
        Parameter.RESISTOR.setParameterType(resistor);

        // UMIN_VALUE gets its own NumberInfo built from 20, 60 and "%", so changes to
        // steeringNumber do not reach it.
        Parameter.UMIN_VALUE.setParameterType(new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(20, 60, "%")));

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(steeringNumber);

        // WORK_MODE receives only the WHITE theme here; this method sets no parameter type for it.
        Parameter.WORK_MODE.setTheme(ParameterTheme.WHITE);

        // As with NIGHT_MODE, CONTROLLER_MODE gets a bare SWITCH first and then controllerMode.
        // The controllerMode call comes last and carries the controller_mode_flow and
        // controller_mode_pressure ids.
        Parameter.CONTROLLER_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH));
        ParameterType controllerMode = new ParameterType(ParameterType.Type.SWITCH);
        controllerMode.setInfo(new ParameterType.SwitchInfo(R.string.controller_mode_flow, R.string.controller_mode_pressure, R.string.controller_mode_flow, R.string.controller_mode_pressure));
        Parameter.CONTROLLER_MODE.setParameterType(controllerMode);

        // CONTROLLER_SPEED_SETPOINT and FLOW_CALCULATE_EQUATION are WHITE integer switches
        // (SWITCH_INT) with no value map attached here, unlike the fan work modes further down.
        Parameter.CONTROLLER_SPEED_SETPOINT.setTheme(ParameterTheme.WHITE);
        Parameter.CONTROLLER_SPEED_SETPOINT.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT));

        Parameter.FLOW_CALCULATE_EQUATION.setTheme(ParameterTheme.WHITE);
        Parameter.FLOW_CALCULATE_EQUATION.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT));

        // TIMESTAMP is only made read-only; its width and theme stay as the enum gives them.
        Parameter.TIMESTAMP.setReadOnly();

        Parameter.DEFAULT_STEERING.setParameterType(steeringNumber);

        // Three steering time windows: each STEERING_n_START_TIME gets a TIME type and half width
        // here, and the END_TIME block below does the same for the ends.
        Parameter.STEERING_1_START_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.STEERING_2_START_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.STEERING_3_START_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.STEERING_1_START_TIME.setIsFullWidth(false);
        Parameter.STEERING_2_START_TIME.setIsFullWidth(false);
        Parameter.STEERING_3_START_TIME.setIsFullWidth(false);

        Parameter.STEERING_1_END_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.STEERING_2_END_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.STEERING_3_END_TIME.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.STEERING_1_END_TIME.setIsFullWidth(false);
        Parameter.STEERING_2_END_TIME.setIsFullWidth(false);
        Parameter.STEERING_3_END_TIME.setIsFullWidth(false);

        // Each window's value uses steeringNumber, and each enable flag gets its own switch built
        // from yes, no, active and noactive.
        Parameter.STEERING_1_VALUE.setParameterType(steeringNumber);
        Parameter.STEERING_2_VALUE.setParameterType(steeringNumber);
        Parameter.STEERING_3_VALUE.setParameterType(steeringNumber);

        Parameter.STEERING_1_ENABLE.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no, R.string.active, R.string.noactive)));
        Parameter.STEERING_2_ENABLE.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no, R.string.active, R.string.noactive)));
        Parameter.STEERING_3_ENABLE.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no, R.string.active, R.string.noactive)));

        // The three STEERING_n_LABEL rows use the header pattern: BLACK_BLUE_TEXT, centred, with a
        // gap.
        Parameter.STEERING_1_LABEL.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.STEERING_1_LABEL.setCenteredValueOnly(true);
        Parameter.STEERING_1_LABEL.setParameterGap(true);

        Parameter.STEERING_2_LABEL.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.STEERING_2_LABEL.setCenteredValueOnly(true);
        Parameter.STEERING_2_LABEL.setParameterGap(true);

        Parameter.STEERING_3_LABEL.setTheme(ParameterTheme.BLACK_BLUE_TEXT);
        Parameter.STEERING_3_LABEL.setCenteredValueOnly(true);
        Parameter.STEERING_3_LABEL.setParameterGap(true);

        // CONTROL_SIGNAL_LIMITATION uses steeringNumber; its four per-fan versions appear later
        // with group ids.
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(steeringNumber);

        // Per-fan settings start here. In each per-fan block below, the group id equals the
        // numeral in the constant's name, for example CONST_EXPENDITURE_FAN_3 gets group 3. The
        // same numbering holds for the NIGHT_MODE_n, CHANNEL_n, SET_n, SENSOR_n and STEERING_n
        // constants.
        Parameter.CONST_EXPENDITURE_FAN_1.setParameterType(steeringNumber);
        Parameter.CONST_EXPENDITURE_FAN_1.setGroupId(1);
        Parameter.CONST_EXPENDITURE_FAN_2.setParameterType(steeringNumber);
        Parameter.CONST_EXPENDITURE_FAN_2.setGroupId(2);
        Parameter.CONST_EXPENDITURE_FAN_3.setParameterType(steeringNumber);
        Parameter.CONST_EXPENDITURE_FAN_3.setGroupId(3);
        Parameter.CONST_EXPENDITURE_FAN_4.setParameterType(steeringNumber);
        Parameter.CONST_EXPENDITURE_FAN_4.setGroupId(4);

        // Per-fan night mode indicators are read-only image rows with the night mode icon and the
        // active-dependent theme, the same setup as NIGHT_MODE_ACTIVE plus a group id.
        Parameter.NIGHT_MODE_FAN_1.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.NIGHT_MODE_FAN_1.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_1.setIconId(R.drawable.ic_icon_night_mode);
        Parameter.NIGHT_MODE_FAN_1.setReadOnly();
        Parameter.NIGHT_MODE_FAN_1.setGroupId(1);
        Parameter.NIGHT_MODE_FAN_2.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.NIGHT_MODE_FAN_2.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_2.setIconId(R.drawable.ic_icon_night_mode);
        Parameter.NIGHT_MODE_FAN_2.setReadOnly();
        Parameter.NIGHT_MODE_FAN_2.setGroupId(2);
        Parameter.NIGHT_MODE_FAN_3.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.NIGHT_MODE_FAN_3.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_3.setIconId(R.drawable.ic_icon_night_mode);
        Parameter.NIGHT_MODE_FAN_3.setReadOnly();
        Parameter.NIGHT_MODE_FAN_3.setGroupId(3);
        Parameter.NIGHT_MODE_FAN_4.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.NIGHT_MODE_FAN_4.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_4.setIconId(R.drawable.ic_icon_night_mode);
        Parameter.NIGHT_MODE_FAN_4.setReadOnly();
        Parameter.NIGHT_MODE_FAN_4.setGroupId(4);

        // The per-fan night settings switches use the two-id form (yes, no), and each fan gets its
        // own ParameterType.
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no)));
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1.setGroupId(1);
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no)));
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2.setGroupId(2);
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no)));
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3.setGroupId(3);
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no)));
        Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4.setGroupId(4);

        // An integer switch whose info is a map from value to string id: 0 maps to regulator, 1 to
        // const_expense and 2 to work_mode_off. Any other integer, such as 3 or -1, has no entry,
        // so HashMap.get returns null for it. The map and the type are built once and set on all
        // four fans.
        ParameterType workModeFan = new ParameterType(ParameterType.Type.SWITCH_INT);
        HashMap<Integer, Integer> workModeFanMap = new HashMap<>();
        workModeFanMap.put(0, R.string.regulator);
        workModeFanMap.put(1, R.string.const_expense);
        workModeFanMap.put(2, R.string.work_mode_off);
        workModeFan.setInfo(workModeFanMap);
        Parameter.WORK_MODE_FAN_1.setParameterType(workModeFan);
        Parameter.WORK_MODE_FAN_1.setGroupId(1);
        Parameter.WORK_MODE_FAN_2.setParameterType(workModeFan);
        Parameter.WORK_MODE_FAN_2.setGroupId(2);
        Parameter.WORK_MODE_FAN_3.setParameterType(workModeFan);
        Parameter.WORK_MODE_FAN_3.setGroupId(3);
        Parameter.WORK_MODE_FAN_4.setParameterType(workModeFan);
        Parameter.WORK_MODE_FAN_4.setGroupId(4);

        // Weekday per-fan night windows get a TIME type and group id here and half width in a
        // separate block below, so a new fan window needs an entry in both.
        Parameter.NIGHT_MODE_1_START.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_1_START.setGroupId(1);
        Parameter.NIGHT_MODE_2_START.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_2_START.setGroupId(2);
        Parameter.NIGHT_MODE_3_START.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_3_START.setGroupId(3);
        Parameter.NIGHT_MODE_4_START.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_4_START.setGroupId(4);

        Parameter.NIGHT_MODE_1_END.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_1_END.setGroupId(1);
        Parameter.NIGHT_MODE_2_END.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_2_END.setGroupId(2);
        Parameter.NIGHT_MODE_3_END.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_3_END.setGroupId(3);
        Parameter.NIGHT_MODE_4_END.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_4_END.setGroupId(4);

        Parameter.NIGHT_MODE_1_START.setIsFullWidth(false);
        Parameter.NIGHT_MODE_2_START.setIsFullWidth(false);
        Parameter.NIGHT_MODE_3_START.setIsFullWidth(false);
        Parameter.NIGHT_MODE_4_START.setIsFullWidth(false);
        Parameter.NIGHT_MODE_1_END.setIsFullWidth(false);
        Parameter.NIGHT_MODE_2_END.setIsFullWidth(false);
        Parameter.NIGHT_MODE_3_END.setIsFullWidth(false);
        Parameter.NIGHT_MODE_4_END.setIsFullWidth(false);

        // Weekend per-fan windows follow the same two-step setup as the weekday ones: type and
        // group first, width afterwards.
        Parameter.NIGHT_MODE_1_START_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_1_START_WEEKEND.setGroupId(1);
        Parameter.NIGHT_MODE_2_START_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_2_START_WEEKEND.setGroupId(2);
        Parameter.NIGHT_MODE_3_START_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_3_START_WEEKEND.setGroupId(3);
        Parameter.NIGHT_MODE_4_START_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_4_START_WEEKEND.setGroupId(4);

        Parameter.NIGHT_MODE_1_END_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_1_END_WEEKEND.setGroupId(1);
        Parameter.NIGHT_MODE_2_END_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_2_END_WEEKEND.setGroupId(2);
        Parameter.NIGHT_MODE_3_END_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_3_END_WEEKEND.setGroupId(3);
        Parameter.NIGHT_MODE_4_END_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
        Parameter.NIGHT_MODE_4_END_WEEKEND.setGroupId(4);

        Parameter.NIGHT_MODE_1_START_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_2_START_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_3_START_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_4_START_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_1_END_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_2_END_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_3_END_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_4_END_WEEKEND.setIsFullWidth(false);

        // ALARM_STEERING_FAN_1 to 4 reuse steeringNumber with their fan group.
        Parameter.ALARM_STEERING_FAN_1.setParameterType(steeringNumber);
        Parameter.ALARM_STEERING_FAN_1.setGroupId(1);
        Parameter.ALARM_STEERING_FAN_2.setParameterType(steeringNumber);
        Parameter.ALARM_STEERING_FAN_2.setGroupId(2);
        Parameter.ALARM_STEERING_FAN_3.setParameterType(steeringNumber);
        Parameter.ALARM_STEERING_FAN_3.setGroupId(3);
        Parameter.ALARM_STEERING_FAN_4.setParameterType(steeringNumber);
        Parameter.ALARM_STEERING_FAN_4.setGroupId(4);

        // Per-channel pressure setpoints get a NumberInfo built from 50, 2000, "Pa" and true. Each
        // channel gets its own NumberInfo object with the same arguments, as do the weekday and
        // weekend night control values further down.
        Parameter.SET_PRESSURE_CHANNEL_1.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.SET_PRESSURE_CHANNEL_1.setGroupId(1);
        Parameter.SET_PRESSURE_CHANNEL_2.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.SET_PRESSURE_CHANNEL_2.setGroupId(2);
        Parameter.SET_PRESSURE_CHANNEL_3.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.SET_PRESSURE_CHANNEL_3.setGroupId(3);
        Parameter.SET_PRESSURE_CHANNEL_4.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.SET_PRESSURE_CHANNEL_4.setGroupId(4);

        // CONTROL_SIGNAL_SET_1 to 4 reuse steeringNumber.
        Parameter.CONTROL_SIGNAL_SET_1.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_SET_1.setGroupId(1);
        Parameter.CONTROL_SIGNAL_SET_2.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_SET_2.setGroupId(2);
        Parameter.CONTROL_SIGNAL_SET_3.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_SET_3.setGroupId(3);
        Parameter.CONTROL_SIGNAL_SET_4.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_SET_4.setGroupId(4);

        // Per-fan night control values use the same 50, 2000, "Pa" and true settings as the
        // channel setpoints.
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_1.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_1.setGroupId(1);
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_2.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_2.setGroupId(2);
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_3.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_3.setGroupId(3);
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_4.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_FAN_4.setGroupId(4);

        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1.setGroupId(1);
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2.setGroupId(2);
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3.setGroupId(3);
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4.setParameterType(new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 2000, "Pa", true)));
        Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4.setGroupId(4);

        // The common or separate configuration switch uses the two-id form, with common first and
        // separate second.
        ParameterType commonOrSeparate = new ParameterType(ParameterType.Type.SWITCH);
        commonOrSeparate.setInfo(new ParameterType.SwitchInfo(R.string.common, R.string.separate));
        Parameter.CONFIGURATION_SEPARATE_OR_COMMON.setParameterType(commonOrSeparate);

        // Each per-fan alarm copies the ALARM row setup in full: image type, theme, safe mode
        // icon, an enabled noactive hidden value and read-only access. A group id is added on top.
        Parameter.ALARM_FAN_1.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.ALARM_FAN_1.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.ALARM_FAN_1.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.ALARM_FAN_1.setHiddenValue(R.string.noactive);
        Parameter.ALARM_FAN_1.setUseHiddenValue(true);
        Parameter.ALARM_FAN_1.setReadOnly();
        Parameter.ALARM_FAN_1.setGroupId(1);
        Parameter.ALARM_FAN_2.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.ALARM_FAN_2.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.ALARM_FAN_2.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.ALARM_FAN_2.setHiddenValue(R.string.noactive);
        Parameter.ALARM_FAN_2.setUseHiddenValue(true);
        Parameter.ALARM_FAN_2.setReadOnly();
        Parameter.ALARM_FAN_2.setGroupId(2);
        Parameter.ALARM_FAN_3.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.ALARM_FAN_3.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.ALARM_FAN_3.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.ALARM_FAN_3.setHiddenValue(R.string.noactive);
        Parameter.ALARM_FAN_3.setUseHiddenValue(true);
        Parameter.ALARM_FAN_3.setReadOnly();
        Parameter.ALARM_FAN_3.setGroupId(3);
        Parameter.ALARM_FAN_4.setParameterType(new ParameterType(ParameterType.Type.WITH_IMAGE));
        Parameter.ALARM_FAN_4.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.ALARM_FAN_4.setIconId(R.drawable.ic_icon_safe_mode);
        Parameter.ALARM_FAN_4.setHiddenValue(R.string.noactive);
        Parameter.ALARM_FAN_4.setUseHiddenValue(true);
        Parameter.ALARM_FAN_4.setReadOnly();
        Parameter.ALARM_FAN_4.setGroupId(4);

        // Per-sensor measured pressures are read-only, grouped and half width, but get no
        // parameter type here.
        Parameter.MEASURED_PRESSURE_SENSOR_1.setReadOnly();
        Parameter.MEASURED_PRESSURE_SENSOR_1.setGroupId(1);
        Parameter.MEASURED_PRESSURE_SENSOR_1.setIsFullWidth(false);
        Parameter.MEASURED_PRESSURE_SENSOR_2.setReadOnly();
        Parameter.MEASURED_PRESSURE_SENSOR_2.setGroupId(2);
        Parameter.MEASURED_PRESSURE_SENSOR_2.setIsFullWidth(false);
        Parameter.MEASURED_PRESSURE_SENSOR_3.setReadOnly();
        Parameter.MEASURED_PRESSURE_SENSOR_3.setGroupId(3);
        Parameter.MEASURED_PRESSURE_SENSOR_3.setIsFullWidth(false);
        Parameter.MEASURED_PRESSURE_SENSOR_4.setReadOnly();
        Parameter.MEASURED_PRESSURE_SENSOR_4.setGroupId(4);
        Parameter.MEASURED_PRESSURE_SENSOR_4.setIsFullWidth(false);

        // Per-fan control signals combine steeringNumber with read-only and half width, so they
        // share the 10, 100 and "%" number type without being editable. No other user of
        // steeringNumber is marked read-only here.
        Parameter.CONTROL_SIGNAL_FAN_1.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_FAN_1.setGroupId(1);
        Parameter.CONTROL_SIGNAL_FAN_1.setReadOnly();
        Parameter.CONTROL_SIGNAL_FAN_1.setIsFullWidth(false);
        Parameter.CONTROL_SIGNAL_FAN_2.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_FAN_2.setGroupId(2);
        Parameter.CONTROL_SIGNAL_FAN_2.setReadOnly();
        Parameter.CONTROL_SIGNAL_FAN_2.setIsFullWidth(false);
        Parameter.CONTROL_SIGNAL_FAN_3.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_FAN_3.setGroupId(3);
        Parameter.CONTROL_SIGNAL_FAN_3.setReadOnly();
        Parameter.CONTROL_SIGNAL_FAN_3.setIsFullWidth(false);
        Parameter.CONTROL_SIGNAL_FAN_4.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_FAN_4.setGroupId(4);
        Parameter.CONTROL_SIGNAL_FAN_4.setReadOnly();
        Parameter.CONTROL_SIGNAL_FAN_4.setIsFullWidth(false);

        // SERVER_CONNECTION_STATUS, like GSM_COVERAGE further down, is only made read-only.
        Parameter.SERVER_CONNECTION_STATUS.setReadOnly();

        // FABRIC_SETTINGS gets its yes/no switch before setWriteOnly; the other three write-only
        // constants call setWriteOnly first.
        Parameter.FABRIC_SETTINGS.setParameterType(new ParameterType(ParameterType.Type.SWITCH,
                new ParameterType.SwitchInfo(R.string.yes, R.string.no)));
        Parameter.FABRIC_SETTINGS.setWriteOnly();

        // EMPTY_LABEL is the only constant here given the LABEL type, paired with the BLACK theme.
        Parameter.EMPTY_LABEL.setParameterType(new ParameterType(ParameterType.Type.LABEL));
        Parameter.EMPTY_LABEL.setTheme(ParameterTheme.BLACK);

        // Per-fan control signal limits use steeringNumber like the single
        // CONTROL_SIGNAL_LIMITATION.
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_1.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_1.setGroupId(1);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_2.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_2.setGroupId(2);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_3.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_3.setGroupId(3);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_4.setParameterType(steeringNumber);
        Parameter.CONTROL_SIGNAL_LIMITATION_FAN_4.setGroupId(4);

        // The four NIGHT_MODE_FAN rows already got ACTIVE_BLUE_ELSE_GRAY when they were set up
        // above. These calls run later, so a different theme for them has to be set in both
        // places.
        Parameter.NIGHT_MODE_FAN_1.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_2.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_3.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);
        Parameter.NIGHT_MODE_FAN_4.setTheme(ParameterTheme.ACTIVE_BLUE_ELSE_GRAY);

        // Per-fan weekday and weekend night steering use steeringNumber, grouped by fan.
        Parameter.NIGHT_MODE_STEERING_1.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_1.setGroupId(1);
        Parameter.NIGHT_MODE_STEERING_2.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_2.setGroupId(2);
        Parameter.NIGHT_MODE_STEERING_3.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_3.setGroupId(3);
        Parameter.NIGHT_MODE_STEERING_4.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_4.setGroupId(4);

        Parameter.NIGHT_MODE_STEERING_WEEKEND_1.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_1.setGroupId(1);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_2.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_2.setGroupId(2);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_3.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_3.setGroupId(3);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_4.setParameterType(steeringNumber);
        Parameter.NIGHT_MODE_STEERING_WEEKEND_4.setGroupId(4);

        // GROUP_TABS is the only constant given the GROUP_TABS type.
        Parameter.GROUP_TABS.setParameterType(new ParameterType(ParameterType.Type.GROUP_TABS));

        Parameter.GSM_COVERAGE.setReadOnly();

        // Weekend counterpart of WORK_MODE_IN_NIGHT_WEEK, with the WHITE theme and a bare SWITCH.
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setTheme(ParameterTheme.WHITE);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH));

        // The regulator night steering values get a NUMBER type with no NumberInfo, unlike the
        // other night steering values, which use steeringNumber.
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(new ParameterType(ParameterType.Type.NUMBER));

        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.NUMBER));

        // The weekend night mode start and end times match the weekday pair as half-width TIME
        // rows.
        Parameter.NIGHT_MODE_START_TIME_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_START_TIME_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));

        Parameter.NIGHT_MODE_END_TIME_WEEKEND.setIsFullWidth(false);
        Parameter.NIGHT_MODE_END_TIME_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.TIME));
    }
}
