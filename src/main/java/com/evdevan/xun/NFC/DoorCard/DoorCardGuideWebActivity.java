/*
 * Shows a swipeable door-card guide. A ViewPager, backed by an inner adapter, renders one image
 * per entry of doorCardGuideImg, while a row of small dot views and a text label follow the
 * selected page. The two int arrays are indexed by the same page position, so they must stay the
 * same length as each other and as the indicator row built in onCreate. The back button and the
 * apply button leave the screen the same way: they open the card manager with a card_added action
 * unless the caller set the from extra to DoorCardInfoActivity.
 */
package com.evdevan.xun.NFC.DoorCard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdevan.xun.R;
import com.evdevan.xun.NFC.CardManagerActivity;
import com.evdevan.xun.NFC.TransitCard.NfcNormalActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class DoorCardGuideWebActivity extends NfcNormalActivity {
    TextView tv_door_card_guide_desc;
    /**
     * Holds the caller's "from" extra and is null when the extra is missing. A missing extra still
     * counts as not coming from DoorCardInfoActivity, because equals is called on the class name
     * rather than on from.
     */
    String from = "";
    /**
     * Descriptions and images are paired by position: page i shows doorCardGuideImg[i] with the
     * text of doorCardGuideDesc[i].
     */
    private final int[] doorCardGuideDesc = new int[]{2131889373,2131889374,2131889375,2131889376,2131889377,2131889378};
    private final int[] doorCardGuideImg = new int[]{2131232627,2131232628,2131232629,2131232630,2131232631,2131232632};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558558);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.white));

        from = getIntent().getStringExtra("from");

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(2131889363));
        ImageButton iv_title_back = findViewById(R.id.iv_title_back);
        iv_title_back.setOnClickListener(view -> {
            // Returning to DoorCardInfoActivity only needs finish. Any other caller is sent on to
            // the card manager with card_added before this screen closes.
            if(!DoorCardInfoActivity.class.getSimpleName().equals(from)){
                Intent intent = new Intent(this, CardManagerActivity.class);
                intent.putExtra("action","card_added");
                startActivity(intent);
            }
            finish();
        });
        tv_door_card_guide_desc = findViewById(R.id.tv_door_card_guide_desc);
        View tv_apply_card = findViewById(R.id.tv_apply_card);
        tv_apply_card.setOnClickListener(view -> {
            if(!DoorCardInfoActivity.class.getSimpleName().equals(from)){
                Intent intent = new Intent(this, CardManagerActivity.class);
                intent.putExtra("action","card_added");
                startActivity(intent);
            }
            finish();
        });
        ViewPager viewPager = findViewById(R.id.vp_door_card_guide);
        DoorCardGuideAdapter mQRGuidePageAdapter = new DoorCardGuideAdapter(this);
        viewPager.setAdapter(mQRGuidePageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Resets every dot to the unselected background and then marks only the selected
                // one. getChildAt(position) stays in range because the adapter count and the
                // number of dots both come from doorCardGuideImg.length.
                for (int j = 0; j < ly_door_card_indicator.getChildCount(); j++) {
                    ly_door_card_indicator.getChildAt(j).setBackgroundResource(2131234641);
                }
                ly_door_card_indicator.getChildAt(position).setBackgroundResource(2131234640);
                tv_door_card_guide_desc.setText(getString(doorCardGuideDesc[position]));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ly_door_card_indicator = findViewById(R.id.ly_door_card_indicator);
        // Builds one 6dp dot per guide page with 4dp side margins. The first dot starts selected
        // and the label starts on the first description, so page 0 is shown correctly before any
        // swipe.
        for (int i = 0; i < doorCardGuideImg.length; i++) {
            View view = new View(this);
            if (i == 0) {
                tv_door_card_guide_desc.setText(getString(doorCardGuideDesc[0]));
                view.setBackgroundResource(2131234640);
            }else{
                view.setBackgroundResource(2131234641);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dip2px(6), dip2px( 6));
            layoutParams.leftMargin = dip2px(4);
            layoutParams.rightMargin = dip2px(4);
            view.setLayoutParams(layoutParams);
            ly_door_card_indicator.addView(view);
        }
    }

    /**
     * Creates a fresh ImageView for each page on demand and removes it when the pager drops it.
     * The view itself is the key object, which is why isViewFromObject compares by identity.
     */
    class DoorCardGuideAdapter extends PagerAdapter {
        private final DoorCardGuideWebActivity activity;

        public DoorCardGuideAdapter(DoorCardGuideWebActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return doorCardGuideImg.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setImageResource(doorCardGuideImg[position]);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    private LinearLayout ly_door_card_indicator;

    /**
     * Converts density-independent pixels to whole pixels by multiplying by the screen density and
     * rounding. For example, 6dp at density 2.75 gives 16.5, which rounds to 17px.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return Math.round(dpValue * scale);
    }
}
