/*
 * Stores small values in the "m2m_misc" SharedPreferences file under keys formed by joining
 * fileName and key, so "scan" and "Count" give "scanCount". With no separator, ("ab","c") and
 * ("a","bc") share one slot. Writes use apply(), which returns before the value reaches disk.
 */
package com.nortafen.m2m.internal.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

public class LocalData
{
    public Context context;

    public LocalData(Context context){
        this.context = context;
    }

    public void putStringList(String fileName, String key, ArrayList<String> list) {
        SharedPreferences.Editor editor = getPrefs().edit();
        // The list [x, y] is stored as "x,y", so an element that itself holds a comma cannot be
        // told apart after joining.
        String listString = TextUtils.join(",", list);
        editor.putString(fileName+key, listString).apply();
    }

    public void putInt2(String fileName, String key, int data){
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(fileName+key, data).apply();
    }

    public int getInt2(String fileName, String key, int defaultVal){
        return getPrefs().getInt(fileName+key, defaultVal);
    }

    public final SharedPreferences getPrefs() {
        return context.getSharedPreferences("m2m_misc", Context.MODE_PRIVATE);
    }

    // The stored values under the names their callers use
    public void putInt(String fileName, String key, int data) {
        putInt2(fileName, key, data);
    }

    public int getInt(String fileName, String key, int defaultVal) {
        return getInt2(fileName, key, defaultVal);
    }

    public void putLong(String fileName, String key, long data) {
        getPrefs().edit().putLong(fileName + key, data).apply();
    }

    public long getLong(String fileName, String key, long defaultVal) {
        return getPrefs().getLong(fileName + key, defaultVal);
    }

    public SharedPreferences getPreferences() {
        return getPrefs();
    }
}
