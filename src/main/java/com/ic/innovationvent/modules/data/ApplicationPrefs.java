/*
 * Stores the app's settings in one private SharedPreferences file, each value under a fixed key,
 * through private overloads of setPreferencesData and getPreferenceData chosen by value type.
 * Lists of Parameter are written as JSON by Jackson and read back field by field with org.json,
 * filling in the Parameter object that each entry's id resolves to. Byte arrays are kept as the
 * text form of Arrays.toString and parsed back from it. The static context set by the constructor
 * is what getPrefs uses, so an instance must exist, normally via getInstance, before any value is
 * read or written. The private setters save with commit(), which writes synchronously.
 */
package com.ic.innovationvent.modules.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import androidx.core.os.ConfigurationCompat;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ic.innovationvent.ParameterType;
import com.ic.innovationvent.modules.enums.OperationType;
import com.ic.innovationvent.modules.enums.Parameter;
import com.ic.innovationvent.modules.enums.ParameterTheme;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationPrefs {
    
    private static final String LAST_FRAME = "last_frame";
    private static final String LAST_OPERATION = "last_operation";
    private static final String LAST_WRITE_PARAMS = "last_write_params";
    private static final String LANGUAGE = "language";
    /**
     * File name passed to getSharedPreferences; every key of this class lives in this one file.
     */
    private static final String PREF_NAME = "cpr";
    private static final String VERSION_CODE = "version_code";
    /**
     * Shared by all instances; each constructor call overwrites it, so the most recently built
     * instance's context is the one used.
     */
    protected static Context context;
    /**
     * Created on the first getInstance call and returned unchanged after that.
     */
    private static ApplicationPrefs instance;

    /**
     * Goes through the Jackson overload; if serialization throws, nothing is stored and the
     * previous value stays.
     */
    public void setLastWriteParams(List<Parameter> parameters) {
        this.setPreferencesData(LAST_WRITE_PARAMS, parameters);
    }

    /**
     * Returns the entries parsed before any exception, because the single outer catch prints the
     * error and ends the loop. An unknown theme or type name makes valueOf throw, which ends
     * parsing at that entry.
     */
    public List<Parameter> getLastWriteParams() {
        String jsonData = this.getPreferenceData(LAST_WRITE_PARAMS, (String) null);
        List<Parameter> parameters = new ArrayList<>();

        // Used below only to read the SWITCH_INT values map.
        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        
        try {
            JSONArray jsonResponse = new JSONArray(jsonData);

            for(int i = 0; i < jsonResponse.length(); ++i) {
                JSONObject obj = jsonResponse.getJSONObject(i);
                // Entries whose id getParamById turns into null are skipped. Otherwise the
                // returned object is filled with the stored fields.
                Parameter parameter = Parameter.getParamById(obj.getString("id"));
                if (parameter != null) {
                    parameter.setTheme(ParameterTheme.valueOf(obj.getString("theme")));
                    parameter.setIconId(obj.getInt("iconId"));
                    parameter.setIsFullWidth(obj.getBoolean("isFullWidth"));
                    parameter.setReadValue(obj.getString("readValue"));
                    // isNull is true for both an absent key and JSON null, and either one becomes
                    // a Java null write value.
                    parameter.setWriteValue(obj.isNull("writeValue") ? null : obj.getString("writeValue"));
                    // A missing key or a stored 0 both mean no resource id and are saved as null.
                    if (obj.optInt("writeValueResourceId", 0) != 0) {
                        parameter.setWriteValueResourceId(obj.getInt("writeValueResourceId"));
                    } else {
                        parameter.setWriteValueResourceId(null);
                    }

                    // The type name is nested as type.type, and the matching settings as
                    // type.info.
                    String type = obj.getJSONObject("type").getString("type");
                    ParameterType pt = new ParameterType(ParameterType.Type.valueOf(type));
                    
                    // Each recognised type rebuilds its own info object; any other type keeps a
                    // ParameterType with no info set.
                    if (type.equals(ParameterType.Type.NUMBER.name())) {
                        ParameterType.NumberInfo info = new ParameterType.NumberInfo();
                        JSONObject infoObject = obj.getJSONObject("type").getJSONObject("info");
                        // Bounds are narrowed from double to float, while div is kept as a double.
                        info.setMaxValue((float) infoObject.getDouble("maxValue"));
                        info.setMinValue((float) infoObject.getDouble("minValue"));
                        info.setIsFloat(infoObject.getBoolean("isFloat"));
                        info.setUnit(infoObject.getString("unit"));
                        info.setDiv(infoObject.getDouble("div"));
                        pt.setInfo(info);
                        
                    } else if (type.equals(ParameterType.Type.SWITCH.name())) {
                        ParameterType.SwitchInfo info = new ParameterType.SwitchInfo();
                        JSONObject infoObject = obj.getJSONObject("type").getJSONObject("info");                        
                        info.setFalseReadValueId(infoObject.getInt("falseReadValueId"));
                        info.setFalseWriteValueId(infoObject.getInt("falseWriteValueId"));
                        info.setTrueReadValueId(infoObject.getInt("trueReadValueId"));
                        info.setTrueWriteValueId(infoObject.getInt("trueWriteValueId"));
                        info.setOperationOnChecked(infoObject.getString("operationOnChecked"));
                        pt.setInfo(info);                                               
                        
                    } else if (type.equals(ParameterType.Type.SWITCH_INT.name())) {
                        JSONObject infoObject = obj.getJSONObject("type").getJSONObject("info");
                        HashMap<Integer, Integer> map = null;
                        try {
                            // JSON object keys are strings, and Jackson converts them to Integer
                            // keys, so {"1":5} gives key 1 mapped to 5. If this fails, map stays
                            // null and a SwitchIntInfo is still built with it.
                            map = mapper.readValue(infoObject.getJSONObject("values").toString(), new  TypeReference<HashMap<Integer,Integer>>(){});                        
                        } catch (JsonProcessingException e) {
                            e.printStackTrace();
                        }
                        pt.setInfo(new ParameterType.SwitchIntInfo(map, infoObject.getInt("currentKey")));
                        
                    } else if (type.equals(ParameterType.Type.GROUP_TABS.name())) {
                        JSONObject infoObject = obj.getJSONObject("type").getJSONObject("info");
                        ParameterType.GroupTabInfo info = new ParameterType.GroupTabInfo();
                        info.setTabsCount(infoObject.getInt("tabsCount"));
                        info.setTitleStringId(infoObject.getInt("titleStringId"));
                        info.setHideTabs(infoObject.getBoolean("hideTabs"));
                        pt.setInfo(info);                                               
                    }
                    
                    parameter.setParameterType(pt);
                    // Entries keep the order in which they were stored.
                    parameters.add(parameter);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }        
        return parameters;        
    }

    public void setLanguage(String language) {
        this.setPreferencesData(LANGUAGE, language);
    }

    public String getLanguage() {
        // When nothing is stored, the default is the language of the first system locale, such as
        // "en".
        return this.getPreferenceData(LANGUAGE, ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage());
    }

    public void setLastOperation(OperationType operationType) {
        // Stored as the enum constant's name, and getLastOperation returns that text; READ's name
        // is the default.
        this.setPreferencesData(LAST_OPERATION, operationType.name());
    }

    public String getLastOperation() {
        return this.getPreferenceData(LAST_OPERATION, OperationType.READ.name());
    }

    public void setLastFrame(byte[] frame) {
        this.setPreferencesData(LAST_FRAME, frame);
    }

    public byte[] getLastFrame() {
        // Gives an empty array when nothing is stored or when "[]" was stored.
        return this.getPreferenceData(LAST_FRAME, new byte[0]);
    }

    public int getVersionCode() {
        return this.getPreferenceData(VERSION_CODE, 0);
    }

    public void setVersionCode(int versionCode) {
        this.setPreferencesData(VERSION_CODE, versionCode);
    }

    public void setLastActivity(String lastActivity) {
        // Written under an inline key rather than one of the constants above.
        this.setPreferencesData("lastactivity", lastActivity);
    }

    public void setAppMode(int appMode) {
        this.setPreferencesData("appmode", appMode);
    }

    public int getAppMode() {
        return this.getPreferenceData("appmode", 0);
    }

    /**
     * Removes every key in the file, including language and version code, and commits at once.
     */
    public void clear() {
        SharedPreferences.Editor editor = this.getPrefsEditor();
        editor.clear().commit();
    }

    public ApplicationPrefs(Context context) {
        ApplicationPrefs.context = context;
    }

    /**
     * Later calls return the same object whatever context they pass.
     */
    public static ApplicationPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new ApplicationPrefs(context);
        }

        return instance;
    }

    /**
     * getLastWriteParams reads fields named id, theme, iconId, isFullWidth, readValue, writeValue,
     * writeValueResourceId and type, so the JSON Jackson makes from Parameter must use those
     * names.
     */
    private void setPreferencesData(String key, List<Parameter> value) {        
        SharedPreferences.Editor editor = getPrefsEditor();        
             
        try {
            ObjectMapper mapper = new ObjectMapper();        
            String jsonParameters = mapper.writeValueAsString(value);
            editor.putString(key, jsonParameters);
            editor.commit();            
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    private void setPreferencesData(String key, int value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putInt(key, value);
        editor.commit();
    }

    private void setPreferencesData(String key, byte[] value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        // Arrays.toString writes signed values, so {1, -2} is stored as "[1, -2]".
        editor.putString(key, Arrays.toString(value));
        editor.commit();
    }

    // Parses the "[1, 2, 3]" form written by Arrays.toString; an empty "[]" gives defaultVal
    private byte[] getPreferenceData(String key, byte[] defaultVal) {
        String strValue = getPrefs().getString(key, null);
        // A length above 2 skips "[]". For example, "[1, -2]" is trimmed to "1, -2" and split on
        // ", " into 1 and -2; Byte.parseByte takes the signed range -128..127 that Arrays.toString
        // produces.
        if (strValue != null && strValue.length() > 2) {
            String[] bytesStr = strValue.substring(1, strValue.length() - 1).split(", ");
            byte[] bytes = new byte[bytesStr.length];

            for(int i = 0; i < bytes.length; ++i) {
                bytes[i] = Byte.parseByte(bytesStr[i]);
            }

            return bytes;
        } else {
            return defaultVal;
        }
    }

    private void setPreferencesData(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private void setPreferencesData(String key, String value) {
        SharedPreferences.Editor editor = getPrefsEditor();
        editor.putString(key, value);
        editor.commit();
    }

    private int getPreferenceData(String key, int defaultVal) {
        return getPrefs().getInt(key, defaultVal);
    }

    private boolean getPreferenceData(String key, boolean defaultVal) {
        return getPrefs().getBoolean(key, defaultVal);
    }

    private String getPreferenceData(String key, String defaultVal) {
        return getPrefs().getString(key, defaultVal);
    }

    protected static SharedPreferences getPrefs() {
        // An instance must have been constructed first so that context is set.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    protected static SharedPreferences.Editor getPrefsEditor() {
        // edit() makes a new Editor on each call, so each setter builds its own editor and commits
        // it itself.
        return getPrefs().edit();
    }

}
