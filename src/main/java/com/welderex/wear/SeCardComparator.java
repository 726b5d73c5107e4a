package com.welderex.wear;

import com.miui.tsmclient.sesdk.SeCard;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/** Orders card lists: issued cards first, then by name (Chinese collation). */
public class SeCardComparator implements Comparator<SeCard> {
    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(SeCard a, SeCard b) {
        if (a.isIssued() != b.isIssued()) {
            return a.isIssued() ? -1 : 1;
        }
        String nameA = a.getName() == null ? "" : a.getName();
        String nameB = b.getName() == null ? "" : b.getName();
        return collator.compare(nameA, nameB);
    }
}
