/*
 * Routes generic Function calls to an express ad interaction listener that also handles dismissal.
 * apply casts its argument to a SparseArray and passes it to dispatch, which wraps it in a
 * ValueSet and reads the event id under key -99999987. Ids 151101 to 151104 read a view from key 0
 * and further values from keys 1 and 2. Id 151105 calls onAdDismiss with no arguments.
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
 * Forwards express ad interaction events, keyed by event id, to an {@link TTNativeExpressAd.AdInteractionListener}.
 */
@ClassTag(value = {0, 1, 7, 2})
public class NativeExpressAdHandler implements Function {
	public final TTNativeExpressAd.AdInteractionListener listener;
	
	public NativeExpressAdHandler(TTNativeExpressAd.AdInteractionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public Object apply(Object params) {
		return dispatch((SparseArray) params);
	}
	
	// Returns null before building the ValueSet if the listener is null; unmatched ids fall
	// through the switch, and the result is always null.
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
			case 151105: {
				listener.onAdDismiss();
				break;
			}
		}
		return null;
	}
}
