/*
 * Decodes a status response from a controller device into display parameters, and encodes
 * parameter values into a write frame for the same device. The response constructor hands the
 * bytes to Frame, then init reads fixed response positions through byteBuffer and getResponseByte.
 * It attaches value types to the shared Parameter constants and adds each value under its group
 * label. For writing, createWriteFrameBeginning yields a seven-entry header and createWriteFrame
 * appends the setting values. convertListToFrameBytes widens chosen list entries by index to two
 * or four big-endian bytes, computes a CRC16 Modbus checksum over that body and puts a three-byte
 * prefix in front. Its index sets therefore depend on the header length and on the append order in
 * createWriteFrame.
 */
package com.ic.innovationvent.modules.devices.AIRONN.EC;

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

/**
 * Keeps no state beyond the three speed codes; byteBuffer, codeHi, codeLo, decimalFormat and
 * floatFormat are inherited from Frame.
 */
public class ECM_V1_3 extends Frame {

    // controller speed codes
    private final int SLOW = 40;
    /**
     * The three speed codes serve both as keys of the speed choice list and as case labels in the
     * speed getters; being final with constant initializers, they count as compile-time constants,
     * which switch labels require.
     */
    private final int MEDIUM = 20;
    private final int FAST = 10;


    /**
     * init reads through byteBuffer, so Frame must take the bytes first; init throws no checked
     * exception, so the declared CrcErrorException can only come from the Frame constructor, and
     * then no object is built.
     */
    public ECM_V1_3(byte[] responseFrame) throws CrcErrorException {
        super(responseFrame);
        init();
    }


    /**
     * Skips init, so no response bytes are read and no parameters are added; keepInstance is only
     * passed on to Frame.
     */
    public ECM_V1_3(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Builds the parameter list in group order: device state, work mode, weekday night mode,
     * weekend night mode, then advanced, each group opened by a label parameter.
     */
    private void init() {


        // Percentage ranges are 10 to 100 for steering, 10 to 50 for Umin and 50 to 100 for
        // limitation; pressure setpoints span -5000 to 5000 Pa.
        ParameterType steeringRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(10, 100, "%"));
        ParameterType uminRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(10, 50, "%"));

        ParameterType limitationRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 100, "%"));
        ParameterType pressureRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(-5000, 5000, "Pa", true));

        // Keys 0, 1 and 2 match the work-mode bytes decoded by getWorkMode, getNightWorkModeWeek
        // and getNightWorkModeWeekend; all three switch types are built from this one map.
        HashMap<Integer, Integer> workModeNames = new HashMap<Integer, Integer>();
        workModeNames.put(0, R.string.regulator);
        workModeNames.put(1, R.string.const_expense);
        workModeNames.put(2, R.string.work_mode_off);
        ParameterType workModeType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(workModeNames, 0));
        ParameterType nightWeekModeType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(workModeNames, 0));
        ParameterType nightWeekendModeType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(workModeNames, 0));

        // Keys are the raw speed bytes 10, 20 and 40 that getControllerSpeedSetpoint matches.
        HashMap<Integer, Integer> speedNames = new HashMap<Integer, Integer>();
        speedNames.put(FAST, R.string.controller_mode_fast);
        speedNames.put(MEDIUM, R.string.controller_mode_medium);
        speedNames.put(SLOW, R.string.controller_mode_slow);

        ParameterType speedType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(speedNames, 0));


        addParameter(Parameter.MANUFACTURER, "Aironn");
        addParameter(Parameter.MODEL, "AIR-ECM-01");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        viewMeasuredControlValue();
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // Parameter is an enum, so setParameterType changes the shared constant, and the type
        // holds wherever that constant is used, not only in this frame; each type is set just
        // before its value is added.
        Parameter.WORK_MODE.setParameterType(workModeType);
        addParameter(Parameter.WORK_MODE, getWorkMode());

        Parameter.SET_PRESSURE.setParameterType(pressureRange);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());
        Parameter.ALARM_STEERING.setParameterType(steeringRange);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(limitationRange);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());
        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(steeringRange);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());
        Parameter.UMIN_VALUE.setParameterType(uminRange);
        addParameter(Parameter.UMIN_VALUE, getUminValue());
        // TURN_OFF_ALARM is shown as yes instead of being read from the response; createWriteFrame
        // sends it as the first body value.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);
        addParameter(Parameter.SHOW_ADVANCED, getShowAdvance());

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(nightWeekModeType);
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(steeringRange);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(nightWeekendModeType);
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(steeringRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());


        addParameter(Parameter.LABEL_ADVANCED, R.string.label_advanced);
        Parameter.CONTROLLER_SPEED_SETPOINT.setParameterType(speedType);
        addParameter(Parameter.CONTROLLER_SPEED_SETPOINT, getControllerSpeedSetpoint());
        addParameter(Parameter.ALARM_DETECTION_SET, getAlarmDetection());
        addParameter(Parameter.UMIN_CONTROL, getUminControl());
        addParameter(Parameter.AUTOMATIC_TIME_CHANGE, getAutomaticTimeChangeActive());


    }


    /**
     * Returns the fixed header 1, 1, 3, 0, codeHi, codeLo, 0. None of indices 0 to 6 is in a
     * wide-field set, so each entry becomes one byte, and a value appended after this prefix
     * starts at index 7.
     */
    @Override
    protected List<Integer> createWriteFrameBeginning() {
        List<Integer> writeFrame = new ArrayList<Integer>();
        writeFrame.add(1);
        writeFrame.add(1);
        writeFrame.add(3);
        writeFrame.add(0);
        writeFrame.add(codeHi);
        writeFrame.add(codeLo);
        writeFrame.add(0);
        return writeFrame;
    }


    /**
     * With the seven header entries and the 38 values from createWriteFrame, the list has 45
     * entries, the body 66 bytes and the whole frame 3 + 66 + 2 = 71 bytes.
     */
    @Override
    protected byte[] convertListToFrameBytes(List<Integer> writeFrame) throws Exception {
        ByteArrayOutputStream outputBytes = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(outputBytes);
        // The 21 extra bytes are what the wide fields add beyond one byte each: three 2-byte
        // fields add 1 each and six 4-byte fields add 3 each, 3 + 18 = 21. Changing a wide index
        // set without this count leaves trailing zero bytes or overruns the array.
        int msgLen = 7 + 14 + writeFrame.size();
        byte[] frameBytes = new byte[msgLen];
        int c = 0;
        for (int i = 0; i < writeFrame.size(); ++i) {
            // Indices count from the start of the combined list: 9 is SET_PRESSURE, and 16 and 17
            // are the weekday and weekend night regulator setpoints. Only the low 16 bits are
            // kept, so -50 (0xFFCE) goes out as 0xFF, 0xCE and 1234 as 0x04, 0xD2.
            if (i == 9 || i == 16 || i == 17) {
                // 2-byte values, big-endian
                byte byte2 = (byte) ((writeFrame.get(i) & 0xff00) >>> 8);
                byte byte1 = (byte) (writeFrame.get(i) & 0x00ff);
                frameBytes[c++] = (byte2);
                frameBytes[c++] = (byte1);
            } else if (i == 12 || i == 30 || i == 31 || i == 32 || i == 36 || i == 38 ) {
                // 4-byte values, big-endian
                byte byte4 = (byte) ((writeFrame.get(i) & 0xff000000) >>> 24);
                // The 4-byte indices are 12 for the local time, 30 to 32 for the three fixed 100s,
                // and 36 and 38 for the fixed 13800 and 1200; 1200 goes out as 00 00 04 B0.
                byte byte3 = (byte) ((writeFrame.get(i) & 0x00ff0000) >>> 16);
                byte byte2 = (byte) ((writeFrame.get(i) & 0x0000ff00) >>> 8);
                byte byte1 = (byte) ((writeFrame.get(i) & 0x000000ff));
                frameBytes[c++] = (byte4);
                frameBytes[c++] = (byte3);
                frameBytes[c++] = (byte2);
                frameBytes[c++] = (byte1);
            } else {
                // Only the low byte survives, so 300 goes out as 0x2C and -1 as 0xFF.
                byte b1 = (byte) (writeFrame.get(i) & 0xff);
                frameBytes[c++] = b1;
            }
        }

        // The checksum covers only the body bytes, so the three-byte prefix written next takes no
        // part in it.
        CRC16Modbus crc = new CRC16Modbus();
        for (byte b : frameBytes) {
            crc.update(b);
        }

        // 02 65 6e
        dos.writeByte(2);
        dos.writeByte(101);
        dos.writeByte(110);

        // frame body and crc
        for (int i = 0; i < frameBytes.length; ++i) {
            dos.write(frameBytes[i]);
        }
        // The checksum bytes go out as getCrcBytes index 1, then index 0.
        dos.writeByte(crc.getCrcBytes()[1]);
        dos.writeByte(crc.getCrcBytes()[0]);

        return outputBytes.toByteArray();
    }


    /**
     * Appends 38 values in field order. After the seven header entries, their positions are what
     * the index sets in convertListToFrameBytes expect, so inserting or reordering a value shifts
     * every later wide field.
     */
    @Override
    public List<Integer> createWriteFrame(List<Integer> writeFrame) {
        TimeZone tmZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long l = System.currentTimeMillis();
        // The zone offset at this instant, daylight saving included, is added to UTC milliseconds
        // before dividing; a zone one hour ahead adds 3600 seconds.
        long localSeconds = (l + tmZone.getOffset(l)) / 1000L;

        // Each boolean parameter is sent as one byte, 1 for true and 0 for false.
        writeFrame.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0); //1
        writeFrame.add(getWriteParameterIntValue(Parameter.WORK_MODE)); //2
        writeFrame.add(getWriteParameterIntValue(Parameter.SET_PRESSURE)); //3
        writeFrame.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE)); //4
        writeFrame.add(getWriteParameterIntValue(Parameter.ALARM_STEERING)); //5

        // The cast keeps the low 32 bits of the seconds value, which then go out as four bytes at
        // list index 12.
        int time = (int) localSeconds;
        writeFrame.add((int) time); //6  local time, seconds
        writeFrame.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0); //7

        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING)); //8
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND)); //8
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR)); //9
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND)); //9
        // Each time string is split on its colon, so "22:30" sends 22 and 30 as two one-byte
        // values. A string without a colon throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException.
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0])); // 10
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1])); // 10

        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0])); //11
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1])); //11
        // Weekday start and end, then weekend start and end, the same order as response positions
        // 29 to 36.
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0])); // 10
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1])); // 10

        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0])); //11
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1])); //11
        writeFrame.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION)); //12
        writeFrame.add(getWriteParameterBoolValue(Parameter.AUTOMATIC_TIME_CHANGE) ? 1 : 0); //13

        writeFrame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK)); //14
        writeFrame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND)); //15

        // Fixed values written regardless of any parameter: three 100s at list indices 30 to 32,
        // each sent as four bytes, then a single 0 byte.
        writeFrame.add(100); //16
        writeFrame.add(100); //17
        writeFrame.add(100); //18
        writeFrame.add(0); //19

        // The one speed setpoint fills both speed fields, which the response reports separately at
        // positions 59 and 60, read by getControllerSpeedSetpoint and getControllerSpeedOvershoot.
        writeFrame.add(getWriteParameterIntValue(Parameter.CONTROLLER_SPEED_SETPOINT)); //20
        writeFrame.add(getWriteParameterIntValue(Parameter.CONTROLLER_SPEED_SETPOINT)); //21

        // More fixed values: 13800 and 1200 sit at list indices 36 and 38 and go out as four bytes
        // each; each zero goes out as one byte.
        writeFrame.add(13800); //22
        writeFrame.add(0); //23
        writeFrame.add(1200); //24
        writeFrame.add(0); //25
        writeFrame.add((int) (getWriteParameterBoolValue(Parameter.ALARM_DETECTION_SET) ? 1 : 0)); //26
        writeFrame.add((int) (getWriteParameterBoolValue(Parameter.UMIN_CONTROL) ? 1 : 0)); //27
        writeFrame.add(0); //28

        writeFrame.add(1); //29
        // UMIN_VALUE is the last entry, list index 44, sent as one byte; it is read back from
        // response position 75.
        writeFrame.add(getWriteParameterIntValue(Parameter.UMIN_VALUE)); //30

        return writeFrame;
    }

    private void viewMeasuredControlValue() {
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
    }

    /**
     * Any nonzero flag byte counts as set; every flag getter here uses the same test.
     */
    private Integer getNightModeActive() {
        return !(byteBuffer.get(getResponseByte(9)) == 0) ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        return !(byteBuffer.get(getResponseByte(10)) == 0) ? R.string.active : R.string.noactive;
    }

    /**
     * Signed 16-bit value from position 11 in tenths of a pascal: raw -123 gives -12.3, which the
     * inherited decimalFormat then formats.
     */
    private String getMeasuredPressure() {
        return decimalFormat.format((double) byteBuffer.getShort(getResponseByte(11)) * 0.1) + " Pa";
    }

    /**
     * Masking with 0xff reads the byte unsigned, so 0xC8 shows as 200 % rather than -56; every
     * percent getter does the same.
     */
    private String getControlSignal() {
        return (0xff & byteBuffer.get(getResponseByte(13))) + " %";
    }

    private String getPressureSet() {
        return String.valueOf((double) byteBuffer.getShort(getResponseByte(14)) / 10.0) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (0xff & byteBuffer.get(getResponseByte(16))) + " %";
    }

    private String getAlarmSteering() {
        return (0xff & byteBuffer.get(getResponseByte(17))) + " %";
    }

    /**
     * The four bytes are read as an unsigned 32-bit count, so a raw int of -1 becomes 4294967295
     * and not a negative time.
     */
    private String getTimestamp() {
        return DateTimeUtils.parseDateTimeWithTimezone(0xFFFFFFFFL & byteBuffer.getInt(getResponseByte(18)));
    }

    private Integer getNightMode() {
        return !(byteBuffer.get(getResponseByte(22)) == 0) ? R.string.yes : R.string.no;
    }

    private String getNightModeSteering() {
        return (0xff & byteBuffer.get(getResponseByte(23))) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (0xff & byteBuffer.get(getResponseByte(24))) + " %";
    }

    private String getNightModeSteeringRegulator() {
        return String.valueOf((double) byteBuffer.getShort(getResponseByte(25)) / 10.0) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf((double) byteBuffer.getShort(getResponseByte(27)) / 10.0) + " Pa";
    }

    /**
     * Hour and minute each come from one unsigned byte; the other three time getters follow in
     * pairs up to position 36.
     */
    private String getNightModeStart() {
        int hour = (0xff & byteBuffer.get(getResponseByte(29)));
        int minute = (0xff & byteBuffer.get(getResponseByte(30)));
        return DateTimeUtils.parseTime(hour, minute);
    }

    private String getNightModeEnd() {
        int hour = (0xff & byteBuffer.get(getResponseByte(31)));
        int minute = (0xff & byteBuffer.get(getResponseByte(32)));
        return DateTimeUtils.parseTime(hour, minute);
    }

    private String getNightModeStartWeekend() {
        int hour = (0xff & byteBuffer.get(getResponseByte(33)));
        int minute = (0xff & byteBuffer.get(getResponseByte(34)));
        return DateTimeUtils.parseTime(hour, minute);
    }

    private String getNightModeEndWeekend() {
        int hour = (0xff & byteBuffer.get(getResponseByte(35)));
        int minute = (0xff & byteBuffer.get(getResponseByte(36)));
        return DateTimeUtils.parseTime(hour, minute);
    }

    /**
     * Byte 0 maps to regulator, 1 to const_expense and any other value to off; both night
     * work-mode getters use the same mapping.
     */
    private Integer getWorkMode() {
        switch (0xff & byteBuffer.get(getResponseByte(37))) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private String getControlSignalLimitation() {
        return (0xff & byteBuffer.get(getResponseByte(38))) + " %";
    }


    private Integer getAutomaticTimeChangeActive() {
        return !(byteBuffer.get(getResponseByte(39)) == 0) ? R.string.active2 : R.string.noactive2;
    }

    private Integer getNightWorkModeWeek() {
        switch (0xff & byteBuffer.get(getResponseByte(40))) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend() {
        switch (0xff & byteBuffer.get(getResponseByte(41))) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }


    /**
     * Nonzero selects the flow label and zero the pressure label.
     */
    private Integer getControllerMode() {
        return !(byteBuffer.get(getResponseByte(42)) == 0) ? R.string.controller_mode_flow : R.string.controller_mode_pressure;
    }

    /**
     * Flow values are signed 32-bit integers printed unscaled; the four flow fields start at
     * positions 43, 47, 51 and 55, four bytes apart.
     */
    private String getFlowSet() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(43))) + " m3/h";
    }

    private String getMeasuredFlow() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(47))) + " m3/h";
    }

    private String getNightWeekFlowSet() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(51))) + " m3/h";
    }

    private String getNightWeekendFlowSet() {
        return String.valueOf(byteBuffer.getInt(getResponseByte(55))) + " m3/h";
    }

    /**
     * Only the three speed codes are recognized; any other byte, 0 included, shows as undefined.
     */
    private Integer getControllerSpeedSetpoint() {
        switch (0xff & byteBuffer.get(getResponseByte(59))) {
            case FAST:
                return R.string.controller_mode_fast;
            case MEDIUM:
                return R.string.controller_mode_medium;
            case SLOW:
                return R.string.controller_mode_slow;

            default:
                return R.string.undefined;
        }
    }

    /**
     * Same mapping as the setpoint, but read from position 60.
     */
    private Integer getControllerSpeedOvershoot() {
        switch (0xff & byteBuffer.get(getResponseByte(60))) {
            case FAST:
                return R.string.controller_mode_fast;
            case MEDIUM:
                return R.string.controller_mode_medium;
            case SLOW:
                return R.string.controller_mode_slow;

            default:
                return R.string.undefined;
        }
    }

    /**
     * Signed 32-bit value in thousandths: raw 1500 gives 1.5 before floatFormat formats it;
     * getAirDensity uses the same scaling at position 66.
     */
    private String getKvCoeff() {
        return floatFormat.format((double) byteBuffer.getInt(getResponseByte(61)) * 0.001);
    }

    /**
     * Nonzero selects the underpressure label and zero the overpressure label.
     */
    private Integer getControllerDirection() {
        return !(byteBuffer.get(getResponseByte(65)) == 0) ? R.string.underpressure : R.string.overpressure;
    }

    private String getAirDensity() {
        return floatFormat.format((double) byteBuffer.getInt(getResponseByte(66)) * 0.001);
    }

    /**
     * Bytes 0 to 3 select the first to fourth equation labels; any other value shows as undefined.
     */
    private Integer getSetupEquation() {
        switch (0xff & byteBuffer.get(getResponseByte(70))) {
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
        return !(byteBuffer.get(getResponseByte(71)) == 0) ? R.string.active2 : R.string.noactive2;
    }

    private Integer getUminControl() {
        return !(byteBuffer.get(getResponseByte(72)) == 0) ? R.string.active2 : R.string.noactive2;
    }

    /**
     * One unsigned byte, the value createWriteFrame writes back as its last entry.
     */
    private String getUminValue() {
        return (0xff & byteBuffer.get(getResponseByte(75))) + " %";
    }

}
