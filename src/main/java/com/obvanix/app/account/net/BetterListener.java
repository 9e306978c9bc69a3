package com.obvanix.app.account.net;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * BetterHttpService 的回调。T 是 "data" 解析成的类型，取自子类（通常是匿名类）声明的类型参数。
 * onSuccess 在 code 0 时调用；onFail 在服务器返回其他 code 时；onError 在无响应或无法解析时。
 */
public abstract class BetterListener<T> {

    public abstract void onSuccess(T data);

    public void onError() {
    }

    public void onFail() {
    }

    /**
     * The type argument given where this listener was subclassed; Object when none is visible.
     */
    Type getDataType() {
        Class<?> c = getClass();
        while (c.getSuperclass() != BetterListener.class) {
            c = c.getSuperclass();
        }
        Type type = c.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            return ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        return Object.class;
    }
}
