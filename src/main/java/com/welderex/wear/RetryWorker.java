package com.welderex.wear;

/* 工作类，继承自BaseWorker */
public class RetryWorker extends BaseWorker {
    /**
     * 构造函数，调用父类构造函数
     * 
     * @param initResult 传给父类的对象
     * @param first 传给父类的第一个整数参数
     * @param second 传给父类的第二个整数参数
     */
    public RetryWorker(InitResult initResult, int first, int second) {
        // All arguments pass through unchanged; this class adds no state of its own.
        super(initResult, first, second);
    }

    /**
     * 空实现
     */
    @Override
    public void noOp() {}
}
