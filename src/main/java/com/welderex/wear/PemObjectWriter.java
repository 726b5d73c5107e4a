/*
 * Writes a PEM block to the wrapped writer. writeObject gets the object from the generator, then
 * writes the BEGIN line, any headers, the Base64 body and the END line, in that order. Line breaks
 * come from BufferedWriter.newLine.
 */
package com.welderex.wear;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * 以 PEM 格式写出对象。
 */
public class PemObjectWriter
        extends BufferedWriter
{
    /**
     * Its length of 64 sets the body line width. The same buffer is reused for every line and
     * every call, so one writer should not be driven from several threads at once.
     */
    private char[] charBuffer = new char[64];
    private final int padLength;

    /**
     * @param out 目标输出流
     */
    public PemObjectWriter(Writer out)
    {
        super(out);

        String alg = SystemStrings.lineSeparator();

        // Length of the platform line separator, or 2 when none is returned.
        this.padLength = (alg != null) ? alg.length() : 2;
    }

    /**
     * 将对象写为 PEM 格式：起始行、可选的头字段、Base64 内容与结束行。
     *
     * @param pemGen 输出的对象，一个PemObjectGenerator实例
     * @throws IOException 写入有错
     */
    public void writeObject(PemObjectGenerator pemGen)

            throws IOException
    {
        PemObject pemObject = pemGen.generate();

        this.writeHeader(pemObject.getType());

        // The blank line between headers and body is written only when there is at least one
        // header.
        if (!pemObject.getHeaders().isEmpty())
        {
            for (Iterator it = pemObject.getHeaders().iterator(); it.hasNext(); )
            {
                PemHeader hdr = (PemHeader)it.next();

                this.write(hdr.getName());
                this.write(": ");
                this.write(hdr.getValue());
                this.newLine();
            }

            this.newLine();
        }

        this.writeBase64Body(pemObject.getContent());
        this.writeFooter(pemObject.getType());
    }

    /**
     * 以 Base64 编码写入数据，每行最多 64 个字符
     *
     * @param bytes 要编码写入的数据
     */
    private void writeBase64Body(byte[] bytes)
            throws IOException
    {
        byte[] inBuf = org.bouncycastle.util.encoders.Base64.encode(bytes);

        // Example: 100 input bytes encode to 136 Base64 characters, written as lines of 64, 64 and
        // 8. Empty content writes no body lines.
        for (int i = 0; i < inBuf.length; i += charBuffer.length)
        {
            int index = 0;
            while (index != charBuffer.length)
            {
                if ((i + index) >= inBuf.length)
                {
                    break;
                }
                charBuffer[index] = (char)inBuf[i + index];
                index++;
            }
            this.write(charBuffer, 0, index);
            this.newLine();
        }
    }

    /**
     * 写入结束行
     *
     * @param type 对象的类型
     */
    private void writeFooter(String type)
            throws IOException
    {
        this.write("-----END " + type + "-----");
        this.newLine();
    }

    /**
     * 写入起始行
     *
     * @param type 对象的类型
     */
    private void writeHeader(String type)
            throws IOException
    {
        this.write("-----BEGIN " + type + "-----");
        this.newLine();
    }

}
