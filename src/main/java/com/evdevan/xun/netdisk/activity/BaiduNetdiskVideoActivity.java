/*
 * Plays one cloud-disk video, using a copy already saved under the app's save directory or
 * downloading it there first. onCreate reads the fsid, token and path extras, and initViews wires
 * up the player and buttons. initDatas then either plays the local file or calls fetchFileMetas.
 * fetchFileMetas stores the first returned entry in fileMetas before downloadVideo streams it to
 * savedFile. The progress bar also serves as state: onClick reports the saved path only once the
 * file exists and the bar is hidden.
 */
package com.evdevan.xun.netdisk.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.netdisk.request.RetrofitRequest;
import com.evdevan.xun.netdisk.request.bean.FileMetas;
import com.evdevan.xun.netdisk.request.bean.FileMetasResponse;
import com.welderex.wear.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 百度网盘视频活动页面。显示网盘上的视频资源，并包含视频的下载，保存功能。
 */
public class BaiduNetdiskVideoActivity extends AppCompatActivity implements View.OnClickListener {

    /** 网盘视频 */
    private VideoView videoView;
    /** 返回按钮 */
    private ImageButton backButton;
    /** 视频控制器，用于播放、暂停视频 */
    private MediaController mediaController;
    /** 视频保存文件路径，用于保存视频资源文件 */
    private File savedFile;
    /** 视频Metas信息，用于下载视频资源 */
    private FileMetas fileMetas;
    /** 标题文本框 */
    private TextView titleText;
    /** 视频加载ProgressBar */
    private ProgressBar progressBar;
    /** 视频文件网盘唯一ID */
    private long fsid;
    /** 视频文件网盘上路径 */
    private String filePath;
    /** 视频文件百度网盘账户授权码 */
    private String accessToken;

    /** 保存按钮 */
    private ImageView saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_netdisk_video);
        // A missing fsid extra becomes 0, which is still sent to fetchFileMetas when no local copy
        // exists.
        fsid = getIntent().getLongExtra("fsid", 0);
        accessToken = getIntent().getStringExtra("accessToken");
        filePath = getIntent().getStringExtra("file_path");
        initViews();
        initDatas();
    }

    private void initViews() {
        videoView = findViewById(R.id.video_view);
        // Playback starts on its own as soon as the media set by setVideoPath is prepared, whether
        // the file was already local or just downloaded.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.VISIBLE);
        saveButton = findViewById(R.id.iv_save);
        saveButton.setOnClickListener(this);
        progressBar = findViewById(R.id.pb);
        // The spinner stays visible until a local file is handed to the player, the path is
        // rejected or the download fails.
        progressBar.setVisibility(View.VISIBLE);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleText = findViewById(R.id.title_text);
    }

    /**
     * 初始化数据，播放本地视频，本地没有时下载视频资源
     */
    private void initDatas() {
        titleText.setText(R.string.netDisk_video);
        // A null path, or one that escapes the save directory, yields null, and nothing is then
        // handed to the player.
        savedFile = resolveSaveFile(filePath);
        if (savedFile == null) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        // Parent folders are created up front so that downloadVideo can open savedFile for
        // writing.
        File dir = savedFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        //本地没有缓存的视频，则从网络获取Metas信息并下载
        if (savedFile.exists()) {
            videoView.setVideoPath(savedFile.getAbsolutePath());
            progressBar.setVisibility(View.GONE);
        } else {
            fetchFileMetas();
        }
    }

    /**
     * Joins the path onto BralalorApp.getSaveDir() and returns it only when its canonical form
     * stays inside that folder plus a trailing separator. For example, ../x, or a sibling folder
     * such as save2, yields null; a null path or an IOException also yields null.
     */
    private static File resolveSaveFile(String path) {
        if (path == null) {
            return null;
        }
        File target = new File(BralalorApp.getSaveDir(), path);
        try {
            String basePath = new File(BralalorApp.getSaveDir(), ".").getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (target.getCanonicalPath().startsWith(prefix)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Posts its work to the UI thread because it is reached from network callbacks and from the
     * download's finally block.
     */
    private void onDownloadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 下载网络视频资源
     */
    private void downloadVideo() {
        // Relies on fetchFileMetas having set fileMetas beforehand; the response body is written
        // into savedFile.
        RetrofitRequest.downloadFile(fileMetas.getDlink(), accessToken, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    onDownloadFailed();
                    return;
                }
                BufferedSink bufferedSink = null;
                Source source = null;
                boolean completed = false;
                try {
                    bufferedSink = Okio.buffer(Okio.sink(savedFile));
                    Buffer buffer = bufferedSink.buffer();
                    source = responseBody.source();
                    // Each pass pulls at most 204800 bytes (200 × 1024) and emits them to disk,
                    // keeping memory bounded for long videos.
                    long len = 200 * 1024;
                    while (source.read(buffer, len) != -1) {
                        bufferedSink.emit();
                    }
                    source.close();
                    bufferedSink.close();
                    completed = true;
                    // The player is given the path only after both streams are closed, so it never
                    // reads a half-written file.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            videoView.setVideoPath(savedFile.getAbsolutePath());
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(source);
                    IoUtils.closeQuietly(bufferedSink);
                    // Deleting the partial file stops initDatas and onClick from treating it as a
                    // complete video later.
                    if (!completed) {
                        savedFile.delete();
                        onDownloadFailed();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onDownloadFailed();
            }
        });
    }

    /**
     * 获取视频Metas信息
     */
    private void fetchFileMetas() {
        JSONArray fidsJsonArray = new JSONArray();
        fidsJsonArray.put(fsid);
        RetrofitRequest.getFileMetas(accessToken, fidsJsonArray.toString(), 1, 1, new Callback<FileMetasResponse>() {
            @Override
            public void onResponse(Call<FileMetasResponse> call, Response<FileMetasResponse> response) {
                FileMetasResponse body = response.body();
                // With no usable entry, nothing is downloaded and fileMetas stays null.
                if (body == null || body.getList() == null || body.getList().isEmpty()) {
                    return;
                }
                ArrayList<FileMetas> fileMetasList = body.getList();
                fileMetas = fileMetasList.get(0);
                downloadVideo();
            }
            @Override
            public void onFailure(Call<FileMetasResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }else if(v == saveButton && savedFile != null && savedFile.exists()
                && progressBar.getVisibility() != View.VISIBLE){
            ToastUtil3.showToast(this,getString(R.string.netDisk_save_success,getString(R.string.netDisk_video),savedFile.getPath()));
        }
    }
}
