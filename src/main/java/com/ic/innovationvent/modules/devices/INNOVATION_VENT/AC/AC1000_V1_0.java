/*
 * Models an AC-1000 controller frame in both directions. A received frame is decoded into labelled
 * parameters, and user-set parameter values are encoded into an outgoing frame. The byte-array
 * constructor lets Frame take the bytes first. init then reads fixed offsets from the inherited
 * byteBuffer through the private getters and registers each result with addParameter, grouped
 * under LABEL_ entries. Writing runs in order: createWriteFrameBeginning gives a seven-entry
 * header, createWriteFrame appends 25 values, and convertListToFrameBytes packs them by
 * index-dependent widths behind three fixed bytes and ahead of a CRC-16 Modbus checksum. Parameter
 * types are set on shared enum constants, so each init call sets them again.
 */
package com.ic.innovationvent.modules.devices.INNOVATION_VENT.AC;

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

public class AC1000_V1_0 extends Frame {

    /**
     * Frame may throw CrcErrorException before init runs, and init has to come after super because
     * every getter reads the inherited byteBuffer.
     */
    public AC1000_V1_0(byte[] frameBytes) throws CrcErrorException {
        super(frameBytes);
        init();
    }

    /**
     * Reads no response and registers no parameters; keepInstance is passed to Frame unchanged.
     */
    public AC1000_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Each numeric or choice parameter gets its ParameterType on the enum constant before or
     * alongside its addParameter call, and the call order groups values under the preceding LABEL_
     * entry.
     */
    private void init() {
        // Reused by four parameters (ALARM_STEERING, STEERING_IN_CONST_EXPENDITURE,
        // NIGHT_MODE_STEERING and NIGHT_MODE_STEERING_WEEKEND), so changing this 30 to 100 % range
        // changes all of them.
        ParameterType alarmSteeringPT = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(30, 100, "%"));
        ParameterType uminPT = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(30, 50, "%"));


        addParameter(Parameter.MANUFACTURER, "Innovation Vent");
        addParameter(Parameter.MODEL, "AC-1000");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);

        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);

        // Keys 0, 1 and 2 match the raw codes getWorkMode decodes and the integer createWriteFrame
        // sends for WORK_MODE.
        HashMap<Integer, Integer> valuesMap = new HashMap<>();
        Integer regulator = 0;
        valuesMap.put(regulator, R.string.regulator);
        Integer constExpense = 1;
        valuesMap.put(constExpense, R.string.const_expense);
        Integer workModeOff = 2;
        valuesMap.put(workModeOff, R.string.work_mode_off);
        ParameterType switchIntPT = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(valuesMap, regulator));
        // setParameterType changes the enum constant itself, so the type is shared by every frame
        // object, not kept per instance.
        Parameter.WORK_MODE.setParameterType(switchIntPT);
        addParameter(Parameter.WORK_MODE, getWorkMode());

        // shared by the set pressure and both night mode regulator pressures
        ParameterType pressurePT = new ParameterType(ParameterType.Type.NUMBER);
        pressurePT.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(pressurePT);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());

        Parameter.ALARM_STEERING.setParameterType(alarmSteeringPT);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());

        ParameterType controlSignalLimitationPT = new ParameterType(ParameterType.Type.NUMBER);
        controlSignalLimitationPT.setInfo(new ParameterType.NumberInfo(50, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(controlSignalLimitationPT);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(alarmSteeringPT);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        Parameter.UMIN_VALUE.setParameterType(uminPT);
        addParameter(Parameter.UMIN_VALUE, getUminValue());

        ParameterType transistorPT = new ParameterType(ParameterType.Type.NUMBER);
        transistorPT.setInfo(new ParameterType.NumberInfo(20, 80, "kHz", true));
        Parameter.TRANSISTOR_SWITCH.setParameterType(transistorPT);
        addParameter(Parameter.TRANSISTOR_SWITCH, getTransistor());

        // Not read from the response; it starts as yes, and createWriteFrame reads it as a boolean
        // and sends 1 or 0.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        // The night regulator pressure types are set here, ahead of the addParameter calls at the
        // weekday and weekend sections below.
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressurePT);

        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressurePT);

        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);

        // The weekday and weekend choices each get their own map, with the same three entries as
        // the work mode map.
        HashMap<Integer, Integer> valuesMapWeek = new HashMap<>();
        valuesMapWeek.put(regulator, R.string.regulator);
        valuesMapWeek.put(constExpense, R.string.const_expense);
        valuesMapWeek.put(workModeOff, R.string.work_mode_off);

        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(
                ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(valuesMapWeek, regulator)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());


        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());

        Parameter.NIGHT_MODE_STEERING.setParameterType(alarmSteeringPT);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());

        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);

        HashMap<Integer, Integer>  valuesMapWeekend = new HashMap<>();
        valuesMapWeekend.put(regulator, R.string.regulator);
        valuesMapWeekend.put(constExpense, R.string.const_expense);
        valuesMapWeekend.put(workModeOff, R.string.work_mode_off);

        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(
                ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(valuesMapWeekend, regulator)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());

        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());

        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(alarmSteeringPT);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());

        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        List<Integer> lista = new ArrayList<>();
        // These seven entries fill indices 0 to 6 of the list that convertListToFrameBytes later
        // packs; it picks field widths by index, so adding or removing an entry here shifts every
        // later field out of place.
        Integer destination = 1;
        Integer source = 1;
        Integer priority = 0;
        Integer length = 0;
        lista.add(destination);
        lista.add(source);
        lista.add(priority);
        lista.add(length);
        lista.add(codeHi);
        lista.add(codeLo);
        lista.add(0);
        return lista;
    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> lista) {

        // Produces local seconds since the epoch: UTC millis plus the zone offset in effect at
        // that instant, including daylight saving, so an offset of 7,200,000 ms adds 7200 seconds.
        TimeZone timeZone =
                TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long currentTimeMillis = System.currentTimeMillis();
        int time = (int) ((currentTimeMillis +
                timeZone.getOffset(currentTimeMillis)) / 1000);

        lista.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        lista.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        lista.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        lista.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        lista.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        lista.add(time);
        lista.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        lista.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        lista.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        lista.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        lista.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Each time string is split on ":" into hour then minute, so "22:30" sends 22 then 30; a
        // string with no colon throws ArrayIndexOutOfBoundsException and non-digits throw
        // NumberFormatException.
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        lista.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));
        lista.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        lista.add(1);
        lista.add(getWriteParameterIntValue(Parameter.UMIN_VALUE));
        lista.add(getWriteParameterIntValue(Parameter.TRANSISTOR_SWITCH));
        lista.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        lista.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));
        return lista;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> lista) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        // Six more bytes than entries: the three two-byte fields add one each and the four-byte
        // field adds three, so the 32-entry list gives 38 payload bytes.
        byte[] bytes = new byte[lista.size() + 6];

        int i = 0;
        for (int id = 0; id < lista.size(); ) {

            // The three pressure entries go out as two bytes, high byte first.
            if (id == 9 || id == 16 || id == 17) {
                bytes[i++] = (byte) ((lista.get(id) & 0xff00) >>> 8);
                bytes[i++] = (byte) (lista.get(id) & 0x00ff);
                id++;
            } else if (id == 12) {
                bytes[i++] = (byte) ((lista.get(id) & 0xff000000) >>> 24);
                bytes[i++] = (byte) ((lista.get(id) & 0x00ff0000) >>> 16);
                bytes[i++] = (byte) ((lista.get(id) & 0x0000ff00) >>> 8);
                bytes[i++] = (byte) (lista.get(id) & 0x00ff);
                id++;
            } else {
                bytes[i++] = (byte) (lista.get(id) & 0xff);
                id++;
            }
        }

        // The checksum covers the payload bytes only, not the three leading bytes written after
        // it.
        CRC16Modbus crc16Modbus = new CRC16Modbus();
        // The enhanced for widens each signed byte to int; the cast restores it, and
        // DataOutputStream.write(int) writes just the low 8 bits, so negative bytes go out
        // unchanged.
        for (int val : bytes) {
            crc16Modbus.update((byte) val);
        }
        dataOutputStream.writeByte(2);
        dataOutputStream.writeByte(101);
        dataOutputStream.writeByte(110);
        for (int val : bytes) {
            dataOutputStream.write(val);
        }
        // The checksum bytes are written as element 1 of getCrcBytes, then element 0.
        dataOutputStream.writeByte(crc16Modbus.getCrcBytes()[1]);
        dataOutputStream.writeByte(crc16Modbus.getCrcBytes()[0]);

        return byteArrayOutputStream.toByteArray();
    }

    private Integer getNightModeActive() {
        // Any non-zero byte counts as active, unlike getAlarm, which needs exactly 1.
        return byteBuffer.get(getResponseByte(9)) != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        return byteBuffer.get(getResponseByte(10)) == 1 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure() {
        // Signed short in tenths of a pascal, so raw 1234 gives 123.4 before decimalFormat formats
        // it.
        return decimalFormat.format(0.1 * byteBuffer.getShort(getResponseByte(11))) + " Pa";
    }

    private String getControlSignal() {
        // Masking with 0xFF reads the byte as unsigned, so raw -56 becomes 200; the other percent
        // getters do the same.
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %";
    }

    private String getPressureSet() {
        // Tenths again, but through String.valueOf rather than decimalFormat, so raw 500 gives
        // "50.0 Pa"; the short is signed, so values above 32767 read negative.
        return (String.valueOf(byteBuffer.getShort(getResponseByte(14)) / 10.0) + " Pa");
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    private String getTimestamp() {
        // The mask turns the signed 32-bit read into an unsigned long, so values above
        // Integer.MAX_VALUE stay positive.
        return DateTimeUtils
                .parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }

    private Integer getNightMode() {
        return byteBuffer.get(getResponseByte(22)) == 0 ? R.string.no : R.string.yes;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " %";
    }

    private String getNightModeSteeringRegulator() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(25)) / 10.0) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(27)) / 10.0) + " Pa";
    }

    private String getNightModeStart() {
        // Hour from offset 29 and minute from 30, both unsigned; the next three getters read
        // offsets 31 to 36 the same way.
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
        return byteBuffer.get(getResponseByte(38)) == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getWorkMode() {
        // 0 maps to regulator, 1 to constant expense, and any other code, 2 or for example 7,
        // falls through to work mode off.
        switch (byteBuffer.get(getResponseByte(39)) & 0xFF) {
            case 1:
                return R.string.const_expense;
            case 0:
                return R.string.regulator;
            case 2:
            default:
                return R.string.work_mode_off;
        }
    }

    private String getUminValue() {
        return (byteBuffer.get(getResponseByte(40)) & 0xFF) + " %";
    }

    private String getTransistor() {
        // Stored in tenths of a kilohertz, so raw 200 gives "20.0 kHz".
        return String.valueOf((byteBuffer.get(getResponseByte(41)) & 0xFF) / 10.0) + " kHz";
    }

    /**
     * Same code mapping as getWorkMode, read from offset 42; getNightWorkModeWeekend reads offset
     * 43.
     */
    private Integer getNightWorkModeWeek() {
        switch (byteBuffer.get(getResponseByte(42)) & 0xFF) {
            case 1:
                return R.string.const_expense;
            case 0:
                return R.string.regulator;
            case 2:
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend() {
        switch (byteBuffer.get(getResponseByte(43)) & 0xFF) {
            case 1:
                return R.string.const_expense;
            case 0:
                return R.string.regulator;
            case 2:
            default:
                return R.string.work_mode_off;
        }
    }
}
