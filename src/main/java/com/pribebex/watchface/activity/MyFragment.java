/*
 * Lists the locally saved theme history in a two-column grid with a trailing footer row. Each row
 * can send its theme to the watch or, in edit mode, delete it from the history. HistoryRepository
 * owns the data: initData observes the LiveData it returns. onResume, pull-to-refresh and delete
 * call getPayThemeHistoryList again and discard the result, so the grid only changes through that
 * first observer. A send result of "0000" records the theme and shows a confirmation dialog,
 * "-3008" shows the watch-offline dialog, and any other code or error changes nothing on screen.
 * MainActivity's edit button reaches this class through notifyItems.
 */
package com.pribebex.watchface.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.pribebex.watchface.R;
import com.pribebex.watchface.databinding.DialogOffLineTipsBinding;
import com.pribebex.watchface.databinding.FragmentMyLayoutBinding;
import com.pribebex.watchface.databinding.ThemeItemLayoutBinding;
import com.pribebex.watchface.repository.HistoryRepository;
import com.pribebex.watchface.repository.XunRepository;
import com.pribebex.watchface.response.BaseResponse;
import com.pribebex.watchface.response.CommonResponse;
import com.pribebex.watchface.response.PayThemeList;
import com.pribebex.watchface.response.ThemeItem;
import com.pribebex.watchface.utils.ScreenUtils;
import com.pribebex.watchface.utils.Utils;
import com.pribebex.watchface.vm.DialViewModel;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends NewLazyFragment {

    public static final String TAG = "MyFragment";
    private FragmentMyLayoutBinding vBinding;
    private DialViewModel dialViewModel;
    private MyAdapter listAdapter;
    /**
     * Only the instance returned in initData is observed; every other call to
     * getPayThemeHistoryList ignores its return value.
     */
    private MutableLiveData<List<ThemeItem>> payThemeHistoryList;
    /**
     * Both the dialog and its content binding are created on first use and then reused for every
     * later message.
     */
    private AlertDialog alertDialog;
    DialogOffLineTipsBinding vOfflineTipsBinding;
    /**
     * Read during binding to show or hide each row's delete button; it changes only through
     * notifyItems.
     */
    private boolean editable = false;
    private Observable<CommonResponse<PayThemeList>> payThemeListObserver;

    /**
     * Converts dp to px with rounding to nearest. For example, density 2.625 and 5dp give 13.125 +
     * 0.5, which truncates to 13.
     */
    private static int dp2px(Context mCon, float dpValue) {
        final float densityDpi = mCon.getResources().getDisplayMetrics().density;
        return (int) (dpValue * densityDpi + 0.5f);
    }

    /**
     * Holds the theme rows plus one extra footer row at the end, which is drawn from
     * empty_item_layout.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private Context mContext;
        private List<ThemeItem> mList; //存储的数据源
        private LayoutInflater inflater;

        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_EMPTY = -1; // 最后加载空页面

        public MyAdapter(Context con) {
            mContext = con;
            mList = new ArrayList<>();
            inflater = LayoutInflater.from(con);
        }

        public MyAdapter(Context con, List<ThemeItem> list) {
            mContext = con;
            mList = list;
            inflater = LayoutInflater.from(con);
        }

        public List<ThemeItem> getDatas() {
            return mList;
        }

        @Override
        public int getItemCount() {
            // Three items give a count of 4, with the footer at position 3. An empty list gives 1,
            // so only the footer shows.
            return mList.size() + 1; // 数据源的数量等于列表的长度+1（用于显示Hint文本）
        }

        @Override
        public int getItemViewType(int position) {
            // Only the last position, equal to the list size, is the footer.
            if (position == mList.size()) {
                return TYPE_EMPTY;
            } else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            //1.首先先判断RecyclerView是否处于GridLayoutManager
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        //2.判断该位置的view的类型  如果是空类型将其作为一个整体占据一行
                        if (getItemViewType(position) == TYPE_EMPTY) {
                            // A span of 2 matches the two-column GridLayoutManager from initView,
                            // so the footer fills a whole row. Changing the column count requires
                            // changing this value too.
                            return 2;
                        } else {
                            return 1;
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // 0 is TYPE_NORMAL; the footer holder has nothing to bind.
            if (0 == holder.getItemViewType()) {
                MyViewHolder vh = (MyViewHolder) holder;
                // The click lambdas below capture this item and are reassigned on every bind, so a
                // recycled holder always acts on its current item.
                ThemeItem themeItem = mList.get(position);
                vh.vBind.themeName.setText(themeItem.name);
                vh.vBind.themeAuther.setText(themeItem.authorName);
                Glide.with(vh.itemView.getContext()).load(themeItem.thumbnail).into(vh.vBind.themeImg);
                vh.vBind.btnInstall.setVisibility(View.VISIBLE);
                // After notifyItems rebinds the rows, each row picks up the new edit flag here.
                vh.vBind.btnDel.setVisibility(editable ? View.VISIBLE : View.GONE);
                vh.vBind.btnBuy.setVisibility(View.GONE);
                vh.vBind.btnInstall.setOnClickListener(v -> {
                    //安装
                    if (!Utils.isNetworkConnected(getContext())) {
                        Toast.makeText(getContext(), "未联网，请联网后再试!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // If send2watch returns null, the click has no effect.
                    Observable<BaseResponse> send2WatchObservable = XunRepository.getInstance().send2watch(themeItem.zipUrl);
                    if (send2WatchObservable != null) {
                        send2WatchObservable
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(h -> {
                                    // The theme is saved to history before the dialog is shown.
                                    // Codes other than "0000" and "-3008", and any errors, fall
                                    // through with no UI change.
                                    if ("0000".equals(h.code)) {
                                        // 添加到历史记录中
                                        HistoryRepository.getInstance().savePayThemeHistory(getContext(), themeItem);
                                        showWatchUrlSuccessDialog();
                                    } else if ("-3008".equals(h.code)) {
                                        showWatchOffLineDialog();
                                    }
                                }, error -> {
                                });
                    }
                });
                vh.vBind.btnDel.setOnClickListener(v -> {
                    //删除本地添加的
                    HistoryRepository.getInstance().delPayThemeHistory(getContext(), themeItem.themeId);
                    HistoryRepository.getInstance().getPayThemeHistoryList(getContext());
                });
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_EMPTY) {
                View emptyView = inflater.inflate(R.layout.empty_item_layout, parent, false);
                // ViewHolder is abstract, so the footer uses an empty anonymous subclass.
                return new RecyclerView.ViewHolder(emptyView) {
                };
            } else {
                View rootView = LayoutInflater.from(mContext)
                        .inflate(R.layout.theme_item_layout, parent, false);
                return new MyViewHolder(rootView);
            }
        }

        /**
         * 为了防止瀑布流式布局下item出现断层的情况，我们需要将hint view的span_size设置为整行
         * @param holder ViewHolder
         */
        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // This only takes effect under a StaggeredGridLayoutManager. With the
            // GridLayoutManager used here, the span lookup does the job instead.
            if (holder.getItemViewType() == TYPE_EMPTY){
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams){
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
            }
        }

        /**
         * position must be a data index below mList.size(), not the footer, or List.remove throws.
         * Because setDatas keeps lists by reference, this also changes the caller's list.
         */
        public void removeData(int position) {
            mList.remove(position);
            notifyDataSetChanged();
        }
        // 设置数据源
        public void setDatas(List<ThemeItem> list) {
            // Stores the list by reference. A null list would make getItemCount throw.
            mList = list;
            notifyDataSetChanged();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            private ThemeItemLayoutBinding vBind;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                vBind = ThemeItemLayoutBinding.bind(itemView);
            }
        }
    }

    /**
     * type 1 selects the offline message, and any other value selects the install-started message.
     */
    private void showWatchDialog(int type) {
        if (vOfflineTipsBinding == null ) {
            vOfflineTipsBinding = DialogOffLineTipsBinding.inflate(getLayoutInflater());
            // alertDialog is assigned just below and before show, so it is set whenever this
            // button can be clicked.
            vOfflineTipsBinding.btn.setOnClickListener(v -> alertDialog.dismiss());
        }
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext(), R.style.evdevanDialogNoBg).create();
        } else {
            // An already shown dialog is dismissed before it is shown again with new text.
            alertDialog.dismiss();
        }

        if (type == 1) {
            // 联网异常
            vOfflineTipsBinding.content.setText("手表未联网，请联网后更换表盘");
        } else {
            vOfflineTipsBinding.content.setText("表盘已经开始安装，请在手表端查看");
        }

        alertDialog.show();
        //宽度为屏幕宽度减去两侧各24dp的边距
        int width = ScreenUtils.getScreenWidth(getContext()) - dp2px(getContext(), 24) * 2;

        // Content, gravity and size are applied after show(), once the dialog's window exists,
        // replacing the builder's default content.
        alertDialog.getWindow().setContentView(vOfflineTipsBinding.getRoot());
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private void showWatchOffLineDialog() {
        showWatchDialog(1);
    }

    private void showWatchUrlSuccessDialog() {
        showWatchDialog(0);
    }

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected View getContentViewBinding(LayoutInflater inflater) {
        vBinding = FragmentMyLayoutBinding.inflate(inflater);
        return vBinding.getRoot();
    }

    @Override
    protected void initData() {
        payThemeHistoryList = HistoryRepository.getInstance().getPayThemeHistoryList(getContext());
        payThemeHistoryList.observe(getActivity(), list -> {
            // Both indicators are ended on every emission, whichever one started the load.
            vBinding.swipeRefreshLayout.finishLoadMore();
            vBinding.swipeRefreshLayout.finishRefresh();
            listAdapter.setDatas(list);
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initView(View v) {
        listAdapter = new MyAdapter(getContext());
        // The two columns here must match the span size the adapter gives the footer.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        vBinding.recycleView.setLayoutManager(gridLayoutManager);
        vBinding.recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Applies 5dp on every side, so neighbouring cards end up 10dp apart and 5dp from
                // the edges.
                int space = dp2px(getContext(), 5);
                outRect.set(space, space, space, space);
            }
        });
        vBinding.swipeRefreshLayout.setEnableLoadMore(true);
        vBinding.swipeRefreshLayout.autoRefresh();
        vBinding.swipeRefreshLayout.setOnRefreshListener(refreshLayout -> HistoryRepository.getInstance().getPayThemeHistoryList(getContext()));
        vBinding.recycleView.setAdapter(listAdapter);
    }

    /**
     * MainActivity calls this from its edit toggle. The flag is stored even before initView
     * creates the adapter, so the first bind already uses it.
     */
    public void notifyItems(boolean editable) {
        this.editable = editable;
        if (listAdapter != null) listAdapter.notifyDataSetChanged();
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DialViewModel.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time this page becomes RESUMED, which happens when MainActivity shows it, so
        // switching to the page reloads the history.
        HistoryRepository.getInstance().getPayThemeHistoryList(getContext());
    }
}
