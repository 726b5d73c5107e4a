/*
 * Extends the generated proxy activity and only supplies a constant plugin package name.
 */
package com.lorradex.e;

import com.lorradex.annotation.ClassTag;
import com.bytedance.pangle.activity.GenerateProxyActivity;

@ClassTag(value = {0, 1, 8, 191})
public class Stub_Standard_Activity extends GenerateProxyActivity {
	@Override
	public String getPluginPkgName() {
		return "com.byted.pangle";
	}
}
