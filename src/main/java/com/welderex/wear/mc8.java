/*
 * Passes a keyframe list to its superclass, and K returns a new dg8 built from the inherited a.
 */
package com.welderex.wear;

import java.util.List;

public class mc8 extends yq8<oe8, oe8> {
	public mc8(List<l88<oe8>> keyframes) {
		super(keyframes);
	}

	@Override public n78<oe8, oe8> K() {
		return new dg8(a);
	}
}
