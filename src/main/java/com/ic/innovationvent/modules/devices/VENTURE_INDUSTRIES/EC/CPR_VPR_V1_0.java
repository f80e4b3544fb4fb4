/*
 * Decodes a device response into display parameters and encodes edited values back into a write
 * frame. The parameters are a default steering value, three timed steering zones and the device
 * clock. The data constructor lets Frame parse the bytes, then init reads single bytes through
 * getResponseByte and registers each value with addParameter. For a write, validateWriteData must
 * run before createWriteFrame, because createWriteFrame splits every zone time string. The header
 * comes from createWriteFrameBeginning and the payload from createWriteFrame. Write values are
 * read from and stored on the static Parameter members, not on this frame.
 */
package com.ic.innovationvent.modules.devices.VENTURE_INDUSTRIES.EC;

import android.content.Context;

import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.utils.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CPR_VPR_V1_0 extends Frame {

    private Context appContext;

    public CPR_VPR_V1_0(byte[] data) throws CrcErrorException {

        // If the superclass constructor throws CrcErrorException, init never runs.
        super(data);

        init();
    }

    /**
     * Builds a frame without calling init, so no parameters are added and appContext stays
     * null.
     */
    public CPR_VPR_V1_0(boolean keepInstance){
        super(keepInstance);
    }


    /**
     * Labels are passed as string resource ids and values are decoded from the response. Each zone
     * reads six consecutive response bytes: start hour, start minute, end hour, end minute, value,
     * then enable. Zone 1 uses offsets 11–16, zone 2 uses 17–22 and zone 3 uses 23–28.
     */
    private void init(){

        appContext = MyApplication.getAppContext();

        addParameter(Parameter.MANUFACTURER, "Venture Industries");
        addParameter(Parameter.MODEL, "VPR-ECN");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());

         addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);

        addParameter(Parameter.DEFAULT_STEERING, getDefaultSteering());
        addParameter(Parameter.TIMESTAMP, getTimestamp());

        addParameter(Parameter.STEERING_1_LABEL, R.string.steering1Label);
        addParameter(Parameter.STEERING_1_ENABLE, getSteering1Enable());
        addParameter(Parameter.STEERING_1_START_TIME, getSteering1StartTime());
        addParameter(Parameter.STEERING_1_END_TIME, getSteering1EndTime());
        addParameter(Parameter.STEERING_1_VALUE, getSteering1Value());


        addParameter(Parameter.STEERING_2_LABEL, R.string.steering2Label);
        addParameter(Parameter.STEERING_2_ENABLE, getSteering2Enable());
        addParameter(Parameter.STEERING_2_START_TIME, getSteering2StartTime());
        addParameter(Parameter.STEERING_2_END_TIME, getSteering2EndTime());
        addParameter(Parameter.STEERING_2_VALUE, getSteering2Value());

        addParameter(Parameter.STEERING_3_LABEL, R.string.steering3Label);
        addParameter(Parameter.STEERING_3_ENABLE, getSteering3Enable());
        addParameter(Parameter.STEERING_3_START_TIME, getSteering3StartTime());
        addParameter(Parameter.STEERING_3_END_TIME, getSteering3EndTime());
        addParameter(Parameter.STEERING_3_VALUE, getSteering3Value());
    }


    /**
     * Copies a zone's read start or end time into its write value when no write value was set, so
     * createWriteFrame has a string to split for every time. Write values that are already set are
     * kept. The method always returns true, so it never rejects a write.
     */
    private boolean validateZones(){

        if (Parameter.STEERING_1_START_TIME.getWriteValue() == null ){
            Parameter.STEERING_1_START_TIME.setWriteValue(Parameter.STEERING_1_START_TIME.getReadValue());
        }

        if (Parameter.STEERING_1_END_TIME.getWriteValue() == null ){
            Parameter.STEERING_1_END_TIME.setWriteValue(Parameter.STEERING_1_END_TIME.getReadValue());
        }

        if (Parameter.STEERING_2_START_TIME.getWriteValue() == null ){
            Parameter.STEERING_2_START_TIME.setWriteValue(Parameter.STEERING_2_START_TIME.getReadValue());
        }

        if (Parameter.STEERING_2_END_TIME.getWriteValue() == null ){
            Parameter.STEERING_2_END_TIME.setWriteValue(Parameter.STEERING_2_END_TIME.getReadValue());
        }


        if (Parameter.STEERING_3_START_TIME.getWriteValue() == null ){
            Parameter.STEERING_3_START_TIME.setWriteValue(Parameter.STEERING_3_START_TIME.getReadValue());
        }

        if (Parameter.STEERING_3_END_TIME.getWriteValue() == null ){
            Parameter.STEERING_3_END_TIME.setWriteValue(Parameter.STEERING_3_END_TIME.getReadValue());
        }

        return true;
    }


    /**
     * Seven-byte header: 01 01 00 00, then codeHi and codeLo inherited from Frame, then 00.
     */
    @Override
    protected List<Integer> createWriteFrameBeginning(){

        List<Integer> ret = new ArrayList<>();

        //frame header
        ret.add(0x01);
        ret.add(0x01);
        ret.add(0x00);
        ret.add(0x00);
        ret.add(codeHi);
        ret.add(codeLo);
        ret.add(0x00);

        return ret;
    }


    /**
     * Delegates to validateZones, which fills any missing zone times and always accepts the data.
     */
    @Override
    public boolean validateWriteData(){
        return validateZones();
    }


    @Override
    public List<Integer> createWriteFrame(List<Integer> ret){

        long timestamp = (System.currentTimeMillis()/1000);

        // The payload starts with 0x62 and the default steering byte. Each zone then adds start
        // hour, start minute, end hour, end minute, value and enable (1 or 0), in the same field
        // order the response is read in.
        ret.add(0x62);

        ret.add(getWriteParameterIntValue(Parameter.DEFAULT_STEERING));

        // Write times must be "H:M" strings with numeric parts, so "06:30" adds 6 and then 30. A
        // null value or a missing colon throws here.
        String startTime = Parameter.STEERING_1_START_TIME.getWriteValue();
        ret.add(Integer.valueOf(startTime.split(":")[0]));
        ret.add(Integer.valueOf(startTime.split(":")[1]));

        String endTime = Parameter.STEERING_1_END_TIME.getWriteValue();
        ret.add(Integer.valueOf(endTime.split(":")[0]));
        ret.add(Integer.valueOf(endTime.split(":")[1]));

        ret.add(getWriteParameterIntValue(Parameter.STEERING_1_VALUE));
        ret.add(getWriteParameterBoolValue(Parameter.STEERING_1_ENABLE) ? 1 : 0);

        startTime = Parameter.STEERING_2_START_TIME.getWriteValue();
        ret.add(Integer.valueOf(startTime.split(":")[0]));
        ret.add(Integer.valueOf(startTime.split(":")[1]));

        endTime = Parameter.STEERING_2_END_TIME.getWriteValue();
        ret.add(Integer.valueOf(endTime.split(":")[0]));
        ret.add(Integer.valueOf(endTime.split(":")[1]));

        ret.add(getWriteParameterIntValue(Parameter.STEERING_2_VALUE));
        ret.add(getWriteParameterBoolValue(Parameter.STEERING_2_ENABLE)? 1 : 0);

        startTime = Parameter.STEERING_3_START_TIME.getWriteValue();
        ret.add(Integer.valueOf(startTime.split(":")[0]));
        ret.add(Integer.valueOf(startTime.split(":")[1]));

        endTime = Parameter.STEERING_3_END_TIME.getWriteValue();
        ret.add(Integer.valueOf(endTime.split(":")[0]));
        ret.add(Integer.valueOf(endTime.split(":")[1]));

        ret.add(getWriteParameterIntValue(Parameter.STEERING_3_VALUE));
        ret.add(getWriteParameterBoolValue(Parameter.STEERING_3_ENABLE)? 1 : 0);

        // The constant 1 takes the field position that response byte 29 holds, the byte
        // getAutomaticTimeChangeActive reads.
        ret.add(1);

        // Each clock field is formatted as two digits using the default time zone, then parsed
        // back to an int.
        SimpleDateFormat sdfY = new SimpleDateFormat("yy");
        SimpleDateFormat sdfM = new SimpleDateFormat("MM");
        SimpleDateFormat sdfD = new SimpleDateFormat("dd");
        SimpleDateFormat sdfH = new SimpleDateFormat("HH");
        SimpleDateFormat sdfMin = new SimpleDateFormat("mm");
        SimpleDateFormat sdfS = new SimpleDateFormat("ss");


        Date currentTime = Calendar.getInstance().getTime();

        // current date and time as BCD bytes, day of week packed into the month byte
        int sec = Integer.valueOf(sdfS.format(currentTime));
        // The tens digit goes in the high nibble and the units digit in the low nibble, so 45
        // seconds becomes (4<<4)|5 = 0x45.
        ret.add(((sec/10)<<4)|(sec%10));


        int min = Integer.valueOf(sdfMin.format(currentTime));
        ret.add(((min/10)<<4)|(min%10));

        int hour = Integer.valueOf(sdfH.format(currentTime));
        ret.add(((hour/10) <<4)|(hour%10));

        int day = Integer.valueOf(sdfD.format(currentTime));
        ret.add(((day/10)<<4)|(day%10));

        int month = Integer.valueOf(sdfM.format(currentTime));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentTime);
        // Calendar counts Sunday as 1 and Saturday as 7. Subtracting one and mapping 0 to 7 gives
        // Monday 1 through Sunday 7.
        int dow = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (dow == 0){
            dow = 7;
        }
        // The month tens digit (0 or 1) sits in bit 4, the weekday in bits 5–7 and the month units
        // digit in the low nibble. March on a Wednesday gives 0|(3<<5)|3 = 0x63.
        ret.add(((month/10)<<4)|(dow<<5)|(month%10));


        // The two-digit year from the "yy" pattern is packed the same way as the other fields.
        int year = Integer.valueOf(sdfY.format(currentTime));
        ret.add(((year/10)<<4)|(year%10));



        return ret;
    }



    /**
     * Reads the clock bytes at offsets 30–35 in the order seconds, minutes, hours, day, month,
     * year and returns "dd-MM-20yy HH:mm:ss". The time part is built right to left by prefixing
     * each field, so bytes 0x45, 0x30, 0x14 give "14:30:45".
     */
    private String getTimestamp(){

        byte tmpV = byteBuffer.get(getResponseByte(30));
        String timestamp = String.valueOf(tmpV>>4)+String.valueOf(tmpV&0x000f);

        timestamp = ":" + timestamp;

        tmpV = byteBuffer.get(getResponseByte(31));
        timestamp = String.valueOf(tmpV>>4)+String.valueOf(tmpV&0x000f) + timestamp;

        timestamp = ":" + timestamp;

        tmpV = byteBuffer.get(getResponseByte(32));
        timestamp = String.valueOf(tmpV>>4)+String.valueOf(tmpV&0x000f) + timestamp;

        tmpV = byteBuffer.get(getResponseByte(33));
        String date = String.valueOf(tmpV>>4)+String.valueOf(tmpV&0x000f);

        date += "-";

        tmpV = byteBuffer.get(getResponseByte(34));
        // Masking with 0x1f drops the weekday bits before taking the tens digit, so a month byte
        // of 0x63 reads as "03".
        date += String.valueOf((tmpV&0x001f)>>4)+String.valueOf(tmpV&0x000f);

        date += "-";

        tmpV = byteBuffer.get(getResponseByte(35));
        date += "20" + String.valueOf(tmpV>>4)+String.valueOf(tmpV&0x000f) ;

        return date + " " + timestamp;
    }

    /**
     * A byte 9 value of exactly 0x61 maps to the complex work mode string, and any other value
     * maps to simple.
     */
    private Integer getWorkMode(){

        byte ret = byteBuffer.get(getResponseByte(9));

        if ((ret & 0x000000ff) == 0x00000061){
            return R.string.workModeComplex;
        } else {
            return R.string.workModeSimple;
        }

    }

    private String getDefaultSteering(){
        byte ret = byteBuffer.get(getResponseByte(10));

        // Masking with 0xff reads the byte as unsigned, so 0xC8 becomes "200 %" rather than a
        // negative number.
        return String.valueOf(ret & 0x000000ff) + " %";
    }

    private String getSteering1StartTime(){
        byte hh = byteBuffer.get(getResponseByte(11));
        byte mm = byteBuffer.get(getResponseByte(12));

        // Hour and minute are masked to unsigned values before DateTimeUtils.parseTime formats
        // them.
        return DateTimeUtils.parseTime((hh & 0x000000ff), (mm & 0x000000ff)) ;
    }

    private String getSteering1EndTime(){
        byte hh = byteBuffer.get(getResponseByte(13));
        byte mm = byteBuffer.get(getResponseByte(14));

        return DateTimeUtils.parseTime((hh & 0x000000ff), (mm & 0x000000ff)) ;
    }

    /**
     * Only a byte of exactly 1 yields the yes resource, and any other byte reads as no. The zone 2
     * and zone 3 enable getters follow the same rule.
     */
    private Integer getSteering1Enable(){
        byte ret = byteBuffer.get(getResponseByte(16));

        if ((ret & 0x000000ff) == 0x00000001){
            return R.string.yes;
        } else{
            return R.string.no;
        }
    }

    /**
     * The value byte (15) comes before the enable byte (16) in the response, the same order
     * createWriteFrame writes them in.
     */
    private String getSteering1Value(){
        byte ret = byteBuffer.get(getResponseByte(15));

        return String.valueOf(ret & 0x000000ff) + " %";
    }


    /**
     * Zone 2 uses the same layout as zone 1, shifted to offsets 17–22.
     */
    private String getSteering2StartTime(){
        byte hh = byteBuffer.get(getResponseByte(17));
        byte mm = byteBuffer.get(getResponseByte(18));

        return DateTimeUtils.parseTime((hh & 0x000000ff), (mm & 0x000000ff)) ;
    }

    private String getSteering2EndTime(){
        byte hh = byteBuffer.get(getResponseByte(19));
        byte mm = byteBuffer.get(getResponseByte(20));

        return DateTimeUtils.parseTime((hh & 0x000000ff), (mm & 0x000000ff)) ;
    }

    private Integer getSteering2Enable(){
        byte ret = byteBuffer.get(getResponseByte(22));

        if ((ret & 0x000000ff) == 0x00000001){
            return R.string.yes;
        } else{
            return R.string.no;
        }
    }

    private String getSteering2Value(){
        byte ret = byteBuffer.get(getResponseByte(21));

        return String.valueOf(ret & 0x000000ff) + " %";
    }


    /**
     * Zone 3 uses the same layout, shifted to offsets 23–28.
     */
    private String getSteering3StartTime(){
        byte hh = byteBuffer.get(getResponseByte(23));
        byte mm = byteBuffer.get(getResponseByte(24));

        return DateTimeUtils.parseTime((hh & 0x000000ff), (mm & 0x000000ff)) ;
    }

    private String getSteering3EndTime(){
        byte hh = byteBuffer.get(getResponseByte(25));
        byte mm = byteBuffer.get(getResponseByte(26));

        return DateTimeUtils.parseTime((hh & 0x000000ff), (mm & 0x000000ff)) ;
    }

    private Integer getSteering3Enable(){
        byte ret = byteBuffer.get(getResponseByte(28));

        if ((ret & 0x000000ff) == 0x00000001){
            return R.string.yes;
        } else{
            return R.string.no;
        }
    }

    private String getSteering3Value(){
        byte ret = byteBuffer.get(getResponseByte(27));

        return String.valueOf(ret & 0x000000ff) + " %";
    }



    /**
     * A byte 29 value of exactly 1 maps to the active string, and anything else maps to not
     * active.
     */
    private Integer getAutomaticTimeChangeActive(){
        byte ret = byteBuffer.get(getResponseByte(29));

        if ((ret & 0x000000ff) == 0x00000001){
            return R.string.active;
        } else{
            return R.string.noactive;
        }
    }


}
