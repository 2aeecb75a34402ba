/*
 * Wraps org.json reads and writes so they tolerate nulls and never throw. Getters return the
 * caller's default, or null for arrays, when the object is null, the key is missing or conversion
 * throws. Setters do nothing on a null object and swallow exceptions. setJsonWithParam builds an
 * object from alternating key and value strings.
 */
package com.seltadex.json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Sp_Util {

    public static boolean hasJson(JSONObject jsonObject, String key){
        // A null object is treated the same as a missing key.
        return (jsonObject != null) ? jsonObject.has(key) : false;
    }

    public static String getJsonString(JSONObject jsonObject, String key, String defalue){
        try{
            if ( hasJson(jsonObject, key) ){
                // jsonObject has key, return to exist value
                return jsonObject.getString(key);
            } else {
                // jsonObject don`t have key, retrun defalue value
                return defalue;
            }
        } catch(Exception e){
            // Any exception, including a JSONException from a value that cannot be converted,
            // yields the default.
            return defalue;
        }
    }

    public static int getJsonInt(JSONObject jsonObject, String key, int defalue){
        try{
            if ( hasJson(jsonObject, key) ){
                // A value that cannot be read as an int throws inside the try and returns defalue.
                // For example, a key holding "abc" returns the default.
                return jsonObject.getInt(key);
            } else {
                return defalue;
            }
        } catch(Exception e){
            return defalue;
        }
    }

    public static boolean getJsonBoolean(JSONObject jsonObject, String key, boolean defalue){
        try{
            if ( hasJson(jsonObject, key) ){
                return jsonObject.getBoolean(key);
            } else {
                return defalue;
            }
        } catch(Exception e){
            return defalue;
        }
    }

    public static long getJsonLong(JSONObject jsonObject, String key, long defalue){
        try{
            if ( hasJson(jsonObject, key) ){
                return jsonObject.getLong(key);
            } else {
                return defalue;
            }
        } catch(Exception e){
            return defalue;
        }
    }

    /**
     * Unlike the other getters, this returns null on a missing key or a failure, so callers must
     * null-check.
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String key)
    {
        try{
            if ( hasJson(jsonObject, key) ){
                return jsonObject.getJSONArray(key);
            } else {
                return null;
            }
        } catch(Exception e){
            return null;
        }
    }

    public static void setJsonString(JSONObject jsonObject, String key, String value){
        try{
            if ( jsonObject != null ){
                // In org.json, putting a null value removes the key instead of storing null.
                jsonObject.put(key, value);
            } else {

            }
        } catch(Exception e){

        }
    }

    public static void setJsonInt(JSONObject jsonObject, String key, int value){
        try{
            if ( jsonObject != null ){
                jsonObject.put(key, value);
            } else {

            }
        } catch(Exception e){

        }
    }

    public static void setJsonBoolean(JSONObject jsonObject, String key, boolean value){
        try{
            if ( jsonObject != null ){
                jsonObject.put(key, value);
            } else {

            }
        } catch(Exception e){

        }
    }

    public static void setJsonLong(JSONObject jsonObject, String key, long value){
        try{
            if ( jsonObject != null ){
                jsonObject.put(key, value);
            } else {

            }
        } catch(Exception e){

        }
    }

    /**
     * There is no null check, but a null jsonObject or null value throws inside the try. The
     * exception is swallowed and nothing is written.
     */
    public static void setJsonArray(JSONObject jsonObject, String key, String[] value)
    {
        try{
            JSONArray array = new JSONArray();
            for(int i = 0; i < value.length; i++){
                array.put(value[i]);
            }
            jsonObject.put(key, array);
        } catch(Exception e){

        }
    }

    public static void setJsonObject(JSONObject jsonObject, String key, JSONObject value){
        try{
            if ( jsonObject != null ){
                jsonObject.put(key, value);
            } else {

            }
        } catch(Exception e){

        }
    }

    /**
     * Behaves like the array overload: each string is added in list order, and a null argument
     * makes the call a silent no-op.
     */
    public static void setJsonArray(JSONObject jsonObject, String key, ArrayList<String> value)
    {
        try{
            JSONArray array = new JSONArray();
            for(int i = 0; i < value.size(); i++){
                array.put(value.get(i));
            }
            jsonObject.put(key, array);
        } catch(Exception e){

        }
    }

    /**
     * 변수와, 해당 변수의 값을 순서대로 세팅한다.
     */
    public static JSONObject setJsonWithParam(String... argu){
        JSONObject jsonObject = new JSONObject();
        // Pairs run key, value, key, value. An odd argument count drops the last key:
        // ("a","1","b") gives 3/2 = 1 pair, so the result is {"a":"1"}. A repeated key keeps its
        // last value.
        for( int i = 0; i < argu.length / 2; i++ ){
            setJsonString(jsonObject, argu[i*2], argu[i*2+1]);
        }
        return jsonObject;
    }

}
