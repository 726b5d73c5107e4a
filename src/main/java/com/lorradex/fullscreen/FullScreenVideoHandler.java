/*
 * Converts generic Function calls into full screen video listener callbacks. apply casts its
 * argument to a SparseArray and passes it to dispatch. dispatch builds a ValueSet, reads the event
 * id under key -99999987, and calls one no-argument listener method for ids 131101 to 131105.
 */
package com.lorradex.fullscreen;

import android.util.SparseArray;

import com.lorradex.annotation.ClassTag;
import com.lorradex.values.ValueSetBuilder;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;

import java.util.function.Function;

/**
 * Forwards full screen video events, keyed by event id, to a
 * {@link TTFullScreenVideoAd.FullScreenVideoAdInteractionListener}.
 */
@ClassTag(value = {0, 1, 6, 2})
public class FullScreenVideoHandler implements Function {
	public final TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener;
	public ValueSet values;
	
	public FullScreenVideoHandler(TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
		this.listener = listener;
		this.values = ValueSetBuilder.DEFAULT;
	}
	
	@Override
	public Object apply(Object params) {
		return dispatch((SparseArray) params);
	}
	
	// A null listener returns null before params are read; unknown ids are ignored, and null is
	// returned on every path.
	public Object dispatch(SparseArray<Object> params) {
		if (listener == null) {
			return null;
		}
		ValueSet values = ValueSetBuilder.from(params).build();
		int eventId = values.intValue(-99999987);
		switch (eventId) {
			case 131101: {
				listener.onAdShow();
				break;
			}
			case 131102: {
				listener.onAdVideoBarClick();
				break;
			}
			case 131103: {
				listener.onAdClose();
				break;
			}
			case 131104: {
				listener.onVideoComplete();
				break;
			}
			case 131105: {
				listener.onSkippedVideo();
				break;
			}
		}
		return null;
	}
}
