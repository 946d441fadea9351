/*
 * Declares an empty public class with no fields or methods.
 */
package com.zalsaza.mediarecord2;

public class SessionStub {
}
