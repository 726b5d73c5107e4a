/*
 * Records a custom alarm voice clip for the focused watch, plays it back, and then deletes it or
 * uploads it. Touch recording and the play button are handled by RecordTouchListener and
 * PlayClickListener, which both receive this activity and share its package-visible fields
 * (startTime, endTime, duration, recordFile, durationText, operationLayout). On confirm, the file
 * is Base64-encoded into a cloud message with CID 40111. The 40112 reply deletes the local file
 * and closes the screen, whether or not the save succeeded.
 */
package com.evdevan.xun.activitys;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.CloudRequest;
import com.evdevan.xun.beans.WatchInfo;
import com.evdevan.xun.callbacks.ResponseListener;
import com.evdevan.xun.utils.StrUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MessageUtil2;
import com.evdevan.xun.utils.ToastUtil;
import com.evdevan.xun.views.TimeoutButton;

import java.io.File;

import net.minidev.json.JSONObject;

public class AlarmCustomRecord extends NormalActivity implements View.OnClickListener, ResponseListener {

    BralalorApp app;
    private WatchInfo watch;
    TimeoutButton recordButton;
    private ImageButton playButton;
    TextView durationText;
    private TextView deleteButton;
    private TextView confirmButton;

    View operationLayout;
    private View waitingLayer;
    /**
     * A single player is reused for every playback and released in onDestroy, after which it
     * cannot be used.
     */
    private MediaPlayer player = new MediaPlayer();

    public ImageView playbackView;

    long startTime;
    long endTime;
    int duration;
    File recordFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_custom_record);

        app = (BralalorApp) getApplication();
        // The focus watch is captured once; its family id forms the message key in
        // sendAlarmRecord.
        watch = app.getCurUser().getFocusWatch();
        initViews();
    }

    private void initViews() {

        recordButton = (TimeoutButton) findViewById(R.id.record_button);
        ImageButton back = (ImageButton) findViewById(R.id.iv_title_back);
        back.setVisibility(View.GONE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.record_alarm_clock);
        durationText = (TextView) findViewById(R.id.duration_time);
        deleteButton = (TextView) findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        operationLayout = findViewById(R.id.operation_linearlayout);
        // Starts hidden; the delete branch of onClick hides it again after removing the file.
        operationLayout.setVisibility(View.GONE);

        playbackView = (ImageView) this.findViewById(R.id.play_record_anim);
        playButton = (ImageButton) findViewById(R.id.play_button);
        playButton.setOnClickListener(new PlayClickListener(this));
        recordButton.setOnTouchListener(new RecordTouchListener(this));
        waitingLayer = findViewById(R.id.layer_waiting);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    final void playRecord(String recordFilePath) {
        try {
            if (recordFilePath != null) {
                // Stops any clip already playing and resets the player, because setDataSource is
                // only allowed on an idle MediaPlayer. prepare() is synchronous, so start()
                // follows directly.
                if (player.isPlaying()) {
                    player.stop();
                }
                player.reset();
                player.setDataSource(recordFilePath);
                player.prepare();
                player.start();
                player.setOnCompletionListener(new PlaybackCompletionListener(this));
            } else {
                LogUtil.e("chat path is null ! playRecord");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_button:
                // recordFile must already be set when delete is pressed, since exists() is called
                // on it.
                if (recordFile.exists()) {
                    recordFile.delete();
                }
                operationLayout.setVisibility(View.GONE);
                break;
            case R.id.confirm_button:
                sendAlarmRecord();
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        player.release();
    }

    /**
     * 发送闹钟语音
     *
     * @return 消息key
     */
    private String sendAlarmRecord() {
        CloudRequest cloudRequest = new CloudRequest();
        cloudRequest.setCallback(this);
        JSONObject requestParam = new JSONObject();

        StringBuilder sb = new StringBuilder();
        // The key is built from the watch's family id; for example, family id F1 gives
        // "GP/F1/ALARM_RING/2". The same key labels the payload in requestParam.
        sb.append("GP/").append(watch.getFamilyId()).append("/ALARM_RING/2");
        String messageKey = sb.toString();
        JSONObject PL = new JSONObject();
        PL.put("Type", "alarmvoice");
        PL.put("EID", app.getCurUser().getEid());
        PL.put("Duration", duration);

        try {
            // If encoding fails, "Content" is left out and the request is still sent.
            PL.put("Content", StrUtil.encodeBase64File(recordFile.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        requestParam.put(sb.toString(), PL);
        cloudRequest.setRequestMsg(app.buildCloudMsg(40111, requestParam));
        // Without a net service nothing is sent and the waiting layer stays hidden. The key is
        // still returned, though onClick ignores it.
        if(app.getNetService()!=null){
            waitingLayer.setVisibility(View.VISIBLE);
            app.getNetService().sendNetMsg(cloudRequest);
        }
        return messageKey;
    }

    @Override
    public void onResponse(JSONObject request, JSONObject response) {
        // The waiting layer is hidden for any response, before its CID is checked.
        waitingLayer.setVisibility(View.INVISIBLE);
        int cidResponse = MessageUtil2.getCid(response);
        int result = MessageUtil2.getResultCode(response);
        switch (cidResponse) {
            // Only CID 40112 is handled. On both result branches the recording is deleted and the
            // activity finishes; only the toast differs.
            case 40112:
                if (1 == result) {
                    ToastUtil.showToast(getApplication(), "语音保存成功", Toast.LENGTH_LONG);
                    recordFile.delete();
                    finish();
                } else {
                    recordFile.delete();
                    ToastUtil.showToast(getApplication(), "语音保存失败", Toast.LENGTH_LONG);
                    finish();
                }
                break;
        }
    }
}
