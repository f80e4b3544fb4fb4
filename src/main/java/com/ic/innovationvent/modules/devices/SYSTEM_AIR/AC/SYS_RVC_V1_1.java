/*
 * Builds and reads the data frame for one ventilation controller model. The byte[] constructor
 * hands the received bytes to Frame, and init then reads fixed offsets of byteBuffer through
 * getResponseByte and registers display values with addParameter, grouped under label parameters.
 * For writing, createWriteFrameBeginning yields a 7-entry header and createWriteFrame appends 39
 * settings and constants in a fixed order. convertListToFrameBytes packs that list into bytes,
 * prefixes 2, 'e', 'n' and appends a CRC16 Modbus checksum. Byte widths are chosen by list index,
 * so the header length, the append order and the width checks must stay in step.
 */
package com.ic.innovationvent.modules.devices.SYSTEM_AIR.AC;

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
import java.util.TimeZone;

public class SYS_RVC_V1_1 extends Frame {
    /**
     * Raw byte codes for controller speed. They are both the keys of init's modesDict and the
     * switch cases in the speed getters, so a byte read back as 30, 15 or 5 shows as slow, medium
     * or fast, and any other value shows as undefined.
     */
    private final int SLOW = 30;
    private final int MEDIUM = 15;
    private final int FAST = 5;

    /**
     * super is declared to throw CrcErrorException. init runs only after super returns, because
     * every getter it calls reads byteBuffer.
     */
    public SYS_RVC_V1_1(byte[] frameBytes) throws CrcErrorException {
        super(frameBytes);
        init();
    }

    /**
     * Does not call init, so this class reads no response values and registers no parameters.
     */
    public SYS_RVC_V1_1(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Registers parameters in display order: each label parameter opens a group, and the entries
     * after it belong to that group. Each editable entry gets its ParameterType (a range with a
     * unit, or a code-to-text map) just before its addParameter call.
     */
    private void init() {
        var percentInfo = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 100, "%"));
        // The 30–50 % range is used only for UMIN_VALUE, and the 50–100 % range below is used only
        // for CONTROL_SIGNAL_LIMITATION.
        var percentHalfInfo = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 50, "%"));
        var percentSwitchInfo = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(50, 100, "%"));
        var pressureInfo = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(50, 2000, "Pa", true));
        var frequencyInfo = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(20, 80, "kHz", true));

        // Codes 0, 1 and 2 match getWorkMode and the night work-mode getters, which show any code
        // above 1 as off.
        var workModesDict = new HashMap<Integer, Integer>();
        workModesDict.put(0, R.string.regulator);
        workModesDict.put(1, R.string.const_expense);
        workModesDict.put(2, R.string.work_mode_off);
        var workModeInfo = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModesDict, 0));

        // The weekday and weekend night modes get separate ParameterType objects, both built on
        // the same map with default 0.
        var workModeIntWeekInfo = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModesDict, 0));
        var workModeIntWeekendInfo = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModesDict, 0));

        var modesDict = new HashMap<Integer, Integer>();
        modesDict.put(SLOW, R.string.controller_mode_slow);
        modesDict.put(MEDIUM, R.string.controller_mode_medium);
        modesDict.put(FAST, R.string.controller_mode_fast);
        var modeInfo = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(modesDict, 0));
        addParameter(Parameter.MANUFACTURER, "Systemair");
        addParameter(Parameter.MODEL, "SYS-RVC");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        viewMeasuredControlValue();
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // setParameterType is called on the static Parameter constant, so the type is shared with
        // any other code that uses that constant.
        Parameter.WORK_MODE.setParameterType(workModeInfo);
        addParameter(Parameter.WORK_MODE, getWorkMode());
        Parameter.SET_PRESSURE.setParameterType(pressureInfo);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());
        Parameter.ALARM_STEERING.setParameterType(percentInfo);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(percentSwitchInfo);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());
        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(percentInfo);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        Parameter.UMIN_VALUE.setParameterType(percentHalfInfo);
        addParameter(Parameter.UMIN_VALUE, getUminValue());
        Parameter.TRANSISTOR_SWITCH.setParameterType(frequencyInfo);
        addParameter(Parameter.TRANSISTOR_SWITCH, getTransistor());
        // The alarm-reset entry is not read from the response. It starts as yes, and
        // createWriteFrame sends its boolean as 1 or 0.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);
        addParameter(Parameter.SHOW_ADVANCED, getShowAdvance());

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(workModeIntWeekInfo);
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureInfo);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(percentInfo);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(workModeIntWeekendInfo);
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureInfo);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(percentInfo);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());

        addParameter(Parameter.LABEL_ADVANCED, R.string.label_advanced);

        Parameter.CONTROLLER_SPEED_SETPOINT.setParameterType(modeInfo);
        addParameter(Parameter.CONTROLLER_SPEED_SETPOINT, getControllerSpeedSetpoint());
        addParameter(Parameter.ALARM_DETECTION_SET, getAlarmDetection());
        addParameter(Parameter.UMIN_CONTROL, getUminControl());

        addParameter(Parameter.AUTOMATIC_TIME_CHANGE, getAutomaticTimeChangeActive());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        List<Integer> frame = new ArrayList<>();
        frame.add(1);
        frame.add(1);
        frame.add(1);
        frame.add(0);
        frame.add(codeHi);
        frame.add(codeLo);
        frame.add(0);
        return frame;
    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> frame) {
        // Local wall-clock seconds are the UTC milliseconds plus the zone's offset at that
        // instant, divided by 1000. At UTC+2 the offset adds 7200000 ms, which is 7200 s.
        // getOffset takes the instant, so daylight saving is included.
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long currentTime = System.currentTimeMillis();
        long unixTimestamp = (currentTime + tz.getOffset(currentTime)) / 1000L;

        frame.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        frame.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        frame.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        frame.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // The long is narrowed to int, and convertListToFrameBytes writes it as four big-endian
        // bytes at index 12.
        frame.add((int) unixTimestamp);
        frame.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Times must be HH:MM strings: the part before the colon goes out as the hour and the part
        // after as the minute, so 22:30 gives 22 then 30. A string without a colon throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));
        // Index 26. It is one byte, like every entry from 18 to 31.
        frame.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        frame.add(getWriteParameterBoolValue(Parameter.AUTOMATIC_TIME_CHANGE) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.UMIN_VALUE));
        frame.add(getWriteParameterIntValue(Parameter.TRANSISTOR_SWITCH));
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));
        // fixed values, not user-configurable
        frame.add(100);
        // With the 7-entry header, the constant on the previous line is index 32. This one and the
        // next are 33 and 34, and all three are packed as four bytes.
        frame.add(100);
        frame.add(100);
        frame.add(0);
        // Index 36, sent as one byte. On the read side, 30, 15 and 5 map to slow, medium and fast.
        frame.add(getWriteParameterIntValue(Parameter.CONTROLLER_SPEED_SETPOINT));
        frame.add(5);
        // Index 38, packed as four bytes. The 1200 two entries later is index 40, also four bytes.
        frame.add(13800);
        frame.add(0);
        frame.add(1200);
        frame.add(0);
        // Indices 42–45 close the list, giving 46 entries in total.
        frame.add(getWriteParameterBoolValue(Parameter.ALARM_DETECTION_SET) ? 1 : 0);
        frame.add(getWriteParameterBoolValue(Parameter.UMIN_CONTROL) ? 1 : 0);
        frame.add(0);
        frame.add(1);

        return frame;
    }


    @Override
    protected byte[] convertListToFrameBytes(List<Integer> frame) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        int size = 21 + frame.size();
        byte[] requestFrame = new byte[size];

        int j = 0;
        for (int i = 0; i < frame.size(); i++) {
            if (i == 9 || i == 16 || i == 17) {                     // коды размером 2 байта
                requestFrame[j++] = (byte) ((frame.get(i) & 0xFF00) >>> 8);
                requestFrame[j++] = (byte) (frame.get(i) & 0x00FF);
            } else if (i == 12 || i == 32 || i == 33 || i == 34 || i == 38 || i == 40) {      // коды размером 4 байта
                requestFrame[j++] = (byte) ((frame.get(i) & 0xFF000000) >>> 24);
                requestFrame[j++] = (byte) ((frame.get(i) & 0x00FF0000) >>> 16);
                requestFrame[j++] = (byte) ((frame.get(i) & 0x0000FF00) >>> 8);
                requestFrame[j++] = (byte) (frame.get(i) & 0x000000FF);
            } else {
                requestFrame[j++] = (byte) (frame.get(i) & 0x000000FF);
            }
        }

        // The checksum covers only the packed body. The 2, 'e', 'n' prefix written afterwards is
        // outside it.
        CRC16Modbus crc = new CRC16Modbus();
        for (byte b : requestFrame){
            crc.update(b);
        }

        dos.writeByte(2);
        dos.writeByte('e');
        dos.writeByte('n');

        for (int i = 0; i < size; i++) {
            dos.write(requestFrame[i]);
        }

        // The two checksum bytes are written in reverse of the order getCrcBytes returns them.
        dos.writeByte(crc.getCrcBytes()[1]);
        dos.writeByte(crc.getCrcBytes()[0]);

        // The result length is 3 + size + 2, which is 72 bytes for the 46-entry list.
        return baos.toByteArray();
    }


    private void viewMeasuredControlValue() {
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
    }

    /**
     * Each response getter reads a fixed offset resolved through getResponseByte. Single bytes are
     * masked with 0xFF to read 0–255 instead of a signed value, and flags treat any non-zero byte
     * as set.
     */
    private Integer getNightModeActive() {
        return byteBuffer.get(getResponseByte(9)) != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        return byteBuffer.get(getResponseByte(10)) != 0 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure() {
        // A signed 16-bit value in tenths of a pascal, occupying offsets 11–12. It is scaled by
        // 0.1, so 1234 becomes 123.4 before decimalFormat renders it.
        return decimalFormat.format((double) byteBuffer.getShort(getResponseByte(11)) * 0.1) + " Pa";
    }

    private String getControlSignal() {
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %";
    }

    /**
     * Same tenth-pascal scaling, but through String.valueOf, so 500 shows as 50.0 Pa. It occupies
     * offsets 14–15, so the next read starts at 16.
     */
    private String getPressureSet() {
        return String.valueOf((double) byteBuffer.getShort(getResponseByte(14)) / 10) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    private String getTimestamp() {
        // The 32-bit value at offsets 18–21 is widened as unsigned through the long mask, so a
        // stored 0x80000000 becomes 2147483648 instead of a negative number.
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }

    private Integer getNightMode() {
        return byteBuffer.get(getResponseByte(22)) != 0 ? R.string.yes : R.string.no;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " %";
    }

    private String getNightModeSteeringRegulator() {
        // Offsets 25–26 hold the weekday value and 27–28 the weekend value, both in tenths of a
        // pascal.
        return String.valueOf((double) byteBuffer.getShort(getResponseByte(25)) / 10) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf((double) byteBuffer.getShort(getResponseByte(27)) / 10) + " Pa";
    }

    private String getNightModeStart() {
        // Reads the hour byte, then the minute byte, each masked to 0–255 before parseTime builds
        // the text.
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(29)) & 0xFF, byteBuffer.get(getResponseByte(30)) & 0xFF);
    }

    private String getNightModeEnd() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(31)) & 0xFF, byteBuffer.get(getResponseByte(32)) & 0xFF);
    }

    private String getNightModeStartWeekend() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(33)) & 0xFF, byteBuffer.get(getResponseByte(34)) & 0xFF);
    }

    private String getNightModeEndWeekend() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(35)) & 0xFF, byteBuffer.get(getResponseByte(36)) & 0xFF);
    }

    private String getControlSignalLimitation() {
        return (byteBuffer.get(getResponseByte(37)) & 0xFF) + " %";
    }

    private Integer getAutomaticTimeChangeActive() {
        return byteBuffer.get(getResponseByte(38)) != 0 ? R.string.active2 : R.string.noactive2;
    }

    private Integer getWorkMode() {
        // Codes other than 0 and 1 read as off, in line with workModesDict, where off is 2.
        switch (byteBuffer.get(getResponseByte(39)) & 0xFF) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private String getUminValue() {
        return (byteBuffer.get(getResponseByte(40)) & 0xFF) + " %";
    }

    private String getTransistor() {
        // A byte in tenths of a kilohertz, so 200 reads as 20.0 kHz.
        return String.valueOf((double) (byteBuffer.get(getResponseByte(41)) & 0xFF) / 10) + " kHz";
    }

    private Integer getNightWorkModeWeek() {
        switch (byteBuffer.get(getResponseByte(42)) & 0xFF) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend() {
        switch (byteBuffer.get(getResponseByte(43)) & 0xFF) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getControllerMode() {
        return byteBuffer.get(getResponseByte(44)) != 0 ? R.string.controller_mode_flow : R.string.controller_mode_pressure;
    }

    private String getFlowSet() {
        // Flow values are signed 32-bit integers of four bytes each, hence the offsets 45, 49, 53
        // and 57.
        return byteBuffer.getInt(getResponseByte(45)) + " m3/h";
    }

    private String getMeasuredFlow() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(49))) + " m3/h";
    }

    private String getNightWeekFlowSet() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(53))) + " m3/h";
    }

    private String getNightWeekendFlowSet() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(57))) + " m3/h";
    }

    private Integer getControllerSpeedSetpoint() {
        switch (byteBuffer.get(getResponseByte(61)) & 0xFF) {
            case SLOW:
                return R.string.controller_mode_slow;
            case MEDIUM:
                return R.string.controller_mode_medium;
            case FAST:
                return R.string.controller_mode_fast;
            default:
                return R.string.undefined;
        }
    }

    private Integer getControllerSpeedOvershoot() {
        // Offset 62 uses the same speed codes as the setpoint at 61.
        switch (byteBuffer.get(getResponseByte(62)) & 0xFF) {
            case SLOW:
                return R.string.controller_mode_slow;
            case MEDIUM:
                return R.string.controller_mode_medium;
            case FAST:
                return R.string.controller_mode_fast;
            default:
                return R.string.undefined;
        }
    }

    private String getKvCoeff() {
        // A 32-bit value in thousandths, so 1500 becomes 1.5 before floatFormat renders it.
        // Offsets 63–66 precede the direction flag at 67.
        return floatFormat.format((double) byteBuffer.getInt(getResponseByte(63)) * 0.001);
    }

    private Integer getControllerDirection() {
        return byteBuffer.get(getResponseByte(67)) != 0 ? R.string.underpressure : R.string.overpressure;
    }

    private String getAirDensity() {
        return floatFormat.format((double) byteBuffer.getInt(getResponseByte(68)) * 0.001);
    }

    private Integer getSetupEquation() {
        // Codes 0–3 select the first to fourth equation, and any other code reads as undefined.
        switch (byteBuffer.get(getResponseByte(72)) & 0xFF) {
            case 0:
                return R.string.first_equation;
            case 1:
                return R.string.second_equation;
            case 2:
                return R.string.third_equation;
            case 3:
                return R.string.fourth_equation;
            default:
                return R.string.undefined;
        }
    }

    private Integer getAlarmDetection() {
        // Offsets 73 and 74 are the last bytes read from the response.
        return byteBuffer.get(getResponseByte(73)) != 0 ? R.string.active2 : R.string.noactive2;
    }

    private Integer getUminControl() {
        return byteBuffer.get(getResponseByte(74)) != 0 ? R.string.active2 : R.string.noactive2;
    }

}
