/*
 * Looks up styleable ids by field name on the app's generated R$styleable class, which it finds
 * through the package name. An array field gives the attribute id array, and an index field gives
 * an int. A failed lookup logs the name and returns null or 0.
 */
package com.ch.sys.sdk.utils;

import android.content.Context;

/**
 * 通过反射 R$styleable 按名字取资源
 */
public class ResourceUtils {
    public static int[] getStyleableArrayId(Context context, String name) {
        try {
            return (int[]) styleable(context).getField(name).get(null);
        } catch (Exception e) {
            Logger.e("styleable " + name + " not found");
            return null;
        }
    }

    public static int getStyleableId(Context context, String name) {
        try {
            return styleable(context).getField(name).getInt(null);
        } catch (Exception e) {
            Logger.e("styleable " + name + " not found");
            return 0;
        }
    }

    private static Class<?> styleable(Context context) throws ClassNotFoundException {
        // Uses the application's package name, so an R class generated under another package is
        // not found.
        return Class.forName(context.getPackageName() + ".R$styleable");
    }
}
