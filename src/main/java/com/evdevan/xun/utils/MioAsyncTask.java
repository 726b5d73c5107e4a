package com.evdevan.xun.utils;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground on a worker thread, onPreExecute, onProgressUpdate
 * and onPostExecute on the main thread, as the platform's AsyncTask runs them (one task after
 * the other when started with execute).
 */
public abstract class MioAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
