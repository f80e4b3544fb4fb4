/*
 * Turns one device's response buffer into named display parameters, and builds the write frame of
 * settings sent back to it. The receiving constructor checks the buffer through the superclass,
 * then init reads fixed response offsets and attaches value ranges or option maps to the shared
 * Parameter constants. On the write side, createWriteFrameBeginning supplies seven header entries,
 * createWriteFrame appends the settings, and convertListToFrameBytes packs the list into bytes.
 * Packing widens some list positions to 2 or 4 bytes, adds a three-byte prefix and appends a CRC16
 * Modbus checksum.
 */
package com.ic.innovationvent.modules.devices.VESTIMA.EC;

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

public class RS4_V1_2 extends Frame {

    /**
     * If the superclass constructor throws CrcErrorException, init never runs. init reads
     * byteBuffer, so it can only run after super has set the frame up.
     */
    public RS4_V1_2(byte[] recivedFrame) throws CrcErrorException {
        super(recivedFrame);
        init();
    }

    /**
     * This constructor skips init, so the frame has no parameters filled in from a received
     * buffer.
     */
    public RS4_V1_2(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Each getter reads a fixed response offset through getResponseByte. Display values come back
     * either as formatted strings with units or as string resource ids.
     */
    private void init() {

        // One 10–100 % range object is shared by ALARM_STEERING, STEERING_IN_CONST_EXPENDITURE and
        // both night-mode steering parameters.
        ParameterType steeringRange = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(10, 100, "%"));

        addParameter(Parameter.MANUFACTURER, "Vestima");
        addParameter(Parameter.MODEL, "RS4");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());
        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);

        // Keys 0, 1 and 2 match what getWorkMode decodes. Any raw value other than 0 or 1 already
        // shows as off.
        HashMap<Integer, Integer> workMode = new HashMap<>();
        workMode.put(0, R.string.regulator);
        workMode.put(1, R.string.const_expense);
        workMode.put(2, R.string.work_mode_off);
        ParameterType workModeParamType = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workMode, 0));
        // Parameter.WORK_MODE is reached statically, so this type is shared state: any other code
        // that uses the constant sees the map set here.
        Parameter.WORK_MODE.setParameterType(workModeParamType);
        
        addParameter(Parameter.WORK_MODE, getWorkMode());

        // The same pressure range is reused for SET_PRESSURE and both night regulator set-points.
        ParameterType setPressureRange = new ParameterType(ParameterType.Type.NUMBER);
        setPressureRange.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));

        Parameter.SET_PRESSURE.setParameterType(setPressureRange);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());

        Parameter.ALARM_STEERING.setParameterType(steeringRange);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());

        ParameterType controlSignalLimitationRange = new ParameterType(ParameterType.Type.NUMBER);
        controlSignalLimitationRange.setInfo(new ParameterType.NumberInfo(30, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(controlSignalLimitationRange);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(steeringRange);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());
        // No response byte backs this parameter. On write it is read as a boolean and sent as 1 or
        // 0.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);

        addParameter(Parameter.NIGHT_MODE, getNightMode());

        // Both regulator types are set here, ahead of the addParameter calls for these parameters
        // further down.
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(setPressureRange);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(setPressureRange);

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);

        HashMap<Integer, Integer> workModeNight = new HashMap<>();
        workModeNight.put(0, R.string.regulator);
        workModeNight.put(1, R.string.const_expense);
        workModeNight.put(2, R.string.work_mode_off);
        ParameterType workModeNightParamType = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeNight, 0));
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(workModeNightParamType);

        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(steeringRange);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);

        HashMap<Integer, Integer> workModeNightWeekend = new HashMap<>();
        workModeNightWeekend.put(0, R.string.regulator);
        workModeNightWeekend.put(1, R.string.const_expense);
        workModeNightWeekend.put(2, R.string.work_mode_off);
        ParameterType workModeNightWeekendParamType = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeNightWeekend, 0));
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(workModeNightWeekendParamType);

        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(steeringRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());


    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // These seven entries sit at list indices 0–6. convertListToFrameBytes packs each of them
        // as a single byte, and its widened positions 9, 12, 16 and 17 count from this start.
        List<Integer> writeFrame = new ArrayList<>();

        writeFrame.add(1);
        writeFrame.add(1);
        writeFrame.add(2);
        writeFrame.add(0);
        writeFrame.add(codeHi);
        writeFrame.add(codeLo);
        writeFrame.add(0);

        return writeFrame;
    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> writeFrame) {

        // The epoch milliseconds are shifted by the zone offset in force at that instant, so the
        // device receives local wall-clock seconds. At UTC+1 the offset is 3,600,000 ms, which
        // adds 3600 seconds.
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());

        long ts = System.currentTimeMillis();
        ts += tz.getOffset(ts);

        ts = ts / 1000; //seconds

        // Following the seven header entries, this value lands at index 7. The list then runs
        // SET_PRESSURE at 9, the timestamp at 12, the regulator set-points at 16 and 17, the eight
        // time parts at 18–25, and the last entry at 29.
        writeFrame.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        writeFrame.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        writeFrame.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        writeFrame.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        writeFrame.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // The narrowing cast keeps the low 32 bits. The byte packer writes index 12 as four bytes,
        // and getTimestamp reads the same field back as unsigned.
        writeFrame.add((int) ts);
        writeFrame.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        writeFrame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Each time string is expected in "H:M" form. Each part is parsed separately, so a string
        // without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric part throws
        // NumberFormatException.
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        writeFrame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));
        writeFrame.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        // A fixed 1 is sent here whatever the device reported at offset 39.
        writeFrame.add(1); //AUTOMATIC_CHANGE_ACTIVE
        writeFrame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        writeFrame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));

        return writeFrame;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> writeFrame) throws Exception {

        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(outputStream);

        // The widened fields add 6 bytes: three 2-byte fields add one each, and the 4-byte
        // timestamp adds three. For the 30-entry list this gives 36 payload bytes.
        int finalFrameLength = 6 + writeFrame.size();
        byte[] writeFrameBytes = new byte[finalFrameLength];

        int currentIndex = 0;
        for (int i = 0; i < writeFrame.size(); i++) {
            // These positions are SET_PRESSURE and the two night regulator set-points, written
            // high byte first. For example, 1500 becomes 0x05, 0xDC.
            if (i == 9 || i == 16 || i == 17) {
                writeFrameBytes[currentIndex++] = ((byte) ((writeFrame.get(i) & 0xFF00) >>> 8));
                writeFrameBytes[currentIndex++] = (byte) (writeFrame.get(i) & 0xFF);
            } else if (i == 12) {
                // The timestamp is written big-endian. For example, 0x12345678 becomes 0x12, 0x34,
                // 0x56, 0x78.
                writeFrameBytes[currentIndex++] = ((byte) ((writeFrame.get(i) & 0xFF000000) >>> 24));
                writeFrameBytes[currentIndex++] = ((byte) ((writeFrame.get(i) & 0xFF0000) >>> 16));
                writeFrameBytes[currentIndex++] = ((byte) ((writeFrame.get(i) & 0xFF00) >>> 8));
                writeFrameBytes[currentIndex++] = (byte) (writeFrame.get(i) & 0xFF);
            } else {
                // Only the low 8 bits survive. For example, 300 becomes 44.
                writeFrameBytes[currentIndex++] = (byte) (writeFrame.get(i) & 0xFF);
            }
        }

        CRC16Modbus crc16Modbus = new CRC16Modbus();

        // The checksum covers just the 36 payload bytes. The three prefix bytes written below are
        // not included.
        for (int i = 0; i < finalFrameLength; i++) {
            crc16Modbus.update(writeFrameBytes[i]);
        }

        // The final frame is 3 prefix bytes, then the payload, then 2 CRC bytes, 41 bytes in all.
        dos.writeByte(2);
        dos.writeByte(101);
        dos.writeByte(110);

        for (int i = 0; i < finalFrameLength; i++) {
            dos.write(writeFrameBytes[i]);
        }
        
        // The CRC array is emitted index 1 first, then index 0.
        dos.writeByte(crc16Modbus.getCrcBytes()[1]);
        dos.writeByte(crc16Modbus.getCrcBytes()[0]);       

        return outputStream.toByteArray();
    }

    private Integer getNightModeActive() {
        // Any nonzero byte counts as active, unlike getAlarm, which needs exactly 1.
        if(byteBuffer.get(getResponseByte(9)) != 0x00) {
            return R.string.active;
        } else {
            return R.string.noactive;
        }
    }

    private Integer getAlarm() {
        // Only the value 1 shows as active, so a byte of 2 shows as not active.
        if (byteBuffer.get(getResponseByte(10)) == 1) {
            return R.string.active;
        } else {
            return R.string.noactive;
        }
    }

    private String getMeasuredPressure() {
        // The signed 16-bit raw value is scaled by 0.1. For example, 1234 becomes "123.4 Pa",
        // formatted through decimalFormat; negative raw values stay negative.
        return decimalFormat.format(0.1 * byteBuffer.getShort(getResponseByte(11))) + " " + "Pa";
    }

    private String getControlSignal() {
        // Masking reads the byte as unsigned. For example, 0xC8 shows as 200 %, not -56.
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " " + "%";
    }


    private String getPressureSet() {
        // The signed short is divided by 10.0 and printed with String.valueOf. For example, 5000
        // shows as "500.0 Pa".
        return String.valueOf(byteBuffer.getShort(getResponseByte(14)) / 10.0) + " " + "Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " " + "%";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " " + "%";
    }

    private String getTimestamp() {
        // The mask widens the 4-byte field to an unsigned long before DateTimeUtils formats it, so
        // high-bit values do not turn negative.
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }

    private Integer getNightMode() {
        if(byteBuffer.get(getResponseByte(22)) != 0x00) {
            return R.string.yes;
        } else {
            return R.string.no;
        }
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " " + "%";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " " + "%";
    }

    private String getNightModeSteeringRegulator() {
        // The weekday regulator set-point sits at offsets 25–26 and the weekend one at 27–28. Both
        // use the same divide-by-10 scaling as getPressureSet.
        return String.valueOf(byteBuffer.getShort(getResponseByte(25)) / 10.0) + " " + "Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(27)) / 10.0) + " " + "Pa";
    }

    private String getNightModeStart() {
        // Hour and minute come from consecutive bytes read as unsigned. The weekday start/end
        // pairs sit at 29–32 and the weekend pairs at 33–36.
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

    private Integer getWorkMode() {
        // Values 0 and 1 map to named modes. Every other value, including 2 and 255, shows as off.
        int workMode = byteBuffer.get(getResponseByte(37)) & 0xFF;
        switch (workMode) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private String getControlSignalLimitation() {
        return (byteBuffer.get(getResponseByte(38)) & 0xFF) + " " + "%";
    }

    private Integer getAutomaticTimeChangeActive() {
        // Only a byte of exactly 1 reads as active here.
        if (byteBuffer.get(getResponseByte(39)) == 1) {
            return R.string.active;
        } else {
            return R.string.noactive;
        }
    }

    private Integer getNightWorkModeWeek() {
        // Night modes for weekdays (offset 40) and weekends (offset 41) use the same three-way
        // mapping as getWorkMode, with every value above 1 shown as off.
        int workMode = byteBuffer.get(getResponseByte(40)) & 0xFF;
        switch (workMode) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }
    
    private Integer getNightWorkModeWeekend() {
        int workMode = byteBuffer.get(getResponseByte(41)) & 0xFF;
        switch (workMode) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }
}
