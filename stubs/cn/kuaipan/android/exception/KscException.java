// Stand-in for the Kuaipan SDK (cn.kuaipan): a transfer error, wrapping its cause with the response detail.
package cn.kuaipan.android.exception;

public class KscException extends Exception implements IKscError {
    public KscException(String message, Throwable cause) {
        super(message, cause);
    }

    public static KscException newException(Throwable cause, String detail) {
        if (cause instanceof KscException) {
            return (KscException) cause;
        }
        return new KscException(detail, cause);
    }
}
