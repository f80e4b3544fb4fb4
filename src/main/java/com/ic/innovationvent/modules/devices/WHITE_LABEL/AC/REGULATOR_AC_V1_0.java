/*
 * Turns a regulator's response frame into a list of display parameters, and builds the settings
 * frame sent back to it. The bytes constructor hands the raw response to Frame. Then init reads
 * each field from byteBuffer at a fixed response offset through the private getters, and registers
 * it with a unit, range or choice map. For writing, createWriteFrameBeginning yields a seven-entry
 * header, and createWriteFrame appends the values and the local clock in a fixed order.
 * convertListToFrameBytes then widens some entries to two or four bytes, prefixes three fixed
 * bytes and appends a CRC16 Modbus checksum. The byte layout depends on each list entry's
 * position, so those methods must change together.
 */
package com.ic.innovationvent.modules.devices.WHITE_LABEL.AC;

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

public class REGULATOR_AC_V1_0 extends Frame {

    /**
     * Frame's constructor can throw CrcErrorException, and then init never runs. init reads the
     * response through byteBuffer, so it has to come after super.
     */
    public REGULATOR_AC_V1_0(byte[] bytes) throws CrcErrorException {
        super(bytes);
        init();
    }

    /**
     * Skips init, so this instance registers no parameters from a response; keepInstance is only
     * passed on to Frame.
     */
    public REGULATOR_AC_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    private void init() {
        // steeringPercentType is one shared object set on four parameters: alarm steering,
        // constant-expenditure steering and both night steerings. Changing its range changes all
        // four.
        ParameterType steeringPercentType = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 100, "%"));
        ParameterType uminPercentType = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 50, "%"));

        // Sekcja 1. Parametry ogólne i stan urządzenia.
        addParameter(Parameter.MANUFACTURER, "Company name");
        addParameter(Parameter.MODEL, "Product name");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        // Sekcja 2. Grupa używana dla parametrów -> Tryb pracy.
        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // The keys are the raw codes that getWorkMode decodes, and the same codes are sent back as
        // WORK_MODE in createWriteFrame.
        HashMap<Integer, Integer> mapWorkModes = new HashMap<>();
        mapWorkModes.put(0, R.string.regulator);
        mapWorkModes.put(1, R.string.const_expense);
        mapWorkModes.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(mapWorkModes, 0)));
        addParameter(Parameter.WORK_MODE, getWorkMode());

        ParameterType pressureType = new ParameterType(ParameterType.Type.NUMBER);
        pressureType.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        // setParameterType changes the enum constant itself, so the type applies wherever
        // Parameter.SET_PRESSURE is used, not only in this frame. pressureType is also reused for
        // both night regulator pressures, which therefore share the 50-2000 Pa range.
        Parameter.SET_PRESSURE.setParameterType(pressureType);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());

        Parameter.ALARM_STEERING.setParameterType(steeringPercentType);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());

        ParameterType limitationPercentType = new ParameterType(ParameterType.Type.NUMBER);
        limitationPercentType.setInfo(new ParameterType.NumberInfo(50, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(limitationPercentType);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(steeringPercentType);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        Parameter.UMIN_VALUE.setParameterType(uminPercentType);
        addParameter(Parameter.UMIN_VALUE, getUminValue());

        ParameterType transistorSwitch = new ParameterType(ParameterType.Type.NUMBER);
        transistorSwitch.setInfo(new ParameterType.NumberInfo(20, 80, "kHz", true));
        Parameter.TRANSISTOR_SWITCH.setParameterType(transistorSwitch);
        addParameter(Parameter.TRANSISTOR_SWITCH, getTransistor());

        // TURN_OFF_ALARM is not read from the response; it is always shown as yes.
        // createWriteFrame sends it as 1 or 0 from its write value.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);

        // Sekcja 3. Grupa używana do trybu "Nocnego" i harmonogramu.
        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureType);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureType);

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);

        // Uses the same three codes as the day work mode, with a separate map per parameter. The
        // weekday and weekend night modes are read from their own offsets by getNightWorkModeWeek
        // and getNightWorkModeWeekend.
        HashMap<Integer, Integer> mapWeekendWorkModes = new HashMap<>();
        mapWeekendWorkModes.put(0, R.string.regulator);
        mapWeekendWorkModes.put(1, R.string.const_expense);
        mapWeekendWorkModes.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(mapWeekendWorkModes, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(steeringPercentType);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);

        HashMap<Integer, Integer> mapNightWorkModes = new HashMap<>();
        mapNightWorkModes.put(0, R.string.regulator);
        mapNightWorkModes.put(1, R.string.const_expense);
        mapNightWorkModes.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(mapNightWorkModes, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(steeringPercentType);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }

    /**
     * Builds header entries 0 to 6 of the write list: 1, 1, 0, 0, codeHi, codeLo, then 0.
     * convertListToFrameBytes counts field positions from the start of this list, so adding or
     * removing a header entry shifts every widened field.
     */
    @Override
    protected List<Integer> createWriteFrameBeginning() {

        List<Integer> beginning = new ArrayList<>();

        beginning.add(1);
        beginning.add(1);

        beginning.add(0);
        beginning.add(0);

        beginning.add(codeHi);
        beginning.add(codeLo);

        beginning.add(0);

        return beginning;
    }

    /**
     * Appends 25 entries to the seven-entry header, giving list indices 7 to 31. Index 9 is
     * SET_PRESSURE, 12 is the local time, and 16 and 17 are the weekday and weekend night
     * regulator pressures; these are the ones convertListToFrameBytes writes wider than one byte.
     */
    @Override
    public List<Integer> createWriteFrame(List<Integer> beginning) {

        // Takes the default zone's offset at the current instant, so daylight saving is included.
        // For example, at UTC+2 the offset is 7,200,000 ms, and the seconds value sent is UTC
        // seconds plus 7200.
        TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long utcTime = System.currentTimeMillis();
        long offset = timeZone.getOffset(utcTime);
        long localTime = (utcTime + offset) / 1000;
        // convertListToFrameBytes picks byte widths by list index, so the order of these appends
        // must not change.
        beginning.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        beginning.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        beginning.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        beginning.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        beginning.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // Holds seconds of local wall-clock time cast to int; convertListToFrameBytes writes it as
        // four high-byte-first bytes at index 12.
        beginning.add((int) localTime);

        beginning.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        beginning.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));

        beginning.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));


        beginning.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        beginning.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));

        // Each time string is split on ":" into hour and minute, so "22:30" gives 22 then 30. A
        // string without ":" throws ArrayIndexOutOfBoundsException and a non-number throws
        // NumberFormatException, so no frame is built.
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));

        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        beginning.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));

        beginning.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        // Writes a fixed value of 1 at index 27, between the control signal limitation and Umin;
        // it does not come from any parameter.
        beginning.add(1);
        beginning.add(getWriteParameterIntValue(Parameter.UMIN_VALUE));
        beginning.add(getWriteParameterIntValue(Parameter.TRANSISTOR_SWITCH));
        beginning.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        beginning.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));

        return beginning;
    }

    /**
     * Turns each list entry into one byte, except indices 9, 16 and 17 (two bytes each) and 12
     * (four bytes), all high byte first. The output is 2, 101, 110, then the content bytes, then
     * two CRC bytes; the CRC covers only the content, not the three leading bytes.
     */
    @Override
    protected byte[] convertListToFrameBytes(List<Integer> frameContent) throws Exception {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // The three two-byte fields add one byte each and the four-byte time adds three, giving
        // six extra. A 32-entry list therefore yields 38 content bytes, and the +6 must change
        // with the set of widened indices.
        byte[] contentBytes = new byte[frameContent.size() + 6]; // +6 -> dodatkowe bajty pól 2- i 4-bajtowych

        int i = 0;
        for (int f = 0; f < frameContent.size(); f++) {
            if (f == 9 || f == 16 || f == 17) {
                // Keeps the low 16 bits, high byte first; for example, 500 becomes 0x01 then 0xF4.
                contentBytes[i] = (byte) ((frameContent.get(f) & 0xFF00) >>> 8);
                i++;
                contentBytes[i] = (byte) (frameContent.get(f) & 0xFF);
                i++;
            } else if (f == 12) {
                // Writes all 32 bits of the createWriteFrame local-time value, high byte first.
                contentBytes[i] = (byte) ((frameContent.get(f) & 0xFF000000) >>> 24);
                i++;
                contentBytes[i] = (byte) ((frameContent.get(f) & 0xFF0000) >>> 16);
                i++;
                contentBytes[i] = (byte) ((frameContent.get(f) & 0xFF00) >>> 8);
                i++;
                contentBytes[i] = (byte) (frameContent.get(f) & 0xFF);
                i++;
            } else {
                // Only the low 8 bits survive, so a value of 300 is sent as 44.
                contentBytes[i] = (byte) (frameContent.get(f) & 0xFF);
                i++;
            }
        }

        // The checksum is fed only the content bytes, after all of them are laid out.
        CRC16Modbus crc16Modbus = new CRC16Modbus();

        for (int j = 0; j < contentBytes.length; j++) {
            crc16Modbus.update(contentBytes[j]);
        }

        // These three leading bytes are written outside the CRC.
        dos.writeByte(2);
        dos.writeByte(101);
        dos.writeByte(110);
        for (int j = 0; j < contentBytes.length; j++) {
            dos.write(contentBytes[j]);
        }
        // The checksum goes out with element 1 of getCrcBytes first, then element 0.
        dos.writeByte(crc16Modbus.getCrcBytes()[1]);
        dos.writeByte(crc16Modbus.getCrcBytes()[0]);

        return baos.toByteArray();
    }

    /**
     * Any nonzero byte counts as active here. getAlarm treats only exactly 1 as active, so an
     * alarm byte of 2 shows as inactive.
     */
    private Integer getNightModeActive() {
        if (byteBuffer.get(getResponseByte(9)) != 0)
            return R.string.active;
        else
            return R.string.noactive;
    }

    private Integer getAlarm() {
        if (byteBuffer.get(getResponseByte(10)) == 1)
            return R.string.active;
        else
            return R.string.noactive;
    }

    private String getMeasuredPressure() {

        // Reads a signed two-byte value in tenths of a pascal; for example, raw 1234 shows as
        // 123.4 Pa through decimalFormat.
        return decimalFormat.format((byteBuffer.getShort(getResponseByte(11))) * 0.1) + " Pa";

    }

    private String getControlSignal() {
        // Masking with 0xFF reads the byte as 0 to 255 rather than -128 to 127; every one-byte
        // percentage below uses the same pattern.
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %";
    }

    private String getPressureSet() {
        // Unlike getMeasuredPressure, this prints the value by plain double concatenation, so raw
        // 500 gives "50.0 Pa".
        return byteBuffer.getShort(getResponseByte(14)) / 10.0 + " Pa";

    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    private String getTimestamp() {
        // The four bytes are widened as unsigned before DateTimeUtils formats them, so 0xFFFFFFFF
        // becomes 4294967295 rather than -1.
        long ts = byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL;
        return DateTimeUtils.parseDateTimeWithTimezone(ts);
    }

    // Sekcja dla trybu "Nocnego"
    private Integer getNightMode() {
        // Nonzero means yes; createWriteFrame sends this setting back as 1 or 0 at index 13.
        if (byteBuffer.get(getResponseByte(22)) != 0) {
            return R.string.yes;
        } else {
            return R.string.no;
        }
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " %";
    }

    private String getNightModeSteeringRegulator() {
        // The weekday and weekend regulator pressures are two-byte tenths, like the set pressure,
        // at offsets 25 and 27.
        return byteBuffer.getShort(getResponseByte(25)) / 10.0 + " Pa";

    }

    private String getNightModeSteeringRegulatorWeekend() {
        return byteBuffer.getShort(getResponseByte(27)) / 10.0 + " Pa";

    }

    private String getNightModeStart() {
        // Hour and minute are separate unsigned bytes at consecutive offsets, passed to
        // DateTimeUtils.parseTime as two ints; the other three time getters follow the same
        // layout.
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(29)) & 0xFF), (byteBuffer.get(getResponseByte(30)) & 0xFF));
    }

    private String getNightModeEnd() {
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(31)) & 0xFF), (byteBuffer.get(getResponseByte(32)) & 0xFF));
    }

    private String getNightModeStartWeekend() {
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(33)) & 0xFF), (byteBuffer.get(getResponseByte(34)) & 0xFF));
    }

    private String getNightModeEndWeekend() {
        return DateTimeUtils.parseTime((byteBuffer.get(getResponseByte(35)) & 0xFF), (byteBuffer.get(getResponseByte(36)) & 0xFF));
    }

    private String getControlSignalLimitation() {
        return (byteBuffer.get(getResponseByte(37)) & 0xFF) + " %";
    }

    private Integer getAutomaticTimeChangeActive() {
        if (byteBuffer.get(getResponseByte(38)) == 1)
            return R.string.active;
        else
            return R.string.noactive;
    }

    private Integer getWorkMode() {
        // Only codes 0 and 1 have their own names; every other byte value, including 2, shows as
        // off.
        int workMode = byteBuffer.get(getResponseByte(39)) & 0xFF;
        switch (workMode) {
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
        // The raw byte is in tenths of a kilohertz, so 200 shows as 20.0 kHz.
        return (byteBuffer.get(getResponseByte(41)) & 0xFF) / 10.0 + " kHz";
    }

    private Integer getNightWorkModeWeek() {
        // Decodes like getWorkMode but at response offset 42; getNightWorkModeWeekend repeats it
        // at 43.
        int nightWorkModeWeek = byteBuffer.get(getResponseByte(42)) & 0xFF;
        switch (nightWorkModeWeek) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend() {
        int nightWorkModeWeekend = byteBuffer.get(getResponseByte(43)) & 0xFF;
        switch (nightWorkModeWeekend) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }
}
