/*
 * Hosts a square crop screen: it reads an input Uri and an output Uri from the launching Intent,
 * loads the input into the crop view and, on confirm, writes the cropped bitmap as a JPEG to the
 * output Uri. initView configures the crop view and registers the load listener before initData
 * starts loading, so the listener and the 1:1 ratio are already in place when a load callback
 * arrives. Every exit sets a result before finishing. Success gives RESULT_OK with the output Uri
 * and the aspect ratio. Failure, cancel or a back press gives result code 96, with the Throwable
 * stored under the error extra.
 */
package com.evdevan.xun.communityTopics.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.IoUtils;
import com.kwad.sdk.R;
import com.evdevan.xun.communityTopics.cropackage.view.GestureCropImageView;
import com.evdevan.xun.communityTopics.cropackage.view.TransformImageView;
import com.evdevan.xun.communityTopics.cropackage.view.UCropView;
import com.evdevan.xun.utils.StatusBarUtil;

import java.io.OutputStream;

public class ClipPic2Activity extends AppCompatActivity {

    /**
     * Injected by ButterKnife.bind in onCreate and null before that call, so initView must run
     * only after binding.
     */
    @BindView(R.id.ucrop_view)
    UCropView mUCropView;
    /**
     * Obtained from mUCropView in initView. Loading, ratio setup and cropping all go through this
     * view.
     */
    private GestureCropImageView cropImageView;
    /**
     * Read from the Intent in initData, then used by saveImage as the write destination and
     * returned in the success result.
     */
    private Uri outputUri;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_pairing_validate_layout2);
        StatusBarUtil.changeStatusBarbackWordColor(this, getResources().getColor(R.color.black));
        ButterKnife.bind(this);

        // The order matters: initView dereferences the bound view and sets the listener, and
        // initData then triggers the load that reports to that listener.
        initView();
        initData();
    }



    private void initData() {
        Intent intent = getIntent();
        Uri inputUri = intent.getParcelableExtra("com.squre.xiaoma.InputUri");
        outputUri = intent.getParcelableExtra("com.squre.xiaoma.OutputUri");
        // If either Uri is missing, the caller gets code 96 with a NullPointerException and the
        // screen closes without loading anything.
        if (inputUri == null || outputUri == null) {
            setErrorResult(new NullPointerException("Both input and output Uri must be specified"));
            finish();
            return;
        }
        // A synchronous exception from setImageUri or setRotateEnabled becomes an error result and
        // closes the screen instead of crashing it.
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

    private void initView() {
        cropImageView = mUCropView.getCropImageView();
        cropImageView.setTransformImageListener(transformListener);
        //设置长宽比例，我们这里设置的是1x1
        cropImageView.setTargetAspectRatio(1);
        //将图片放到合适的区域显示
        cropImageView.setImageToWrapCropBounds();
    }

    /**
     * Receives load outcomes from the crop view. Rotation and scale callbacks are left empty.
     */
    private TransformImageView.TransformListener transformListener = new TransformImageView.TransformListener() {
        @Override
        public void onLoadComplete() {
            // The crop view becomes visible only when this fade-in starts, so it appears only
            // after a successful load.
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
            // showError only records the error result; finish is what actually closes the screen.
            showError(ClipPic2Activity.this,e);
            finish();
        }

        @Override
        public void onRotate(float currentAngle) {

        }

        @Override
        public void onScale(float currentScale) {

        }
    };

    /**
     * 获取返回事件，之后退出页面
     */
    private void onActionBack() {
        // Cancelling is reported through the error channel, so the caller receives code 96 with a
        // NullPointerException carrying this message.
        setErrorResult(new NullPointerException("use cancle info"));
        finish();
    }

    @OnClick({R.id.tv_pic_back,R.id.iv_crop_close,R.id.iv_crop_ok})
    public void onActionOnClickListener(View v) {
        // The back text and the close icon both cancel. Confirm saves the crop and closes the
        // screen.
        switch (v.getId()) {
            case R.id.tv_pic_back:
            case R.id.iv_crop_close:
                onActionBack();
                break;
            case R.id.iv_crop_ok:
                saveImage();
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
            // A null bitmap is turned into an error result, and no output stream is opened in that
            // case.
            Bitmap croppedBitmap = cropImageView.cropImage();
            if (croppedBitmap != null) {
                outputStream = getContentResolver().openOutputStream(outputUri);
                // Writes the JPEG at quality 90, then recycles the bitmap, so the bitmap must not
                // be touched after this point.
                croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                croppedBitmap.recycle();
                setSuccessResult(outputUri, cropImageView.getTargetAspectRatio());
            } else {
                setErrorResult(new NullPointerException("CropImageView.cropImage() returned null."));
            }
            // finish runs on both branches. The finally block closes the stream even if
            // openOutputStream or compress threw, and it receives null when no stream was opened.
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
    static void showError(ClipPic2Activity context, Throwable throwable){
        context.setErrorResult(throwable);
    }

    private void setErrorResult(Throwable throwable) {
        // Result code 96 covers both errors and cancellation. The Throwable is passed as a
        // Serializable extra.
        setResult(96, new Intent().putExtra("com.squre.xiaoma.Error", throwable));
    }

    private void setSuccessResult(Uri result, float ratioX) {
        // ratioX is the crop view's target ratio, width divided by height, so it is 1 after this
        // screen's 1:1 setup.
        setResult(RESULT_OK, new Intent()
                .putExtra("com.squre.xiaoma.OutputUri", result)
                .putExtra("com.squre.xiaoma.CropAspectRatio", ratioX));
    }

    @Override
    public void onBackPressed() {
        // A back press takes the same cancel path as the close controls.
        onActionBack();
    }
}
