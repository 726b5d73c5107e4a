package com.welderex.wear;

/**
 * Ids of the bindable variables of the UI component library's dialog layouts. Those the library's
 * DataBinderMapperImpl lists keep its numbers; the others follow them.
 */
public class BindingIds {
    public static final int hint = 6;
    public static final int leftText = 8;
    public static final int listener = 9;
    public static final int rightText = 12;
    public static final int textSize = 19;
    public static final int title = 20;
    public static final int checked = 22;
    public static final int content = 23;
    public static final int itemName = 24;
    public static final int message = 25;
    public static final int negativeText = 26;
    public static final int neutralText = 27;
    public static final int note = 28;
    public static final int positiveText = 29;
}
