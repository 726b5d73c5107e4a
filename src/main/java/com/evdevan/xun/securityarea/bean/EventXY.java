package com.evdevan.xun.securityarea.bean;

/**
 * One point of a guard event trace on screen, as OverlayUtils thins the lists of them.
 */
public class EventXY {
}
