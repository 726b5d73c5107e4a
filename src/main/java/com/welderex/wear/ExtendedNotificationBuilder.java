/*
 * Extends Notification.Builder so that its setters return this subclass for chaining. It also adds
 * a resource-id lookup by name, a color setter that swallows failures, and a prepareBuild hook
 * that runs before every build.
 */
package com.welderex.wear;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RemoteViews;

@SuppressLint({"NewApi"})
public class ExtendedNotificationBuilder extends Notification.Builder {
    private Context context;

    public ExtendedNotificationBuilder(Context context) {
        super(context);
        this.context = context;
    }

    // Returns 0 for a null or empty name without a lookup; getIdentifier also returns 0 when no
    // resource matches, so callers cannot tell the two cases apart.
    public int getResourceId(Resources resources, String name, String defType, String defPackageName) {
        if (!TextUtils.isEmpty(name)) {
            return resources.getIdentifier(name, defType, defPackageName);
        }
        return 0;
    }

    @Override
    public Notification.Builder addExtras(Bundle extras) {
        // Routes the inherited setter through addExtrasChained, which calls super and returns
        // this, so both entry points return the same builder.
        return addExtrasChained(extras);
    }

    public final int findViewId(String str) {
        return getResourceId(getContext().getResources(), str, "id", getContext().getPackageName());
    }

    @Override
    public Notification build() {
        prepareBuild();
        return super.build();
    }

    protected Context getContext() {
        return this.context;
    }

    public ExtendedNotificationBuilder addExtrasChained(Bundle extras) {
        super.addExtras(extras);
        return this;
    }

    public ExtendedNotificationBuilder setCustomContentViewChained(RemoteViews contentView) {
        super.setCustomContentView(contentView);
        return this;
    }

    @Override
    public Notification.Builder setCustomContentView(RemoteViews contentView) {
        return setCustomContentViewChained(contentView);
    }

    public ExtendedNotificationBuilder setColorSafely(String colorStr) {
        if (!TextUtils.isEmpty(colorStr)) {
            try {
                // Color.parseColor throws IllegalArgumentException for an unknown string such as
                // "not-a-color"; that exception and any reflection failure are logged, and the
                // builder is returned either way.
                ReflectUtils.invoke(this, "setColor", Color.parseColor(colorStr));
            } catch (Exception e) {
                LogHelper.log("fail to set color. " + e);
            }
        }
        return this;
    }

    // An override of this method runs just before super.build() on every build call.
    protected void prepareBuild() {
    }
}
