/*
 * Shows the user's coin score page, which holds the coin total, a seven-day sign-in strip, a task
 * list, a scrolling feed of exchanges and entry points to a points mall. onCreate restores this
 * week's sign-in record from local storage and builds the views. It then loads the tasks, signs in
 * for today if that is not done yet, and fetches the feed and the mall settings. Network callbacks
 * and sign-ins hand their view updates to ScoreMessageHandler as what-coded messages, and that
 * handler runs on the main looper. The sign-in record is stored as JSON per user and rewritten
 * after every sign-in or make-up sign-in.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.welderex.wear.CloudApi2;
import com.welderex.wear.GmallUrlBuilder;
import com.welderex.wear.ResultCallback;
import com.welderex.wear.ScoreTaskBean;
import com.welderex.wear.ToastUtil3;
import com.welderex.wear.XunScoreCallbacks;
import com.evdevan.xun.R;
import com.evdevan.xun.adapter.XunScoreTaskAdapter;
import com.evdevan.xun.beans.XunScoreSignBeans;
import com.evdevan.xun.beans.XunScoreSignin;
import com.evdevan.xun.networkv2.beans.XunScoreRollInfo;
import com.evdevan.xun.utils.AppStoreUtils;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.SystemUtils;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.WebViewUtil;
import com.evdevan.xun.utils.XunScoreUtils;
import com.evdevan.xun.views.XunScoreFlippItemView;
import com.evdevan.xun.views.score.SignInStateView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import okhttp3.ResponseBody;

/**
 * Relies on the inherited myApp for the current user, token, settings store and network session;
 * the view fields below are bound by ButterKnife in onCreate and are null before that call.
 */
public class XunScoreActivity extends NormalAppCompatActivity {


    @BindView(R.id.tv_main_money)
    public TextView tvScoreNumberMe;
    @BindView(R.id.Iscroll_score)
    public ScrollView scrollLayout;
    @BindView(R.id.rv_score_task)
    public RecyclerView rlScoreTask;
    @BindView(R.id.tv_score_signin_dec)
    public TextView mTvScoreSigninDesc;
    @BindView(R.id.tv_score_task)
    public TextView mTvScoreTask;
    //兑换轮播
    @BindView(R.id.vf_show_rank)
    public ViewFlipper mVFShowRank;
    //周一
    @BindView(R.id.signin_state_view_mon)
    public SignInStateView mWeekSign1;
    //周二
    @BindView(R.id.signin_state_view_tue)
    public SignInStateView mWeekSign2;
    //周三
    @BindView(R.id.signin_state_view_web)
    public SignInStateView mWeekSign3;
    //周四
    @BindView(R.id.signin_state_view_thu)
    public SignInStateView mWeekSign4;
    //周五
    @BindView(R.id.signin_state_view_fri)
    public SignInStateView mWeekSign5;
    //周六
    @BindView(R.id.signin_state_view_sat)
    public SignInStateView mWeekSign6;
    //周日
    @BindView(R.id.signin_state_view_sun)
    public SignInStateView mWeekSign7;
    @BindView(R.id.sc_dialog_signin)
    public ConstraintLayout mSigninDialog;
    //   签到成功弹窗
    @BindView(R.id.tv_signin_success_hint)
    public TextView mTvSigninSuccessHint;
    @BindView(R.id.tv_signin_money_value)
    public TextView mTvSigninMoneyValue;
    //   补签成功弹窗
    @BindView(R.id.sc_dialog_remake)
    public ConstraintLayout mRemakeDialog;
    @BindView(R.id.tv_remake_success_hint)
    public TextView mTvRemakeSuccessHint;
    @BindView(R.id.tv_remake_money_value)
    public TextView mTvRemakeMoneyValue;
    //   补签失败 没有完成指定任务
    @BindView(R.id.sc_dialog_remake_remind)
    public ConstraintLayout mRemakeRemindDialog;
    //   累计 规则弹窗
    @BindView(R.id.sc_dialog_rule_remind)
    public ConstraintLayout mRuleRemindDialog;
    /**
     * Set once in initData from the stored sign data; autoSignIn reads it to avoid a second
     * sign-in for today.
     */
    private boolean isSigninSucess = false;//签到状态 true代表今日已签到
    /**
     * Seven beans, one per day, rebuilt in full by updateWeekSigns; the bean at index i feeds the
     * day view numbered i+1.
     */
    private List<XunScoreSignBeans> signBeans;
    /**
     * This week's sign-in record for the current user; its sign data string starts as "0000000"
     * and is the input for every day state, count and update.
     */
    private XunScoreSignin signin;
    private XunScoreTaskAdapter taskAdapter;
    /**
     * The same list instance is handed to taskAdapter in initView, so loadTaskList only appends to
     * it and posts a refresh.
     */
    private List<ScoreTaskBean> taskList;
    //商城类型
    private int redirectType = 1;//1:内部商城
    //外部商城跳转url
    private String redirectUrl;
    //轮播数据
    private XunScoreRollInfo rollInfo;
    /**
     * Last total shown in tvScoreNumberMe; it is read and written only inside the handler on the
     * main looper.
     */
    private int totalCoin;
    /**
     * Created in initView, so it exists before loadTaskList, autoSignIn and loadScoreInfo post to
     * it.
     */
    private ScoreMessageHandler messageHandler;
    /**
     * Message codes for ScoreMessageHandler: set or add to the total, refresh the task list, mark
     * a day as signed, and fill the exchange feed.
     */
    private static final int TOTAL_COIN_WHAT = 1;
    private static final int TASK_ADAPTER_NOTIFY_WHAT = 2;
    private static final int CHANGE_WEEK_SIGN_VIEW_WHAT = 3;
    private static final int TASK_NUM_CHANGE_WHAT = 4;



    /**
     * Shared by all seven day views. Only a day in state "sign_fail" reacts, and a make-up sign-in
     * then needs fewer than two make-ups used so far and more completed tasks than make-ups used.
     */
    private SignInStateView.OnSignClickListener signClickListener = new SignInStateView.OnSignClickListener() {
        @Override
        public void onSignClick(View view, XunScoreSignBeans bean) {
            //仅补签失败交互
            String signState = bean.getmSignState();
            if (!signState.equals("sign_fail")) {
                return;
            }
            //判断补签次数是否使用完
            int signRemakeCount = (XunScoreUtils.getSignRemakeCount(myApp));
            // Two make-ups already used shows the limit toast and stops here.
            if (signRemakeCount >= 2) {
                ToastUtil3.showToast(XunScoreActivity.this, getString(R.string.sign_remake_count_limit),0);
                return;
            }
            XunScoreTaskAdapter taskAdapter = XunScoreActivity.this.taskAdapter;
            int completedTasks = taskAdapter.countCompletedTasks();
            // Each make-up needs one more completed task than the make-ups already used. With 1
            // make-up used, 1 completed task shows the reminder dialog, while 2 completed tasks
            // allow the make-up for that day.
            if (completedTasks <= signRemakeCount) {
                mRemakeRemindDialog.setVisibility(View.VISIBLE);
            } else {
                //获取周次
                int getmWeekNum = bean.getmWeekNum();
                // A day other than today makes the handler treat the result as a make-up, raise
                // the make-up count and show the make-up dialog.
                signIn(getmWeekNum);
            }
        }
    };

    /**
     * An inner class, so it reaches the activity's fields and views directly; initView binds it to
     * the main looper, so every case may touch views.
     */
    private class ScoreMessageHandler extends Handler{

        public WeakReference<Context> contextRef;
        ScoreMessageHandler(Context context, Looper looper) {
            super(looper);
            this.contextRef = new WeakReference(context);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case TOTAL_COIN_WHAT:
                    // Runs on the main looper, so views can be updated here. msg.obj must be an
                    // Integer: the whole total, or with arg1 1 the sign-in coins added to it.
                    totalCoin = msg.arg1 == 1 ? totalCoin + (int) msg.obj : (int) msg.obj;
                    tvScoreNumberMe.setText(String.valueOf(totalCoin));
                    break;
                case TASK_ADAPTER_NOTIFY_WHAT:
                    taskAdapter.notifyDataSetChanged();
                    break;
                // obj is the signed day index. The new sign data is built from the old string and
                // saved, and only then are the day views and the count rebuilt from it, so the
                // dialogs already include this sign-in.
                case CHANGE_WEEK_SIGN_VIEW_WHAT:
                    int curDayINWeekNum = (int) msg.obj;
                    String oldSignData = signin.getmSignData();
                    String newSignData = XunScoreUtils.calcSignData(curDayINWeekNum, oldSignData);
                    // 更新数据 持久化数据
                    signin.setmSignData(newSignData);
                    saveSignin(signin);
                    //更新周签到控件
                    updateWeekSigns();
                    int signinSuccessCount = XunScoreUtils.getSigninSuccessCount(signin.getmSignData());
                    //判断是补签成功还是签到成功
                    if (curDayINWeekNum == TimeUtil.getCurDayINWeekNum()) {
                        //签到成功
                        mSigninDialog.setVisibility(View.VISIBLE);
                        mTvSigninSuccessHint.setText(getString(R.string.signin_success_hint, signinSuccessCount + ""));
                        mTvSigninMoneyValue.setText("+" + XunScoreUtils.getCoinByWeekNum(curDayINWeekNum));
                    } else {
                        //补签成功
                        mRemakeDialog.setVisibility(View.VISIBLE);
                        // Only this branch raises the stored make-up count that signClickListener
                        // checks against its limit of two.
                        XunScoreUtils.setSignRemakeCountAddOne(myApp);
                        mTvRemakeSuccessHint.setText(getString(R.string.remake_success_hint, signinSuccessCount + ""));
                        mTvRemakeMoneyValue.setText("+" + XunScoreUtils.getCoinByWeekNum(curDayINWeekNum));
                    }

                    mTvScoreSigninDesc.setText(getString(R.string.bottom_score_info, signinSuccessCount + ""));

                    break;
                case TASK_NUM_CHANGE_WHAT:
                    // Does nothing until loadScoreInfo has stored a roll info with at least one
                    // row; each row becomes one flipper child, and then flipping starts.
                    if(rollInfo != null && rollInfo.getRow() != null && rollInfo.getRow().size() != 0){
                        //轮播图展开
                        List<XunScoreRollInfo.RollInfo> infoList = rollInfo.getRow();
                        for (XunScoreRollInfo.RollInfo info : infoList) {
                            XunScoreFlippItemView itemView = new XunScoreFlippItemView(XunScoreActivity.this);
                            itemView.setViewInfo(info.getAvatar(),info.getUserName(),info.getGoodsName());
                            mVFShowRank.addView(itemView);
                        }
                        mVFShowRank.setInAnimation(getApplicationContext(), R.anim.vs_anim_bottom_in);
                        mVFShowRank.setOutAnimation(getApplicationContext(), R.anim.vs_anim_bottom_in);
                        mVFShowRank.startFlipping();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Records a sign-in for the given day index. The coin value comes from getCoinByWeekNum, is
     * stored locally against the sign-in task and added to its progress at once. The visible
     * total, the list refresh and the day strip change are posted to run one second later.
     */
    private void signIn(int curDayINWeekNum) {
        //收集签到点击
        Map<String, String> map = new HashMap<>();
        map.put("任务类型", "签到点击");
        BaiDuStatCollect.onBaiDuStatHandlerById(this, 76, map);

        // The same task id is used for the local record and for the adapter's progress, which
        // keeps the two in step.
        String taskId = "100000";
        int sumCoin = XunScoreUtils.getCoinByWeekNum(curDayINWeekNum);
        //记录本地localTaskSigninNum
        XunScoreUtils.updateXunTaskSigninNum(myApp, taskId, sumCoin);
        taskAdapter.incrementTaskProgress(taskId);
        //刷新总金币
        Message msg1 = Message.obtain(messageHandler, TOTAL_COIN_WHAT, 1, 0, sumCoin);
        messageHandler.sendMessageDelayed(msg1, 1000);
        //刷新任务列表
        messageHandler.sendEmptyMessageDelayed(TASK_ADAPTER_NOTIFY_WHAT, 1000);
        //改变当日状态栏周样式为 签到success
        Message msg =  Message.obtain(messageHandler, CHANGE_WEEK_SIGN_VIEW_WHAT, curDayINWeekNum);
        // Posted last with the same delay, so it is delivered after the total and list updates.
        messageHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Sends two independent requests built from one body holding the user's eid; their callbacks
     * only store fields or post to the handler.
     */
    private void loadScoreInfo() {
        JSONObject loadInfo = new JSONObject();
        loadInfo.put("app_eid",myApp.getCurUser().getEid());
        //轮播数据
        new CloudApi2.Builder().build().getScoreRollInfo(loadInfo.toJSONString(), myApp.getNetService().getSid(), myApp.getToken(), new ResultCallback<XunScoreRollInfo>() {
            @Override
            public void onCallBack(XunScoreRollInfo response) {
                LogUtil.e("XunScore:"+response.getRC());
                // Any RC other than 1 leaves rollInfo null, so the feed stays empty.
                if (response.getRC() != 1) {
                    return;
                }
                //轮播展开
                rollInfo = response;
                // The handler builds the feed views from rollInfo one second later on the main
                // looper.
                messageHandler.sendEmptyMessageDelayed(TASK_NUM_CHANGE_WHAT, 1000);
            }
        });

        //获取商城类型及url
        new CloudApi2.Builder().build().getScoreMallType(loadInfo.toJSONString(), myApp.getNetService().getSid(), myApp.getToken(), new ResultCallback<ResponseBody>() {
            @Override
            public void onCallBack(ResponseBody body) {
                try {
                    String data = body.string();
                    LogUtil.e("XunScore:"+data);
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(data);
                    // On RC 1 the type and URL replace the defaults. Until this answer arrives, or
                    // if parsing throws, redirectType stays 1 and the mall button opens the
                    // internal mall.
                    if ((Integer) jsonObject.get("RC") == 1) {
                        redirectType = (Integer) jsonObject.get("type");
                        redirectUrl = (String) jsonObject.get("redirectUrl");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns early when today's slot is already set in the stored data, so reopening the page on
     * the same day does not sign in again.
     */
    private void autoSignIn() {
        if (isSigninSucess) {
            return;
        }
        int curDayINWeekNum = TimeUtil.getCurDayINWeekNum();
        signIn(curDayINWeekNum);
    }

    /**
     * Called from onResume, so the total is fetched again each time the page comes back to the
     * foreground.
     */
    private void loadTotalCoin() {
        //获取总金币
        XunScoreUtils.getXunScoreTotalCoin(myApp, new XunScoreCallbacks.ScoreCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.i("XunScoreActivity  getXunScoreTotalCoin : " + data);
                JSONObject root = (JSONObject) JSONValue.parse(data);
                if ((Integer) root.get("RC") == 1) {
                    JSONObject pl = (JSONObject) root.get("PL");
                    // Message.obtain with only an object leaves arg1 at 0, so the handler replaces
                    // the shown total with this value.
                    Message msg = Message.obtain(messageHandler, TOTAL_COIN_WHAT, pl.get("total_coin"));
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xun_score);
        StatusBarUtil.setFullScreenWithStatusbar(this.getWindow(), findViewById(R.id.rl_score_root));
        StatusBarUtil.setStatusbarSeatHeight(this, findViewById(R.id.status_bar_seat), 0);
        ButterKnife.bind(this);
        // initData must run before initView, which reads signin and taskList. initView creates
        // messageHandler, which the three loading steps below post to.
        initData();
        initView();
        initListener();
        loadTaskList();  //获取任务列表
        autoSignIn();//进行签到
        loadScoreInfo();
    }

    @Override
    protected void onDestroy() {
        // Drops pending delayed messages, so a sign-in posted just before leaving cannot change
        // views or save data after the page is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void loadTaskList() {
        //读取配置判断是否展示app商店获取金币任务
        boolean switch_app_store = myApp.getCurWatchConfigData().getSwitch_app_store();
        // The config flag becomes 1 or 0 for the request; 1 also asks for the app store task.
        int locationStore = switch_app_store ? 1 : 0;
        //1-需要添加商店任务
        XunScoreUtils.getXunScoreXunTask(myApp, locationStore, new XunScoreCallbacks.ScoreCallback() {
            @Override
            public void onSuccess(String data) {
                LogUtil.e("XunScoreActivity :" + data);
                List<ScoreTaskBean> scoreTaskBeans = ScoreTaskBean.parseList(data);
                // Appends to the adapter's own list; the posted message then redraws it.
                taskList.addAll(scoreTaskBeans);
                messageHandler.sendEmptyMessage(TASK_ADAPTER_NOTIFY_WHAT);
                //手表本地保存数据
                XunScoreUtils.saveCoinNumTolocal(myApp,scoreTaskBeans);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    /**
     * Stored under "week_sign_info" joined with the user's eid, the same key initData reads.
     */
    private void saveSignin(XunScoreSignin signin) {
        Gson gson = new Gson();
        myApp.setValue("week_sign_info" + myApp.getCurUser().getEid(), gson.toJson(signin));
    }

    /**
     * Each day's state is derived from its index, today's index and the sign data, and its coin
     * value and label come from the index.
     */
    private void updateWeekSigns() {
        signBeans.clear();
        for (int i = 0; i < 7; i++) {
//          签到  补签 默认 状态
            String signState = XunScoreUtils.getSignState(i, TimeUtil.getCurDayINWeekNum(), signin.getmSignData());
            XunScoreSignBeans signBean = new XunScoreSignBeans(signState, XunScoreUtils.getCoinByWeekNum(i), XunScoreUtils.getWeekStrByNum(this, i), i);
            signBeans.add(signBean);
        }
        mWeekSign1.setmSignStateBean(signBeans.get(0));
        mWeekSign2.setmSignStateBean(signBeans.get(1));
        mWeekSign3.setmSignStateBean(signBeans.get(2));
        mWeekSign4.setmSignStateBean(signBeans.get(3));
        mWeekSign5.setmSignStateBean(signBeans.get(4));
        mWeekSign6.setmSignStateBean(signBeans.get(5));
        mWeekSign7.setmSignStateBean(signBeans.get(6));
    }

    private void initData() {
        taskList = new ArrayList<>();
        signBeans = new ArrayList<>();
        //读取本地数据
        String local = myApp.getStringValue("week_sign_info" + myApp.getCurUser().getEid(), "");
        int curWeekNum = TimeUtil.getCurWeekNum();
        // A missing record, or one from another week number, starts a fresh week with all seven
        // slots "0" and is saved at once; a stored week 12 read during week 13 is reset this way.
        if ("".equals(local)) {
            signin = new XunScoreSignin(curWeekNum, TimeUtil.getTimeStampLocal(), "0000000");
            saveSignin(signin);
        } else {
            Gson gson = new Gson();
            signin = gson.fromJson(local, XunScoreSignin.class);
            if (signin.getmWeekNum() != curWeekNum) {
                signin = new XunScoreSignin(curWeekNum, TimeUtil.getTimeStampLocal(), "0000000");
                saveSignin(signin);
            }
        }
        //判断当日是否已签到  获取周几
        int curIndex = TimeUtil.getCurDayINWeekNum();
        // Whether today's slot is already signed decides in autoSignIn whether onCreate signs in.
        isSigninSucess = XunScoreUtils.isSignSucessInToday(curIndex, signin.getmSignData());

    }

    private void initListener() {
        mWeekSign1.setmOnClickListener(signClickListener);
        mWeekSign2.setmOnClickListener(signClickListener);
        mWeekSign3.setmOnClickListener(signClickListener);
        mWeekSign4.setmOnClickListener(signClickListener);
        mWeekSign5.setmOnClickListener(signClickListener);
        mWeekSign6.setmOnClickListener(signClickListener);
        mWeekSign7.setmOnClickListener(signClickListener);
        //阻拦弹窗区域的点击事件
        mRemakeDialog.setOnClickListener(null);
        mSigninDialog.setOnClickListener(null);
        mRemakeRemindDialog.setOnClickListener(null);
        mRuleRemindDialog.setOnClickListener(null);

    }

    private void initView() {
        scrollLayout.smoothScrollTo(0, 0);
        // The handler needs the main looper because its cases write to views.
        messageHandler = new ScoreMessageHandler(this,getMainLooper());
        taskAdapter = new XunScoreTaskAdapter(myApp, this, taskList,scrollLayout);
        rlScoreTask.setAdapter(taskAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rlScoreTask.setLayoutManager(linearLayoutManager);
        //配置周签到控件
        updateWeekSigns();
        // The same count is rewritten after each sign-in by the handler.
        int signinSuccessCount = XunScoreUtils.getSigninSuccessCount(signin.getmSignData());
        //签到描述
        mTvScoreSigninDesc.setText(getString(R.string.bottom_score_info, signinSuccessCount + ""));

    }



    /**
     * One click handler for the page's buttons, dispatched on the view id.
     */
    @OnClick({R.id.tv_gmall_hint, R.id.iv_back, R.id.add_score, R.id.iv_signin_cancle,
            R.id.iv_remake_cancle, R.id.iv_remake_remind_cancle, R.id.iv_rule_cancle, R.id.tv_exchange_history_hint
            , R.id.tv_remake_remind_confirm
    })
    public void onActionHandler(View view) {
        Intent intent = null;
        switch (view.getId()) {
            //兑换记录
            case R.id.tv_exchange_history_hint:
                // The exchange history page gets the content token as a query parameter and opens
                // in a web view.
                String historyUrl = "https://shopcoin.mall.example/index.html#/exchange-history?token="+AppStoreUtils.getContentToken(myApp);
                WebViewUtil.onNextPage(XunScoreActivity.this, historyUrl, false);
                break;
            //积分商城
            case R.id.tv_gmall_hint:
                if(redirectType == 1){
                    String AppName = myApp.getCurUser().getEid();
                    String key = myApp.getToken();
                    String deviceId = SystemUtils.getANDROID_ID(XunScoreActivity.this);
                    // The internal mall URL is built from the user's eid, token and the device's
                    // Android ID and passed to XunScoreGmallActivity under the "help_url" extra.
                    String linkUrl = GmallUrlBuilder.buildUrl(AppName, key, deviceId);
                    intent = new Intent(this, XunScoreGmallActivity.class);
                    intent.putExtra("help_url", linkUrl);
                    startActivity(intent);
                }else{
                    //跳转外部商城
                    if(!TextUtils.isEmpty(redirectUrl)){
                        //判断字符串中的连接是否存在token
                        if(!redirectUrl.contains("?token=")){
                          // The stored field itself gets "?token=" and the content token appended,
                          // so later taps find "?token=" and use the URL unchanged.
                          String contentToken = AppStoreUtils.getContentToken(myApp);
                          redirectUrl +="?token="+contentToken;
                        }
                        //加载外部商城URL
                        WebViewUtil.onNextPage(this, redirectUrl, false);
                    }
                }
                break;
            //回退键
            case R.id.iv_back:
                finish();
                break;
            // 取消签到弹窗
            case R.id.iv_signin_cancle:
                mSigninDialog.setVisibility(View.GONE);
                break;
            // 取消 补签弹窗
            case R.id.iv_remake_cancle:
                mRemakeDialog.setVisibility(View.GONE);
                break;
            case R.id.iv_rule_cancle:
                //关闭积分规则弹窗
                mRuleRemindDialog.setVisibility(View.GONE);
                break;
            //控制积分规则的弹窗显示
            case R.id.add_score:
                mRuleRemindDialog.setVisibility(View.VISIBLE);
                break;
            // 取消 补签失败温馨提示窗
            case R.id.tv_remake_remind_confirm:
            // The confirm and close buttons of the reminder dialog share the same hide.
            case R.id.iv_remake_remind_cancle:
                mRemakeRemindDialog.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the total each time the page resumes, including the first time after onCreate.
        loadTotalCoin();
    }

}
