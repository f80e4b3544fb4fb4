package com.ic.innovationvent.modules.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Utility {

    /**
     * Exactly one fraction digit and '.' as the separator whatever the locale: 50 gives "50.0".
     */
    public static DecimalFormat createDecimalFormat() {
        DecimalFormat format = new DecimalFormat("0.0", pointSymbols());
        format.setMinimumFractionDigits(1);
        format.setMaximumFractionDigits(1);
        return format;
    }

    /**
     * Up to three fraction digits and '.' as the separator: 1.204 gives "1.204".
     */
    public static DecimalFormat createFloatFormat() {
        DecimalFormat format = new DecimalFormat("0.###", pointSymbols());
        format.setMaximumFractionDigits(3);
        return format;
    }

    private static DecimalFormatSymbols pointSymbols() {
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        return symbols;
    }
}
