/*
 * Shows the outcome of a card order from intent extras (image URL, order id, order amount in
 * hundredths, card number) and records the issued card. onCreate reads the extras, shows a toast
 * saying the data upload failed when upload_result is 0 or missing, and builds the views. When the
 * watch config's NFC door card switch is off, a background task adds cardName to the locally
 * stored issued list and uploads that list together with the default card stored for the current
 * CPLC. Done and back both close the screen, and so do success and error results.
 */
package com.evdevan.xun.NFC.TransitCard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.beizi.ad.R;
import com.bumptech.glide.Glide;
import com.welderex.wear.ToastHelper;
import com.evdevan.xun.utils.StatusBarUtil;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

import net.minidev.json.JSONArray;

public class OrderResultActivity extends NfcNormalActivity {
    ImageView cardImage;
    TextView orderIdText;
    TextView orderBalanceText;
    TextView cardBalanceText;
    Button doneButton;

    ImageButton backButton;

    String imgUrl = "";
    String orderId = "";
    String orderBalance = "";
    String cardBalance = "";
    String cardName = "";
    String cardNo = "";

    /**
     * The amount is a string in hundredths: e.g. "1250" becomes 12.50 and "5" becomes 0.05. A null
     * value or text that is not a number throws.
     */
    private String formatAmount(String f) {
        double result = Double.valueOf(f);
        result = result / 100f;
        DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数，不足的补0
        return decimalFormat.format(result);
    }

    private void initViews() {

        backButton = (ImageButton) findViewById(2131298820);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardImage = (ImageView) findViewById(2131297046);
        // Glide loads the image into the view asynchronously, so the view fills in after onCreate
        // returns.
        Glide.with(this).load(imgUrl).into(cardImage);
        orderIdText = (TextView) findViewById(2131300811);
        orderIdText.setText(getString(2131758132, orderId));
        orderBalanceText = (TextView) findViewById(2131300803);
        orderBalanceText.setText(getString(2131758131, formatAmount(orderBalance)));
        cardBalanceText = (TextView) findViewById(2131297066);
        cardBalanceText.setText(getString(2131758130, cardNo));
        doneButton = (Button) findViewById(2131296796);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493126);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        imgUrl = getIntent().getStringExtra("imgUrl");
        orderId = getIntent().getStringExtra("orderId");
        orderBalance = getIntent().getStringExtra("orderBalance");
        cardBalance = getIntent().getStringExtra("cardBalance");
        cardName = getIntent().getStringExtra("cardname");
        cardNo = getIntent().getStringExtra("cardNo");
        // A missing extra defaults to 0, so it shows the failure toast too.
        int result = getIntent().getIntExtra("upload_result", 0);
        if (result == 0) {
            ToastHelper.show(getApplicationContext(), "上传数据失败，请退出卡包界面重新进入进行数据上传。");
        }
        initViews();
        //保存自定义卡
        int type = this.getIntent().getIntExtra("type", -1);
        String cardnameTemp = this.getIntent().getStringExtra("cardname");

        if (!getMyApp().getCurWatchConfigData().getSwitch_nfc_doorcard()) {
            runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // The stored list is copied as strings, and cardName is added only if absent,
                    // so repeated results do not duplicate it.
                    JSONArray custom_cards = getIssuedListFormLocal();
                    List<String> cards = new LinkedList<String>();
                    for (int i = 0; i < custom_cards.size(); i++) {
                        String temp = (String) (custom_cards.get(i));
                        cards.add(temp);
                    }
                    if (!cards.contains(cardName)) {
                        cards.add(cardName);
                    }
                    String cplc_tmp = getMyApp().getStringValue("curCplc", "");
                    // The default card is stored per CPLC, under the current CPLC value followed
                    // by defaultCard.
                    String temp_default_card = getMyApp().getStringValue(cplc_tmp + "defaultCard", "");
                    uploadIssuedCardIds(cards, temp_default_card, type, cardnameTemp);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A done result or an error both close the screen; cancel leaves it open.
     */
    public void onResultDone(String data) {
        finish();
    }

    public void onResultCancel() {

    }

    public void onResultError(String err) {
        finish();
    }
}
