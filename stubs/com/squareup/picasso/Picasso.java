// Stand-in for com.squareup.picasso.Picasso (2.5 API): loads an image into an ImageView, handing the work on to the served Glide.
package com.squareup.picasso;

import android.content.Context;

public class Picasso {

    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        return new Picasso(context);
    }

    public RequestCreator load(String path) {
        return new RequestCreator(context, path);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(context, resourceId);
    }
}
