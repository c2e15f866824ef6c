/*
 * Stores and reads values in one private SharedPreferences file named after the app package, and
 * writes every change synchronously with commit. Strings, booleans and ints map directly to
 * SharedPreferences calls. saveObject Java-serializes an object and stores it as Base64 text,
 * which readObject decodes and deserializes. Every failure path in readObject ends in null, so a
 * null result means missing, empty or unreadable alike.
 */
package com.evradex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 用于存储和获取共享数据
 */
public class PreferencesUtil {

    private final static String TAG = "PreferencesUtil";

    /**
     * Computed once, on first use, and then reused for every later call, whatever context is
     * passed then.
     */
    private static String sSharedName;

    private static String getSharedName(Context context) {
        if (sSharedName == null) {
            // For example, the package com.example.app gives the file name COM_EXAMPLE_APP.
            sSharedName = context.getPackageName().replace(".", "_").toUpperCase();
        }
        return sSharedName;
    }

    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes to disk before returning; its boolean result is ignored here and in the
        // other setters.
        editor.commit();
    }

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static String readString(Context context, String key, String value) {
        SharedPreferences preference = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE);
        return preference.getString(key, value);

    }

    public static void saveBoolean(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE).edit();
        // A null Boolean throws NullPointerException when it is unboxed for putBoolean.
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static boolean readBoolean(Context context, String key, Boolean value) {
        SharedPreferences preference = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE);
        return preference.getBoolean(key, value);
    }

    public static void saveInt(Context context, String key, int i) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE).edit();
        editor.putInt(key, i);
        editor.commit();
    }

    public static int readInt(Context context, String key, int i) {
        SharedPreferences preference = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE);
        return preference.getInt(key, i);

    }

    public static void saveObject(Context context, String key, Object object) {
        final SharedPreferences.Editor sp = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE).edit();
        if (sp == null) {
            return;
        }

        if (object == null) {
            // A null object is stored as an empty string, which readObject reads back as null.
            sp.putString(key, "");
            sp.commit();
            return;
        }

        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final ObjectOutputStream oos;
            oos = new ObjectOutputStream(baos);
            // The object graph must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException swallowed below, and the key keeps its
            // previous value.
            oos.writeObject(object);
            String objectBase64 = new String(Base64.encode(baos.toByteArray()));
            sp.putString(key, objectBase64);
            sp.commit();
        } catch (final IOException e) {
            // ignore this, an error occurring writing in memory must be very
            // unusual
        }
    }

    public static Object readObject(Context context, String key) {
        if (context == null) {
            return null;
        }

        SharedPreferences preference = context.getSharedPreferences(
                getSharedName(context), Activity.MODE_PRIVATE);

        try {
            String objectBase64 = preference.getString(key, "");
            // A missing key yields the default "", so absent, cleared and null-saved entries all
            // return null here.
            if (Utils.isStringEmpty(objectBase64)) {
                return null;
            }
            byte[] base64Bytes = Base64.decode(objectBase64.getBytes());
            final ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
            final ObjectInputStream ois;
            try {
                ois = new ObjectInputStream(bais);

                Object obj = null;
                try {
                    // If the stored class cannot be loaded, the ClassNotFoundException is logged
                    // and null is returned.
                    obj = ois.readObject();
                } catch (final ClassNotFoundException e) {
                    e.printStackTrace();
                }
                return obj;
            } catch (final StreamCorruptedException e) {
                e.printStackTrace();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
