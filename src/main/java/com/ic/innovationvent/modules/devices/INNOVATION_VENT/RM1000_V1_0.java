/*
 * Turns an RM-1000 status response into display parameters and builds write frames for its test
 * mode, outputs and input types. The raw-data constructor passes the bytes to the base class, then
 * init reads each field from byteBuffer at the offset getResponseByte gives for its field number.
 * It adds the fields grouped under labels for device state, work mode and each input and output.
 * On the write side, createWriteFrameBeginning supplies a seven-entry prefix and createWriteFrame
 * appends eleven body values. convertListToFrameBytes writes every entry as one byte between three
 * fixed leading bytes and a CRC16 Modbus checksum.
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

public class RM1000_V1_0 extends Frame {
    public RM1000_V1_0(byte[] rawData) throws CrcErrorException {
        super(rawData);
        init();
    }

    /**
     * Builds an instance without response data and without calling init, so it holds no
     * parameters.
     */
    public RM1000_V1_0(boolean keepInstance) {
        super(keepInstance);
    }

    private void init() {
        addParameter(Parameter.MANUFACTURER, "Innovation Vent");
        addParameter(Parameter.MODEL, "RM-1000");
        addParameter(Parameter.SOFTWARE, getFirmwareVersion());
        addParameter(Parameter.LABEL_DEVICE_STATE, R.string.device_status_group);
        addParameter(Parameter.UID, getModuleUid());
        addParameter(Parameter.COMMUNICATION_ID, getCommunicationId());
        addParameter(Parameter.COMMUNICATION_STATE, getCommunicationState());
        addParameter(Parameter.POWER_SUPPLY, getPowerSupply());
        addParameter(Parameter.FAULT, getFault());
        addParameter(Parameter.LABEL_WORK_MODE, R.string.work_mode_group);
        addParameter(Parameter.PING_STATE, getPingState());
        addParameter(Parameter.TEST_STATE, getTestState());
        addParameter(Parameter.LABEL_DEVICE_INPUT1, R.string.label_input1);
        addParameter(Parameter.INPUT_1_TYPE, getInput1Type());
        addParameter(Parameter.INPUT_1_STATE, getInput1State());
        addParameter(Parameter.LABEL_DEVICE_INPUT2, R.string.label_input2);
        addParameter(Parameter.INPUT_2_TYPE, getInput2Type());
        addParameter(Parameter.INPUT_2_STATE, getInput2State());
        addParameter(Parameter.LABEL_DEVICE_OUTPUT1, R.string.label_output1);
        addParameter(Parameter.OUTPUT_1_TYPE, getOutput1Type());
        addParameter(Parameter.OUTPUT_1_STATE, getOutput1State());
        addParameter(Parameter.LABEL_DEVICE_OUTPUT2, R.string.label_output2);
        addParameter(Parameter.OUTPUT_2_TYPE, getOutput2Type());
        addParameter(Parameter.OUTPUT_2_STATE, getOutput2State());
    }

    @Override
    protected List<Integer> createWriteFrameBeginning() {
        List <Integer> frame = new ArrayList<>();
        frame.add(0x01);
        frame.add(0x01);
        frame.add(0x00);
        frame.add(0x00);
        frame.add(codeHi);
        frame.add(codeLo);
        frame.add(0x00);
        return frame;
    }
    @Override
    public List<Integer> createWriteFrame(List <Integer> frameBuffer) {
        // Appends to and returns the caller's list rather than a copy. The eleven values follow a
        // fixed order: test flag; 0, 1, 1; output 1 flag; 0, 1, 1; output 2 flag; then the two
        // input types. Each flag is true as 1 and false as 0.
        frameBuffer.add(getWriteParameterBoolValue(Parameter.TEST_STATE) ? 1 : 0);
        frameBuffer.add(0);
        frameBuffer.add(1);
        frameBuffer.add(1);
        frameBuffer.add(getWriteParameterBoolValue(Parameter.OUTPUT_1_STATE) ? 1 : 0);
        frameBuffer.add(0);
        frameBuffer.add(1);
        frameBuffer.add(1);
        frameBuffer.add(getWriteParameterBoolValue(Parameter.OUTPUT_2_STATE) ? 1 : 0);
        frameBuffer.add(getWriteParameterBoolValue(Parameter.INPUT_1_TYPE) ? 1 : 0);
        frameBuffer.add(getWriteParameterBoolValue(Parameter.INPUT_2_TYPE) ? 1 : 0);

        return frameBuffer;
    }

    @Override
    protected byte[] convertListToFrameBytes(List<Integer> writeFrame) throws Exception {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(arrayOutputStream);
        // Unlike the MD-1000 encoder, no position is widened, so each entry yields one byte. Only
        // its low 8 bits are kept; e.g. 0x101 becomes 0x01.
        byte[] crcBuffer = new byte[writeFrame.size()];
        int counter = 0;
        for(int i = 0; i < writeFrame.size(); i++)
        {
            crcBuffer[counter] = (byte)(writeFrame.get(i) & 0xFF);
            counter++;
        }
        CRC16Modbus crc16Modbus = new CRC16Modbus();

        // The checksum covers the body only, not the three leading bytes.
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
        // CRC byte 1 goes out before byte 0; the frame totals the entry count plus five bytes.
        dos.writeByte(crc16Modbus.getCrcBytes()[1]);
        dos.writeByte(crc16Modbus.getCrcBytes()[0]);

        return arrayOutputStream.toByteArray();
    }
    private String getModuleUid(){
        // Masked to unsigned, so a raw 0xC8 shows as "200" rather than "-56".
        return String.valueOf(byteBuffer.get(getResponseByte(9)) & 0xFF);
    }

    private String getCommunicationId(){
        return String.valueOf(byteBuffer.get(getResponseByte(10)) & 0xFF);
    }

    private Integer getCommunicationState() {
        // Any nonzero value counts as communicating, not only 1.
        return (byteBuffer.get(getResponseByte(11)) != 0) ? R.string.ok : R.string.lack;
    }

    private Integer getFault() {
        // Only exactly 1 flags the device; every other value shows the no-fault label.
        return (byteBuffer.get(getResponseByte(12)) == 1) ? R.string.check_device : R.string.lack;
    }

    private String getPowerSupply() {
        // Reads a signed 16-bit value in hundredths of a volt; e.g. 1200 becomes 12 before
        // decimalFormat formats it and "V" is appended.
        return decimalFormat.format(byteBuffer.getShort(getResponseByte(13)) *0.01) + "V";
    }

    private Integer getTestState() {
        // Test and ping states are active only for a raw 1.
        return (byteBuffer.get(getResponseByte(15)) == 1) ? R.string.active : R.string.noactive;
    }

    private Integer getPingState() {
        return (byteBuffer.get(getResponseByte(16)) == 1) ? R.string.active3 : R.string.noactive3;
    }

    private Integer getInput1Type() {
        // A raw 1 marks the input as tristate; any other value marks it as normal.
        return (byteBuffer.get(getResponseByte(17)) == 1) ? R.string.io_tristate : R.string.io_normal;
    }
    private Integer getInput1State() {
        return (byteBuffer.get(getResponseByte(18)) == 1) ? R.string.active3 : R.string.noactive3;
    }
    private Integer getInput2Type() {
        return (byteBuffer.get(getResponseByte(19)) == 1) ? R.string.io_tristate : R.string.io_normal;
    }
    private Integer getInput2State() {
        return (byteBuffer.get(getResponseByte(20)) == 1) ? R.string.active3 : R.string.noactive3;
    }

    private Integer getOutput1Type() {
        // A raw 1 means impulse mode; any other value shows the NO/NC label.
        return (byteBuffer.get(getResponseByte(21)) == 1) ? R.string.impulse : R.string.no_nc;
    }

    private Integer getOutput1State() {
        // Output states are read unsigned with three outcomes: 0 is inactive, 1 is active, and
        // anything else (such as 2 or 255) shows as undefined.
        switch(Byte.toUnsignedInt(byteBuffer.get(getResponseByte(22)))){
            case 0: return R.string.noactive3;
            case 1: return R.string.active3;
            default: return R.string.undefined;
        }
    }

    private Integer getOutput2Type() {
        return (byteBuffer.get(getResponseByte(23)) == 1) ? R.string.impulse : R.string.no_nc;
    }

    private Integer getOutput2State() {
        switch(Byte.toUnsignedInt(byteBuffer.get(getResponseByte(24)))){
            case 0: return R.string.noactive3;
            case 1: return R.string.active3;
            default: return R.string.undefined;
        }
    }
}
