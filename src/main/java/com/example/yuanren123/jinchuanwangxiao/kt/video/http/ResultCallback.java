/*
 * Abstract callback for course-video requests. Its constructor reads the subclass's type argument
 * by reflection so Gson knows what to build.
 */
package com.example.yuanren123.jinchuanwangxiao.kt.video.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * 课程视频接口的回调, T 为 Gson 解析的类型
 */
public abstract class ResultCallback<T> {

    /**
     * Works only when the instance's class directly extends ResultCallback with a concrete
     * argument, as with new ResultCallback<VideoDetailBean>() {...}. Otherwise the cast or the
     * lookup fails when the object is created.
     */
    final Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

    public abstract void onError(Request request, Exception exception);

    public abstract void onResponse(T response);
}
