/*
 * Reads and writes typed values in private SharedPreferences files, one file per store name. get
 * picks the typed getter from the runtime type of the default, and put picks the typed putter from
 * the value. A key must therefore be read with a default of the same type it was written with.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store over SharedPreferences: each store name is one preferences file, and a value
 * is read back with the type of the default it is asked with (String when the default is null).
 */
public class RemoteConfigStore {
    /**
     * The store of the app settings (output size, first-run flags).
     */
    public static final String settingStore = "settings";

    public static final class SettingKey {
        public static final String OUTSIZE = "outsize";
        public static final String OUTSIZE_INT = "outsize_int";
    }

    public static final class PrefKey {
        public static final String ISSHOWDIY = "isshowdiy";
    }

    private static SharedPreferences prefs(Context context, String store) {
        return context.getSharedPreferences(store, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String store, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context, store);
        // If the key holds another type, SharedPreferences throws ClassCastException. For example,
        // a value written as 5 must be read with an Integer default, not a Long.
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        // Any other default, including null, is taken as a String. A non-String, non-null default
        // would fail this cast.
        return sp.getString(key, (String) defaultValue);
    }

    public static void put(Context context, String store, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, store).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after it sees the new value.
        editor.apply();
    }
}
