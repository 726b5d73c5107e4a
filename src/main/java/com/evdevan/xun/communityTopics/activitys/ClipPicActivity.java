/*
 * Hosts a crop screen with a selectable aspect ratio, a -90 degree rotate control and a restore
 * control that returns the image to its state when loading finished. The launching Intent supplies
 * the input and output Uris and, optionally, an aspect ratio. initView sets up the ratio list and
 * the load listener before initData loads the image. On load completion, the angle, the ratio and
 * a ratio label are stored in the initial fields. After each ratio pick or rotation,
 * checkRestoreState compares the view against those stored values and switches the restore control
 * between its default and modified look. Confirm writes a JPEG to the output Uri; every exit sets
 * RESULT_OK or result code 96.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.IoUtils;
import com.welderex.wear.ViewUpdater;
import com.kwad.sdk.R;
import com.evdevan.xun.communityTopics.adapters.ClipTypeAdapter;
import com.evdevan.xun.communityTopics.cropackage.view.GestureCropImageView;
import com.evdevan.xun.communityTopics.cropackage.view.TransformImageView;
import com.evdevan.xun.communityTopics.cropackage.view.UCropView;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;

import java.io.OutputStream;

/**
 * 功能描述：裁剪图片页面
 */
public class ClipPicActivity extends AppCompatActivity {


    /**
     * All four views are injected by ButterKnife.bind, so initView, which uses mRecycSlipType and
     * mUCropView, must run after binding.
     */
    @BindView(R.id.ucrop_view)
    UCropView mUCropView;
    /**
     * Icon and label of the restore control. updateRestoreButton swaps this icon's background and
     * the label's text color.
     */
    @BindView(R.id.iv_crop_back)
    ImageView mIvCropBack;
    @BindView(R.id.tv_pic_back2)
    TextView mTvPicBack;
    @BindView(R.id.recycSlipType)
    public RecyclerView mRecycSlipType;

    private ClipTypeAdapter typeAdapter;
    private GestureCropImageView cropImageView;
    private Uri outputUri;

    /**
     * The value -1 means no baseline ratio exists yet. It is set from the Intent in initData or,
     * failing that, from the crop view when loading completes. checkRestoreState does nothing
     * while this value is not positive.
     */
    private float initialAspectRatio = -1;
    /**
     * The crop view's angle, captured after load. Restore and change checks compare against it
     * with a 1 degree tolerance.
     */
    private float initialAngle = 0;
    /**
     * Empty means no label yet. It is filled either by the first ratio pick made before any ratio
     * is known, or by formatAspectRatio after the load.
     */
    private String initialRatioText = "";
    /**
     * Tracks whether the restore control is showing its modified look.
     */
    private boolean hasChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pairing_validate_layout);
        StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(R.color.black));
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 初始化数据信息
     */
    private void initData() {
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra("com.squre.xiaoma.InputUri");
        outputUri = intent.getParcelableExtra("com.squre.xiaoma.OutputUri");


        // The Intent ratio is used only when the flag is set and both parts are positive. For
        // example, 3 and 4 give 0.75. It is only stored here as the restore baseline and is not
        // applied to the crop view.
        boolean aspectRatioSet = getIntent().getBooleanExtra("com.squre.xiaoma.AspectRatioSet", false);
        float x = getIntent().getFloatExtra("com.squre.xiaoma.AspectRatioX",0);
        float y = getIntent().getFloatExtra("com.squre.xiaoma.AspectRatioY",0);

        if (aspectRatioSet) {
            if (x > 0 && y > 0) {
                initialAspectRatio = x / y;
            }
        }


        // A missing Uri produces an error result and closes the screen before any load starts.
        if (inputUri == null || outputUri == null) {
            ClipPicActivity.showError(ClipPicActivity.this,new NullPointerException("Both input and output Uri must be specified"));
            finish();
            return;
        }
        // A synchronous exception from setImageUri ends in an error result; failures reported
        // through the listener arrive in onLoadFailure instead.
        try {
            //用于检查无权访问源（文件，网络）时引发的异常
            cropImageView.setImageUri(inputUri);
            //是否允许旋转图片
            cropImageView.setRotateEnabled(false);
        } catch (Exception e) {
            setErrorResult(e);
            finish();
        }
    }

    private TransformImageView.TransformListener transformListener = new TransformImageView.TransformListener() {
        @Override
        public void onLoadComplete() {
            // Posting runs the baseline snapshot after the messages already queued on the view,
            // rather than inside the load callback itself.
            getCropView(ClipPicActivity.this).post(new Runnable() {
                @Override
                public void run() {
                    float cropViewInitAngle = getCropView(ClipPicActivity.this).getCurrentAngle();

                    setInitialAngle(ClipPicActivity.this,cropViewInitAngle);

                    // A ratio that came from the Intent is kept; otherwise the view's current
                    // target ratio becomes the baseline.
                    if (getInitialAspectRatio(ClipPicActivity.this) < 0) {
                        float aspectRatio = getCropView(ClipPicActivity.this).getTargetAspectRatio();
                        setInitialAspectRatio(ClipPicActivity.this,aspectRatio);
                    }
                    // A label is generated only when no earlier pick set one. For example, 0.75
                    // yields "3:4", while an unmatched value yields "1:1", because the label is
                    // still empty at that point.
                    if (getInitialRatioText(ClipPicActivity.this).isEmpty()) {
                        float aspectRatio = getInitialAspectRatio(ClipPicActivity.this);
                        String ratioText = getRatioLabel(ClipPicActivity.this,aspectRatio);
                        setInitialRatioText(ClipPicActivity.this,ratioText);
                        LogUtil.d("根据初始比例生成字符串: " + getInitialRatioText(ClipPicActivity.this));
                    }

                    // The freshly loaded state is the baseline, so the restore control starts in
                    // its default look.
                    setChanged(ClipPicActivity.this,false);
                    setRestoreButtonState(ClipPicActivity.this,false);
                    LogUtil.d("图片加载完成，保存初始状态: 角度=" + getInitialAngle(ClipPicActivity.this) + 
                            ", 比例=" + getInitialAspectRatio(ClipPicActivity.this) + 
                            ", 比例字符串=" + getInitialRatioText(ClipPicActivity.this));
                }
            });

            // The crop view becomes visible when this fade-in starts, after a successful load.
            Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pic_activity_in);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    //此时C位图片加载完成
                    mUCropView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mUCropView.startAnimation(fadeIn);
        }

        @Override
        public void onLoadFailure(@NonNull Exception e) {
            ClipPicActivity.showError(ClipPicActivity.this,e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }
    };


    private void initView() {
        // A horizontal list of ratio options; picks arrive through the ViewUpdater callback below.
        mRecycSlipType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new ClipTypeAdapter(this);
        mRecycSlipType.setAdapter(typeAdapter);
        typeAdapter.setListener(new ViewUpdater() {
            @Override
            public void UpdateView(View view, String itemName) {
                //在这里修改选中比例的大小，即 1:1 2:3 3:2 ..
                String[] split = itemName.split(":");
                float widthRatio = Float.parseFloat(split[0]);
                float HeightRatio = Float.parseFloat(split[1]);
                float aspectRatio = widthRatio / HeightRatio;

                LogUtil.d("选择比例: " + itemName + ", 计算值=" + aspectRatio + ", 初始比例=" + getInitialAspectRatio(ClipPicActivity.this));

                // A pick becomes the baseline label only while neither a label nor a ratio exists;
                // once the Intent or the load has set a ratio, picks leave the baseline untouched.
                if (getInitialRatioText(ClipPicActivity.this).isEmpty() && getInitialAspectRatio(ClipPicActivity.this) < 0) {
                    setInitialRatioText(ClipPicActivity.this,itemName);
                    LogUtil.d("保存初始比例字符串: " + getInitialRatioText(ClipPicActivity.this));
                }

                // Applies the ratio and refits the image, then checks the restore state in a later
                // post so the view reports the updated values.
                getCropView(ClipPicActivity.this).setTargetAspectRatio(aspectRatio);
                getCropView(ClipPicActivity.this).setImageToWrapCropBounds();

                getCropView(ClipPicActivity.this).post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRestoreState(ClipPicActivity.this);
                    }
                });
            }
        });

        // The listener is registered here, before initData calls setImageUri, so the load
        // callbacks reach transformListener.
        cropImageView = mUCropView.getCropImageView();
        cropImageView.setTransformImageListener(transformListener);

    }

    /**
     * 获取返回事件，之后退出页面
     */
    private void onActionBack() {
        // Cancelling is reported as code 96 with a NullPointerException carrying this message.
        setErrorResult(new NullPointerException("use cancle info"));
        finish();
    }

    @OnClick({R.id.tv_pic_back,R.id.iv_crop_close,R.id.iv_crop_ok,R.id.iv_rotate_left_90,R.id.tv_rotate_left_90,R.id.iv_crop_back,R.id.tv_pic_back2})
    public void onActionOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_pic_back:
            case R.id.iv_crop_close:
                onActionBack();
                break;
            case R.id.iv_crop_ok:
                saveImage();
                break;
            case R.id.iv_rotate_left_90:
            case R.id.tv_rotate_left_90:
                // Rotates by -90 degrees per tap and refits the image to the crop bounds. The
                // restore state is rechecked after the view handles these updates.
                cropImageView.postRotate(-90);
                cropImageView.setImageToWrapCropBounds();
                
                cropImageView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRestoreState(ClipPicActivity.this);
                    }
                });
                break;
            case R.id.iv_crop_back:
            case R.id.tv_pic_back2:
                // Both the restore icon and its label trigger restoreCrop.
                restoreCrop();
                break;
            default:
                break;
        }
    }

    /**
     * 保存图片，截取选中范围的图片
     */
    private void saveImage() {
        OutputStream outputStream = null;
        try {
            // A null bitmap becomes an error result. Otherwise the crop is written as a JPEG at
            // quality 90 and the bitmap is recycled; the finally block closes the stream even
            // after an exception.
            Bitmap croppedBitmap = cropImageView.cropImage();
            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(outputUri);
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                croppedBitmap.recycle();
                setSuccessResult(outputUri, cropImageView.getTargetAspectRatio());
            } else {
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
            }
            finish();
        } catch (Exception e) {
            setErrorResult(e);
            finish();
        } finally {
            IoUtils.closeQuietly(outputStream);
        }
    }

    /**
     * 返回图片加载错误信息
     */
    static void showError(ClipPicActivity context, Throwable throwable){
        context.setErrorResult(throwable);
    }

    private void setErrorResult(Throwable throwable) {
        // Result code 96 covers both errors and cancellation, with the Throwable in the error
        // extra.
        setResult(96, new Intent().putExtra("com.squre.xiaoma.Error", throwable));
    }

    private void setSuccessResult(Uri result, float ratioX) {
        setResult(RESULT_OK, new Intent()
                .putExtra("com.squre.xiaoma.OutputUri", result)
                .putExtra("com.squre.xiaoma.CropAspectRatio", ratioX));
    }

    /**
     * 根据比例选择数值来获取对应的比例字符串
     */
    private String formatAspectRatio(float value) {

        // Tests six preset ratios in a fixed order, each within 0.01. For example, 0.667 yields
        // "2:3", while 1.78 matches none and falls through to the stored label, or to "1:1" when
        // that label is empty.
        final float EPSILON = 0.01f;

        float oneToOne = 1.0f;
        if (Math.abs(value - oneToOne) < EPSILON) {
            return "1:1";
        }

        float twoToThree = 2.0f / 3.0f;
        if (Math.abs(value - twoToThree) < EPSILON) {
            return "2:3";
        }

        float threeToTwo = 3.0f / 2.0f;
        if (Math.abs(value - threeToTwo) < EPSILON) {
            return "3:2";
        }

        float threeToFour = 3.0f / 4.0f;
        if (Math.abs(value - threeToFour) < EPSILON) {
            return "3:4";
        }

        float fourToThree = 4.0f / 3.0f;
        if (Math.abs(value - fourToThree) < EPSILON) {
            return "4:3";
        }

        float nineToSixteen = 9.0f / 16.0f;
        if (Math.abs(value - nineToSixteen) < EPSILON) {
            return "9:16";
        }

        if (initialRatioText.isEmpty()) {
            return "1:1";
        } else {
            return initialRatioText;
        }

    }

    /**
     * 更新还原按钮的视觉状态（图标 + 文字）
     *
     * @param enabled true = 已修改状态；false = 默认状态
     */
    private void updateRestoreButton(boolean enabled) {
        // true means the crop differs from the baseline; false shows the default look.
        if (enabled) {
            // 已修改状态
            mIvCropBack.setBackgroundResource(R.mipmap.icon_pic_reset_enable);
            mTvPicBack.setTextColor(getResources().getColor(R.color.white));
        } else {
            // 默认状态
            mIvCropBack.setBackgroundResource(R.mipmap.icon_pic_reset);
            mTvPicBack.setTextColor(getResources().getColor(R.color.c_fcd161));
        }
    }

    /**
     * 还原图片到初始状态
     */
    private void restoreCrop() {
        // 还原到初始状态
        if (cropImageView != null) {
            LogUtil.d("开始还原: 当前角度=" + cropImageView.getCurrentAngle() + 
                    ", 当前比例=" + cropImageView.getTargetAspectRatio() + 
                    ", 初始角度=" + initialAngle + 
                    ", 初始比例=" + initialAspectRatio);

            // 还原比例
            if (initialAspectRatio > 0) {
                // A non-positive baseline means no ratio was recorded, so the current ratio is
                // kept.
                cropImageView.setTargetAspectRatio(initialAspectRatio);
            }
            
            // 还原角度（只有当角度不同时才还原）
            float currentAngle = cropImageView.getCurrentAngle();
            // Rotates by the difference rather than to an absolute angle. For example, a baseline
            // of 0 and a current angle of -90 give a +90 rotation. Differences of 1 degree or less
            // are left alone, matching the tolerance in checkRestoreState.
            float angleDiff = initialAngle - currentAngle;

            if (Math.abs(angleDiff) > 1.0f) {
                cropImageView.postRotate(angleDiff);
            }

            // The ratio list loses its highlighted item. The computed label is only logged.
            if (typeAdapter != null) {
                String ratioText;
                if (!initialRatioText.isEmpty()) {
                    ratioText = initialRatioText;
                } else {
                    ratioText = formatAspectRatio(initialAspectRatio);
                }

                typeAdapter.clearSelection();
                LogUtil.d("重置比例选择器UI: " + ratioText);
            }

            // Refits the image after the ratio and angle have been reset.
            cropImageView.setImageToWrapCropBounds();

            // A second refit runs 150 ms later, after the queued updates. The 1:1 check only
            // changes what is logged.
            cropImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    float initialCalcRatio = getInitialAspectRatio(ClipPicActivity.this);
                    if (Math.abs(initialCalcRatio - 1.0f) < 0.01f) {
                        // 1:1应用裁剪逻辑
                        getCropView(ClipPicActivity.this).setImageToWrapCropBounds();
                        LogUtil.d("应用1:1宽度适配策略");
                    } else {
                        // 调用裁剪逻辑
                        getCropView(ClipPicActivity.this).setImageToWrapCropBounds();
                    }

                    LogUtil.d("还原完成，重新调整布局");
                }
            }, 150);

            // Resets directly to the baseline state, so the control shows its default look at once
            // without going through checkRestoreState.
            hasChanges = false;
            updateRestoreButton(false);

            LogUtil.d("还原完成: 角度=" + initialAngle + ", 比例=" + initialAspectRatio);
        }
    }

    // 供匿名内部类访问的静态方法
    static GestureCropImageView getCropView(ClipPicActivity activity){
        return activity.cropImageView;
    }
    static void setRestoreButtonState(ClipPicActivity activity,boolean enabled){
        activity.updateRestoreButton(enabled);
    }
    static void setInitialAngle(ClipPicActivity activity,float v){
        activity.initialAngle = v;
    }
    static void setInitialAspectRatio(ClipPicActivity activity,float v){
        activity.initialAspectRatio = v;
    }
    static void setInitialRatioText(ClipPicActivity activity,String t){
        activity.initialRatioText = t;
    }
    static void setChanged(ClipPicActivity activity,boolean changed){
        activity.hasChanges = changed;
    }

    // 只读访问方法
    static float getInitialAngle(ClipPicActivity activity){
        return activity.initialAngle;
    }
    static float getInitialAspectRatio(ClipPicActivity activity){
        return activity.initialAspectRatio;
    }
    static String getInitialRatioText(ClipPicActivity activity){
        return activity.initialRatioText;
    }
    static String getRatioLabel(ClipPicActivity activity,float ratio){
        return activity.formatAspectRatio(ratio);
    }
    /**
     * Used from posted Runnables after a ratio pick or a rotation.
     */
    static void refreshRestoreState(ClipPicActivity activity){
        activity.checkRestoreState();
    }

    /**
     * 检查还原按钮状态
     */
    private void checkRestoreState(){
        // Returns early until a positive baseline ratio exists, so the control keeps its current
        // look before a baseline is recorded.
        if (cropImageView == null || initialAspectRatio <= 0) return;

        float currentAspectRatio = cropImageView.getTargetAspectRatio();
        float currentAngle = cropImageView.getCurrentAngle();

        // Ratio differences above 0.01 and angle differences above 1 degree count as changes. For
        // example, a baseline of 1 and a current ratio of 0.75 differ by 0.25, so the control
        // switches to its modified look.
        boolean ratioChanged = Math.abs(currentAspectRatio - initialAspectRatio) > 0.01f;

        boolean angleChanged = Math.abs(currentAngle - initialAngle) > 1.0f;

        LogUtil.d("检查还原按钮状态: 当前比例=" + currentAspectRatio + ", 初始比例=" + initialAspectRatio +
                ", 比例变化=" + ratioChanged + ", 当前角度=" + currentAngle + ", 初始角度=" + initialAngle +
                ", 角度变化=" + angleChanged);

        if (ratioChanged || angleChanged) {
            hasChanges = true;
            updateRestoreButton(true);
        } else {
            hasChanges = false;
            updateRestoreButton(false);
        }
    }

    @Override
    public void onBackPressed() {
        // A back press cancels the same way as the close controls.
        onActionBack();
    }
}
