/*
 * Lets the user name a door card and, for cards whose type is not 1, pick a card face, either
 * right after issuing or when opened from DoorCardInfoActivity, then saves the choice to the
 * cloud. On start it reads the issued door cards from the secure-element service into doorCards.
 * It then merges in the names and faces stored in the cloud under the focused watch's door-card
 * key, matching by aid, before showing the editor. Edits change only the entry whose aid equals
 * issuedCardAid. The confirm button writes the whole list back to the cloud, then either returns
 * the result to the info screen or activates the card and moves on.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.ToastUtil3;
import com.kwad.sdk.R;
import com.miui.tsmclient.net.AuthApiException;
import com.miui.tsmclient.sesdk.CardCategory;
import com.miui.tsmclient.sesdk.SeCard;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.beans.MyMsgData;
import com.evdevan.xun.utils.CloudBridgeUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

public class DoorCardIssueResultActivity extends NfcNormalActivity {

   /**
    * Forwarded to the guide page as pass_through only when non-empty; getStringExtra may leave
    * this null.
    */
   String passThrough = "";
   private static final String TAG = "DoorCardIssueResultActivity";
   /**
    * Aid of the card being edited; nameHasUsed, setNameToCard and setImgToCard use it to pick one
    * entry out of doorCards.
    */
   String issuedCardAid = "";
   /**
    * Every issued door card with its aid, name and face; the whole list is uploaded on confirm,
    * not just the edited card.
    */
   List<CardItem> doorCards = new ArrayList<>();
   SeCard curCard;

   EditText edit_name_input;
   View edit_name_clear;
   TextView home_txt;
   TextView unit_txt;
   TextView estate_txt;
   TextView school_txt;
   LinearLayout ly_card_face;
   View tvTips;
   LinearLayout ly_card_edit;
   RecyclerView card_face_list;
   CardFaceAdapter adapter;
   TextView back_to_mihome;
   TextView tv_title;

   /**
    * 1 hides the card-face picker and stores the fixed face cardface_5; any other value shows the
    * picker. Defaults to 1 when the extra is missing.
    */
   int cardType;

   public static final String BLANK_GUIDE_URL  = "https://app.company.example/nfc/help/bank-card.html";
   public static final String MI_GUIDE_URL  = "https://app.company.example/nfc/help/door-card.html";
   /**
    * Equal to DoorCardInfoActivity's simple name in edit mode; any other value, including null,
    * means the freshly issued flow.
    */
   String from;
   /**
    * Face key of the edited card, sent back to the info screen on success; only setImgToCard
    * changes it after start.
    */
   String card_face = "";
   String card_name = "";


   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_card_issue_done_door);

      // If the extras are absent, getStringExtra yields null; passThrough and from both tolerate
      // null where they are read.
      passThrough = getIntent().getStringExtra("passThrough");
      issuedCardAid = getIntent().getStringExtra("cardAid");
      cardType = getIntent().getIntExtra("type", 1);
      from = getIntent().getStringExtra("from");
      curCard = getMyApp().curSelectDoorCard;
      // Views must exist before the list request, because its callback shows and fills them.
      initViews();
      getIssuedDoorCardList();
   }

   private void initViews() {
      ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
      // Only edit mode gets a working back arrow; in the issue flow the arrow is hidden and
      // onBackPressed is ignored.
      if (DoorCardInfoActivity.class.getSimpleName().equals(from)) {
         iv_back.setOnClickListener(v -> finish());
      }else {
         iv_back.setVisibility(View.GONE);
      }
      edit_name_input = (EditText) findViewById(R.id.edit_name_input);
      card_name = getIntent().getStringExtra("card_name");
      if (!TextUtils.isEmpty(card_name)) {
         edit_name_input.setText(card_name);
      }
      edit_name_input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                   // The clear button is shown only while the field has focus; the focus listener
                   // hides it when focus leaves.
                   if (edit_name_input.hasFocus()){
                      String nameStr = edit_name_input.getText().toString();
                      edit_name_clear.setVisibility(TextUtils.isEmpty(nameStr)?View.GONE:View.VISIBLE);
                   }
                   // Keeps the preset chips in step with typed text, e.g. typing exactly the home
                   // chip's text highlights that chip.
                   setCardName(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            }
      );

      edit_name_input.setOnFocusChangeListener((v, hasFocus) -> {
         if (hasFocus){
            String nameStr = edit_name_input.getText().toString();
            if (!TextUtils.isEmpty(nameStr)){
               edit_name_clear.setVisibility(View.VISIBLE);
            }
         }else {
            edit_name_clear.setVisibility(View.GONE);
         }
      });
      edit_name_clear = findViewById(R.id.edit_name_clear);
      edit_name_clear.setOnClickListener((v) -> {
         edit_name_input.setText("");
      });
      // Filters run in order on every insertion, setText included; a filter returning an empty
      // string drops the whole inserted chunk, and null keeps it.
      InputFilter[] filters = new InputFilter[]{
              new InputFilter.LengthFilter(8),
              (source, start, end, dest, dstart, dend) -> {
                  Pattern pattern = Pattern
                          .compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");
                  Matcher matcher = pattern.matcher(source.toString());
                  if (matcher.find()) {
                      return "";
                  }else {
                     return null;
                  }

              },

              (source, start, end, dest, dstart, dend) -> {
                  // Only a chunk that is exactly one space is blocked; a pasted text with spaces
                  // inside passes this filter.
                  if (TextUtils.equals(source, " ")) {
                      return "";
                  }else {
                     return null;
                  }
              },

              (source, start, end, dest, dstart, dend) -> {
                  // 核心部分，此部分替换系统组件中的 android:digits 属性
                  Pattern pattern = Pattern
                          .compile("[^\\u0020-\\u007E\\u00A0-\\u00BE\\u2E80-\\uA4CF\\uF900-\\uFAFF\\uFE30-\\uFE4F\\uFF00-\\uFFEF\\u2000-\\u201f" + "\r\n]");
                  Matcher matcher = pattern.matcher(source);
                  if (matcher.find()) {
                      return "";
                  }else {
                     return null;
                  }
              }
         };
      edit_name_input.setFilters(filters);


      home_txt = (TextView) findViewById(R.id.home_txt);
      home_txt.setOnClickListener(nameClick);
      unit_txt = (TextView) findViewById(R.id.unit_txt);
      unit_txt.setOnClickListener(nameClick);
      estate_txt = (TextView) findViewById(R.id.estate_txt);
      estate_txt.setOnClickListener(nameClick);
      school_txt = (TextView) findViewById(R.id.school_txt);
      school_txt.setOnClickListener(nameClick);
      ly_card_face = (LinearLayout) findViewById(R.id.ly_card_face);
      tvTips = findViewById(R.id.tv_tips);
      ly_card_edit = (LinearLayout) findViewById(R.id.ly_card_edit);
      // Type 1 sets no face here; a default name is filled in only for a new card. The info
      // screen's name already in the field just highlights its chip.
      if (cardType == 1){
         if (DoorCardInfoActivity.class.getSimpleName().equals(from)) {
            setCardName(edit_name_input.getText().toString());
         }else {
            edit_name_input.setText(getString(R.string.my_home));
         }
      }else {
         card_face_list = (RecyclerView) findViewById(R.id.card_face_list);
         GridLayoutManager glm = new GridLayoutManager(this, 2);
         card_face_list.setLayoutManager(glm);
         adapter = new CardFaceAdapter(this);
         if (DoorCardInfoActivity.class.getSimpleName().equals(from)) {
            card_face = getIntent().getStringExtra("card_face");
            // Maps the stored face key back to a grid index so the right image starts checked.
            adapter.checkedPosition = getDoorCardImgID(card_face);
            setCardName(edit_name_input.getText().toString());
         }else {
            // Acts as a user click, so the name field gets the home chip's text and the cursor
            // goes to its end.
            selectNameView(home_txt, true);
         }
         card_face_list.setAdapter(adapter);
         // With spacing 12 and no outer edge, each column gets 6 px on its inner side.
         GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2, 12, false);
         card_face_list.addItemDecoration(itemDecoration);
      }

      back_to_mihome = (TextView) findViewById(R.id.back_to_mihome);
      back_to_mihome.setOnClickListener((view) -> {
         String name = edit_name_input.getText().toString();
         // Checks run in order: empty name, name used by another card, no network, then an empty
         // list, which returns without a toast.
         if (TextUtils.isEmpty(name)){
            ToastUtil3.showToast(DoorCardIssueResultActivity.this, getString(R.string.name_empty_tips));
            return;
         }
         if (nameHasUsed(name)){
            ToastUtil3.showToast(DoorCardIssueResultActivity.this, getString(R.string.card_name_repeat_tips));
            return;
         }
         if (!ToolUtils.isNetworkAvailable(DoorCardIssueResultActivity.this)){
            ToastUtil3.showToast( DoorCardIssueResultActivity.this, getString(R.string.no_network_please_check));
            return;
         }
         if (doorCards.isEmpty()) {
            return;
         }
         // The list entry and curCard are renamed before the upload, so the uploaded list carries
         // the new name.
         setNameToCard(name);
         curCard.setCardName(name);
         card_name = name;
         if (DoorCardInfoActivity.class.getSimpleName().equals(from)) {
            pd.setLoadingTitle(getString(R.string.modifying));
         }else {
            pd.setLoadingTitle(getString(R.string.activating));
         }
         pd.show();
         runOnBackground(() -> {
            // The card content update and the cloud upload run in sequence off the main thread;
            // the upload callback dismisses the loading dialog.
            curCard.updateContent();
            uploadIssuedCardListToCloud();
         });

      });

   }

   @Override
   public void onRetry() {
      super.onRetry();
      // Retries the whole load, from the secure-element list through the cloud merge.
      getIssuedDoorCardList();
   }

   private void getIssuedDoorCardList() {
      pd.show();
      runOnBackground(() -> {
         List<SeCard> doorList = null;
         try {
            // On AuthApiException the list stays null and the screen shows the failure title, the
            // same as with no cards.
            doorList = getMyApp().norlaTixService.getIssuedCardList(CardCategory.DOOR);
         } catch (AuthApiException e) {
            LogUtil.e(TAG, "getIssuedDoorCardList: " + e.getMessage());
         }
         if (doorList != null && !doorList.isEmpty()) {
            for (SeCard card : doorList) {
               doorCards.add(new CardItem(card.getAid(), card.getName()));
            }
            // The cloud step fills in names and faces for these same CardItem objects and then
            // reveals the editor.
            getIssuedDoorCardListFromCloud(doorCards);

         }else {
            runOnUiThread(() -> {
               pd.setFailedTitle("加载失败");
            });

         }
      });
   }

   @Override
   public void onBackPressed() {
      // Back is swallowed in the issue flow, so the user must confirm a name to leave.
      if (DoorCardInfoActivity.class.getSimpleName().equals(from)) {
         super.onBackPressed();
      }
   }

   /**
    * Adds the smallest counter suffix that makes the name unique, e.g. if "Home" and "Home1" are
    * used by other cards it returns "Home2".
    */
   private String overSetName(String name){
      String newName = name;
      int i = 1;
      while (nameHasUsed(newName)){
         newName = name + i;
         i++;
      }
      return newName;
   }

   /**
    * The edited card itself is skipped, so keeping its current name never counts as a duplicate.
    */
   private boolean nameHasUsed(String name){
      for (CardItem item : doorCards) {
         if (!issuedCardAid.equals(item.aid)) {
            if (item.name.equals(name)) {
               return true;
            }
         }
      }
      return false;
   }

   View.OnClickListener nameClick = (view) -> {
      selectNameView((TextView) view, true);
   };

   /**
    * Resets all four chips, then highlights view if it is non-null. isUserClick false avoids
    * writing the field again, which would re-run the text watcher that called here.
    */
   private void selectNameView(TextView view, boolean isUserClick) {
      home_txt.setTextColor(getColor(R.color.color_30));
      home_txt.setBackgroundResource(R.drawable.card_name_bg);
      unit_txt.setTextColor(getColor(R.color.color_30));
      unit_txt.setBackgroundResource(R.drawable.card_name_bg);
      estate_txt.setTextColor(getColor(R.color.color_30));
      estate_txt.setBackgroundResource(R.drawable.card_name_bg);
      school_txt.setTextColor(getColor(R.color.color_30));
      school_txt.setBackgroundResource(R.drawable.card_name_bg);
      if (view != null) {
         view.setTextColor(getColor(R.color.white));
         view.setBackgroundResource(R.drawable.card_name_sel_bg);
         if (isUserClick){
            CharSequence name = view.getText();
            edit_name_input.setText(name);
            edit_name_input.setSelection(name.length());
         }
      }
   }

   /**
    * Finds the chip whose text equals nameText, checked in the order home, unit, estate, school;
    * with no match every chip is cleared.
    */
   private void setCardName(String nameText){
      TextView tv = null;
      if (home_txt.getText().toString().equals(nameText)){
         tv = home_txt;
      }else if (unit_txt.getText().toString().equals(nameText)){
         tv = unit_txt;
      }else if (estate_txt.getText().toString().equals(nameText)){
         tv = estate_txt;
      }else if (school_txt.getText().toString().equals(nameText)){
         tv = school_txt;
      }
      selectNameView(tv, false);
   }

   /**
    * Only the entry with issuedCardAid is changed, and card_face is left unchanged if that entry
    * is absent. Grid order differs from key order: index 0, 1, 2, 3 give cardface_1, cardface_3,
    * cardface_4, cardface_2. The -1 value gives cardface_5, the type 1 face.
    */
   private void setImgToCard(int img_id){
      for (CardItem cardItem : doorCards) {
         if (!issuedCardAid.equals(cardItem.aid)) {
            continue;
         }
         if (img_id == imgList[0]) {
            card_face = "cardface_1";
            cardItem.setCardface("cardface_1");
         }else if (img_id == imgList[1]){
            card_face = "cardface_3";
            cardItem.setCardface("cardface_3");
         }else if (img_id == imgList[2]){
            card_face = "cardface_4";
            cardItem.setCardface("cardface_4");
         }else if (img_id == imgList[3]){
            card_face = "cardface_2";
            cardItem.setCardface("cardface_2");
         }else if (img_id == -1){
            card_face = "cardface_5";
            cardItem.setCardface("cardface_5");
         }
         break;
      }
   }

   /**
    * Inverse of setImgToCard's mapping; null, cardface_1, cardface_5 and unknown keys all give
    * index 0.
    */
   private int getDoorCardImgID(String card_face){
      int resID = 0;
      if (card_face == null || card_face.equals("cardface_1")){
         resID = 0;
      }else if (card_face.equals("cardface_2")) {
         resID = 3;
      }else if (card_face.equals("cardface_3")) {
         resID = 1;
      }else if (card_face.equals("cardface_4")) {
         resID = 2;
      }
      return resID;
   }

   private void setNameToCard(String nameText){
      for (CardItem cardItem : doorCards) {
         if (issuedCardAid.equals(cardItem.aid)) {
            cardItem.name = nameText;
            break;
         }
      }
   }

   /**
    * Grid order of the face images; the adapter's positions index into this array.
    */
   static final int[] imgList = new int[]{R.mipmap.card_face01,R.mipmap.card_face11,R.mipmap.card_face12,R.mipmap.card_face02};

   static class CardFaceHolder extends RecyclerView.ViewHolder {

      ImageView cardface_img;
      CheckBox cardface_cb;

      public CardFaceHolder(@NonNull View itemView) {
         super(itemView);
         cardface_img = (ImageView) itemView.findViewById(R.id.cardface_img);
         cardface_cb = (CheckBox) itemView.findViewById(R.id.cardface_cb);
         // The checkbox only marks the selection; making it not clickable lets taps reach the item
         // view's listener.
         cardface_cb.setClickable(false);
      }
   }


   class CardFaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

      Activity act;
      /**
       * Index into imgList of the selected face; 0 unless edit mode restores it from card_face.
       */
      public int checkedPosition = 0;

      public CardFaceAdapter(Activity act) {
         this.act = act;
      }

      @NonNull
      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
         View root = LayoutInflater.from(act).inflate(R.layout.item_card_face, parent, false);
         CardFaceHolder holder = new CardFaceHolder(root);
         return holder;
      }

      @Override
      public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
         CardFaceHolder cardFaceHolder = (CardFaceHolder) holder;
         cardFaceHolder.cardface_img.setImageResource(imgList[position]);
         cardFaceHolder.cardface_cb.setChecked(checkedPosition==position);
         if (checkedPosition==position){
            cardFaceHolder.cardface_cb.setVisibility(View.VISIBLE);
         }else {
            cardFaceHolder.cardface_cb.setVisibility(View.GONE);
         }
         cardFaceHolder.itemView.setOnClickListener((v) -> {
            // The current adapter position is read at click time rather than the bound position,
            // since the holder may have been rebound. NO_POSITION and re-tapping the selected item
            // are ignored.
            int newPosition = cardFaceHolder.getBindingAdapterPosition();
            if (checkedPosition == newPosition || newPosition == RecyclerView.NO_POSITION) return;
            checkedPosition = newPosition;
            setImgToCard(imgList[checkedPosition]);

            // Rebinds every item so the old checkbox is hidden and the new one shown.
            notifyDataSetChanged();
         });
      }

      @Override
      public int getItemCount() {
         return imgList.length;
      }

   }

   public static class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

      private final int spanCount;
      private final int spacing;
      private final boolean includeEdge;

      public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
         this.spanCount = spanCount;
         this.spacing = spacing;
         this.includeEdge = includeEdge;
      }

      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
         // Worked example with spanCount 2 and spacing 12: without edges, column 0 gets left 0 and
         // right 6, and column 1 gets left 6 and right 0. With edges, column 0 gets 12 and 6, and
         // column 1 gets 6 and 12.
         int layoutPosition = parent.getChildAdapterPosition(view);
         // column of the item
         int column = layoutPosition % spanCount;
         if (includeEdge) {
            // spacing on the outer edges as well as between columns
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (layoutPosition < spanCount) {
               outRect.top = spacing;
            }
            outRect.bottom = spacing;
         } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Without edges, only rows after the first get top spacing; with edges, the first row
            // gets top spacing and every row gets bottom spacing.
            if (layoutPosition >= spanCount) {
               outRect.top = spacing;
            }
         }
      }
   }

   private void getIssuedDoorCardListFromCloud(List<CardItem> doorCards) {
      MyMsgData md = new MyMsgData();
      md.setTimeout(1000 * 60);
      JSONObject content = new JSONObject();
      // Same key that uploadIssuedCardListToCloud writes to, so this reads back what the last save
      // stored.
      content.put("Key", "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/" + "doorcard");
      md.setCallback((fromSource, jobj) -> {
         int rc = CloudBridgeUtil.getCloudMsgRC(jobj);
         // Only rc 1 counts as success; any other rc clears doorCards and shows the failure title.
         if (rc == 1) {
            JSONObject jo = (JSONObject) jobj.get("PL");
            LogUtil.e("getIssuedDoorCardListFromCloud : " + jo.toJSONString());
            if (!jo.isEmpty()) {
               // The value is Base64 text holding a JSON object whose card_list has one entry per
               // card with aid, name and cardface.
               String base64Door = (String) jo.get("door_cards");
               String data = new String(Base64.decode(base64Door, Base64.NO_WRAP));
               LogUtil.e("getIssuedDoorCardListFromCloud : " + data);
               JSONObject doorCardsObj = (JSONObject) JSONValue.parse(data);
               JSONArray doorCard_list = (JSONArray) doorCardsObj.get("card_list");
               if (doorCard_list != null && doorCard_list.size() != 0) {
                  for (int i = 0; i < doorCard_list.size(); i++) {
                     JSONObject jo_door = (JSONObject) doorCard_list.get(i);
                     String card_name = (String) jo_door.get("name");
                     String card_aid = (String) jo_door.get("aid");
                     String cardface = (String) jo_door.get("cardface");
                     // Cloud entries whose aid has no local card are ignored; a matching local
                     // card takes the cloud name and face.
                     for (int j = 0; j < doorCards.size(); j++) {
                        if (doorCards.get(j).aid.equals(card_aid)){
                           LogUtil.e(TAG, "getIssuedDoorCardListFromCloud img : "+ cardface + "  "+card_name);
                           doorCards.get(j).setCardface(cardface);
                           doorCards.get(j).setName(card_name);
                        }
                     }
                  }

               }
            }
            runOnUiThread(() -> {
               if (pd != null && pd.isShowing()) {
                  pd.dismiss();
               }
               back_to_mihome.setVisibility(View.VISIBLE);
               ly_card_edit.setVisibility(View.VISIBLE);
               if (cardType == 1){
                  ly_card_face.setVisibility(View.GONE);
               }else {
                  ly_card_face.setVisibility(View.VISIBLE);
               }
               // Only a new card gets a de-duplicated default name and a default face; edit mode
               // keeps the values passed in.
               if (!DoorCardInfoActivity.class.getSimpleName().equals(from)) {
                  String name = edit_name_input.getText().toString();
                  edit_name_input.setText(overSetName(name));
                  if (cardType == 1){
                     // Type 1 always stores cardface_5; other types start on the first grid image,
                     // matching the adapter's initial checkedPosition of 0.
                     setImgToCard(-1);
                     tvTips.setVisibility(View.VISIBLE);
                  }else {
                     setImgToCard(imgList[0]);
                  }
               }
            });
         } else {
            doorCards.clear();
            runOnUiThread(() -> {
               pd.setFailedTitle("加载失败");
            });
            LogUtil.e("getIssuedDoorCardListFromCloud failed.cause rc : " + rc);
         }
      });
      md.setReqMsg(getMyApp().obtainCloudMsgContent(40151,
              content));
      getMyApp().getNetService().sendNetMsg(md);
   }

   private void uploadIssuedCardListToCloud() {
      MyMsgData md = new MyMsgData();
      // Success needs both the reply command id 40112 and rc 1; any other reply only logs and
      // dismisses the loading dialog.
      md.setCallback((fromSource, jobj) -> {
         int cid = (Integer) jobj.get("CID");
         int rc = CloudBridgeUtil.getCloudMsgRC(jobj);
         if (cid == 40112 && rc == 1) {
            // Edit mode notifies the device of the update and returns the new face and name to the
            // caller; the issue flow activates the card first.
            if (DoorCardInfoActivity.class.getSimpleName().equals(from)) {
               sendE2EAction(NfcNormalActivity.NFC_ACTION_UPDATE_SUCCESS, NfcNormalActivity.NFC_TYPE_DOOR, curCard.getId());
               if (pd != null && pd.isShowing()) {
                  pd.dismiss();
               }
               Intent intent = new Intent();
               intent.putExtra("card_face", card_face);
               intent.putExtra("card_name", card_name);
               setResult(RESULT_OK, intent);
               finish();
            } else {
               sendActivateCardE2EMsg(curCard, 1, true, (activateSource, activateResult) -> {
                  if (pd != null && pd.isShowing()) {
                     pd.dismiss();
                  }
                  // On activation failure the screen stays open with a toast, so the user can
                  // press confirm again.
                  if (CloudBridgeUtil.getCloudMsgRC(activateResult) == 1) {
                     // Type 1 cards go to the guide page, carrying pass_through with code 0 when
                     // present; other types open the card manager with action card_added.
                     if (cardType == 1){
                        Intent intent = new Intent(DoorCardIssueResultActivity.this, DoorCardGuideWebActivity.class);
                        intent.putExtra("key.webview.url", MI_GUIDE_URL);
                        if (passThrough != null && !passThrough.isEmpty()) {
                           intent.putExtra("pass_through", passThrough);
                           intent.putExtra("code", 0);
                           intent.putExtra("msg", "");
                        }
                        intent.putExtra("key.webview.title", getString(R.string.open_card_guide));
                        startActivity(intent);
                     }else {
                        Intent intent = new Intent(DoorCardIssueResultActivity.this, CardManagerActivity.class);
                        intent.putExtra("action", "card_added");
                        startActivity(intent);
                     }
                     finish();
                  } else {
                     ToastUtil3.showToast(DoorCardIssueResultActivity.this, getString(R.string.activate_card_failed));
                     LogUtil.e(TAG, "activate card failed " + activateResult.toJSONString());
                  }
               });
            }
         } else {
            LogUtil.e(TAG, "uploadIssuedCardListToCloud failed." + jobj.toJSONString());
            if (pd != null && pd.isShowing()) {
               pd.dismiss();
            }
         }
      });
      String cloudKey = "NFC/" + getMyApp().getCurUser().getFocusWatch().getImei() + "/" + "doorcard";
      JSONObject data = new JSONObject();
      JSONArray card_list = new JSONArray();
      // Sends every known card, not just the edited one, since the cloud value holds the full list
      // under one key.
      for (int i = 0; i < doorCards.size(); i++) {
         JSONObject card = new JSONObject();
         card.put("aid", doorCards.get(i).aid);
         card.put("name", doorCards.get(i).name);
         card.put("cardface", doorCards.get(i).cardface);
         card_list.add(card);
      }
      data.put("card_list",card_list);
      LogUtil.i(TAG, "uploadIssuedCardListToCloud: card_list = "+data.toJSONString());
      JSONObject doorObj = new JSONObject();
      // Encoded the same way the load path decodes it: JSON text, then Base64 without line wraps.
      doorObj.put("door_cards", Base64.encodeToString(data.toString().getBytes(), Base64.NO_WRAP));
      JSONObject param = new JSONObject();
      param.put(cloudKey, doorObj);
      md.setReqMsg(CloudBridgeUtil.obtainCloudMsgContent(40111, TimeUtil.generateMsgSN(), getMyApp().getToken(), param));
      getMyApp().getNetService().sendNetMsg(md);
   }


}
