/*
 * Parses JSON into a given class with one lazily created, shared Gson, and returns null instead of
 * throwing when the input is empty or malformed.
 */
package com.alrilin.shine.zhaofang.Util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * json工具
 */
public class JsonUtil {

    static Gson mGson;

    /**
     * 解析<T>，格式错误时返回null
     */
    public static <T> T parseJson(String json, Class<T> classOfT){
        if(mGson == null){
            mGson = new Gson();
        }
        if(TextUtils.isEmpty(json)){
            return null;
        }
        try {
            return mGson.fromJson(json,classOfT);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
