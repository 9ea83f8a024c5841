/*
 * Turns a raw response body into a typed result and passes it to one of two abstract callbacks:
 * onError with a message when the body is empty or won't parse, and onSuccess otherwise. The class
 * given to the constructor decides whether the body is passed on as text or parsed as JSON.
 */
package com.alrilin.shine.zhaofang.Util;

import android.text.TextUtils;

/**
 * http成功和失败的回调
 *
 *
 */
public abstract class HttpResponse<T> {

    Class<T> type;

    public HttpResponse(Class<T> type){
        this.type = type;
    }

    /**
     * json解析
     * @param json
     */
    public void parse(String json){
        if(TextUtils.isEmpty(json)){
            onError("连接网络失败");
        }else {
            // String targets skip parsing, so a body like {"a":1} reaches onSuccess unchanged.
            if(type == String.class ){
                onSuccess((T)json);
            }else{
                T t = JsonUtil.parseJson(json, type);
                if(t != null){
                    onSuccess(t);
                }else{
                    onError("json解析失败");
                }
            }


        }
    }

    public abstract void onError(String msg);
    public abstract void onSuccess(T data);

}
