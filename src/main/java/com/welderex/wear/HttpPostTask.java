package com.welderex.wear;

import android.os.AsyncTask;

import com.evdevan.xun.utils.HttpNetUtils;
import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One HTTP request off the main thread, answered on it through a StringCallback3.
 * execute(url, body) posts body and hands on the answer's text; execute(url, "", path) downloads
 * url into the file at path and answers "1". post(url, body) is the first form.
 */
public class HttpPostTask extends AsyncTask<String, Void, String> {
    private static final int TIMEOUT_MS = 15000;

    private final StringCallback3 callback;
    private String error;

    public HttpPostTask(StringCallback3 callback) {
        this.callback = callback;
    }

    public void post(String url, String body) {
        execute(url, body);
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStartDownload();
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String url = params[0];
        if (params.length > 2 && params[2] != null) {
            return download(url, params[2]);
        }
        String body = params.length > 1 && params[1] != null ? params[1] : "";
        // A JSON body goes as JSON; the encrypted (base64) bodies go as plain text.
        String answer = HttpNetUtils.httpPostJson(body, url, body.startsWith("{"));
        if (answer == null) {
            error = "post to " + url + " failed";
        }
        return answer;
    }

    private String download(String url, String path) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (conn.getResponseCode() / 100 != 2) {
                error = "download answered " + conn.getResponseCode();
                return null;
            }
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) > 0) {
                    out.write(chunk, 0, n);
                }
            }
            return "1";
        } catch (Exception e) {
            LogUtil.e("HttpPostTask download " + url + " failed: " + e);
            error = String.valueOf(e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        if (callback == null) {
            return;
        }
        if (result == null) {
            callback.onError(error);
        } else {
            callback.onResult(result);
        }
    }
}
