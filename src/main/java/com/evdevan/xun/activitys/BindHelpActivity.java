/*
 * Runs a swipeable guide of four layout pages that ends in a bind step. onCreate must call
 * initViews before initDatas, because initDatas attaches the adapter and page listener to the
 * views found there. Swipes and button taps share currentPage: onClick moves it and asks the pager
 * to follow, while onPageSelected writes it back and sets which buttons are shown. The bind button
 * on the last page opens XunBindResultActivity with the serial read from the launching intent.
 */
package com.evdevan.xun.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evdevan.xun.R;

public class BindHelpActivity extends NormalActivity implements View.OnClickListener {

    private ViewPager pager;
    private BindHelpActivity.GuidePagerAdapter guideAdapter;
    /**
     * Mirrors the pager's selected index, so the prev, next and continue buttons move from where
     * the last swipe left off.
     */
    private int currentPage = 0;
    private TextView titleText;
    private ImageView closeImage;
    private Button prevButton;
    private Button nextButton;
    private Button continueButton;
    private Button bindButton;
    /**
     * Layout resource ids, one per page and in display order; the array length sets getCount and
     * marks the last page in onPageSelected.
     */
    private int[] pageLayouts = {2131559002, 2131559003, 2131559004, 2131559005};
    private String serialNo;


    private void initDatas() {
        titleText.setText(2131886752);
        guideAdapter = new GuidePagerAdapter(this);
        pager.setAdapter(guideAdapter);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
               // keep the button navigation in step with swipes
               currentPage = position;
               // With four pages, position 0 shows only next, position 3 shows prev and bind, and
               // positions 1 and 2 show prev and continue; continue is INVISIBLE rather than GONE
               // at the ends, so it keeps its layout space.
               if(position==0)
               {
                   nextButton.setVisibility(View.VISIBLE);
                   continueButton.setVisibility(View.INVISIBLE);
                   prevButton.setVisibility(View.GONE);
                   bindButton.setVisibility(View.GONE);
               }else if(position==pageLayouts.length-1)
               {
                   nextButton.setVisibility(View.GONE);
                   continueButton.setVisibility(View.INVISIBLE);
                   prevButton.setVisibility(View.VISIBLE);
                   bindButton.setVisibility(View.VISIBLE);
               }else
               {
                   nextButton.setVisibility(View.GONE);
                   continueButton.setVisibility(View.VISIBLE);
                   prevButton.setVisibility(View.VISIBLE);
                   bindButton.setVisibility(View.GONE);
               }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // serialNo is null when the "qrcode" extra is absent, and it is passed on unchanged as
        // "SerialNo" by sendBindRequest.
        Intent intent = getIntent();
        serialNo = intent.getStringExtra("qrcode");

    }

    private void initViews() {

        titleText = findViewById(R.id.title_text);
        closeImage = findViewById(R.id.close);
        closeImage.setOnClickListener(this);
        prevButton = findViewById(R.id.prev_button);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.next_button);
        nextButton.setOnClickListener(this);
        continueButton = findViewById(R.id.continue_button);
        continueButton.setOnClickListener(this);
        bindButton = findViewById(R.id.bind_button);
        bindButton.setOnClickListener(this);

        // The adapter is attached later in initDatas, which needs this field set first.
        pager = findViewById(R.id.bind_help_pager);
    }


    /**
     * Sends result_code 1 with the serial, the same extras BindNewActivity sends for a new scan,
     * then finishes so Back does not return to the guide.
     */
    private void sendBindRequest(){
        Intent intent = new Intent();
        intent.setClass(this, XunBindResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("result_code", 1);
        intent.putExtra("SerialNo", serialNo);
        intent.putExtra("msg_content", getText(2131886785));
        startActivity(intent);
        BindHelpActivity.this.finish();
    }


    @Override
    public void onClick(View v) {
        if(v==closeImage)
        {
            finish();
        }else if(v==prevButton)
        {
            // setCurrentItem fires onPageSelected, which sets currentPage to the same value again
            // and updates the buttons.
            currentPage--;
            pager.setCurrentItem(currentPage);
        }else if(v==nextButton)
        {
            // Next and continue both move forward one page; they differ only in which pages show
            // them.
            currentPage++;
            pager.setCurrentItem(currentPage);
        }else if(v==continueButton)
        {
            currentPage++;
            pager.setCurrentItem(currentPage);
        }else if(v==bindButton){
            sendBindRequest();
        }
    }


    private class GuidePagerAdapter extends PagerAdapter {
        Context context;

        GuidePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return pageLayouts.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the inflated view itself as the page key, so an identity
            // check is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int layoutId = pageLayouts[position];
            // The view is inflated without a parent and added to the container here; destroyItem
            // removes the same object.
            View view = LayoutInflater.from(context).inflate(layoutId, null);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558498);
        initViews();
        initDatas();
    }
}
