package com.miui.tsmclient.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The known cards by the application ids the secure element reports for them. The card list fills
 * it as it learns the cards.
 */
public class CardConfigManager {
    private static final CardConfigManager sInstance = new CardConfigManager();

    private final Map<String, CardConfig> mConfigs = new HashMap<>();

    public static class CardConfig {
        private final String mCardType;
        private final String mCardAid;

        CardConfig(String cardType, String cardAid) {
            mCardType = cardType;
            mCardAid = cardAid;
        }

        public String getCardType() {
            return mCardType;
        }

        public String getCardAid() {
            return mCardAid;
        }
    }

    public static CardConfigManager getInstance() {
        return sInstance;
    }

    public synchronized void addCardConfig(CardInfo cardInfo) {
        if (cardInfo.mAid != null) {
            mConfigs.put(cardInfo.mAid.toUpperCase(Locale.US), new CardConfig(cardInfo.mCardType, cardInfo.mAid));
        }
    }

    /**
     * Null for an aid of no known card.
     */
    public synchronized CardConfig getCardConfig(String aid) {
        return aid == null ? null : mConfigs.get(aid.toUpperCase(Locale.US));
    }
}
