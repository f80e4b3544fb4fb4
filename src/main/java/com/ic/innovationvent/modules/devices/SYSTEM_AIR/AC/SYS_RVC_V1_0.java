/*
 * Turns a device's binary status response into labelled display parameters, and packs user
 * settings into a binary write frame for the device. The byte-array constructor hands the response
 * to Frame and then reads each field at a fixed offset through getResponseByte and byteBuffer.
 * Writing runs through three steps: createWriteFrameBeginning supplies seven header values,
 * createWriteFrame appends the settings in a fixed order, and convertListToFrameBytes packs them
 * into bytes. The packer widens some entries to two or four bytes, adds a three-byte prefix and
 * appends a CRC-16 Modbus checksum. init also sets parameter types on shared Parameter constants,
 * so those types are seen by every other user of the same constants.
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

public class SYS_RVC_V1_0 extends Frame {
    /**
     * Calls init only after super has taken the response, because every getter reads from
     * byteBuffer.
     */
    public SYS_RVC_V1_0(byte[] responseBytes) throws CrcErrorException {
        super(responseBytes);
        init();
    }

    /**
     * Does not call init, so no response fields are read and no parameters are added.
     */
    public SYS_RVC_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    private void init() {
        // Each ParameterType object here is shared by several parameters, so changing one later
        // changes them all; numberSteerings serves four steering parameters.
        ParameterType numberSteerings = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 100, "%"));
        ParameterType numberUmin = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 50, "%"));

        addParameter(Parameter.MANUFACTURER, "Systemair");
        addParameter(Parameter.MODEL, "SYS-RVC");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // The map keys 0, 1 and 2 are the same raw values that getWorkMode decodes, so the switch
        // and the display stay in step.
        HashMap<Integer, Integer> workMode = new HashMap<>();
        workMode.put(0, R.string.regulator);
        workMode.put(1, R.string.const_expense);
        workMode.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workMode, 0)));
        addParameter(Parameter.WORK_MODE, getWorkMode());
        // numberPressure is reused for both night regulator pressures further down.
        ParameterType numberPressure = new ParameterType(ParameterType.Type.NUMBER);
        numberPressure.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(numberPressure);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());
        Parameter.ALARM_STEERING.setParameterType(numberSteerings);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());
        ParameterType numberSignalLimitation = new ParameterType(ParameterType.Type.NUMBER);
        numberSignalLimitation.setInfo(new ParameterType.NumberInfo(50, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(numberSignalLimitation);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());
        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(numberSteerings);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        Parameter.UMIN_VALUE.setParameterType(numberUmin);
        addParameter(Parameter.UMIN_VALUE, getUminValue());
        ParameterType numberTransistor = new ParameterType(ParameterType.Type.NUMBER);
        numberTransistor.setInfo(new ParameterType.NumberInfo(20, 80, "kHz", true));
        Parameter.TRANSISTOR_SWITCH.setParameterType(numberTransistor);
        addParameter(Parameter.TRANSISTOR_SWITCH, getTransistor());
        // This entry has a fixed display value and is not read from the response; createWriteFrame
        // sends it as a 1 or 0 word.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(numberPressure);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(numberPressure);
        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);
        HashMap<Integer, Integer> workModeNight = new HashMap<>();
        workModeNight.put(0, R.string.regulator);
        workModeNight.put(1, R.string.const_expense);
        workModeNight.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeNight, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(numberSteerings);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());

        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());
        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        HashMap<Integer, Integer> workModeNightWeekend = new HashMap<>();
        workModeNightWeekend.put(0, R.string.regulator);
        workModeNightWeekend.put(1, R.string.const_expense);
        workModeNightWeekend.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeNightWeekend, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(numberSteerings);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());

        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // Every value in this header is packed as a single byte, because convertListToFrameBytes
        // widens only indices 9, 12, 16 and 17.
        List<Integer> beginning = new ArrayList<>();
        beginning.add(0x01);
        beginning.add(0x01);
        beginning.add(0x00);
        beginning.add(0x00);
        // codeHi and codeLo are inherited fields and take the fifth and sixth header slots.
        beginning.add(codeHi);
        beginning.add(codeLo);
        beginning.add(0x00);
        return beginning;
    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> write) {
        // The zone offset is taken at the current instant, so daylight saving is included.
        TimeZone localTz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long nowLong = System.currentTimeMillis();
        // Sends local wall-clock seconds rather than UTC: with a +3600000 ms offset, 3600 seconds
        // are added.
        long secondsFromEpoch = (nowLong + localTz.getOffset(nowLong)) / 1000;

        // The order of these appends is the wire layout. If the list already holds the seven
        // header values, the indices run as follows: SET_PRESSURE is index 9, the seconds value is
        // 12, and the two night regulator pressures are 16 and 17. Those are the indices that
        // convertListToFrameBytes widens, so reordering these lines breaks the packing.
        write.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 0x0001 : 0x0000);
        write.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        write.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        write.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        write.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));

        // The long is cast to int here and later split into four bytes at index 12.
        write.add((int) secondsFromEpoch);

        write.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 0x0001 : 0x0000);
        write.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        write.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        write.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        write.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));

        // Each time string must hold "hour:minute"; "22:30" gives 22, then 30. A string without a
        // colon throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        write.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));

        write.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        // A constant value at index 27, sent as one byte.
        write.add(0x01);
        write.add(getWriteParameterIntValue(Parameter.UMIN_VALUE));
        write.add(getWriteParameterIntValue(Parameter.TRANSISTOR_SWITCH));
        write.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        write.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));


        return write;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> data) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream os = new DataOutputStream(buffer);

        // With the 32 values produced above, this gives 38 bytes.
        int fullLength = data.size() + 6; // extra bytes for the three 16-bit fields and the 32-bit field

        byte[] writeData = new byte[fullLength];

        // index moves ahead of i as widened fields take extra bytes. Each field is written
        // big-endian, high byte first.
        int index = 0;
        for (int i = 0; i < data.size(); i++) {
            // A value such as 1500 at index 9 becomes 0x05, 0xDC.
            if (i == 9 || i == 16 || i == 17) {
                writeData[index++] = (byte) ((data.get(i) & 0xFF00) >>> 8);
                writeData[index++] = (byte) (data.get(i) & 0x00FF);
            } else if (i == 12) {
                writeData[index++] = (byte) ((data.get(i) & 0xFF000000) >>> 24);
                writeData[index++] = (byte) ((data.get(i) & 0x00FF0000) >>> 16);
                writeData[index++] = (byte) ((data.get(i) & 0x0000FF00) >>> 8);
                writeData[index++] = (byte) (data.get(i) & 0x000000FF);
            } else {
                // Only the low eight bits survive, so a value above 255 in any other slot is
                // truncated, e.g. 300 becomes 44.
                writeData[index++] = (byte) (data.get(i) & 0x00FF);
            }
        }
        // The checksum covers only the packed data, not the three-byte prefix written after it.
        CRC16Modbus crc = new CRC16Modbus();
        for (byte b : writeData) {
            crc.update(b);
        }

        // The prefix is the byte 2 followed by the ASCII bytes 'e' and 'n'.
        os.writeByte(2);
        os.writeByte('e');
        os.writeByte('n');
        for (byte b : writeData) {
            os.write(b);
        }
        // Element 1 of the CRC bytes is written before element 0.
        os.writeByte(crc.getCrcBytes()[1]);
        os.writeByte(crc.getCrcBytes()[0]);

        return buffer.toByteArray();
    }

    private Integer getNightModeActive() {
        // Any nonzero byte counts as active here, whereas getAlarm accepts only exactly 1.
        return byteBuffer.get(getResponseByte(9)) != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        return byteBuffer.get(getResponseByte(10)) == 1 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure() {
        // The response holds a signed 16-bit value in tenths; a raw 1234 shows as 123.4 Pa. The
        // value is formatted with the inherited decimalFormat.
        return decimalFormat.format(byteBuffer.getShort(getResponseByte(11))*0.1) + " Pa";
    }

    private String getControlSignal() {
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %";
    }

    private String getPressureSet() {
        // Uses the same tenths scale as getMeasuredPressure but prints through String.valueOf, so
        // 500 shows as 50.0 Pa.
        return String.valueOf((byteBuffer.getShort(getResponseByte(14))) / 10.0) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        // & 0xFF reads the byte as unsigned, so a raw 0xC8 shows as 200 % instead of -56 %.
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    private String getTimestamp() {
        // Masking to a long keeps a four-byte value above 2^31 positive before it is converted to
        // date and time.
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }

    private Integer getNightMode() {
        // Offset 22 sits directly after the four timestamp bytes at 18–21.
        return byteBuffer.get(getResponseByte(22)) != 0 ? R.string.yes : R.string.no;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " %";
    }

    private String getNightModeSteeringRegulator() {
        // Each regulator pressure takes two bytes, so the weekend value starts at offset 27.
        return String.valueOf(byteBuffer.getShort(getResponseByte(25)) / 10.0) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(27)) / 10.0) + " Pa";
    }

    private String getNightModeStart() {
        // Hour and minute are single unsigned bytes at consecutive offsets; the four time pairs
        // fill offsets 29–36.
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
        // Only the value 1 counts as active; this getter is not called from init.
        return byteBuffer.get(getResponseByte(38)) == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getWorkMode() {
        // Values 0 and 1 map to named modes, and every other byte, including 2 and 255, shows as
        // off.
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
        // Unsigned byte in tenths. A raw 45 shows as 4.5 kHz.
        return String.valueOf((byteBuffer.get(getResponseByte(41)) & 0xFF) / 10.0) + " kHz";
    }

    private Integer getNightWorkModeWeek() {
        // Decodes offset 42 with the same rule as getWorkMode, so unknown values show as off.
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
        // The weekend mode at offset 43 is the last response field these getters read.
        switch (byteBuffer.get(getResponseByte(43)) & 0xFF) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }
}
