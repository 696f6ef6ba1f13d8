package com.my.common.exception;

/**
 * The error a backend or SDK call hands back inside a Resource instead of throwing.
 */
public class MyAppException extends Exception {

    public MyAppException(String message) {
        super(message);
    }

    public MyAppException(String message, Throwable cause) {
        super(message, cause);
    }
}
