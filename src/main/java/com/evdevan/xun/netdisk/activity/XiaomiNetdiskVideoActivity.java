/*
 * Plays one cached netdisk video and offers share and save through a long-press popup. onCreate
 * reads the file name, dateTaken and admin flag and resolves the file under the save directory's
 * icon folder. It then wires the player, which starts as soon as it is prepared. Saving checks
 * that the file exists and that storage permission is granted, and skips files already saved this
 * session. For admins on MIUI without never-remind it shows an options dialog before copying the
 * video to public storage.
 */
package com.evdevan.xun.netdisk.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.AndroidUtil;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Map;

/**
 * 小米视频播放
 */
public class XiaomiNetdiskVideoActivity extends NormalActivity implements View.OnClickListener{
    private VideoView videoView;
    private MediaController mediaController;
    private ImageButton backButton;
    private TextView titleView;
    private String fileName;
    private File videoFile;
    private long dateTaken;
    /**
     * Names of videos copied successfully while this activity lives. It starts empty on every
     * onCreate.
     */
    private Map<String, Boolean> savedFiles;
    private CallOptionPopup dialog;
    /**
     * Uses the same "double_image_tips" app value as the image viewer, so a never-remind choice
     * made in either screen applies to both.
     */
    private boolean doubleImageTips;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_video_play_ly);
        fileName = getIntent().getStringExtra("filename");
        dateTaken = getIntent().getLongExtra("dateTaken", 0);
        isAdmin = getIntent().getBooleanExtra("isAdmin",false);
        // initDatas must run first, because initViews checks videoFile to decide whether to set
        // the video path.
        initDatas();
        initViews();
    }

    private void initDatas() {
        savedFiles = new Hashtable<>();
        // Same naming rule as the image viewer: the file name, or dateTaken when the name is
        // empty. A missing dateTaken extra gives 0, so the path then ends in icon/0.
        if (!TextUtils.isEmpty(fileName)) {
            videoFile = new File(BralalorApp.getSaveDir(), "/icon/" + fileName);
        } else {
            videoFile = new File(BralalorApp.getSaveDir(), "/icon/" + dateTaken);
        }
    }

    private void initViews() {
        videoView = findViewById(R.id.netdisk_vv_play);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        mediaController.setVisibility(View.VISIBLE);

        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        titleView = findViewById(R.id.tv_title_back);
        titleView.setText(R.string.video_preview_title);

        // When the file is missing, no path is set and the player stays empty; only a toast is
        // shown.
        if (videoFile.exists()) {
            videoView.setVideoPath(videoFile.getAbsolutePath());
        } else {
            ToastUtil3.showToast(this, getString(R.string.video_file_not_exists));
        }
        videoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new popup replaces the field on every long press. Both of its listeners
                // dismiss it through that field before acting.
                dialog = new CallOptionPopup(1, null, XiaomiNetdiskVideoActivity.this , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (videoFile.exists()) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("video/*");
                            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    ImageUtil.getUriFromFile(XiaomiNetdiskVideoActivity.this,videoFile));
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            startActivity(shareIntent);
                        } else {
                            ToastUtil3.showToast(XiaomiNetdiskVideoActivity.this, getString(R.string.video_file_not_exists));
                        }
                    }
                },new View.OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // canSaveVideo shows its own toast when it refuses, so nothing more is
                        // shown here.
                        if (canSaveVideo()) {
                            // A null entry counts as unsaved. The null check comes first because
                            // unboxing a missing entry would throw.
                            if (savedFiles.get(videoFile.getName()) != null && savedFiles.get(videoFile.getName())) {
                                Toast.makeText(XiaomiNetdiskVideoActivity.this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
                            } else {
                                doubleImageTips = myApp.getBoolValue("double_image_tips", false);
                                // The flag is reloaded just before this check. All three
                                // conditions must hold to show the dialog; otherwise the copy runs
                                // directly.
                                if (isAdmin && AndroidUtil.isMIUI(myApp) && !doubleImageTips) {
                                    BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskVideoActivity.this ,51 );
                                    showVideoOptions(videoFile);

                                } else {
                                    copyVideo(videoFile);
                                }
                            }
                        }
                    }});
                dialog.showAtLocation(XiaomiNetdiskVideoActivity.this.<View>findViewById(R.id.v_layout), Gravity.CENTER, 0, 0);
                // Returning false leaves the long click unconsumed, as in the image viewer.
                return false;
            }
        });

    }

    private void showVideoOptions(final File file) {
        // The download button persists the current flag and copies the file. The never-remind
        // selector only flips the in-memory flag, so closing the dialog without downloading stores
        // nothing.
        DialogUtil.CustomSelectorDialog(this,getString(R.string.video_tips), getString(R.string.miui_not_selector_tips), new DialogClickListener() {
            @Override
            public void onClick(View view) {

            }
        }, getString(R.string.download_btn), new DialogClickListener() {
            @Override
            public void onClick(View view) {
                BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskVideoActivity.this ,52 );
                myApp.setValue("double_image_tips",doubleImageTips);
                copyVideo(file);
            }
        }, getString(R.string.never_remind), new DialogUtil.OnSelectorDialogLister() {
            @Override
            public Boolean onClick(View view) {
                doubleImageTips = !doubleImageTips;
                return doubleImageTips;
            }
        }).show();
    }

    /**
     * Refuses with a toast when the file is missing. Below Android 13 (TIRAMISU) it also refuses
     * when write-external-storage is not granted; it only checks that permission and never
     * requests it. On TIRAMISU and later, existence is the only check.
     */
    private boolean canSaveVideo() {
        if (!videoFile.exists()) {
            ToastUtil3.showToast(this, getString(R.string.video_file_not_exists));
            return false;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return true;
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ToastUtil3.showToast(this, getString(R.string.permission_required));
            return false;
        }

        return true;
    }

    /**
     * Marks the file as saved only on success. A false result or an exception shows a failure
     * message, and any exception is also printed.
     */
    private void copyVideo(File videoFile){
        try {
            // The parameter shadows the videoFile field; both callers pass that field's file.
            boolean success = ImageUtil.copyVideoToPublic(this, videoFile);
            if (success) {
                savedFiles.put(videoFile.getName(), true);
                Toast.makeText(this, getString(R.string.video_saved), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.save_failure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The activity is its own click listener, registered only on the back button.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }
}
