/*
 * Callback that receives one block of data as a byte array.
 */
package com.zalsaza.mediarecord2;

public interface DataCallback {

   // 数据回调接口
   void onDataReceived(byte[] data);
}
