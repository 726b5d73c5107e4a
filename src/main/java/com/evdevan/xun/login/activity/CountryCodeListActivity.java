/*
 * Lets the user pick a dialing country code and returns it to the caller. onCreate reads the
 * current code from the "code" extra, binds an adapter over the still-empty list, then fetches the
 * full country list from the server. On success the response refills countryList on the UI thread
 * and a fresh CountryCodeAdapter is bound. Tapping a row returns that row's code with RESULT_OK
 * and also saves it in the app under "login_evdevan_country_code"; the back button finishes
 * without setting a result, so the caller sees RESULT_CANCELED.
 */
package com.evdevan.xun.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.welderex.wear.AccountRequests;
import com.welderex.wear.CountryCodeAdapter;
import com.welderex.wear.LoadingDialog2;
import com.welderex.wear.ResponseCallback;
import com.welderex.wear.ToastUtil3;
import com.tencent.mm.opensdk.utils.Log;
import com.evdevan.xun.R;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class CountryCodeListActivity extends LoginNormalActivity implements View.OnClickListener {
    private ImageView backButton;
    /**
     * Starts empty and is refilled in place by the server response; each adapter is given this
     * same list object.
     */
    private JSONArray countryList = new JSONArray();
    private ListView countryListView;
    private LoadingDialog2 loadingDialog;
    private CountryCodeAdapter countryAdapter;
    /**
     * Code passed in by the caller, or 86 when the "code" extra is missing; it is only handed to
     * the adapter.
     */
    private int selectedCode;

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog2(this, 2131952339, new LoadingDialog2.ConfirmCallback() {
            @Override
            public void confirmClick() {

            }
        });
    }

    protected void showLoading(String message) {
        // Does nothing until initLoadingDialog has run, and never shows the dialog again while it
        // is already visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.setTouchOutsideCancelable(false);
            loadingDialog.updateState(1, message);
            loadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    //显示错误提示
    private void showErrorMessage() {
        // Posted to the UI thread so the network callbacks can call it whatever thread they run
        // on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ToastUtil3.showToast(CountryCodeListActivity.this, getString(2131889315));
            }
        });
    }

    private void initDatas() {
        // Each call replaces any earlier adapter with a new one over the current countryList and
        // selectedCode.
        countryAdapter = new CountryCodeAdapter(this, countryList, selectedCode);
        countryListView.setAdapter(countryAdapter);
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.title_bar_back);
        backButton.setOnClickListener(this);

        countryListView = (ListView) findViewById(R.id.list_view);
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int selectedCode = 0;
                // Row 0 comes from the adapter's default item, when there is one, not from countryList.
                if (position == 0 && countryAdapter.defaultItem != null) {
                    selectedCode = (Integer) countryAdapter.defaultItem.get("code");
                } else {
                    // Example: with no default item, tapping row 2 reads the "code" of countryList
                    // element 2, which must hold an Integer or the cast throws.
                    selectedCode = (Integer) ((JSONObject) countryList.get(position)).get("code");
                }
                Intent data = new Intent();
                data.putExtra("code", selectedCode);
                setResult(RESULT_OK, data);
                // Saved in the app as well as returned in the result intent.
                getMyApp().setValue("login_evdevan_country_code", selectedCode);
                finish();
            }
        });
    }

    private void requestCountryCodes() {
        // Every outcome dismisses this dialog, either in the success runnable or in
        // showErrorMessage.
        showLoading(getString(2131888778));
        AccountRequests.getCountryCodes(getMyApp(), new ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("jdoe", "response: " + response);
                try {
                    JSONObject json = (JSONObject) JSONValue.parse(response);
                    // An unparseable body, a missing "code" or a value that is not an Integer
                    // throws here, and the catch below turns it into the error toast.
                    int code = (int) json.get("code");
                    // Only a code of 0 together with a "dataarray" counts as success; any other
                    // code shows the error toast.
                    if (code == 0 && json.get("dataarray") != null) {
                        final JSONArray dataArray = (JSONArray) json.get("dataarray");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The list is refilled in place; initDatas then binds a new
                                // adapter over it, and the notify asks the list view to redraw.
                                countryList.clear();
                                countryList.addAll(dataArray);
                                dismissLoading();
                                initDatas();
                                countryAdapter.notifyDataSetChanged();
                            }
                        });
                    } else {
                        showErrorMessage();
                    }
                } catch (Exception e) {
                    showErrorMessage();
                }
            }

            @Override
            public void onFailure(Exception e) {
                showErrorMessage();
            }

            @Override
            public void onFailure(int code) {
                showErrorMessage();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_code_list);
        selectedCode = getIntent().getIntExtra("code", 86);
        // Views must exist before initDatas binds the adapter, and the dialog must exist before
        // requestCountryCodes, because showLoading silently skips a null dialog.
        initViews();
        initLoadingDialog();
        initDatas();
        requestCountryCodes();
    }

}
