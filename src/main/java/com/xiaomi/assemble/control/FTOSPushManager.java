/*
 * Declares a public class with no fields, constructors or methods of its own.
 */
package com.xiaomi.assemble.control;

public class FTOSPushManager {
}
