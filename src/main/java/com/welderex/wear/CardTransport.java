package com.welderex.wear;

import java.io.IOException;

/**
 * 数据传输通道接口：打开、关闭连接并收发字节数据。
 */
public interface CardTransport {

    /**
     * 打开连接。
     *
     * @throws IOException              操作失败
     * @throws InterruptedException     操作被中断
     */
    public void open() throws IOException, InterruptedException;

    /**
     * 关闭连接。
     *
     * @throws IOException              操作失败
     * @throws InterruptedException     操作被中断
     */
    public void close() throws IOException, InterruptedException;

    /**
     * 发送数据并获取响应。
     *
     * @param rawAPDU 要发送的数据
     * @return 响应数据
     * @throws IOException              传输失败
     * @throws InterruptedException     操作被中断
     */
    public byte[] transmit(byte[] rawAPDU) throws IOException, InterruptedException;
}
