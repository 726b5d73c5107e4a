package com.miui.tsmclient.sesdk;

import com.miui.tsmclient.net.AuthApiException;

import java.util.List;

/**
 * Per-category card lists. Every call may throw AuthApiException, which callers must handle.
 */
public interface ICardList {
    /**
     * 获取用户在服务器上已下载的卡片实例列表
     * @param category 卡片类型{@link CardCategory}
     */
    List<SeCard> getIssuedCardList(CardCategory category) throws AuthApiException;

    /**
     * @param category 卡片类型{@link CardCategory}
     */
    List<SeCard> getSupportedCardList(CardCategory category) throws AuthApiException;

    /**
     * @param category 卡片类型{@link CardCategory}
     */
    List<SeCard> getSupportedCardListWithGroup(CardCategory category) throws AuthApiException;
}
