/*
 * Describes how one parameter is presented during layout generation by pairing a fixed Type with
 * an untyped info object, for which the nested classes serve as holders. Those holders are plain
 * data filled through constructors or setters. GroupTabInfo and SwitchInfo keep string resource
 * ids and turn them into text through the static context that MyApplication sets in onCreate.
 * Their text getters therefore work only after the application has been created.
 */
package com.ic.innovationvent;

import android.content.res.Resources;

import java.util.HashMap;

public class ParameterType {

    private final Type type;
    /**
     * Untyped, so readers must cast it to the holder class they expect; it stays null after the
     * one-argument constructor until setInfo is called.
     */
    private Object info;

    public ParameterType(Type type) {
        this.type = type;
    }

    public ParameterType(Type type, Object info) {
        this.type = type;
        this.info = info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public Object getInfo() {
        return this.info;
    }

    public Type getType() {
        return type;
    }

    /**
     * Enum przechowujący typy informacji jakie mogą być dostępne w trakcie generowania layoutów
     */
    public enum Type {
        DEFAULT,
        WITH_IMAGE,
        TIME,
        NUMBER,
        SWITCH,
        LABEL,
        GROUP_TABS,
        SWITCH_INT,
        CENTERED_TITLE
    }

    /**
     * Klasa informacji dla opcji wyboru stanu {@link com.ic.innovationvent.modules.views.SwitchIntParameterView}
     */
    public static class SwitchIntInfo {

        /**
         * Set by the two-argument constructor and returned as-is by getValues; the no-argument
         * constructor leaves it null and currentKey at 0.
         */
        private HashMap<Integer, Integer> values;
        private int currentKey;

        public void setCurrentKey(int currentKey) {
            this.currentKey = currentKey;
        }

        public int getCurrentKey() {
            return currentKey;
        }

        /**
         * currentKey is unboxed into the int field, so passing null throws a NullPointerException.
         */
        public SwitchIntInfo(HashMap<Integer, Integer> values, Integer currentKey) {
            this.values = values;
            this.currentKey = currentKey;
        }

        public SwitchIntInfo() {
        }

        public HashMap<Integer, Integer> getValues() {
            return values;
        }

    }

    /**
     * Klasa przechowująca informacje o grupie zakładek
     */
    public static class GroupTabInfo {
        /**
         * A string resource id that getTitle resolves; it is 0 after the no-argument constructor
         * until setTitleStringId is called.
         */
        private int titleStringId;
        private int tabsCount;
        /**
         * Starts false with either constructor; only setHideTabs changes it.
         */
        private boolean hideTabs = false;

        public GroupTabInfo() {
        }

        public GroupTabInfo(int titleId, int tabsCount) {
            this.titleStringId = titleId;
            this.tabsCount = tabsCount;
        }

        public int getTabsCount() {
            return tabsCount;
        }

        /**
         * Resolves the id through MyApplication's static context on every call instead of caching
         * the text, so it relies on that context having been set.
         */
        public String getTitle() {

            return MyApplication.getAppContext().getResources().getString(this.titleStringId);
        }

        public int getTitleStringId() {
            return titleStringId;
        }

        public void setTitleStringId(int titleStringId) {
            this.titleStringId = titleStringId;
        }

        public void setTabsCount(int tabsCount) {
            this.tabsCount = tabsCount;
        }

        public void setHideTabs(boolean hideTabs) {
            this.hideTabs = hideTabs;
        }

        public boolean getHideTabs() {
            return this.hideTabs;
        }
    }

    /**
     * Holds string resource ids for what a switch writes and reads in each state, plus an optional
     * operation stored by name; the read-id getters fall back to the matching write id when a read
     * id is null.
     */
    public static class SwitchInfo {
        private Integer falseWriteValueId;
        private Integer trueWriteValueId;
        private String operationOnChecked;
        private Integer trueReadValueId;
        private Integer falseReadValueId;


        public SwitchInfo() {

        }

        public SwitchInfo(Integer trueValueId, Integer falseValueId) {
            this.trueWriteValueId = trueValueId;
            this.falseWriteValueId = falseValueId;
        }

        public SwitchInfo(Integer trueWriteValueId, Integer falseWriteValueId, Integer trueReadValueId, Integer falseReadValueId) {
            this.trueWriteValueId = trueWriteValueId;
            this.falseWriteValueId = falseWriteValueId;
            this.trueReadValueId = trueReadValueId;
            this.falseReadValueId = falseReadValueId;
        }

        /**
         * Stores only the constant's name, which getOperationOnChecked parses back; a null
         * operation throws a NullPointerException here.
         */
        public SwitchInfo(Integer trueValueId, Integer falseValueId, OperationOnChecked operation) {
            this(trueValueId, falseValueId);
            this.operationOnChecked = operation.name();
        }

        public void setOperationOnChecked(String operationOnChecked) {
            this.operationOnChecked = operationOnChecked;
        }

        /**
         * valueOf throws on a null or unknown name, and both cases return null: a SwitchInfo built
         * without an operation, or given setOperationOnChecked("X"), reports null, while
         * "FIRST_GROUP_AS_COMMON_CONF" gives that constant.
         */
        public OperationOnChecked getOperationOnChecked() {
            try {
                return OperationOnChecked.valueOf(operationOnChecked);
            } catch (Exception e) {
                return null;
            }
        }

        public void setTrueWriteValueId(Integer idTrue) {
            this.trueWriteValueId = idTrue;
        }

        public void setFalseWriteValueId(Integer idFalse) {
            this.falseWriteValueId = idFalse;
        }

        public void setTrueReadValueId(Integer idTrue) {
            this.trueReadValueId = idTrue;
        }

        public void setFalseReadValueId(Integer idFalse) {
            this.falseReadValueId = idFalse;
        }

        public Integer getTrueWriteValueId() {
            return this.trueWriteValueId;
        }

        /**
         * Unlike getTrueReadValue, only Resources.NotFoundException becomes an empty string here;
         * any other exception reaches the caller.
         */
        public String getTrueWriteValue() {
            try {
                return MyApplication.getAppContext().getString(trueWriteValueId);
            } catch (Resources.NotFoundException e) {
                return "";
            }
        }

        public Integer getFalseWriteValueId() {
            return this.falseWriteValueId;
        }

        public Integer getTrueReadValueId() {
            // Example: new SwitchInfo(a, b) leaves both read ids null, so this returns a and
            // getFalseReadValueId returns b; the four-argument constructor can give distinct read
            // ids.
            if (this.trueReadValueId == null)
                return trueWriteValueId;
            return this.trueReadValueId;
        }

        /**
         * The text of getTrueReadValueId(), so the write id stands in for a missing read id; any
         * failure yields an empty string.
         */
        public String getTrueReadValue() {
            try {
                return MyApplication.getAppContext().getString(getTrueReadValueId());
            } catch (Exception e) {
                return "";
            }
        }

        public Integer getFalseReadValueId() {
            if (this.falseReadValueId == null)
                return falseWriteValueId;
            return this.falseReadValueId;
        }


        public enum OperationOnChecked {
            FIRST_GROUP_AS_COMMON_CONF
        }
    }

    /**
     * Klasa informacji dla {@link com.ic.innovationvent.modules.views.NumberEditParameterView} na temat minimalnej, maksymalnej, oraz jednostki
     */
    public static class NumberInfo {

        /**
         * Bounds are kept as float even though every constructor that sets them takes int; only
         * setMinValue and setMaxValue can store fractional bounds.
         */
        private float minValue;
        private float maxValue;
        private String unit;
        private boolean isFloat;
        /**
         * 0.1 in the constructors that take no double, 0 with the no-argument one; only the double
         * constructor and setDiv store another value.
         */
        private double div;

        /**
         * Leaves both bounds and div at 0, isFloat false and unit null.
         */
        public NumberInfo() {
        }

        /**
         * Konstruktor dla wartości intowych
         */
        public NumberInfo(int minValue, int maxValue) {
            // Same state as the three-argument constructor with an empty unit: isFloat false and
            // div 0.1.
            this.maxValue = maxValue;
            this.minValue = minValue;
            this.unit = "";
            this.isFloat = false;
            this.div = 0.1;
        }

        /**
         * Konstruktor dla wartości intowych
         */
        public NumberInfo(int minValue, int maxValue, String unit) {
            this(minValue, maxValue, unit, false);
        }

        /**
         * Konstruktor z jednostką i flagą wartości zmiennoprzecinkowej
         */
        public NumberInfo(int minValue, int maxValue, String unit, boolean isFloat) {
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.unit = unit;
            this.isFloat = isFloat;
            this.div = 0.1;
        }

        /**
         * Konstruktor dla wartości floatowych
         */
        public NumberInfo(int minValue, int maxValue, String unit, double div) {
            // Overload resolution picks this constructor for any numeric fourth argument and
            // always sets isFloat true. For example, NumberInfo(0, 10, "V", 0.5) gets div 0.5 and
            // NumberInfo(0, 10, "V", 1) widens to div 1.0, while NumberInfo(0, 10, "V", true) also
            // sets isFloat but keeps div 0.1.
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.unit = unit;
            this.isFloat = true;
            this.div = div;
        }

        public float getMinValue() {
            return this.minValue;
        }

        public float getMaxValue() {
            return this.maxValue;
        }

        public String getUnit() {
            return this.unit;
        }

        public void setMinValue(float minValue) {
            this.minValue = minValue;
        }

        public void setMaxValue(float maxValue) {
            this.maxValue = maxValue;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public boolean getIsFloat() {
            return isFloat;
        }

        public double getDiv() {
            return div;
        }

        public void setIsFloat(boolean isFloat) {
            this.isFloat = isFloat;
        }

        public void setDiv(double div) {
            this.div = div;
        }
    }


}
