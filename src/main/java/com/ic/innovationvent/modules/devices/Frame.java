/*
 * Base for device frames: it wraps a received frame, checks its CRC16 Modbus checksum, and matches
 * its device code and frame version against SupportedDevices to pick the device class. Subclasses
 * fill readParameters and read typed values back from it. For writing, setWriteParameters stores a
 * parameter list and builds data: createWriteFrameBeginning gives the common prefix, the
 * overridable createWriteFrame adds to it (this base returns it unchanged), and
 * convertListToFrameBytes adds a three-byte header and the CRC. Received bytes are addressed
 * through getResponseByte, which skips that header. The static instance holds the latest frame
 * built by any constructor except Frame(false), and showAdvance is one setting shared by all
 * frames.
 */
package com.ic.innovationvent.modules.devices;

import com.ic.innovationvent.MyApplication;
import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.R;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.SupportedDevices;
import com.ic.innovationvent.modules.exceptions.CrcErrorException;
import com.ic.innovationvent.modules.utils.CRC16Modbus;
import com.ic.innovationvent.modules.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class is superclass and base class for every device we use in application.
 */
public class Frame {
    /**
     * Raw frame bytes, replaced by setData or by the write frame that setWriteParameters builds.
     */
    private byte[] data;
    
    /**
     * Set only when checkIfSupported finds a match; stays null otherwise.
     */
    private Class<?> deviceClass;
    
    /**
     * Wraps the same array as data and is read with absolute get(index) calls, so its position
     * never matters.
     */
    protected ByteBuffer byteBuffer;
    /**
     * Device code as unsigned values from 0 to 255; read from the frame by checkIfSupported and
     * put into write frames.
     */
    protected int codeHi, codeLo;    
    protected List<Parameter> readParameters;
    /**
     * Set only by setWriteParameters; the getWrite… helpers look values up in it.
     */
    protected List<Parameter> writeParameters;
    
    protected DecimalFormat decimalFormat;
    protected DecimalFormat floatFormat;
    
    /**
     * Filled from an app string resource when the class loads, so the application context must
     * already be available.
     */
    static String showAdvance = MyApplication.getAppContext().getString(R.string.no);
    private static Frame instance;        
      
    
    public Frame() {
        readParameters = new ArrayList<>();
        instance = this;
        decimalFormat = Utility.createDecimalFormat();
        floatFormat = Utility.createFloatFormat();
    }
    
    public boolean validateWriteData() {
        return true;
    }

    /**
     * With false, getInstance keeps returning the frame built before this one.
     */
    public Frame(boolean keepInstance) {
        readParameters = new ArrayList<>();
        if (keepInstance) {
            instance = this;
        }
        decimalFormat = Utility.createDecimalFormat();
        floatFormat = Utility.createFloatFormat();
    }
    
    /**
     * Throws CrcErrorException when the checksum does not match. Otherwise it sets codeHi, codeLo
     * and deviceClass, which getDeviceClass returns.
     */
    public Frame(byte[] data) throws CrcErrorException {
        this.data = data;
        byteBuffer = ByteBuffer.wrap(data);
        readParameters = new ArrayList<>();
        instance = this;     
        decimalFormat = Utility.createDecimalFormat();
        floatFormat = Utility.createFloatFormat();       
        
        // The CRC is checked before the device code is read, so a corrupt frame throws before
        // codeHi, codeLo or deviceClass are set.
        if (!checkCrc()) throw new CrcErrorException();                       
        // The returned class is not kept here; deviceClass stays null when no device matches.
        checkIfSupported();
    }
    
    public Frame(List<Parameter> parameters) {
        // The list is stored as given, and data and byteBuffer stay null.
        this.readParameters = parameters;        
        instance = this;     
        decimalFormat = Utility.createDecimalFormat();
        floatFormat = Utility.createFloatFormat();
    }

    public static void setShowAdvance(String show) {
        showAdvance = show;
    }

    public static String getShowAdvance() {
        return showAdvance;
    }
    
    /**
     * Hook between the common prefix and the CRC step; setWriteParameters passes the prefix
     * through it.
     */
    protected List<Integer> createWriteFrame(List<Integer> frameData) {
        return frameData;
    }

    /*
     * Common beginning of a write frame: fixed leading bytes, the device code and a trailing zero byte.
     */
    protected List<Integer> createWriteFrameBeginning() {
        List<Integer> bytes = new ArrayList<>();
        bytes.add(1);
        bytes.add(1);
        bytes.add(0);
        bytes.add(0);
        // In the payload, indices 4 and 5 hold codeHi and codeLo. After the three-byte header they
        // land at data[7] and data[8], the same places getResponseByte(4) and getResponseByte(5)
        // read in a received frame.
        bytes.add(codeHi);
        bytes.add(codeLo);
        bytes.add(0);
        return bytes;
    }   
    
    protected byte[] convertListToFrameBytes(List<Integer> data) throws Exception {
        final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        final DataOutputStream stream = new DataOutputStream(outputStream);

        byte[] frame = new byte[data.size()];
        int i = 0, j = 0;
        while (i < data.size()) {
            // Only the low 8 bits of each value are kept, so 300 becomes 44.
            frame[j++] = (byte) (data.get(i++) & 0xFF);
        }
        
        // The CRC covers the payload only and not the header, the same range checkCrc checks.
        final CRC16Modbus crc = new CRC16Modbus();
        for (byte b : frame) {
            crc.update(b);
        }
        
        // Header bytes, then payload, then CRC
        stream.writeByte(2);
        stream.writeByte(101);
        stream.writeByte(110);

        for (byte b : frame) {
            stream.write(b);
        }

        stream.writeByte(crc.getCrcBytes()[1]);
        stream.writeByte(crc.getCrcBytes()[0]);
            
        return outputStream.toByteArray();
    }
    
    public byte[] getData() {
        return data;
    }
    
    /**
     * Null until some frame has been constructed.
     */
    public static Frame getInstance() {
        return instance;
    }
    
    public void setData(byte[] data) throws CrcErrorException {
        // Only the CRC is checked here; codeHi, codeLo and deviceClass keep their old values. data
        // is replaced before the check, so after the exception the new bytes are still in place.
        this.byteBuffer = ByteBuffer.wrap(data);
        this.data = data;    
        if (!checkCrc()) throw new CrcErrorException();
    }

    public int getCodeHi() {
        return codeHi;
    }

    public int getCodeLo() {
        return codeLo;
    }
    
    /* 
     * Finds a supported device with the frame's device code and the same frame version.
     * Returns that device's class, or null if none matches.
     */
    public Class<?> checkIfSupported() {
        // Payload byte 4 is data[7]. Masking with 0xFF turns a signed byte such as -1 into 255, so
        // it can be compared with the device codes.
        this.codeHi = byteBuffer.get(getResponseByte(4)) & 0xFF;
        this.codeLo = byteBuffer.get(getResponseByte(5)) & 0xFF;
        
        System.out.println("HI:" + codeHi);
        System.out.println("LO:" + codeLo);
        System.out.println("HI2:" + byteBuffer.get(getResponseByte(4)));
        System.out.println("LO2:" + byteBuffer.get(getResponseByte(5)));       
        // SupportedDevices constants are tried in declaration order, and the first one with an
        // equal code and version wins. A code match with a different version does not stop the
        // search.
        for (SupportedDevices d : SupportedDevices.values()) {
            if (d.getCodeLo() == codeLo && d.getCodeHi() == codeHi) {
                System.out.println("FW:" + getFrameVersion());
                if(checkDevice(getFrameVersion(), d.getFrameVersion())) {
                    deviceClass  = d.getCls();
                    return d.getCls();
                }
            }
        }
        return null;
    }

    /*
     * Compares both parts of two "major.minor" version strings.
     */
    private boolean checkDevice(String readVersion, String deviceVersionAndRevision) {
        if (readVersion != null && deviceVersionAndRevision != null) {
            // Both parts are compared as integers, so "2.01" equals "2.1" but "2.10" does not.
            int ver = Integer.parseInt(readVersion.split("\\.")[0]);
            int rev = Integer.parseInt(readVersion.split("\\.")[1]);
            int verDev = Integer.parseInt(deviceVersionAndRevision.split("\\.")[0]);
            int revDev = Integer.parseInt(deviceVersionAndRevision.split("\\.")[1]); 
            if (ver == verDev && rev == revDev) {
                return true;
            } 
        }
        return false;
    }

    public String getFirmwareVersion() {
        // Reads payload bytes 6 and 7 (data[9], data[10]); bytes 3 and 12 give "3.12".
        return (byteBuffer.get(getResponseByte(6)) & 0xFF) + "." + (byteBuffer.get(getResponseByte(7)) & 0xFF);
    }

    public String getFrameVersion() {
        // Reads payload bytes 1 and 2, which are data[4] and data[5].
        return (byteBuffer.get(getResponseByte(1)) & 0xFF) + "." + (byteBuffer.get(getResponseByte(2)) & 0xFF);
    }

    public Class<?> getDeviceClass() {
        return deviceClass;
    }
    
    protected int getResponseByte(int byteNumber) {
        // Payload byte 0 is data[3], just after the three header bytes.
        return 3 + byteNumber;
    }
    
    public boolean checkReadDirection() {
        // True when the first payload byte, data[3], is zero.
        return data[3] == 0;
    }
    
    public boolean checkCrc() {
        // With fewer than 6 bytes there is no room for a header, payload and two CRC bytes.
        if (data.length < 6) {
            return false;
        }
        
        // For a 10-byte frame, bytes 3 to 7 are checked against bytes 8 and 9.
        byte[] dataToCheck = Arrays.copyOfRange(data, 3, data.length - 2);        
        byte[] crc = Arrays.copyOfRange(data, data.length - 2, data.length);        
        CRC16Modbus crc16Modbus = new CRC16Modbus();        
        for (byte b : dataToCheck) {
            crc16Modbus.update(b);
        }
        return crc16Modbus.getCrcBytes()[0] == crc[0] && crc16Modbus.getCrcBytes()[1] == crc[1];
    }
    
    protected void addParameter(Parameter parameter, String readValue) {
        parameter.setReadValue(readValue);
        // Duplicates are not checked; the lookups use indexOf, so the first equal entry wins.
        readParameters.add(parameter);
    }
    
    protected void addParameter(Parameter parameter, Integer readValueResourceId) {
        parameter.setReadValueResourceId(readValueResourceId);
        readParameters.add(parameter);
    
    }
    
    protected String getParameterStringReadValue(Parameter parameter) {
        // Lookups depend on Parameter.equals. A parameter that was never added throws
        // NullPointerException on purpose.
        if (readParameters.contains(parameter)) {
            return readParameters.get(readParameters.indexOf(parameter)).getReadValue();
        } else {
            throw new NullPointerException();
        }        
    }    

    //Parse parameter value to integer. Expected value like: 10 rpm, 37 ° C
    protected int getParameterIntValue(Parameter parameter) {
        if (readParameters.contains(parameter)) {
            // Every non-digit is removed, so "37 °C" gives 37, "-5" gives 5 and "1.5" gives 15.
            return Integer.parseInt(readParameters.get(readParameters.indexOf(parameter)).getReadValue().replaceAll("[\\D]", ""));
        } else {
            throw new NullPointerException();
        }        
    }
    
    public boolean getParameterBoolValue(Parameter parameter) {
        if (readParameters.contains(parameter)) {
            Parameter p = readParameters.get(readParameters.indexOf(parameter));            
            ParameterType.SwitchInfo info = (ParameterType.SwitchInfo) p.getType().getInfo();
            return p.getReadValue().equals(info.getTrueReadValueId());
        } else {
            throw new NullPointerException();
        }        
    }

    protected boolean getWriteParameterBoolValue(Parameter parameter) {
        if (writeParameters.contains(parameter)) {
            Parameter p = writeParameters.get(writeParameters.indexOf(parameter));            
            ParameterType.SwitchInfo info = (ParameterType.SwitchInfo) p.getType().getInfo();
            // A set write value takes priority; otherwise the read value is compared with the true
            // read value.
            if (p.getWriteValue() != null) {
                return p.getWriteValue().equals(info.getTrueWriteValue());                
            } else {
                return p.getReadValue().equals(info.getTrueReadValue());
            }
        } else {
            throw new NullPointerException();
        }
    }
    
    protected String getWriteParameterStringValue(Parameter parameter) {
        if (writeParameters.contains(parameter)) {
            Parameter p = writeParameters.get(writeParameters.indexOf(parameter));
            String value = p.getWriteValue();
            // Falls back to the read value when no write value is set.
            return value != null ? value : p.getReadValue();
        } else {
            throw new NullPointerException();
        }
    }
    
    //Parse parameter value to integer. Expected value like: 10 rpm, 37 ° C
    protected int getWriteParameterIntValue(Parameter parameter) {
        if (writeParameters.contains(parameter)) {
            Parameter p = writeParameters.get(writeParameters.indexOf(parameter));
            String value = p.getWriteValue();
            value = value != null ? value : p.getReadValue();
            // Text before the first space is kept and dots are removed, so "1.5 rpm" gives 15 and
            // "-5 °C" keeps its sign and gives -5.
            int endNumber = value.indexOf(" ");
            if (endNumber < 0) {
                return Integer.parseInt(value.replace(".", ""));
            } else {
                return Integer.parseInt(value.substring(0, endNumber).replace(".", ""));
            }
        } else {
            throw new NullPointerException();
        }
    }
    
    public List<Parameter> getReadParameters() {
        // Returns the live list, so changes made by callers show up in this frame.
        return readParameters;
    }
    
    /**
     * Stores the list as writeParameters, then rebuilds data as a write frame. On any failure,
     * data becomes null.
     */
    public void setWriteParameters(List<Parameter> parameters) {
        this.writeParameters = parameters;
        try {
            // The prefix goes through the subclass's createWriteFrame, then gets the header and
            // CRC added.
            data = convertListToFrameBytes(createWriteFrame(createWriteFrameBeginning()));
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
    }        
}
