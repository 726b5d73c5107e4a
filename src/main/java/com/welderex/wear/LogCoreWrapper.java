/*
 * Forwards flush and write calls to a log writer set up from the given config.
 */
package com.welderex.wear;

public class LogCoreWrapper implements LogInterface {
  private LogWriter writer;

  /**
   * Any exception thrown by init propagates, and no wrapper is created.
   */
  public LogCoreWrapper(com.oplus.log.core.c config) {
    writer = new LogWriterImpl();
    writer.init(config);
  }

  @Override
  public final void flush() {
    // Each method forwards its arguments to the writer unchanged.
    if (this.writer != null) {
      this.writer.flush();
    }
  }

  @Override
  public final void write(String tag, String msg, byte level, int chid) {
    if (this.writer != null) {
      this.writer.write(tag, msg, level, chid);
    }
  }

  @Override
  public final void writeMessage(com.oplus.log.core.e.b_2 msg) {
    if (this.writer != null) {
      this.writer.writeMessage(msg);
    }
  }
}
