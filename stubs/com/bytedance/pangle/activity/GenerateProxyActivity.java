// Stand-in for the Pangle plugin host (com.bytedance.pangle): the activity that would host a plugin's screen;
// there are no plugins here, so it shows nothing and closes.
package com.bytedance.pangle.activity;

import android.app.Activity;
import android.os.Bundle;

public abstract class GenerateProxyActivity extends Activity {
    public abstract String getPluginPkgName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
