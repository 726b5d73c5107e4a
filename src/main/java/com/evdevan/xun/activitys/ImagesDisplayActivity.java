package com.evdevan.xun.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over a list of images ("file_list": ChatImage list as JSON, "index": the one
 * shown first). Opened from the album selector ("from_album_selector"), its confirm button hands
 * the choice back: in single-select mode the image shown, otherwise the selection as it stands.
 */
public class ImagesDisplayActivity extends NormalActivity {

    private final List<ChatImage> images = new ArrayList<>();
    private ViewPager pager;
    private TextView indexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_display);
        Intent intent = getIntent();
        List<ChatImage> list = new Gson().fromJson(intent.getStringExtra("file_list"),
                new TypeToken<List<ChatImage>>() {}.getType());
        if (list != null) {
            images.addAll(list);
        }
        final boolean fromAlbum = intent.getBooleanExtra("from_album_selector", false);
        final int selectMode = intent.getIntExtra("select_mode", 2);
        indexView = findViewById(R.id.tv_index);
        pager = findViewById(R.id.view_pager);
        Button confirmButton = findViewById(R.id.btn_confirm);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager.setAdapter(new ImagePagerAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = intent.getIntExtra("index", 0);
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        pager.setCurrentItem(index, false);
        showIndex(index);
        confirmButton.setVisibility(fromAlbum ? View.VISIBLE : View.GONE);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                if (selectMode == 1 && !images.isEmpty()) {
                    data.putExtra("action", "select_single_image");
                    data.putExtra("selected_image", images.get(pager.getCurrentItem()).getmAudioPath());
                } else {
                    data.putExtra("action", "finish_selection");
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    private void showIndex(int position) {
        indexView.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(ImagesDisplayActivity.this).load(images.get(position).getmAudioPath()).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
