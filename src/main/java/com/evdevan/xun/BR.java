package com.evdevan.xun;

/**
 * Ids of the bindable variables of the app's layouts. 0 to 63 are the ids the data binding classes
 * and DataBinderMapperImpl use, in the order of DataBinderMapperImpl's InnerBrLookup; the four after
 * them are the variables that BaseBindingAdapter callers bind by name.
 */
public class BR {
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int arrowMode = 2;
    public static final int bottomBtnTitle = 3;
    public static final int checkboxChecked = 4;
    public static final int checkboxDesc = 5;
    public static final int clickListener = 6;
    public static final int confirmText = 7;
    public static final int content = 8;
    public static final int count = 9;
    public static final int daily = 10;
    public static final int data = 11;
    public static final int deadline = 12;
    public static final int dictations = 13;
    public static final int downText = 14;
    public static final int empty_data = 15;
    public static final int enableDualButton = 16;
    public static final int errorMessage = 17;
    public static final int examAverage = 18;
    public static final int fullWords = 19;
    public static final int headTitle = 20;
    public static final int highWords = 21;
    public static final int hint = 22;
    public static final int isCenter = 23;
    public static final int isDeleteVisible = 24;
    public static final int itemData = 25;
    public static final int itemGravity = 26;
    public static final int itemHintMessage = 27;
    public static final int itemListener = 28;
    public static final int learning = 29;
    public static final int learningCount = 30;
    public static final int leftText = 31;
    public static final int listener = 32;
    public static final int mEditText = 33;
    public static final int master = 34;
    public static final int masterCount = 35;
    public static final int member = 36;
    public static final int name = 37;
    public static final int onlyBtn = 38;
    public static final int overPercent = 39;
    public static final int phoneSelectMessage = 40;
    public static final int pks = 41;
    public static final int review = 42;
    public static final int reviewCount = 43;
    public static final int rightDrawable = 44;
    public static final int rightText = 45;
    public static final int showBottom = 46;
    public static final int showCleanIcon = 47;
    public static final int showDeleteBottom = 48;
    public static final int showItemHint = 49;
    public static final int showSubTitle = 50;
    public static final int spokenAverage = 51;
    public static final int subTitle = 52;
    public static final int subTitleColor = 53;
    public static final int subtitle = 54;
    public static final int textSize = 55;
    public static final int title = 56;
    public static final int todayAverage = 57;
    public static final int tvHint = 58;
    public static final int type = 59;
    public static final int upText = 60;
    public static final int viewModel = 61;
    public static final int vm = 62;
    public static final int words = 63;
    public static final int bean = 64;
    public static final int info = 65;
    public static final int item = 66;
    public static final int presenter = 67;
}
