package com.zalsaza.mediarecord2;

/**
 * Concrete BaseRecord with no behavior of its own.
 */
public class DefaultRecord extends BaseRecord {
    public DefaultRecord() {
    }
}
