/*
 * Models one row of a chat list with an assistant service. Static factories build a user request,
 * a text answer, a picture answer, a head-icon row or a feedback row, each tagged with a type
 * constant and stamped with a local time from TimeUtil.
 */
package com.evdevan.xun.beans;

import com.evdevan.xun.utils.TimeUtil;

public class MiAiServiceMsgEntity {
    /**
     * Types 1 to 3 carry recognised or answered content, while 11 and 12 mark rows the app adds
     * itself; each factory stores one of them in mType.
     */
    public static final int CHAT_ASR_TYPE_TEXT = 1;
    public static final int CHAT_NLP_TYPE_TEXT = 2;
    public static final int CHAT_NLP_TYPE_PIC = 3;
    public static final int CHAT_APP_TYPE_HEAD_ICON = 11;
    public static final int CHAT_APP_TYPE_FEEDBACK = 12;

    public int mType;
    public String mText;
    public String mTextAdditional;
    public String mPicUrl;
    public String mDate;
    /**
     * No factory changes this, so every new entity starts with it set to true.
     */
    public boolean isFeedBackShowYes = true;

    public static MiAiServiceMsgEntity addReq(String text){
        MiAiServiceMsgEntity entity = new MiAiServiceMsgEntity();
        entity.mText = text;
        entity.mType = CHAT_ASR_TYPE_TEXT;
        entity.mDate = TimeUtil.getTimeStampLocal();
        return  entity;
    }

    /**
     * Only the type and date are set, so mText stays null for this row.
     */
    public static MiAiServiceMsgEntity addAnswerHeadIcon( ){
        MiAiServiceMsgEntity entity = new MiAiServiceMsgEntity();
        entity.mType = CHAT_APP_TYPE_HEAD_ICON;
        entity.mDate = TimeUtil.getTimeStampLocal();
        return  entity;
    }
    public static MiAiServiceMsgEntity addAnswerFeedBack(String text ){
        MiAiServiceMsgEntity entity = new MiAiServiceMsgEntity();
        entity.mType = CHAT_APP_TYPE_FEEDBACK;
        entity.mText = text;
        entity.mDate = TimeUtil.getTimeStampLocal();
        return  entity;
    }

    public static MiAiServiceMsgEntity addAnswer(String text , String textAdtional){
        // A null answer yields null instead of an entity, so callers must check the result; addReq
        // and addAnswerFeedBack have no such check.
        if(text == null ){
            return null;
        }
        MiAiServiceMsgEntity entity = new MiAiServiceMsgEntity();
        entity.mText = text;
        entity.mTextAdditional = textAdtional;
        entity.mType = CHAT_NLP_TYPE_TEXT;
        entity.mDate = TimeUtil.getTimeStampLocal();
        return  entity;
    }

    /**
     * Here mText holds the question and mTextAdditional the answer, unlike addAnswer where mText
     * is the answer itself; only the question is checked for null.
     */
    public static MiAiServiceMsgEntity addAnswerPic(String question , String answer ,String picUrl){
        if(question == null ){
            return null;
        }
        MiAiServiceMsgEntity entity = new MiAiServiceMsgEntity();
        entity.mText = question;
        entity.mTextAdditional = answer;
        entity.mType = CHAT_NLP_TYPE_PIC;
        entity.mPicUrl = picUrl;
        entity.mDate = TimeUtil.getTimeStampLocal();
        return  entity;
    }

}
