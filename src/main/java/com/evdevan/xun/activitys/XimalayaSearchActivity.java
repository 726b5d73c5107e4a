/*
 * Provides the screen for searching audio tracks and albums, and queues track downloads to the
 * focused watch. onCreate reads the focused watch, builds the views, and loads and shows the
 * search history kept as JSON in app settings. Typing fetches suggestion words, and a search from
 * the button, a suggestion or a tab saves the word and fills the track or album list through
 * CommonRequest. Track taps go to TrackItemClickListener and its dialog handlers, which use the
 * static accessors and startTrackDownload here. Cloud replies arrive in doCallBack and watch
 * change events through LiveEventBus; both update downloadList, the state the adapter and download
 * checks share.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.CloudCallback;
import com.welderex.wear.ItemClickListener3;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.OnProgressCallback;
import com.welderex.wear.SuggestAdapter;
import com.welderex.wear.ToastUtil3;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdevan.xun.LiveDataBus.ConnectEvent;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.XimalayaSearchAlbumAdapter;
import com.evdevan.xun.adapter.XimalayaTrackAdapter;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.beans.WatchDownloadBean;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.XimalayaStoryUtil;
import com.evdevan.xun.views.DividerItemDecoration;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SearchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.model.word.QueryResult;
import com.ximalaya.ting.android.opensdk.model.word.SuggestWords;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class XimalayaSearchActivity extends NormalActivity implements View.OnClickListener, LoadingDialog2.ConfirmCallback, CloudCallback {

    private EditText searchEditText;
    private LinearLayout historyContainer;
    /**
     * There are seven history views, all clickable, but showSearchHistory fills at most the first
     * six.
     */
    private TextView historyWord1, historyWord2, historyWord3, historyWord4, historyWord5, historyWord6, historyWord7;
    /**
     * Newest entries come first. Each item is an object whose suggestWord value is
     * "<timestamp>_<word>", and readers take element 1 of split("_"), the text between the first
     * and second underscore.
     */
    private JSONArray searchHistory;
    private ImageButton clearButton;
    private RecyclerView albumResultsView;
    private RelativeLayout emptyStateLayout, resultsLayout;
    private final String suggestWordKey = "suggestWord";
    private ListView suggestListView;
    /**
     * Backing list for suggestListView; it is cleared and refilled on each suggestion reply and
     * read by position when a suggestion is tapped.
     */
    private List<QueryResult> suggestWords;
    private SuggestAdapter suggestAdapter;
    private ImageButton backButton;
    private ImageView searchButton;
    private XimalayaTrackAdapter trackAdapter;
    private XimalayaSearchAlbumAdapter albumAdapter;
    private TextView tracksTab, albumsTab;
    private WatchData watchData;
    private LoadingDialog2 loadingDialog;
    private AlbumList albumList = new AlbumList();
    /**
     * Each search replaces these with new empty lists and hands them to the adapters. The request
     * callbacks fill whichever list the field holds when the reply arrives.
     */
    private TrackList trackList = new TrackList();
    private LinearLayoutManager layoutManager;
    private RecyclerView trackResultsView;
    /**
     * Set only in the constructor, to 1, and sent as the page parameter of every search.
     */
    private int pageNumber;
    /**
     * Selects which search executeSearch runs; the tab clicks set it, and any value other than 1
     * searches tracks.
     */
    private int searchMode = 0; // 0 = tracks, 1 = albums
    /**
     * Becomes true after the first rc-1 reply with cid 70172 and is never reset.
     * TrackItemClickListener and QualitySelectListener refuse downloads until it is set.
     */
    private boolean downloadListLoaded = false;

    /**
     * The download entry being sent or resent. It is set by queueTrackDownload or from the
     * download list by TrackItemClickListener, and doCallBack adds it to downloadList when an rc-1
     * reply arrives.
     */
    WatchDownloadBean pendingDownload;
    /**
     * Type-0 downloads of the focused watch. The list is rebuilt from each list reply, patched by
     * change events, and passed to the track adapter.
     */
    private List<WatchDownloadBean> downloadList = new ArrayList<>();
    // 点击输入框恢复联想，由代码写入搜索词时抑制联想
    private boolean suppressSuggest = false;

    /**
     * The constructor starts with an empty suggestion list, page 1 and an empty history, which
     * loadSearchHistory replaces with the stored one.
     */
    public XimalayaSearchActivity() {
        this.suggestWords = new ArrayList();
        this.pageNumber = 1;
        this.searchHistory = new JSONArray();
    }

    /**
     * These static accessors let the package's dialog handlers reach private state; they return
     * the activity's own objects, so changes made through them act on the activity.
     */
    static List<WatchDownloadBean> getDownloadList(XimalayaSearchActivity activity) {
        return activity.downloadList;
    }

    static LoadingDialog2 getLoadingDialog(XimalayaSearchActivity activity) {
        return activity.loadingDialog;
    }

    static TrackList getTrackList(XimalayaSearchActivity activity) {
        return activity.trackList;
    }

    static WatchData getWatchData(XimalayaSearchActivity activity) {
        return activity.watchData;
    }

    static boolean isDownloadListLoaded(XimalayaSearchActivity activity) {
        return activity.downloadListLoaded;
    }

    /**
     * Entry point for the confirm and retry handlers; it delegates to the private
     * queueTrackDownload.
     */
    static void startTrackDownload(XimalayaSearchActivity activity, Track track, String url, int size) {
        activity.queueTrackDownload(track, url, size);
    }

    /**
     * Shows at most six history words. The count is capped at 10 and every value from 6 to 10
     * shares one case, so later entries never appear; views for missing entries keep their earlier
     * visibility. With 3 entries, case 3 fills words 3, 2 and 1 and shows the container.
     */
    private void showSearchHistory(){
        int size = 10;
        size = searchHistory.size() < size ? searchHistory.size() : size;
        // 有意贯穿：从第 size 个开始依次显示到第一个历史词
        switch (size) {
            case 0:
                // With no history, the whole container is hidden.
                historyContainer.setVisibility(View.GONE);
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                historyWord6.setVisibility(View.VISIBLE);
                historyWord6.setText(((String)((JSONObject) searchHistory.get(5)).get(suggestWordKey)).split("_")[1]);
            case 5:
                historyWord5.setVisibility(View.VISIBLE);
                historyWord5.setText(((String)((JSONObject) searchHistory.get(4)).get(suggestWordKey)).split("_")[1]);
            case 4:
                historyWord4.setVisibility(View.VISIBLE);
                historyWord4.setText(((String)((JSONObject) searchHistory.get(3)).get(suggestWordKey)).split("_")[1]);
            case 3:
                historyWord3.setVisibility(View.VISIBLE);
                historyWord3.setText(((String)((JSONObject) searchHistory.get(2)).get(suggestWordKey)).split("_")[1]);
            case 2:
                historyWord2.setVisibility(View.VISIBLE);
                historyWord2.setText(((String)((JSONObject) searchHistory.get(1)).get(suggestWordKey)).split("_")[1]);
            case 1:
                historyWord1.setVisibility(View.VISIBLE);
                historyWord1.setText(((String)((JSONObject) searchHistory.get(0)).get(suggestWordKey)).split("_")[1]);
                historyContainer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    private void loadSearchHistory() {
        // The stored string defaults to "[]", so a first run yields an empty array; the cast
        // expects the stored value to parse as an array.
        searchHistory = (JSONArray) JSONValue.parse(myApp.getStringValue("share_pref_search_suggest_word", "[]"));
        LogUtil.i("searchWordHistory" + searchHistory.toJSONString());
    }

    /**
     * Prepends the word with a local timestamp unless it already appears among the first ten
     * entries. A repeat changes nothing, so the old entry keeps its place and timestamp. The array
     * is never trimmed here.
     */
    private void saveSearchHistory (String searchWord) {
        String timeStampSearchWord = TimeUtil.getTimeStampLocal() + "_" + searchWord;
        int size = 10;
        size = searchHistory.size() < size ? searchHistory.size() : size;
        int idx = 0;
        // The loop stops at the first entry whose word part equals searchWord, so idx equal to
        // size means no match among the checked entries.
        while (idx < size && !((JSONObject) searchHistory.get(idx)).get(suggestWordKey).toString().split("_")[1].equals(searchWord)) {
            idx++;
        }

        if (idx == size) {
            JSONObject obj = new JSONObject();
            obj.put(suggestWordKey, timeStampSearchWord);
            searchHistory.add(0, obj);
            // The whole array is written back after each addition, so the history survives
            // restarts.
            myApp.setValue("share_pref_search_suggest_word", searchHistory.toString());
        }
    }

    /**
     * 根据关键词搜索专辑并展示结果。
     * @param key
     */
    private void searchAlbums(String key) {
        // The loading dialog stays up while the request is out; both callbacks dismiss it.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(2131891971));
            loadingDialog.show();
        }
        // 抑制联想，避免写入关键词时弹出联想列表
        suppressSuggest = true;
        suggestListView.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        trackResultsView.setVisibility(View.GONE);
        albumResultsView.setVisibility(View.VISIBLE);
        // Writing the key back into the box fires onTextChanged, and suppressSuggest, set above,
        // keeps that from starting a suggestion request.
        searchEditText.setText(key);
        searchEditText.setSelection(key.length());
        // Clearing the list first removes earlier results at once, and an empty list remains if
        // the request fails.
        albumList = new AlbumList();
        albumAdapter.setAlbumList(albumList);
        albumAdapter.notifyDataSetChanged();
        // The request sends the keyword, category 6, calc dimension 4, the page number, and up to
        // 100 results per page.
        Map<String, String> para = new HashMap<>();
        para.put("q", key);
        para.put("category_id", "6");
        para.put("calc_dimension", "4");
        para.put("page", pageNumber + "");
        para.put("count", 100 + "");

        CommonRequest.getSearchedAlbums(para, new IDataCallBack<SearchAlbumList>() {
            @Override
            public void onSuccess(SearchAlbumList object) {
                LogUtil.i("searchAlbumList:" + object.toString());
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                // Results show only when the album list is non-null and the total count is
                // positive; otherwise the empty state shows, as it does on error.
                if (object.getAlbums() != null && object.getTotalCount() > 0) {
                    emptyStateLayout.setVisibility(View.GONE);
                    albumResultsView.setVisibility(View.VISIBLE);
                    trackResultsView.setVisibility(View.GONE);
                    albumList.setAlbums(object.getAlbums());
                    albumAdapter.setAlbumList(albumList);
                    albumAdapter.notifyDataSetChanged();

                } else {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    albumResultsView.setVisibility(View.GONE);
                    trackResultsView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onError(int i, String s) {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                emptyStateLayout.setVisibility(View.VISIBLE);
                albumResultsView.setVisibility(View.GONE);
                trackResultsView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 根据关键词搜索节目并展示结果。
     * @param key
     */
    private void searchTracks(String key){
        // Tracks follow the same flow as searchAlbums, with the track list and view swapped in.
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(2131891971));
            loadingDialog.show();
        }
        // 抑制联想，避免写入关键词时弹出联想列表
        suppressSuggest = true;
        suggestListView.setVisibility(View.GONE);
        emptyStateLayout.setVisibility(View.GONE);
        resultsLayout.setVisibility(View.VISIBLE);
        trackResultsView.setVisibility(View.VISIBLE);
        albumResultsView.setVisibility(View.GONE);
        searchEditText.setText(key);
        searchEditText.setSelection(key.length());
        trackList = new TrackList();
        trackAdapter.setTrackList(trackList);
        trackAdapter.notifyDataSetChanged();
        Map<String, String> para = new HashMap<>();
        para.put("q", key);
        para.put("category_id", "6");
        para.put("calc_dimension", "4");
        para.put("page", pageNumber + "");
        para.put("count", 100 + "");
        CommonRequest.getSearchedTracks(para, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList object) {
                LogUtil.i("" + object.toString());
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                if (object.getTracks() != null && object.getTotalCount() > 0) {
                    emptyStateLayout.setVisibility(View.GONE);
                    albumResultsView.setVisibility(View.GONE);
                    trackResultsView.setVisibility(View.VISIBLE);
                    trackList.setTracks(object.getTracks());
                    // myApp.checkTrackSize runs on the new tracks before the adapter sees them, so
                    // later download dialogs read the sizes as they stand after that call.
                    myApp.checkTrackSize(trackList.getTracks());
                    trackAdapter.setTrackList(trackList);
                    trackAdapter.notifyDataSetChanged();

                } else {
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    albumResultsView.setVisibility(View.GONE);
                    trackResultsView.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(int i, String s) {
                if(loadingDialog != null && loadingDialog.isShowing()){
                    loadingDialog.dismiss();
                }
                emptyStateLayout.setVisibility(View.VISIBLE);
                albumResultsView.setVisibility(View.GONE);
                trackResultsView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 执行搜索：根据当前搜索模式（节目/专辑），调用对应的搜索方法
     * @param keyword 搜索关键词
     */
    private void executeSearch(String keyword){
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method manager reports active.
        if(imm.isActive()){
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
        // 保存搜索历史
        saveSearchHistory(keyword);
        // 根据搜索模式执行不同的搜索
        if (searchMode == 0) {
            searchTracks(keyword);
        } else if (searchMode == 1) {
            searchAlbums(keyword);
        } else {
            // 默认搜索节目
            searchTracks(keyword);
        }
    }

    /**
     * 开始单曲下载流程：构建节目信息，发送下载请求到手表，并显示 loading 弹窗。
     * @param track 节目对象
     * @param url 下载链接
     * @param size 文件大小
     */
    private void queueTrackDownload(Track track, String url, int size) {
        // The data payload carries track id, album id, duration and cover url, and is stored as a
        // JSON string inside the download entry.
        JSONObject data = new JSONObject();
        data.put("track_id", track.getDataId());
        data.put("album_id", track.getAlbum().getAlbumId());
        data.put("duration", track.getDuration());
        data.put("cover_url", track.getCoverUrlMiddle());

        // A new entry replaces pendingDownload before the watch check, so even without a focused
        // watch the field holds the new, unsent entry.
        pendingDownload = new WatchDownloadBean();
        // Each request gets a fresh serial number; change events find entries in downloadList by
        // this sn.
        int randomInt = TimeUtil.generateMsgSN();
        pendingDownload.setSn(randomInt);
        pendingDownload.setFile(track.getTrackTitle());
        // The entry starts with type 0, the only type the list reply keeps, status 0 and an empty
        // md5.
        pendingDownload.setType(0);
        pendingDownload.setStatus(0);
        pendingDownload.setUrl(url);
        pendingDownload.setSize(size);
        pendingDownload.setMd5("");
        pendingDownload.setData(data.toString());
        // Without a focused watch, a toast shows and nothing is sent.
        if (watchData == null) {
            ToastUtil3.showToast(XimalayaSearchActivity.this, getString(2131889324));
            return;
        }
        // doCallBack dismisses the loading dialog shown below when a reply with cid 70162 arrives.
        myApp.getNetService().sendDownloadRequest(0, pendingDownload, watchData, XimalayaSearchActivity.this);
        if(loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, getString(2131892010));
            loadingDialog.show();
        }
    }

    private void initView(){
        historyContainer = findViewById(R.id.historyContainer);
        // 结果区：轨道/专辑列表容器
        resultsLayout = findViewById(R.id.resultsLayout);
        emptyStateLayout = findViewById(R.id.empty_state);
        suggestListView = findViewById(R.id.suggest_list_view);
        searchEditText = findViewById(R.id.searchEditText);

        searchEditText.setOnClickListener(this);
        clearButton = findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);
        backButton = findViewById(R.id.back_button);
        searchButton = findViewById(R.id.searchButton);
        backButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        tracksTab = findViewById(R.id.tracks_tab);
        albumsTab = findViewById(R.id.albums_tab);
        albumsTab.setOnClickListener(this);
        tracksTab.setOnClickListener(this);
        
        historyWord1 = findViewById(R.id.historyWord1);
        historyWord2 = findViewById(R.id.historyWord2);
        historyWord3 = findViewById(R.id.historyWord3);
        historyWord4 = findViewById(R.id.historyWord4);
        historyWord5 = findViewById(R.id.historyWord5);
        historyWord6 = findViewById(R.id.historyWord6);
        historyWord7 = findViewById(R.id.historyWord7);

        historyWord1.setOnClickListener(this);
        historyWord2.setOnClickListener(this);
        historyWord3.setOnClickListener(this);
        historyWord4.setOnClickListener(this);
        historyWord5.setOnClickListener(this);
        historyWord6.setOnClickListener(this);
        historyWord7.setOnClickListener(this);

        // Typing drives suggestions. Non-empty text, unless suppressed, shows the clear button and
        // suggestion list and requests words for that text; empty text hides both and the results
        // and shows the history again.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(!s.toString().equals("")){
                    // 当抑制标志为真时，不更新联想列表（避免写入关键词时重新显示）
                    if (suppressSuggest) return;
                    clearButton.setVisibility(View.VISIBLE);
                    suggestListView.setVisibility(View.VISIBLE);
                    Map<String, String> para = new HashMap<>();
                    para.put("q", s.toString());
                    CommonRequest.getSuggestWord(para, new IDataCallBack<SuggestWords>() {
                        @Override
                        public void onSuccess(SuggestWords suggestWords) {
                            // Each reply replaces the suggestion list contents and sets a new
                            // adapter on the list view.
                            XimalayaSearchActivity.this.suggestWords.clear();
                            XimalayaSearchActivity.this.suggestWords.addAll(suggestWords.getKeyWordList());
                            suggestAdapter = new SuggestAdapter(XimalayaSearchActivity.this, XimalayaSearchActivity.this.suggestWords);
                            suggestListView.setAdapter(suggestAdapter);
                        }
                        @Override
                        public void onError(int i, String s) {

                        }
                    });
                }
                else {
                    clearButton.setVisibility(View.INVISIBLE);
                    suggestListView.setVisibility(View.INVISIBLE);
                    resultsLayout.setVisibility(View.GONE);
                    showSearchHistory();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 初始化专辑结果列表
        albumResultsView = (RecyclerView) findViewById(R.id.searchedalbums);
        // layoutManager is reassigned for the track list below, so the field ends up holding the
        // track list's manager.
        layoutManager = new LinearLayoutManager(this);
        albumResultsView.setLayoutManager(layoutManager);
        albumAdapter = new XimalayaSearchAlbumAdapter(this, albumList, 1);
        albumResultsView.setAdapter(albumAdapter);
        albumResultsView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL) {});
        albumAdapter.setOnRefreshItemListener(new OnProgressCallback() {
            @Override
            public void onRefresh(int position) {
            }
        });
        albumAdapter.setOnItemClickLitener(new ItemClickListener3() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                // The tapped album goes to XimalayaTrackActivity as a Parcelable extra under
                // "album".
                bundle.putParcelable("album", (Parcelable) albumList.getAlbums().get(position));
                Intent intent = new Intent(XimalayaSearchActivity.this, XimalayaTrackActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // 初始化节目结果列表
        trackResultsView = findViewById(R.id.searchedtracks);
        layoutManager = new LinearLayoutManager(this);
        trackResultsView.setLayoutManager(layoutManager);
        // With M4A support the adapter gets downloadList and true; otherwise it gets null and
        // false. watchData must already be set, which onCreate does before calling initView.
        if(XimalayaStoryUtil.isSupportM4a(myApp, watchData)) {
            trackAdapter = new XimalayaTrackAdapter(this, trackList, 1, downloadList, true);
        }else{
            trackAdapter = new XimalayaTrackAdapter(this, trackList, 1, null, false);
        }
        trackResultsView.setAdapter(trackAdapter);
        trackResultsView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL) {});
        trackAdapter.setOnRefreshItemListener(new OnProgressCallback() {
            @Override
            public void onRefresh(int position) {
            }
        });
        // Taps on track rows go to TrackItemClickListener, where every play and download flow
        // starts.
        trackAdapter.setOnItemClickLitener(new TrackItemClickListener(XimalayaSearchActivity.this));

        suggestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped suggestion's keyword runs a full search in the current mode.
                QueryResult suggestWord = suggestWords.get(position);
                executeSearch(suggestWord.getKeyword());
            }
        });

        // The activity is passed as the dialog's confirm callback, and confirmClick does nothing.
        loadingDialog = new LoadingDialog2(this, 2131952339, this);
    }

    void initReceivers() {
        // Observes connect events for this activity's lifecycle. A download change message updates
        // downloadList in place, and a download notice reloads the list from the cloud.
        LiveEventBus.get("connect", ConnectEvent.class).observe(this, event -> {
            String action = event.getEventName();
            if (action.equals("com.evdevan.xun.action.watch.download.change")) {
                //单个状态改变
                String jsonMsg = event.getStringExtra("json_msg");
                if (jsonMsg != null) {
                    JSONObject jsonObj = (JSONObject) JSONValue.parse(jsonMsg);
                    AbstractMap pl = CloudBridgeUtil.getCloudMsgPL(jsonObj);
                    String eid = (String) pl.get("EID");
                    // Messages for any watch other than the focused one are dropped; this needs
                    // watchData to be non-null.
                    if(!watchData.getEid().equals(eid)){
                        return;
                    }
                    int optype = (int) pl.get("optype");
                    // optype 0 and 1 patch the entry with the matching sn, optype 2 removes it,
                    // and any other optype does nothing.
                    switch (optype) {
                        case 0:
                        case 1: {
                            if (pl.get("sn") != null) {
                                int sn = (int) pl.get("sn");
                                boolean isFind = false;
                                for (WatchDownloadBean bean : downloadList) {
                                    if (bean.getSn() == sn) {
                                        // Size, status and type keep their old values when absent
                                        // from the message, while file, data, updateTS, url and
                                        // md5 are overwritten even when the message lacks them.
                                        bean.setFile((String) pl.get("file"));
                                        bean.setData((String) pl.get("data"));
                                        if(pl.get("size") != null) {
                                            bean.setSize((int) pl.get("size"));
                                        }
                                        if(pl.get("status") != null) {
                                            bean.setStatus((int) pl.get("status"));
                                        }
                                        if(pl.get("type") != null) {
                                            bean.setType((int) pl.get("type"));
                                        }
                                        bean.setUpdateTS((String) pl.get("updateTS"));
                                        bean.setUrl((String) pl.get("url"));
                                        bean.setMd5((String) pl.get("md5"));
                                        isFind = true;
                                        break;
                                    }
                                }
                                // When no entry has that sn, the whole list is requested again
                                // instead of one being added.
                                if (isFind == false) {
                                    if (myApp.getNetService() != null) {
                                        myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
                                    }
                                    return;
                                }

                                trackAdapter.notifyDataSetChanged();
                            } else {
                                // A message without an sn also triggers a full reload.
                                if (myApp.getNetService() != null) {
                                    myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
                                }
                            }
                            break;
                        }
                        case 2: {
                            if (pl.get("sn") != null) {
                                int sn = (int) pl.get("sn");
                                boolean isFind = false;
                                int _index = 0;
                                // The loop leaves _index on the matching entry, so remove(int)
                                // drops it by position.
                                for (; _index < downloadList.size(); _index++) {
                                    WatchDownloadBean bean = downloadList.get(_index);
                                    if (bean.getSn() == sn) {
                                        isFind = true;
                                        break;
                                    }
                                }

                                if (isFind == false) {
                                    if (myApp.getNetService() != null) {
                                        myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
                                    }
                                    return;
                                }
                                downloadList.remove(_index);
                                trackAdapter.setDownloads(downloadList);
                                trackAdapter.notifyDataSetChanged();
                            } else {
                                if (myApp.getNetService() != null) {
                                    myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
                                }
                            }
                            break;
                        }
                    }
                }
            }else if (action != null && action.equals("com.evdevan.xun.action.watch.download.notice")) {
                //推送过来时刷新
                if (myApp.getNetService() != null) {
                    // A download notice always reloads the full list when a net service exists.
                    myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // WatchWifiActivity is started with request code 1 by the span handlers, but its result
        // gets no handling beyond the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchEditText:
                // 点击输入框时恢复联想
                suppressSuggest = false;
                break;
            case R.id.clearButton:
                // Clearing the text already runs the watcher's empty-text branch, which shows the
                // history. The flag set next keeps suggestions off until the box is tapped.
                searchEditText.setText("");
                suppressSuggest = true;
                clearButton.setVisibility(View.GONE);
                suggestListView.setVisibility(View.GONE);
                resultsLayout.setVisibility(View.GONE);
                showSearchHistory();
                break;
            case R.id.searchButton:
                // An empty box shows a toast instead of searching; text made only of spaces is
                // still searched.
                if(searchEditText.getText().toString().equals("")){
                    ToastUtil3.showToast(XimalayaSearchActivity.this, getString(2131892008));
                    return;
                }
                LogUtil.i("search_editText:" + searchEditText.getText().toString());
                executeSearch(searchEditText.getText().toString());
                break;
            case R.id.historyWord1:
                // A history tap only fills the box and re-enables suggestions, so the watcher
                // requests suggestions for the word. The search runs only when a suggestion is
                // picked or search is pressed.
                suppressSuggest = false;
                {
                    String w = historyWord1.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.historyWord2:
                suppressSuggest = false;
                {
                    String w = historyWord2.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.historyWord3:
                suppressSuggest = false;
                {
                    String w = historyWord3.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.historyWord4:
                suppressSuggest = false;
                {
                    String w = historyWord4.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.historyWord5:
                suppressSuggest = false;
                {
                    String w = historyWord5.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.historyWord6:
                suppressSuggest = false;
                {
                    String w = historyWord6.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.historyWord7:
                suppressSuggest = false;
                {
                    String w = historyWord7.getText().toString();
                    searchEditText.setText(w);
                    searchEditText.setSelection(w.length());
                }
                break;
            case R.id.back_button:
                finish();
                break;
            case R.id.tracks_tab:
                // A tab switch sets the mode for later searches and, when the box has text,
                // searches again at once in the new mode; an empty box shows only the empty state.
                searchMode = 0;
                tracksTab.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                tracksTab.setBackgroundResource(2131235456);
                albumsTab.setTextColor(getResources().getColor(2131099733));
                albumsTab.setBackgroundResource(2131235459);
                if(searchEditText.getText().toString().equals("")){
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    albumResultsView.setVisibility(View.GONE);
                    trackResultsView.setVisibility(View.GONE);
                }else {
                    searchTracks(searchEditText.getText().toString());
                }
                break;
            case R.id.albums_tab:
                searchMode = 1;
                tracksTab.setTextColor(getResources().getColor(2131099733));
                tracksTab.setBackgroundResource(2131235455);
                albumsTab.setTextColor(getResources().getColor(com.kwad.sdk.R.color.white));
                albumsTab.setBackgroundResource(2131235460);
                if(searchEditText.getText().toString().equals("")){
                    emptyStateLayout.setVisibility(View.VISIBLE);
                    albumResultsView.setVisibility(View.GONE);
                    trackResultsView.setVisibility(View.GONE);
                }else {
                    searchAlbums(searchEditText.getText().toString());
                }

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558930);
        // watchData is read before initView because the track adapter choice depends on it, and
        // history is loaded before it is shown.
        watchData = myApp.getCurUser().getFocusWatch();
        initView();
        loadSearchHistory();
        showSearchHistory();
        initReceivers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // Nulling the dialog makes any later callback that checks loadingDialog != null skip it.
        loadingDialog = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Track rows are redrawn on every return to the screen, so download state changed
        // meanwhile is shown.
        trackAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Sends the same cloud request the event handlers use when the local list is out of step,
        // on every start while a watch is focused.
        if (myApp.getNetService() != null && watchData != null) {
            myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
        }
    }

    @Override
    public void doCallBack(JSONObject cmdObj, JSONObject remoteCmdObject) {
        AbstractMap pl;
        int cid = CloudBridgeUtil.getCloudMsgCID(remoteCmdObject);
        int rc = CloudBridgeUtil.getCloudMsgRC(remoteCmdObject);
        switch (cid) {
            case 70162: {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // optype is read from the sent command rather than the reply, and optype 2 ends
                // here with the dialog already dismissed.
                pl = CloudBridgeUtil.getCloudMsgPL(cmdObj);
                int op_type = (int) pl.get("optype");
                if (op_type == 2) {
                    return;
                }

                // On rc 1 a toast shows. With the delete switch off, pendingDownload is also added
                // unless the list already contains it, so a resent entry is not listed twice.
                if (rc == 1) {
                    if (myApp.getCurWatchConfigData().isSwitch_Watch_Del()) {
                        ToastUtil3.showToast(XimalayaSearchActivity.this, getResources().getString(2131891970));
                    } else {
                        if (!downloadList.contains(pendingDownload)) {
                            downloadList.add(pendingDownload);
                        }
                        trackAdapter.setDownloads(downloadList);
                        trackAdapter.notifyDataSetChanged();
                        ToastUtil3.showToast(XimalayaSearchActivity.this, getResources().getString(2131891970));
                    }
                } else if(rc == -120) {
                    ToastUtil3.showToast(XimalayaSearchActivity.this, getString(2131892002));
                } else {
                    ToastUtil3.showToast(XimalayaSearchActivity.this,  getString(2131891995));
                    myApp.getNetService().sendGroupCloudRequest(watchData.getEid(), watchData.getFamilyId(), XimalayaSearchActivity.this);
                }
                break;
            }
            case 70172: {
                // Only rc 1 replies are used, and downloadListLoaded is set before the payload is
                // checked.
                if (rc != 1) {
                    break;
                }
                downloadListLoaded = true;
                pl = CloudBridgeUtil.getCloudMsgPL(remoteCmdObject);
                if (pl != null) {
                    JSONArray lists = (JSONArray) pl.get("List");
                    // The list is cleared and refilled with type-0 entries only. The raw list is
                    // then cached in app settings under a key ending in the watch eid.
                    downloadList.clear();
                    for (int i = 0; i < lists.size(); i++) {
                        JSONObject obj = (JSONObject) lists.get(i);
                        WatchDownloadBean bean = CloudBridgeUtil.getWatchDownloadBean(obj);
                        if(bean.getType() == 0) {
                            downloadList.add(bean);
                        }
                    }
                    trackAdapter.setDownloads(downloadList);
                    trackAdapter.notifyDataSetChanged();
                    myApp.setValue("watch_download_list" + watchData.getEid(), lists.toString());
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void confirmClick() {

    }
}
