/*
 * Shows the saved transit cards as a card stack and keeps it in step with the list stored in
 * preferences. Cards are rebuilt from the fetchcards preference, a JSON object whose list entries
 * hold a type and a Base64-encoded parcel, as CardInfo or PayableCardInfo. onCreate loads them,
 * starts a refresh on its own thread pool and builds the views. onResume and onActivityResult
 * reload the list and attach a new adapter when it changed. Background work reports back through
 * ResultHandler, which holds the activity weakly and either refreshes the adapter or dismisses the
 * loading dialog.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beizi.ad.R;
import rx.subscriptions.CompositeSubscription;
import com.welderex.wear.CardStackAdapter;
import com.welderex.wear.CardStackConfig;
import com.welderex.wear.CloudCallback;
import com.welderex.wear.DensityUtil2;
import com.welderex.wear.LoadingDialog;
import com.welderex.wear.ToastHelper;
import com.miui.tsmclient.Facade;
import com.miui.tsmclient.entity.CardInfo;
import com.miui.tsmclient.entity.PayableCardInfo;
import com.miui.tsmclient.model.BaseResponse;
import com.evdevan.xun.NFC.cardstack.CardStackLayout;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class FetchCardsActivity extends NormalActivity implements CloudCallback {
    /**
     * Created in onCreate and unsubscribed in onDestroy; nothing in this class adds to it.
     */
    private CompositeSubscription cardHelper;

    /**
     * Each reload puts a new list here, so anything still holding the old reference, such as a
     * previous adapter, keeps the old list.
     */
    private List<CardInfo> cards = new LinkedList<CardInfo>();
    private ExecutorService executor;

    private LoadingDialog progressDialog;
    private ImageButton backButton;

    private Button addButton;
    private RelativeLayout emptyView;
    private TextView hintText;
    private ImageButton transitButton;

    /**
     * A static class holds no hidden reference to the activity. With the weak reference, a
     * finished activity can be collected, and messages that arrive after that are dropped.
     */
    private static class ResultHandler extends Handler {
        private WeakReference<Context> activityRef;

        public ResultHandler(Context context) {
            this.activityRef = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            FetchCardsActivity activity = (FetchCardsActivity) (activityRef.get());
            if (activity == null) {
                return;
            }
            // Message 0 refreshes the stack adapter's views, and message 1 hides the loading
            // dialog if it is showing. Other values are ignored.
            switch (msg.what) {
                case 0:
                    getAdapter(activity).refreshViews();
                    break;

                case 1:
                    if (getProgressDialog(activity) != null && getProgressDialog(activity).isShowing()) {
                        getProgressDialog(activity).dismiss();
                    }
                    break;
            }
        }
    }

    /**
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * thread even when a pool task sends the message.
     */
    private ResultHandler handler = new ResultHandler(this);

    private CardStackLayout cardStack;

    private CardStackAdapter adapter;

    private List<CardInfo> loadCardsFromPrefs() {
        List<CardInfo> cards = new LinkedList<CardInfo>();
        // A missing or empty preference gives an empty list rather than a parse.
        String str = getMyApp().getStringValue("fetchcards", "");
        if (str == null || str.equals("")) {
            return cards;
        }
        // The stored text must parse to a JSON object with a list array, or the casts and the loop
        // throw.
        JSONObject json = (JSONObject) JSONValue.parse(str);
        JSONArray jArray = (JSONArray) json.get("list");

        for (int i = 0; i < jArray.size(); i++) {
            JSONObject temp = (JSONObject) jArray.get(i);
            String type = (String) temp.get("type");
            String cardinfo = (String) temp.get("cardInfo");
            byte[] oriBuffer = android.util.Base64.decode(cardinfo, Base64.DEFAULT);
            Parcel p = Parcel.obtain();
            p.unmarshall(oriBuffer, 0, oriBuffer.length);
            // unmarshall leaves the read position at the end of the data, so it is reset to 0
            // before createFromParcel reads.
            p.setDataPosition(0);
            // Any type string other than CardInfo is read as PayableCardInfo.
            if (type.equals("CardInfo")) {
                CardInfo info = CardInfo.CREATOR.createFromParcel(p);
                cards.add(info);
            } else {
                PayableCardInfo info = (PayableCardInfo) PayableCardInfo.CREATOR.createFromParcel(p);
                cards.add(info);
            }
        }
        return cards;
    }


    private void initViews() {

        emptyView = (RelativeLayout) findViewById(2131300733);
        // The placeholder is shown only when no card was loaded; INVISIBLE still keeps its space
        // in the layout.
        if (cards.size() != 0) {
            emptyView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
        hintText = (TextView) findViewById(2131296342);
        addButton = (Button) findViewById(R.id.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FetchCardsActivity.this, TransCardListActivity.class);
                startActivity(intent);
            }
        });

        cardStack = (CardStackLayout) findViewById(2131297801);

        // The stack's look comes from CardStackConfig, and the gaps are given in dp and converted
        // to pixels for the current screen.
        cardStack.setShowInitAnimation(CardStackConfig.isShowInitAnimation());
        cardStack.setParallaxEnabled(CardStackConfig.isParallaxEnabled());
        cardStack.setParallaxScale(CardStackConfig.getParallaxScale(this));
        cardStack.setCardGap(DensityUtil2.dp2px(this, CardStackConfig.getCardGap(this)));
        cardStack.setCardGapBottom(DensityUtil2.dp2px(this, CardStackConfig.getCardGapBottom(this)));

        // The adapter gets the current list reference and cardSelectedListener. Reloads build a
        // new adapter instead of changing this one.
        adapter = new CardStackAdapter(this, cards, cardSelectedListener);
        cardStack.setAdapter(adapter);


        backButton = (ImageButton) findViewById(2131298820);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        transitButton = (ImageButton) findViewById(2131298828);
        transitButton.setBackground(getResources().getDrawable(2131231472));
        transitButton.setVisibility(View.VISIBLE);
        transitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FetchCardsActivity.this, TransitCardMainActivity.class);
                startActivity(intent);
            }
        });
    }

    private boolean isDeviceConnected() {
        // Always returns false, so updateAllCards always takes its not-connected branch.
        return false;
    }

    /**
     * With no cards, it returns without showing the dialog. Otherwise the dialog is shown and a
     * pool task runs, and every path through that task sends message 1 so the main thread hides
     * the dialog again.
     */
    public void updateAllCards() {
        if (cards.size() == 0) {
            return;
        }
        progressDialog.show();

        executor.submit(new Runnable() {
            @Override
            public void run() {
                boolean is_device_conn = checkDeviceConnected(FetchCardsActivity.this);
                if (!is_device_conn) {
                    handler.sendEmptyMessage(1);

                    ToastUtil.showInThread(getApplicationContext(), "设备未连接，无法更新公交卡信息。");
                } else {
                    // Each card is updated in turn through the Facade on the pool thread, and the
                    // list is read through getCards on every step.
                    for (int i = 0; i < getCards(FetchCardsActivity.this).size(); i++) {
                        CardInfo info = getCards(FetchCardsActivity.this).get(i);
                        BaseResponse response = Facade.getFacade(getApplicationContext()).updateCard(info);
                        if (response.isSuccess()) {
                            String logInfo = "update cards success:" + info.mCardName;
                        } else {
                            String logInfo = "update cards failed:" + info.mCardName;
                        }
                    }
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * These static accessors reach the private state of a given activity; ResultHandler, the pool
     * task and the selection listener use them.
     */
    private static List<CardInfo> getCards(FetchCardsActivity activity) {
        return activity.cards;

    }

    private static boolean checkDeviceConnected(FetchCardsActivity activity) {
        return activity.isDeviceConnected();

    }

    private static ExecutorService getExecutor(FetchCardsActivity activity) {
        return activity.executor;

    }

    private static CardStackAdapter getAdapter(FetchCardsActivity activity) {
        return activity.adapter;
    }

    private static LoadingDialog getProgressDialog(FetchCardsActivity activity) {
        return activity.progressDialog;
    }

    /**
     * Only responses with CID 30012 are handled, and the cast requires CID to be stored as an
     * Integer. RC 1 with a PL payload and sub_action 802 reads the netdata fields; RC -200 shows a
     * timeout toast; any other RC shows a connect-failure toast.
     */
    @Override
    public void doCallBack(final JSONObject reqObj, JSONObject rspObj) {
        int cid = (int) rspObj.get("CID");
        int rc = CloudBridgeUtil.getCloudMsgRC(rspObj);

        if (cid == 30012) {
            if (rc == 1) {
                JSONObject pl = (JSONObject) rspObj.get("PL");
                String subaction = (String) reqObj.get("sub_action");
                if (pl != null) {
                    if ("802".equals(subaction)) {
                        JSONObject netdata = (JSONObject) pl.get("netdata");
                        String ip = (String) netdata.get("ip");
                        String hotspot = (String) netdata.get("hotspot");
                        String key = (String) netdata.get("key");
                        String logInfo = "wificonfig addr : " + ip;
                        logInfo = "wificonfig hotspot : " + hotspot;
                    }

                }

            } else if (rc == -200) {
                ToastHelper.show(this, "TimeOut.");
            } else {
                ToastHelper.show(this, "Connect failed.");
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result code 10 triggers a reload. The clear empties the old
        // list, which the old adapter still references, before the new list and a new adapter
        // replace it.
        if (requestCode == 2 && resultCode == 10) {
            cards.clear();
            cards = loadCardsFromPrefs();
            cardStack.reset();
            adapter = new CardStackAdapter(FetchCardsActivity.this, cards, cardSelectedListener);

            cardStack.setAdapter(adapter);

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: the pool and the dialog must exist before updateAllCards uses them, and
        // the cards must be loaded before initViews hands them to the adapter. updateAllCards runs
        // before the views exist because it touches only the dialog.
        super.onCreate(savedInstanceState);
        setContentView(2131493013);

        cardHelper = new CompositeSubscription();
        executor = Executors.newCachedThreadPool();
        cards = loadCardsFromPrefs();
        progressDialog = new LoadingDialog(this, null, false, 0);
        updateAllCards();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a card update that is still running; any message it sends
        // afterwards is dropped once the weak reference no longer resolves.
        executor.shutdownNow();
        cardHelper.unsubscribe();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Preferences are read again on every resume and compared element by element, using
        // CardInfo.equals, with the cards being shown.
        List<CardInfo> sp_cards = loadCardsFromPrefs();
        // A change in count or in the stored cards themselves triggers a reload.
        if (cards.size() != sp_cards.size() || !cards.equals(sp_cards)) {

            cards.clear();
            cards = loadCardsFromPrefs();
            cardStack.reset();
            adapter = new CardStackAdapter(FetchCardsActivity.this, cards, cardSelectedListener);

            cardStack.setAdapter(adapter);
        }
        // The empty view is hidden when there are cards and shown again when there are none.
        if (cards.size() > 0) {
            // GONE removes the placeholder from the layout, while initViews used INVISIBLE, which
            // keeps its space.
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    public interface OnCardSelectedListener {
        void onCardSelected(CardInfo cardInfo);

    }

    /**
     * Created with the activity, before initViews passes it to the adapter. The dialog and the
     * pool are read only at click time, after onCreate has created them.
     */
    private OnCardSelectedListener cardSelectedListener = new OnCardSelectedListener() {
        @Override
        public void onCardSelected(CardInfo cardInfo) {

            if (getProgressDialog(FetchCardsActivity.this) != null) {
                getProgressDialog(FetchCardsActivity.this).show();
            }
            getExecutor(FetchCardsActivity.this).submit(new Runnable() {
                @Override
                public void run() {

                }
            });
        }


    };
}
