package com.welderex.wear;

/**
 * Represents a function that accepts four arguments of different types
 * and produces a result of the specified type.
 *
 * <p>This is a functional interface whose functional method is
 * {@link #call(Object, Object, Object, Object)}.
 */
public interface QuadFunction<T1, T2, T3, T4, R> {

    /**
     * Calls this function with the provided arguments.
     *
     * @param t1 the first function argument
     * @param t2 the second function argument
     * @param t3 the third function argument
     * @param t4 the fourth function argument
     * @return the function result
     */
    R call(T1 t1, T2 t2, T3 t3, T4 t4);
}
