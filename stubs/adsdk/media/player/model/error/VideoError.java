// Stand-in for the GDT-style ad SDK's error (renamed AdError): a code and a message.
package adsdk.media.player.model.error;

public class VideoError {
    private final int errorCode;
    private final String errorMsg;

    public VideoError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
