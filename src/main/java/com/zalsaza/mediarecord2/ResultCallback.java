/*
 * Reports whether an operation succeeded through a single boolean callback.
 */
package com.zalsaza.mediarecord2;

public interface ResultCallback {
    void onResult(boolean isSuccess);
}
