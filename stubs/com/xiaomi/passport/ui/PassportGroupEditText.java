// Stand-in for the Xiaomi passport SDK's grouped text field: an EditText whose style says where it sits in a group.
package com.xiaomi.passport.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PassportGroupEditText extends EditText {
    public enum Style {
        FirstItem, MiddleItem, LastItem, SingleItem
    }

    private Style style = Style.SingleItem;

    public PassportGroupEditText(Context context) {
        super(context);
    }

    public PassportGroupEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public Style getStyle() {
        return style;
    }
}
