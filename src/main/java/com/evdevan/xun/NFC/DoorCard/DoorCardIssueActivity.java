/*
 * Lists the current user's bound watches, lets the user pick one whose config enables the NFC door
 * card, and issues a door card onto it through the secure-element card service. onCreate reads the
 * pass_through parameter from the launch URI. initData then sorts the account state into
 * ErrorStatus and fills watchList, and initViews uses that status to decide which views show and
 * whether the issue button works. Tapping issue on a supported watch the user administers sends
 * the link message. When the CloudCallback method deviceLinked is called, it checks for a stored
 * access token, and then doIssueDoorCard works on a background thread and opens the result screen.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.NotSupportedException;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.ImageUtil;
import com.evdevan.xun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DoorCardIssueActivity extends NfcNormalActivity implements CloudCallback {
    /**
     * Card id compared with each SeCard.getId() from the supported door-card list; only a card
     * with exactly this id is issued.
     */
    public final static String MIHOME_DOOR_CARD_ID = "66666-00211";

    /**
     * Values of ErrorStatus set by initData; initViews shows the device list for STATUS_OK and
     * ERROR_STATUS_NO_DEVICES_SUPPORT and a separate empty state for each of the others.
     */
    public final static int STATUS_OK = 0;
    public final static int ERROR_STATUS_NOT_LOG_IN = -1;
    public final static int ERROR_STATUS_NO_BIND_DEVICE = -2;
    public final static int ERROR_STATUS_DATA_EXCEPTION = -3;
    public final static int ERROR_STATUS_NO_DEVICES_SUPPORT = -4;
    /**
     * Value of the pass_through query parameter of the launch URI; stays empty when the intent has
     * no data URI, and is passed to the result screen and placed in the cancel result of
     * onBackPressed.
     */
    public String passThrough = "";    
    /**
     * Watches in display order; the adapter keeps this same list object, so the rows initData adds
     * are the rows the adapter shows.
     */
    ArrayList<WatchDataInfo> watchList = new ArrayList<>();
    ImageButton iv_title_back;
    Button back_mihome;
    Button card_issue;
    RecyclerView devices_list;
    TextView txt_intro;
    TextView tv_title;
    DoorCardDeviceListAdapter adapter;
    /**
     * Row the user picked; null until a supported row is tapped, and the issue button stops with a
     * toast while it is null.
     */
    WatchDataInfo curSelectWatch = null;    
    ImageView card_img;
    RelativeLayout no_login_ly;
    ImageView no_devices_img;
    /**
     * Starts as STATUS_OK and is overwritten by initData only when a check fails, before initViews
     * reads it.
     */
    int ErrorStatus = 0;
    /**
     * Only pass_through is kept from the launch intent; the action, categories, scheme and URI
     * parts are copied into local builders that go nowhere else.
     */
    private void getIntentData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            passThrough = uri.getQueryParameter("pass_through");
            String action = getIntent().getAction();
            String scheme = getIntent().getScheme();
            Set<String> categories = getIntent().getCategories();
            StringBuilder sb = new StringBuilder();
            sb.append("data===========").append(uri);
            StringBuilder sb1 = new StringBuilder();
            sb1.append("action===========").append(action);
            StringBuilder sb2 = new StringBuilder();
            sb2.append("categories===========").append(categories);
            StringBuilder sb3 = new StringBuilder();
            sb3.append("DataString===========").append(getIntent().getDataString());
            StringBuilder sb4 = new StringBuilder();
            sb4.append("scheme===========").append(scheme);
            StringBuilder sb5 = new StringBuilder();
            sb5.append("id ===========").append(uri.getQueryParameterNames());
            StringBuilder sb6 = new StringBuilder();
            sb6.append("host===========").append(uri.getHost());
            StringBuilder sb7 = new StringBuilder();
            sb7.append("path===========").append(uri.getPath());
            StringBuilder sb8 = new StringBuilder();
            sb8.append("port===========").append(uri.getPort());
        }
    }

    /**
     * Pairs a watch with whether its device config enables the NFC door card; the flag decides
     * whether its row can be picked and issued to.
     */
    static class WatchDataInfo {
        public WatchData inf;
        public boolean isSupportNfc;

        public WatchDataInfo(WatchData data, boolean support) {
            inf = data;
            isSupportNfc = support;
        }
    }

    /**
     * Checks run in order and stop at the first that fails: no net service or not logged in, no
     * current user, empty watch list, then no watch supporting door cards. Only the no-support
     * branch and the OK branch fill watchList, so for every other status the list stays empty.
     */
    private void initData() {
        //获取手表列表
        if (getMyApp().getNetService() == null) {
            ErrorStatus = ERROR_STATUS_NOT_LOG_IN;
        } else if (!getMyApp().getNetService().isLoggedIn()) {
            ErrorStatus = ERROR_STATUS_NOT_LOG_IN;
        } else if (getMyApp().getCurUser() == null) {            
            ErrorStatus = ERROR_STATUS_DATA_EXCEPTION;
        } else if (getMyApp().getCurUser().getWatchList().size() == 0) {
            ErrorStatus = ERROR_STATUS_NO_BIND_DEVICE;
        } else if (checkAllDevicesNotSupport()) {
            ErrorStatus = ERROR_STATUS_NO_DEVICES_SUPPORT;
            // Every watch is appended in its original order; all are unsupported, so the list
            // still renders but no row can be picked.
            for (WatchData watchData : getMyApp().getCurUser().getWatchList()) {
                boolean isSupportDoorCard = getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_nfc_doorcard();
                LogUtil.e("Doorcard support : " + watchData.getNickname() + " | " + isSupportDoorCard);
                WatchDataInfo tmp = new WatchDataInfo(watchData, isSupportDoorCard);
                watchList.add(tmp);
            }
        } else {
            // Supported watches are inserted at index 0 and unsupported ones appended. Example: A
            // (no), B (yes), C (yes) gives [A], then [B, A], then [C, B, A], so supported watches
            // come first in reverse of their original order.
            for (WatchData watchData : getMyApp().getCurUser().getWatchList()) {
                boolean isSupportDoorCard = getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_nfc_doorcard();
                LogUtil.e("Doorcard support : " + watchData.getNickname() + " | " + isSupportDoorCard);
                WatchDataInfo tmp = new WatchDataInfo(watchData, isSupportDoorCard);
                if(isSupportDoorCard) {
                    watchList.add(0, tmp);
                } else {
                    watchList.add(tmp);
                }
            }
        }        
    }

    /**
     * Returns false at the first watch whose config enables the door card, otherwise true; an
     * empty list would also give true, but initData rules that case out first.
     */
    private boolean checkAllDevicesNotSupport() {
        for (WatchData watchData : getMyApp().getCurUser().getWatchList()) {
            boolean isSupportDoorCard = getMyApp().getConfigFormDeviceType(watchData.getDeviceType(), watchData.getVerCur(),watchData.getMachSn()).getSwitch_nfc_doorcard();
            if(isSupportDoorCard) {
                return false;
            }
        }
        return true;
    }

    /**
     * Binds the header, login, card image and issue views, then branches on ErrorStatus. It must
     * run after initData, because the adapter rows and the visibility choices depend on watchList
     * and the status.
     */
    private void initViews() {
        tv_title = findViewById(R.id.header_title_tv_info);
        tv_title.setText(getString(R.string.access_card));
        iv_title_back = findViewById(R.id.header_back_ll_info);
                
        // Routes the header back button through onBackPressed so it shows the same give-up
        // confirmation as the system back key.
        iv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoorCardIssueActivity.this.onBackPressed();
            }
        });
      
        // 0. not login
        no_login_ly = findViewById(R.id.no_login_ly); //未登录
        back_mihome = findViewById(R.id.back_mihome);
        // Closes the screen directly, without the confirmation dialog and without setting a
        // result.
        back_mihome.setOnClickListener(new View.OnClickListener() {
          @Override
            public void onClick(View v) {
                DoorCardIssueActivity.this.finish();
            }
        });

        // 卡类型 
        card_img = findViewById(R.id.card_img);
        Glide.with(DoorCardIssueActivity.this)
                .load("https://images.example/door-card-img/act.png")
                .into(card_img);
        txt_intro = findViewById(R.id.txt_intro);   
        

        card_issue = findViewById(R.id.card_issue);
        card_issue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless the status is OK. A null selection shows a toast, a selected
                // watch without door-card support is ignored without a message, and a user who is
                // not the watch's admin gets a toast. Otherwise the selected watch becomes the
                // focus watch if the eids differ, and then the link message is sent.
                if (ErrorStatus == STATUS_OK) {
                    if(curSelectWatch == null) {
                        ToastUtil3.show(getApplicationContext(), getString(R.string.transitcard_no_select_vip_device));
                        return;
                    }
                    LogUtil.e("curSelectWatch : " + curSelectWatch.inf.getNickname());
                    if(curSelectWatch.isSupportNfc) {
                        if(!getMyApp().getCurUser().isMeAdminByWatch(curSelectWatch.inf)){
                            LogUtil.e("user is not watch's admin.");
                            ToastUtil3.show(DoorCardIssueActivity.this, getString(R.string.no_admin));
                        } else {
                            if(getMyApp().getCurUser().getFocusWatch().getEid() != curSelectWatch.inf.getEid()) {
                                getMyApp().setFocusWatch(curSelectWatch.inf);
                            }
                            sendLinkMsg();
                        }
                    }
                    
                }
            }
        });
        
        
        //1. normal
        devices_list = findViewById(R.id.devices_list);
        no_devices_img = findViewById(R.id.no_devices_img);


        //2. init display
        if (ErrorStatus == STATUS_OK || ErrorStatus == ERROR_STATUS_NO_DEVICES_SUPPORT) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            adapter = new DoorCardDeviceListAdapter(DoorCardIssueActivity.this, watchList, new OnItemClickListener() {
                @Override
                public void onClick(View view, int position) {
                    // A tap only records the selection; issuing waits for the issue button.
                    adapter.itemChecked(position);
                }
            });
            devices_list.setAdapter(adapter);
            devices_list.setLayoutManager(linearLayoutManager);
            // Adds 20 pixels around each row; see SpacesItemDecoration for why only the first row
            // gets a top gap.
            devices_list.addItemDecoration(new SpacesItemDecoration(20));
            if(ErrorStatus == ERROR_STATUS_NO_DEVICES_SUPPORT) {
                card_issue.setClickable(false);  
                card_issue.setEnabled(false);
                card_issue.setBackground(getResources().getDrawable(R.drawable.issue_button_bg_disabled));          
            }

        } else if (ErrorStatus == ERROR_STATUS_NOT_LOG_IN) { //未登录
            devices_list.setVisibility(View.GONE);
            no_login_ly.setVisibility(View.VISIBLE);
        } else if (ErrorStatus == ERROR_STATUS_DATA_EXCEPTION) { //数据异常
            devices_list.setVisibility(View.GONE);
          
        } else if (ErrorStatus == ERROR_STATUS_NO_BIND_DEVICE) { //未绑定手表
            devices_list.setVisibility(View.GONE);
            no_devices_img.setVisibility(View.VISIBLE);
            card_issue.setClickable(false);  
            card_issue.setEnabled(false);
            card_issue.setBackground(getResources().getDrawable(R.drawable.issue_button_bg_disabled));          
        } 
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

    /**
     * Shows watchList rows with a single checked position; a checkedPosition of -1 means no row is
     * checked yet.
     */
    class DoorCardDeviceListAdapter extends RecyclerView.Adapter {
        Activity act;
        OnItemClickListener listener;
        ArrayList<WatchDataInfo> devicesList;
        private int checkedPosition = -1;

        public DoorCardDeviceListAdapter(Activity act, ArrayList<WatchDataInfo> list, OnItemClickListener listener) {
            this.act = act;
            this.devicesList = list;
            this.listener = listener;
        }

        /**
         * Stores the position both as the checked row and, through the outer watchList (the same
         * list object as devicesList), as curSelectWatch; the full rebind then clears the check on
         * the previously checked row.
         */
        public void itemChecked(int postion){
            checkedPosition = postion;
            curSelectWatch = watchList.get(postion);
            notifyDataSetChanged(); //数据集合改变后必须调用
        }

        @Override
        public int getItemCount() {
            // Guards against a null list by reporting zero rows.
            return devicesList == null ? 0 : devicesList.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            WatchDataInfo item = devicesList.get(position);
            DoorCardDeviceItemHolder h = (DoorCardDeviceItemHolder) holder;
            // Draws the watch head image through the round mask, with grey_photo_bg passed to the
            // head lookup for that watch's path and eid.
            ImageUtil.setMaskImage(h.iv_head, R.drawable.mask_round,  getMyApp().getHeadDrawableByFile(getResources(), item.inf.getHeadPath(), item.inf.getEid(), R.drawable.grey_photo_bg));
            h.device_name.setText(item.inf.getNickname());

            // Holders are recycled, so both branches set every attribute (hint text, checkbox
            // drawable, background, clickable) to keep a row from showing the look of the previous
            // one.
            if(!item.isSupportNfc) {
                h.extern_txt.setVisibility(View.VISIBLE);
                h.select_box.setButtonDrawable(R.drawable.checkbox_stroke_bg);
                h.itemView.setBackground(getResources().getDrawable(R.drawable.checkbox_layout_noseleted_bg));
                h.itemView.setClickable(false);
            } else {
                h.extern_txt.setVisibility(View.GONE);
                h.select_box.setButtonDrawable(R.drawable.checkbox_round_bg);
                h.itemView.setBackground(getResources().getDrawable(R.drawable.checkbox_layout_checked_bg));
                h.itemView.setClickable(true);
            }

            // The checked state is derived from the position on each bind, so a recycled holder
            // never keeps another row's check.
            if (checkedPosition == position) { //等于当前选中项时
                h.select_box.setChecked(true);  //checkbox设置为选中
            } else {
                h.select_box.setChecked(false);
            }

            // The isSupportNfc test here decides whether a tap reaches the listener;
            // getAdapterPosition gives the holder's position at tap time rather than the one
            // captured at bind.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        if (item.isSupportNfc) {
                            listener.onClick(view, holder.getAdapterPosition()); //方法执行，这个接口就会帮我们回调。作用于则是当前这个位置，将它传递进去。
                        }
                    }
                }
            });
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with the parent for layout params but attachToRoot false, since
            // RecyclerView attaches the view itself.
            LayoutInflater from = LayoutInflater.from(act);
            View itemView = from.inflate(R.layout.door_card_device_vip_item, parent, false);
            return new DoorCardDeviceItemHolder(itemView);
        }
    }

    //该类是继承自RecyclerView.ItemDecoration这个类。
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        /**
         * Every item gets the space on left, right and bottom, but only position 0 gets it on top,
         * so rows sit one space apart, not two. Example with 20: row 0 has 20 above and 20 below,
         * and row 1 adds only 20 below, so the gap between them is 20.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // only the first item gets a top margin
            if (parent.getChildPosition(view) == 0) {
                outRect.top = space;
            }
        }

    }

    /**
     * Looks up the row's views once per holder. The checkbox is made non-clickable so only the row
     * click, through the adapter, changes the selection.
     */
    static class DoorCardDeviceItemHolder extends RecyclerView.ViewHolder {
        CheckBox select_box;
        ImageView iv_head; // 头像
        TextView device_name; // 名称
        TextView extern_txt;

        public DoorCardDeviceItemHolder(@NonNull View itemView) {
            super(itemView);
            select_box = itemView.findViewById(R.id.select_box);
            select_box.setClickable(false);
            device_name = itemView.findViewById(R.id.device_name);
            extern_txt = itemView.findViewById(R.id.extern_txt);
            iv_head = itemView.findViewById(R.id.iv_head);
        }
    }

    /**
     * Order matters: pass_through is read before anything can return it, and initData must fill
     * ErrorStatus and watchList before initViews builds the list from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_card_user_choice_manufacturer);
        getIntentData(); 
        BralalorApp.mTopActivity = this;        
        initData();
        initViews();
    }
    

    /**
     * Whatever the result screen returns, this screen finishes with RESULT_CANCELED and forwards
     * the child's data intent as its own result data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(Activity.RESULT_CANCELED, data);
        finish();
    }

    /**
     * Asks before giving up. Only the right button cancels, returning pass_through, code -1 and
     * the cancel text with RESULT_CANCELED; the left button and item clicks run no code here.
     */
    @Override
    public void onBackPressed() {
        MiCustomDialog dialog = new MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.access_card_issue))
                .setTvContent(getString(R.string.sim_connect_give_up))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onItemClick(@NonNull Object o) {

                    }

                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick() {
                        Intent intent = new Intent();
                        intent.putExtra("pass_through", passThrough);
                        intent.putExtra("code", -1);
                        intent.putExtra("msg", getString(R.string.cancel));
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                })
                .create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void protocoVerError(String id) {
    }

    /**
     * The stored accessToken is only tested for presence: missing opens the login prompt, present
     * starts issuing at once.
     */
    @Override
    public void deviceLinked() {
        LogUtil.e("deviceLinked.");
        String token = getMyApp().getStringValue("accessToken", null);
        if(token == null) {
            showXiaoMiLonInDlg();
        } else {
            doIssueDoorCard();
        }
    }

    /**
     * The prompt cannot be cancelled by touching outside. The left button closes the screen. The
     * right button starts login, which on failure shows a toast on the UI thread and on success
     * starts issuing through startDoorCardIssue.
     */
    private void showXiaoMiLonInDlg(){
        MiCustomDialog dialog = new MiCustomDialog.Builder(this)
                .setTitle(getString(R.string.add_sim_title))
                .setTvContent(getString(R.string.NFC_no_login))
                .setTouchOutsideCancel(false)
                .setClickListener(
                        new MiCustomDialog.OnClickListener() {
                            @Override
                            public void onItemClick(@NonNull Object o) {

                            }

                            @Override
                            public void onLeftClick() {
                                DoorCardIssueActivity.this.finish();
                            }

                            @Override
                            public void onRightClick() {

                                logIn(new LoginCallback() {
                                    @Override
                                    public void onFailed() {
                                        DoorCardIssueActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil3.show(getApplicationContext(), getString(R.string.nfc_login_failed));
                                            }
                                        });
                                        
                                    }

                                    @Override
                                    public void onSuccess() {
                                        startDoorCardIssue(DoorCardIssueActivity.this);
                                    }
                                });
                            }
                        })
                .create();
        dialog.show();
    }

    /**
     * Lets the login callback start issuing on the given activity instance.
     */
    static void startDoorCardIssue(DoorCardIssueActivity context){
        context.doIssueDoorCard();
    }

    /**
     * Shows the progress dialog pd on the calling thread, then on a background thread fetches the
     * supported door cards, picks the one with MIHOME_DOOR_CARD_ID, issues it and opens the result
     * screen. An auth failure, a missing card and a failed issue each show a toast and dismiss pd
     * on the UI thread, because these views may only be touched there.
     */
    private void doIssueDoorCard(){
        pd.setMessage(getString(R.string.cardsim_card_issue_ing));
        pd.show();
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                List<SeCard> supportDoorCardList = null;
                try {
                    LogUtil.e("doIssueDoorCard : supportDoorCardList");
                    supportDoorCardList = DoorCardIssueActivity.this.getMyApp().norlaTixService.getSupportedCardList(CardCategory.DOOR);
                    LogUtil.e("doIssueDoorCard : supportDoorCardList size = " + supportDoorCardList.size());
                } catch (AuthApiException e) {
                    e.printStackTrace();
                    DoorCardIssueActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil3.show(DoorCardIssueActivity.this, getString(R.string.card_process_failed));
                            if(pd != null && pd.isShowing()){
                                pd.dismiss();
                            }
                        }
                    });
                    return;
                }

                SeCard miCard = null;
                // The first card whose id equals the constant is used; the rest of the list is not
                // checked.
                for(SeCard card : supportDoorCardList){
                    if(card.getId().equals(MIHOME_DOOR_CARD_ID)){
                        LogUtil.e("doIssueDoorCard : find MI Door Card");
                        miCard = card;
                        break;
                    }
                }
                if (miCard == null) {
                    DoorCardIssueActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil3.show(DoorCardIssueActivity.this, getString(R.string.card_process_failed));
                            if(pd != null && pd.isShowing()){
                                pd.dismiss();
                            }
                        }
                    });
                    return;
                }
                if (miCard != null) {
                    LogUtil.e("doIssueDoorCard : issue");
                    BaseResponse response = miCard.issue(null);
                    // On success the card content is refreshed before the result screen is opened;
                    // on failure the response message, if present, is shown.
                    if (response.isSuccess()) {
                        LogUtil.e("issue doorcard success.");

                        try {
                            miCard.updateContent();
                        } catch (NotSupportedException e) {
                            e.printStackTrace();
                            DoorCardIssueActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.show(DoorCardIssueActivity.this, getString(R.string.card_process_failed));
                                    if(pd != null && pd.isShowing()){
                                        pd.dismiss();
                                    }
                                }
                            });
                        }
                        
                        // The card is kept on the app object as curSelectDoorCard. The intent
                        // carries passThrough, the card AID and type 1, the same value as
                        // DOORCARD_TYPE_MI, and the result of request 0 is handled by
                        // onActivityResult, which closes this screen.
                        DoorCardIssueActivity.this.getMyApp().curSelectDoorCard = miCard;
                        Intent toResultActivity = new Intent(DoorCardIssueActivity.this, DoorCardIssueResultActivity.class);
                        toResultActivity.putExtra("passThrough", passThrough);
                        toResultActivity.putExtra("cardAid", miCard.getAid());
                        toResultActivity.putExtra("type", 1);
                        startActivityForResult(toResultActivity, 0);
                        
                    } else {
                        LogUtil.e("issue doorcard failed.");
                        
                        // Uses the server message when present; otherwise shows the generic
                        // unknown-reason text.
                        if (response.mMsg != null) {
                            DoorCardIssueActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.show(DoorCardIssueActivity.this, getString(R.string.issue_failed, response.mMsg));
                                    if(pd != null && pd.isShowing()){
                                        pd.dismiss();
                                    }
                                }
                            });
                        } else {
                            DoorCardIssueActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil3.show(DoorCardIssueActivity.this, getString(R.string.issue_failed_unknown_reason));
                                    if(pd != null && pd.isShowing()){
                                        pd.dismiss();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
