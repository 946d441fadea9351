package com.zalsaza.mediarecord2;

/**
 * 占位类，用于占位。
 */
public class PlaceholderHolder
{
}
