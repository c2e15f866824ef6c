package com.evradex.utils;

public class TypeConvert {

    private final static String TAG = "TypeConvert";

    public static int toInt(String str) {
        if (Utils.isStringEmpty(str)) {
            return 0;
        }
        try {
            // Parsed as a double and then truncated, so "3.9" becomes 3 and "-3.9" becomes -3.
            // Unparseable text gives 0.
            return Double.valueOf(str).intValue();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String toStr(int num) {
        return String.valueOf(num);
    }

    /**
     * Empty input gives 0, but malformed text throws NumberFormatException because there is no
     * catch here, unlike toInt.
     */
    public static double toDouble(String string) {
        if(Utils.isStringEmpty(string)){
            return 0;
        }
        return Double.valueOf(string);
    }

    public static float toFloat(String string) {
        if(Utils.isStringEmpty(string)){
            return 0;
        }
        return Float.valueOf(string);
    }
}
