// Stand-in for iFlytek's com.iflytek.cloud.SpeechError: an error code and its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    private final int errorCode;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    /** includeCode 为 true 时带上错误码 */
    public String getPlainDescription(boolean includeCode) {
        return includeCode ? getMessage() + "(错误码:" + errorCode + ")" : getMessage();
    }
}
