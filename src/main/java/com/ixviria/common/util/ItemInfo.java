package com.ixviria.common.util;

/**
 * ItemInfo 保存 下载相应信息
 */
public class ItemInfo {

	
	
	/**
	 * Fields are public and set directly; the constructor initialises nothing.
	 */
	public ItemInfo() {
		
	}

	/**
	 * url 下载url
	 */
	public String url;
	/**
	 * 相应的下载路径
	 */
	public String path;
	
	
	/** 
	 * type 文件格式,如  apk / txt /zip
	 */
	public String type;
	
	/** 
	 * tag 标记
	 */
	public String tag;

	public String name;
	
}
