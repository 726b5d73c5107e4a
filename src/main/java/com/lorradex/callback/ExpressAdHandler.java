/*
 * Adapts a generic Function callback into calls on an express ad interaction listener. apply casts
 * its argument to a SparseArray and hands it to dispatch. dispatch wraps it in a ValueSet, reads
 * the event id under key -99999987, and calls the matching listener method with arguments read
 * from keys 0 to 2. Unknown event ids are ignored, and every call returns null.
 */
package com.lorradex.callback;

import android.util.SparseArray;
import android.view.View;

import com.lorradex.annotation.ClassTag;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.function.Function;

/**
 * Forwards express ad interaction events, keyed by event id, to an {@link TTNativeExpressAd.ExpressAdInteractionListener}.
 */
@ClassTag(value = {0, 1, 7, 9})
public class ExpressAdHandler implements Function {
	public final TTNativeExpressAd.ExpressAdInteractionListener listener;
	public final ValueSet values;
	
	public ExpressAdHandler(TTNativeExpressAd.ExpressAdInteractionListener listener) {
		this.listener = listener;
		this.values = ValueSetBuilder.DEFAULT;
	}
	
	@Override
	public Object apply(Object params) {
		return dispatch((SparseArray) params);
	}
	
	// Returns null without reading params when no listener was given. For event 151103, for
	// example, the view comes from key 0, the message from key 1 and the code from key 2.
	public Object dispatch(SparseArray<Object> params) {
		if (listener == null) {
			return null;
		}
		ValueSet values = ValueSetBuilder.from(params).build();
		int eventId = values.intValue(-99999987);
		switch (eventId) {
			case 151101: {
				View view = values.objectValue(0, View.class);
				int type = values.intValue(1);
				listener.onAdClicked(view, type);
				break;
			}
			case 151102: {
				View view = values.objectValue(0, View.class);
				int type = values.intValue(1);
				listener.onAdShow(view, type);
				break;
			}
			case 151103: {
				View view = values.objectValue(0, View.class);
				String msg = values.stringValue(1);
				int code = values.intValue(2);
				listener.onRenderFail(view, msg, code);
				break;
			}
			case 151104: {
				View view = values.objectValue(0, View.class);
				float width = values.floatValue(1);
				float height = values.floatValue(2);
				listener.onRenderSuccess(view, width, height);
				break;
			}
		}
		return null;
	}
}
