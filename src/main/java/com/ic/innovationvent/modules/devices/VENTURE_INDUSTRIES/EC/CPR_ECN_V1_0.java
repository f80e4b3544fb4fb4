/*
 * Decodes a status response from the device into labeled display parameters, and encodes edited
 * settings into a checksummed write frame. The data constructor lets the base Frame take the
 * bytes, then init reads fixed response offsets through byteBuffer and getResponseByte and
 * registers parameters in groups, attaching ranges to the shared Parameter constants. For writing,
 * createWriteFrameBeginning supplies seven header entries and createWriteFrame appends the
 * settings after them. convertListToFrameBytes packs that list into bytes, adds a CRC16 Modbus
 * checksum and puts a fixed three-byte start in front. The night-mode value is kept as one
 * percentage byte relative to the day setting of the active work mode, so the read and write paths
 * convert it in both directions.
 */
package com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC;

import android.content.Context;

import com.ic.innovationvent.MyApplication;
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

public class CPR_ECN_V1_0 extends Frame {
    /**
     * init must run after super(data), because every getter reads byteBuffer, which this class
     * never assigns itself. A CrcErrorException from the base constructor stops construction
     * before any parameter is added.
     */
    public CPR_ECN_V1_0(byte[] data) throws CrcErrorException {
        super(data);
        init();
    }

    /**
     * Skips init, so no response bytes are decoded and no display parameters are added.
     */
    public CPR_ECN_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Label entries take a string resource id and come before the parameters of their group.
     * setParameterType changes the Parameter constants themselves, so the ranges set here are
     * shared with any other code that reads those constants.
     */
    private void init() {
        Context context = MyApplication.getAppContext();
        // One 10–100 % range object, reused for alarm steering, constant-expense steering and
        // night steering.
        ParameterType numberTypeAirflow = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(10, 100, "%"));

        addParameter(Parameter.MANUFACTURER, "Venture Industries");
        addParameter(Parameter.MODEL, "CPR-ECN");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM, getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);

        // Keys are the raw work-mode values written back to the device. getWorkMode maps byte 28
        // onto the same two resources.
        HashMap<Integer, Integer> workMode = new HashMap<>();
        workMode.put(0, R.string.regulator);
        workMode.put(1, R.string.const_expense);
        ParameterType workModeType = new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workMode, 0));
        Parameter.WORK_MODE.setParameterType(workModeType);
        addParameter(Parameter.WORK_MODE, getWorkMode());

        ParameterType setPressureType = new ParameterType(ParameterType.Type.NUMBER);
        // Limited to 50–2000 Pa. The response carries set pressure in tenths (short / 10.0), so
        // 2000 Pa is a raw 20000, which still fits a signed short.
        setPressureType.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(setPressureType);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());

        Parameter.ALARM_STEERING.setParameterType(numberTypeAirflow);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(numberTypeAirflow);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());
        // Stored as the resolved yes text. createWriteFrame reads it back as a boolean.
        addParameter(Parameter.TURN_OFF_ALARM, context.getString(R.string.yes));

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());

        // Limited to 5–200 Pa. The displayed value is derived from the stored night percentage;
        // see getNightModeSteeringRegulator.
        ParameterType typeNightModeSteeringRegulator = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(5, 200, "Pa", false));
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(typeNightModeSteeringRegulator);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());

        Parameter.NIGHT_MODE_STEERING.setParameterType(numberTypeAirflow);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // Seven entries at indices 0–6, with the device code split into codeHi and codeLo at 4 and
        // 5. The packing in convertListToFrameBytes treats index 9 as set pressure and index 12 as
        // the timestamp only if exactly these seven come first.
        List<Integer> result = new ArrayList<>();
        result.add(1);
        result.add(1);
        result.add(0);
        result.add(0);
        result.add(codeHi);
        result.add(codeLo);
        result.add(0);
        return result;
    }

    /**
     * Appends indices 7–18 in the device's write order. Any reordering must be matched in
     * convertListToFrameBytes, which widens only entries 9 and 12.
     */
    @Override
    public List<Integer> createWriteFrame(List<Integer> totalWrittenParams) {
        // Current Unix time in seconds, narrowed to int and later sent as four bytes with the high
        // byte first.
        long timeSeconds = System.currentTimeMillis() / 1000;
        totalWrittenParams.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        totalWrittenParams.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        totalWrittenParams.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        totalWrittenParams.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        totalWrittenParams.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        totalWrittenParams.add((int) timeSeconds);

        totalWrittenParams.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        // The night setting is sent as a percentage of the day setting of the chosen work mode,
        // capped at 100. In regulator mode, night pascals × 10 puts it on the tenths scale of set
        // pressure. For example, 50 Pa against a set pressure of 1000 gives 500 / 1000 × 100 = 50.
        if (getWriteParameterIntValue(Parameter.WORK_MODE) == 0) {
            double temp = Math.round((double) (getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR) * 10)
                    / getWriteParameterIntValue(Parameter.SET_PRESSURE) * 100);

            int percent = (int) temp;
            totalWrittenParams.add(percent <= 100 ? percent : 100);
        } else {
            // In constant-expense mode it is night % over day %, e.g. 40 / 80 × 100 = 50. A zero
            // divisor gives Infinity, which rounds and casts to Integer.MAX_VALUE and is then
            // capped to 100. 0/0 gives NaN, which rounds to 0.
            double temp = Math.round((double) getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING)
                    / getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE) * 100);

            int percent = (int) temp;
            totalWrittenParams.add(percent <= 100 ? percent : 100);
        }

        // Start and end times must be "H:M" strings. Without a colon, or with non-digits, split or
        // parseInt throws and no frame is produced.
        totalWrittenParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        totalWrittenParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        totalWrittenParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        totalWrittenParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        return totalWrittenParams;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> totalResult) throws Exception {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(byteStream);
        // One byte per entry, plus one extra byte for entry 9 and three extra for entry 12, hence
        // size + 4. The 19 entries of this class give 23 bytes.
        byte[] crcdata = new byte[totalResult.size() + 4];

        // entry 9 (set pressure) takes two bytes, entry 12 (timestamp) four, all others one
        for (int i = 0, j = 0; i < totalResult.size(); ++i) {
            if (i == 9) {
                crcdata[j] = (byte) ((totalResult.get(i) & 0b11111111_00000000) >>> 8);
                ++j;
                crcdata[j] = (byte) (totalResult.get(i) & 0b00000000_11111111);
            } else if (i == 12) {
                crcdata[j] = (byte) ((totalResult.get(i) & (int) 0b11111111_00000000_00000000_00000000) >>> 24);
                ++j;
                crcdata[j] = (byte) ((totalResult.get(i) & 0b00000000_11111111_00000000_00000000) >>> 16);
                ++j;
                crcdata[j] = (byte) ((totalResult.get(i) & 0b00000000_00000000_11111111_00000000) >>> 8);
                ++j;
                crcdata[j] = (byte) (totalResult.get(i) & 0b00000000_00000000_00000000_11111111);
            } else {
                crcdata[j] = (byte) (totalResult.get(i) & 0b00000000_11111111);
            }
            ++j;
        }

        // The checksum covers only the packed payload, not the three start bytes written below.
        CRC16Modbus crc16 = new CRC16Modbus();
        for (int i = 0; i < crcdata.length; ++i) {
            crc16.update(crcdata[i]);
        }

        outputStream.writeByte(0x02);
        outputStream.writeByte(101);
        outputStream.writeByte(110);

        for (int aCrcdata : crcdata) {
            outputStream.write(aCrcdata);
        }
        // Writes getCrcBytes index 1 before index 0. Swapping them changes the byte order the
        // receiver checks.
        outputStream.writeByte(crc16.getCrcBytes()[1]);
        outputStream.writeByte(crc16.getCrcBytes()[0]);
        return byteStream.toByteArray();
    }

    /**
     * Byte 22: any non-zero value reads as yes.
     */
    private Integer getNightMode() {
        int nightMode = byteBuffer.get(getResponseByte(22));
        return nightMode != 0 ? R.string.yes : R.string.no;
    }

    /**
     * Signed short at bytes 11–12 in tenths of a pascal. A raw 1234 shows as 123.4 Pa through
     * decimalFormat.
     */
    private String getMeasuredPressure() {
        return decimalFormat.format(byteBuffer.getShort(getResponseByte(11)) * 0.1) + " Pa";
    }

    /**
     * Short at bytes 14–15 in tenths. String.valueOf keeps at least one decimal, so a raw 1000
     * shows as 100.0 Pa.
     */
    private String getPressureSet() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(14)) / 10.0) + " Pa";
    }

    private String getControlSignal() {
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %";
    }

    /**
     * Only exactly 1 reads as active. Every other value, including other non-zero codes, reads as
     * not active.
     */
    private Integer getAlarm() {
        int alarm = byteBuffer.get(getResponseByte(10));
        return alarm == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getNightModeActive() {
        int nightModeActive = byteBuffer.get(getResponseByte(9));
        return nightModeActive != 0 ? R.string.active : R.string.noactive;
    }

    /**
     * Turns the night percentage in byte 23 back into pascals against the set pressure. For
     * example, 50 × (1000 / 10.0) × 0.01 = 50 Pa.
     */
    private String getNightModeSteeringRegulator() {
        double res = Math.round((byteBuffer.get(getResponseByte(23)) & 0xFF) * (byteBuffer.getShort(getResponseByte(14)) / 10.0) * 0.01);
        return (int) res + " Pa";
    }

    /**
     * Night percentage (byte 23) applied to the constant-expense setting (byte 16), e.g. 80 × 50 ×
     * 0.01 = 40 %.
     */
    private String getNightModeSteering() {
        double res = Math.round((byteBuffer.get(getResponseByte(16)) & 0xFF) * (byteBuffer.get(getResponseByte(23)) & 0xFF) * 0.01);
        return (int) res + " %";
    }

    /**
     * Hour and minute come from unsigned bytes 24 and 25. getNightModeEnd reads 26 and 27 the same
     * way.
     */
    private String getNightModeStart() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(24)) & 0xFF, byteBuffer.get(getResponseByte(25)) & 0xFF);
    }

    private String getNightModeEnd() {
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(26)) & 0xFF, byteBuffer.get(getResponseByte(27)) & 0xFF);
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    /**
     * Byte 28: 0 is regulator and every other value is constant expense, matching the switch keys
     * set in init.
     */
    private Integer getWorkMode() {
        int workMode = (byteBuffer.get(getResponseByte(28)) & 0xFF);
        return workMode == 0 ? R.string.regulator : R.string.const_expense;
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    /**
     * Four bytes from offset 18 are read as unsigned seconds, so values above 2^31 stay positive.
     */
    private String getTimestamp() {
        return DateTimeUtils.parseDateTime(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }
}
