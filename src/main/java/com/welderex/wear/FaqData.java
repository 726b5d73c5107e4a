package com.welderex.wear;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The help centre's questions while it is open: each category's title maps to its questions.
 */
public class FaqData {
    public static final Map<String, List<FaqItem>> faqMap = new HashMap<>();

    /** One question: its text and its answer (empty where the category gives none). */
    public static class FaqItem {
        public final String text;
        public final String answer;

        public FaqItem(String text, String answer) {
            this.text = text;
            this.answer = answer;
        }
    }
}
