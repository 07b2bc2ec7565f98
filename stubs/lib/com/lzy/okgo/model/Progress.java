// Replacement for OkGo's com.lzy.okgo.model.Progress: bytes done and total of an upload or download.
package com.lzy.okgo.model;

public class Progress {

    public long currentSize;
    /** -1 when the length is unknown */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }
}
