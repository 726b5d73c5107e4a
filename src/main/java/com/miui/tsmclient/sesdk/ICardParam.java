package com.miui.tsmclient.sesdk;

/**
 * 构建参数基类
 *
 */
public interface ICardParam {
    /**
     * 提供参数构建的接口
     */
    void buildParam();
}
