/*
 * Decodes a device response frame into labelled parameters and encodes user settings into a write
 * frame. The byte-array constructor hands the bytes to Frame, then init reads fields at fixed
 * response offsets through the private getters and registers them with addParameter under group
 * label entries. init also attaches ranges and option maps to the shared Parameter constants. For
 * writing, createWriteFrameBeginning supplies seven leading entries and createWriteFrame appends
 * settings and fixed values. convertListToFrameBytes then packs the list by index-dependent width,
 * prefixes three fixed bytes and appends a CRC-16 Modbus checksum.
 */
package com.ic.innovationvent.modules.devices.AIRONN.AC;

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

public class ACM_V1_1 extends Frame {
    /**
     * Raw byte values of the controller speed. They are both the keys of the speed option map in
     * init and the case labels in the speed getters, so editing one constant changes decoding and
     * option lookup together.
     */
    private final int SLOW = 40,
            MEDIUM = 20,
            FAST = 10;

    /**
     * Frame's constructor takes the bytes and may throw CrcErrorException before init runs; init
     * reads byteBuffer, so it has to come after super.
     */
    public ACM_V1_1(byte[] frameBytes) throws CrcErrorException {
        super(frameBytes);
        init();
    }

    /**
     * Skips init, so none of this class's parameters are registered on this instance.
     */
    public ACM_V1_1(boolean keepInstance) {
        super(keepInstance);
    }


    private void init() {
        // steeringRange is shared by four percentage settings and pressureRange by three pressure
        // settings, so changing either bound affects all of them.
        ParameterType steeringRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(30, 100, "%"));
        ParameterType uminRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(30, 50, "%"));

        ParameterType limitationRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(50, 100, "%"));

        ParameterType pressureRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(-5000, 5000, "Pa", true));

        ParameterType transistorRange = new ParameterType(ParameterType.Type.NUMBER,
                new ParameterType.NumberInfo(20, 80, "kHz", true));


        // The work-mode getters at offsets 39, 42 and 43 map every raw value other than 0 or 1 to
        // work_mode_off, so a raw 7 shows the same label as key 2 here.
        HashMap<Integer, Integer> workModeInfo = new HashMap<>();
        workModeInfo.put(0, R.string.regulator);
        workModeInfo.put(1, R.string.const_expense);
        workModeInfo.put(2, R.string.work_mode_off);
        ParameterType workModeParameter = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(workModeInfo, 0));


        HashMap<Integer, Integer> nightWeekModeInfo = new HashMap<>();
        nightWeekModeInfo.put(0, R.string.regulator);
        nightWeekModeInfo.put(1, R.string.const_expense);
        nightWeekModeInfo.put(2, R.string.work_mode_off);
        ParameterType nightWeekModeType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(nightWeekModeInfo, 0));

        HashMap<Integer, Integer> nightWeekendModeInfo = new HashMap<>();
        nightWeekendModeInfo.put(0, R.string.regulator);
        nightWeekendModeInfo.put(1, R.string.const_expense);
        nightWeekendModeInfo.put(2, R.string.work_mode_off);
        ParameterType nightWeekendModeType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(nightWeekendModeInfo, 0));

        // Keyed by the raw speed bytes 40, 20 and 10, not by 0..2, matching what
        // getControllerSpeedSetpoint decodes and what createWriteFrame sends back.
        HashMap<Integer, Integer> speedInfo = new HashMap<>();

        speedInfo.put(SLOW, R.string.controller_mode_slow);
        speedInfo.put(MEDIUM, R.string.controller_mode_medium);
        speedInfo.put(FAST, R.string.controller_mode_fast);
        ParameterType speedType = new ParameterType(ParameterType.Type.SWITCH_INT,
                new ParameterType.SwitchIntInfo(speedInfo, 0));


        // Manufacturer and model are fixed strings; only SOFTWARE comes from Frame.
        addParameter(Parameter.MANUFACTURER, "Aironn");
        addParameter(Parameter.MODEL, "AIR-ACM-01");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

        // Label entries open groups; each parameter added after a label belongs to that group
        // until the next label.
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);// Состояние устройства
        viewMeasuredControlValue();
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());// Сигнал управления
        addParameter(Parameter.ALARM, getAlarm());// Тревога
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());// Ночной режим
        addParameter(Parameter.TIMESTAMP, getTimestamp());// Время устройства

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);// Режим работы
        // Parameter.WORK_MODE is a static constant, so setParameterType changes the type seen by
        // every user of that constant, not just this frame; each type is attached right before its
        // parameter is added.
        Parameter.WORK_MODE.setParameterType(workModeParameter);
        addParameter(Parameter.WORK_MODE, getWorkMode());// Режим работы - 0, 1, 2
        Parameter.SET_PRESSURE.setParameterType(pressureRange);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());// Заданное Давление
        Parameter.ALARM_STEERING.setParameterType(steeringRange);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());// Сигнал тревоги %
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(limitationRange);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());// ограничение сигнала %
        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(steeringRange);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());// Сигнал в зависимости от постоянного расхода
        Parameter.UMIN_VALUE.setParameterType(uminRange);
        addParameter(Parameter.UMIN_VALUE, getUminValue());// Значение uMin
        Parameter.TRANSISTOR_SWITCH.setParameterType(transistorRange);
        addParameter(Parameter.TRANSISTOR_SWITCH, getTransistor());
        // Not read from the response; the value sent comes from getWriteParameterBoolValue in
        // createWriteFrame.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);// Отключить аварию
        addParameter(Parameter.SHOW_ADVANCED, getShowAdvance());// Показать продвинутые

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);// Ночной режим
        addParameter(Parameter.NIGHT_MODE, getNightMode());// Ночной режим
        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);// Будни
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(nightWeekModeType);
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());// Ночной режим - режим
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());// Заданное давление
        Parameter.NIGHT_MODE_STEERING.setParameterType(steeringRange);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering());// Сигнал управления %
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart());// Время С
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd());// Время ПО
        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);// Выходные
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(nightWeekendModeType);
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());// Ночной режим - режим
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());// Заданное давление
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(steeringRange);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());// Сигнал управления %
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());// Время С
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());// Время ПО

        addParameter(Parameter.LABEL_ADVANCED, R.string.label_advanced);// Продвинутые

        Parameter.CONTROLLER_SPEED_SETPOINT.setParameterType(speedType);
        addParameter(Parameter.CONTROLLER_SPEED_SETPOINT, getControllerSpeedSetpoint());// Скорость заданная
        addParameter(Parameter.ALARM_DETECTION_SET, getAlarmDetection());// Обнаружение аварии
        addParameter(Parameter.UMIN_CONTROL, getUminControl());// Управление uMin
        addParameter(Parameter.AUTOMATIC_TIME_CHANGE, getAutomaticTimeChangeActive());// Автоматическая смена времени
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // None of indices 0 to 6 is a wide field in convertListToFrameBytes, so each of these
        // seven entries becomes one byte; codeHi and codeLo come from Frame and keep only their
        // low byte.
        List<Integer> result = new ArrayList<>();
        result.add(1);
        result.add(1);
        result.add(1);
        result.add(0);
        result.add(codeHi);
        result.add(codeLo);
        result.add(0);
        return result;
    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> writeParams) {
        // Adds the default zone's offset to epoch milliseconds, then converts to seconds, giving
        // local time; e.g. in UTC+2 the offset is 7,200,000 ms, so the value is 7,200 s ahead of
        // UTC seconds.
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long timestamp = System.currentTimeMillis();
        timestamp += tz.getOffset(timestamp);
        timestamp = timestamp/1000;

        // Append order fixes each field's index in convertListToFrameBytes. Counting the seven
        // leading entries, SET_PRESSURE is index 9, the timestamp 12, and the two night regulator
        // pressures 16 and 17. Inserting or removing a field shifts every later index and
        // mis-sizes fields.
        writeParams.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        writeParams.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        writeParams.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        writeParams.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        writeParams.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // The int cast keeps the low 32 bits, which is all the four-byte packing sends;
        // getTimestamp reads those bits back as unsigned.
        writeParams.add((int)timestamp); // timestamp
        writeParams.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        writeParams.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        writeParams.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        writeParams.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        writeParams.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Each time string is split at ':' into hour and minute entries, e.g. "22:30" gives 22
        // then 30. A value without ':' throws ArrayIndexOutOfBoundsException and a non-numeric
        // part throws NumberFormatException.
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        writeParams.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));
        writeParams.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        writeParams.add(getWriteParameterBoolValue(Parameter.AUTOMATIC_TIME_CHANGE) ? 1 : 0);
        writeParams.add(getWriteParameterIntValue(Parameter.UMIN_VALUE));
        writeParams.add(getWriteParameterIntValue(Parameter.TRANSISTOR_SWITCH));
        writeParams.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        writeParams.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));
        // Fixed values not taken from any parameter; the three 100s sit at indices 32 to 34 and
        // are packed as four bytes each.
        writeParams.add(100);
        writeParams.add(100);
        writeParams.add(100);
        writeParams.add(0);

        // The same setpoint is sent at indices 36 and 37; 13800 at index 38 and 1200 at index 40
        // are packed as four bytes, the zeros between them as one byte.
        writeParams.add(getWriteParameterIntValue(Parameter.CONTROLLER_SPEED_SETPOINT));
        writeParams.add(getWriteParameterIntValue(Parameter.CONTROLLER_SPEED_SETPOINT));
        writeParams.add(13800);
        writeParams.add(0);
        writeParams.add(1200);
        writeParams.add(0);

        // Flags are sent as 1 or 0, followed by the fixed 0 and 1 that end the list at index 45.
        writeParams.add(getWriteParameterBoolValue(Parameter.ALARM_DETECTION_SET) ? 1 : 0);
        writeParams.add(getWriteParameterBoolValue(Parameter.UMIN_CONTROL) ? 1 : 0);
        writeParams.add(0);
        writeParams.add(1);

        return writeParams;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> params) throws Exception {
        // dataOutputStream writes into b, so b.toByteArray returns the three prefix bytes, the
        // packed fields and the two CRC bytes in that order: params.size() + 26 bytes, e.g. 72 for
        // 46 entries.
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(b);

        // The 21 extra bytes are 3 two-byte fields adding 1 each plus 6 four-byte fields adding 3
        // each. If the list has fewer than 41 entries, the unfilled tail stays zero and is still
        // checksummed and sent.
        byte[] fBytes = new byte[params.size() + 21];
        int fBytePos = 0;

        for (int i = 0; i < params.size(); i++) {
            // Wide fields are written high byte first; e.g. SET_PRESSURE -1234 is 0xFFFFFB2E and
            // becomes 0xFB, 0x2E, which a signed two-byte read turns back into -1234.
            if ((i == 9) || (i == 16) || (i == 17)) {
                // two-byte fields, big-endian
                fBytes[fBytePos++] = (byte)((params.get(i) & 0xFF00) >>> 8);
                fBytes[fBytePos++] = (byte)(params.get(i) & 0x0FF);
            } else if ((i == 12) || (i == 32) || (i == 33)
                    || (i == 34) || (i == 38) || (i == 40)) {
                // four-byte fields, big-endian
                fBytes[fBytePos++] = (byte)((params.get(i) & 0xFF000000) >>> 24);
                fBytes[fBytePos++] = (byte)((params.get(i) & 0xFF0000) >>> 16);
                fBytes[fBytePos++] = (byte)((params.get(i) & 0xFF00) >>> 8);
                fBytes[fBytePos++] = (byte)(params.get(i) & 0x0FF);
            } else {
                // Only the low byte survives, so 300 is sent as 44 and -1 as 0xFF.
                fBytes[fBytePos++] = (byte) (params.get(i) & 0x0FF);
            }

        }
        // The checksum covers only fBytes; the three prefix bytes written next are not included.
        CRC16Modbus crcModbus = new CRC16Modbus();
        int fBytesLen = fBytes.length;
        for(int i=0;i<fBytesLen;i++){
            crcModbus.update(fBytes[i]);
        }
        dataOutputStream.writeByte(2);
        dataOutputStream.writeByte(101);
        dataOutputStream.writeByte(110);

        for (int i = 0; i<fBytesLen; i++) {
            dataOutputStream.write(fBytes[i]);
        }

        // The CRC byte at index 1 is written before the one at index 0.
        dataOutputStream.writeByte(crcModbus.getCrcBytes()[1]);
        dataOutputStream.writeByte(crcModbus.getCrcBytes()[0]);

        return b.toByteArray();
    }

    /**
     * Kept separate so the measured pressure is added right after the device status label.
     */
    private void viewMeasuredControlValue() {
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
    }

    /**
     * Any nonzero byte counts as active, not only 1.
     */
    private Integer getNightModeActive() {
        return byteBuffer.get(getResponseByte(9)) != 0
                ? R.string.active
                : R.string.noactive;
    }

    private Integer getAlarm() {
        return (byteBuffer.get(getResponseByte(10)) != 0)
                ? R.string.active
                : R.string.noactive;
    }
    /**
     * Signed two-byte value at offsets 11 and 12 scaled by 0.1, so raw -25 gives -2.5 before
     * decimalFormat; the next field therefore starts at 13.
     */
    private String getMeasuredPressure() {
        return decimalFormat
                .format(0.1 * byteBuffer.getShort(getResponseByte(11))) + " Pa";
    }

    /**
     * Masking with 0xFF reads the byte as 0 to 255, so raw 0xC8 gives "200 %" rather than "-56 %".
     */
    private String getControlSignal() {
        return (byteBuffer.get(getResponseByte(13)) & 0xFF)+" %";
    }

    /**
     * Signed two-byte tenths at offsets 14 and 15: raw 1234 gives "123.4 Pa", and String.valueOf
     * always keeps a decimal, so 500 gives "50.0 Pa".
     */
    private String getPressureSet() {
        return String.valueOf(byteBuffer
                .getShort(getResponseByte(14)) / 10.0d) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF)+" %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF)+" %";
    }

    /**
     * Four bytes at offsets 18 to 21, widened with 0xFFFFFFFFL so values above 2^31 stay positive;
     * raw 0xFFFFFFFF becomes 4294967295, not -1.
     */
    private String getTimestamp(){
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(
                getResponseByte(18)) & 0xFFFFFFFFL);
    }

    /**
     * Any nonzero byte maps to yes.
     */
    private Integer getNightMode() {
        return byteBuffer.get(getResponseByte(22)) != 0
                ? R.string.yes
                : R.string.no;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF)+" %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF)+" %";
    }

    /**
     * Same tenths scaling as getPressureSet; offsets 25 and 27 each span two bytes, so the weekend
     * value follows directly.
     */
    private String getNightModeSteeringRegulator() {
        return String.valueOf(byteBuffer
                .getShort(getResponseByte(25)) / 10.0d)+" Pa";
    }

    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf(byteBuffer
                .getShort(getResponseByte(27)) / 10.0d)+" Pa";
    }

    /**
     * Hour at offset 29 and minute at 30, both unsigned; e.g. 22 and 5 are passed to parseTime as
     * separate numbers.
     */
    private String getNightModeStart(){
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(29)) & 0xFF,
                byteBuffer.get(getResponseByte(30)) & 0xFF);
    }

    private String getNightModeEnd(){
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(31)) & 0xFF,
                byteBuffer.get(getResponseByte(32)) & 0xFF);
    }

    private String getNightModeStartWeekend(){
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(33)) & 0xFF,
                byteBuffer.get(getResponseByte(34)) & 0xFF);
    }

    private String getNightModeEndWeekend(){
        return DateTimeUtils.parseTime(byteBuffer.get(getResponseByte(35)) & 0xFF,
                byteBuffer.get(getResponseByte(36)) & 0xFF);
    }

    private String getControlSignalLimitation(){
        return (byteBuffer.get(getResponseByte(37)) & 0xFF)+" %";
    }

    /**
     * Any nonzero byte maps to active2.
     */
    private Integer getAutomaticTimeChangeActive(){
        return byteBuffer.get(getResponseByte(38)) != 0
                ? R.string.active2
                : R.string.noactive2;
    }

    /**
     * 0 and 1 have their own labels; 2 through 255 all fall to work_mode_off.
     */
    private Integer getWorkMode(){
        switch (byteBuffer.get(getResponseByte(39)) & 0xFF){
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private String getUminValue() {
        return (byteBuffer.get(getResponseByte(40)) & 0xFF)+" %";
    }

    /**
     * Unsigned byte in tenths: raw 200 gives "20.0 kHz", and the largest readable value is 25.5.
     */
    private String getTransistor() {
        return String.valueOf((byteBuffer
                .get(getResponseByte(41)) & 0xFF) / 10.0d)+" kHz";
    }

    /**
     * Same mapping as getWorkMode, read from offset 42; the weekend variant below reads offset 43.
     */
    private Integer getNightWorkModeWeek(){
        switch (byteBuffer.get(getResponseByte(42)) & 0xFF){
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend(){
        switch (byteBuffer.get(getResponseByte(43)) & 0xFF){
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    // Advanced

    private Integer getControllerMode(){
        // Any nonzero byte maps to controller_mode_flow, zero to controller_mode_pressure.
        return byteBuffer.get(getResponseByte(44)) != 0
                ? R.string.controller_mode_flow
                : R.string.controller_mode_pressure;
    }

    private String getFlowSet(){
        // Signed four-byte value with no scaling; these flow fields sit at offsets 45, 49, 53 and
        // 57, four bytes apart.
        return byteBuffer.getInt(getResponseByte(45))+" m3/h";
    }

    private String getMeasuredFlow(){
        return String.valueOf(byteBuffer.getInt(getResponseByte(49)))+ " m3/h";
    }

    private String getNightWeekFlowSet(){
        return String.valueOf(byteBuffer.getInt(getResponseByte(53)))+" m3/h";
    }

    private String getNightWeekendFlowSet(){
        return String.valueOf(byteBuffer.getInt(getResponseByte(57)))+" m3/h";
    }

    /**
     * Only the exact bytes 40, 20 and 10 get a speed label; any other value, including 0, shows as
     * undefined.
     */
    private Integer getControllerSpeedSetpoint(){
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

    /**
     * Same mapping as the setpoint, read from offset 62.
     */
    private Integer getControllerSpeedOvershoot(){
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

    /**
     * Signed four-byte value in thousandths: raw 1500 becomes 1.5 before floatFormat.
     */
    private String getKvCoeff(){
        return floatFormat
                .format(byteBuffer.getInt(getResponseByte(63)) * 0.001d);
    }

    /**
     * Any nonzero byte maps to underpressure, zero to overpressure.
     */
    private Integer getControllerDirection(){
        return byteBuffer.get(getResponseByte(67))
                != 0
                ? R.string.underpressure
                : R.string.overpressure;
    }

    /**
     * Same thousandths scaling as getKvCoeff, from offsets 68 to 71.
     */
    private String getAirDensity(){
        return floatFormat
                .format(byteBuffer.getInt(getResponseByte(68)) * 0.001d);
    }

    /**
     * Raw 0 to 3 select the four equation labels; anything higher shows as undefined.
     */
    private Integer getSetupEquation(){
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

    /**
     * Any nonzero byte maps to active2.
     */
    private Integer getAlarmDetection(){
        return byteBuffer.get(getResponseByte(73)) != 0
                ? R.string.active2
                : R.string.noactive2;
    }

    /**
     * Any nonzero byte at offset 74 maps to active2.
     */
    private Integer getUminControl(){
        return byteBuffer.get(getResponseByte(74)) != 0
                ? R.string.active2
                : R.string.noactive2;
    }



}
