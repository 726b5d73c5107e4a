package com.welderex.wear;

import java.util.ArrayList;
import java.util.List;

/**
 * The rides of the selected transit card that the consumption page lists: filled from the card's
 * trade log by RechargeOrderActivity, emptied when it closes.
 */
public class ConsumRecordHolder {
    public static final List<CollectionManager> records = new ArrayList<>();

    /** One ride: title (stations), subtitle (time) and amount. */
    public static class CollectionManager {
        public final String title;
        public final String subtitle;
        public final String amount;

        public CollectionManager(String time, String amount, String stations) {
            this.title = stations;
            this.subtitle = time;
            this.amount = amount;
        }

        @Override
        public String toString() {
            return title + " " + subtitle + " " + amount;
        }
    }
}
