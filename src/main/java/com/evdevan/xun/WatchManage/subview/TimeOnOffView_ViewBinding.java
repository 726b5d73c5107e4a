/*
 * Fills TimeOnOffView's four bound fields from source by id, failing if a view is missing or has
 * the wrong type, and clears them on unbind. It sets no listeners; TimeOnOffView installs its own
 * in its constructor.
 */
package com.evdevan.xun.WatchManage.subview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evdevan.xun.R;

public class TimeOnOffView_ViewBinding implements Unbinder {
	private TimeOnOffView target;
	
	@UiThread
	public TimeOnOffView_ViewBinding(TimeOnOffView target, View source){
		this.target = target;
		target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
		target.mTvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_sub_title, "field 'mTvSubTitle'", TextView.class);
		target.mTvSubTitle1 = Utils.findRequiredViewAsType(source, R.id.tv_sub_title1, "field 'mTvSubTitle1'", TextView.class);
		target.mIvOnOff = Utils.findRequiredViewAsType(source, R.id.iv_on_off, "field 'mIvOnOff'", ImageView.class);
		
	}

	@Override
	@CallSuper
	public void unbind() {
		 TimeOnOffView target = this.target;
	        // A second unbind throws, because the first set target to null.
	        if (target == null) throw new IllegalStateException("Bindings already cleared.");
	        this.target = null;

	        target.mTvTitle = null;
	        target.mTvSubTitle = null;
	        target.mTvSubTitle1 = null;
	        target.mIvOnOff = null;
	}

}
