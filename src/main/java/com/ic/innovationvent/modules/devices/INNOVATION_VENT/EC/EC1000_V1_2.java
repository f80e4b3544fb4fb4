/*
 * Models one device report and its settings frame. The byte constructor lets the parent parse the
 * report, then init decodes fixed response offsets through the private getters into a
 * display-ordered parameter list, with group labels and input types. For writing,
 * createWriteFrameBeginning supplies a seven-entry prefix, createWriteFrame appends user-chosen
 * values in a fixed order, and convertListToFrameBytes packs that list by position into bytes,
 * adds a three-byte header and appends a CRC-16 Modbus checksum. The positional widths in
 * convertListToFrameBytes depend on the exact order the two other methods produce.
 */
package com.ic.innovationvent.modules.devices.INNOVATION_VENT.EC;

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
 * Raport systemu EC1000 V1.2
 */
public class EC1000_V1_2 extends Frame {
    /**
     * init reads byteBuffer, which the parent constructor fills, so it runs second; a
     * CrcErrorException can only come from super, so a bad frame fails before any parameter is
     * built.
     */
    public EC1000_V1_2(byte [] bytes) throws CrcErrorException {
        super(bytes);
        init();
    }

    /**
     * This constructor never calls init, so it has no parameters.
     */
    public EC1000_V1_2(boolean keepInstance) {
        super(keepInstance);
    }

    /**
     * Tworzenie parametrów
     */
    private void init() {
        // One instance is shared by four parameters (alarm steering, constant expense and both
        // night steerings), all limited to 10–100 %.
        ParameterType percentParameterType = new ParameterType(ParameterType.Type.NUMBER, new ParameterType.NumberInfo(10, 100, "%"));

        addParameter(Parameter.MANUFACTURER, "Innovation Vent"); //Producent
        addParameter(Parameter.MODEL, "EC-1000"); //Model
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());  //Wersja oprogramowania
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.MEASURED_PRESSURE, getMeasuredPressure()); //Zmierzone ciśnienie
        addParameter(Parameter.CONTROL_SIGNAL, getControlSignal()); //Sygnał sterujący
        addParameter(Parameter.ALARM, getAlarm()); //Alarm
        addParameter(Parameter.NIGHT_MODE_ACTIVE, getNightModeActive()); //Nocny tryb pracy
        addParameter(Parameter.TIMESTAMP, getTimestamp());
        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        // Keys 0, 1 and 2 match the raw codes getWorkMode decodes, so the switch and the read
        // value use one numbering.
        HashMap<Integer, Integer> workMode = new HashMap<>();
        workMode.put(0, R.string.regulator);
        workMode.put(1, R.string.const_expense);
        workMode.put(2, R.string.work_mode_off);
        // setParameterType stores the type on the shared Parameter constant, so every frame using
        // WORK_MODE sees this type until another call replaces it.
        Parameter.WORK_MODE.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(workMode, 0)));
        addParameter(Parameter.WORK_MODE, getWorkMode()); //Wybór trybu pracy (regulator / stały wydatek / off)
        ParameterType setPressureType = new ParameterType(ParameterType.Type.NUMBER);
        // Set pressure is limited to 50–2000 Pa; a value that high needs two bytes, which is why
        // its write-list position is packed as a short.
        setPressureType.setInfo(new ParameterType.NumberInfo(50, 2000, "Pa", true));
        Parameter.SET_PRESSURE.setParameterType(setPressureType);
        addParameter(Parameter.SET_PRESSURE, getPressureSet()); //Ustawione ciśnienie
        Parameter.ALARM_STEERING.setParameterType(percentParameterType);
        addParameter(Parameter.ALARM_STEERING, getAlarmSteering()); //Sterowanie w stanie alarmu
        ParameterType controlSignalLimitationType = new ParameterType(ParameterType.Type.NUMBER);
        controlSignalLimitationType.setInfo(new ParameterType.NumberInfo(30, 100, "%"));
        Parameter.CONTROL_SIGNAL_LIMITATION.setParameterType(controlSignalLimitationType);
        addParameter(Parameter.CONTROL_SIGNAL_LIMITATION, getControlSignalLimitation()); //Ograniczenie sygnału sterującego
        Parameter.STEERING_IN_CONST_EXPENDITURE.setParameterType(percentParameterType);
        addParameter(Parameter.STEERING_IN_CONST_EXPENDITURE, getSteeringInConstExpenditure()); //Sterowanie w stałym wydatku
        addParameter(Parameter.TURN_OFF_ALARM, R.string.yes); //Kasowanie alarmu
        addParameter(Parameter.LABEL_NIGHT_MODE, R.string.night_mode_group);
        addParameter(Parameter.NIGHT_MODE, getNightMode()); //Tryb nocny
        // The same setPressureType object also serves both night regulator set points, so changing
        // its info changes the limits for all three.
        Parameter.NIGHT_MODE_STEERING_REGULATOR.setParameterType(setPressureType);
        Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND.setParameterType(setPressureType);
        addParameter(Parameter.LABEL_WEEKDAY, R.string.monday_friday);
        HashMap<Integer, Integer> nightMode = new HashMap<>();
        nightMode.put(0, R.string.regulator);
        nightMode.put(1, R.string.const_expense);
        nightMode.put(2, R.string.work_mode_off);
        // Same 0/1/2 mapping as the day work mode, matching getNightWorkModeWeek.
        Parameter.WORK_MODE_IN_NIGHT_WEEK.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(nightMode, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEK, getNightWorkModeWeek());
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR, getNightModeSteeringRegulator()); //Sterowanie nastawa Regulator-Z
        Parameter.NIGHT_MODE_STEERING.setParameterType(percentParameterType);
        addParameter(Parameter.NIGHT_MODE_STEERING, getNightModeSteering()); //Sterowanie w trybie nocnym
        addParameter(Parameter.NIGHT_MODE_START_TIME, getNightModeStart()); //Start trybu nocnego
        addParameter(Parameter.NIGHT_MODE_END_TIME, getNightModeEnd()); //Koniec trybu nocnego
        addParameter(Parameter.LABEL_WEEKEND, R.string.saturday_sunday);
        HashMap<Integer, Integer> nightModeWeekend = new HashMap<>();
        nightModeWeekend.put(0, R.string.regulator);
        nightModeWeekend.put(1, R.string.const_expense);
        nightModeWeekend.put(2, R.string.work_mode_off);
        // Same 0/1/2 mapping, matching getNightWorkModeWeekend.
        Parameter.WORK_MODE_IN_NIGHT_WEEKEND.setParameterType(new ParameterType(ParameterType.Type.SWITCH_INT, new ParameterType.SwitchIntInfo(nightModeWeekend, 0)));
        addParameter(Parameter.WORK_MODE_IN_NIGHT_WEEKEND, getNightWorkModeWeekend());
        addParameter(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND, getNightModeSteeringRegulatorWeekend());
        Parameter.NIGHT_MODE_STEERING_WEEKEND.setParameterType(percentParameterType);
        addParameter(Parameter.NIGHT_MODE_STEERING_WEEKEND, getNightModeSteeringWeekend()); //Sterowanie w trybie nocnym w weekend
        addParameter(Parameter.NIGHT_MODE_START_TIME_WEEKEND,getNightModeStartWeekend()); //Start trybu nocnego w weekend
        addParameter(Parameter.NIGHT_MODE_END_TIME_WEEKEND,getNightModeEndWeekend()); //Koniec trybu nocnego w weekend
    }

    /**
     * Początek ramki trybu pisania
     * @return początek ramki trybu pisania
     */
    @Override
    protected List<Integer> createWriteFrameBeginning() {
        // Fills list positions 0–6; convertListToFrameBytes counts positions from this prefix, so
        // adding or removing an entry shifts every multi-byte position it expects.
        List<Integer> begin = new ArrayList<>();

        begin.add(1);
        begin.add(1);
        begin.add(2);
        begin.add(0);
        begin.add(codeHi);
        begin.add(codeLo);
        begin.add(0);

        return begin;
    }

    /**
     * Tworzenie ramki trybu pisania
     * @param writeFrameContent początek ramki
     * @return lista bajtów w formacie Integer
     */
    @Override
    public List<Integer> createWriteFrame(List<Integer> writeFrameContent) {
        // The default zone's offset is added to the epoch millis, so the sent value is local
        // wall-clock seconds; for example, a +1 h offset adds 3,600,000 ms, that is 3600 s.
        TimeZone tz = TimeZone.getTimeZone(TimeZone.getDefault().getID());
        long currentMillis = System.currentTimeMillis();
        long offset = tz.getOffset(currentMillis);
        long currentTimeUTC = (currentMillis + offset)/1000;

        // Position 7 in the full list; each line below takes the next position, one byte unless
        // noted.
        writeFrameContent.add( getWriteParameterBoolValue(Parameter.TURN_OFF_ALARM) ? 0x01 : 0x00);
        writeFrameContent.add( getWriteParameterIntValue(Parameter.WORK_MODE));
        // Position 9, packed as two bytes.
        writeFrameContent.add( getWriteParameterIntValue(Parameter.SET_PRESSURE));
        writeFrameContent.add( getWriteParameterIntValue(Parameter.STEERING_IN_CONST_EXPENDITURE));
        writeFrameContent.add( getWriteParameterIntValue(Parameter.ALARM_STEERING));
        // Position 12, the only four-byte value; the long is narrowed to int before packing.
        writeFrameContent.add( (int)currentTimeUTC);
        writeFrameContent.add( getWriteParameterBoolValue(Parameter.NIGHT_MODE) ? 0x01 : 0x00);
        writeFrameContent.add( getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING));
        writeFrameContent.add( getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_WEEKEND));
        // Positions 16 and 17, both packed as two bytes.
        writeFrameContent.add( getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR));
        writeFrameContent.add( getWriteParameterIntValue(Parameter.NIGHT_MODE_STEERING_REGULATOR_WEEKEND));
        // Times are expected as "HH:MM"; "22:30" gives 22 here and 30 on the next line. A value
        // without a colon or with non-digits throws at runtime, and nothing here catches it.
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[0]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME).split(":")[1]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[0]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME).split(":")[1]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[0]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_START_TIME_WEEKEND).split(":")[1]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[0]) );
        writeFrameContent.add( Integer.parseInt(getWriteParameterStringValue(Parameter.NIGHT_MODE_END_TIME_WEEKEND).split(":")[1]) );
        writeFrameContent.add( getWriteParameterIntValue(Parameter.CONTROL_SIGNAL_LIMITATION));
        // Position 27 is always 0x01 rather than a parameter value.
        writeFrameContent.add( 0x01);
        writeFrameContent.add( getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEK));
        // The last entry is position 29, so a full list has 30 entries.
        writeFrameContent.add( getWriteParameterIntValue(Parameter.WORK_MODE_IN_NIGHT_WEEKEND));
        
        return writeFrameContent;
    }

    /**
     * Zamiana listy bajtów w formacie Integer do tablicy bajtów gotowej do wysłania
     * @param contentList lista bajtów w formacie Integer
     * @return bajty ramki gotowe do wysyłania
     */
    @Override
    protected byte[] convertListToFrameBytes(List<Integer> contentList) throws Exception {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(frame);
        // The extra six bytes cover one four-byte entry (three more than one) and three two-byte
        // entries (one more each). With 30 entries that is 36 bytes, so the array is filled
        // exactly.
        byte[] crcInput = new byte[contentList.size()+6];
        int j = 0;

        // pozycje 9, 16, 17 są 2-bajtowe, pozycja 12 (czas) 4-bajtowa, reszta 1-bajtowa
        for(int i=0; i< contentList.size(); i++ ) {
            if(i != 9 && i != 16 && i != 17) {
                if (i != 12) {
                    // Only the low eight bits survive, so a one-byte position holding 300 (0x12C)
                    // is sent as 44 (0x2C).
                    crcInput[j] = (byte) ((contentList.get(i) & 0x000000ff));
                    j++;
                } else {
                    // The four-byte time is written most significant byte first.
                    crcInput[j] = (byte) ((contentList.get(i) & 0xff000000) >>> 24);
                    crcInput[j + 1] = (byte) ((contentList.get(i) & 0x00ff0000) >>> 16);
                    crcInput[j + 2] = (byte) ((contentList.get(i) & 0x0000ff00) >>> 8);
                    crcInput[j + 3] = (byte) ((contentList.get(i) & 0x000000ff));
                    j += 4;
                }
            }
            else
            {
                // Two-byte values are also written high byte first, so 1500 (0x05DC) becomes 0x05
                // then 0xDC.
                crcInput[j] = (byte)((contentList.get(i) & 0x0000ff00) >>> 8);
                crcInput[j+1] = (byte)(contentList.get(i) & 0x000000ff) ;
                j += 2;
            }
        }

        // The checksum covers only the packed payload; the three header bytes below are written
        // afterwards and are not included.
        CRC16Modbus crc = new CRC16Modbus();

        for (byte b : crcInput) {
            crc.update(b);
        }

        stream.writeByte(0x02);
        stream.writeByte(0x65);
        stream.writeByte(0x6E);

        for (byte b : crcInput) {
            stream.write(b);
        }

        // Element 1 of getCrcBytes goes out before element 0, and both follow the payload.
        stream.writeByte(crc.getCrcBytes()[1]);
        stream.writeByte(crc.getCrcBytes()[0]);

        return frame.toByteArray();
    }

    private Integer getNightModeActive() {
        // Any non-zero byte at offset 9 counts as active.
        return byteBuffer.get(getResponseByte(9)) != 0 ? R.string.active : R.string.noactive;
    }

    private Integer getAlarm() {
        // Unlike the night-mode flag, only exactly 1 counts as active; a byte of 2 reads as
        // inactive.
        return byteBuffer.get(getResponseByte(10)) == 1 ? R.string.active : R.string.noactive;
    }

    private String getMeasuredPressure() {
        // Two bytes at offset 11 are read as a signed short in tenths, so a raw 1234 becomes 123.4
        // before decimalFormat shapes it and " Pa" is appended.
        return decimalFormat.format(byteBuffer.getShort(getResponseByte(11))*0.1) + " Pa" ;
    }

    private String getControlSignal() {
        // Masking with 0xFF reads the byte as unsigned, so a raw byte of -56 shows as 200 %.
        return (byteBuffer.get(getResponseByte(13)) & 0xFF) + " %" ;
    }

    private String getPressureSet() {
        // Signed short at offsets 14–15 in tenths of a pascal; raw 505 gives "50.5 Pa", without
        // decimalFormat.
        return String.valueOf(byteBuffer.getShort(getResponseByte(14))/10.0) + " Pa";
    }

    private String getSteeringInConstExpenditure() {
        return (byteBuffer.get(getResponseByte(16)) & 0xFF) + " %";
    }

    private String getAlarmSteering() {
        return (byteBuffer.get(getResponseByte(17)) & 0xFF) + " %";
    }

    private String getTimestamp() {
        // Four bytes at offset 18 are widened to an unsigned long, so values above
        // Integer.MAX_VALUE stay positive before they are formatted.
        return DateTimeUtils.parseDateTimeWithTimezone(byteBuffer.getInt(getResponseByte(18))&0x00000000ffffffffL);
    }
    /**
     * Any non-zero byte at offset 22 reads as yes.
     */
    private Integer getNightMode() {
        return byteBuffer.get(getResponseByte(22)) != 0 ? R.string.yes : R.string.no ;
    }

    private String getNightModeSteering() {
        return (byteBuffer.get(getResponseByte(23)) & 0xFF) + " %";
    }

    private String getNightModeSteeringWeekend() {
        return (byteBuffer.get(getResponseByte(24)) & 0xFF) + " %";
    }

    /**
     * Signed short at offsets 25–26 in tenths, same scaling as getPressureSet.
     */
    private String getNightModeSteeringRegulator() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(25))/10.0) + " Pa";
    }

    /**
     * Signed short at offsets 27–28 in tenths.
     */
    private String getNightModeSteeringRegulatorWeekend() {
        return String.valueOf(byteBuffer.getShort(getResponseByte(27))/10.0) + " Pa";
    }

    private String getNightModeStart() {
        // Hour at offset 29 and minute at offset 30, each read as unsigned; the same
        // hour-then-minute pairing repeats at 31–32, 33–34 and 35–36.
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

    private Integer getWorkMode() {
        // 0 and 1 have their own labels; 2 and every other value, up to 255, fall to the off
        // label.
        switch (byteBuffer.get(getResponseByte(37)) & 0xFF) {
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

    /**
     * Offset 39 counts as active only when it is exactly 1.
     */
    private Integer getAutomaticTimeChangeActive() {
        return byteBuffer.get(getResponseByte(39)) == 1 ? R.string.active : R.string.noactive;
    }

    private Integer getNightWorkModeWeek() {
        // Same decoding as getWorkMode, read from offset 40.
        switch (byteBuffer.get(getResponseByte(40)) & 0xFF) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }

    private Integer getNightWorkModeWeekend() {
        // Same decoding as getWorkMode, read from offset 41, the last offset this class reads.
        switch (byteBuffer.get(getResponseByte(41)) & 0xFF) {
            case 0:
                return R.string.regulator;
            case 1:
                return R.string.const_expense;
            default:
                return R.string.work_mode_off;
        }
    }
}
