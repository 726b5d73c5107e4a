/*
 * Process-wide crash catcher. Once registered, it turns an uncaught throwable's full stack trace
 * into a crash_info report event. It then passes the throwable on to whichever default handler was
 * installed before it.
 */
package com.welderex.wear;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

//
// 基于 Thread.UncaughtExceptionHandler 的异常兜底捕获；
//
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private CrashReporter reporter;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(CrashReporter reporter) {
        this.reporter = reporter;
    }

    //
    // 注册异常捕获器；
    //
    public final void register(Context context) {
        // The previous handler must be read before this one replaces it, or the chained call at
        // the end would have nothing to forward to.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    // 捕获异常
    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        // With no reporter the method returns early, so the previous handler is not called either.
        if (reporter == null) {
            return;
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace writes the trace and its causes into the StringWriter, so the event text
        // holds the whole chain.
        throwable.printStackTrace(pw);
        pw.close();
        String crashEs = sw.toString();
        // 创建自定义异常事件
        ReportEvent event = new ReportEvent(
                "crash_info",
                crashEs,
                (byte) 5,
                thread.getName(),
                null
        );
        reporter.report(event);
        // 传递给默认的异常处理器
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
