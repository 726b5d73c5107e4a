/*
 * A single chart point: a date label and its float flow value.
 */
package com.evdevan.xun.beans;

public class flowStatiticsPointDate
{
    public String flowDate;
    public float flowPoint;
}
