/*
 * Translates between a four-fan pressure controller's binary frames and the parameter list kept by
 * Frame, in both directions. A received response passes through the base constructor and then
 * init, which reads fixed offsets through the private getters, turns each value into a string
 * resource id or text with a unit, and registers it under a Parameter constant. init also sets the
 * choice lists for the configuration and work-mode switches. For sending,
 * createWriteFrameBeginning supplies a seven-entry header, and createWriteFrame appends the edited
 * values in a common layout, which copies fan 1 to all fans, or a separate layout.
 * convertListToFrameBytes then packs that list into bytes with a CRC16 Modbus sum, widening
 * entries at fixed list positions, so the order of appends in both layout builders must not
 * change.
 */
package com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC;

import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.utils.CRC16Modbus;
import com.ic.innovationvent.modules.utils.DateTimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Frame subclass for one device model. byteBuffer, decimalFormat, codeHi, codeLo and the
 * getWriteParameter accessors are not declared here; they are inherited and used unqualified
 * throughout.
 */
public class CPR_4ECN_V1_0 extends Frame {

    /**
     * The base constructor handles the response first and can throw CrcErrorException, so init
     * only runs on a frame that got past that step. It reads every field through byteBuffer.
     */
    public CPR_4ECN_V1_0(byte[] response) throws CrcErrorException {
        super(response);
        init();
    }

    /**
     * Builds an instance without response bytes and without calling init, so none of the response
     * getters run and no parameters are registered here.
     */
    public CPR_4ECN_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Inicjalizuje główne parametry urządzenia
     */
    private void init() {
        // Manufacturer and model are fixed text for this model rather than values read from the
        // response.
        addParameter(Parameter.MANUFACTURER, "Venture Industries");
        addParameter(Parameter.MODEL, "CPR-4ECN");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        // ----------------------
        // Parametry konfiguracji
        // ----------------------
        // GRUPA
        addParameter(Parameter.LABEL_DEVICE_CONFIGURATION, R.string.device_configuration_group);

        // RESTORE_DEFAULT and TURN_OFF_ALARM are registered as "no" instead of being read from the
        // response, so both actions show as unset whenever a frame is parsed.
        addParameter(Parameter.RESTORE_DEFAULT, R.string.no);

        // Choice list for the configuration switch: 0 is separate, 1 is common. This matches
        // createWriteFrame, which treats 1 as the common layout and any other value as separate.
        HashMap<Integer, Integer> configurationItems = new HashMap<>();
        configurationItems.put(0, R.string.separate);
        configurationItems.put(1, R.string.common);
        // setParameterType is called on the static Parameter constant, not on this instance, so
        // the type set here holds for every later user of that constant until something sets it
        // again.
        Parameter.CONFIGURATION_SEPARATE_OR_COMMON
                .setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(configurationItems, 0)));
        addParameter(Parameter.CONFIGURATION_SEPARATE_OR_COMMON, getConfiguration());

        Parameter.GROUP_TABS.setParameterType(new ParameterType(ParameterType.Type.GROUP_TABS, new ParameterType.GroupTabInfo(R.string.emptyLabel, 4)));
        addParameter(Parameter.GROUP_TABS, "1");

        // ----------------
        // Parametry urządzenia
        // ----------------

        // GRUPA
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);

        // The four sensor pressures are signed 16-bit values in tenths of a pascal, read from
        // offsets 18 to 25.
        addParameter(Parameter.MEASURED_PRESSURE_SENSOR_1, getMeasuredPressureSensor1());
        addParameter(Parameter.MEASURED_PRESSURE_SENSOR_2, getMeasuredPressureSensor2());
        addParameter(Parameter.MEASURED_PRESSURE_SENSOR_3, getMeasuredPressureSensor3());
        addParameter(Parameter.MEASURED_PRESSURE_SENSOR_4, getMeasuredPressureSensor4());

        addParameter(Parameter.CONTROL_SIGNAL_FAN_1, getControlSignalFan1());
        addParameter(Parameter.CONTROL_SIGNAL_FAN_2, getControlSignalFan2());
        addParameter(Parameter.CONTROL_SIGNAL_FAN_3, getControlSignalFan3());
        addParameter(Parameter.CONTROL_SIGNAL_FAN_4, getControlSignalFan4());

        addParameter(Parameter.ALARM_FAN_1, getAlarmFan1());
        addParameter(Parameter.ALARM_FAN_2, getAlarmFan2());
        addParameter(Parameter.ALARM_FAN_3, getAlarmFan3());
        addParameter(Parameter.ALARM_FAN_4, getAlarmFan4());

        addParameter(Parameter.NIGHT_MODE_FAN_1, getNightModeFan1());
        addParameter(Parameter.NIGHT_MODE_FAN_2, getNightModeFan2());
        addParameter(Parameter.NIGHT_MODE_FAN_3, getNightModeFan3());
        addParameter(Parameter.NIGHT_MODE_FAN_4, getNightModeFan4());

        addParameter(Parameter.TIMESTAMP, getTimestamp());

        // -----------
        // GRUPA
        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);

        // Work-mode choices: 0 regulator, 1 constant expense, 2 off. The getWorkModeFan getters
        // also map any other response value to off.
        HashMap<Integer, Integer> workModeItems = new HashMap<>();
        workModeItems.put(0, R.string.regulator);
        workModeItems.put(1, R.string.const_expense);
        workModeItems.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_FAN_1
                .setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeItems, 0)));
        addParameter(Parameter.WORK_MODE_FAN_1, getWorkModeFan1());

        // Same contents as workModeItems. Fans 3 and 4 below reuse the first map, so one map
        // instance backs three switches, and editing it after this point would change all three.
        HashMap<Integer, Integer> workModeItems2 = new HashMap<>();
        workModeItems2.put(0, R.string.regulator);
        workModeItems2.put(1, R.string.const_expense);
        workModeItems2.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_FAN_2
                .setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeItems2, 0)));
        addParameter(Parameter.WORK_MODE_FAN_2, getWorkModeFan2());

        Parameter.WORK_MODE_FAN_3
                .setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeItems, 0)));
        addParameter(Parameter.WORK_MODE_FAN_3, getWorkModeFan3());

        Parameter.WORK_MODE_FAN_4
                .setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeItems, 0)));
        addParameter(Parameter.WORK_MODE_FAN_4, getWorkModeFan4());

        addParameter(Parameter.SET_PRESSURE_CHANNEL_1, getSetPressureChannel1());
        addParameter(Parameter.SET_PRESSURE_CHANNEL_2, getSetPressureChannel2());
        addParameter(Parameter.SET_PRESSURE_CHANNEL_3, getSetPressureChannel3());
        addParameter(Parameter.SET_PRESSURE_CHANNEL_4, getSetPressureChannel4());

        addParameter(Parameter.CONTROL_SIGNAL_SET_1, getControlSignalSet1());
        addParameter(Parameter.CONTROL_SIGNAL_SET_2, getControlSignalSet2());
        addParameter(Parameter.CONTROL_SIGNAL_SET_3, getControlSignalSet3());
        addParameter(Parameter.CONTROL_SIGNAL_SET_4, getControlSignalSet4());

        addParameter(Parameter.ALARM_STEERING_FAN_1, getAlarmSteeringFan1());
        addParameter(Parameter.ALARM_STEERING_FAN_2, getAlarmSteeringFan2());
        addParameter(Parameter.ALARM_STEERING_FAN_3, getAlarmSteeringFan3());
        addParameter(Parameter.ALARM_STEERING_FAN_4, getAlarmSteeringFan4());

        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_1, getControlSignalLimitationFan1());
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_2, getControlSignalLimitationFan2());
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_3, getControlSignalLimitationFan3());
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_4, getControlSignalLimitationFan4());

        // Shown as "no" here; createWriteFrame reads this parameter back as a boolean for list
        // position 7.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.no);

        // -----------
        // GRUPA
        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);

        addParameter(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1, getNightSettingsActiveFan1());
        addParameter(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2, getNightSettingsActiveFan2());
        addParameter(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3, getNightSettingsActiveFan3());
        addParameter(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4, getNightSettingsActiveFan4());

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);

        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_FAN_1, getNightSettingsControlFan1());
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_FAN_2, getNightSettingsControlFan2());
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_FAN_3, getNightSettingsControlFan3());
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_FAN_4, getNightSettingsControlFan4());

        addParameter(Parameter.NIGHT_MODE_STEERING_1, getNightModeSteering1());
        addParameter(Parameter.NIGHT_MODE_STEERING_2, getNightModeSteering2());
        addParameter(Parameter.NIGHT_MODE_STEERING_3, getNightModeSteering3());
        addParameter(Parameter.NIGHT_MODE_STEERING_4, getNightModeSteering4());

        // Four weekday windows, each with a start and an end. createSeparateFrame writes all four,
        // while createCommonFrame writes window 1 in all four slots.
        addParameter(Parameter.NIGHT_MODE_1_START, getNightMode1Start());
        addParameter(Parameter.NIGHT_MODE_1_END, getNightMode1End());
        addParameter(Parameter.NIGHT_MODE_2_START, getNightMode2Start());
        addParameter(Parameter.NIGHT_MODE_2_END, getNightMode2End());
        addParameter(Parameter.NIGHT_MODE_3_START, getNightMode3Start());
        addParameter(Parameter.NIGHT_MODE_3_END, getNightMode3End());
        addParameter(Parameter.NIGHT_MODE_4_START, getNightMode4Start());
        addParameter(Parameter.NIGHT_MODE_4_END, getNightMode4End());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1, getNightSettingsControlWeekendFan1());
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2, getNightSettingsControlWeekendFan2());
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3, getNightSettingsControlWeekendFan3());
        addParameter(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4, getNightSettingsControlWeekendFan4());

        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND_1, getWeekendNightModeSteering1());
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND_2, getWeekendNightModeSteering2());
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND_3, getWeekendNightModeSteering3());
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND_4, getWeekendNightModeSteering4());

        addParameter(Parameter.NIGHT_MODE_1_START_WEEKEND, getWeekendNightMode1Start());
        addParameter(Parameter.NIGHT_MODE_1_END_WEEKEND, getWeekendNightMode1End());
        addParameter(Parameter.NIGHT_MODE_2_START_WEEKEND, getWeekendNightMode2Start());
        addParameter(Parameter.NIGHT_MODE_2_END_WEEKEND, getWeekendNightMode2End());
        addParameter(Parameter.NIGHT_MODE_3_START_WEEKEND, getWeekendNightMode3Start());
        addParameter(Parameter.NIGHT_MODE_3_END_WEEKEND, getWeekendNightMode3End());
        addParameter(Parameter.NIGHT_MODE_4_START_WEEKEND, getWeekendNightMode4Start());
        addParameter(Parameter.NIGHT_MODE_4_END_WEEKEND, getWeekendNightMode4End());

        // -----------
        addParameter(Parameter.LABEL_CONNECTION, R.string.device_connection_group);

        // Both connection values come from the last two response offsets, 119 and 118.
        addParameter(Parameter.SERVER_CONNECTION_STATUS, getServerConnectionStatus());
        addParameter(Parameter.GSM_COVERAGE, getGSMCoverage());

    }

    /**
     * Seven header entries at list positions 0 to 6, with codeHi and codeLo each packed later as a
     * single byte. convertListToFrameBytes counts positions from this start, so adding or removing
     * an entry here moves every widened field out of place.
     */
    @Override
    protected List<Integer> createWriteFrameBeginning() {
        List<Integer> list = new ArrayList<>();

        list.add(1);
        list.add(1);
        list.add(0);
        list.add(0);
        list.add(codeHi);
        list.add(codeLo);
        list.add(0);

        return list;
    }

    /**
     * Appends the alarm-off flag at position 7 and the layout choice at 8, then lets one layout
     * builder fill from position 9. When each addWriteParamToAllFans call adds four entries, both
     * builders append 74 entries in the same field order. The list then holds 83 entries either
     * way and packs into 90 bytes.
     */
    @Override
    public List<Integer> createWriteFrame(List<Integer> list) {
        // A set flag goes out as 1 and a cleared one as 0, the opposite of RESTORE_DEFAULT at the
        // end of the frame.
        list.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);

        int configuration = getWriteParameterIntValue(Parameter.CONFIGURATION_SEPARATE_OR_COMMON);
        list.add(configuration);

        // Only the exact value 1 selects the common layout; 0 or any other value falls through to
        // the separate layout.
        if (configuration == 1) {
            createCommonFrame(list);
        } else {
            createSeparateFrame(list);
        }

        return list;
    }

    /**
     * Sends fan 1's settings for all four fans. Each fan-1 value is appended four times, and
     * window 1's weekday and weekend times fill all four window slots. The order matches
     * createSeparateFrame entry for entry, which keeps the set pressures at positions 13 to 16 and
     * the clock at 25.
     */
    private void createCommonFrame(List<Integer> list) {
        addWriteParamToAllFans(Parameter.WORK_MODE_FAN_1, list);
        addWriteParamToAllFans(Parameter.SET_PRESSURE_CHANNEL_1, list);
        addWriteParamToAllFans(Parameter.CONTROL_SIGNAL_SET_1, list);
        addWriteParamToAllFans(Parameter.ALARM_STEERING_FAN_1, list);

        // Current time in whole seconds since the Unix epoch, narrowed to int. It lands at list
        // position 25, which convertListToFrameBytes packs as four bytes.
        list.add((int) (System.currentTimeMillis() / 1000L));

        addWriteParamToAllFans(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1, list);
        addWriteParamToAllFans(Parameter.NIGHT_MODE_STEERING_1, list);
        addWriteParamToAllFans(Parameter.NIGHT_MODE_STEERING_WEEKEND_1, list);
        addWriteParamToAllFans(Parameter.NIGHT_SETTINGS_CONTROL_FAN_1, list);
        addWriteParamToAllFans(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1, list);

        // Each pass appends window 1's start hour, start minute, end hour and end minute. For
        // "22:30" and "06:00" every pass adds 22, 30, 6, 0, so all four weekday slots get the same
        // window.
        for (int i = 0; i < 4; i++) {
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START).split(":")[0]));
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START).split(":")[1]));
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END).split(":")[0]));
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END).split(":")[1]));
        }

        // Same repetition for the weekend window 1, filling the four weekend slots that follow the
        // weekday ones.
        for (int i = 0; i < 4; i++) {
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START_WEEKEND).split(":")[0]));
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START_WEEKEND).split(":")[1]));
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END_WEEKEND).split(":")[0]));
            list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END_WEEKEND).split(":")[1]));
        }

        addWriteParamToAllFans(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_1, list);

        // RESTORE_DEFAULT is inverted on the wire: a set flag goes out as 0 and a cleared one as
        // 1.
        list.add(getWriteParameterBoolValue(Parameter.RESTORE_DEFAULT) ? 0 : 1);
    }

    /**
     * Writes each fan's own value, grouped by field: four work modes, then four set pressures at
     * positions 13 to 16, which are widened to two bytes. After those come four control signals,
     * four alarm steering values and then the clock at position 25.
     */
    private void createSeparateFrame(List<Integer> list) {
        list.add(getWriteParameterIntValue(Parameter.WORK_MODE_FAN_1));
        list.add(getWriteParameterIntValue(Parameter.WORK_MODE_FAN_2));
        list.add(getWriteParameterIntValue(Parameter.WORK_MODE_FAN_3));
        list.add(getWriteParameterIntValue(Parameter.WORK_MODE_FAN_4));
        list.add(getWriteParameterIntValue(Parameter.SET_PRESSURE_CHANNEL_1));
        list.add(getWriteParameterIntValue(Parameter.SET_PRESSURE_CHANNEL_2));
        list.add(getWriteParameterIntValue(Parameter.SET_PRESSURE_CHANNEL_3));
        list.add(getWriteParameterIntValue(Parameter.SET_PRESSURE_CHANNEL_4));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_SET_1));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_SET_2));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_SET_3));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_SET_4));
        list.add(getWriteParameterIntValue(Parameter.ALARM_STEERING_FAN_1));
        list.add(getWriteParameterIntValue(Parameter.ALARM_STEERING_FAN_2));
        list.add(getWriteParameterIntValue(Parameter.ALARM_STEERING_FAN_3));
        list.add(getWriteParameterIntValue(Parameter.ALARM_STEERING_FAN_4));

        list.add((int) (System.currentTimeMillis() / 1000L));

        // Night activity flags are read as booleans and sent as 1 or 0, while the fields around
        // them go through the int accessor.
        list.add(getWriteParameterBoolValue(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_1) ? 1 : 0);
        list.add(getWriteParameterBoolValue(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_2) ? 1 : 0);
        list.add(getWriteParameterBoolValue(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_3) ? 1 : 0);
        list.add(getWriteParameterBoolValue(Parameter.NIGHT_SETTINGS_ACTIVE_FAN_4) ? 1 : 0);
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_1));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_2));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_3));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_4));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND_1));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND_2));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND_3));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND_4));
        // Weekday then weekend night pressure setpoints. Because they sit after position 25, each
        // is packed into a single byte, which keeps only the low eight bits; 300 would become 44.
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_FAN_1));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_FAN_2));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_FAN_3));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_FAN_4));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_1));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_2));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_3));
        list.add(getWriteParameterIntValue(Parameter.NIGHT_SETTINGS_CONTROL_WEEKEND_FAN_4));

        // Each "HH:MM" string is split on the colon: part 0 gives the hour and part 1 the minute.
        // A value without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException, either of which stops the frame from being built.
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_START).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_START).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_END).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_END).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_START).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_START).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_END).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_END).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_START).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_START).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_END).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_END).split(":")[1]));

        // Weekend windows follow all four weekday windows, in the same order of start hour, start
        // minute, end hour, end minute.
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_START_WEEKEND).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_1_END_WEEKEND).split(":")[1]));

        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_START_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_START_WEEKEND).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_END_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_2_END_WEEKEND).split(":")[1]));

        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_START_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_START_WEEKEND).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_END_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_3_END_WEEKEND).split(":")[1]));

        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_START_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_START_WEEKEND).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_END_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_4_END_WEEKEND).split(":")[1]));

        // Four per-fan limits, one byte each, followed only by the restore flag.
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_1));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_2));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_3));
        list.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION_FAN_4));

        // Final entry, with the same inverted encoding as in the common layout.
        list.add(getWriteParameterBoolValue(Parameter.RESTORE_DEFAULT) ? 0 : 1);
    }

    /**
     * Packs the value list into a byte table, prefixes three fixed bytes, and appends a two-byte
     * CRC16 Modbus sum. The sum is computed over the packed table only, not over the prefix.
     */
    @Override
    protected byte[] convertListToFrameBytes(List<Integer> list) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // The seven extra bytes cover the widening: positions 13 to 16 take one extra byte each,
        // adding 4, and position 25 takes three extra, adding 3. For the 83-entry list, table
        // holds 90 bytes and the finished frame is 3 + 90 + 2 = 95 bytes.
        int frameLength = 7 + list.size();

        byte table[] = new byte[frameLength];

        int counter = 0;

        for (int j = 0; j < list.size(); j++) {
            // Two bytes, high byte first, with bits above 16 dropped; 1234 becomes 0x04 then 0xD2.
            if (j == 13 || j == 14 || j == 15 || j == 16) {
                table[counter] = (byte) ((list.get(j) & 0xff00) >>> 8);
                counter += 1;
                table[counter] = (byte) (list.get(j) & 0x00ff);
                counter += 1;
            } else if (j == 25) {
                table[counter] = (byte) ((list.get(j) & 0xff000000) >>> 24);
                counter += 1;
                table[counter] = (byte) ((list.get(j) & 0x00ff0000) >>> 16);
                counter += 1;
                table[counter] = (byte) ((list.get(j) & 0x0000ff00) >>> 8);
                counter += 1;
                table[counter] = (byte) (list.get(j) & 0x000000ff);
                counter += 1;
            } else {
                // Every other entry keeps only its low eight bits, so values outside 0 to 255
                // wrap; -1 becomes 0xFF.
                table[counter] = (byte) (list.get(j) & 0x000000ff);
                counter += 1;
            }
        }

        // The checksum loop runs over exactly frameLength bytes, matching the bytes written into
        // table above.
        CRC16Modbus crc = new CRC16Modbus();

        for (int i = 0; i < frameLength; i++) {
            crc.update(table[i]);
        }

        // Three fixed leading bytes, written before the packed data and left out of the checksum.
        dos.writeByte(2);
        dos.writeByte(101);
        dos.writeByte(110);

        for (int i = 0; i < frameLength; i++) {
            dos.write(table[i]);
        }

        // The two CRC bytes are written in the reverse of the array order that getCrcBytes
        // returns.
        dos.writeByte(crc.getCrcBytes()[1]);
        dos.writeByte(crc.getCrcBytes()[0]);

        // DataOutputStream writes straight through to baos, so the returned array already holds
        // the complete frame.
        return baos.toByteArray();
    }

    /**
     * Adds four identical entries, one per fan, for NUMBER, SWITCH_INT and SWITCH types and none
     * for any other type. A call that adds nothing shifts every later index, so the fixed widening
     * positions 13 to 16 and 25 in convertListToFrameBytes no longer line up.
     */
    private void addWriteParamToAllFans(Parameter parameter, List<Integer> list) {
        for (int i = 0; i < 4; i++) {
            // The type comes from the static Parameter constant. init sets SWITCH_INT for
            // WORK_MODE_FAN_1, but the other fan-1 parameters passed in get their types outside
            // this class.
            switch (parameter.getType().getType()) {
                case NUMBER:
                case SWITCH_INT:
                    list.add(getWriteParameterIntValue(parameter));
                    break;
                case SWITCH:
                    // A SWITCH value is sent as 1 when set and 0 when cleared, once for each fan.
                    list.add(getWriteParameterBoolValue(parameter) ? 1 : 0);
                    break;
                default:
                    break;
            }
        }
    }

    private Integer getRestoreDefault() {
        return byteBuffer.get(getWriteParameterIntValue(Parameter.RESTORE_DEFAULT)) == 0 ? (R.string.no) : (R.string.yes);
    }

    private Integer getTurnOffAlarm() {
        return byteBuffer.get(getWriteParameterIntValue(Parameter.TURN_OFF_ALARM)) == 0 ? (R.string.no) : (R.string.yes);
    }

    /**
     * Response offset 9: 0 shows separate and any other value shows common.
     */
    private Integer getConfiguration() {
        return byteBuffer.get(getResponseByte(9)) == 0 ? (R.string.separate) : (R.string.common);
    }

    /**
     * Offsets 10 to 13 hold one flag per fan. Only the exact value 1 shows active; 0, 2 or any
     * other value shows inactive.
     */
    private Integer getNightModeFan1() {
        return byteBuffer.get(getResponseByte(10)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    private Integer getNightModeFan2() {
        return byteBuffer.get(getResponseByte(11)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    private Integer getNightModeFan3() {
        return byteBuffer.get(getResponseByte(12)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    private Integer getNightModeFan4() {
        return byteBuffer.get(getResponseByte(13)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    /**
     * Offsets 14 to 17 hold one alarm flag per fan, with the same exact-1 rule as the night-mode
     * flags.
     */
    private Integer getAlarmFan1() {
        return byteBuffer.get(getResponseByte(14)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    private Integer getAlarmFan2() {
        return byteBuffer.get(getResponseByte(15)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    private Integer getAlarmFan3() {
        return byteBuffer.get(getResponseByte(16)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    private Integer getAlarmFan4() {
        return byteBuffer.get(getResponseByte(17)) == 1 ? (R.string.active) : (R.string.noactive);
    }

    /**
     * A raw short of 1234 yields 123.4 before the inherited decimalFormat formats it, and a
     * negative raw value gives a negative pressure. Sensors 2 to 4 follow at offsets 20, 22 and
     * 24.
     */
    private String getMeasuredPressureSensor1() {
        double temp = byteBuffer.getShort(getResponseByte(18)) * 0.1;
        return decimalFormat.format(temp) + " Pa";
    }

    private String getMeasuredPressureSensor2() {
        double temp = byteBuffer.getShort(getResponseByte(20)) * 0.1;
        return decimalFormat.format(temp) + " Pa";
    }

    private String getMeasuredPressureSensor3() {
        double temp = byteBuffer.getShort(getResponseByte(22)) * 0.1;
        return decimalFormat.format(temp) + " Pa";
    }

    private String getMeasuredPressureSensor4() {
        double temp = byteBuffer.getShort(getResponseByte(24)) * 0.1;
        return decimalFormat.format(temp) + " Pa";
    }

    /**
     * Offsets 26 to 29 hold one byte per fan. The & 0xff reads it unsigned, so a raw byte of -56
     * shows as 200 %.
     */
    private String getControlSignalFan1() {
        return (byteBuffer.get(getResponseByte(26)) & 0xff) + " %";
    }

    private String getControlSignalFan2() {
        return (byteBuffer.get(getResponseByte(27)) & 0xff) + " %";
    }

    private String getControlSignalFan3() {
        return (byteBuffer.get(getResponseByte(28)) & 0xff) + " %";
    }

    private String getControlSignalFan4() {
        return (byteBuffer.get(getResponseByte(29)) & 0xff) + " %";
    }

    /**
     * Offsets 30 to 37 hold signed shorts in tenths. These are formatted with String.valueOf
     * rather than decimalFormat, so 1234 shows as "123.4 Pa" and 50 as "5.0 Pa".
     */
    private String getSetPressureChannel1() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(30)) / 10.0) + " Pa";
    }

    private String getSetPressureChannel2() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(32)) / 10.0) + " Pa";
    }

    private String getSetPressureChannel3() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(34)) / 10.0) + " Pa";
    }

    private String getSetPressureChannel4() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(36)) / 10.0) + " Pa";
    }

    /**
     * Offsets 38 to 41, read as unsigned bytes, one per fan.
     */
    private String getControlSignalSet1() {
        return (byteBuffer.get(getResponseByte(38)) & 0xff) + " %";
    }

    private String getControlSignalSet2() {
        return (byteBuffer.get(getResponseByte(39)) & 0xff) + " %";
    }

    private String getControlSignalSet3() {
        return (byteBuffer.get(getResponseByte(40)) & 0xff) + " %";
    }

    private String getControlSignalSet4() {
        return (byteBuffer.get(getResponseByte(41)) & 0xff) + " %";
    }

    /**
     * Offsets 42 to 45, read as unsigned bytes, one per fan.
     */
    private String getAlarmSteeringFan1() {
        return (byteBuffer.get(getResponseByte(42)) & 0xff) + " %";
    }

    private String getAlarmSteeringFan2() {
        return (byteBuffer.get(getResponseByte(43)) & 0xff) + " %";
    }

    private String getAlarmSteeringFan3() {
        return (byteBuffer.get(getResponseByte(44)) & 0xff) + " %";
    }

    private String getAlarmSteeringFan4() {
        return (byteBuffer.get(getResponseByte(45)) & 0xff) + " %";
    }

    /**
     * Offsets 46 to 49 hold a 32-bit value. Masking with 0xffffffffL widens it to an unsigned long
     * before DateTimeUtils formats it, so a raw int of -1 becomes 4294967295 instead of a negative
     * number.
     */
    private String getTimestamp() {
        return DateTimeUtils.parseDateTime(byteBuffer.getInt(getResponseByte(46)) & 0xffffffffL);
    }

    /**
     * Offsets 50 to 53. Here 0 shows no and any other value shows yes, the reverse test from the
     * night-mode status flags, which need exactly 1.
     */
    private Integer getNightSettingsActiveFan1() {
        return byteBuffer.get(getResponseByte(50)) == 0 ? (R.string.no) : (R.string.yes);
    }

    private Integer getNightSettingsActiveFan2() {
        return byteBuffer.get(getResponseByte(51)) == 0 ? (R.string.no) : (R.string.yes);
    }

    private Integer getNightSettingsActiveFan3() {
        return byteBuffer.get(getResponseByte(52)) == 0 ? (R.string.no) : (R.string.yes);
    }

    private Integer getNightSettingsActiveFan4() {
        return byteBuffer.get(getResponseByte(53)) == 0 ? (R.string.no) : (R.string.yes);
    }

    /**
     * Offsets 54 to 57 hold the weekday night steering values, read as unsigned percentages.
     */
    private String getNightModeSteering1() {
        return (byteBuffer.get(getResponseByte(54)) & 0xff) + " %";
    }

    private String getNightModeSteering2() {
        return (byteBuffer.get(getResponseByte(55)) & 0xff) + " %";
    }

    private String getNightModeSteering3() {
        return (byteBuffer.get(getResponseByte(56)) & 0xff) + " %";
    }

    private String getNightModeSteering4() {
        return (byteBuffer.get(getResponseByte(57)) & 0xff) + " %";
    }

    /**
     * Offsets 58 to 61 hold the weekend counterparts of the weekday steering values.
     */
    private String getWeekendNightModeSteering1() {
        return (byteBuffer.get(getResponseByte(58)) & 0xff) + " %";
    }

    private String getWeekendNightModeSteering2() {
        return (byteBuffer.get(getResponseByte(59)) & 0xff) + " %";
    }

    private String getWeekendNightModeSteering3() {
        return (byteBuffer.get(getResponseByte(60)) & 0xff) + " %";
    }

    private String getWeekendNightModeSteering4() {
        return (byteBuffer.get(getResponseByte(61)) & 0xff) + " %";
    }

    /**
     * Offsets 62 to 69 hold weekday night pressures as signed shorts in tenths, formatted like the
     * set pressures.
     */
    private String getNightSettingsControlFan1() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(62)) / 10.0) + " Pa";
    }

    private String getNightSettingsControlFan2() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(64)) / 10.0) + " Pa";
    }

    private String getNightSettingsControlFan3() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(66)) / 10.0) + " Pa";
    }

    private String getNightSettingsControlFan4() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(68)) / 10.0) + " Pa";
    }

    /**
     * Offsets 70 to 77 hold the weekend night pressures, in the same format.
     */
    private String getNightSettingsControlWeekendFan1() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(70)) / 10.0) + " Pa";
    }

    private String getNightSettingsControlWeekendFan2() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(72)) / 10.0) + " Pa";
    }

    private String getNightSettingsControlWeekendFan3() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(74)) / 10.0) + " Pa";
    }

    private String getNightSettingsControlWeekendFan4() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(76)) / 10.0) + " Pa";
    }

    /**
     * Offsets 78 to 93 hold the four weekday windows as unsigned hour and minute byte pairs, start
     * then end, in the same order createSeparateFrame writes them.
     */
    private String getNightMode1Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(78)) & 0xff, byteBuffer.get(getResponseByte(79)) & 0xff);
    }

    private String getNightMode1End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(80)) & 0xff, byteBuffer.get(getResponseByte(81)) & 0xff);
    }

    private String getNightMode2Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(82)) & 0xff, byteBuffer.get(getResponseByte(83)) & 0xff);
    }

    private String getNightMode2End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(84)) & 0xff, byteBuffer.get(getResponseByte(85)) & 0xff);
    }

    private String getNightMode3Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(86)) & 0xff, byteBuffer.get(getResponseByte(87)) & 0xff);
    }

    private String getNightMode3End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(88)) & 0xff, byteBuffer.get(getResponseByte(89)) & 0xff);
    }

    private String getNightMode4Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(90)) & 0xff, byteBuffer.get(getResponseByte(91)) & 0xff);
    }

    private String getNightMode4End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(92)) & 0xff, byteBuffer.get(getResponseByte(93)) & 0xff);
    }

    /**
     * Offsets 94 to 109 hold the four weekend windows, laid out like the weekday ones.
     */
    private String getWeekendNightMode1Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(94)) & 0xff, byteBuffer.get(getResponseByte(95)) & 0xff);
    }

    private String getWeekendNightMode1End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(96)) & 0xff, byteBuffer.get(getResponseByte(97)) & 0xff);
    }

    private String getWeekendNightMode2Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(98)) & 0xff, byteBuffer.get(getResponseByte(99)) & 0xff);
    }

    private String getWeekendNightMode2End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(100)) & 0xff, byteBuffer.get(getResponseByte(101)) & 0xff);
    }

    private String getWeekendNightMode3Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(102)) & 0xff, byteBuffer.get(getResponseByte(103)) & 0xff);
    }

    private String getWeekendNightMode3End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(104)) & 0xff, byteBuffer.get(getResponseByte(105)) & 0xff);
    }

    private String getWeekendNightMode4Start() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(106)) & 0xff, byteBuffer.get(getResponseByte(107)) & 0xff);
    }

    private String getWeekendNightMode4End() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(108)) & 0xff, byteBuffer.get(getResponseByte(109)) & 0xff);
    }

    /**
     * Offsets 110 to 113, one per fan: 0 shows regulator, 1 constant expense, and every other
     * value, not only 2, shows off.
     */
    private Integer getWorkModeFan1() {
        switch (byteBuffer.get(getResponseByte(110)) & 0xff) {
            case 0:
                return (R.string.regulator);
            case 1:
                return (R.string.const_expense);
            default:
                return (R.string.work_mode_off);
        }
    }

    private Integer getWorkModeFan2() {
        switch (byteBuffer.get(getResponseByte(111)) & 0xff) {
            case 0:
                return (R.string.regulator);
            case 1:
                return (R.string.const_expense);
            default:
                return (R.string.work_mode_off);
        }
    }

    private Integer getWorkModeFan3() {
        switch (byteBuffer.get(getResponseByte(112)) & 0xff) {
            case 0:
                return (R.string.regulator);
            case 1:
                return (R.string.const_expense);
            default:
                return (R.string.work_mode_off);
        }
    }

    private Integer getWorkModeFan4() {
        switch (byteBuffer.get(getResponseByte(113)) & 0xff) {
            case 0:
                return (R.string.regulator);
            case 1:
                return (R.string.const_expense);
            default:
                return (R.string.work_mode_off);
        }
    }

    /**
     * Offsets 114 to 117, read as unsigned percentages, one per fan.
     */
    private String getControlSignalLimitationFan1() {
        return (byteBuffer.get(getResponseByte(114)) & 0xff) + " %";
    }

    private String getControlSignalLimitationFan2() {
        return (byteBuffer.get(getResponseByte(115)) & 0xff) + " %";
    }

    private String getControlSignalLimitationFan3() {
        return (byteBuffer.get(getResponseByte(116)) & 0xff) + " %";
    }

    private String getControlSignalLimitationFan4() {
        return (byteBuffer.get(getResponseByte(117)) & 0xff) + " %";
    }

    /**
     * Offset 118: 0 shows lack of coverage and any other value shows max.
     */
    private Integer getGSMCoverage() {
        return (byteBuffer.get(getResponseByte(118)) & 0xff) == 0 ? (R.string.lackOfCoverage) : (R.string.max);
    }

    /**
     * Offset 119: 0 shows lack of coverage, 1 shows ok, and any other value shows update.
     */
    private Integer getServerConnectionStatus() {
        switch (byteBuffer.get(getResponseByte(119)) & 0xff) {
            case 0:
                return (R.string.lackOfCoverage);
            case 1:
                return (R.string.ok);
            default:
                return (R.string.update);
        }
    }

}
