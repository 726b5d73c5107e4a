/*
 * Shows one audio album's tracks, fetched page by page through the Ximalaya open SDK, with a mini
 * player bar tied to the shared player manager and ways to send a track to the focused watch as a
 * download. onCreate reads the album from the launching intent, builds the views, requests the
 * first track page, attaches a player status listener and asks the cloud service for the watch's
 * download list. Download state lives in downloadList, which the adapter shares. Cloud replies in
 * doCallBack refill it, and LiveEventBus "connect" events patch it. Tapping a row plays from that
 * position. Tapping a row's button leads through confirmation dialogs, chosen by the watch's
 * config switches, to downloadTrack, whose reply comes back to doCallBack.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.OnProgressCallback;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.adapter.XimalayaTrackAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaInstant;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.evdevan.xun.utils.XimalayaUtil;
import com.evdevan.xun.views.DividerItemDecoration;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * Implements CloudCallback so it can be passed as the reply target of net service requests, whose
 * replies arrive in doCallBack; confirmClick from LoadingDialog2 does nothing.
 */
public class XimalayaTrackActivity extends NormalActivity implements View.OnClickListener, CloudCallback, LoadingDialog2.ConfirmCallback {

    private ImageButton backButton;
    /**
     * Read from the intent extra "album" in onCreate; its id goes into every track page request
     * and is stored as the last played album when a row is played.
     */
    private Album album;
    private ImageButton watchButton;

    /**
     * Used for both the album cover and the player bar cover; each call returns a cached bitmap at
     * once or null, and reports a finished download later through its listener.
     */
    private ImageDownloadHelper imageDownloader;
    
    private TextView trackCountView;
    private TextView sortButton;
    private ImageView albumCoverView;
    private TextView albumTitleView;
    private TextView albumIntroView;
    
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private XimalayaTrackAdapter trackAdapter;
    /**
     * Null until the first non-empty page arrives; later pages are appended to this same object's
     * track list, and a sort change empties that list rather than replacing the object.
     */
    private TrackList trackList;
    
    private LoadingDialog2 loadingDialog;

    private RelativeLayout playerLayout;
    private ImageView trackCoverView;
    private TextView trackTitleView;
    private ImageView playPauseButton;
    private ImageView nextButton;
    
    private RelativeLayout errorLayout;
    private Button retryButton;

    /**
     * Track shown in the player bar, taken from the player manager's current sound or from the
     * last-played list restored in initPlayer; play/pause is enabled only while it is non-null.
     */
    private Track currentTrack;
    private IXmPlayerStatusListener playerStatusListener;
    /**
     * albumId and trackId hold the last played ids restored from stored values in initPlayer;
     * trackId picks the starting track in the restored list.
     */
    private long albumId;
    private long trackId;

    private WatchData watchData;
    /**
     * One-based page number sent as "page"; reset to 1 on a sort change and set by the adapter's
     * refresh callback when more tracks are wanted.
     */
    private int currentPage = 1;
    /**
     * Toggled between "desc" and "asc" by the sort button and sent as the "sort" parameter.
     */
    private String sortOrder = "desc";
    /**
     * Download entries of type 0 for the focused watch. The same list object is handed to the
     * adapter and changed in place by doCallBack and the LiveEventBus handler, so each change is
     * followed by notifyDataSetChanged.
     */
    private List<WatchDownloadBean> downloadList = new ArrayList<>();
    /**
     * Bean of the download most recently built or looked up for a track; doCallBack reads its data
     * after a send reply, and the resend listeners reuse it when its status is 105.
     */
    WatchDownloadBean pendingDownload;
    /**
     * Becomes true after the first successful download list reply; some download paths refuse to
     * go on until then because their limit checks need the list.
     */
    private boolean downloadListLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558932);
        
        // The focused watch is read once here; download requests and event filtering use its eid
        // and family id from then on.
        watchData = myApp.getCurUser().getFocusWatch();
        album = getIntent().getExtras().getParcelable("album");
        
        imageDownloader = new ImageDownloadHelper(getApplicationContext());
        
        // initView must run first, because it creates the adapter and loading dialog that
        // loadTracks and the player code use.
        initView();
        loadAlbumInfo();
        initReceivers();
        loadTracks();
        initPlayer();
        // Ensure download list is fetched when entering this page
        if (myApp.getNetService() != null) {
            // The reply comes back to doCallBack as CID 70172 and fills downloadList.
            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
        }
    }

    private void initView() {
        TextView title = findViewById(2131369413);
        title.setText(getString(2131891998));
        
        backButton = findViewById(2131364595);
        backButton.setOnClickListener(this);
        
        watchButton = findViewById(2131364603);
        // The watch shortcut is hidden only when both the wifi switch and the watch-delete switch
        // are on in the current watch config.
        if(myApp.getCurWatchConfigData().getSwitch_wifi()&&myApp.getCurWatchConfigData().isSwitch_Watch_Del()){
            watchButton.setVisibility(View.GONE);
        }else{
            watchButton.setVisibility(View.VISIBLE);
        }
        watchButton.setBackgroundResource(2131231879);
        watchButton.setOnClickListener(this);
        
        trackCountView = findViewById(2131369465);
        sortButton = findViewById(2131369469);
        sortButton.setOnClickListener(this);
        
        albumCoverView = findViewById(2131363925);
        albumTitleView = findViewById(2131367993);
        albumIntroView = findViewById(2131367992);
        
        recyclerView = findViewById(2131370103);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        
        // The last argument tells the adapter whether the focused watch supports M4a; the two
        // branches differ only in that flag, and both start from the still-null trackList.
        if(XimalayaStoryUtil.isSupportM4a(myApp, watchData)){
            trackAdapter = new XimalayaTrackAdapter(this, trackList, 1,downloadList, true);
        }else {
            trackAdapter = new XimalayaTrackAdapter(this, trackList, 1,downloadList, false);
        }
        recyclerView.setAdapter(trackAdapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1) {});

        // The adapter asks for a page by number; setting currentPage before loadTracks makes the
        // request fetch that page, and a successful reply is appended to trackList.
        trackAdapter.setOnRefreshItemListener(new OnProgressCallback() {
            @Override
            public void onRefreshItem(int page) {
                currentPage = page;
                loadTracks();
            }
        });
        trackAdapter.setOnItemClickLitener(new TrackItemClickListener());
        
        playerLayout = findViewById(2131365730);
        playerLayout.setOnClickListener(this);
        trackCoverView = findViewById(2131364380);
        trackTitleView = findViewById(2131368871);
        playPauseButton = findViewById(2131364379);
        playPauseButton.setOnClickListener(this);
        nextButton = findViewById(2131364377);
        nextButton.setOnClickListener(this);
        
        errorLayout = findViewById(2131365753);
        retryButton = findViewById(2131362364);
        retryButton.setOnClickListener(this);
        
        loadingDialog = new LoadingDialog2(this, 2131952339, this);
    }

    /**
     * Observes "connect" events for the activity's lifecycle and keeps downloadList in step with
     * download changes on the watch. Inside the lambda, this is the activity, so it serves as the
     * CloudCallback for any list reload.
     */
    private void initReceivers(){
        LiveEventBus.get("connect", ConnectEvent.class)
                .observe(this,event->{
                    String s = event.getEventName();
                    if(s.equals("com.evdevan.xun.action.watch.download.change")){
                    if(event.getStringExtra("json_msg")!=null){
                        JSONObject jo=(JSONObject) JSONValue.parse(event.getStringExtra("json_msg"));
                        AbstractMap pl=CloudBridgeUtil.getCloudMsgPL(jo);
                        String eid = (String) pl.get("EID");
                        // Events for other watches are dropped, so only the focused watch's
                        // downloads change here.
                        if (!watchData.getEid().equals(eid)) return;
                        final int optype= (int) pl.get("optype");
                            switch (optype){
                                case 0: //通知状态
                                case 1: { //状态变化 下载中
                                    //根据sn 查找到对应的故事，并更新状态。
                                    if(pl.get("sn")!=null){
                                        // The entry whose sn matches is patched in place, then one
                                        // repaint and return. "file", "data", "updateTS", "url"
                                        // and "md5" are overwritten even when absent, becoming
                                        // null, while size, status and type change only when
                                        // present.
                                        int sn=(int)pl.get("sn");
                                        for (WatchDownloadBean watchDown: downloadList){
                                            if(watchDown.getSn()==sn){
                                                watchDown.setFile((String) pl.get("file"));
                                                watchDown.setData((String) pl.get("data"));
                                                if(pl.get("size")!=null){
                                                    watchDown.setSize((int)pl.get("size"));
                                                }
                                                if(pl.get("status")!=null){
                                                    watchDown.setStatus((int)pl.get("status"));
                                                }
                                                if(pl.get("type")!=null){
                                                    watchDown.setType((int)pl.get("type"));
                                                }
                                                watchDown.setUpdateTS((String) pl.get("updateTS"));
                                                watchDown.setUrl((String) pl.get("url"));
                                                watchDown.setMd5((String) pl.get("md5"));
                                                trackAdapter.notifyDataSetChanged();
                                                return;
                                            }
                                        }
                                        // Unknown sn: reload the whole list
                                        if (myApp.getNetService()!=null){
                                            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                                        }
                                    }else {
                                        // Without an sn no entry can be matched, so the full list
                                        // is requested again.
                                        if (myApp.getNetService()!=null){
                                            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                                        }
                                    }
                                }
                                    break;
                                case 2: { //删除状态
                                    if(pl.get("sn")!=null){
                                        int sn=(int)pl.get("sn");
                                        // Finds the first entry with the given sn; the index stays
                                        // -1 when none matches, which leads to a full reload
                                        // instead of a removal.
                                        int snIndex=-1;
                                        for (int i=0;i<downloadList.size();i++){
                                            if(downloadList.get(i).getSn()==sn){
                                                snIndex=i;
                                                break;
                                            }
                                        }
                                        if(snIndex!=-1){
                                            downloadList.remove(snIndex);
                                            trackAdapter.setDownloads(downloadList);
                                            trackAdapter.notifyDataSetChanged();
                                        }else{
                                            if (myApp.getNetService()!=null){
                                                myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                                            }
                                        }
                                    }else {
                                        if (myApp.getNetService()!=null){
                                            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                                        }
                                    }
                                }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }else if(s.equals("com.evdevan.xun.action.watch.download.notice")){
                        // A notice is not parsed here; it only triggers a fresh list request.
                        if (myApp.getNetService()!=null){
                            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                        }
                    }
                });
    }

    private void loadAlbumInfo() {
        if (album != null) {
            // downloadImage returns a cached bitmap or null; in the null case the default image
            // shown below is replaced by the listener once the download finishes.
            Bitmap cachedBitmap = imageDownloader.downloadImage(album.getCoverUrlMiddle(),
                    new ImageDownloadHelper.OnImageDownloadListener() {
                        @Override
                        public Bitmap onImageDownload(final String imageUrl, final Bitmap bitmap) {
                            if (albumCoverView != null && bitmap != null) {
                                albumCoverView.setImageBitmap(bitmap);
                            }
                            return bitmap;
                        }
                    });
            if (cachedBitmap != null) {
                // 缓存中有图片，直接设置
                albumCoverView.setImageBitmap(cachedBitmap);
            } else {
                // 缓存中没有图片，显示默认图片
                albumCoverView.setImageResource(2131231087);
            }
            albumTitleView.setText(album.getAlbumTitle());
            // The intro falls back to the album tags when the intro is null.
            albumIntroView.setText(album.getAlbumIntro() != null ? album.getAlbumIntro() : album.getAlbumTags());
        }
    }

    private void loadTracks() {
        // The dialog is shown only if not already up, so overlapping page requests do not stack
        // dialogs, and outside touches cannot cancel it while loading.
        if (loadingDialog != null&&!loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(2131891972));
            loadingDialog.show();
        }
        
        Map<String, String> params =new HashMap<>();
        params.put("album_id", album.getId() + "");
        params.put("sort", sortOrder);
        params.put("page", currentPage + "");
        
        // Both callbacks check the dialog for null before dismissing because onDestroy clears it
        // and a late reply may arrive after that.
        CommonRequest.getTracks(params, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(final TrackList tracks) {
                // Only a non-empty page changes the list: the first becomes trackList itself and
                // later ones are appended. An empty page, such as one past the end, leaves the
                // list and count unchanged but still closes the dialog.
                if (tracks != null && tracks.getTracks() != null && tracks.getTracks().size() > 0) {
                    myApp.checkTrackSize(tracks.getTracks());
                    if (trackList == null) {
                        trackList = tracks;
                    } else {
                        trackList.getTracks().addAll(tracks.getTracks());
                    }
                    
                    // 更新UI
                    trackAdapter.setTrackList(trackList);
                    trackAdapter.notifyDataSetChanged();
                    // The count is the number of tracks loaded so far, not the album total; after
                    // two pages of 20 it reads 40.
                    trackCountView.setText(getString(2131892011, trackList.getTracks().size() + ""));
                }
                
                // 加载成功，关闭对话框
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                
                // The player bar follows currentTrack, which initPlayer may have set while the
                // page was loading.
                if (currentTrack != null) {
                    playerLayout.setVisibility(View.VISIBLE);
                } else {
                    playerLayout.setVisibility(View.GONE);
                }
            }
            
            @Override
            public void onError(final int code, final String message) {
                // The error panel stays until the retry button hides it and loads currentPage
                // again.
                errorLayout.setVisibility(View.VISIBLE);
                playerLayout.setVisibility(View.GONE);
                
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    private void initPlayer() {
        // The listener mirrors player state into the bar: start shows the playing background, and
        // pause, completion and stop show the paused one.
        playerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                playPauseButton.setBackgroundResource(2131232690);
            }
            
            @Override
            public void onPlayPause() {
                playPauseButton.setBackgroundResource(2131232691);
            }
            
            @Override
            public void onSoundPlayComplete() {
                playPauseButton.setBackgroundResource(2131232691);
            }
            
            @Override
            public void onSoundPrepared() {
            }
            
            @Override
            public void onSoundSwitch(PlayableModel lastModel, PlayableModel model) {
                // On a switch the new sound is read back from the shared player manager; the cover
                // and title are refreshed only when there is one, but the controls are refreshed
                // either way.
                currentTrack = (Track) XimalayaInstant.getInstance(XimalayaTrackActivity.this).getmXimalayaPlayerManager().getCurrSound();
                if (currentTrack != null) {
                    playerLayout.setVisibility(View.VISIBLE);
                    loadTrackCover();
                }
                updatePlayControls();
            }
            
            @Override
            public void onBufferingStart() {
            }
            
            @Override
            public void onBufferingStop() {
            }
            
            @Override
            public void onBufferProgress(int percent) {
            }
            
            @Override
            public void onPlayProgress(int currPos, int duration) {
            }
            
            @Override
            public boolean onError(XmPlayerException exception) {
                return false;
            }

            @Override
            public void onPlayStop() {
                playPauseButton.setBackgroundResource(2131232691);
            }

        };
        // Registered on the shared player manager and removed again in onDestroy.
        XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().addPlayerStatusListener(playerStatusListener);

        // If the player already holds a sound, the bar shows it directly; otherwise the last
        // played album and track are restored from the values stored when a row was played.
        currentTrack = (Track) XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().getCurrSound();
        if (currentTrack != null) {
            loadTrackCover();
        } else {
            // Stored ids default to "0"; Long.valueOf throws NumberFormatException if a stored
            // value is not a decimal number.
            albumId = Long.valueOf(myApp.getStringValue("ximalaya_album_id", "0"));
            trackId = Long.valueOf(myApp.getStringValue("ximalaya_track_id", "0"));
            Map<String, String> params = new HashMap<>();
            params.put("album_id", albumId+"");
            params.put("track_id", trackId+"");
            params.put("sort", "desc");
            CommonRequest.getLastPlayTracks(params, new IDataCallBack<LastPlayTrackList>() {

                @Override
                public void onSuccess(LastPlayTrackList lastPlayTrackList) {
                    // The first track is the fallback. A track whose data id equals the stored
                    // trackId replaces it, and its index becomes the start position given to
                    // setPlayList; stored id 42 found at index 3 gives position 3.
                    if (lastPlayTrackList != null && lastPlayTrackList.getTracks() != null && lastPlayTrackList.getTracks().size() > 0){
                        myApp.checkTrackSize(lastPlayTrackList.getTracks());
                        if (lastPlayTrackList.getTracks().size() == 0) {
                            playerLayout.setVisibility(View.GONE);
                            return;
                        }
                        playerLayout.setVisibility(View.VISIBLE);
                        currentTrack = (Track)lastPlayTrackList.getTracks().get(0);
                        int trackPosition = 0;
                        for (Track track : lastPlayTrackList.getTracks()) {
                            if (track.getDataId() == trackId) {
                                currentTrack = track;
                                trackPosition = lastPlayTrackList.getTracks().indexOf(track);
                                break;
                            }
                        }
                        XimalayaInstant.getInstance(XimalayaTrackActivity.this).getmXimalayaPlayerManager().setPlayList(lastPlayTrackList,trackPosition);
                        if (currentTrack != null) {
                            loadTrackCover();
                        }
                        updatePlayControls();
                    } else {
                        playerLayout.setVisibility(View.GONE);
                    }
                }

                // A failed restore is ignored: the bar keeps the state set by updatePlayControls
                // and nothing is retried.
                @Override
                public void onError(int errorCode, String errorMsg) {
                }
            });
        }
        // Runs at once, before any last-played reply, so the controls match the player's present
        // state; the success callback refreshes them again.
        updatePlayControls();
    }
    
    /**
     * Needs a non-null currentTrack, which every caller checks first. The cached bitmap or a
     * default image is shown now, and the listener swaps in a downloaded cover later.
     */
    private void loadTrackCover() {
        Bitmap cachedBitmap = imageDownloader.downloadImage(currentTrack.getCoverUrlMiddle(),
                new ImageDownloadHelper.OnImageDownloadListener() {
                    @Override
                    public Bitmap onImageDownload(final String imageUrl, final Bitmap bitmap) {
                        if (trackCoverView != null && bitmap != null) {
                            trackCoverView.setImageBitmap(bitmap);
                        }
                        return bitmap;
                    }
                });
        if (cachedBitmap != null) {
            // 缓存中有图片，直接设置
            trackCoverView.setImageBitmap(cachedBitmap);
        } else {
            // 缓存中没有图片，显示默认图片
            trackCoverView.setImageResource(2131235129);
        }
        trackTitleView.setText(currentTrack.getTrackTitle());
    }
    
    /**
     * Next is enabled from hasNextSound and play/pause from currentTrack, and the play/pause
     * background follows isPlaying using the same two resources as the status listener.
     */
    private void updatePlayControls() {
        if(XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().hasNextSound()){
            nextButton.setEnabled(true);
        }else{
            nextButton.setEnabled(false);
        }
        if(currentTrack !=null){
            playPauseButton.setEnabled(true);
        }else{
            playPauseButton.setEnabled(false);
        }
        if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying()) {
            playPauseButton.setBackgroundResource(2131232690);
        } else {
            playPauseButton.setBackgroundResource(2131232691);
        }
    }

    /**
     * Builds a download bean for the focused watch and sends it with op 0; the reply arrives in
     * doCallBack under CID 70162, which closes the dialog shown here. A track without album data
     * is refused with a toast before anything is built.
     */
    private void downloadTrack(Track track, String url, int size){
        if(track.getAlbum()==null){
            ToastUtil3.showToast(this, getString(2131889324));
            return;
        }
        // The track's ids, duration and cover go into the bean's data as a JSON string; doCallBack
        // later parses track_id back out of it.
        JSONObject ximalaya=new JSONObject();
        ximalaya.put("track_id",track.getDataId());
        ximalaya.put("album_id",track.getAlbum().getAlbumId());
        ximalaya.put("duration",track.getDuration());
        ximalaya.put("cover_url",track.getCoverUrlMiddle());
        pendingDownload=new WatchDownloadBean();
        // A fresh sn from TimeUtil identifies this request; later watch events find the entry by
        // this sn.
        int sn= TimeUtil.generateMsgSN();
        pendingDownload.setSn(sn);
        pendingDownload.setFile(track.getTrackTitle());
        // Type 0 matches the filter in doCallBack that keeps only type-0 entries in downloadList.
        pendingDownload.setType(0);
        pendingDownload.setStatus(0);
        pendingDownload.setUrl(url);
        pendingDownload.setSize(size);
        pendingDownload.setMd5("");
        pendingDownload.setData(ximalaya.toString());
        if(watchData==null){
            ToastUtil3.showToast(this, getString(2131889324));
            return;
        }
        myApp.getNetService().sendWatchDownload(0,pendingDownload,watchData,this);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(2131892010));
            loadingDialog.show();
        }
    }
    
    /**
     * One handler for every wired view, chosen by comparing the clicked view with each stored
     * field.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        } else if (v == watchButton) {
            Intent intent = new Intent(this, WatchTrackActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            startActivity(intent);
        } else if (v == sortButton) {
            // Switching order restarts from page 1: the loaded tracks are cleared and repainted
            // empty before the first page in the new order is requested, so pages of the two
            // orders never mix.
            if (sortOrder.equals("desc")) {
                sortOrder = "asc";
            } else {
                sortOrder = "desc";
            }
            
            currentPage = 1;
            if (trackList != null) {
                trackList.getTracks().clear();
            }
            trackAdapter.notifyDataSetChanged();
            loadTracks();
        } else if (v == playerLayout) {
            Intent intent = new Intent(this, XimalayaPlayerActivity.class);
            intent.putExtra("watch_id", watchData.getEid());
            startActivity(intent);
        } else if (v == playPauseButton) {
            // Pauses if playing. Otherwise, without wifi and without earlier consent, a dialog
            // asks first; its confirm button records consent on the XimalayaInstant singleton, so
            // later plays skip the question, then plays. The title comes from currentTrack, which
            // is set whenever this button is enabled.
            if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying()) {
                XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().pause();
            } else {
                if (!myApp.isWifiEnabled() && !XimalayaInstant.getInstance(this).isPlayWithoutWifi()) {
                    DialogUtil.CustomNormalDialog(XimalayaTrackActivity.this,
                            getResources().getString(2131891976) + currentTrack.getTrackTitle(), getResources().getString(2131891975),
                            new DialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                }
                            }, getText(2131886966).toString(),
                            new DialogClickListener() {
                                @Override
                                public void onClick(View view) {
                                    XimalayaInstant.getInstance(XimalayaTrackActivity.this).setPlayWithoutWifi(true);
                                    XimalayaInstant.getInstance(XimalayaTrackActivity.this).getmXimalayaPlayerManager().play();
                                }
                            }, getText(2131887298).toString()).show();
                } else {
                    XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().play();
                }
            }
        } else if (v == nextButton) {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().playNext();
        } else if (v == retryButton) {
            errorLayout.setVisibility(View.GONE);
            loadTracks();
        }
    }

    @Override
    public void doCallBack(JSONObject jo, JSONObject jsonObject) {
        int msgCID = CloudBridgeUtil.getCloudMsgCID(jsonObject);
        int rc= CloudBridgeUtil.getCloudMsgRC(jsonObject);
        switch (msgCID) {
            case 70172:{ // watch download list
                // On success the list is cleared and refilled in place with only type-0 entries,
                // then the raw list with every type is stored under a key ending in the watch eid.
                // A failed reply leaves downloadListLoaded and the list unchanged.
                if(rc==1){
                    downloadListLoaded = true;
                    AbstractMap pl = CloudBridgeUtil.getCloudMsgPL(jsonObject);
                    if (pl != null) {
                        JSONArray list = (JSONArray) pl.get("List");
                        downloadList.clear();
                        for (int i = 0; i < list.size(); i++) {
                            JSONObject downJ = (JSONObject) list.get(i);
                            WatchDownloadBean downloadBean = CloudBridgeUtil.getWatchDownloadBean(downJ);
                            if(downloadBean.getType() == 0)
                                downloadList.add(downloadBean);
                        }
                        trackAdapter.setDownloads(downloadList);
                        trackAdapter.notifyDataSetChanged();
                        myApp.setValue("watch_download_list" + watchData.getEid(), list.toString());
                    }
                }
            }
            break;
            case 70162: // download request sent by sendWatchDownload
                // The dialog is dismissed before the optype check, so even a delete reply closes
                // it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                AbstractMap pl =CloudBridgeUtil.getCloudMsgPL(jo);
                int optype= (int) pl.get("optype");
                if (optype == 2) {
                    // 删除不做处理
                    return;
                }
                // With the watch-delete switch on, success is recorded only by saving the track id
                // locally, read back from pendingDownload's data; otherwise pendingDownload joins
                // downloadList unless contains finds an equal entry already there.
                if(rc==1){
                    if(myApp.getCurWatchConfigData().isSwitch_Watch_Del()){
                        ToastUtil3.showToast(this, getResources().getString(2131891970));
                        JSONObject jj=(JSONObject)JSONValue.parse(pendingDownload.getData());
                        AbstractMap xi=jj;
                        XimalayaStoryUtil.saveDownloadDataToLocal(myApp,watchData.getEid(),String.valueOf(xi.get("track_id")));
                        trackAdapter.notifyDataSetChanged();
                    }else {
                        if(!downloadList.contains(pendingDownload)){
                            downloadList.add(pendingDownload);
                        }
                        trackAdapter.setDownloads(downloadList);
                        trackAdapter.notifyDataSetChanged();
                        ToastUtil3.showToast(this, getResources().getString(2131891970));
                    }
                }else if (rc==-120){
                    ToastUtil3.showToast(this, getString(2131892002));
                }else{
                    ToastUtil3.showToast(this, getString(2131891995));
                    myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), this);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repaints every row so the adapter reflects the current downloadList and any locally
        // saved download records when the screen returns.
        trackAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Removes the listener from the shared player manager so it no longer touches this
        // activity's views, and nulls the dialog so late network callbacks skip it.
        super.onDestroy();
        if (playerStatusListener != null) {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().removePlayerStatusListener(playerStatusListener);
            playerStatusListener = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void confirmClick() {

    }

    /**
     * Row taps and row-button taps arrive here, and the clicked view's class decides between
     * playing (RelativeLayout) and downloading (Button); position indexes the tracks loaded so far
     * in trackList.
     */
    class TrackItemClickListener implements ItemClickListener3 {

        @Override
        public void onItemClick(View view, int position) {
            Track track = trackList.getTracks().get(position);
            if (view instanceof RelativeLayout) {
                // Playing needs wifi or earlier consent; otherwise the same confirm dialog as the
                // play button appears, and PlayWithoutWifiListener does the play on confirm.
                if (!myApp.isWifiEnabled() && !XimalayaInstant.getInstance(XimalayaTrackActivity.this).isPlayWithoutWifi()) {
                    DialogUtil.CustomNormalDialog(XimalayaTrackActivity.this,
                            getText(2131891976).toString() + track.getTrackTitle(), getText(2131891975).toString(),
                            new NoWifiCancelListener(), getText(2131886966).toString(),
                            new PlayWithoutWifiListener(position, track), getText(2131887298).toString()).show();
                } else {
                    // Plays the whole loaded list from the tapped position, then stores the album
                    // and track ids that initPlayer restores when the player has no current sound.
                    XimalayaInstant.getInstance(XimalayaTrackActivity.this).getmXimalayaPlayerManager().playList(trackList, position);
                    myApp.setValue("ximalaya_album_id", "" + album.getId());
                    myApp.setValue("ximalaya_track_id", "" + track.getDataId());
                    Intent intent = new Intent(XimalayaTrackActivity.this, XimalayaPlayerActivity.class);
                    intent.putExtra("watch_id", watchData.getEid());
                    startActivity(intent);
                }
            } else if (view instanceof Button) {
                // Download branches are tried in order: M4a-capable watch; AMR-only config (no
                // M4a, no MP3-and-AMR, wifi and watch-delete switches on); the MP3-and-AMR switch,
                // which first asks for a quality; and the default path with local limit checks.
                if (XimalayaStoryUtil.isSupportM4a(myApp, watchData)) {
                    String url = track.getPlayUrl24M4a();
                    int size = Integer.valueOf(track.getPlaySize24M4a());
                    String contentStr;
                    String normalStr;
                    // A track already recorded as downloaded gets a different title and an extra
                    // leading notice. The size is shown in whole kilobytes by integer division, so
                    // 1,500,000 bytes reads 1464KB.
                    if (XimalayaStoryUtil.isHaveRepeatDownload(myApp, myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
                        contentStr = getResources().getString(2131892017, track.getTrackTitle());
                        normalStr = getText(2131892007).toString() + getText(2131891967).toString() + size / 1024 + "KB" + getText(2131891969).toString();
                    } else {
                        contentStr = getResources().getString(2131892015, track.getTrackTitle());
                        normalStr = getText(2131891967).toString() + size / 1024 + "KB" + getText(2131891969).toString();
                    }
                    // start and end of the clickable span in the dialog text
                    int[] positionFour = new int[2];
                    positionFour[0] = normalStr.indexOf(getString(2131890679));
                    positionFour[1] = positionFour[0] + 6;
                    DialogUtil.CustomNormalDialogWithSpan(XimalayaTrackActivity.this, contentStr, normalStr, new DownloadCancelListener(),
                            getText(2131886966).toString(), new M4aDownloadConfirmListener(track, url, size),
                            getText(2131887298).toString(), positionFour, new M4aSpanClickListener(), false).show();
                } else if (!myApp.getCurWatchConfigData().isSwitch_M4a()
                        && !myApp.getCurWatchConfigData().isSwitch_Mp3_and_amr()
                        && myApp.getCurWatchConfigData().getSwitch_wifi()
                        && myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                    String url = track.getPlayUrlAmr();
                    int size = track.getPlaySizeAmr();
                    String contentStr;
                    String normalStr;
                    if (XimalayaStoryUtil.isHaveRepeatDownload(myApp, myApp.getCurUser().getFocusWatch().getEid(), String.valueOf(track.getDataId()))) {
                        contentStr = getResources().getString(2131892017, track.getTrackTitle());
                        normalStr = getText(2131892007).toString() + getText(2131891967).toString() + size / 1024 + "KB" + getText(2131891969).toString();
                    } else {
                        contentStr = getResources().getString(2131892015, track.getTrackTitle());
                        normalStr = getText(2131891967).toString() + size / 1024 + "KB" + getText(2131891969).toString();
                    }
                    int[] positionFour = new int[2];
                    positionFour[0] = normalStr.indexOf(getString(2131890679));
                    positionFour[1] = positionFour[0] + 6;
                    // True only when the wifi switch is on and the version control lookup for the
                    // watch's current version returns "0"; it is passed as the dialog's last
                    // argument, and QualitySelectListener computes it the same way.
                    boolean wifowaiyin = false;
                    if (myApp.getCurWatchConfigData().getSwitch_wifi()) {
                        String mWatchTypeCurVer = myApp.getVerTxx(myApp.getCurUser().getFocusWatch(), false);
                        String m = myApp.getVerControlValue(mWatchTypeCurVer, myApp.getCurWatchConfigData().getValue_wifi_type());
                        if ("0".equals(m)) {
                            wifowaiyin = true;
                        }
                    }
                    DialogUtil.CustomNormalDialogWithSpan(XimalayaTrackActivity.this, contentStr, normalStr, new AmrDownloadCancelListener(),
                            getText(2131886966).toString(), new AmrDownloadConfirmListener(track, url, size),
                            getText(2131887298).toString(), positionFour, new AmrSpanClickListener(url, size, track), wifowaiyin).show();
                } else if (myApp.getCurWatchConfigData().isSwitch_Mp3_and_amr()) {
                    List<String> lists = new ArrayList<>();
                    if (!myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                        // With the watch-delete switch off, an existing entry for this track stops
                        // the flow silently unless its status is 105; a 105 entry stays in
                        // pendingDownload for QualityDownloadListener to resend.
                        pendingDownload = XimalayaStoryUtil.isDownload(track, downloadList);
                        if (pendingDownload != null && pendingDownload.getStatus() != 105) {
                            return;
                        }
                    }

                    // Each label shows kilobytes, or bytes when under 1024: 800 bytes gives 800B,
                    // and 5000 bytes gives 5000 / 1024 = 4, shown as 4K.
                    int amrSize1 = track.getPlaySizeAmr() / 1024;
                    int amrSize2 = track.getPlaySizeAmr() % 1024;
                    int mp3Size1 = track.getPlaySize32() / 1024;
                    int mp3Size2 = track.getPlaySize32() % 1024;

                    lists.add(getString(2131892005) + "\uFF08" + (amrSize1 == 0 ? amrSize2 + "B" : amrSize1 + "K") + "\uFF09");
                    lists.add(getString(2131892006) + "\uFF08" + (mp3Size1 == 0 ? mp3Size2 + "B" : mp3Size1 + "K") + "\uFF09");
                    CustomSelectDialogUtil.CustomItemSelectDialog(XimalayaTrackActivity.this, lists, new QualitySelectListener(track), 1).show();
                } else {
                    // The limit checks below need the download list, so without it a reload is
                    // requested and the tap is refused; the user must tap again after the reply.
                    if (!downloadListLoaded) {
                        if (myApp.getNetService() != null) {
                            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaTrackActivity.this);
                        }
                        ToastUtil3.showToast(XimalayaTrackActivity.this, getResources().getString(2131889324));
                        return;
                    }
                    // An existing entry blocks a second download unless its status is 105; a 105
                    // entry is kept in pendingDownload so DownloadOrPlayClickListener resends it
                    // instead of creating a new one.
                    pendingDownload = XimalayaStoryUtil.isDownload(track, downloadList);
                    if (pendingDownload != null && pendingDownload.getStatus() != 105) {
                        return;
                    }
                    int memory = XimalayaUtil.getWatchMemorySize(myApp);
                    int used = XimalayaStoryUtil.getTrackTotalSize(downloadList);
                    // The new track's size is the AMR size, or the 32 size when the AMR size is
                    // not positive, matching what DownloadOrPlayClickListener will send. The sum
                    // is divided by 1024 before comparing with the watch memory: 3,000,000 used
                    // plus 600,000 gives 3515, refused if memory is 3000.
                    if ((used + (track.getPlaySizeAmr() <= 0 ? track.getPlaySize32() : track.getPlaySizeAmr())) / 1024 > memory) {
                        ToastUtil3.showToast(XimalayaTrackActivity.this, getResources().getString(2131892016));
                        return;
                    }
                    // Blocks once 50 entries exist, so the list never exceeds 50.
                    if (downloadList.size() >= 50) {
                        ToastUtil3.showToast(XimalayaTrackActivity.this, getResources().getString(2131892014));
                        return;
                    }

                    // Same AMR-or-32 choice as the memory check, split into kilobytes and a byte
                    // remainder for the label.
                    int tmpSize1, tmpSize2;
                    if (track.getPlaySizeAmr() <= 0) {
                        tmpSize1 = track.getPlaySize32() / 1024;
                        tmpSize2 = track.getPlaySize32() % 1024;
                    } else {
                        tmpSize1 = track.getPlaySizeAmr() / 1024;
                        tmpSize2 = track.getPlaySizeAmr() % 1024;
                    }

                    String normalStr = getText(2131891966).toString() + (tmpSize1 == 0 ? tmpSize2 + "B" : tmpSize1 + "K") + getText(2131891968).toString();
                    // With the wifi switch on, the notice uses the other pair of texts around the
                    // same size label.
                    if (myApp.getCurWatchConfigData().getSwitch_wifi()) {
                        normalStr = getText(2131891967).toString() + (tmpSize1 == 0 ? tmpSize2 + "B" : tmpSize1 + "K") + getText(2131891969).toString();
                    }
                    DialogUtil.CustomNormalDialog(XimalayaTrackActivity.this, getString(2131892015, track.getTrackTitle()), normalStr,
                            new CancelDialogListener(), getText(2131886966).toString(),
                            new DownloadOrPlayClickListener(track), getText(2131887298).toString()).show();
                }
            }
        }

        class CancelDialogListener implements DialogClickListener {

            @Override
            public void onClick(View view) {

            }
        }

        class DownloadOrPlayClickListener implements DialogClickListener {
            final Track track;

            DownloadOrPlayClickListener(Track track) {
                this.track = track;
            }

            @Override
            public void onClick(View view) {
                // An entry with status 105 found earlier is reset to 0 and sent again as it is,
                // keeping its sn; any other case builds a new download through downloadTrack. The
                // dialog is shown here because downloadTrack, which would show it, is not called
                // on this path.
                if (pendingDownload != null && pendingDownload.getStatus() == 105) {
                    pendingDownload.setStatus(0);
                    myApp.getNetService().sendWatchDownload(0, pendingDownload, watchData, XimalayaTrackActivity.this);
                    if (loadingDialog != null && !loadingDialog.isShowing()) {
                        loadingDialog.setTouchOutsideCancelable(false);
                        loadingDialog.updateState(1, getString(2131892010));
                        loadingDialog.show();
                    }
                } else {
                    int mSize;
                    String url;
                    // Uses the AMR stream unless its size is not positive, then the 32 stream.
                    if (track.getPlaySizeAmr() <= 0) {
                        url = track.getPlayUrl32();
                        mSize = track.getPlaySize32();
                    } else {
                        url = track.getPlayUrlAmr();
                        mSize = track.getPlaySizeAmr();
                    }
                    downloadTrack(track, url, mSize);
                }
            }
        }

        class NoWifiCancelListener implements DialogClickListener {

            @Override
            public void onClick(View view) {

            }
        }

        class PlayWithoutWifiListener implements DialogClickListener {
            final int position;
            final Track track;

            PlayWithoutWifiListener(int position, Track track) {
                this.position = position;
                this.track = track;
            }

            @Override
            public void onClick(View view) {
                // Confirming records consent to play without wifi on the singleton, then does the
                // same play-and-remember steps as a tap made with wifi.
                XimalayaInstant.getInstance(XimalayaTrackActivity.this).setPlayWithoutWifi(true);
                XimalayaInstant.getInstance(XimalayaTrackActivity.this).getmXimalayaPlayerManager().playList(trackList, position);
                myApp.setValue("ximalaya_album_id", "" + album.getId());
                myApp.setValue("ximalaya_track_id", "" + track.getDataId());
                Intent intent = new Intent(XimalayaTrackActivity.this, XimalayaPlayerActivity.class);
                intent.putExtra("watch_id", watchData.getEid());
                startActivity(intent);
            }
        }

        class DownloadCancelListener implements DialogClickListener {

            @Override
            public void onClick(View view) {

            }
        }

        /**
         * Keeps the M4a url and size chosen when the dialog was built and hands them to
         * downloadTrack on confirm.
         */
        class M4aDownloadConfirmListener implements DialogClickListener {
            final Track track;
            final String url;
            final int size;

            M4aDownloadConfirmListener(Track track, String url, int size) {
                this.track = track;
                this.url = url;
                this.size = size;
            }

            @Override
            public void onClick(View view) {
                downloadTrack(track, url, size);
            }
        }

        class M4aSpanClickListener implements DialogUtil.OnCustomDialogSpanClickListenr {

            @Override
            public void ClickableSpan() {
            }
        }

        class AmrDownloadCancelListener implements DialogClickListener {

            @Override
            public void onClick(View view) {

            }
        }

        class AmrDownloadConfirmListener implements DialogClickListener {
            final Track track;
            final String url;
            final int size;

            AmrDownloadConfirmListener(Track track, String url, int size) {
                this.track = track;
                this.url = url;
                this.size = size;
            }

            @Override
            public void onClick(View view) {
                downloadTrack(track, url, size);
            }
        }

        class AmrSpanClickListener implements DialogUtil.OnCustomDialogSpanClickListenr {
            final String url;
            final int size;
            final Track track;

            AmrSpanClickListener(String url, int size, Track track) {
                this.url = url;
                this.size = size;
                this.track = track;
            }

            @Override
            public void ClickableSpan() {
                // The span opens WatchWifiActivity with the stream and track details in a
                // "storyData" bundle; the result for request code 1 is not acted on here, as
                // onActivityResult only calls super. getAlbum() must be non-null to supply the
                // album id.
                Intent intent = new Intent(XimalayaTrackActivity.this, WatchWifiActivity.class);
                intent.putExtra("setType","ximalaya");
                Bundle bundle = new Bundle();
                bundle.putString("downStoryUrl",url);
                bundle.putInt("downStorySize",size);

                bundle.putLong("dataId", track.getDataId());
                bundle.putInt("duration", track.getDuration());
                bundle.putString("coverUrlMiddle", track.getCoverUrlMiddle());
                bundle.putString("trackTitle", track.getTrackTitle());
                bundle.putLong("albumId", track.getAlbum().getAlbumId());

                intent.putExtra("storyData",bundle);
                startActivityForResult(intent,1);
            }
        }

        class QualitySelectListener implements CustomSelectDialogUtil.AdapterItemClickListener {
            final Track track;

            QualitySelectListener(Track track) {
                this.track = track;
            }

            @Override
            public void onClick(View v, int position) {
                String tmpUrl;
                int tmpSize;
                // Position 1 selects the AMR stream and any other position the 32 stream.
                if (position == 1) {
                    tmpUrl = track.getPlayUrlAmr();
                    tmpSize = track.getPlaySizeAmr();
                } else {
                    tmpUrl = track.getPlayUrl32();
                    tmpSize = track.getPlaySize32();
                }
                // Limit checks run only with the watch-delete switch off, the same condition under
                // which the item click looked up pendingDownload; they are those of the default
                // path but use the chosen stream's size.
                if(!myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                    if(!downloadListLoaded){
                        if(myApp.getNetService()!=null){
                            myApp.getNetService().requestWatchDownloadList(watchData.getEid(), watchData.getFamilyId(), XimalayaTrackActivity.this);
                        }
                        ToastUtil3.showToast(XimalayaTrackActivity.this, getResources().getString(2131889324));
                        return;
                    }

                    int memory = XimalayaUtil.getWatchMemorySize(myApp);
                    int used = XimalayaStoryUtil.getTrackTotalSize(downloadList);
                    if ((used + tmpSize) / 1024 > memory) {
                        ToastUtil3.showToast(XimalayaTrackActivity.this, getResources().getString(2131892016));
                        return;
                    }
                    if (downloadList.size() >= 50) {
                        ToastUtil3.showToast(XimalayaTrackActivity.this, getResources().getString(2131892014));
                        return;
                    }
                }
                String contentStr;
                String normalStr;
                // Same title and notice choice as the M4a and AMR branches, using the chosen
                // stream's size in whole kilobytes.
                if(XimalayaStoryUtil.isHaveRepeatDownload(myApp,myApp.getCurUser().getFocusWatch().getEid(),String.valueOf(track.getDataId()))) {
                    contentStr = getResources().getString(2131892017, track.getTrackTitle());
                    normalStr = getText(2131892007).toString() + getText(2131891967).toString() + tmpSize / 1024 + "KB" + getText(2131891969).toString();
                }else {
                    contentStr = getResources().getString(2131892015, track.getTrackTitle());
                    normalStr = getText(2131891967).toString() + tmpSize / 1024 + "KB" + getText(2131891969).toString();
                }
                int[] positionFour = new int[2];
                positionFour[0] = normalStr.indexOf(getString(2131890679));
                positionFour[1] = positionFour[0] + 6;
                boolean wifowaiyin=false;
                if(myApp.getCurWatchConfigData().getSwitch_wifi()){
                    String mWatchTypeCurVer = myApp.getVerTxx(myApp.getCurUser().getFocusWatch(), false);
                    String m = myApp.getVerControlValue(mWatchTypeCurVer, myApp.getCurWatchConfigData().getValue_wifi_type());
                    if("0".equals(m))
                    {
                        wifowaiyin=true;
                    }
                }
                DialogUtil.CustomNormalDialogWithSpan(XimalayaTrackActivity.this, contentStr, normalStr, new QualityCancelListener(),
                        getText(2131886966).toString(), new QualityDownloadListener(tmpUrl, tmpSize),
                        getText(2131887298).toString(), positionFour, new QualityWifiSpanListener(tmpUrl, tmpSize), wifowaiyin).show();
            }

            class QualityCancelListener implements DialogClickListener {

                @Override
                public void onClick(View view) {

                }
            }

            class QualityDownloadListener implements DialogClickListener {
                final String url;
                final int size;

                QualityDownloadListener(String url, int size) {
                    this.url = url;
                    this.size = size;
                }

                @Override
                public void onClick(View view) {
                    // pendingDownload was looked up only when the watch-delete switch is off, so
                    // only then is an entry with status 105 reset to 0 and resent with its own sn;
                    // otherwise a new download is built from the chosen stream.
                    if (!myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                        if (pendingDownload != null && pendingDownload.getStatus() == 105) {
                            pendingDownload.setStatus(0);
                            myApp.getNetService().sendWatchDownload(0, pendingDownload, watchData, XimalayaTrackActivity.this);
                            if (loadingDialog != null && !loadingDialog.isShowing()) {
                                loadingDialog.setTouchOutsideCancelable(false);
                                loadingDialog.updateState(1, getString(2131892010));
                                loadingDialog.show();
                            }
                            return;
                        }
                    }
                    downloadTrack(track, url, size);
                }
            }

            class QualityWifiSpanListener implements DialogUtil.OnCustomDialogSpanClickListenr {
                final String url;
                final int size;

                QualityWifiSpanListener(String url, int size) {
                    this.url = url;
                    this.size = size;
                }

                @Override
                public void ClickableSpan() {
                    // Same hand-off to WatchWifiActivity as AmrSpanClickListener, using the chosen
                    // stream's url and size and the track held by the enclosing listener.
                    Intent intent = new Intent(XimalayaTrackActivity.this, WatchWifiActivity.class);
                    intent.putExtra("setType","ximalaya");
                    Bundle bundle = new Bundle();
                    bundle.putString("downStoryUrl",url);
                    bundle.putInt("downStorySize",size);
                    bundle.putLong("dataId", track.getDataId());
                    bundle.putInt("duration", track.getDuration());
                    bundle.putString("coverUrlMiddle", track.getCoverUrlMiddle());
                    bundle.putString("trackTitle", track.getTrackTitle());
                    bundle.putLong("albumId", track.getAlbum().getAlbumId());

                    intent.putExtra("storyData",bundle);
                    startActivityForResult(intent,1);
                }
            }
        }
    }
}
