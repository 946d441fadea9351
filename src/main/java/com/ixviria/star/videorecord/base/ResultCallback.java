/*
 * Callback contract that delivers a result list together with one extra value.
 */
package com.ixviria.star.videorecord.base;

import java.util.List;

/**
 * 返回结果列表及附加数据的回调
 */
public interface ResultCallback<T, M> {
    public void onResult(List<T> data, M flag);
}
