// Stand-in for the Xiaomi passport SDK's service authorization (service id, token and security of a signed-in account).
package com.welderex.wear;

public class ServiceAuthInfo {
    public final String sid;
    public final String serviceToken;
    public final String security;

    public ServiceAuthInfo(String sid, String serviceToken, String security) {
        this.sid = sid;
        this.serviceToken = serviceToken;
        this.security = security;
    }
}
