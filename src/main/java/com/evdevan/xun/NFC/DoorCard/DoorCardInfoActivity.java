/*
 * Shows one door card chosen elsewhere in the app and lets the user open its issue result screen
 * or delete it. onCreate takes the card from the application's curSelectDoorCard field, then
 * initData refreshes the card content on a background thread and draws its face on the UI thread.
 * An OK result from the issue result screen feeds a new face and name back into initData and sets
 * isUpdate, so finish later tells the card manager to refresh. Deletion checks the network, then
 * the online state, then calls the server, and defers the return navigation through isDone until
 * onResume when the screen is hidden.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.welderex.wear.ToastUtil3;
import com.miui.tsmclient.model.BaseResponse;
import com.miui.tsmclient.sesdk.SeCard;
import com.miui.tsmclient.sesdk.SeCardStatus;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.R;
import com.evdevan.xun.miCustomViews.dialog.BottomSelectorDialog;
import com.evdevan.xun.miCustomViews.dialog.MiCustomDialog;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToolUtils;

public class DoorCardInfoActivity extends NfcNormalActivity {
    private final static String TAG = "DoorCardInfoActivity";
    TextView tv_title,card_name;
    ImageView card_img;
    ImageButton iv_title_back;
    String cardFace,cardName;

    SeCard mSeCard;
    private ActivityResultLauncher<Intent> mActivityResultLauncher;

    /**
     * isUpdate marks card data that finish must report, isVisible tracks onResume and onPause, and
     * isDone records a deletion that succeeded while the screen was hidden.
     */
    boolean isUpdate = false,isVisible = true,isDone = false;

    @Override
    public void finish() {
        LogUtil.i(TAG,"finish: "+isUpdate);
        if (isUpdate) {
            Intent intent_success = new Intent(this, CardManagerActivity.class);
            intent_success.putExtra("action", "card_update");
            startActivity(intent_success);
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558559);
        // mSeCard must be set on the application object before this screen starts; the rest of the
        // class dereferences it directly.
        mSeCard = getMyApp().curSelectDoorCard;
        initViews();
        initData(getIntent());
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisible = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Completes a deletion that succeeded while the screen was paused: it opens the card
        // manager with the deleted card's aid and closes this screen.
        if(isDone){
            Intent intent_success = new Intent(this, CardManagerActivity.class);
            intent_success.putExtra("action", "card_delete");
            intent_success.putExtra("delete_aid",mSeCard.getAid());
            startActivity(intent_success);
            finish();
        }
        isVisible = true;
    }

    private void initViews() {
        tv_title = findViewById(R.id.tv_title);
        card_img = findViewById(R.id.card_img);

        iv_title_back = findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(v -> finish());

        card_name = findViewById(R.id.card_name);
        View rl_delete_card = findViewById(R.id.rl_delete_card);
        rl_delete_card.setOnClickListener(v -> {
            showDeleteConfirmDialog();
        });

        View rl_open_guide = findViewById(R.id.rl_open_guide);
        rl_open_guide.setOnClickListener(v -> {
            // Stores the card back in the shared application field so the next screen reads the
            // same card.
            getMyApp().curSelectDoorCard = mSeCard;
            Intent intent = new Intent(DoorCardInfoActivity.this, DoorCardIssueResultActivity.class);
            // The card with id "66666-00211" is launched with type 1 and every other card with
            // type 2. The from extra tells the next screen that it was opened from here.
            if (mSeCard.getId().equals("66666-00211")) {
                intent.putExtra("type", 1);
            } else {
                intent.putExtra("type", 2);
            }
            intent.putExtra("cardAid",mSeCard.getAid());
            intent.putExtra("from", DoorCardInfoActivity.class.getSimpleName());
            intent.putExtra("card_face",cardFace);
            intent.putExtra("card_name",cardName);
            // Cleared before launching, so only an OK result with data can mark the card as
            // updated.
            isUpdate = false;
            mActivityResultLauncher.launch(intent);
        });

        // Registered from onCreate through initViews, since the Activity Result API requires
        // registration before the activity starts. A cancelled result or a missing data intent
        // leaves the screen unchanged.
        mActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent intent = result.getData();
                LogUtil.i(TAG,"initViews: "+intent);
                if (intent == null) {
                    return;
                }
                isUpdate = true;
                // The returned intent carries the new card_face and card_name extras that initData
                // reads.
                initData(intent);
            }
        });
    }

    /**
     * Reads the face and name from whichever intent it is given, the launching one or a result. It
     * then shows the progress dialog while updateContent runs off the main thread, and views are
     * only touched again inside runOnUiThread.
     */
    private void initData(Intent intent){
        cardFace = intent.getStringExtra("card_face");
        cardName = intent.getStringExtra("card_name");
        tv_title.setText(cardName);

        card_name.setText(cardName);

        pd.show();
        runOnBackground(()->{
            mSeCard.updateContent();
            runOnUiThread(()->{
                pd.dismiss();
                // The "66666-00211" card takes its face from the card object through Glide, with a
                // local placeholder. A status other than ACTIVE reveals a panel that opens the
                // guide, tagged with from so the guide simply closes on return.
                if (mSeCard.getId().equals("66666-00211")) {
                    RequestBuilder<Drawable> requestBuilder = Glide.with(DoorCardInfoActivity.this)
                            .load(mSeCard.getCardFace()).placeholder(2131231956);
                    requestBuilder.into(card_img);
                    if (mSeCard.getContent().getStatus() != SeCardStatus.ACTIVE) {
                        RelativeLayout ll_apply_card_failed = findViewById(R.id.ll_apply_card_failed);
                        ll_apply_card_failed.setVisibility(View.VISIBLE);
                        ll_apply_card_failed.setOnClickListener(v -> {
                            Intent i = new Intent(DoorCardInfoActivity.this, DoorCardGuideWebActivity.class);
                            i.putExtra("from",DoorCardInfoActivity.class.getSimpleName());
                            startActivity(i);
                        });
                    }
                }else{
                    setDoorCardImg(card_img,cardFace);
                }
            });
        });
    }

    /**
     * Maps the stored face key to a drawable. A null or unknown key falls back to the same image
     * as cardface_1.
     */
    private void setDoorCardImg(ImageView imageView,String cardFace){
        int imageRes = 2131231956;
        if(cardFace!=null){
            switch (cardFace) {
                case "cardface_1": imageRes = 2131231956;break;
                case "cardface_2": imageRes = 2131231958;break;
                case "cardface_3": imageRes = 2131231960;break;
                case "cardface_4": imageRes = 2131231962;break;
            }
        }
        imageView.setImageResource(imageRes);
    }

    /**
     * Both connectivity checks must pass before any action is reported or the dialog is shown.
     * Each failure shows its own toast and returns.
     */
    private void deleteCard() {
        if (!ToolUtils.isNetworkAvailable(myApp)) {
            ToastUtil3.showToast(this, getString(2131889962));
            return;
        }
        if (!ToolUtils.isOnLine(myApp)) {
            ToastUtil3.showToast(this, getString(2131891700));
            return;
        }
        // the simulated door card is reported with its own NFC type
        int type = mSeCard.getId().equals("99998-00001")?NFC_TYPE_DOOR_SIMULATE:NFC_TYPE_DOOR;
        // The start action is reported before the server call, and the background task then
        // reports exactly one of success or failure.
        sendE2EAction(NFC_ACTION_RETURN_START,type,mSeCard.getAid());
        pd.show();
        pd.setMessage(getString(2131887398));
        runOnBackground(()-> {
            BaseResponse response = null;
            // Any exception from delete leaves response null, so it is handled as a failure below.
            try {
                response = mSeCard.delete(null);
            } catch (Exception e) {
                LogUtil.e(TAG, "deleteCard: " + e.getMessage());
            }
            // Success requires a non-null response that reports success and has a result code of
            // zero. Anything else reports the failed action and shows an error toast.
            if (response != null && response.isSuccess() && response.mResultCode == 0) {
                sendE2EAction(NFC_ACTION_RETURN_SUCCESS,type,mSeCard.getAid());
                runOnUiThread(()-> {
                    pd.dismiss();
                    // The card no longer exists, so finish must not report an update for it.
                    isUpdate = false;
                    // This runs on the UI thread; when the screen is hidden, isDone defers
                    // navigation to onResume.
                    if(isVisible) {
                        Intent intent_success = new Intent(this, CardManagerActivity.class);
                        intent_success.putExtra("action", "card_delete");
                        intent_success.putExtra("delete_aid", mSeCard.getAid());
                        startActivity(intent_success);
                        finish();
                    }else isDone = true;
                });
            } else {
                sendE2EAction(NFC_ACTION_RETURN_FAILED,type,mSeCard.getAid());
                LogUtil.e(TAG, "deleteCard: failed " + (response == null ? "response is null" : (response.mResultCode + "  " + response.mMsg)));
                runOnUiThread(()->{
                    pd.dismiss();
                    ToastUtil3.showToast(this,getString(2131889424));
                });
            }
        });
    }

    /**
     * Deletion only starts from the right-hand button of this confirmation dialog.
     */
    private void showDeleteConfirmDialog(){
        new MiCustomDialog.Builder(this).setType(BottomSelectorDialog.TYPE.TYPE_NOR).setTitle(getString(2131889426)).setTvContent(getString(2131889423)).setRightText(getString(2131887261))
                .setClickListener(new MiCustomDialog.OnClickListener() {
                    @Override
                    public void onRightClick() {
                        DoorCardInfoActivity.this.deleteCard();
                    }
                }).create()
                .show();
    }
}
