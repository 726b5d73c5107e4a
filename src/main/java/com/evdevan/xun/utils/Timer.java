package com.evdevan.xun.utils;

import android.os.Handler;

/**
 * 控制计时
 */
public class Timer {
    //用于触发每个"tick"的操作
    private Handler mHandler;
    //打勾之间的间隔
    private int mInterval;
    //保存处理间隔的代理
    private Runnable delegateRunnable;
    //定时器是否在打勾
    private boolean isTicking;
    //单一勾选时执行的代码
    private Runnable tickRunnable;

    public Timer(int interval)
    {
        mInterval = interval;
        // The no-argument Handler binds to the calling thread's Looper, so construct the timer on
        // a thread that has one; every tick then runs on that thread.
        mHandler = new Handler();
    }

    public Timer(int interval, Runnable runnable)
    {
        mInterval = interval;
        // A null runnable leaves delegateRunnable unset until setOnTickHandler gets a non-null
        // one.
        setOnTickHandler(runnable);
        mHandler = new Handler();
    }

    /**
     * 获取定时器蜱之间的间隔（毫秒）
     */
    public int getInterval()
    {
        return mInterval;
    }

    /**
     * 获取一个值，该值指示计时器当前是打勾还是不打勾
     */
    public boolean getIsTicking()
    {
        return isTicking;
    }

    /**
     * 重新启动计时器
     *
     */
    public void restart()
    {
        mHandler.removeCallbacks(delegateRunnable);
        //发布第一次委派打勾
        mHandler.postDelayed(delegateRunnable, mInterval);

        //标记当前正在打勾
        isTicking = true;
    }

    /**
     * 设置定时器间隔（毫秒）
     *
     * @param interval 滴答声之间的间隔
     */
    public void setInterval(int interval)
    {
        // Only later posts use the new interval; a tick already posted keeps its old delay.
        mInterval = interval;
    }

    /**
     * 给定计时器的tick事件设置事件处理程序
     * handler 处理程序
     */
    public void setOnTickHandler(Runnable handler)
    {
        //如果处理程序无效，则不执行任何操作
        if(handler == null)
        {
            // A null handler keeps the previous handler and delegate. Otherwise only the handler
            // changes; the single delegate reads it at each tick.
            return;
        }

        //保存原始tick处理程序
        tickRunnable = handler;

        //建立委托处理程序
        if (delegateRunnable == null) delegateRunnable = new Runnable() {
            //处理每个时标
            @Override
            public void run() {
                //如果没有可调用的计时器，则不执行任何操作
                if (tickRunnable == null) {
                    return;
                }

                //执行计时器回调
                tickRunnable.run();
            }

        };
    }

    /**
     * 设置计时器的间隔和tick事件处理程序，并开始"ticking"
     */
    public void start(int interval, Runnable handler)
    {
        //如果计时器已经被打勾，则不执行任何操作
        if(isTicking)
        {
            // isTicking is cleared only by stop(), not when the tick fires, so after one tick this
            // keeps returning until stop() is called.
            return;
        }

        //保存提供的间隔
        mInterval = interval;

        //设置勾选处理程序
        setOnTickHandler(handler);

        //发布第一次委派打勾
        mHandler.postDelayed(delegateRunnable, mInterval);

        //标记当前正在打勾
        isTicking = true;
    }

    /**
     * 开始计时，无需再次设置间隔或处理程序
     */
    public void start()
    {
        //如果计时器已经被打勾，则不执行任何操作
        if(isTicking)
        {
            // The delegate never re-posts itself, so each start yields a single tick.
            return;
        }

        //发布第一次委派打勾
        mHandler.postDelayed(delegateRunnable, mInterval);

        //标记当前正在打勾
        isTicking = true;
    }

    /**
     * 停止滴答作响
     */
    public void stop()
    {
        //移除计时器委派
        mHandler.removeCallbacks(delegateRunnable);

        //标记当前没有打勾
        isTicking = false;
    }
}
