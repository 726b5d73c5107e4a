// Stand-in for the Xiaomi TSM (secure element) API (tsmapi): an error the TSM service reports, with its code.
package tsmapi;

public class TsmApiException extends Exception {
    private final int errorCode;

    public TsmApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDesc() {
        return getMessage();
    }
}
