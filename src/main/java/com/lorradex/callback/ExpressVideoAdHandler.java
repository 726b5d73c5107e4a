/*
 * Turns generic Function calls into express video listener callbacks. apply casts its argument to
 * a SparseArray for dispatch. dispatch builds a ValueSet from it, reads the event id under key
 * -99999987, and calls one listener method for each id from 152101 to 152108. Only the error and
 * progress events carry arguments, read from keys 0 and 1; the rest call a no-argument method.
 */
package com.lorradex.callback;

import android.util.SparseArray;

import com.lorradex.annotation.ClassTag;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.function.Function;

/**
 * Forwards express video events, keyed by event id, to an {@link TTNativeExpressAd.ExpressVideoAdListener}.
 */
@ClassTag(value = {0, 1, 7, 10})
public class ExpressVideoAdHandler implements Function {
	public final TTNativeExpressAd.ExpressVideoAdListener listener;
	public final ValueSet values;
	
	public ExpressVideoAdHandler(TTNativeExpressAd.ExpressVideoAdListener listener) {
		this.listener = listener;
		this.values = ValueSetBuilder.DEFAULT;
	}
	
	@Override
	public Object apply(Object params) {
		return dispatch((SparseArray) params);
	}
	
	// A null listener short-circuits before params are read, and ids without a case do nothing;
	// the result is null on every path.
	public Object dispatch(SparseArray<Object> params) {
		if (listener == null) {
			return null;
		}
		ValueSet values = ValueSetBuilder.from(params).build();
		int eventId = values.intValue(-99999987);
		switch (eventId) {
			case 152102: {
				int code = values.intValue(0);
				int extraCode = values.intValue(1);
				listener.onVideoError(code, extraCode);
				break;
			}
			case 152103: {
				listener.onVideoAdStartPlay();
				break;
			}
			case 152104: {
				listener.onVideoAdPaused();
				break;
			}
			case 152105: {
				listener.onVideoAdContinuePlay();
				break;
			}
			case 152106: {
				long current = values.longValue(0);
				long duration = values.longValue(1);
				listener.onProgressUpdate(current, duration);
				break;
			}
			case 152101: {
				listener.onVideoLoad();
				break;
			}
			case 152107: {
				listener.onVideoAdComplete();
				break;
			}
			case 152108: {
				listener.onClickRetry();
				break;
			}
		}
		return null;
	}
}
