/*
 * Declares one static method on the application, whose body is empty.
 */
package com.evdevan.xun.utils;

import com.evdevan.xun.BralalorApp;

public class XunOaidUtils {
    public static void getOaid(BralalorApp application) {}
}
