// Stand-in for the Kuaipan SDK (cn.kuaipan): marks the SDK's own errors.
package cn.kuaipan.android.exception;

public interface IKscError {
}
