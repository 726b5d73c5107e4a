/*
 * SpannableStringBuilder whose appends return this subclass for chaining without casts and ignore
 * null text instead of failing.
 */
package com.welderex.wear;

import android.text.SpannableStringBuilder;

public class StyledTextBuilder extends SpannableStringBuilder {
    public StyledTextBuilder() {
        super("");
    }

    public StyledTextBuilder(CharSequence charSequence) {
        super(charSequence, 0, charSequence.length());
    }

    @Override
    public StyledTextBuilder append(CharSequence charSequence) {
        if (charSequence == null) {
            return this;
        }
        int length = length();
        return (StyledTextBuilder) replace(length, length, charSequence, 0, charSequence.length());
    }

    @Override
    public StyledTextBuilder append(CharSequence charSequence, Object obj, int i) {
        if (charSequence == null) {
            return this;
        }
        // The start offset is captured before appending so the span covers exactly the new text;
        // appending "ab" to "xyz" spans 3 to 5.
        int length = length();
        append(charSequence);
        setSpan(obj, length, length(), i);
        return this;
    }
}
