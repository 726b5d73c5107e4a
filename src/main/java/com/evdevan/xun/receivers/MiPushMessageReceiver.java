/*
 * Declares an empty class with no members that extends only Object.
 */
package com.evdevan.xun.receivers;

public class MiPushMessageReceiver {}
