// Stand-in for Google Play services com.google.android.gms.wearable.DataMap: a typed key/value map,
// the payload of a data item. Reading a missing key, or a key holding another type, gives the
// default (0, false, null), as in the real class.
package com.google.android.gms.wearable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DataMap() {
    }

    public void putAll(DataMap dataMap) {
        for (Map.Entry<String, Object> e : dataMap.values.entrySet()) {
            values.put(e.getKey(), copyValue(e.getValue()));
        }
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putStringArray(String key, String[] value) {
        values.put(key, value);
    }

    public void putStringArrayList(String key, ArrayList<String> value) {
        values.put(key, value);
    }

    public void putDataMap(String key, DataMap value) {
        values.put(key, value);
    }

    public void putDataMapArrayList(String key, ArrayList<DataMap> value) {
        values.put(key, value);
    }

    public void putAsset(String key, Asset value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public String[] getStringArray(String key) {
        Object v = values.get(key);
        return v instanceof String[] ? (String[]) v : null;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> getStringArrayList(String key) {
        Object v = values.get(key);
        return isListOf(v, String.class) ? (ArrayList<String>) v : null;
    }

    public DataMap getDataMap(String key) {
        Object v = values.get(key);
        return v instanceof DataMap ? (DataMap) v : null;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<DataMap> getDataMapArrayList(String key) {
        Object v = values.get(key);
        return isListOf(v, DataMap.class) ? (ArrayList<DataMap>) v : null;
    }

    public Asset getAsset(String key) {
        Object v = values.get(key);
        return v instanceof Asset ? (Asset) v : null;
    }

    private static boolean isListOf(Object v, Class<?> type) {
        if (!(v instanceof ArrayList)) {
            return false;
        }
        for (Object o : (ArrayList<?>) v) {
            if (o != null && !type.isInstance(o)) {
                return false;
            }
        }
        return true;
    }

    /** A deep copy: what another device receives is its own copy of the map, as if sent over the wire. */
    DataMap copy() {
        DataMap copy = new DataMap();
        copy.putAll(this);
        return copy;
    }

    private static Object copyValue(Object v) {
        if (v instanceof DataMap) {
            return ((DataMap) v).copy();
        } else if (v instanceof String[]) {
            return ((String[]) v).clone();
        } else if (v instanceof ArrayList) {
            ArrayList<Object> list = new ArrayList<>();
            for (Object o : (ArrayList<?>) v) {
                list.add(copyValue(o));
            }
            return list;
        }
        return v;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 1) {
                sb.append(", ");
            }
            Object v = e.getValue();
            // String arrays print their elements here, while the real class prints its backing
            // map's toString, where an array shows only its type and hash.
            sb.append(e.getKey()).append('=').append(v instanceof String[] ? java.util.Arrays.toString((String[]) v) : v);
        }
        return sb.append('}').toString();
    }
}
