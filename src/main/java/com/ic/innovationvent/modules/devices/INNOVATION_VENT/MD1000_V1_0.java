/*
 * Turns an MD-1000 status response into display parameters and encodes parameter lists into write
 * frames with a CRC. The raw-data constructor hands the bytes to the base class and then reads
 * typed fields from byteBuffer in display order. Each field is read at the offset getResponseByte
 * returns for its field number. For writing, the class overrides three base-class hooks: a
 * seven-entry frame prefix, a body hook that returns its input unchanged, and a serializer. The
 * serializer widens some positions to several bytes, prefixes three fixed bytes and appends a
 * CRC16 Modbus checksum.
 */
package com.ic.innovationvent.modules.devices.INNOVATION_VENT;

import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.devices.Frame;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.utils.CRC16Modbus;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

public class MD1000_V1_0 extends Frame {

    /**
     * init runs only after super(rawData) returns normally; if the base constructor throws
     * CrcErrorException, no parameters are added.
     */
    public MD1000_V1_0(byte[] rawData) throws CrcErrorException {
        super(rawData);
        init();
    }

    /**
     * Builds an instance without response data and without calling init, so it holds no
     * parameters.
     */
    public MD1000_V1_0(boolean keepInstance) {
        super(keepInstance);
    }
    private void init() {
        addParameter(Parameter.MANUFACTURER, "Innovation Vent");
        addParameter(Parameter.MODEL, "MD-1000");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        // Only a raw value of exactly 1 selects the fault label; 0 and any other value, such as 2,
        // select the OK label.
        if(getFault() == 1)
        {
            addParameter(Parameter.CONNECTION_ERROR, R.string.connection_if_fault);
        }
        else {
            addParameter(Parameter.CONNECTION_OK, R.string.connection_if_ok);
        }
        addParameter(Parameter.VOLTAGE_U_PHASE, getUPhaseMaxVoltage());
        addParameter(Parameter.CONNECT_U_PHASE, getUPhaseConnect());
        addParameter(Parameter.VOLTAGE_V_PHASE, getVPhaseMaxVoltage());
        addParameter(Parameter.CONNECT_V_PHASE, getVPhaseConnect());
        addParameter(Parameter.VOLTAGE_W_PHASE, getWPhaseMaxVoltage());
        addParameter(Parameter.CONNECT_W_PHASE, getWPhaseConnect());
        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        addParameter(Parameter.WAVE_TYPE, getConnectWave());
    }

    @Override
    protected byte[] convertListToFrameBytes(List <Integer> writeFrame) throws Exception {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(arrayOutputStream);
        // The buffer is sized for the widened positions: 9 (+1 byte), 12 (+3), 16 (+1) and 17
        // (+1), six extra in total. For example, 18 entries give 14 single bytes plus 2+4+2+2,
        // which is 24 bytes.
        byte[] crcBuffer = new byte[writeFrame.size() +6];
       int counter = 0;
        for(int i = 0; i < writeFrame.size(); i++)
        {
            switch (i)
            {
                // Position 9 is written as two bytes, high byte first; e.g. 0x1234 gives 0x12,
                // 0x34.
                case 9:
                    crcBuffer[counter] = (byte) ((writeFrame.get(i) & 0xFF00) >>> 8);
                    counter++;
                    crcBuffer[counter] = (byte) (writeFrame.get(i) & 0xFF);
                    counter++;
                    break;
                // Position 12 is written as four bytes, most significant first, so a full 32-bit
                // value survives.
                case 12:
                    crcBuffer[counter] = (byte) ((writeFrame.get(i) & 0xFF000000) >>> 24);
                    counter++;
                    crcBuffer[counter] = (byte) ((writeFrame.get(i) & 0xFF0000) >>> 16);
                    counter++;
                    crcBuffer[counter] = (byte) ((writeFrame.get(i) & 0xFF00) >>> 8);
                    counter++;
                    crcBuffer[counter] = (byte) (writeFrame.get(i) & 0xFF);
                    counter++;
                    break;
                case 16:
                case 17:
                    crcBuffer[counter] = (byte) ((writeFrame.get(i) & 0xFF00) >>> 8);
                    counter++;
                    crcBuffer[counter] = (byte) (writeFrame.get(i) & 0xFF);
                    counter++;
                    break;
                // Every other position keeps only its low 8 bits; e.g. 0x1FF is written as 0xFF.
                default:
                    crcBuffer[counter] = (byte)(writeFrame.get(i) & 0xFF);
                    counter++;
                    break;
            }
        }
        CRC16Modbus crc16Modbus = new CRC16Modbus();

        // The checksum covers the buffer only; the three leading bytes written below are not part
        // of it.
        for (byte v : crcBuffer)
        {
            crc16Modbus.update(v);
        }

        dos.writeByte(0x02);
        dos.writeByte(0x65);
        dos.writeByte(0x6E);
        for(int i = 0; i < crcBuffer.length; i++)
        {
            dos.write(crcBuffer[i]);
        }
        // CRC byte 1 is written before byte 0; swapping them would change the frame the device
        // checks.
        dos.writeByte(crc16Modbus.getCrcBytes()[1]);
        dos.writeByte(crc16Modbus.getCrcBytes()[0]);

        return arrayOutputStream.toByteArray();
    }

    @Override
    public List<Integer> createWriteFrame(List <Integer> frameBuffer) {
            return frameBuffer;
    }
    @Override
    protected List <Integer> createWriteFrameBeginning() {
        List <Integer> frameBegin = new ArrayList<>();
        frameBegin.add(0x01);
        frameBegin.add(0x01);
        frameBegin.add(0x00);
        frameBegin.add(0x00);
        frameBegin.add(codeHi);
        frameBegin.add(codeLo);
        frameBegin.add(0x00);
        return frameBegin;
    }

    private int getFault()
    {
        // Returns the signed byte, so a raw 0xFF reads as -1 and shows as no fault.
        return byteBuffer.get(getResponseByte(9));
    }

    private Integer getUPhaseConnect(){
        return (byteBuffer.get(getResponseByte(10)) == 1 ) ? R.string.connection_ok : R.string.connection_failure;
    }
    private Integer getVPhaseConnect(){
        return (byteBuffer.get(getResponseByte(11)) == 1 ) ? R.string.connection_ok : R.string.connection_failure;
    }
    private Integer getWPhaseConnect(){
        return (byteBuffer.get(getResponseByte(12)) == 1 ) ? R.string.connection_ok : R.string.connection_failure;
    }

    private Integer getConnectWave(){
        // Read unsigned: 0 is a sine wave, 1 is the other wave, and every other value up to 255
        // falls to the inverter label.
        int value = Byte.toUnsignedInt(byteBuffer.get(getResponseByte(13)));
        switch(value){
            case 0:
                return R.string.sinus_wave;
            case 1:
                return R.string.other_wave;
            default:
                return R.string.inverter_wave;
        }
    }

    private String getUPhaseMaxVoltage(){
        // The signed 16-bit reading is in tenths of a volt; e.g. 2305 gives "230.5V". The three
        // phases sit two bytes apart at fields 14, 16 and 18.
        return String.valueOf((double)byteBuffer.getShort(getResponseByte(14)) / 10.0) + "V";
    }
    private String getVPhaseMaxVoltage(){
        return String.valueOf((double)byteBuffer.getShort(getResponseByte(16)) / 10.0) + "V";
    }
    private String getWPhaseMaxVoltage(){
        return String.valueOf((double)byteBuffer.getShort(getResponseByte(18)) / 10.0) + "V";
    }

    private Integer getTuningInProgress(){
        // Any nonzero byte counts as active.
        return (byteBuffer.get(getResponseByte(20)) != 0) ? R.string.active : R.string.noactive;
    }
}
