/*
 * Decodes one device's response frame into labelled display parameters and encodes the user's
 * settings back into a checksummed write frame. The read constructor lets the base class take the
 * raw bytes, then init pulls each field from the inherited byteBuffer at fixed response offsets
 * and registers it with addParameter. On the write side, createWriteFrameBeginning supplies seven
 * header entries and createWriteFrame appends the setting values in a fixed order.
 * convertListToFrameBytes then packs that list into bytes, choosing each field's width by its list
 * position, so all three methods must stay in step. The input rules set in init are stored on the
 * Parameter constants themselves.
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
import java.util.TimeZone;

public class IX_EC_V1_2 extends Frame {
    /**
     * Reading path: the base constructor takes the raw frame and can throw CrcErrorException. init
     * must come after it because every getter reads the byteBuffer the base class holds.
     */
    public IX_EC_V1_2(byte[] readFrame) throws CrcErrorException {
        super(readFrame);
        init();
    }

    /**
     * Builds an instance without calling init, so no response fields are read or registered.
     */
    public IX_EC_V1_2(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Registers the decoded values group by group, adding each LABEL_ entry just before the
     * parameters of its group. Setting a ParameterType on a Parameter constant changes that
     * constant for all code using it, not only for this frame.
     */
    private void init() {
        // One pattern object (10 to 100 %) is reused for four percentage settings, so any change
        // to it reaches all of them.
        ParameterType percentagePattern = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(10, 100, "%"));

        addParameter(Parameter.MANUFACTURER, "Venture Industries");
        addParameter(Parameter.MODEL, "iX-EC");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());

        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // Keys 0, 1 and 2 are the same values that getWorkMode decodes and that createWriteFrame
        // sends for WORK_MODE.
        HashMap<Integer, Integer> workModeMap = new HashMap<>();
        workModeMap.put(0, R.string.regulator);
        workModeMap.put(1, R.string.const_expense);
        workModeMap.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(workModeMap, 0)));
        addParameter(Parameter.WORK_MODE, getWorkMode());

        // This one object is shared by SET_PRESSURE and both night regulator settings, all limited
        // to 50 to 2000 Pa.
        ParameterType setPressurePattern = new ParameterType(ParameterType.Type.NUMBER);
        setPressurePattern.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(setPressurePattern);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());

        Parameter.ALARM_STEERING.setParameterType(percentagePattern);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());

        ParameterType controlSignalLimitationPattern = new ParameterType(ParameterType.Type.NUMBER);
        // The limitation has its own pattern because its lower bound is 30 % instead of the shared
        // 10 %.
        controlSignalLimitationPattern.setInfo(new ParameterType.NumberInfo(30, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(controlSignalLimitationPattern);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(percentagePattern);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        // Starts as yes; createWriteFrame reads it back as a boolean and sends 1 or 0.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(setPressurePattern);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(setPressurePattern);

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);
        HashMap<Integer, Integer> nightWorkModePatternWeek = new HashMap<>();
        nightWorkModePatternWeek.put(0, R.string.regulator);
        nightWorkModePatternWeek.put(1, R.string.const_expense);
        nightWorkModePatternWeek.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(nightWorkModePatternWeek, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(percentagePattern);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());

        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        HashMap<Integer, Integer> nightWorkModePatternWeekend = new HashMap<>();
        nightWorkModePatternWeekend.put(0, R.string.regulator);
        nightWorkModePatternWeekend.put(1, R.string.const_expense);
        nightWorkModePatternWeekend.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(nightWorkModePatternWeekend, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(percentagePattern);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());

        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }


    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // These seven entries are each packed as a single byte. The wide-field positions in
        // convertListToFrameBytes (9, 12, 16, 17) land on the right values only when the list
        // starts with exactly these seven entries.
        List<Integer> frame = new ArrayList<>();
        frame.add(1);
        frame.add(1);
        frame.add(2);
        frame.add(0);
        frame.add(codeHi);
        frame.add(codeLo);
        frame.add(0);
        return frame;
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public List<Integer> createWriteFrame(List<Integer> frame) {
        // Local epoch seconds: the default zone's offset at this instant is added to UTC
        // milliseconds, so at UTC+2 the value is 7200 seconds ahead of Unix time.
        TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long nowUtc = System.currentTimeMillis();
        long nowLocal = nowUtc + timeZone.getOffset(nowUtc);
        long time = nowLocal / 1000;

        // Append order fixes the wire layout. After the seven header entries this is list position
        // 7, and each later value sits one position further on.
        frame.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        // Position 9, so it is packed as two bytes, high byte first.
        frame.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        frame.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        frame.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // Position 12, the only value packed as four bytes.
        frame.add((int) time);
        frame.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        // Positions 16 and 17, so both regulator values are packed as two bytes each.
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Times are held as "HH:mm" strings, so "22:30" gives 22 and then 30, each sent as one
        // byte. A value without a colon, or with a non-numeric part, throws here.
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));
        frame.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        // A fixed 1 sits at position 27, between the control-signal limit and the two night work
        // modes.
        frame.add(1);
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));

        return frame;
    }


    @Override
    protected byte[] convertListToFrameBytes(List<Integer> writeFrame) throws Exception {
        ByteArrayOutputStream bas = new ByteArrayOutputStream();
        DataOutputStream ds = new DataOutputStream(bas);

        // Thirty list entries become 36 bytes: the three two-byte fields add one byte each and the
        // four-byte time adds three, which makes the extra six.
        byte[] buffer = new byte[writeFrame.size() + 6];

        int index = 0;
        for (int i = 0; i < writeFrame.size(); i++) {
            // Positions 9, 16 and 17 are written big-endian in two bytes and position 12 in four.
            // Every other entry keeps only its low byte, so 300 at a one-byte position would go
            // out as 44.
            if(i == 9 || i == 16 || i == 17) {
                buffer[index] = (byte) ((writeFrame.get(i) & 0x0000ff00) >>> 8);
                buffer[index + 1] = (byte) (writeFrame.get(i) & 0x000000ff);
                index += 2;
            } else if(i == 12) {
                buffer[index] = (byte) ((writeFrame.get(i) & 0xff000000) >>> 24);
                buffer[index + 1] = (byte) ((writeFrame.get(i) & 0x00ff0000) >>> 16);
                buffer[index + 2] = (byte) ((writeFrame.get(i) & 0x0000ff00) >>> 8);
                buffer[index + 3] = (byte) (writeFrame.get(i) & 0x000000ff);
                index += 4;
            } else {
                buffer[index] = (byte) (writeFrame.get(i) & 0x000000ff);
                index++;
            }
        }

        // The checksum covers only the packed payload, not the three fixed lead bytes written
        // next.
        CRC16Modbus crc16Modbus = new CRC16Modbus();
        for (byte b : buffer) {
            crc16Modbus.update(b);
        }

        ds.writeByte(2);
        ds.writeByte(0x65);
        ds.writeByte(0x6e);
        for (byte b : buffer) {
            ds.write(b);
        }
        // The CRC follows the payload as index 1 and then index 0 of getCrcBytes. The frame totals
        // 3 + 36 + 2 = 41 bytes.
        ds.writeByte(crc16Modbus.getCrcBytes()[1]);
        ds.writeByte(crc16Modbus.getCrcBytes()[0]);
        return bas.toByteArray();
    }


    private Integer getNightModeActive() {
        // Read signed without masking, so any non-zero byte counts as active, unlike getAlarm,
        // which needs exactly 1.
        int value = byteBuffer.get(getResponseByte(9));
        return value != 0 ? R.string.active : R.string.noactive;
    }


    private Integer getAlarm() {
        int value = byteBuffer.get(getResponseByte(10));
        return value == 1 ? R.string.active : R.string.noactive;
    }


    private String getMeasuredPressure() {
        // Signed 16-bit value in tenths of a pascal: raw 1234 shows as 123.4 Pa through
        // decimalFormat, and negative raw values stay negative.
        int value = byteBuffer.getShort(getResponseByte(11));
        return decimalFormat.format(value * 0.1) + " Pa";
    }


    private String getControlSignal() {
        // Masked to 0..255 so a byte above 127 is not shown as negative.
        int value = byteBuffer.get(getResponseByte(13)) & 0xff;
        return value + " %";
    }


    private String getPressureSet() {
        // Uses the same tenths scale as the measured pressure but is formatted with
        // String.valueOf, so raw 500 gives "50.0 Pa".
        int value = byteBuffer.getShort(getResponseByte(14));
        return String.valueOf(value / 10.0) + " Pa";
    }


    private String getSteeringInConstExpenditure() {
        int value = byteBuffer.get(getResponseByte(16)) & 0xff;
        return value + " %";
    }


    private String getAlarmSteering() {
        int value = byteBuffer.get(getResponseByte(17)) & 0xff;
        return value + " %";
    }


    private String getTimestamp() {
        // Four bytes are read as an unsigned 32-bit count, so values above Integer.MAX_VALUE are
        // not shown as negative.
        long value = byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL;
        return DateTimeUtils.parseDateTimeWithTimezone(value);
    }


    private Integer getNightMode() {
        // Any non-zero byte means yes.
        int value = byteBuffer.get(getResponseByte(22));
        return value != 0 ? R.string.yes : R.string.no;
    }


    private String getNightModeSteering() {
        int value = byteBuffer.get(getResponseByte(23)) & 0xff;
        return value + " %";
    }


    private String getNightModeSteeringWeekend() {
        int value = byteBuffer.get(getResponseByte(24)) & 0xff;
        return value + " %";
    }


    private String getNightModeSteeringRegulator() {
        // The weekday and weekend night regulator values sit at offsets 25 and 27, two signed
        // bytes each, in tenths of a pascal.
        int value = byteBuffer.getShort(getResponseByte(25));
        return String.valueOf(value / 10.0) + " Pa";
    }


    private String getNightModeSteeringRegulatorWeekend() {
        int value = byteBuffer.getShort(getResponseByte(27));
        return String.valueOf(value / 10.0) + " Pa";
    }


    private String getNightModeStart() {
        // Hour and minute are adjacent unsigned bytes at offsets 29 and 30; the three getters
        // below use the next pairs, up to offset 36.
        int hours = byteBuffer.get(getResponseByte(29)) & 0xff;
        int minutes = byteBuffer.get(getResponseByte(30)) & 0xff;
        return DateTimeUtils.parseTime(hours, minutes);
    }


    private String getNightModeEnd() {
        int hours = byteBuffer.get(getResponseByte(31)) & 0xff;
        int minutes = byteBuffer.get(getResponseByte(32)) & 0xff;
        return DateTimeUtils.parseTime(hours, minutes);
    }


    private String getNightModeStartWeekend() {
        int hours = byteBuffer.get(getResponseByte(33)) & 0xff;
        int minutes = byteBuffer.get(getResponseByte(34)) & 0xff;
        return DateTimeUtils.parseTime(hours, minutes);
    }


    private String getNightModeEndWeekend() {
        int hours = byteBuffer.get(getResponseByte(35)) & 0xff;
        int minutes = byteBuffer.get(getResponseByte(36)) & 0xff;
        return DateTimeUtils.parseTime(hours, minutes);
    }


    private Integer getWorkMode() {
        // 0 is regulator and 1 is constant expense; any other byte, 2 or 255 alike, shows as off.
        int value = byteBuffer.get(getResponseByte(37)) & 0xff;
        switch (value) {
            case 0: return R.string.regulator;
            case 1: return R.string.const_expense;
            default: return R.string.work_mode_off;
        }
    }


    private String getControlSignalLimitation() {
        int value = byteBuffer.get(getResponseByte(38)) & 0xff;
        return value + " %";
    }


    private Integer getAutomaticTimeChangeActive() {
        // Active only when the byte at offset 39 is exactly 1.
        int value = byteBuffer.get(getResponseByte(39));
        return value == 1 ? R.string.active : R.string.noactive;
    }


    private Integer getNightWorkModeWeek() {
        // Same mapping as getWorkMode, read from offset 40; the weekend variant reads offset 41.
        int value = byteBuffer.get(getResponseByte(40)) & 0xff;
        switch (value) {
            case 0: return R.string.regulator;
            case 1: return R.string.const_expense;
            default: return R.string.work_mode_off;
        }
    }


    private Integer getNightWorkModeWeekend() {
        int value = byteBuffer.get(getResponseByte(41)) & 0xff;
        switch (value) {
            case 0: return R.string.regulator;
            case 1: return R.string.const_expense;
            default: return R.string.work_mode_off;
        }
    }
}
