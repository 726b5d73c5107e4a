/*
 * Shows the images passed in the intent in a pager, with an "n/total" title, and lets the user go
 * back, hand the list on to WebJsBridgeActivity, or crop the current image. onCreate binds the
 * views, reads the list and builds the pager. Page changes update currentPosition. The crop action
 * reads that index to choose the source image, and replaceCroppedImage reads it again to put the
 * result in the same slot. The crop result comes back through onActivityResult.
 */
package com.evdevan.xun.communityTopics.activitys;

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
import com.evdevan.xun.communityTopics.adapters.ImagePagerAdapter;
import com.evdevan.xun.communityTopics.beans.Image;
import com.evdevan.xun.communityTopics.views.MyViewPager;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.webcenter.activitys.WebJsBridgeActivity;

import java.io.File;
import java.util.ArrayList;

public class ImagePreViewActivity extends AppCompatActivity {
  @BindView(2131369966)
  public MyViewPager vpImage;
  @BindView(2131369413)
  public TextView mTvTitle;
  ImagePagerAdapter pagerAdapter;
  private ArrayList<Image> images;
  /**
   * Index of the page on screen; it starts at 0 to match the pager's first page and is kept up to
   * date by onPageSelected.
   */
  private int currentPosition = 0;


  /**
   * Builds an Image from the crop output Uri, with empty strings and 0 for the other fields. It
   * swaps it in at currentPosition, so the list size and the title total stay the same. For
   * example, with 3 images on page index 1, element 1 is replaced and the size stays 3.
   */
  private void replaceCroppedImage(Intent result) {
    Uri croppedUri = CropHelper.getOutput(result);
    Image croppedImage = new Image(croppedUri, "", 0L, "", "");
    images.remove(currentPosition);
    images.add(currentPosition, croppedImage);
    pagerAdapter.notifyDataSetChanged();
  }

  // 初始化 ViewPager
  private void setupViewPager() {
    pagerAdapter = new ImagePagerAdapter(this, images);
    vpImage.setAdapter(pagerAdapter);
    // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept.
    vpImage.setOffscreenPageLimit(0);
    vpImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageSelected(int position) {
        // The title is 1-based: position 0 of 3 images shows "1/3".
        mTvTitle.setText((position + 1) + "/" + images.size());
        currentPosition = position;
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

    });
  }

  /**
   * The list goes under "extra_images", the same key onCreate reads back.
   */
  public static void start(Activity activity, ArrayList<Image> previewImages) {
    Intent intent = new Intent(activity, ImagePreViewActivity.class);
    intent.putParcelableArrayListExtra("extra_images", previewImages);
    activity.startActivity(intent);
  }

  @OnClick(2131363957)
  public void onActionBack() {
    finish();
  }
  @OnClick(2131369074)
  public void onActionSelectOK() {
    // Passes the whole current list on, including any images already replaced by crops.
    WebJsBridgeActivity.start(this, images);
  }
  @OnClick(2131365545)
  public void onActionClipPic() {
    // The crop output goes in the app cache directory. Its name is TimeUtil.getDayTimeStampLocal()
    // followed by a fixed suffix.
    Uri mOutPutUri = Uri.fromFile(new File(getCacheDir(), TimeUtil.getDayTimeStampLocal() + "SampleCropImage.jpeg"));
    // Starts the crop on the current page's image, with ClipPicActivity as the crop screen.
    CropHelper.of(images.get(currentPosition).getUri(), mOutPutUri).applyOptions().withTargetActivity(ClipPicActivity.class).start(this);


  }


  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 69 with RESULT_OK counts as a crop result; a cancelled crop leaves the
    // list unchanged.
    if (requestCode == 69 && resultCode == RESULT_OK) {
      replaceCroppedImage(data);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(2131558634);
    StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(R.color.black));
    ButterKnife.bind(this);

    // 从 Intent 获取图片列表
    images = getIntent().getParcelableArrayListExtra("extra_images");

    // With no images there is nothing to page through and images.get in the crop action would
    // fail. The return is needed because finish() does not stop the rest of onCreate.
    if (images == null || images.isEmpty()) {
      LogUtil.d("ImagePreViewActivity", "No images received, finishing activity");
      finish();
      return;
    }
    setupViewPager();
    // The first page is set directly, so onPageSelected does not run for it and the title is set
    // here.
    mTvTitle.setText("1/" + images.size());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
