/*
 * Subclass of FrameData that declares no members of its own.
 */
package com.zalsaza.mediarecord2;

public class DefaultMediaWorker extends FrameData {
    
}
