/*
 * Decodes a status response from an EC pressure regulator into display parameters, and encodes the
 * user's settings into a write frame with a CRC. On receive, the frame constructor hands the bytes
 * to the superclass and then calls init. init reads each field at a fixed response offset through
 * the private getters, registers the values, and attaches input types to the shared Parameter
 * constants. On send, createWriteFrameBeginning yields a 7-item header and createWriteFrame
 * appends 23 setting items. convertListToFrameBytes then packs them into bytes using index-based
 * widths, so the item order and those indices must stay in step.
 */
package com.ic.innovationvent.modules.devices.WHITE_LABEL.EC;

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
 * Device regulatora EC w wersji 1.2
 */

public class REGULATOR_EC_V1_2 extends Frame {
    /**
     * Ustawia przekazaną ramkę i odpowiednio ustawia parametry.
     */
    public REGULATOR_EC_V1_2(byte[] frame) throws CrcErrorException {
        super(frame);
        // init decodes the received frame, so it runs only in this constructor and only after
        // super(frame) has taken the bytes.
        init();
    }

    /**
     * Ustawia listę parametrów i ich wartości jako pustą lub domyślnie wypełnioną.
     */
    public REGULATOR_EC_V1_2(boolean keepInstance) {
        // init is not called here, so the parameter list is left to the superclass.
        super(keepInstance);
    }

    /**
     * Registration order decides the order parameters are added, with each LABEL_* entry placed
     * before the values of its group.
     */
    private void init() {
        addParameter(Parameter.MANUFACTURER, "Company name");
        addParameter(Parameter.MODEL, "Product name");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // Keys 0, 1 and 2 match the cases in getWorkMode, where any other raw value also maps to
        // work_mode_off.
        HashMap<Integer, Integer> modeMap = new HashMap<>();
        modeMap.put(0, R.string.regulator);
        modeMap.put(1, R.string.const_expense);
        modeMap.put(2, R.string.work_mode_off);

        // The type is set on a constant reached through the Parameter class, so it is shared by
        // every instance and every reader of that constant.
        Parameter.WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(modeMap, 0)));
        addParameter(Parameter.WORK_MODE, getWorkMode());

        // pressureType and percentType are single objects shared by several parameters below, so
        // changing the info of one changes it for all of them.
        ParameterType pressureType = new ParameterType(ParameterType.Type.NUMBER);
        ParameterType percentType = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(10, 100, "%"));

        pressureType.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(pressureType);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());

        Parameter.ALARM_STEERING.setParameterType(percentType);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());

        // Uses its own type because its bounds start at 30 rather than the 10 used by percentType.
        ParameterType limitationParameterType = new ParameterType(ParameterType.Type.NUMBER);
        limitationParameterType.setInfo(new ParameterType.NumberInfo(30, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(limitationParameterType);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(percentType);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        // Registered with a fixed R.string.yes rather than a value read from the frame.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);
        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        // Both night regulator pressures reuse the same pressureType object as SET_PRESSURE.
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureType);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureType);

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);
        HashMap<Integer, Integer> nightWeekModeMap = new HashMap<>();
        nightWeekModeMap.put(0, R.string.regulator);
        nightWeekModeMap.put(1, R.string.const_expense);
        nightWeekModeMap.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(nightWeekModeMap, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(percentType);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        HashMap<Integer, Integer> nightWeekendModeMap = new HashMap<>();
        nightWeekendModeMap.put(0, R.string.regulator);
        nightWeekendModeMap.put(1, R.string.const_expense);
        nightWeekendModeMap.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(nightWeekendModeMap, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(percentType);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // Fills item indices 0 to 6, so createWriteFrame's first setting lands at index 7, which
        // the widths in convertListToFrameBytes rely on.
        List<Integer> msgToBeSent = new ArrayList<>();
        msgToBeSent.add(1);
        msgToBeSent.add(1);
        msgToBeSent.add(2);
        msgToBeSent.add(0);
        msgToBeSent.add(codeHi);
        msgToBeSent.add(codeLo);
        msgToBeSent.add(0);
        return msgToBeSent;
    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> msgToBeSent) {

        // The offset includes any daylight-saving shift in effect at the current moment.
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long now = System.currentTimeMillis();
        long offset = tz.getOffset(now);

        // The device receives local wall-clock time as epoch seconds; for example, with now =
        // 1,000,000,000,000 ms and a +3,600,000 ms offset, this gives 1,000,003,600.
        long timeStamp = (now + offset) / 1000L;

        // Items are appended starting at index 7: alarm reset 7, work mode 8, set pressure 9,
        // constant-expense steering 10, alarm steering 11.
        msgToBeSent.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        msgToBeSent.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        msgToBeSent.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        msgToBeSent.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        msgToBeSent.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // Item 12, which is the only item encoded as four bytes.
        msgToBeSent.add((int) timeStamp);
        msgToBeSent.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        msgToBeSent.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        msgToBeSent.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        // Items 16 and 17 are the two night regulator pressures, encoded as two bytes each like
        // item 9.
        msgToBeSent.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        msgToBeSent.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Times must be "H:M" strings: a missing colon throws ArrayIndexOutOfBoundsException and a
        // non-numeric part throws NumberFormatException. Items 18 to 25 hold hour and minute pairs
        // for weekday start, weekday end, weekend start and weekend end.
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        msgToBeSent.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));
        // Item 26, followed by a fixed 1 at item 27 and the two night work modes at items 28 and
        // 29.
        msgToBeSent.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        msgToBeSent.add(1);
        msgToBeSent.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        msgToBeSent.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));

        return msgToBeSent;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> msgToBeSent) throws Exception {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream writer = new DataOutputStream(baos);

        // The three two-byte items add 3 bytes and the four-byte timestamp adds 3 more; for
        // example, 30 items need exactly 36 bytes.
        byte[] out = new byte[msgToBeSent.size() + 6];
        int j = 0;

        // Pressure values (items 9, 16, 17) take two bytes, the timestamp (item 12) four, everything else one
        for (int i = 0; i < msgToBeSent.size(); ++i) {
            if (i == 9 || i == 16 || i == 17) {
                // Big-endian high byte first; for example, 1234 (0x04D2) becomes 0x04, 0xD2, and
                // bits above 16 are dropped.
                out[j++] = (byte) ((msgToBeSent.get(i) & 0xFF00) >>> 8);
                out[j++] = (byte) (msgToBeSent.get(i) & 0x00FF);
            } else if (i == 12) {
                // The unsigned shift keeps each byte in 0..255 even when the sign bit of the
                // timestamp is set.
                out[j++] = (byte) ((msgToBeSent.get(i) & 0xFF000000) >>> 24);
                out[j++] = (byte) ((msgToBeSent.get(i) & 0x00FF0000) >>> 16);
                out[j++] = (byte) ((msgToBeSent.get(i) & 0x0000FF00) >>> 8);
                out[j++] = (byte) (msgToBeSent.get(i) & 0x000000FF);
            } else {
                // Only the low 8 bits are kept, so 300 would be sent as 44.
                out[j++] = (byte) (msgToBeSent.get(i) & 0x00FF);
            }
        }

        // The CRC covers only the packed payload, not the three prefix bytes written below.
        CRC16Modbus crc = new CRC16Modbus();

        for (int i = 0; i < out.length; i++) {
            crc.update(out[i]);
        }

        writer.writeByte(2);
        writer.writeByte(101);
        writer.writeByte(110);

        for (int i = 0; i < out.length; i++) {
            writer.write(out[i]);
        }

        writer.writeByte(crc.getCrcBytes()[1]);
        writer.writeByte(crc.getCrcBytes()[0]);


        // For the 30-item list the result is 3 prefix bytes, 36 payload bytes and 2 CRC bytes, 41
        // in total.
        return baos.toByteArray();
    }

    private Integer getNightModeActive() {
        // Any nonzero byte counts as active.
        byte active = byteBuffer.get(getResponseByte(9));
        return active != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        // Only exactly 1 counts as active, so a raw 2 is shown as not active.
        byte active = byteBuffer.get(getResponseByte(10));
        return active == 1 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure() {
        // The raw value is a signed tenth of a pascal; for example, 1234 becomes 123.4 and -50
        // becomes -5.0 before decimalFormat formats it.
        return decimalFormat.format(byteBuffer.getShort(getResponseByte(11)) * 0.1) + " Pa";
    }

    private String getControlSignal() {
        // Masking reads the byte as unsigned, so 0xC8 is shown as 200 rather than -56.
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %";
    }

    private String getPressureSet() {
        // The signed raw value 500 becomes "50.0 Pa"; raw values of 0x8000 and above show as
        // negative.
        return String.valueOf((double) (byteBuffer.getShort(getResponseByte(14)) / 10.0)) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    private String getTimestamp() {
        // Widening with the mask treats the four bytes as unsigned seconds, so 0x80000000 becomes
        // 2147483648 instead of a negative number.
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }

    private Integer getNightMode() {
        byte active = byteBuffer.get(getResponseByte(22));
        return active != 0 ? R.string.yes : R.string.no;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " %";
    }

    private String getNightModeSteeringRegulator() {
        // Two-byte fields occupy offsets 25–26 and 27–28, which is why the time bytes start at 29.
        return String.valueOf((double) (byteBuffer.getShort(getResponseByte(25)) / 10.0)) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf((double) (byteBuffer.getShort(getResponseByte(27)) / 10.0)) + " Pa";
    }

    private String getNightModeStart() {
        // Hour and minute bytes are passed in the same order createWriteFrame writes them, hour
        // first.
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(29))) & 0xFF, (byteBuffer.get(getResponseByte(30))) & 0xFF);
    }

    private String getNightModeEnd() {
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(31))) & 0xFF, (byteBuffer.get(getResponseByte(32))) & 0xFF);
    }

    private String getNightModeStartWeekend() {
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(33)) & 0xFF), (byteBuffer.get(getResponseByte(34)) & 0xFF));
    }

    private String getNightModeEndWeekend() {
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(35)) & 0xFF), (byteBuffer.get(getResponseByte(36)) & 0xFF));
    }

    private Integer getWorkMode() {
        // Any value other than 0 or 1 falls to work_mode_off, matching the SWITCH_INT map built in
        // init.
        Integer index = byteBuffer.get(getResponseByte(37)) & 0xFF;
        switch (index) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private String getControlSignalLimitation() {
        return (byteBuffer.get(getResponseByte(38)) & 0xFF) + " %";
    }

    private Integer getAutomaticTimeChangeActive() {
        byte active = byteBuffer.get(getResponseByte(39));
        return active == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getNightWorkModeWeek() {
        // Uses the same raw-to-label mapping as getWorkMode, applied to the weekday night byte at
        // offset 40.
        Integer index = byteBuffer.get(getResponseByte(40)) & 0xFF;
        switch (index) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend() {
        Integer index = byteBuffer.get(getResponseByte(41)) & 0xFF;

        switch (index) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }
}
