/*
 * Shows the selected transit card's purchase history and recharge orders on two tabs of a pager.
 * onCreate takes the card from the app object, builds the tabs, then initData shows the progress
 * dialog and starts two background loads. Each load clears its own flag when it starts and sets it
 * on success, and the callback that runs after both flags are true dismisses the dialog. A failed
 * load leaves its flag false and puts failure text on the dialog, and onRetry runs both loads
 * again. onDestroy clears the flags and the two shared static record lists.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.welderex.wear.AuthState;
import com.welderex.wear.ConsumRecordHolder;
import com.welderex.wear.RechargeRecordHolder;
import com.kwad.sdk.R;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.OrderData;
import com.miui.tsmclient.sesdk.SeCard;
import com.tsmclient.smartcard.model.TradeLog;
import com.evdevan.xun.utils.LogUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements both fragment listener interfaces so that taps on a purchase row or an order row are
 * reported back to this activity.
 */
public class RechargeOrderActivity extends NfcNormalActivity implements ConsumFragment.ConsumInteractionListener,RechargeFragment.RechargeInteractionListener {

    /**
     * Written on the background threads and read on the UI thread by both completion callbacks,
     * which dismiss the dialog only when both are true.
     */
    boolean ordersLoaded = false;
    boolean tradeLogsLoaded = false;

    /**
     * Serves the pages from the fragments list and reports zero pages until initView has built
     * that list.
     */
    class RechargePagerAdapter extends FragmentPagerAdapter {

        public RechargePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    private SeCard seCard;
    ImageButton backButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    RechargeFragment rechargeFragment;
    ConsumFragment consumFragment;
    List<Fragment> fragments;
    RechargePagerAdapter pagerAdapter;

    /**
     * The amount is in hundredths of the currency unit and is shown with two decimals, for example
     * 1250 becomes "12.50".
     */
    private String formatAmount(float amount) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        return decimalFormat.format(amount / 100.0);
    }

    /**
     * The flag is cleared before the fetch starts so that a true value left from an earlier run
     * cannot let the trade-log callback dismiss the dialog too early.
     */
    private void loadRechargeOrders() {
        ordersLoaded = false;
        runOnBackground(this::fetchOrderRecords);
    }

    private void loadTradeLogs() {
        tradeLogsLoaded = false;
        runOnBackground(this::fetchTradeLogs);
    }

    private void showOrdersLoadError() {
        pd.setFailedText(getString(2131888774));
    }

    /**
     * Shows the same failure text as a load error, and the recharge fragment receives null rather
     * than an empty list.
     */
    private void showNoOrders() {
        pd.setFailedText(getString(2131888774));
        rechargeFragment.updateOrders(null);
    }

    private void onOrdersLoaded(List recordList) {
        // The dialog is dismissed only once both the orders and the trade logs are loaded
        if (!isFinishing() && pd != null && pd.isShowing() && ordersLoaded && tradeLogsLoaded) {
            pd.dismiss();
        }
        rechargeFragment.updateOrders(recordList);
    }

    /**
     * Runs on a background thread. An AuthApiException or a null result posts an error handler and
     * returns with ordersLoaded still false, so the dialog stays up with its failure text.
     */
    private void fetchOrderRecords() {
        OrderData.OrderRecordList orderRecordList;
        try {
            orderRecordList = seCard.getOrderData().getOrderRecordList();
        } catch (AuthApiException e) {
            LogUtil.i("RechargeOrderActivity", "getRechargeOrders: getOrderRecordList " + e.getMessage());
            runOnUiThread(this::showOrdersLoadError);
            return;
        }

        if (orderRecordList == null) {
            runOnUiThread(this::showNoOrders);
            return;
        }

        List<OrderData.OrderRecord> recordList = orderRecordList.getList();
        LogUtil.i("RechargeOrderActivity", "getRechargeOrders: recordList " + recordList.size());
        // The flag is set before posting so that the UI callback already sees this load as
        // finished when it checks both flags.
        ordersLoaded = true;
        runOnUiThread(() -> onOrdersLoaded(recordList));
    }

    private void onTradeLogsFailed() {
        pd.setFailedText(getString(2131888774));
    }

    /**
     * Runs on the UI thread after the static record list has been replaced. The fragment gets
     * (false, true) and a list refresh when at least one purchase row exists, and (true, false)
     * otherwise.
     */
    private void onTradeLogsLoaded(boolean hasLogs) {
        if (!isFinishing() && pd != null && pd.isShowing() && ordersLoaded && tradeLogsLoaded) {
            pd.dismiss();
        }
        if (hasLogs) {
            consumFragment.setContentVisibility(false, true);
            consumFragment.refreshList();
        } else {
            consumFragment.setContentVisibility(true, false);
        }
    }

    /**
     * Runs on a background thread and turns trade logs of type 1 into display rows. A null log
     * list posts the failure text and leaves tradeLogsLoaded false.
     */
    private void fetchTradeLogs() {
        List tradeLogList = seCard.getContent().getTradeLogs();
        if (tradeLogList == null) {
            runOnUiThread(this::onTradeLogsFailed);
            return;
        }

        LogUtil.i("RechargeOrderActivity", "getTradeLogs: tradeLogList " + tradeLogList.size());
        Iterator iterator = tradeLogList.iterator();
        List<ConsumRecordHolder.CollectionManager> newRecords = new ArrayList<>();
        while (iterator.hasNext()) {
            TradeLog tradeLog = (TradeLog) iterator.next();
            // Only type 1 logs become rows, so a card whose logs are all of other types counts as
            // having no logs.
            if (tradeLog.getTradeType() == 1) {
                // The date and time strings are joined before AuthState.formatTradeTime formats
                // them.
                String formattedAmount = getString(2131892098, formatAmount(tradeLog.getAuAmount()));
                String dateTimeString = tradeLog.getTradeDate() + tradeLog.getTradeTime();
                ConsumRecordHolder.CollectionManager collectionManager = new ConsumRecordHolder.CollectionManager(AuthState.formatTradeTime(dateTimeString), formattedAmount, tradeLog.getStartToEndStation());
                // Rows are collected here and replace the shared static list on the UI thread.
                newRecords.add(collectionManager);
            }
        }
        // Set even when no row qualified, so an empty history still lets the dialog close.
        tradeLogsLoaded = true;
        boolean hasLogs = !newRecords.isEmpty();
        runOnUiThread(() -> {
            // The shared static list is cleared and refilled only on the UI thread, which is the
            // thread that reads it when refreshing the list.
            ConsumRecordHolder.records.clear();
            ConsumRecordHolder.records.addAll(newRecords);
            onTradeLogsLoaded(hasLogs);
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Shows the dialog before starting the loads, because their callbacks dismiss it only while it
     * is showing. onRetry calls this again.
     */
    private void initData() {
        pd.show();
        pd.setLoadingText(getString(2131888778));
        loadRechargeOrders();
        loadTradeLogs();
    }

    private void initView() {
        backButton = findViewById(2131364595);
        backButton.setOnClickListener(this::onBackClick);
        rechargeFragment = RechargeFragment.newInstance(1);
        consumFragment = ConsumFragment.newInstance(1);

        // The order of this list sets the page order: purchases on page 0 and recharge orders on
        // page 1.
        fragments = new ArrayList<>();
        fragments.add(consumFragment);
        fragments.add(rechargeFragment);

        viewPager = findViewById(2131369964);
        pagerAdapter = new RechargePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both fragments alive, so a callback can update either one even when
        // its page is not visible.
        viewPager.setOffscreenPageLimit(2);

        tabLayout = findViewById(2131367846);
        tabLayout.setTabRippleColor(null);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.setSelectedTabIndicatorColor(getColor(R.color.white));

        // setupWithViewPager rebuilds the tabs from the adapter, which supplies no page titles, so
        // the titles are set on the resulting tabs afterwards.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(getString(2131889517));
        tabLayout.getTabAt(1).setText(getString(2131889518));

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 moves to the purchases page and any other position moves to the
                // recharge page.
                if (tab.getPosition() == 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onItemSelected(ConsumRecordHolder.CollectionManager consumItem) {
        LogUtil.e("RechargeOrderActivity", consumItem.toString());
    }

    @Override
    public void onOrderSelected(OrderData.OrderRecord orderRecord) {
        LogUtil.e("RechargeOrderActivity", orderRecord.toString());
        // The detail screen receives the order through a static field and the card through the app
        // object, and both are set before it starts.
        OrderDetailActivity.orderRecord = orderRecord;
        getMyApp().curSelectTransCard = seCard;
        startActivity(new Intent(this, OrderDetailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558733);
        // Read before initData because both background fetches use seCard.
        seCard = getMyApp().curSelectTransCard;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        // Resets the flags and empties the shared static lists so that the next screen starts with
        // no records.
        tradeLogsLoaded = false;
        ordersLoaded = false;
        RechargeRecordHolder.records.clear();
        ConsumRecordHolder.records.clear();
    }

    @Override
    public void onRetry() {
        initData();
    }
}
