/*
 * One dictionary entry of app configuration: a key, a type code for its value, and the value as a
 * string. The accessors are named key, type and value, while the fields behind them are dkey,
 * dtype and dvalue.
 */
package com.ixviria.star.data.bean;

public class AppConfig extends BaseInfo {
    private String dkey;   // 字典key值
    private int    dtype;  // 字典value数据类型
    private String dvalue; // 字典value值

    public void setKey(String key) {
        this.dkey = key;
    }

    public String getKey() {
        return this.dkey;
    }

    public void setType(int type) {
        this.dtype = type;
    }

    public int getType() {
        return this.dtype;
    }

    public void setValue(String value) {
        this.dvalue = value;
    }

    public String getValue() {
        return this.dvalue;
    }
}
