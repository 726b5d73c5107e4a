// Stand-in for the Flutter engine (io.flutter): an activity that shows an empty view, makes an engine that runs
// nothing and hands it to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
        engine = new FlutterEngine(this);
        configureFlutterEngine(engine);
    }

    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public Context getContext() {
        return this;
    }

    public String getInitialRoute() {
        return "/";
    }

    /** The engine made in onCreate (a stand-in's own accessor). */
    public FlutterEngine getFlutterEngine() {
        return engine;
    }
}
