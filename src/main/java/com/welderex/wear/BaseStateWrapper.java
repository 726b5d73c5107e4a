/*
 * Config variant that also carries the NetRequest session given at construction.
 */
package com.welderex.wear;

public class BaseStateWrapper extends BaseConfig {
  NetRequest session;

  protected BaseStateWrapper(boolean isHttp, NetRequest session) {
    super(isHttp);
    this.session = session;
  }

  public NetRequest getSession() {
    return session;
  }
}
