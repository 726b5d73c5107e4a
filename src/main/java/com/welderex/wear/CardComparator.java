package com.welderex.wear;

/** The transit card list's order, the same as SeCardComparator's. */
public class CardComparator extends SeCardComparator {
}
