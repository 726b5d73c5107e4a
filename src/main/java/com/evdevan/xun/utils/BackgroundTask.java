package com.evdevan.xun.utils;

import android.os.AsyncTask;

/** Work off the main thread with its result back on it (the older screens' name for AsyncTask). */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
