/*
 * Base callback that OkHttpManager hands results to. parse reads T from the subclass's generic
 * superclass, so callers must subclass with a concrete type, as in an anonymous
 * LoadCallBack<VideoBean>.
 */
package com.example.yuanren123.jinchuanwangxiao.util;

import android.content.Context;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求回调: T 为 String 时得到原始内容, 否则由 Gson 解析为 T
 */
public abstract class LoadCallBack<T> {

    public LoadCallBack(Context context) {
    }

    @SuppressWarnings("unchecked")
    T parse(String body) {
        // A raw subclass makes this cast fail, and OkHttpManager turns that exception into
        // onError.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) body;
        }
        return new Gson().fromJson(body, type);
    }

    protected abstract void onSuccess(Call call, Response response, T t);

    protected abstract void onError(Call call, int statusCode, Exception e);
}
