/*
 * Shows a list of images in a swipeable pager with a "position/total" title, lets the user crop
 * the image on screen and put the cropped result in its place, and passes the list on for upload.
 * start() packs the list into the intent, and onCreate() reads it back under the same key.
 * onCreate() closes the screen at once if the list is null or empty. Otherwise it builds the pager
 * over that list. Page changes update currentPosition, which tells both the crop launch and the
 * crop result which entry to use. After a crop, the entry at that index is replaced in the list
 * and the adapter is told to refresh.
 */
package com.evdevan.xun.feedback;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.CropHelper;
import com.kwad.sdk.R;
import com.evdevan.xun.communityTopics.activitys.ClipPicActivity;
import com.evdevan.xun.communityTopics.adapters.ImagePagerAdapter;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.communityTopics.views.MyViewPager;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;

import java.io.File;
import java.util.ArrayList;

public class ImagePreView2Activity extends AppCompatActivity {

    /**
     * Set only in onCreate from the "extra_images" extra, and not null or empty once onCreate gets
     * past its check.
     */
    private ArrayList<Image> images;

    @BindView(R.id.tv_title)
    public TextView mTvTitle;

    @BindView(R.id.vp_image)
    public MyViewPager vpImage;

    ImagePagerAdapter pagerAdapter;

    /**
     * Index of the page on screen, updated only by onPageSelected. Starting at 0 matches the first
     * page, which the pager shows before any page change is reported.
     */
    private int currentPosition = 0;

    /**
     * Takes the output Uri from the crop result and wraps it in an Image whose other fields are
     * empty strings and 0. It is removed and re-added at the same index, so the list size and
     * order stay the same. For example, with three images and page index 1 selected, only entry 1
     * changes. The adapter is then told to redraw.
     */
    private void replaceImageWithCrop(Intent data) {
        Uri uriSample = CropHelper.getOutput(data);
        Image newImage = new Image(uriSample, "", 0L, "", "");
        images.remove(currentPosition);
        images.add(currentPosition, newImage);
        pagerAdapter.notifyDataSetChanged();
    }

    private void initViewPager() {
        // 设置 ViewPager 的适配器
        pagerAdapter = new ImagePagerAdapter(this, images);
        vpImage.setAdapter(pagerAdapter);
        vpImage.setOffscreenPageLimit(0);

        // 设置页面切换监听器
        vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                new StringBuilder().append("position: ").append(position).append("|| positionOffset").append(positionOffset).append("|| positionOffsetPixels").append(positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                new StringBuilder().append("state: ").append(state);
            }

            @Override
            public void onPageSelected(int p) {
                new StringBuilder().append("position: ").append(p);
                // p+1 is added as an int before the string joins, so p = 2 with 5 images gives
                // "3/5", not "21/5".
                mTvTitle.setText(p+1 + "/" + images.size());
                currentPosition = p;
            }
        });
    }

    /**
     * The extra key must match the one onCreate reads, or the activity gets no list and closes at
     * once.
     */
    public static void start(Activity activity, ArrayList<Image> images) {
        Intent intent = new Intent(activity, ImagePreView2Activity.class);
        intent.putParcelableArrayListExtra("extra_images", images);
        activity.startActivity(intent);
    }

    @OnClick(R.id.ll_back)
    public void onActionBack() {
        finish();
    }

    @OnClick(R.id.tv_clip_pic)
    public void onActionClipPic() {
        // The crop output goes to a JPEG in the app cache directory, named with a prefix from
        // TimeUtil.getDayTimeStampLocal().
        Uri uriSample = Uri.fromFile(new File(getCacheDir(), TimeUtil.getDayTimeStampLocal() + "SampleCropImage.jpeg"));
        // Crops the image on the current page; the result comes back through onActivityResult.
        CropHelper.of(images.get(currentPosition).getUri(), uriSample).withDefaultOptions().withActivity(ClipPicActivity.class).start(this);
    }

    @OnClick(R.id.tv_select_ok)
    public void onActionSelectOK() {
        // Stops an empty or missing list from being forwarded for upload.
        if (images == null || images.isEmpty()) {
            LogUtil.d("ImagePreView2Activity", "onActionSelectOK: No images to upload");
            return;
        }
        LogUtil.d("ImagePreView2Activity", "onActionSelectOK: uploading " + images.size() + " images");

        // 跳转到 WebJsBridge2Activity 上传图片
        WebJsBridge2Activity.launch(this, images);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 69: crop request code
        if (requestCode == 69 && resultCode == RESULT_OK) {
            replaceImageWithCrop(data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_image_preview2);
        StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(R.color.black));
        // Must run after setContentView, since it looks up views in the inflated layout; until
        // then mTvTitle and vpImage are null.
        ButterKnife.bind(this);
        images = getIntent().getParcelableArrayListExtra("extra_images");

        LogUtil.d("ImagePreView2Activity", "onCreate: received " + (images != null ? images.size() : 0) + " images");

        if (images == null || images.isEmpty()) {
            LogUtil.d("ImagePreView2Activity", "No images received, finishing activity");
            // The return skips initViewPager and the title update, which would otherwise run on a
            // list with nothing to show.
            finish();
            return;
        }

        initViewPager();
        // The first page's title is set here, because the page listener only updates the title
        // when the page changes.
        mTvTitle.setText(1 + "/" + images.size());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
