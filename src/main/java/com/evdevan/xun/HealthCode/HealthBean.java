/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdevan.xun.HealthCode;

public final class HealthBean {
}
