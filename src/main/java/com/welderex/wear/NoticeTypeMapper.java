package com.welderex.wear;

/**
 * Maps a stored message's type code to the notice category ("notice_type") of the notice list
 * that shows it: the reverse of the category-to-code table of NoticeTypeActivity. Codes with no
 * category of their own belong to the full list (100).
 */
public class NoticeTypeMapper {

    public static int toNoticeType(int msgType) {
        switch (msgType) {
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 1:
                return 7;
            case 7:
                return 8;
            case 8:
                return 9;
            case 19:
                return 11;
            case 20:
                return 12;
            default:
                return 100;
        }
    }

    public static int map(int msgType) {
        return toNoticeType(msgType);
    }

    public static int mapType(int msgType) {
        return toNoticeType(msgType);
    }
}
