/*
 * Shows a grid of recommended audio albums from the Ximalaya open SDK under a header of ten tag
 * shortcuts, plus a mini player bar for the current or last played track. onCreate builds the
 * views, then starts the recommendation request and the player setup; both fill shared fields
 * (albumList, currentTrack, currentAlbum) from asynchronous callbacks. updatePlayControls turns
 * those fields and the player's playing state into the enabled state and icon of the bar's
 * buttons. bindTrackView fills the bar for currentTrack and looks up its album in the background,
 * reusing the album it already has when the id matches. Clicks are routed through one onClick that
 * compares the clicked view against the stored fields.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.DialogClickListener;
import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.LoadingDialog2;
import com.evdevan.xun.R;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageDownloadHelper;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.XimalayaInstant;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbums;
import com.ximalaya.ting.android.opensdk.model.album.CategoryRecommendAlbumsList;
import com.ximalaya.ting.android.opensdk.model.track.LastPlayTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One activity acts as the click listener for every header tag, toolbar button and player bar
 * control, and as the loading dialog's confirm callback.
 */
public class XimalayaAlbumActivity  extends NormalActivity implements View.OnClickListener , LoadingDialog2.ConfirmCallback {
    private ImageButton backButton;
    private ImageButton deleteButton;
    private RelativeLayout tagLayout1;
    private RelativeLayout tagLayout2;
    private RelativeLayout tagLayout3;
    private RelativeLayout tagLayout4;
    private RelativeLayout tagLayout5;
    private RelativeLayout tagLayout6;
    private RelativeLayout tagLayout7;
    private RelativeLayout tagLayout8;
    private RelativeLayout tagLayout9;
    private RelativeLayout tagLayout10;
    private RelativeLayout searchLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private int page = 1;
    private AlbumAdapter adapter;
    private RelativeLayout playerLayout;
    private ImageView coverImage;
    private TextView titleText;
    private ImageView playButton;
    private ImageView albumButton;
    private RelativeLayout recommendLayout;
    private Button refreshButton;
    private LoadingDialog2 loadingDialog;
    private ImageDownloadHelper imageDownloader;
    /**
     * Filled by loadRecommendAlbums and read by the adapter, which counts one extra row for the
     * header. It starts with no album list, so the adapter reports zero items until the first
     * successful load.
     */
    private AlbumList albumList = new AlbumList();
    /**
     * The track shown in the player bar. It comes from the player manager's current sound or from
     * the last played list restored in setupPlayer. A null value keeps the play button disabled.
     */
    private Track currentTrack;
    /**
     * Album of currentTrack, resolved by bindTrackView through a batch request. While it is null
     * the album button stays disabled.
     */
    private Album currentAlbum;
    /**
     * Ids restored from the app's stored string values in setupPlayer. Both fall back to 0 when a
     * stored value does not parse as a long.
     */
    private long albumId, currentTrackId;
    /**
     * Kept in a field so onDestroy can unregister the same instance from the shared player
     * manager.
     */
    private IXmPlayerStatusListener playerStatusListener;
    /**
     * The header is inflated separately and handed to the adapter, so its tag layouts have to be
     * looked up on headerView rather than through the activity's findViewById.
     */
    private void bindTagButtons(View headerView) {
        tagLayout1 = (RelativeLayout) headerView.findViewById(R.id.layout_tag1);
        tagLayout2 = (RelativeLayout) headerView.findViewById(R.id.layout_tag2);
        tagLayout3 = (RelativeLayout) headerView.findViewById(R.id.layout_tag3);
        tagLayout4 = (RelativeLayout) headerView.findViewById(R.id.layout_tag4);
        tagLayout5 = (RelativeLayout) headerView.findViewById(R.id.layout_tag5);
        tagLayout6 = (RelativeLayout) headerView.findViewById(R.id.layout_tag6);
        tagLayout7 = (RelativeLayout) headerView.findViewById(R.id.layout_tag7);
        tagLayout8 = (RelativeLayout) headerView.findViewById(R.id.layout_tag8);
        tagLayout9 = (RelativeLayout) headerView.findViewById(R.id.layout_tag9);
        tagLayout10 = (RelativeLayout) headerView.findViewById(R.id.layout_tag10);
        tagLayout1.setOnClickListener(this);
        tagLayout2.setOnClickListener(this);
        tagLayout3.setOnClickListener(this);
        tagLayout4.setOnClickListener(this);
        tagLayout5.setOnClickListener(this);
        tagLayout6.setOnClickListener(this);
        tagLayout7.setOnClickListener(this);
        tagLayout8.setOnClickListener(this);
        tagLayout9.setOnClickListener(this);
        tagLayout10.setOnClickListener(this);
    }
    /**
     * Registers the status listener and applies the saved play mode. It then fills the player bar
     * either from the sound the player already holds or, when there is none, by asking the SDK for
     * the last played tracks of the stored album.
     */
    private void setupPlayer() {
        playerStatusListener = new IXmPlayerStatusListener() {
            @Override
            public void onPlayStart() {
                playButton.setBackgroundResource(R.drawable.ximalaya_player_ic_pause);
                // Stores the playing track's id as a string under the same key that setupPlayer
                // parses on a later launch, so the screen can restore the last track.
                myApp.setValue("ximalaya_track_id", "" + ((Track) XimalayaInstant.getInstance(XimalayaAlbumActivity.this).getmXimalayaPlayerManager().getCurrSound()).getDataId());
            }

            @Override
            public void onPlayPause() {
                playButton.setBackgroundResource(R.drawable.ximalaya_player_ic_play);
            }

            @Override
            public void onPlayStop() {
                playButton.setBackgroundResource(R.drawable.ximalaya_player_ic_play);
            }

            @Override
            public void onSoundPlayComplete() {
                playButton.setBackgroundResource(R.drawable.ximalaya_player_ic_play);
            }

            @Override
            public void onSoundPrepared() {

            }

            @Override
            public void onSoundSwitch(PlayableModel playableModel, PlayableModel playableModel1) {
                // The listener's arguments are ignored; the new track is read back from the player
                // manager. When the player reports no current sound, the bar keeps showing the
                // previous track, but the controls are still refreshed.
                currentTrack = (Track) XimalayaInstant.getInstance(XimalayaAlbumActivity.this).getmXimalayaPlayerManager().getCurrSound();
                if (currentTrack != null) {
                    playerLayout.setVisibility(View.VISIBLE);
                    bindTrackView();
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
        // Stored mode 0 is list loop, 1 is single loop and 2 is random. Any other value falls back
        // to list loop, the same as 0.
        int playMode = myApp.getIntValue("ximalaya_player_mode", 0);
        if (playMode == 0) {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
        } else if (playMode == 1) {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP);
        } else if (playMode == 2) {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM);
        } else {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP);
        }

        // This reads the player's current sound synchronously. When it is null, the else branch
        // rebuilds the play list from the server instead.
        currentTrack = (Track) XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().getCurrSound();
        if (currentTrack != null) {
            bindTrackView();
        } else {
            try {
                albumId = Long.parseLong(myApp.getStringValue("ximalaya_album_id", "0"));
                currentTrackId = Long.parseLong(myApp.getStringValue("ximalaya_track_id", "0"));
            } catch (Exception e) {
                albumId = 0;
                currentTrackId = 0;
            }
            Map<String, String> getLastPlayTracksMap = new HashMap<String, String>();
            getLastPlayTracksMap.put("album_id", "" + albumId);
            getLastPlayTracksMap.put("track_id", "" + currentTrackId);
            getLastPlayTracksMap.put("sort", "desc");
            CommonRequest.getLastPlayTracks(getLastPlayTracksMap, new IDataCallBack<LastPlayTrackList>() {
                @Override
                public void onSuccess(LastPlayTrackList lastPlayTrackList) {
                    // A null result, a null track list or an empty track list all hide the player
                    // bar.
                    if (lastPlayTrackList != null && lastPlayTrackList.getTracks() != null && lastPlayTrackList.getTracks().size() > 0) {
                        // The size is checked again after myApp.checkTrackSize. If that call
                        // leaves the list empty, the bar is hidden and no play list is set.
                        myApp.checkTrackSize(lastPlayTrackList.getTracks());
                        if (lastPlayTrackList.getTracks().size() == 0) {
                            playerLayout.setVisibility(View.GONE);
                            return;
                        }
                        playerLayout.setVisibility(View.VISIBLE);
                        int currentIndex = 0;
                        // The first track is the default. If the loop finds the stored track id,
                        // its position becomes the start index. For example, with the stored id
                        // matching the third entry, setPlayList receives index 2.
                        currentTrack = lastPlayTrackList.getTracks().get(0);
                        for (Track track : lastPlayTrackList.getTracks()) {
                            if (track.getDataId() == currentTrackId) {
                                currentTrack = track;
                                currentIndex = lastPlayTrackList.getTracks().indexOf(track);
                                break;
                            }
                        }
                        // The player is given the whole restored list, so the previous and next
                        // tracks are available without another request.
                        XimalayaInstant.getInstance(XimalayaAlbumActivity.this).getmXimalayaPlayerManager().setPlayList(lastPlayTrackList, currentIndex);
                        if (currentTrack != null) {
                            bindTrackView();
                        }
                        updatePlayControls();
                    } else {
                        playerLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(int i, String s) {

                }
            });
        }
        // This runs before the asynchronous request above returns, so the controls first reflect
        // the synchronous state. The success callback refreshes them again.
        updatePlayControls();
    }
    /**
     * Requests recommended albums for category id 6 with a display count of 18 and appends them to
     * albumList. The loading dialog is only shown when it exists and is not already visible, so a
     * refresh during a load does not show it twice.
     */
    private void loadRecommendAlbums() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(R.string.loading_ting));
            loadingDialog.show();
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", "6");
        map.put("display_count", "18");
        CommonRequest.getCategoryRecommendAlbums(map, new IDataCallBack<CategoryRecommendAlbumsList>() {
            @Override
            public void onSuccess(CategoryRecommendAlbumsList categoryRecommendAlbumsList) {
                LogUtil.i("abc" + categoryRecommendAlbumsList.toString());
                // The response groups albums into several recommendation sets. Each set's albums
                // are appended in order, so the grid can hold more than 18 entries. Albums already
                // in the list are kept, so a refresh adds to them.
                for(CategoryRecommendAlbums bb : categoryRecommendAlbumsList.getCategoryRecommendAlbumses()){
                    if(albumList.getAlbums() == null){
                        albumList.setAlbums(new ArrayList<Album>());
                    }
                    albumList.getAlbums().addAll(bb.getAlbumList());
                }

                adapter.notifyDataSetChanged();
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // The bar's visibility is decided here again because this callback can finish
                // after setupPlayer has set currentTrack.
                if(XimalayaAlbumActivity.this.currentTrack != null){
                    XimalayaAlbumActivity.this.playerLayout.setVisibility(View.VISIBLE);
                }else{
                    XimalayaAlbumActivity.this.playerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int i, String s) {
                // Shows the recommend layout that holds the refresh button; onClick hides it again
                // and retries the load.
                XimalayaAlbumActivity.this.recommendLayout.setVisibility(View.VISIBLE);
                XimalayaAlbumActivity.this.playerLayout.setVisibility(View.GONE);
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
            }
        });
    }
    /**
     * Derives the bar's control state from the fields only. The album button needs currentAlbum,
     * the play button needs currentTrack, and the play button icon follows the player manager's
     * isPlaying rather than the last listener event.
     */
    private void updatePlayControls() {
        if(currentAlbum != null){
            albumButton.setEnabled(true);
        }else{
            albumButton.setEnabled(false);
        }
        if(currentTrack != null){
            playButton.setEnabled(true);
        }else{
            playButton.setEnabled(false);
        }
        if(XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying()){
            playButton.setBackgroundResource(R.drawable.ximalaya_player_ic_pause);
        }else{
            playButton.setBackgroundResource(R.drawable.ximalaya_player_ic_play);
        }
    }
    /**
     * Requires a non-null currentTrack; every caller checks this first.
     */
    private void bindTrackView(){
        // The helper may return a cached bitmap right away. Otherwise the listener sets the cover
        // later when the download finishes, and the launcher icon is shown until then.
        Bitmap bp = imageDownloader.downloadImage(currentTrack.getCoverUrlMiddle(), new ImageDownloadHelper.OnImageDownloadListener() {
            @Override
            public Bitmap onImageDownload(String imageUrl, Bitmap bitmap) {
                if(coverImage != null && bitmap != null){
                    coverImage.setImageBitmap(bitmap);
                }
                return bitmap;
            }
        });
        if (bp != null) {
            coverImage.setImageBitmap(bp);
        } else {
            coverImage.setImageResource(R.drawable.ic_launcher);
        }
        titleText.setText(currentTrack.getTrackTitle());
        Map<String, String> batchAlbumMap = new HashMap<String, String>();
        // This local hides the albumId field. It comes from the track's own album, or from the
        // stored album id when the track has none, with 0 on a parse failure.
        long albumId = 0;
        if (currentTrack.getAlbum() != null) {
            albumId = currentTrack.getAlbum().getAlbumId();
        } else {
            try {
                albumId = Long.parseLong(myApp.getStringValue("ximalaya_album_id", "0"));
            } catch (Exception e) {
                albumId = 0;
            }
        }
        // Skips the batch request when the album already shown matches, so switching between
        // tracks of the same album does not clear and re-fetch it.
        if (currentAlbum != null && currentAlbum.getId() == albumId) {
            return;
        }
        // Clearing currentAlbum before the request disables the album button. It then cannot open
        // a stale album while the new one is being fetched.
        currentAlbum = null;
        updatePlayControls();
        batchAlbumMap.put("ids", "" + albumId);
        CommonRequest.getBatch(batchAlbumMap, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(BatchAlbumList batchAlbumList) {
                // Only the first album of the batch is used, since a single id is requested. An
                // empty result or a failed request leaves currentAlbum null and the album button
                // disabled.
                if (batchAlbumList != null && batchAlbumList.getAlbums() != null && batchAlbumList.getAlbums().size() > 0) {
                    currentAlbum = batchAlbumList.getAlbums().get(0);
                    updatePlayControls();
                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }
    @Override
    public void confirmClick() {

    }
    /**
     * Adapter position 0 is the header; every later position p shows albumList.getAlbums().get(p -
     * 1). All index math in the adapter, the decoration and the item click handler relies on this
     * offset of one.
     */
    private class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final View headerView;
        private ItemClickListener3 itemClickListener;
        public AlbumAdapter(View headerView) {
            this.headerView = headerView;
        }
        public boolean isHeaderPosition(int position) {
            return position == 0;
        }


        @Override
        public int getItemCount() {
            // Adds one row for the header, but only once an album list exists. For example, 18
            // loaded albums give 19 items, while an unloaded list gives 0 and no header is shown.
            return albumList == null || albumList.getAlbums() == null ? 0 : albumList.getAlbums().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return isHeaderPosition(position) ? 0 : 1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (isHeaderPosition(position)) {
                return;
            }
            final AlbumViewHolder viewHolder = (AlbumViewHolder) holder;
            Album item = albumList.getAlbums().get(position - 1);
            String coverImageUrl = item.getCoverUrlMiddle();
            // Holders are recycled, so the URL is stored as a tag. The download callback below
            // only sets its bitmap if the holder still shows that URL, which keeps a late image
            // from an earlier binding out of a reused row.
            viewHolder.coverImage.setTag(coverImageUrl);
            Bitmap bp = imageDownloader.downloadImage(coverImageUrl, new ImageDownloadHelper.OnImageDownloadListener() {
                @Override
                public Bitmap onImageDownload(String imageUrl, Bitmap bitmap) {
                    if(viewHolder.coverImage != null && bitmap != null){
                        String tag = (String)viewHolder.coverImage.getTag();
                        if(tag.equals(imageUrl)){
                            viewHolder.coverImage.setImageBitmap(bitmap);
                        }
                    }
                    return bitmap;
                }
            });
            // A bitmap returned right away came from the helper. A null return shows the
            // placeholder until the download callback replaces it.
            if (bp != null) {
                viewHolder.coverImage.setImageBitmap(bp);
            } else {
                viewHolder.coverImage.setImageResource(R.drawable.placeholder_picture);
            }
            viewHolder.titleText.setText(item.getAlbumTitle());
            // A new listener is attached on every bind. It reads the holder's layout position at
            // click time, so the position it passes includes the header offset.
            if (itemClickListener != null) {
                viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = holder.getLayoutPosition();
                        itemClickListener.onItemClick(v, pos);
                    }
                });
            }
            getItemCount();
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 0 always returns a holder around the same header view instance passed to
            // the constructor.
            if (viewType == 0) {
                return new HeaderViewHolder(headerView);
            } else {
                // The item layout is inflated without a parent, so layout params from the item's
                // root attributes are not applied by the inflater.
                View view = getLayoutInflater().inflate(R.layout.fragment_ximalaya_search_bottom_item, null);
                RecyclerView.ViewHolder viewHolder = new AlbumViewHolder(view);
                return viewHolder;
            }
        }
        public void setOnItemClickLitener(ItemClickListener3 itemClickListener) {
            this.itemClickListener = itemClickListener;
        }
        class HeaderViewHolder extends RecyclerView.ViewHolder {
            public HeaderViewHolder(View itemView) {
                super(itemView);

            }
        }
        class AlbumViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout itemLayout;
            ImageView coverImage;
            TextView titleText;
            public AlbumViewHolder(View itemView) {
                super(itemView);
                itemLayout = (RelativeLayout) itemView.findViewById(R.id.layout_item);
                coverImage = (ImageView) itemView.findViewById(R.id.album_cover_image);
                titleText = (TextView) itemView.findViewById(R.id.album_title_text);
            }
        }
    }
    /**
     * Spreads the grid's spacing across the columns so that every cell gets the same total
     * horizontal inset. Position 0, the full-width header, is left without offsets.
     */
    class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private int topSpacing;
        public GridSpacingDecoration(int spanCount, int spacing, int topSpacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.topSpacing = topSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            int position = parent.getChildAdapterPosition(view);

            if (position == 0) {
                return;
            }
            // The header shift makes adapter position 1 column 0. With spanCount 3 and spacing 20,
            // integer division gives column 0 left 0 right 14, column 1 left 6 right 7, and column
            // 2 left 13 right 0.
            int column = (position - 1)  % spanCount;
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Positions from spanCount onward get topSpacing. initView builds this decoration with
            // topSpacing 0, so the grid has no vertical spacing from it.
            if (position >= spanCount) {
                outRect.top = topSpacing;
            }
        }

    }
    private void initView(){
        TextView t1 = (TextView)findViewById(R.id.top_title);
        t1.setText(R.string.ximalaya_album);
        backButton = (ImageButton)findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        searchLayout= (RelativeLayout)findViewById(R.id.layout_top_search);
        searchLayout.setOnClickListener(this);
        deleteButton = (ImageButton)findViewById(R.id.delete_button);
        deleteButton.setVisibility(View.VISIBLE);
        // The Wi-Fi delete icon is used only when the Wi-Fi switch and watch delete are both on
        // and multi-delete is off. Every other combination shows the normal delete icon.
        if(myApp.getCurWatchConfigData().getSwitch_wifi() && myApp.getCurWatchConfigData().isSwitch_Watch_Del() && !myApp.getCurWatchConfigData().isSwitch_mul_del()){
            deleteButton.setBackgroundResource(R.drawable.watch_del_wifi_icon);
        }else {
            deleteButton.setBackgroundResource(R.drawable.watch_del_icon);
        }
        deleteButton.setOnClickListener(this);
        recyclerView = (RecyclerView)findViewById(R.id.recycler_view);
        // The header is inflated without a parent and bound to the tag buttons before the adapter
        // takes ownership of it.
        View headerView = getLayoutInflater().inflate(R.layout.fragment_ximalaya_search_header, null);
        bindTagButtons(headerView);
        adapter = new AlbumAdapter(headerView);
        // The grid has three columns, which matches the spanCount given to the decoration. If one
        // changes without the other, the column offsets are computed for the wrong number of
        // columns.
        layoutManager = new GridLayoutManager(this, 3);
        recyclerView.addItemDecoration(new GridSpacingDecoration(3, 20, 0));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 只对头部起作用，告诉系统这个item占用相应的列数（也就是行宽）
                return adapter.isHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
            }
        });
        adapter.setOnItemClickLitener(new ItemClickListener3() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is the header; album rows are offset by one, as in the adapter.
                if(position == 0){
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("album",albumList.getAlbums().get(position - 1));
                Intent intent = new Intent(XimalayaAlbumActivity.this,XimalayaTrackActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        playerLayout = (RelativeLayout)findViewById(R.id.layout_ximalaya_player);
        playerLayout.setOnClickListener(this);
        coverImage = (ImageView)findViewById(R.id.player_album_cover_iamge);
        titleText = (TextView)findViewById(R.id.player_title_text);
        playButton = (ImageView)findViewById(R.id.player_button_play);
        playButton.setOnClickListener(this);
        albumButton = (ImageView)findViewById(R.id.player_button_album);
        albumButton.setOnClickListener(this);
        recommendLayout = (RelativeLayout)findViewById(R.id.layout_ximalaya_recommend);
        refreshButton = (Button)findViewById(R.id.recommend_button_refresh);
        refreshButton.setOnClickListener(this);
        // The activity passes itself as the confirm callback, which is why confirmClick exists.
        loadingDialog = new LoadingDialog2(this, R.style.custom_dialog2, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView has to run before loadRecommendAlbums and setupPlayer. Both use the adapter,
        // the loading dialog and the player bar views that it creates.
        setContentView(R.layout.ximalaya_album_activity);
        imageDownloader = new ImageDownloadHelper(getApplicationContext());
        initView();
        loadRecommendAlbums();
        setupPlayer();
    }
    @Override
    public void onClick(View view) {
        if(view == backButton){
            finish();
        }else if(view == searchLayout){
            Intent intent = new Intent(this,XimalayaSearchActivity.class);
            startActivity(intent);
        }else if(view == deleteButton){
            // Multi-delete takes priority. The Wi-Fi-only screen is shown only when multi-delete
            // is off and both the Wi-Fi and watch delete switches are on. Otherwise the single
            // watch track list opens for the focused watch.
            if(myApp.getCurWatchConfigData().isSwitch_mul_del()){
                Intent intent = new Intent(this, WatchTrackDeleChooseActivity.class);
                intent.putExtra("watch_id",myApp.getCurUser().getFocusWatch().getEid());
                startActivity(intent);
            }else if(myApp.getCurWatchConfigData().getSwitch_wifi() && myApp.getCurWatchConfigData().isSwitch_Watch_Del()){
                Intent i = new Intent(this,StoryWifiOnlyActivity.class);
                startActivity(i);
            }else {
                Intent intent = new Intent(this, WatchTrackActivity.class);
                intent.putExtra("watch_id",myApp.getCurUser().getFocusWatch().getEid());
                startActivity(intent);
            }
        }else if(view == playerLayout){
            Intent intent = new Intent(this, XimalayaPlayerActivity.class);
            intent.putExtra("watch_id",myApp.getCurUser().getFocusWatch().getEid());
            startActivity(intent);
        }else if(view == playButton){
            if(XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().isPlaying()){
                XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().pause();
            }else{
                // The Wi-Fi prompt only appears when Wi-Fi is off and playing without Wi-Fi has
                // not been allowed yet. The prompt uses currentTrack's title; the play button is
                // only enabled by updatePlayControls while currentTrack is set.
                if(!myApp.isWifiEnabled() && !XimalayaInstant.getInstance(this).isPlayWithoutWifi()){
                    DialogUtil.CustomNormalDialog(XimalayaAlbumActivity.this,getString(R.string.ximalaya_play_without_wifi,this.currentTrack.getTrackTitle()),getString(R.string.cancel_dialog), new DialogClickListener() {
                        @Override
                        public void onClick(View dialogView) {

                        }
                    },getText(R.string.story_sure).toString(), new DialogClickListener() {
                        @Override
                        public void onClick(View dialogView) {
                            // Confirming stores the permission on the shared XimalayaInstant, so
                            // later plays skip this prompt. Cancelling does nothing and leaves
                            // playback stopped.
                            XimalayaInstant.getInstance(XimalayaAlbumActivity.this).setPlayWithoutWifi(true);
                            XimalayaInstant.getInstance(XimalayaAlbumActivity.this).getmXimalayaPlayerManager().play();
                        }
                    },getText(R.string.continue_seting).toString()).show();
                }else{
                    XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().play();
                }
            }
        }else if(view == albumButton){
            // Guarded on currentTrack, while the album passed on is currentAlbum.
            // updatePlayControls keeps this button disabled until currentAlbum is resolved.
            if(currentTrack == null){
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("album",this.currentAlbum);
            Intent intent = new Intent(this, XimalayaTrackActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if(view == refreshButton){
            // Hides the error panel and reloads. If there is a current track, its bar is rebuilt
            // too, which re-fetches the album only when it is not already loaded.
            this.recommendLayout.setVisibility(View.GONE);
            loadRecommendAlbums();
            if(currentTrack != null){
                bindTrackView();
            }
        }else if(view == tagLayout1){
            // Each of the ten tag layouts opens the tag album screen with its own tag name string
            // under the key "tag_name". The branches differ only in the string resource.
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_jingpin));
            startActivity(intent);
        }else if(view == tagLayout2){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_taoban));
            startActivity(intent);
        }else if(view == tagLayout3){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_gushi));
            startActivity(intent);
        }else if(view == tagLayout4){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_etong));
            startActivity(intent);
        }else if(view == tagLayout5){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_ertong));
            startActivity(intent);
        }else if(view == tagLayout6){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_jiaoyu));
            startActivity(intent);
        }else if(view == tagLayout7){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_ertongyouxi));
            startActivity(intent);
        }else if(view == tagLayout8){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_yinyue));
            startActivity(intent);
        }else if(view == tagLayout9){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_mingren));
            startActivity(intent);
        }else if(view == tagLayout10){
            Intent intent = new Intent(this,XimalayaTagAlbumActivity.class);
            intent.putExtra("tag_name", getString(R.string.ximalaya_zixunxinwen));
            startActivity(intent);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // Pauses the shared player and unregisters this listener. The player manager is reached
        // through a singleton that outlives the activity, so without this it would keep calling
        // into a destroyed screen.
        XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().pause();
        if (playerStatusListener != null) {
            XimalayaInstant.getInstance(this).getmXimalayaPlayerManager().removePlayerStatusListener(playerStatusListener);
        }
        loadingDialog = null;
    }

}
