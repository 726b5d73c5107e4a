package com.welderex.wear;

/**
 * 占位
 */
public class EmptyBase {
}
