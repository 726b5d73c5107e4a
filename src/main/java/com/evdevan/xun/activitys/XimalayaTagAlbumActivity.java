/*
 * Shows a three-column grid of Ximalaya albums for the tag passed in the Intent extra "tag_name",
 * loading further pages as the list is scrolled, with a small player bar for the current or
 * last-played track. onCreate builds the views first, then requests the first album page, then
 * sets up the player: it registers a status listener, applies the saved play mode, and either
 * shows the player's current sound or rebuilds a play list from stored album and track ids. Album
 * pages collect in albumList, which the adapter reads directly, while the isLoading and isLastPage
 * flags gate paging. loadTrackInfo fills the bar and fetches the track's album for the album
 * button, and onDestroy unregisters the listener.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.LoadingDialog2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.XimalayaInstant;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the click listener for every button it owns, and as the loading dialog's confirm
 * callback, whose method here has an empty body.
 */
public class XimalayaTagAlbumActivity extends NormalActivity implements View.OnClickListener, LoadingDialog2.ConfirmCallback {
    private ImageButton backButton;
    private ImageButton watchButton;
    private RecyclerView recyclerView;
    private AlbumAdapter adapter;
    private ImageDownloadHelper imageDownloadHelper;
    private String tagName;
    /**
     * Null until the first non-empty page arrives; that first response object is kept and the
     * albums of each later page are appended to its list, so adapter positions index straight into
     * it.
     */
    private AlbumList albumList;
    /**
     * One-based page number sent with each album request; only the adapter increments it, and a
     * failed request leaves it unchanged, so a retry asks for the same page again.
     */
    private int page = 1;
    private GridLayoutManager layoutManager;
    private RelativeLayout playerLayout;
    private ImageView coverImage;
    private TextView titleText;
    private ImageView playButton;
    private ImageView albumButton;
    /**
     * Track shown in the player bar, taken from the player's current sound or from the restored
     * last-play list; while it is null the bar is hidden after each album load and the play button
     * is disabled.
     */
    private Track currentTrack;
    /**
     * Album of currentTrack as fetched by getBatch; the album button is enabled only once this is
     * set.
     */
    private Album album;
    /**
     * Parsed from the stored strings "ximalaya_album_id" and "ximalaya_track_id"; both fall back
     * to 0 when either value fails to parse.
     */
    private long albumId;
    private long trackId;
    private RelativeLayout errorLayout;
    private Button retryButton;
    private LoadingDialog2 loadingDialog;
    private IXmPlayerStatusListener playerStatusListener;
    /**
     * isLoading is true while an album request is in flight; isLastPage is set once a page comes
     * back empty and is never cleared, which stops all further paging.
     */
    private boolean isLoading;
    private boolean isLastPage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_album);
        imageDownloadHelper=new ImageDownloadHelper(getApplicationContext());
        Intent intent=getIntent();
        tagName=intent.getStringExtra("tag_name");
        initView();
        loadAlbums();
        initPlayer();
    }

    /**
     * Registers the status listener, applies the stored play mode and then fills the bar,
     * restoring a play list from saved ids when the player has no current sound.
     */
    private void initPlayer(){
        playerStatusListener=new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                playButton.setBackgroundResource(R.drawable.bu_playing);
                // Saves the id of the sound now playing, so that a later restore in initPlayer can
                // select that track in the last-play list.
                myApp.setValue("ximalaya_track_id",""+((Track)XimalayaInstant.getInstance(XimalayaTagAlbumActivity.this).getmXimalayaPlayerManager().getCurrSound()).getDataId());
            }

            @Override
            public void onPlayPause() {
                playButton.setBackgroundResource(R.drawable.bu_play);
            }

            @Override
            public void onPlayStop() {
                playButton.setBackgroundResource(R.drawable.bu_play);
            }

            @Override
            public void onSoundPlayComplete() {
                playButton.setBackgroundResource(R.drawable.bu_play);
            }

            @Override
            public void onSoundPrepared() {

            }

            @Override
            public void onSoundSwitch(PlayableModel lastPlayableModel, PlayableModel curPlayableModel) {
                // The current sound is read again here; the bar is shown and refreshed only when
                // it is non-null, but updateControls runs either way so the play button is
                // disabled when nothing is loaded.
                currentTrack=(Track)XimalayaInstant.getInstance(XimalayaTagAlbumActivity.this).getmXimalayaPlayerManager().getCurrSound();
                if (currentTrack!=null){
                    playerLayout.setVisibility(View.VISIBLE);
                    loadTrackInfo();
                }
                updateControls();
            }

            @Override
            public void onBufferingStart() {

            }

            @Override
            public void onBufferingStop() {

            }

            @Override
            public void onBufferProgress(int i) {

            }

            @Override
            public void onPlayProgress(int currPos, int duration) {

            }

            @Override
            public boolean onError(XmPlayerException e) {
                return false;
            }
        };
        XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().addPlayerStatusListener(playerStatusListener);

        // Stored mode 0 maps to list loop, 1 to single loop and 2 to random; any other value,
        // including a missing one (default 0), falls back to list loop.
        int playMode=myApp.getIntValue("ximalaya_player_mode",0);
        if (playMode==0){
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
        }else if (playMode==1){
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
        }else if (playMode==2){
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
        }else{
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
        }

        // When the player already holds a sound it is shown directly and no request is made.
        currentTrack=(Track)XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().getCurrSound();
        if (currentTrack!=null){
            loadTrackInfo();
        }else{
            try{
                // Long.valueOf throws on a non-numeric string; the catch then resets both ids to
                // 0, even when only the second one was bad.
                albumId=Long.valueOf(myApp.getStringValue("ximalaya_album_id","0"));
                trackId=Long.valueOf(myApp.getStringValue("ximalaya_track_id","0"));
            }catch (Exception e){
                e.printStackTrace();
                albumId=0;
                trackId=0;
            }
            Map<String, String> param = new HashMap<String, String>();
            param.put("album_id",""+albumId);
            param.put("track_id",""+trackId);
            param.put("sort","desc");

            CommonRequest.getLastPlayTracks(param,  new IDataCallBack<LastPlayTrackList>() {
                @Override
                public void onSuccess(LastPlayTrackList lastPlayTrackList) {
                    // A null or empty response hides the bar; the size is checked again after
                    // myApp.checkTrackSize, and an empty list at that point also hides the bar.
                    if (lastPlayTrackList!=null&&lastPlayTrackList.getTracks()!=null&&lastPlayTrackList.getTracks().size()>0){
                        myApp.checkTrackSize(lastPlayTrackList.getTracks());
                        if (lastPlayTrackList.getTracks().size()==0){
                            playerLayout.setVisibility(View.GONE);
                            return;
                        }
                        playerLayout.setVisibility(View.VISIBLE);
                        // Defaults to the first track; if a track's dataId equals the stored
                        // trackId, its index is used instead. For example, with tracks having ids
                        // 11, 12 and 13 and a stored id of 12, trackIndex becomes 1; with a stored
                        // id of 0 none match and index 0 is kept.
                        int trackIndex=0;
                        currentTrack=lastPlayTrackList.getTracks().get(0);
                        for (Track track:lastPlayTrackList.getTracks()){
                            if (track.getDataId()==trackId){
                                trackIndex=lastPlayTrackList.getTracks().indexOf(track);
                                currentTrack=track;
                                break;
                            }
                        }


                        // Loads the whole list into the player positioned at trackIndex; no play
                        // call is made here, so playback waits for the play button.
                        XimalayaInstant.getInstance(XimalayaTagAlbumActivity.this).getmXimalayaPlayerManager().setPlayList(lastPlayTrackList,trackIndex);
                        if (currentTrack!=null){
                            loadTrackInfo();
                        }
                        updateControls();
                    }else{
                        playerLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int code, String message) {

                }
            });
        }
        // In the restore path currentTrack is still null at this point, so the controls stay
        // disabled until the last-play callback calls updateControls again.
        updateControls();
    }

    /**
     * Shows the loading dialog only when it exists and is not already showing, then requests the
     * current page for tagName.
     */
    private void loadAlbums(){
        if (loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1,getString(R.string.is_loading_text));
            loadingDialog.show();
        }

        Map<String, String> param = new HashMap<String, String>();
        param.put("category_id","6");
        param.put("calc_dimension","1");
        param.put("tag_name",tagName);
        param.put("page",""+page);
        // Set before the request starts, so a bind of the last item during the request does not
        // start a second fetch.
        isLoading=true;
        CommonRequest.getAlbumList(param, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                isLoading=false;
                // A non-empty page is appended and the grid refreshed; a null or empty page marks
                // the end of the list, so onBindViewHolder stops requesting more.
                if (albumList!=null&&albumList.getAlbums()!=null&&albumList.getAlbums().size()>0){
                    if (XimalayaTagAlbumActivity.this.albumList==null){
                        XimalayaTagAlbumActivity.this.albumList=albumList;
                    }else{
                        XimalayaTagAlbumActivity.this.albumList.getAlbums().addAll(albumList.getAlbums());
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    isLastPage=true;
                }
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }

                // After every page, bar visibility follows currentTrack, which the last-play
                // callback may have set meanwhile.
                if (currentTrack!=null){
                    playerLayout.setVisibility(View.VISIBLE);
                }else{
                    playerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Clearing isLoading lets a later bind of the last item retry; the error layout is
                // shown and the player bar hidden until the retry button is pressed.
                isLoading=false;
                errorLayout.setVisibility(View.VISIBLE);
                playerLayout.setVisibility(View.GONE);
                if (loadingDialog!=null&&loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Enables the album button only once the album has been fetched and the play button only when
     * a track is set, then picks the play or playing icon from the player's live state.
     */
    private void updateControls(){
        if (album!=null){
            albumButton.setEnabled(true);
        }else{
            albumButton.setEnabled(false);
        }

        if (currentTrack!=null){
            playButton.setEnabled(true);
        }else{
            playButton.setEnabled(false);
        }

        if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying()){
            playButton.setBackgroundResource(R.drawable.bu_playing);
        }else{
            playButton.setBackgroundResource(R.drawable.bu_play);
        }
    }

    private void loadTrackInfo(){
        // Callers call this only when currentTrack is non-null. A non-null returned bitmap is used
        // at once; otherwise the placeholder is set and the listener replaces it when a bitmap
        // arrives.
        Bitmap cover=(Bitmap) imageDownloadHelper.downloadImage(currentTrack.getCoverUrlMiddle(), new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String url, Bitmap bitmap) {
                if (coverImage!=null&&bitmap!=null){
                    coverImage.setImageBitmap(bitmap);
                }
                return bitmap;
            }
        });

        if (cover!=null){
            coverImage.setImageBitmap(cover);
        }else{
            coverImage.setImageResource(R.drawable.bg_ximalaya_album);
        }
        titleText.setText(currentTrack.getTrackTitle());


        // The album id comes from the track's own album when present, else from the stored
        // "ximalaya_album_id"; a parse failure leaves it at 0.
        long mAlbumId=0;
        if (currentTrack.getAlbum()!=null){
            mAlbumId=currentTrack.getAlbum().getAlbumId();
        }else{
            try{
                mAlbumId=Long.valueOf(myApp.getStringValue("ximalaya_album_id","0"));
            }catch (Exception e){

            }
        }

        // A new request is made only when no album is loaded or the track belongs to a different
        // one. For example, with album 42 already loaded and another track from album 42, nothing
        // is fetched.
        if (album==null||album.getId()!=mAlbumId){
            Map<String, String> params = new HashMap<String, String>();
            params.put("ids",""+mAlbumId);
            CommonRequest.getBatch(params, new IDataCallBack<BatchAlbumList>() {
                @Override
                public void onSuccess(BatchAlbumList albumList) {
                    if (albumList!=null&&albumList.getAlbums()!=null&&albumList.getAlbums().size()>0){
                        // Only the first album of the batch is used; updateControls then enables
                        // the album button.
                        album=albumList.getAlbums().get(0);
                        updateControls();
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
    }

    /**
     * Binds all views and click listeners, sets up the grid and creates the loading dialog, which
     * loadAlbums needs before it can show progress.
     */
    private void initView(){
        TextView title=(TextView)findViewById(R.id.title_textview);
        title.setText(tagName);
        backButton=(ImageButton)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        watchButton=(ImageButton)findViewById(R.id.friend_button);
        // The watch button is hidden only when both config switches are on, and shown in every
        // other case.
        if(myApp.getCurWatchConfigData().getSwitch_wifi() && myApp.getCurWatchConfigData().isSwitch_Watch_Del()){
            watchButton.setVisibility(View.GONE);
        }else{
            watchButton.setVisibility(View.VISIBLE);
        }
        watchButton.setBackgroundResource(R.drawable.bu_watch);
        watchButton.setOnClickListener(this);
        recyclerView=(RecyclerView)findViewById(R.id.albumList);
        View view= getLayoutInflater().inflate(R.layout.ximalaya_album_adapter, null);
        adapter=new AlbumAdapter();

        // Three columns with 20 px of horizontal spacing spread across each row and no extra top
        // spacing.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration2(3, 20,0));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickLitener(new ItemClickListener3() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the same albumList the adapter binds from, so the clicked
                // album is passed on as a Parcelable.
                Album album=albumList.getAlbums().get(position);
                Bundle bundle=new Bundle();
                bundle.putParcelable("album",album);
                Intent intent=new Intent(XimalayaTagAlbumActivity.this,XimalayaTrackActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        playerLayout=(RelativeLayout) findViewById(R.id.playerLayout);
        playerLayout.setOnClickListener(this);
        coverImage=(ImageView)findViewById(R.id.coverImage);
        titleText=(TextView)findViewById(R.id.titleText);
        playButton=(ImageView)findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        albumButton=(ImageView)findViewById(R.id.albumButton);
        albumButton.setOnClickListener(this);

        errorLayout=(RelativeLayout)findViewById(R.id.errorLayout);
        retryButton=(Button)findViewById(R.id.retryButton);
        retryButton.setOnClickListener(this);

        loadingDialog = new LoadingDialog2(this, R.style.MyDialog, this);
    }

    @Override
    public void onClick(View view) {
        if (view==backButton){
            finish();
        }else if (view==watchButton){
            Intent intent=new Intent(this,WatchTrackActivity.class);
            intent.putExtra("watch_id",myApp.getCurUser().getFocusWatch().getEid());
            startActivity(intent);
        }else if (view==playerLayout){
            Intent intent=new Intent(this,XimalayaPlayerActivity.class);
            intent.putExtra("watch_id",myApp.getCurUser().getFocusWatch().getEid());
            startActivity(intent);
        }else if (view==playButton){
            if (XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying()){
                XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().pause();
            }else{
                // With Wi-Fi off and no prior consent, a dialog names the current track; the
                // listener that plays also sets the play-without-Wi-Fi flag on XimalayaInstant, so
                // later plays skip the dialog.
                if (!myApp.isWifiEnabled()&&!XimalayaInstant.getInstance(this).isPlayWithoutWifi()){
                    DialogUtil.CustomNormalDialog(this, getString(R.string.ximalaya_wifi_continue_text, currentTrack.getTrackTitle()), getString(R.string.ximalaya_is_loading_text),
                            new DialogClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }, getText(R.string.play).toString(), new DialogClickListener() {
                                @Override
                                public void onClick(View v) {
                                    XimalayaInstant.getInstance(XimalayaTagAlbumActivity.this).setPlayWithoutWifi(true);
                                    XimalayaInstant.getInstance(XimalayaTagAlbumActivity.this).getmXimalayaPlayerManager().play();
                                }
                            },getText(R.string.cancel).toString()).show();
                }else{
                    XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().play();
                }
            }
        }else if (view==albumButton){
            // Opens the track list for the album fetched in loadTrackInfo; the button stays
            // disabled by updateControls until that album has arrived.
            if (currentTrack==null){
                return;
            }

            Bundle bundle=new Bundle();
            bundle.putParcelable("album",album);
            Intent mIntent=new Intent(this,XimalayaTrackActivity.class);
            mIntent.putExtras(bundle);
            startActivity(mIntent);
        }else if (view==retryButton){
            // Retry hides the error layout, requests the same page again and refreshes the track
            // info when a track is set.
            errorLayout.setVisibility(View.GONE);
            loadAlbums();
            if (currentTrack!=null){
                loadTrackInfo();
            }
        }
    }


    /**
     * Reads the outer albumList directly, so the list must only be changed together with a
     * notifyDataSetChanged call, as loadAlbums does.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private ItemClickListener3 itemClickListener;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view=getLayoutInflater().inflate(R.layout.ximalaya_album_layout,null);
            AlbumViewHolder holder=new AlbumViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder2, final int position) {
            AlbumViewHolder viewHolder=(AlbumViewHolder)viewHolder2;

            Album album=albumList.getAlbums().get(position);

            String url=album.getCoverUrlMiddle();
            // The URL is stored as the view's tag so a late download only sets the bitmap if this
            // recycled holder still shows the same URL; results for an album that has scrolled
            // away are dropped.
            viewHolder.coverImage.setTag(url);
            Bitmap cover=(Bitmap) imageDownloadHelper.downloadImage(url, new ImageDownloadHelper.OnImageDownloadListener() {
                @Override
                public Bitmap onImageDownload(String s, Bitmap bitmap) {
                    if (viewHolder.coverImage!=null&&bitmap!=null&&((String) viewHolder.coverImage.getTag()).equals(s)){
                        viewHolder.coverImage.setImageBitmap(bitmap);
                    }
                    return bitmap;
                }
            });

            if (cover!=null){
                viewHolder.coverImage.setImageBitmap(cover);
            }else{
                viewHolder.coverImage.setImageResource(R.drawable.bg_ximalaya_album2);
            }

            viewHolder.titleText.setText(album.getAlbumTitle());
            if (itemClickListener!=null){
                // The position is read at click time with getLayoutPosition, not the bound
                // position, so it stays correct after items shift.
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos=viewHolder.getLayoutPosition();
                        itemClickListener.onItemClick(v,pos);
                    }
                });
            }

            // Binding the last item bumps page and fetches the next page, so scrolling to the end
            // pages in more albums. No request is made while one is in flight or after an empty
            // page marked the end of the list.
            if (position==getItemCount()-1&&!isLoading&&!isLastPage){
                page++;
                loadAlbums();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first page has loaded, so the grid starts empty.
            if (albumList!=null&&albumList.getAlbums()!=null){
                return albumList.getAlbums().size();
            }else{
                return 0;
            }
        }

        public void setOnItemClickLitener(ItemClickListener3 itemClickListener){
            this.itemClickListener=itemClickListener;
        }

        class AlbumViewHolder extends RecyclerView.ViewHolder{
            ImageView coverImage;
            TextView titleText;
            RelativeLayout itemLayout;

            public AlbumViewHolder(@NonNull View itemView) {
                super(itemView);
                itemLayout=(RelativeLayout)itemView.findViewById(R.id.itemLayout);
                coverImage=(ImageView)itemView.findViewById(R.id.coverImage);
                titleText=(TextView)itemView.findViewById(R.id.titleText);
            }
        }
    }

    /**
     * Spreads the horizontal spacing so every column gets the same total inset, and adds a top
     * offset from the second row on.
     */
    class GridSpacingItemDecoration2 extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private int topSpacing;


        public GridSpacingItemDecoration2(int spanCount, int spacing,int topSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.topSpacing=topSpacing;

        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Column within the row, for example position 4 with 3 spans gives column 1.
            int column = position % spanCount; // item column

            // left is column times spacing over spanCount and right is the rest of spacing. With 3
            // spans and 20 px and integer division: column 0 gives left 0 and right 20, column 1
            // gives 6 and 14, column 2 gives 13 and 7.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - column * spacing / spanCount;
            // Positions below spanCount form the first row and get no top offset; with the
            // topSpacing of 0 used here, no row gets one.
            if (position >= spanCount) {
                outRect.top = topSpacing; // item top
            }
        }
    }

    @Override
    public void confirmClick() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerStatusListener!=null){
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().removePlayerStatusListener(playerStatusListener);
        }
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog=null;
    }
}
