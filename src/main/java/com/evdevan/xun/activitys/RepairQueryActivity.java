/*
 * Lists a user's repair tickets from a help-desk API in a ListView, and shows an empty view when
 * there are none or the load fails. onCreate takes the uid extra and creates ticketList before
 * initView, so the SimpleAdapter is bound to that list. startQuery then shows a loading dialog and
 * runs fetchTickets. The background step makes two signed GET requests: it looks up the customer
 * by uid as an external id to get a numeric id, then fetches that customer's tickets. The UI step
 * turns each ticket into a row map in ticketList and notifies the adapter, and tapping a row opens
 * RepairTrackDetailActivity.
 */
package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.norrinix.loader.R;
import com.miui.zeus.landingpage.sdk.RetryProgressDialog;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.MioAsyncTask;
import com.evdevan.xun.utils.alipayLoginUtil.NetworkRequestUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class RepairQueryActivity extends NormalActivity {
    private String uid;
    private List<Map<String, Object>> ticketList;
    private SimpleAdapter adapter;
    private ListView listView;
    private LinearLayout emptyView;

    private RetryProgressDialog loadingDialog;

    /**
     * Maps "pending" and "solved" to their own labels; "open" and any other value get the open
     * label. A null status throws NullPointerException from the string switch, which the caller's
     * catch turns into the empty view.
     */
    private String statusLabel(String status) {
        String label;
        switch (status) {
            case "pending":
                label = getString(R.string.ml_text_repair_statuspend);
                break;
            case "solved":
                label = getString(R.string.ml_text_repair_statussolve);
                break;
            case "open":
            default:
                label = getString(R.string.ml_text_repair_statusopen);
                break;
        }
        return label;
    }

    private void initView() {
        findViewById(R.id.irl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.ml_text_chick_more_record);
        listView = (ListView) findViewById(R.id.lv_main);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        // Keys and view ids pair by index, so "name" fills tv_name and "status" fills tv_status.
        // These keys must match the ones onPostExecute puts in each row map.
        String[] keys = new String[]{"name", "no", "subject", "updatedAt", "status"};
        int[] ids = new int[]{R.id.tv_name, R.id.tv_id, R.id.tv_subject, R.id.tv_time, R.id.tv_status};
        adapter = new SimpleAdapter(this, ticketList, R.layout.repair_query_item, keys, ids);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The row's "trackid" holds the ticket's "id" field. String.valueOf turns a
                // missing value into the text "null" rather than failing.
                Map map = ticketList.get(position);
                String trackId = String.valueOf(map.get("trackid"));
                String displayNo = String.valueOf(map.get("no"));
                Intent intent = new Intent(RepairQueryActivity.this, RepairTrackDetailActivity.class);
                intent.putExtra("id", trackId);
                intent.putExtra("no", displayNo);
                startActivity(intent);
            }
        });
        // Created last in initView; startQuery and onDestroy both null-check it before use.
        loadingDialog = new RetryProgressDialog(this, R.style.MLAlertDialogStyle, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repair_query);
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");

        ticketList = new ArrayList<>();
        initView();
        startQuery(uid);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible dialog so it is not left attached to the destroyed activity's
        // window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void startQuery(String uid) {
        // Shows the dialog only if it is not already up, so a repeated query does not call show
        // twice.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setClosable(false);
            loadingDialog.setState(1, getString(R.string.ml_text_repair_loading));
            loadingDialog.show();
        }
        fetchTickets();
    }

    private void fetchTickets() {
        MioAsyncTask<String, Void, String> task = new MioAsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... strings) {
                try {
                    // The same millisecond timestamp goes into both signature base strings and
                    // both request headers.
                    String timestamp = String.valueOf(new Date().getTime());
                    String superId = uid;
                    String url = customersBaseUrl + "external_id/" + superId + ".json";
                    String secret = AESUtil.decryptKaiSa(secretKey);
                    // With secret S and timestamp 1000, the base string becomes
                    // "_app_secret=S_timestamp=1000include_fields=id".
                    String signBaseStr = buildCustomLookupSign(secret, timestamp, "include_fields=id");

                    // The URL is signed without its query string; the query is carried in the base
                    // string instead and appended only when sending.
                    String sign = AESUtil.calcTransAllParmsSign("Get", url, signBaseStr);

                    LogUtil.e("repair query sign:" + sign + ":" + timestamp + ":" + "include_fields=id" + ":" + url);
                    String customerData = NetworkRequestUtils.HttpGetJsonData(url + "?include_fields=id", "YOUR_APP_KEY", timestamp, sign);
                    LogUtil.e("repair custom id Data:" + customerData);

                    JSONObject customerJson = (JSONObject) JSONValue.parse(customerData);
                    JSONObject customerResult = (JSONObject) customerJson.get("result");
                    // The cast assumes the parser produced an Integer for "id". Any other type, or
                    // a missing "result", throws, and the task returns null.
                    int customerIdValue = (Integer) customerResult.get("id");

                    String customersId = String.valueOf(customerIdValue);

                    // For customer id 42, url2 becomes the customers base URL followed by
                    // "42/tickets.json".
                    String url2 = customersBaseUrl + customersId + ticketsPathSuffix;
                    // The ticket signature mirrors the _count=100 and include_fields values sent
                    // in ticketsQueryParams, with parameter names in sorted order.
                    String sign2 = AESUtil.calcTransAllParmsSign("Get", url2, buildTicketsSign(secret, timestamp));
                    String ticketsData = NetworkRequestUtils.HttpGetJsonData(url2 + ticketsQueryParams, "YOUR_APP_KEY", timestamp, sign2);

                    return ticketsData;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(String ticketsData) {
                super.onPostExecute(ticketsData);
                try {
                    // Dismisses the dialog before parsing, so it closes even when the data is null
                    // or malformed.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(ticketsData);
                    JSONObject resultObject = (JSONObject) jsonObject.get("result");
                    JSONArray resultArray = (JSONArray) resultObject.get("tickets");

                    // Clears and refills the same list instance the adapter was built with;
                    // replacing the list would leave the adapter showing the old one.
                    ticketList.clear();
                    for (int i = 0; i < resultArray.size(); i++) {
                        JSONObject object = (JSONObject) resultArray.get(i);
                        // A ticket without a "user" object throws at userJson.get below. Rows
                        // added before it stay in the list, but the catch hides the list.
                        JSONObject userJson = (JSONObject) object.get("user");
                        Map item = new HashMap();
                        item.put("subject", object.get("subject"));
                        item.put("updatedAt", object.get("updatedAt"));
                        item.put("status", statusLabel((String) object.get("status")));
                        item.put("trackid", object.get("id"));
                        item.put("no", object.get("no"));
                        item.put("name", userJson.get("name"));
                        ticketList.add(item);
                    }
                    adapter.notifyDataSetChanged();
                    // Zero tickets shows the empty view in place of the list; one or more does the
                    // reverse.
                    if (resultArray.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any failure, including a null result from the background step, ends here and
                    // shows the empty view.
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    e.printStackTrace();
                }
            }
        };
        task.execute();
    }

    /**
     * Shared prefix for both the external-id lookup URL and the tickets URL.
     */
    private final String customersBaseUrl = "https://helpdesk.example/api/v1/customers/";
    private final String ticketsPathSuffix = "/tickets.json";
    /**
     * Sent as-is after url2; it must stay in step with the fields and count in buildTicketsSign.
     */
    private final String ticketsQueryParams = "?_count=100&include_fields=createdAt,updatedAt,subject,id,status,no,user";
    private final String customerLookupUrl = "https://helpdesk.example/api/v1/customers/external_id/";
    private final String encodedKey = "YOUR_APP_KEY";



    // String to sign for the customer lookup by external id
    private String buildCustomLookupSign(String secret, String timestamp, String query) {
        // Joins the parts with no separators, in the order secret, timestamp, query.
        String finalStr = "_app_secret=" + secret + "_timestamp=" + timestamp + query;
        return finalStr;
    }

    // String to sign for the ticket list request
    private String buildTicketsSign(String secret, String timestamp) {
        // With secret S and timestamp 1000, this yields
        // "_app_secret=S_count=100_timestamp=1000include_fields=createdAt,updatedAt,subject,id,status,no,user".
        String finalStr = "_app_secret=" + secret + "_count=100" + "_timestamp=" + timestamp + "include_fields=createdAt,updatedAt,subject,id,status,no,user";
        return finalStr;
    }


    private final String secretKey = "YOUR_APP_SECRET";

}
