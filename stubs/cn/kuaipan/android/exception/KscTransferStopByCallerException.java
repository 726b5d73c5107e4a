// Stand-in for the Kuaipan SDK (cn.kuaipan): a transfer the caller stopped.
package cn.kuaipan.android.exception;

public class KscTransferStopByCallerException extends KscException {
    public KscTransferStopByCallerException(String message) {
        super(message, null);
    }
}
