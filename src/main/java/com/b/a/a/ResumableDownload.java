/*
 * Lets a file download resume by asking the server only for the bytes past those already saved in
 * the superclass's file.
 */
package com.b.a.a;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * used when file download
 */
public abstract class ResumableDownload extends MediaEvent {

    private boolean rangeRequested;
    private long resumeOffset;

    public void addRangeHeader(HttpUriRequest request) {
        if (file.exists() && file.canWrite()) {
            this.resumeOffset = this.file.length();
        }
        // A writable 1024-byte file gives the header "Range: bytes=1024-"; a missing file leaves
        // resumeOffset at its earlier value, 0 on a fresh object, so no header is added.
        if (this.resumeOffset > 0L) {
            this.rangeRequested = true;
            request.setHeader("Range", "bytes=" + this.resumeOffset + "-");
        }
    }

}
