/*
 * Event carrying whether a payment succeeded; false until set.
 */
package com.pribebex.watchface.msg;

public class PayMessageEvent {
    public boolean success = false;
}
