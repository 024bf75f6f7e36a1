/*
 * Wraps org.json lookups so callers get a default or null instead of a checked exception. The opt*
 * and get* helpers return the supplied default, or null, when the container is null or the lookup
 * or conversion throws, and log the message at verbose level. The parse helpers turn text into an
 * object or array, returning null or a given fallback on bad input. The helpers share only the log
 * tag and keep no other state.
 */
package com.obvanex.mahua.util;

import android.util.Log;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * debug tag
     */
    private static String TAG = "JSONUtil";

    /**
     * A missing key or a value that cannot be read as a long yields defaultV.
     */
    public static long optLong(JSONObject jsonObj, String key, long defaultV) {
        long result = defaultV;
        if (jsonObj == null)
            return result;
        try {
            result = jsonObj.getLong(key);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Every exception is swallowed, so malformed or null input simply yields null.
     */
    public static JSONObject parseJsonObject(String json) {
        JSONObject jObj = null;
        try {
            jObj = new JSONObject(json);
        } catch (Exception e) {
        }
        return jObj;
    }

    /**
     * Same contract as parseJsonObject, but failures are printed.
     */
    public static JSONArray parseJsonArray(String json) {
        JSONArray jArr = null;
        try {
            jArr = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jArr;
    }

    /**
     * jArr is only the fallback. On a JSONException it is returned unchanged, never filled in.
     */
    public static JSONArray parseJsonArrayInto(String json, JSONArray jArr) {
        try {
            jArr = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArr;
    }

    /**
     * Same contract as parseJsonArrayInto: only a JSONException falls back to jObj, and other
     * exceptions propagate.
     */
    public static JSONObject parseJsonObjectInto(String json, JSONObject jObj) {
        try {
            jObj = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jObj;
    }

    /**
     * A missing key yields defaultV.
     */
    public static String optString(JSONObject jsonObj, String key, String defaultV) {
        String result = defaultV;
        if (jsonObj == null)
            return result;
        try {
            result = jsonObj.getString(key);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * A missing key or a non-numeric value yields defaultV.
     */
    public static int optInt(JSONObject jsonObj, String key, int defaultV) {
        int result = defaultV;
        if (jsonObj == null)
            return result;
        try {
            result = jsonObj.getInt(key);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Read as a double, then narrowed, so precision beyond float is lost.
     */
    public static float optFloat(JSONObject jsonObj, String key, float defaultV) {
        float result = defaultV;
        if (jsonObj == null)
            return result;
        try {
            result = (float) (jsonObj.getDouble(key));
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    public static JSONArray optJsonArrayInto(JSONObject jsonObj, String key,
                                             JSONArray defaultV) {
        JSONArray result = defaultV;
        if (jsonObj == null)
            return result;
        try {
            result = jsonObj.getJSONArray(key);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Accepts either an array or an object whose values are objects. For example,
     * {"k":{"a":{..},"b":{..},"c":5}} under key "k" gives a two-element array holding the values
     * of "a" and "b", and the non-object "c" is skipped. Element order follows the key iteration
     * order of the map. A missing key or an empty map gives null.
     */
    public static JSONArray optJsonArrayOrMap(JSONObject jsonObj, String key) {
        JSONArray result = null;
        if (jsonObj == null)
            return result;
        try {
            result = jsonObj.getJSONArray(key);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        // The map fallback runs only when the value could not be read as an array.
        if (result == null) {
            JSONObject map = optJsonObject(jsonObj, key);
            if (map == null || map.length() == 0) {
                return result;
            }
            Iterator keys = map.keys();
            JSONObject entry;
            while (keys.hasNext()) {
                entry = optJsonObject(map, keys.next().toString());
                if (entry != null) {
                    // The array is created lazily, so a map with no object values returns null,
                    // not an empty array.
                    if (result == null) {
                        result = new JSONArray();
                    }
                    try {
                        result.put(entry);
                    } catch (Exception e) {
                        Log.v(TAG, e.getMessage());
                    }
                }
            }
        }
        return result;
    }


    public static JSONObject optJsonObject(JSONObject jsonObj, String key) {
        JSONObject result = null;
        if (jsonObj == null)
            return result;
        try {
            result = jsonObj.getJSONObject(key);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }


    /**
     * Null for a null array, an index out of range or a non-object element.
     */
    public static JSONObject getJsonObjectAt(JSONArray jsonArr, int index) {
        JSONObject result = null;
        if (jsonArr == null)
            return result;
        try {
            result = jsonArr.getJSONObject(index);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Null for a null or empty array. An element that cannot be read as an int leaves 0 in its
     * slot, so [1,"x",3] gives {1,0,3} and the length always matches the input.
     */
    public static int[] toIntArray(JSONArray jArr) {
        int[] result = null;
        if (jArr == null)
            return result;
        int len = jArr.length();
        if (len > 0) {
            result = new int[len];
            for (int i = 0; i < len; i++) {
                try {
                    result[i] = jArr.getInt(i);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * Same as toIntArray, with 0.0 in any slot that cannot be read as a number.
     */
    public static float[] toFloatArray(JSONArray jArr) {
        float[] result = null;
        if (jArr == null)
            return result;
        int len = jArr.length();
        if (len > 0) {
            result = new float[len];
            for (int i = 0; i < len; i++) {
                try {
                    result[i] = (float) jArr.getDouble(i);
                } catch (Exception e) {
                    Log.v(TAG, e.getMessage());
                }
            }
        }
        return result;
    }

    /**
     * The default comes back for a null array, an index out of range or a non-numeric element.
     */
    public static int optIntAt(JSONArray jsonArr, int index, int defV) {
        int result = defV;
        if (jsonArr == null)
            return result;
        try {
            result = jsonArr.getInt(index);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    public static float optFloatAt(JSONArray jsonArr, int index, float defV) {
        float result = defV;
        if (jsonArr == null)
            return result;
        try {
            result = (float) (jsonArr.getDouble(index));
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    public static String optStringAt(JSONArray jsonArr, int index, String defV) {
        String result = defV;
        if (jsonArr == null)
            return result;
        try {
            result = jsonArr.getString(index);
        } catch (Exception e) {
            Log.v(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * There is no null check: a null object throws inside the try and yields defaultV.
     */
    public static boolean optBoolean(JSONObject jsonObj, String key, boolean defaultV) {
        boolean result = defaultV;
        try {
            result = jsonObj.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null array, an index out of range or a non-object element all end in the catch and return
     * defaultV.
     */
    public static JSONObject getJsonObjectOr(JSONArray jsonArr, int index, JSONObject defaultV) {
        JSONObject result = defaultV;

        try {
            result = (JSONObject) jsonArr.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
}
