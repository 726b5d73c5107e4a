package com.welderex.wear;

/**
 * 可以代表具有 8 个参数的函数。
 *
 * @param <T1> 第一个参数类型
 * @param <T2> 第二个参数类型
 * @param <T3> 第三个参数类型
 * @param <T4> 第四个参数类型
 * @param <T5> 第五个参数类型
 * @param <T6> 第六个参数类型
 * @param <T7> 第七个参数类型
 * @param <T8> 第八个参数类型
 * @param <R> 返回值类型
 */
public interface OctaFunction<T1, T2, T3, T4, T5, T6, T7, T8, R> {
    /**
     * Takes the eight arguments in declared order and returns one R value.
     */
    R call(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7, T8 t8);
}
