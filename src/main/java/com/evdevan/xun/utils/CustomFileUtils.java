/*
 * Uploads, downloads and deletes files on a remote file service in two steps: a small JSON request
 * holding a key and the app token goes through runWithHttpsClient, and the decrypted JSON reply
 * supplies a URL for the actual bytes. For uploads, putData then sends the raw bytes to that URL
 * with an HTTP PUT, and if that fails the key is removed again through deleteServerFiles. The
 * public upload methods do this work in an AsyncTask and report back through UploadListener from
 * onPostExecute. The download methods block the calling thread. One shared instance holds the
 * application object, which supplies the token, the AES key and string resources.
 */
package com.evdevan.xun.utils;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.welderex.wear.DomainConfig;
import com.huawei.hms.utils.IOUtils;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.ximalaya.ting.android.opensdk.httputil.util.BASE64Encoder;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomFileUtils {

    /**
     * Shared instance, created by the first getInstance call and kept for the life of the process.
     */
    private  static  CustomFileUtils instance;
    /**
     * Application object that supplies the session token, the AES key from getNetService() and
     * string resources for error messages.
     */
    private  BralalorApp mApp;
    /**
     * What uploadSuccess receives differs by method: uploadFile passes the preview key,
     * uploadData(data, key, listener) passes the literal "success upload.", and uploadData(data,
     * eid, gid, listener) passes the URL from the downloadpub reply.
     */
    public interface UploadListener{
        void uploadSuccess(String url);
        void uploadFail(String msg);
    }
    /**
     * Only the first call uses the app argument; later calls return the existing instance and
     * ignore the argument.
     */
    public static CustomFileUtils getInstance(BralalorApp app){
        if(instance == null){
            instance = new CustomFileUtils(app);
        }
        return instance;
    }

    private CustomFileUtils(BralalorApp app){
        mApp = app;
    }
    /**
     * FileOutputStream without append replaces any existing file at path. IOExceptions are printed
     * and swallowed, so the caller cannot tell whether the write happened.
     */
    public void saveImageToLocal(@Nullable byte[] data, @NotNull String path) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            fos.write(data);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uploads an optional source file and then a preview, both encrypted. Names derive from one
     * reversed timestamp T: with fileUrl "/x/clip.mp4" and previewUrl "/x/thumb.jpg" they become
     * T.mp4 and T_mp4.jpg, and with no fileUrl the preview alone becomes T_xxx.jpg. previewUrl is
     * used before any check, so it must be non-null.
     */
    public void uploadFile(final String eid, final String gid, final String fileUrl, final String previewUrl, final UploadListener uploadListener) {
        String reversedOrderTime = TimeUtil.getReversedOrderTime(TimeUtil.getTimeStampGMT());
        // This name is used only when no source file is given; the branch below replaces it.
        String fileName = null, previewName = reversedOrderTime + "_xxx" + previewUrl.substring(previewUrl.lastIndexOf("."));
        if (fileUrl != null && fileUrl.length() > 0) {
            String fileType = fileUrl.substring(fileUrl.lastIndexOf(".") + 1);
            fileName = reversedOrderTime + "." + fileType;
            previewName = reversedOrderTime + "_" + fileType + previewUrl.substring(previewUrl.lastIndexOf("."));
        }
        // Final copies so the anonymous AsyncTask can capture the names computed on the calling
        // thread.
        final String finalFileName = fileName, finalPreviewName = previewName;
        AsyncTask<Void, Boolean, Boolean> task = new AsyncTask<Void, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                try {
                    boolean success;
                    String key;
                    if (fileUrl != null && fileUrl.length() > 0) {
                        // The source is uploaded first, and a failure returns at once, so no
                        // preview is sent without its source.
                        key = "GP/" + gid + "/MSG/SOURCE/" + finalFileName;
                        // The encryption password is the first 16 characters of eid. A shorter eid
                        // makes substring throw, which the catch below turns into a false result.
                        success = uploadEncryptFile(key, fileUrl, eid.substring(0, 16));
                        if (!success) {
                            return success;
                        }
                    }
                    key = "GP/" + gid + "/MSG/PREVIEW/" + finalPreviewName;
                    success = uploadEncryptFile(key, previewUrl, eid.substring(0, 16));
                    if (!success) {
                        // remove the already uploaded source file when the preview upload failed
                        if (fileUrl != null && fileUrl.length() > 0) {
                            // Without this cleanup, a failed preview would leave an orphaned
                            // source file on the server under the SOURCE key.
                            JSONArray keys = new JSONArray();
                            key = "GP/" + gid + "/MSG/SOURCE/" + finalFileName;
                            keys.add(key);
                            deleteServerFiles(keys);
                        }
                    }
                    return success;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    // The preview key is rebuilt here and passed as the result; the listener gets
                    // a storage key, not a download URL.
                    String key = "GP/" + gid + "/MSG/PREVIEW/" + finalPreviewName;
                    uploadListener.uploadSuccess(key);
                }else{
                    // Every failure, whatever its cause, reports the same network-error resource
                    // string.
                    uploadListener.uploadFail(mApp.getResources().getString(R.string.sendfail_neednetwork));
                }
            }

            @Override
            protected void onProgressUpdate(Boolean... values) {
                super.onProgressUpdate(values);
            }
        };
        task.execute();
    }

    /**
     * The same password value is passed for both password arguments of AESUtil.encryptFile. The
     * result is true only if uploadData completes both the registration and the PUT.
     */
    public boolean uploadEncryptFile(String key, String filePath, String password) throws IOException {
        // encrypt file to bytes
        byte[] bytes = AESUtil.encryptFile(filePath, password, password);
        return uploadData(key, bytes);
    }

    @SuppressWarnings("NewApi")
    public boolean uploadData(String key, byte[] bytes) throws IOException {
        JSONObject inObj = new JSONObject();
        if (bytes == null || bytes.length <= 0) return false;

        inObj.put("key", key);
        inObj.put("sid", mApp.getToken());

        String inStr = inObj.toJSONString();
        String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/upload";
        String urlConnection = runWithHttpsClient(inStr, postUrl);
        JSONObject outObj = (JSONObject) JSONValue.parse(urlConnection);
        // A non-zero "code" in the reply means the server refused the key, so no PUT is tried.
        if ((Integer) outObj.get("code") != 0) return false;
        String url = (String) outObj.get("url");
        LogUtil.i(" uploadData url : " + url);
        // The startsWith("http") test accepts both http and https URLs and rejects a missing or
        // malformed one.
        if (url == null || !url.startsWith("http")) return false;
        if(!putData(url, bytes)){
            // The key was already registered by /upload, so it is deleted when the PUT fails,
            // keeping the server free of entries without data.
            JSONArray deleteKey = new JSONArray();
            deleteKey.add(key);
            deleteServerFiles(deleteKey);
            return false;
        }
        return true;
    }

    /**
     * Posts the key array with the token to /delsfile. The reply is ignored, so a failed delete is
     * not reported to the caller.
     */
    private void deleteServerFiles(JSONArray keys) throws IOException {

        JSONObject inObj = new JSONObject();
        inObj.put("keys", keys);
        inObj.put("sid", mApp.getToken());

        String inStr = inObj.toJSONString();
        String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/delsfile";
        runWithHttpsClient(inStr, postUrl);
    }

    /**
     * Asynchronous upload under a caller-chosen key. On success the listener receives the literal
     * "success upload." rather than a URL. When the host is unknown or the connection is refused,
     * it receives the server-error resource string.
     */
    public void uploadData(final byte[] data, final String key, final UploadListener uploadListener) {
        AsyncTask<String, Boolean, String> task = new AsyncTask<String, Boolean, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    JSONObject outObj;
                    String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/upload";
                    JSONObject inObj = new JSONObject();

                    inObj.put("key", key);
                    inObj.put("sid", mApp.getToken());

                    String inStr = inObj.toJSONString();
                    String urlConnection = runWithHttpsClient(inStr, postUrl);
                    // runWithHttpsClient returns this resource string on an unknown host or a
                    // refused connection. Returning it here lets onPostExecute forward the message
                    // to uploadFail.
                    if(!TextUtils.isEmpty(urlConnection) && urlConnection.equals(mApp.getString(R.string.httpserver_error))){
                        // publishProgress reaches onProgressUpdate, which only calls super, so
                        // these calls cause no visible change.
                        publishProgress(true);
                        return urlConnection;
                    }
                    LogUtil.i("CustomFileUtils uploadData doInBackground url="+postUrl+" out="+urlConnection);
                    outObj = (JSONObject) JSONValue.parse(urlConnection);

                    String url = null;
                    String pkey = null;
                    if ((Integer) outObj.get("code") == 0) {
                        url = (String) outObj.get("url");
                        pkey = (String) outObj.get("pkey");
                    }
                    if (url == null || !url.startsWith("http")) {
                        publishProgress(true);
                        return null;
                    }
                    if(!putData(url, data)){
                        publishProgress(true);
                        return null;
                    }
                    return "success upload.";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onProgressUpdate(Boolean... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                LogUtil.i("HYY uploadData onPostExecute result="+result);
                // Both null and the server-error string count as failure; null is turned into an
                // empty message.
                if (result == null || result.equals(mApp.getString(R.string.httpserver_error))) {
                    uploadListener.uploadFail(result==null?"":result);
                }else{
                    uploadListener.uploadSuccess(result);
                }
            }

        };
        task.execute();
    }

    /**
     * Public image upload. The key is built once at call time as EP/eid/gid/IMAGE/<local
     * timestamp>.jpg. The task registers it at /uploadpub, PUTs the bytes, then exchanges the
     * returned pkey at /downloadpub for a URL, which goes to uploadSuccess.
     */
    public void uploadData(final byte[] data, final String eid, final String gid, final UploadListener uploadListener) {
        String key = "EP/" + eid + "/" + gid + "/IMAGE/" + TimeUtil.getTimeStampLocal() + ".jpg";
        AsyncTask<String, Boolean, String> task = new AsyncTask<String, Boolean, String>() {

            @Override
            protected String doInBackground(String... strings) {
                try {
                    JSONObject outObj;
                    String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/uploadpub";
                    JSONObject inObj = new JSONObject();

                    inObj.put("key", key);
                    inObj.put("sid", mApp.getToken());

                    String inStr = inObj.toJSONString();
                    String urlConnection = runWithHttpsClient(inStr, postUrl);
                    outObj = (JSONObject) JSONValue.parse(urlConnection);

                    // These start as empty strings, so a non-zero code leaves url as "", which
                    // fails the http test below.
                    String url = "";
                    String pkey = "";
                    if ((Integer) outObj.get("code") == 0) {
                        url = (String) outObj.get("url");
                        pkey = (String) outObj.get("pkey");
                    }
                    if (url == null || !url.startsWith("http")) {
                        publishProgress(true);
                        return null;
                    }
                    if(!putData(url, data)){
                        publishProgress(true);
                        return null;
                    }
                    // pkey from the /uploadpub reply names the stored object for /downloadpub.
                    // getDownloadUrl returns the raw decrypted reply, which is parsed here.
                    urlConnection =getDownloadUrl(pkey);
                    outObj = (JSONObject) JSONValue.parse(urlConnection);
                    if ((Integer) outObj.get("code") == 0) {
                        url = (String) outObj.get("url");
                    }else{
                        // A non-zero code from /downloadpub makes the result null, which
                        // onPostExecute reports as uploadFail with an empty message.
                        url = null;
                    }
                    return url;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onProgressUpdate(Boolean... values) {
                super.onProgressUpdate(values);

            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                LogUtil.i("HYY uploadData onPostExecute result="+result);
                if (result != null) {
                    uploadListener.uploadSuccess(result);
                }else{
                    uploadListener.uploadFail("");
                }
            }

        };
        task.execute();
    }

    /**
     * Blocking download: asks /download for a URL, then GETs it with 10-second connect and read
     * timeouts and reads the whole body into memory. A non-zero code returns null.
     */
    public byte[] downloadUrl(String key) throws Exception {
        JSONObject inObj = new JSONObject();
        inObj.put("key", key);
        inObj.put("sid", mApp.getToken());

        String inStr = inObj.toJSONString();
        String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/download";
        String urlConnection = runWithHttpsClient(inStr, postUrl);
        JSONObject outObj = (JSONObject) JSONValue.parse(urlConnection);

        if ((Integer) outObj.get("code") == 0) {
            String url = (String) outObj.get("url");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // try-with-resources closes the stream, and the finally block disconnects even if
            // reading throws.
            try (InputStream is = connection.getInputStream()) {
                return IOUtils.toByteArray(is);
            } finally {
                connection.disconnect();
            }
        }
        return null;
    }

    /**
     * Same flow as downloadUrl, but with a 5-second connect timeout. The read timeout is left at
     * HttpURLConnection's default of zero, which waits without limit.
     */
    public byte[] downloadFile(String key) throws Exception {

        JSONObject inObj = new JSONObject();
        inObj.put("key", key);
        inObj.put("sid", mApp.getToken());

        String inStr = inObj.toJSONString();
        String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/download";
        String urlConnection = runWithHttpsClient(inStr, postUrl);
        JSONObject outObj = (JSONObject) JSONValue.parse(urlConnection);

        if ((Integer) outObj.get("code") == 0) {
            String url = (String) outObj.get("url");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            try (InputStream is = connection.getInputStream()) {
                return IOUtils.toByteArray(is);
            } finally {
                connection.disconnect();
            }
        }
        return null;
    }


    /**
     * Returns the decrypted reply string, not a URL; the caller parses out "url". Exceptions are
     * printed and give null.
     */
    private String getDownloadUrl(String key){
        try{
            String postUrl = DomainConfig.getInstance().getXunKidsFilesDomain()+"/downloadpub";
            JSONObject inObj = new JSONObject();
            inObj.put("key", key);
            inObj.put("sid", mApp.getToken());

            String inStr = inObj.toJSONString();
            return runWithHttpsClient(inStr, postUrl);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * Buffers the stream and passes length as the entity's declared content length, where a
     * negative value means unknown length to HttpClient.
     */
    private InputStreamEntity getInputStreamRequestEntity(InputStream stream, long length) {
        BufferedInputStream bufferedStream = new BufferedInputStream(stream);
        return new InputStreamEntity(bufferedStream, length);
    }

    /**
     * Encrypts inStr with AES-CBC, Base64-encodes it and POSTs it to postUrl, then Base64-decodes
     * and decrypts the reply with the same key. The result is the decrypted text, the server-error
     * resource string for UnknownHostException or ConnectException, or null for any other failure
     * or a missing entity.
     */
    private String runWithHttpsClient(String inStr, String postUrl) throws IOException {
        LogUtil.i("runWithHttpsClient postUrl="+postUrl);

        ThreadSafeClientConnManager tccm = null;
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            // The default value is zero, that means the timeout is not used.
            int timeoutConnection = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            int timeoutSocket = 30000;
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
            HttpConnectionParams.setTcpNoDelay(httpParameters, true);

            // Registering both schemes lets postUrl use http on port 80 or https on port 443.
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // A new connection manager is built for every call, and the finally block shuts it
            // down so its sockets are released even when execute throws.
            tccm = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
            DefaultHttpClient httpClient = new DefaultHttpClient(tccm, httpParameters);

            HttpPost httpRequest = new HttpPost(postUrl);
            httpRequest.setHeader("Accept", "application/json");
            httpRequest.setHeader("Content-Type", "application/json");
            httpRequest.setHeader("Charset", "UTF-8");

            // encrypt text to bytes
            byte[] inData = AESUtil.encryptAESCBC(inStr, mApp.getNetService().aesKey, mApp.getNetService().aesKey);
            // encod post data
            String data = BASE64Encoder.encode(inData);
            // The token is appended as plain text after the Base64 ciphertext in the request body.
            httpRequest.setEntity(new StringEntity(data + mApp.getToken()));

            HttpResponse httpResponse;
            httpResponse = httpClient.execute(httpRequest);

            HttpEntity entity = httpResponse.getEntity();
            StringBuilder xml = new StringBuilder();
            if (entity!=null) {
                try (BufferedReader buffReader = new BufferedReader(
                        new InputStreamReader(entity.getContent()))) {
                    String line;
                    // readLine drops line breaks, so Base64 text split over several lines is
                    // joined into one string before decoding.
                    while (null != (line = buffReader.readLine())) {
                        xml.append(line);
                    }
                    LogUtil.i("runWithHttpsClient postUrl="+postUrl+" ,HttpResponse="+xml.toString());
                    // new String without a charset uses the platform default, which is UTF-8 on
                    // Android.
                    String result = new String(AESUtil.decryptAESCBC(Base64.decode(xml.toString().getBytes(),
                            Base64.NO_WRAP),  mApp.getNetService().aesKey, mApp.getNetService().aesKey));
                    LogUtil.i("runWithHttpsClient result=" + result);
                    return result;
                }
            }
        }catch(Exception e1){
            e1.printStackTrace();
            // Only these two exceptions map to the error string; timeouts and decryption errors
            // fall through to return null.
            if(e1 instanceof UnknownHostException || e1 instanceof ConnectException){
                return mApp.getString(R.string.httpserver_error);
            }
        } finally {
            if (tccm != null) {
                tccm.shutdown();
            }
        }
        return null;
    }

    /**
     * PUTs the raw bytes to a URL returned by the service, with 30-second connect, write and read
     * timeouts. The result is true only for a 2xx status; any exception is logged and gives false.
     * data must be non-null, because the first log line reads data.length.
     */
    private boolean putData(String url, final byte[] data){
        LogUtil.i("CustomFileUtils putData url=" + url + " ,dataLen" + data.length);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();

        try {
            // Create a new RequestBody with the given data
            RequestBody requestBody = new RequestBody() {
                @Override
                public MediaType contentType() {
                    return null;
                }

                @Override
                public long contentLength() {
                    return data.length;
                }

                @Override
                public void writeTo(BufferedSink sink) throws IOException {
                    BufferedSource source;
                    source = Okio.buffer(Okio.source(new ByteArrayInputStream(data)));
                    long numRead = 0;
                    try {
                        long totalRead = 0;
                        int len = data.length;
                        while (!source.exhausted()) {
                            // Each read moves at most 2048 bytes into the sink's buffer, and the
                            // flush after it sends them on. For example, a 5000-byte array goes
                            // out in reads of 2048, 2048 and 904.
                            numRead = source.read(sink.buffer(), 2048);
                            totalRead += numRead;
                            sink.flush();
                            LogUtil.i("HYY putData transferredBytes=" + totalRead );
                        }
                    } finally {
                        source.close();
                    }
                }
            };

            // Build the request
            Request request = new Request.Builder()
                    .url(url)
                    .put(requestBody)
                    .build();

            // Execute the request and handle the response
            Response response = client.newCall(request).execute();
            LogUtil.i("CustomFileUtils putData StatusCode=" + response.code());
            LogUtil.i("CustomFileUtils putData response headers:\n" + response.headers());
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads the whole body and closes it, which also releases the connection.
                String responseBodyString = responseBody.string();
                if (!responseBodyString.isEmpty()) {
                    LogUtil.i("CustomFileUtils putData Response Body: " + responseBodyString);
                } else {
                    LogUtil.i("CustomFileUtils putData Response body is empty");
                }
            }
            // isSuccessful covers status codes 200 to 299; a 3xx, 4xx or 5xx reply returns false.
            return response.isSuccessful();
        } catch (Exception e) {
            LogUtil.e("CustomFileUtils putData error: " + e.getMessage(),e);
        }
        return false;
    }
}
