// Stand-in for the OpenTok Android SDK's OpentokError, which is not served here: the error the
// live-video service reports to its listeners (this stand-in reports none).
package com.opentok.android;

public class OpentokError {
    /**
     * Never set, so the getters return null and 0.
     */
    private String errorDomain;
    private int errorCode;
    private String message;

    public String getErrorDomain() {
        return errorDomain;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
