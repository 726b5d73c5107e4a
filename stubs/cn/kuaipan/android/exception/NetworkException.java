// Stand-in for the Kuaipan SDK (cn.kuaipan): a transfer that failed on the network.
package cn.kuaipan.android.exception;

public class NetworkException extends KscException {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
