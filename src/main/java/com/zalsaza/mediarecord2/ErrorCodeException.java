/*
 * Checked exception that carries a message and an integer error code, which stays 0 when only a
 * message is given.
 */
package com.zalsaza.mediarecord2;

public class ErrorCodeException  extends Exception {
    private int errorCode = 0;

    public ErrorCodeException(int code,String msg) {
        super(msg);
        errorCode = code;
    }

    public ErrorCodeException(String msg) {
        super(msg);
    }
}
