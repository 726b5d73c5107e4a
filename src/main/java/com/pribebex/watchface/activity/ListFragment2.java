/*
 * Shows one category of themes in a two-column grid and lets the user send a free or purchased
 * theme to a watch, or pay for a priced one. Pages come from DialRepository as LiveData:
 * pull-to-refresh reloads page 1, and load-more appends the next page. Each card's buttons depend
 * on three things: the installed-history ids, whether the price is zero, and the isPay flag. A
 * paid order opens a web page and remembers the trade id, theme and row. A PayMessageEvent or a
 * later onResume then asks PayRepository to confirm the order and marks the row paid. Both the
 * payment dialog and the watch result dialog reuse one AlertDialog.
 */
package com.pribebex.watchface.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pribebex.watchface.R;
import com.pribebex.watchface.databinding.DialogOffLineTipsBinding;
import com.pribebex.watchface.databinding.DialogSelectPayBinding;
import com.pribebex.watchface.databinding.ListFragmentLayoutBinding;
import com.pribebex.watchface.databinding.ThemeItemLayoutBinding;
import com.pribebex.watchface.download.DownloadUtils;
import com.pribebex.watchface.download.listener.JsDownloadListener;
import com.pribebex.watchface.msg.PayMessageEvent;
import com.pribebex.watchface.repository.DialRepository;
import com.pribebex.watchface.repository.HistoryRepository;
import com.pribebex.watchface.repository.PayRepository;
import com.pribebex.watchface.repository.XunRepository;
import com.pribebex.watchface.request.XXPayOrderRequest;
import com.pribebex.watchface.response.BaseResponse;
import com.pribebex.watchface.response.PayOrderConfirm;
import com.pribebex.watchface.response.ThemeItem;
import com.pribebex.watchface.response.ThemeList;
import com.pribebex.watchface.response.XXPayOrderUrlResponse;
import com.pribebex.watchface.user.UserHelper;
import com.pribebex.watchface.utils.ScreenUtils;
import com.pribebex.watchface.utils.Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lifecycle order matters. initView creates listAdapter and the recycler setup, initData registers
 * the LiveData observers that feed it, and EventBus delivery only happens between onStart and
 * onStop.
 */
public class ListFragment2 extends NewLazyFragment {
    public static final  String TAG             = ListFragment2.class.getSimpleName();
    private static final String ARG_CATEGORY = "arg_category";
    private static final String ARG_TITLE = "arg_title";
    /**
     * The category id passed to every DialRepository list request, both the first page and the
     * later pages.
     */
    private              int    mCategory;
    private              String mTitle;
    /**
     * Converts dp to whole pixels by adding 0.5 before the int cast, so the result rounds to the
     * nearest pixel. At density 2.75, 5dp is 13.75 + 0.5 = 14.25, which becomes 14. At density
     * 3.0, 24dp gives 72.5, which becomes 72.
     */
    private static int dp2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
    /**
     * Holds the LiveData of the most recent list request. initData, the refresh listener and the
     * load-more listener each reassign it.
     */
    private LiveData<ThemeList> themeListLiveData;
    private LiveData<String> errorObserver;
    ListFragmentLayoutBinding vBinding;
    //已安装过的主题
    private List<String> historyThemeIds = new ArrayList<>();

    public ListFragment2(String title, int category) {
        this.mTitle = title;
        this.mCategory = category;
    }

    /**
     * pageCount is the last page that loaded with data and pageMore is the page being requested.
     * After page 1, load-more asks for page 2. If page 2 has data, pageCount becomes 2. If it is
     * empty, pageCount stays 1, so the next load-more asks for page 2 again.
     */
    private int pageCount = 1;
    private int pageMore = 1;

    @Override
    protected int getContentViewId() {
        return 0;
    }

    @Override
    protected View getContentViewBinding(LayoutInflater inflater) {
        // Kept in a field because initData, initView and the dialog code all reach views through
        // it.
        vBinding = ListFragmentLayoutBinding.inflate(inflater);
        return vBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Observed with the activity as lifecycle owner. Each emission replaces the id list and
        // redraws every row, because onBindViewHolder picks the install button from this list.
        DialRepository.getInstance().getHistoryThemeIds(getContext())
                .observe(getActivity(), stringList -> {
                    historyThemeIds = stringList;
                    listAdapter.notifyDataSetChanged();
                });
        themeListLiveData = DialRepository.getInstance()
                .getThemeList(mCategory);
        // Sets the adapter and replaces the rows on every emission of the first-page request.
        themeListLiveData.observe(getActivity(), themeList -> {
            vBinding.recycleView.setAdapter(listAdapter);
            listAdapter.setDatas(themeList.themeList);
            // pageCount is set to the first page only when the first page held at least one theme.
            if (themeList.themeList.size() > 0) {
                pageCount = 1;
            }
        });
        // On a request error, shows the message and stops both the refresh and the load-more
        // animation, since neither success callback will finish them.
        errorObserver = DialRepository.getInstance().getErrorObserver();
        errorObserver.observe(getActivity(), e -> {
            Toast.makeText(getContext(), e, Toast.LENGTH_SHORT).show();
            vBinding.swipeRefreshLayout.finishRefresh();
            vBinding.swipeRefreshLayout.finishLoadMore();
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    private JsDownloadListener downloadListener = new JsDownloadListener() {
        @Override
        public void onStartDownload() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onFinishDownload() {
        }

        @Override
        public void onFail(String errorInfo) {
        }
    };

    /**
     * The listener's callbacks are all empty, so download progress and results are not reported by
     * this fragment.
     */
    private DownloadUtils downloadUtils = new DownloadUtils(downloadListener);

    private void showWaitingDialog() {

    }

    DialogSelectPayBinding vPaySelectBinding;
    private AlertDialog alertDialog;

    /**
     * The binding and its click listeners are created only on the first call. The payWx and imgWx
     * views mark WeChat selected and call payItem with pay type 2; payAli and imgAli do the same
     * with type 1.
     */
    private void showPaySelectDilaog(int position, ThemeItem item) {
        if (vPaySelectBinding == null) {
            vPaySelectBinding = DialogSelectPayBinding.inflate(getLayoutInflater());
            View.OnClickListener wxSelectClick = v -> {
                vPaySelectBinding.payWx.setSelected(true);
                vPaySelectBinding.payAli.setSelected(false);
                payItem(position, item, 2);
            };
            View.OnClickListener aliSelectClick = v -> {
                vPaySelectBinding.payWx.setSelected(false);
                vPaySelectBinding.payAli.setSelected(true);
                payItem(position, item, 1);
            };
            vPaySelectBinding.payWx.setOnClickListener(wxSelectClick);
            vPaySelectBinding.imgWx.setOnClickListener(wxSelectClick);
            vPaySelectBinding.payAli.setOnClickListener(aliSelectClick);
            vPaySelectBinding.imgAli.setOnClickListener(aliSelectClick);
        }
        // This AlertDialog is shared with showWatchDialog. An existing one is dismissed and shown
        // again, so whichever content view is set last wins.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext(), R.style.evdevanDialogNoBg).create();
        } else {
            alertDialog.dismiss();
        }
        // The window is set up after show(), so the custom view and size replace the dialog's
        // default window content.
        alertDialog.show();
        int horizonPadding = 24;
        // The dialog spans the screen minus 24dp on each side. On a 1080px screen at density 3,
        // that is 1080 - 72 * 2 = 936px.
        int dialogWidth = ScreenUtils.getScreenWidth(getContext()) - dp2px(getContext(), horizonPadding) * 2;
        alertDialog.getWindow().setContentView(vPaySelectBinding.getRoot());
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    //交易号 如果不进行查询支付状态，就用不到这个字段
    private String traceId = "";
    /**
     * The theme and adapter row waiting for payment confirmation. A position of -1 means no order
     * is pending.
     */
    private ThemeItem payThemeItem = null;
    private int payItemPosition = -1;

    /**
     * Builds the order from the current uid. goodsId is the theme id as a string, fee is the price
     * parsed as a float (so "6.00" becomes 6.0), and payType is stored in pyaType.
     */
    private void payItem(int position, ThemeItem theme, int payType) {
        UserHelper.getInstance().getUidObserver()
                .map(uid -> {
                    XXPayOrderRequest request = new XXPayOrderRequest();
                    request.goodsId = "" + theme.themeId;
                    request.fee = Float.parseFloat(theme.price);
                    request.description = theme.name;
                    request.userId = uid;
                    request.pyaType = payType;
                    return request;
                })
                .flatMap(request -> PayRepository.getInstance().getXXPayOrderUrl(request))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(xxPayOrderUrlResponse -> {
                    // Closes the payment-method dialog before opening the payment page or showing
                    // the error.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    // A code of 0 means an order URL was returned. It goes to Html5Activity inside
                    // a Bundle under the key "bundle", with "url" and "title" entries.
                    if (xxPayOrderUrlResponse.code == 0) {
                        XXPayOrderUrlResponse.PayOrderUrl payOrderUrl = xxPayOrderUrlResponse.data;
                        Intent intent = new Intent(getContext(), Html5Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", payOrderUrl.jumpUrl);
                        bundle.putString("title", "订单支付");
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                        // These are set in the same main-thread callback that starts the activity.
                        // They are therefore in place before this fragment resumes and onResume
                        // checks them.
                        this.traceId = payOrderUrl.tradeId;
                        this.payThemeItem = theme;
                        this.payItemPosition = position;
                    } else {
                        // On failure the server message is shown and nothing is recorded, so
                        // onResume skips confirmation.
                        Toast.makeText(getContext(), xxPayOrderUrlResponse.msg, Toast.LENGTH_SHORT).show();
                    }
                }, e -> {
                });
    }

    @Override
    protected void initView(@Nullable View view) {
        // Created here, before the observers registered in initData deliver data to it.
        listAdapter = new MyAdapter(getContext());
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        vBinding.recycleView.setLayoutManager(gridLayoutManager);
        // Adds 5dp on every side of each card, so neighbouring cards end up 10dp apart. At density
        // 2 that is 10px per side and a 20px gap.
        vBinding.recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int offset = dp2px(getContext(), 5);
                outRect.set(offset, offset, offset, offset);
            }
        });
        vBinding.swipeRefreshLayout.setEnableLoadMore(true);
        vBinding.swipeRefreshLayout.autoRefresh();
        // Refresh resets pageCount to 1 and replaces the whole list with the first page rather
        // than appending.
        vBinding.swipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            //下拉刷新
            pageCount = 1;
            themeListLiveData = DialRepository.getInstance()
                    .getThemeList(mCategory);
            themeListLiveData.observe(getActivity(), themeList -> {
                listAdapter.setDatas(themeList.themeList);
                refreshLayout.finishRefresh();
            });
        });
        vBinding.swipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Asks for the page after the last one that loaded successfully.
            pageMore = pageCount + 1;
            themeListLiveData = DialRepository.getInstance()
                    .getThemeListWithPage(mCategory, pageMore);
            themeListLiveData.observe(getActivity(), themeList -> {
                // A null or empty page only ends the animation. pageCount stays unchanged, so the
                // next load-more retries the same page.
                if (themeList == null || themeList.themeList == null || themeList.themeList.size() == 0) {
                    refreshLayout.finishLoadMore();
                } else {
                    // getDatas returns the adapter's own list, so the new page is added to it in
                    // place. setDatas then redraws all rows.
                    List<ThemeItem> allData = listAdapter.getDatas();
                    allData.addAll(themeList.themeList);
                    listAdapter.setDatas(allData);

                    refreshLayout.finishLoadMore();
                    // pageCount advances only after a non-empty page.
                    pageCount = pageMore;
                }

            });
        });
    }

    /**
     * Runs on the main thread for each PayMessageEvent. It asks getPayOrderConfirm about the
     * stored traceId and, on status "1", marks the stored theme paid and redraws its row. Unlike
     * onResume, it does not reset payItemPosition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayMessageEvent(PayMessageEvent event) {
        PayRepository.getInstance().getPayOrderConfirm(traceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(confrim -> {
                    PayOrderConfirm.DataInfo data = confrim.data;
                    // The isPay == 0 check skips the update when the other confirmation path has
                    // already marked the same ThemeItem object paid.
                    if (data != null && "1".equals(data.status) && payThemeItem.isPay == 0) {
                        payThemeItem.isPay = 1;
                        listAdapter.updateData(payThemeItem, payItemPosition);
                        listAdapter.notifyItemChanged(payItemPosition);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only checks when payItem recorded an order, which it marks with a position other than
        // -1.
        if (payItemPosition != -1) {
            PayRepository.getInstance().getXXPayOrderConfirm(traceId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(confrim -> {
                        PayOrderConfirm.DataInfo data = confrim.data;
                        if (data != null && "1".equals(data.status) && payThemeItem.isPay == 0) {
                            payThemeItem.isPay = 1;
                            listAdapter.updateData(payThemeItem, payItemPosition);
                            listAdapter.notifyItemChanged(payItemPosition);
                            // The pending marker is cleared only on a confirmed payment or on an
                            // error. Any other status leaves it set, so the next onResume asks
                            // again.
                            payItemPosition = -1;
                        }
                    }, e -> {
                        payItemPosition = -1;
                    });

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means PayMessageEvent is only received
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    DialogOffLineTipsBinding vOfflineTipsBinding;

    private void showWatchUrlSuccessDialog() {
        showWatchDialog(0);
    }

    private void showWatchOffLineDialog() {
        showWatchDialog(1);
    }

    /**
     * An err of 1 shows the offline text; any other value shows the install-started text. The
     * content view is set after show() for the same reason as the payment dialog.
     */
    private void showWatchDialog(int err) {
        if (vOfflineTipsBinding == null) {
            vOfflineTipsBinding = DialogOffLineTipsBinding.inflate(getLayoutInflater());
            // Attached once, when the binding is first inflated. It dismisses whatever the shared
            // alertDialog currently holds.
            vOfflineTipsBinding.btn.setOnClickListener(v -> alertDialog.dismiss());
        }
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(getContext(), R.style.evdevanDialogNoBg).create();
        } else {
            alertDialog.dismiss();
        }
        if (err == 1) {
            vOfflineTipsBinding.content.setText("手表未联网，请联网后更换表盘");
        } else {
            vOfflineTipsBinding.content.setText("表盘已经开始安装，请在手表端查看");
        }
        alertDialog.show();
        int horizonPadding = 24;
        int dialogWidth = ScreenUtils.getScreenWidth(getContext()) - dp2px(getContext(), horizonPadding) * 2;
        alertDialog.getWindow().setContentView(vOfflineTipsBinding.getRoot());
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        alertDialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private MyAdapter listAdapter;

    /**
     * Holds the theme list plus one trailing footer row that uses empty_item_layout.
     */
    public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The footer type is -1, and normal theme rows are type 0.
         */
        public static final int TYPE_EMPTY = -1;
        public static final int TYPE_NORMAL = TYPE_EMPTY + 1;
        private LayoutInflater inflater;
        private List<ThemeItem> mList;
        private Context mContext;

        public List<ThemeItem> getDatas() {
            return mList;
        }

        /**
         * Keeps the caller's list as is, so later changes made through getDatas or removeData
         * affect that same list.
         */
        public MyAdapter(Context context, List<ThemeItem> list) {
            this.mContext = context;
            this.mList = list;
            inflater = LayoutInflater.from(context);
        }

        public MyAdapter(Context context) {
            this.mContext = context;
            this.mList = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Adds one for the footer. Ten themes give 11 items with the footer at position 10; an
            // empty list still shows the footer at position 0.
            return mList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == mList.size()) {
                return TYPE_EMPTY;
            }
            return TYPE_NORMAL;
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // For a GridLayoutManager, the footer spans 2 columns, matching the span count of 2
            // set in initView, and each theme spans 1.
            if (manager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // 在这个 item 中，如果当前是最后一个，那么就占满2列，不是最后一个的话就占1列
                        return getItemViewType(position) == TYPE_EMPTY ? 2 : 1;
                    }
                });
            }
        }

        class MyViewHolder extends RecyclerView.ViewHolder {

            private ThemeItemLayoutBinding vBind;

            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                vBind = ThemeItemLayoutBinding.bind(itemView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Footer rows have no data to bind.
            if (holder.getItemViewType() == TYPE_EMPTY) {
                return;
            }
            MyViewHolder viewHolder = (MyViewHolder) holder;
            ThemeItem theme = mList.get(position);
            viewHolder.vBind.themeName.setText(theme.name);
            viewHolder.vBind.themeAuther.setText(theme.authorName);
            Glide.with(viewHolder.itemView.getContext()).load(theme.thumbnail).into(viewHolder.vBind.themeImg);
            // TextUtils.isEmpty covers both null and "", and the "0" is written back onto the
            // item. A non-numeric price still makes Float.parseFloat throw NumberFormatException.
            if (TextUtils.isEmpty(theme.price)) theme.price = "0";//免费
            boolean isFree = theme.price != null &&
                    Float.parseFloat(theme.price) == 0;
            // Button precedence: a theme in the installed history shows Install. Otherwise a free
            // theme, or a priced theme with isPay > 0, shows Download. Any other theme shows its
            // price.
            if (historyThemeIds.contains(theme.themeId)) {
                viewHolder.vBind.btnInstall.setVisibility(View.VISIBLE);
                viewHolder.vBind.btnBuy.setVisibility(View.INVISIBLE);
                viewHolder.vBind.btnDown.setVisibility(View.INVISIBLE);
            } else {
                if (isFree) {
                    viewHolder.vBind.btnInstall.setVisibility(View.INVISIBLE);
                    viewHolder.vBind.btnBuy.setVisibility(View.INVISIBLE);
                    viewHolder.vBind.btnDown.setVisibility(View.VISIBLE);
                } else {
                    if (theme.isPay > 0) {
                        //已经购买
                        viewHolder.vBind.btnInstall.setVisibility(View.INVISIBLE);
                        viewHolder.vBind.btnBuy.setVisibility(View.INVISIBLE);
                        viewHolder.vBind.btnDown.setVisibility(View.VISIBLE);
                    } else {
                        //未购买
                        viewHolder.vBind.btnInstall.setVisibility(View.INVISIBLE);
                        viewHolder.vBind.btnBuy.setVisibility(View.VISIBLE);
                        // Formats the price with two decimals, so "12.5" shows as "￥12.50" and "6"
                        // as "￥6.00".
                        DecimalFormat decimalFormat = new DecimalFormat("0.00");
                        viewHolder.vBind.btnBuy.setText("￥" + decimalFormat.format(Float.parseFloat(theme.price)));
                        viewHolder.vBind.btnDown.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // One listener serves all three buttons. It sends the theme to the watch when it is
            // free or isPay > 0, and otherwise opens payment selection.
            View.OnClickListener clickListener = v -> {
                boolean isNetworkConnected = Utils.isNetworkConnected(getContext());
                if (!isNetworkConnected) {
                    Toast.makeText(getContext(), "未联网，请联网后再试!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (theme.isPay > 0 || isFree) {
                    //使用手表apk
                    Observable<BaseResponse> send2watch = XunRepository.getInstance().send2watch(theme.zipUrl);
                    // A null observable ends the click with no message.
                    if (send2watch == null) return;
                    send2watch.observeOn(AndroidSchedulers.mainThread())
                            .subscribe(s -> {
                                // "0000" saves the install record and shows the success dialog,
                                // "-3008" shows the offline dialog, and any other code shows
                                // nothing.
                                if ("0000".equals(s.code)) {
                                    //保存安装记录
                                    HistoryRepository.getInstance().savePayThemeHistory(getContext(), theme);
                                    showWatchUrlSuccessDialog();
                                } else if ("-3008".equals(s.code)) {
                                    //手表离线
                                    showWatchOffLineDialog();
                                }
                            }, e -> {
                            });

                } else {
                    //弹出支付方式选择
                    showPaySelectDilaog(position, theme);
                }
            };
            viewHolder.vBind.btnDown.setOnClickListener(clickListener);
            viewHolder.vBind.btnInstall.setOnClickListener(clickListener);
            viewHolder.vBind.btnBuy.setOnClickListener(clickListener);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The footer uses an anonymous subclass because RecyclerView.ViewHolder is abstract.
            if (viewType == TYPE_EMPTY) {
                View emptyView = inflater.inflate(R.layout.empty_item_layout, parent, false);
                return new RecyclerView.ViewHolder(emptyView) {
                };
            }
            // Inflated with the parent for layout params, but not attached, since RecyclerView
            // adds the view itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.theme_item_layout, parent, false);
            MyViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            // Under a StaggeredGridLayoutManager, the footer is made full-span here, because the
            // span lookup in onAttachedToRecyclerView only applies to GridLayoutManager.
            if (holder.getItemViewType() == TYPE_EMPTY) {
                // 对应的 holder view 是 StaggeredGridLayoutManager 管理的 View
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                    // 设置当前的item占满
                    p.setFullSpan(true);
                }
            }
        }

        /**
         * Removes the item and redraws every row. A position outside the list throws
         * IndexOutOfBoundsException.
         */
        public void removeData(int pos) {
            mList.remove(pos);
            notifyDataSetChanged();
        }

        /**
         * Replaces the list reference with the caller's list instead of copying it, then redraws
         * every row.
         */
        public void setDatas(List<ThemeItem> list) {
            this.mList = list;
            notifyDataSetChanged();
        }

        /**
         * Ignores positions at or past the end of the list. It does not notify the view, so
         * callers follow it with notifyItemChanged.
         */
        public void updateData(ThemeItem theme, int position) {
            if (mList != null && mList.size() > position) {
                mList.set(position, theme);
            }
        }
    }
}
