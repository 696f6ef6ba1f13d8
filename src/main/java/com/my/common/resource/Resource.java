/*
 * Carries a call's result as data or as a MyAppException, built through the two factories.
 */
package com.my.common.resource;

import com.my.common.exception.MyAppException;

/**
 * The result of a call: either data or the exception that stopped it.
 */
public class Resource<T> {
    private final T data;
    private final MyAppException exception;

    /**
     * The private constructor leaves success and error as the only ways to build one.
     * success(null) leaves both fields null, so the exception, not the data, tells a failure.
     */
    private Resource(T data, MyAppException exception) {
        this.data = data;
        this.exception = exception;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(data, null);
    }

    public static <T> Resource<T> error(MyAppException exception) {
        return new Resource<>(null, exception);
    }

    public T getData() {
        return data;
    }

    public MyAppException getException() {
        return exception;
    }
}
