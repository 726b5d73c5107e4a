/*
 * Issues a card by passing the context, card and extras to a CardIssueClient built from mConfig,
 * and returns that client's response unchanged.
 */
package com.miui.tsmclient.model.mitsm;

import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.model.BaseResponse;

public class IssueCardOperation extends BaseCardOperation {
    public CardIssueClient processor = new CardIssueClient(mConfig);

    @Override
    public BaseResponse issueCard(Context context, CardInfo cardInfo, Bundle extras) {
        return this.processor.issue(context, cardInfo, extras);
    }
}
