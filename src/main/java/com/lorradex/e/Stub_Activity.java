/*
 * Proxy activity subclass whose only override names the plugin package it serves, as a fixed
 * string.
 */
package com.lorradex.e;

import com.lorradex.annotation.ClassTag;
import com.bytedance.pangle.activity.GenerateProxyActivity;

/**
 * 1. stub = 占位；简单替身；
 * 2. 占位类；
 */
@ClassTag(value = {0, 1, 8, 217})
public class Stub_Activity extends GenerateProxyActivity {
	@Override
	public String getPluginPkgName() {
		return "com.byted.pangle";
	}
}
