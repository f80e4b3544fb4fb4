/*
 * Turns a device's response bytes into display parameters and builds the frame that writes
 * settings back to the device. The bytes constructor hands the raw response to Frame; init then
 * reads fixed response offsets through getResponseByte and registers each value with addParameter,
 * attaching value types to the shared Parameter constants as it goes. For writing,
 * createWriteFrameBeginning supplies seven header entries, createWriteFrame appends one entry per
 * setting plus the local clock, and convertListToFrameBytes packs the list into bytes, adds a
 * Modbus CRC16 and puts a three-byte prefix in front. The packing widths depend on list positions,
 * so the order of entries in the two list builders is part of the byte layout.
 */
package com.ic.innovationvent.modules.devices.VESTIMA.AC;

import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.utils.CRC16Modbus;
import com.ic.innovationvent.modules.utils.DateTimeUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import static com.ic.innovationvent.modules.enums.Parameter.*;

/**
 * Relies on Frame for byteBuffer, decimalFormat, codeHi, codeLo, getResponseByte and the
 * getWriteParameter value getters.
 */
public class RS3_V1_0 extends Frame {
    /**
     * init is called only after super(bytes), which can throw CrcErrorException, and init reads
     * every value through byteBuffer and getResponseByte.
     */
    public RS3_V1_0(byte[] bytes) throws CrcErrorException {
        super(bytes);
        init();
    }

    /**
     * Skips init, so this path registers no parameters and sets no types on the shared constants.
     */
    public RS3_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    private void init() {
        // These types are set on the shared Parameter constants, so they stay in effect after this
        // frame. This instance serves four parameters and pressureType
        // serves three, so changing either one changes all of them.
        ParameterType steeringPercentType = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(30, 100, "%"));
        // Used only for UMIN_VALUE, unlike steeringPercentType, which four parameters share.
        ParameterType uminPercentType = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(30, 50, "%"));

        addParameter(MANUFACTURER, "Vestima");
        addParameter(MODEL, "RS3");
        addParameter(SOFTWARE, getFirmwareVersion());
        addParameter(LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(CONTROL_SIGNAL, getControlSignal());
        addParameter(ALARM, getAlarm());
        addParameter(NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(TIMESTAMP, getTimestamp());

        addParameter(LABEL_WORK_MODE, R.string.work_mode_group);
        HashMap<Integer, Integer> workModeActionsMap = new HashMap<>();
        workModeActionsMap.put(0, R.string.regulator);
        workModeActionsMap.put(1, R.string.const_expense);
        workModeActionsMap.put(2, R.string.work_mode_off);
        // The switch keys 0, 1 and 2 match the byte values getWorkMode decodes, where any byte
        // other than 0 or 1 also shows as work_mode_off; the same three-entry map is rebuilt for
        // both night work modes below.
        WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(workModeActionsMap, 0)));
        addParameter(WORK_MODE, getWorkMode());

        ParameterType pressureType = new ParameterType(ParameterType.Type.NUMBER);
        pressureType.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        SET_PRESSURE.setParameterType(pressureType);
        addParameter(SET_PRESSURE, getPressureSet());

        ALARM_STEERING.setParameterType(steeringPercentType);
        addParameter(ALARM_STEERING, getAlarmSteering());

        ParameterType limitationPercentType = new ParameterType(ParameterType.Type.NUMBER);
        limitationPercentType.setInfo(new ParameterType.NumberInfo(50, 100, "%"));
        CONTROL_SIGNAL_LIMITATION.setParameterType(limitationPercentType);
        addParameter(CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        STEERING_IN_CONST_EXPENDITURE.setParameterType(steeringPercentType);
        addParameter(STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        UMIN_VALUE.setParameterType(uminPercentType);
        addParameter(UMIN_VALUE, getUminValue());

        ParameterType transistorType = new ParameterType(ParameterType.Type.NUMBER);
        transistorType.setInfo(new ParameterType.NumberInfo(20, 80, "kHz", true));
        TRANSISTOR_SWITCH.setParameterType(transistorType);
        addParameter(TRANSISTOR_SWITCH, getTransistor());

        // No response byte feeds TURN_OFF_ALARM, so it always shows yes here; createWriteFrame
        // sends it as 1 or 0 from its boolean write value.
        addParameter(TURN_OFF_ALARM, R.string.yes);

        addParameter(LABEL_NIGHT_MODE,R.string.night_mode_group);
        addParameter(NIGHT_MODE, getNightMode());

        // The two regulator pressures get their types before the weekday and weekend groups add
        // them, and so share the bounds object set on SET_PRESSURE.
        NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureType);
        NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureType);

        addParameter(LABEL_WEEKDAY, R.string.monday_friday);
        HashMap<Integer, Integer> nightWorkModeWeekActionsMap = new HashMap<>();
        nightWorkModeWeekActionsMap.put(0, R.string.regulator);
        nightWorkModeWeekActionsMap.put(1, R.string.const_expense);
        nightWorkModeWeekActionsMap.put(2, R.string.work_mode_off);
        WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(nightWorkModeWeekActionsMap, 0)));
        addParameter(WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());

        addParameter(NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        NIGHT_MODE_STEERING.setParameterType(steeringPercentType);
        addParameter(NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(NIGHT_MODE_END_TIME, getNightModeEnd());

        addParameter(LABEL_WEEKEND, R.string.saturday_sunday);
        HashMap<Integer, Integer> nightModeWeekendActionsMap = new HashMap<>();
        nightModeWeekendActionsMap.put(0, R.string.regulator);
        nightModeWeekendActionsMap.put(1, R.string.const_expense);
        nightModeWeekendActionsMap.put(2, R.string.work_mode_off);
        WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(nightModeWeekendActionsMap, 0)));
        addParameter(WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());
        addParameter(NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        NIGHT_MODE_STEERING_WEEKEND.setParameterType(steeringPercentType);
        addParameter(NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // Indices 0 to 6. convertListToFrameBytes counts positions from this start, so adding or
        // removing a header entry shifts which entries it widens to two or four bytes.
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

    @Override
    public List<Integer> createWriteFrame(List<Integer> list) {
        // localSeconds is UTC epoch time shifted by the default zone's offset at this instant,
        // daylight saving included; with an offset of 3600000 ms, 1000 UTC seconds become 4600.
        TimeZone timeZone = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long millis = System.currentTimeMillis();
        long localMillis = (millis + timeZone.getOffset(millis));
        long localSeconds = localMillis / 1000;

        // Entries appended here start at index 7; index 9 (SET_PRESSURE), 12 (clock), 16 and 17
        // (the two regulator pressures) are the ones packed wider than a byte.
        list.add(getWriteParameterBoolValue(TURN_OFF_ALARM) ? 1 : 0);

        list.add(getWriteParameterIntValue(WORK_MODE));

        list.add(getWriteParameterIntValue(SET_PRESSURE));
        list.add(getWriteParameterIntValue(STEERING_IN_CONST_EXPENDITURE));
        list.add(getWriteParameterIntValue(ALARM_STEERING));
        // The long is cast to int; convertListToFrameBytes writes all 32 bits of index 12, so a
        // value that wraps negative still goes out as the same four bytes.
        list.add((int) localSeconds);

        list.add(getWriteParameterBoolValue(NIGHT_MODE) ? 1 : 0);
        list.add(getWriteParameterIntValue(NIGHT_MODE_STEERING));
        list.add(getWriteParameterIntValue(NIGHT_MODE_STEERING_WEEKEND));
        list.add(getWriteParameterIntValue(NIGHT_MODE_STEERING_REGULATOR));
        list.add(getWriteParameterIntValue(NIGHT_MODE_STEERING_REGULATOR_WEEKEND));

        // Each time must be text with a colon: "22:30" gives hour 22 then minute 30 as two
        // one-byte entries. Text without a colon throws ArrayIndexOutOfBoundsException, and
        // non-numeric parts throw NumberFormatException.
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_START_TIME).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_START_TIME).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_END_TIME).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_END_TIME).split(":")[1]));

        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        list.add(Integer.parseInt(getWriteParameterStringValue(NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));

        list.add(getWriteParameterIntValue(CONTROL_SIGNAL_LIMITATION));

        // Index 27 is always 1 and is taken from no parameter.
        list.add(1);
        list.add(getWriteParameterIntValue(UMIN_VALUE));
        list.add(getWriteParameterIntValue(TRANSISTOR_SWITCH));

        // Index 31 is the last entry, so a full list holds 32 entries and packs to 38 bytes.
        list.add(getWriteParameterIntValue(WORK_MODE_IN_NIGHT_WEEK));
        list.add(getWriteParameterIntValue(WORK_MODE_IN_NIGHT_WEEKEND));
        return list;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> list) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);

        // entries 9, 16 and 17 take two bytes, entry 12 takes four
        byte[] bytesArray = new byte[list.size() + 6];

        // address runs ahead of i once a widened entry is passed. Wide values go high byte first,
        // so 1500 (0x05DC) at index 9 becomes 0x05, 0xDC, and anything above 65535 loses its upper
        // bits.
        for (int i = 0, address = 0; i < list.size(); i++) {
            if(i == 9 || i == 16 || i == 17) {
                bytesArray[address++] = (byte) ((list.get(i) & 0XFF00) >>> 8);
                bytesArray[address++] = (byte) (list.get(i) & 0XFF);
            } else if (i == 12) {
                bytesArray[address++] = (byte) ((list.get(i) & 0XFF000000) >>> 24);
                bytesArray[address++] = (byte) ((list.get(i) & 0XFF0000) >>> 16);
                bytesArray[address++] = (byte) ((list.get(i) & 0XFF00) >>> 8);
                bytesArray[address++] = (byte) (list.get(i) & 0XFF);
            } else {
                // Only the low eight bits are kept, so 300 is sent as 44.
                bytesArray[address++] = (byte) (list.get(i) & 0XFF);
            }
        }

        // The CRC covers only the packed entries, not the 2, 'e', 'n' prefix written before them.
        CRC16Modbus crc16Modbus = new CRC16Modbus();
        for (byte b : bytesArray) {
            crc16Modbus.update(b);
        }

        dataOutputStream.writeByte(2);
        dataOutputStream.writeByte('e');
        dataOutputStream.writeByte('n');
        for (byte bByte : bytesArray) {
            dataOutputStream.write(bByte);
        }
        // The two CRC bytes go out index 1 first, then index 0.
        dataOutputStream.writeByte(crc16Modbus.getCrcBytes()[1]);
        dataOutputStream.writeByte(crc16Modbus.getCrcBytes()[0]);

        return byteArrayOutputStream.toByteArray();
    }

    private Integer getNightModeActive() {
        // Any nonzero byte counts as active, whereas getAlarm requires exactly 1.
        return byteBuffer.get(getResponseByte(9)) != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        // Only a byte equal to 1 shows active; 0 and every other value show noactive.
        return byteBuffer.get(getResponseByte(10)) == 1 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure() {
        // Signed two-byte value at offsets 11 and 12, scaled by 0.1 before decimalFormat, so 1234
        // becomes 123.4.
        return decimalFormat.format(byteBuffer.getShort(getResponseByte(11)) * 0.1) + " Pa";
    }

    private String getControlSignal() {
        // The 0xff mask reads the byte unsigned, so 0xC8 shows 200 % rather than -56.
        return (byteBuffer.get(getResponseByte(13)) & 0xff) + " %";
    }

    private String getPressureSet() {
        // Divides by 10 and prints through String.valueOf rather than decimalFormat, so 1500 shows
        // "150.0 Pa". getShort is signed, so a stored value above 32767 reads negative.
        return String.valueOf(byteBuffer.getShort(getResponseByte(14)) / 10.) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xff) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xff) + " %";
    }

    private String getTimestamp() {
        // getInt is signed; masking with 0xFFFFFFFFL widens it as unsigned, so bytes FF FF FF FF
        // give 4294967295 instead of -1.
        long timestamp = byteBuffer.getInt(getResponseByte(18));
        return DateTimeUtils.parseDateTimeWithTimezone(timestamp & 0xFFFFFFFFL);
    }

    private Integer getNightMode() {
        // Byte 22 feeds NIGHT_MODE as yes or no, separate from the byte-9 flag read by
        // getNightModeActive.
        return byteBuffer.get(getResponseByte(22)) != 0 ? R.string.yes : R.string.no;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xff) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xff) + " %";
    }

    private String getNightModeSteeringRegulator() {
        // Reads offsets 25 and 26 with the same tenths scaling as getPressureSet; the weekend
        // value follows at 27 and 28.
        return String.valueOf(byteBuffer.getShort(getResponseByte(25)) / 10.) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(27)) / 10.) + " Pa";
    }

    private String getNightModeStart() {
        // Hour at byte 29 and minute at byte 30, both read unsigned, go to
        // DateTimeUtils.parseTime; the four time getters use consecutive pairs from 29 to 36.
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(29)) & 0xff, byteBuffer.get(getResponseByte(30)) & 0xff);
    }

    private String getNightModeEnd() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(31)) & 0xff, byteBuffer.get(getResponseByte(32)) & 0xff);
    }

    private String getNightModeStartWeekend() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(33)) & 0xff, byteBuffer.get(getResponseByte(34)) & 0xff);
    }

    private String getNightModeEndWeekend() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(35)) & 0xff, byteBuffer.get(getResponseByte(36)) & 0xff);
    }

    private String getControlSignalLimitation() {
        return (byteBuffer.get(getResponseByte(37)) & 0xff) + " %";
    }

    private Integer getAutomaticTimeChangeActive() {
        // Same exactly-1 rule as getAlarm, applied to byte 38.
        return byteBuffer.get(getResponseByte(38)) == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getWorkMode() {
        // Only 0 and 1 have their own labels; any other value from 2 to 255 shows work_mode_off.
        switch (byteBuffer.get(getResponseByte(39)) & 0xff) {
            case 0: {
                return R.string.regulator;
            }
            case 1: {
                return R.string.const_expense;
            }
            default: {
                return R.string.work_mode_off;
            }
        }
    }

    private String getUminValue() {
        return (byteBuffer.get(getResponseByte(40)) & 0xff) + " %";
    }

    private String getTransistor() {
        // The byte holds tenths of a kHz: 200 shows "20.0 kHz".
        return String.valueOf((byteBuffer.get(getResponseByte(41)) & 0xFF) / 10.) + " kHz";
    }

    private Integer getNightWorkModeWeek() {
        // Same decoding as getWorkMode, applied to byte 42 for weekdays.
        switch (byteBuffer.get(getResponseByte(42)) & 0xff) {
            case 0: {
                return R.string.regulator;
            }
            case 1: {
                return R.string.const_expense;
            }
            default: {
                return R.string.work_mode_off;
            }
        }
    }

    private Integer getNightWorkModeWeekend() {
        // Weekend counterpart of getNightWorkModeWeek, reading byte 43 with the same three-way
        // mapping.
        switch (byteBuffer.get(getResponseByte(43)) & 0xff) {
            case 0: {
                return R.string.regulator;
            }
            case 1: {
                return R.string.const_expense;
            }
            default: {
                return R.string.work_mode_off;
            }
        }
    }
}
