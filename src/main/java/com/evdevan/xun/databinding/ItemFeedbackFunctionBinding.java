/*
 * Implements ViewBinding with a RelativeLayout root; getRoot returns the private rootView field
 * without checking or copying it.
 */
package com.evdevan.xun.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemFeedbackFunctionBinding implements ViewBinding {

	@NonNull
	private RelativeLayout rootView;

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return rootView;
	}

}
