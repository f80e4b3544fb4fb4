/*
 * Decodes a status response from a pressure-regulating ventilation controller into display
 * parameters, and builds the settings frame sent back to it. The byte-array constructor runs init,
 * which registers the read values with addParameter under group label entries and attaches value
 * types (ranges, units, option maps) to the static Parameter constants. Each private getter reads
 * a fixed response offset from the inherited byteBuffer through getResponseByte and returns either
 * text or a string resource id. createWriteFrameBeginning returns the header list,
 * createWriteFrame appends the settings and the current local time, and convertListToFrameBytes
 * packs the list into bytes with a fixed prefix and a CRC16 Modbus checksum. The packer's
 * hard-coded positions 9, 12, 16 and 17 line up only when createWriteFrame appends to the
 * seven-entry beginning.
 */
package com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.AC;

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

public class IX_AC_V1_0 extends Frame
{
    /**
     * If super(frame) throws CrcErrorException, init is never reached and no parameters are
     * registered.
     */
    public IX_AC_V1_0(byte[] frame) throws CrcErrorException
    {
        super(frame);
        init();
    }

    /**
     * init is private and called only from the byte-array constructor, so an instance built here
     * registers none of this class's parameters.
     */
    public IX_AC_V1_0(boolean keepInstance)
    {
        super(keepInstance);
    }

    private void init()
    {

        // Each of these objects is attached to several Parameter constants below (percentType to
        // four steering values), so changing one instance later changes the range of every
        // parameter that uses it.
        ParameterType percentType = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 100, "%"));
        ParameterType percentTypeReg = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(30, 50, "%"));

        addParameter(Parameter.MANUFACTURER, "Venture Industries");
        addParameter(Parameter.MODEL, "iX-AC");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure());
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal());
        addParameter(Parameter.ALARM,getAlarm());
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        HashMap<Integer, Integer> workMode = new HashMap<>();
        workMode.put(0, R.string.regulator);
        workMode.put(1, R.string.const_expense);
        workMode.put(2, R.string.work_mode_off);
        // setParameterType stores the type on the static Parameter constant, so it is shared with
        // every other frame that uses WORK_MODE and the last call wins; keys 0, 1 and 2 are the
        // same codes getWorkMode decodes.
        Parameter.WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workMode, 0)));
        addParameter(Parameter.WORK_MODE, getWorkMode());
        // Shared by the day and night pressure set points
        ParameterType pressureType = new ParameterType(ParameterType.Type.NUMBER);
        pressureType.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(pressureType);
        addParameter(Parameter.SET_PRESSURE, getPressureSet());
        Parameter.ALARM_STEERING.setParameterType(percentType);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering());


        ParameterType signalLimitationType = new ParameterType(ParameterType.Type.NUMBER);
        signalLimitationType.setInfo(new ParameterType.NumberInfo(50, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(signalLimitationType);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation());

        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(percentType);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure());

        Parameter.UMIN_VALUE.setParameterType(percentTypeReg);
        addParameter(Parameter.UMIN_VALUE,getUminValue());

        ParameterType transistorType = new ParameterType(ParameterType.Type.NUMBER);
        transistorType.setInfo(new ParameterType.NumberInfo(20,80, "kHz", true));
        Parameter.TRANSISTOR_SWITCH.setParameterType(transistorType);
        addParameter(Parameter.TRANSISTOR_SWITCH, getTransistor());


        // TURN_OFF_ALARM is not read from the response; it gets a fixed yes resource here, and
        // createWriteFrame sends it as 1 or 0.
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes);

        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode());
        // The pressureType built for SET_PRESSURE is reused, so both night regulator set points
        // share its 50 to 2000 Pa range.
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(pressureType);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(pressureType);

        addParameter(Parameter.LABEL_WEEKDAY,R.string.monday_friday);
        HashMap<Integer, Integer> workModeNightWeek = new HashMap<>();
        workModeNightWeek.put(0, R.string.regulator);
        workModeNightWeek.put(1, R.string.const_expense);
        workModeNightWeek.put(2, R.string.work_mode_off);
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workModeNightWeek, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator());
        Parameter.NIGHT_MODE_STEERING.setParameterType(percentType);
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
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(percentType);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend());
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND, getNightModeStartWeekend());
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND, getNightModeEndWeekend());
    }

    @Override
    protected  List<Integer> createWriteFrameBeginning(){

        List<Integer> frame = new ArrayList<>();

        // codeHi and codeLo at positions 4 and 5 are inherited fields. convertListToFrameBytes
        // counts positions from the start of this list, so adding or removing an entry here moves
        // the multi-byte fields away from the indices it expects.
        frame.add(1);
        frame.add(1);
        frame.add(0);
        frame.add(0);
        frame.add(codeHi);
        frame.add(codeLo);
        frame.add(0);
        return frame;

    }

    @Override
    public List<Integer> createWriteFrame(List<Integer> frame)
    {
        //TimeZone
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long epoch_ms = System.currentTimeMillis();
        // Adding the zone offset makes the seconds count local wall-clock time, not UTC; with an
        // offset of 3,600,000 ms the value is 3600 above the UTC epoch second, and getOffset
        // includes any daylight saving shift at that instant.
        long epoch_s = (epoch_ms + tz.getOffset(epoch_ms)) / 1000;

        // After the seven header entries this lands at position 7, so set pressure is 9, the time
        // 12 and the two night regulator set points 16 and 17, exactly the positions
        // convertListToFrameBytes widens; any reorder here must update those indices.
        frame.add(getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE));
        frame.add(getWriteParameterIntValue(Parameter.SET_PRESSURE));
        frame.add(getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        frame.add(getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // The long is narrowed to int, and the packer then writes all 32 bits of it, high byte
        // first.
        frame.add((int)epoch_s);
        frame.add(getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 1 : 0);
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        frame.add(getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));

        // Each time string must have the form H:M, for example "22:30" gives 22 then 30; a string
        // without a colon or with non-digits makes this method throw.
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]));

        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]));


        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]));


        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]));
        frame.add(Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]));


        frame.add(getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        // Fixed value 1 at position 27, between CONTROL_SIGNAL_LIMITATION and UMIN_VALUE.
        frame.add(1);
        frame.add(getWriteParameterIntValue(Parameter.UMIN_VALUE));



        frame.add(getWriteParameterIntValue(Parameter.TRANSISTOR_SWITCH));

        // The night work modes go last, at positions 30 and 31, giving 32 entries in all with the
        // seven-entry beginning.
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        frame.add(getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));

        return frame;
    }



    @Override
        protected byte [] convertListToFrameBytes(List<Integer> frame)throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(baos);
        // Six extra bytes beyond one per entry: one more for each of the three two-byte pressure
        // fields and three more for the four-byte timestamp; 32 entries fill exactly 38 bytes.
        byte[] writeFrame = new byte[frame.size()+6];

        int index = 0;

        for(int i = 0; i < frame.size(); i++){

            // Pressure values are written as 16-bit big-endian
            if(i == 9 || i == 16 || i == 17){
                // For example 1500, which is 0x05DC, becomes 0x05 then 0xDC; any bits above 16 are
                // dropped.
                writeFrame[index++]=(byte)((frame.get(i) & 0xFF00) >>> 8);
                writeFrame[index++]=(byte)(frame.get(i) & 0x00FF);
                continue;
            }

            // Timestamp is written as 32-bit big-endian
            if(i == 12){
                // The unsigned shift keeps the sign bit from spreading, so a negative int still
                // yields four plain bytes.
                writeFrame[index++]=(byte)((frame.get(i) & 0xFF000000) >>> 24);
                writeFrame[index++]=(byte)((frame.get(i) & 0x00FF0000) >>> 16);
                writeFrame[index++]=(byte)((frame.get(i) & 0x0000FF00) >>> 8);
                writeFrame[index++]=(byte)(frame.get(i) & 0x000000FF);
                continue;
            }

            // Every other entry keeps only its low byte, so 300 is sent as 44 and 256 as 0.
            writeFrame[index++] = (byte)(frame.get(i) & 0xFF);
        }

        // The checksum covers only the packed body, not the three prefix bytes written below.
        CRC16Modbus crc = new CRC16Modbus();
        for (int r = 0; r < writeFrame.length; r++) crc.update(writeFrame[r]);



        // The three prefix bytes make the result five bytes longer than the body: 43 bytes for a
        // 32-entry list.
        out.writeByte(2);
        out.writeByte(101);
        out.writeByte(110);
        for (int i = 0; i < writeFrame.length; i++){
            out.write(writeFrame[i]);
        }
        // The two checksum bytes go out in reverse of their order in the array from getCrcBytes,
        // index 1 first.
        out.writeByte(crc.getCrcBytes()[1]);
        out.writeByte(crc.getCrcBytes()[0]);

        return baos.toByteArray();
    }


    private Integer getNightModeActive()
    {
        // No mask is needed here, because any nonzero byte, negative ones included, counts as
        // active.
        int nightModeActive = byteBuffer.get(getResponseByte(9));

        return nightModeActive != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm()
    {
        // Unlike the night mode flag, only the exact byte 1 counts as an alarm, so 2 or 255 show
        // as inactive.
        return byteBuffer.get(getResponseByte(10)) == 1 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure(){
        // A signed 16-bit read scaled by 0.1, so raw 1234 shows as 123.4 Pa through the inherited
        // decimalFormat; the field takes offsets 11 and 12, which is why the next read starts at
        // 13.
        int measuredPressure = byteBuffer.getShort(getResponseByte(11));
        return decimalFormat.format((double)measuredPressure * 0.1) + " Pa";
    }

    private String getControlSignal(){
        // Masking with 0xFF reads the byte as 0 to 255, so 0xC8 shows as 200 % rather than -56 %.
        int steering = byteBuffer.get(getResponseByte(13)) & 0xFF;
        return steering + " %";
    }

    private String getPressureSet(){
        // This uses plain division and String.valueOf rather than decimalFormat, so raw 1500 shows
        // as "150.0 Pa".
        return String.valueOf(((double)byteBuffer.getShort(getResponseByte(14)) / 10)) + " Pa";
    }

    private String getSteeringInConstExpenditure(){
        int steering = byteBuffer.get(getResponseByte(16)) & 0xFF;
        return steering + " %";
    }

    private String getAlarmSteering(){
        int steering = (byteBuffer.get(getResponseByte(17)) & 0xFF);
        return steering + " %";
    }

    private String getTimestamp(){
        // getInt is signed, and the mask widens it to a long between 0 and 4294967295, so raw
        // 0xFFFFFFFF reaches DateTimeUtils as 4294967295 rather than -1.
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18)) & 0xFFFFFFFFL);
    }

    private Integer getNightMode()
    {
        int nightMode = byteBuffer.get(getResponseByte(22));

        return nightMode != 0 ? R.string.yes : R.string.no;
    }

    private String getNightModeSteering(){
        int steering = byteBuffer.get(getResponseByte(23)) & 0xFF;
        return steering + " %";
    }

    private String getNightModeSteeringWeekend(){
        int steeringWeek = byteBuffer.get(getResponseByte(24)) & 0xFF;
        return steeringWeek + " %";
    }

    private String getNightModeSteeringRegulator(){
        // A two-byte field at offsets 25 and 26, with the weekend value right after at 27 and 28;
        // both are scaled by a tenth, like getPressureSet.
        return String.valueOf(((double)byteBuffer.getShort(getResponseByte(25)) / 10)) + " Pa";
    }

    private String getNightModeSteeringRegulatorWeekend(){
        return String.valueOf(((double)byteBuffer.getShort(getResponseByte(27)) / 10)) + " Pa";
    }

    private String getNightModeStart(){
        // Hours and minutes are unsigned single bytes, read in consecutive pairs from offset 29 to
        // 36: weekday start, weekday end, weekend start, weekend end.
        int nightModeStartH = byteBuffer.get(getResponseByte(29)) & 0xFF;
        int nightModeStartM = byteBuffer.get(getResponseByte(30)) & 0xFF;

        return DateTimeUtils.parseTime(nightModeStartH, nightModeStartM);
    }
    private String getNightModeEnd(){
        int nightModeEndH = byteBuffer.get(getResponseByte(31)) & 0xFF;
        int nightModeEndM = byteBuffer.get(getResponseByte(32)) & 0xFF;

        return DateTimeUtils.parseTime(nightModeEndH, nightModeEndM);
    }
    private String getNightModeStartWeekend(){
        int nightModeStartWeekendH = byteBuffer.get(getResponseByte(33)) & 0xFF;
        int nightModeStartWeekendM = byteBuffer.get(getResponseByte(34)) & 0xFF;

        return DateTimeUtils.parseTime(nightModeStartWeekendH, nightModeStartWeekendM);
    }
    private String getNightModeEndWeekend(){
        int nightModeEndWeekendH = byteBuffer.get(getResponseByte(35)) & 0xFF;
        int nightModeEndWeekendM = byteBuffer.get(getResponseByte(36)) & 0xFF;
        return DateTimeUtils.parseTime(nightModeEndWeekendH, nightModeEndWeekendM);
    }

    private String getControlSignalLimitation(){
        int signalLimitation = byteBuffer.get(getResponseByte(37)) & 0xFF;
        return signalLimitation + " %";
    }

    private Integer getAutomaticTimeChangeActive(){
        return byteBuffer.get(getResponseByte(38)) == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getWorkMode(){
        // Codes 0, 1 and 2 map to the same resources as the WORK_MODE switch in init; any other
        // byte falls to the default and shows as off, the same as 2.
        switch (byteBuffer.get(getResponseByte(39)) & 0xFF)
        {
            case 0x00: return R.string.regulator;
            case 0x01: return R.string.const_expense;
            case 0x02: return R.string.work_mode_off;
            default :  return R.string.work_mode_off;
        }
    }

    private String getUminValue(){
        int value = byteBuffer.get(getResponseByte(40)) & 0xFF;
        return value + " %";
    }

    private String getTransistor(){
        // The unsigned byte is divided by ten, so raw 200 shows as "20.0 kHz"; one byte caps the
        // shown value at 25.5 kHz.
        return String.valueOf(((double)(byteBuffer.get(getResponseByte(41)) & 0xFF) / 10)) + " kHz";
    }

    private Integer getNightWorkModeWeek(){
        // Decoding is the same as in getWorkMode, at offset 42 for weekdays and 43 for weekends.
        switch (byteBuffer.get(getResponseByte(42)) & 0xFF)
        {
            case 0x00: return R.string.regulator;
            case 0x01: return R.string.const_expense;
            case 0x02: return R.string.work_mode_off;
            default :  return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend(){
        switch (byteBuffer.get(getResponseByte(43)) & 0xFF)
        {
            case 0x00: return R.string.regulator;
            case 0x01: return R.string.const_expense;
            case 0x02: return R.string.work_mode_off;
            default :  return R.string.work_mode_off;
        }
    }
}
