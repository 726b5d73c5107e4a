// Stand-in for the YF ads SDK's dialog fragment base: a DialogFragment whose content view comes from setView, sized as its builder says.
package com.pribefen.android.custom.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {

    /** The builder's size as the fragment arguments "mWidth" and "mHeight". */
    public static Bundle getArgumentBundle(Builder<?, ?> builder) {
        Bundle args = new Bundle();
        args.putInt("mWidth", builder.width);
        args.putInt("mHeight", builder.height);
        return args;
    }

    public abstract View setView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return setView(inflater, container, savedInstanceState);
    }

    public abstract static class Builder<B extends Builder<B, D>, D extends BaseDialogFragment> {
        public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        public int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        @SuppressWarnings("unchecked")
        public B setWidth(int width) {
            this.width = width;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B setHeight(int height) {
            this.height = height;
            return (B) this;
        }

        public abstract D build();
    }
}
