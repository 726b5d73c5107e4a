// Stand-in for com.squareup.picasso.RequestCreator (2.5 API): one image request, run by the served Glide.
package com.squareup.picasso;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class RequestCreator {

    private final Context context;
    private final Object source;
    private int placeholderResId;
    private int errorResId;

    RequestCreator(Context context, Object source) {
        this.context = context;
        this.source = source;
    }

    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    public void into(ImageView target) {
        RequestBuilder<?> request = Glide.with(context).load(source).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }
        if (errorResId != 0) {
            request = request.error(errorResId);
        }
        request.into(target);
    }
}
