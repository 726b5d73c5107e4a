/*
 * Histogram entry whose level is fixed from its value at construction: 90 and above gives 0, 80–89
 * gives 1, 70–79 gives 2 and anything lower gives 3, so 85 yields 1.
 */
package com.welderex.wear;

public class ScoreLevel extends HistogramEntry {
    private int level;

    public ScoreLevel(String str, int i) {
        super(str, i);
        this.level = levelForScore(i);
    }

    private int levelForScore(int i) {
        if (i >= 90) {
            return 0;
        }
        if (i >= 80) {
            return 1;
        }
        return i >= 70 ? 2 : 3;
    }

    public int getLevel() {
        return this.level;
    }
}
