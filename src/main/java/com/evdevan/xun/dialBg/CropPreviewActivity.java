/*
 * Lets the user pick a photo from the album screen or the camera, decodes it downsampled and
 * turned upright by its EXIF orientation, and shows it in a crop view under an overlay. On
 * confirm, the crop is scaled and center-cropped to the watch's device size and written as a JPEG
 * to a per-watch temp file. The user is then asked for a name, and the file is renamed to a
 * timestamp. The caller gets the name, time and path with RESULT_OK, or result code 9 on cancel.
 * tempFile is shared by the camera output, cropAndSave and the rename, so ensureTempFile must run
 * before any of them.
 */
package com.evdevan.xun.dialBg;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.AlbumSelectorActivity;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.beans.WatchData;
import com.evdevan.xun.utils.AESUtil;
import com.evdevan.xun.utils.CustomSelectDialogUtil;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ShowAuthUseRequest;
import com.evdevan.xun.utils.TimeUtil;
import com.evdevan.xun.utils.photoCrop.IGetImageBounds;
import com.evdevan.xun.utils.photoCrop.PhotoCropView;
import com.brarovia.ui_component.dialog.XunPhoneEditDialog;
import com.brarovia.ui_component.xunbutton.XunLargeButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import kotlin.Unit;

public class CropPreviewActivity extends NormalActivity {
    private ContentResolver resolver;
    
    /**
     * Bound on the longer side used to pick the power-of-two sample size; rounding can leave the
     * decoded side above it, e.g. a 1400 px side gives n=1.
     */
    private final int maxSize = 1024;
    /**
     * The image decoded into the crop view; always a file: URI, which the EXIF read in
     * decodeScaledBitmap needs.
     */
    private Uri sourceUri = null;
    private Uri tempUri = null;
    private PhotoCropView cropView;
    private CropOverlayView overlayView;
    private XunLargeButton confirmButton;
    private ImageButton pickButton, closeButton;

    private WatchData focusWatch;
    /**
     * Final output pixel size used by compressToFixedSize; stays 240x240 until onResume parses a
     * valid ratio from the watch config.
     */
    private int deviceWidth=240, deviceHeight=240;//ratio:default 1:1
    private File tempFile;

    /**
     * Builds the per-watch folder from the encrypted eid under the app's external files dir and
     * makes sure temp.jpg exists; an IOException is only printed.
     */
    private void ensureTempFile() {
        String eid = focusWatch.getEid();
        eid = AESUtil.getInstance().encryptDataStr(eid);
        String sdAddr = getExternalFilesDir(null).getAbsolutePath();
        String basePath = sdAddr+File.separator+"EvdeVan/DIAL_LOCAL_BG";
        File folder = new File(basePath+"/"+eid);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        tempFile = new File(folder, "/temp.jpg");
        if (!tempFile.exists()) {
            try {
                tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Decodes in two passes: bounds first to choose inSampleSize, then pixels; returns null on any
     * file or IO error.
     */
    private Bitmap decodeScaledBitmap(Uri srcUri) {
        try {
            InputStream ins = resolver.openInputStream(srcUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only fills outWidth/outHeight; no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(ins, null, options);

            // The first stream is used up by the bounds pass, so a second one is opened below.
            ins.close();

            //算出合适的缩放比，得到2的n次幂
            int n = 1;
            int srcHeight = options.outHeight;
            int srcWidth = options.outWidth;
            if (srcHeight > maxSize || srcWidth > maxSize) {
                int length = Math.max(srcHeight, srcWidth);
                double ratio = (double) maxSize / length;
                // Rounds log base 0.5 of the ratio to the nearest integer; e.g. 4000x3000 gives
                // ratio 0.256, exponent 1.97 rounds to 2, n=4, decoded 1000x750.
                n = (int) Math.pow(2, Math.round(Math.log(ratio) / Math.log(0.5)));
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = n;

            ins = resolver.openInputStream(srcUri);
            Bitmap b = BitmapFactory.decodeStream(ins, null, options);

            ins.close();

            // Reads EXIF from the URI's path, so it works on the file: URIs this activity creates.
            ExifInterface exifInterface = new ExifInterface(srcUri.getPath());
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            Bitmap bitmap = null;
            // For a rotation the rotated copy replaces the original, which is recycled; flips and
            // transposes fall to default and stay unrotated.
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                case ExifInterface.ORIENTATION_NORMAL:
                    bitmap = b;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    bitmap = rotateBitmap(b, 90);
                    b.recycle();
                    b = null;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    bitmap = rotateBitmap(b, 180);
                    b.recycle();
                    b = null;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    bitmap = rotateBitmap(b, 270);
                    b.recycle();
                    b = null;
                    break;
                default:
                    bitmap = b;
                    break;
            }

            return bitmap;
        } catch (FileNotFoundException e) {
            LogUtil.e(e.toString());
            return null;
        } catch (IOException e) {
            LogUtil.e(e.toString());
            return null;
        }
    }
    /**
     * Wraps a filesystem path as a file: URI.
     */
    private Uri pathToUri(String path) {
        File f = new File(path);
        return Uri.fromFile(f);
    }

    /**
     * Returns an error message when the trimmed name is longer than 6 characters and null to
     * accept it; the message shown is the request_msg_failed string.
     */
    private String validateName(String name) {
        name = name.trim();
        if (name.length() > 6) {
            return getString(R.string.request_msg_failed);
        }
        return null;
    }
    
    /**
     * Renames temp.jpg to the local timestamp plus .jpg in the same folder. If the rename fails,
     * the activity stays open with no result set. tempFile still names temp.jpg afterwards, so the
     * next ensureTempFile creates it again.
     */
    private Unit onNameConfirmed(XunPhoneEditDialog dialog, String text) {
        dialog.dismiss();
        String timeNow = TimeUtil.getOrderTime(TimeUtil.getTimeStampLocal());
        
        text = text.trim();
        
        File renamedFile = new File(tempFile.getParentFile(), timeNow+".jpg");
        if (!tempFile.renameTo(renamedFile)) {
            LogUtil.e("rename failed.");
            return null;
        }

        Intent intent = new Intent(this, DialBgActivity.class);
        intent.putExtra("name", text);
        intent.putExtra("time", timeNow);
        intent.putExtra("img_path", renamedFile.getAbsolutePath());
        setResult(RESULT_OK, intent);
        finish();
        return null;
    }
    
    private void showNameDialog() {
        XunPhoneEditDialog editDialog = new XunPhoneEditDialog(
                this,
                getString(R.string.edit_name),
                getString(R.string.please_input_name),
                null,
                true,
                16f,
                getString(R.string.please_input),
                getString(R.string.cancel),
                null, 1);
        
        // Called by the dialog with the typed text; a non-null return blocks confirming.
        editDialog.setInputValidator(s -> validateName(s));
        editDialog.setConfirmCallback(s -> onNameConfirmed(editDialog, s));
        // Pre-fills the input with the default dial background name.
        editDialog.setEditText(getString(R.string.dial_bg));
        
        editDialog.show();
    }

    /**
     * Kept in a field so onRequestPermissionsResult can dismiss the permission explanation once
     * the user answers.
     */
    Dialog authDialog; private void showSourceDialog() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getText(R.string.select_mode_album).toString());
        list.add(getResources().getText(R.string.select_mode_camera).toString());
        Dialog dialog = CustomSelectDialogUtil.CustomItemSelectDialogWithTitle(
                this,
                getResources().getText(R.string.select_profile).toString(),
                list,
                new CustomSelectDialogUtil.AdapterItemClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Position 1 is the camera entry and any other position opens the album,
                        // matching the order the list is filled.
                        if (position == 1) {
                            if (ContextCompat.checkSelfPermission(CropPreviewActivity.this, Manifest.permission.CAMERA) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                authDialog = ShowAuthUseRequest.showCurDialogUseNewInfo(CropPreviewActivity.this,
                                        getString(R.string.show_camera_auth_use_info,getString(R.string.app_name),getString(R.string.tip_dial_bg))+
                                                getString(R.string.perm_meaning_full, getString(R.string.perm_access_gallery)));
                                // Request code 255 is matched in onRequestPermissionsResult, which
                                // calls takePhoto if granted.
                                ActivityCompat.requestPermissions(CropPreviewActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        255);
                            } else {
                                takePhoto();
                            }
                        } else {
                            openAlbum();
                        }
                    }
                },
                -1,
                new CustomSelectDialogUtil.CustomDialogListener() {
                    // The dialog's cancel listener does nothing.
                    @Override
                    public void onClick(View view, String name) {

                    }
                },getResources().getText(R.string.cancel).toString());
        dialog.show();
    }

    private void openAlbum() {
        // Request code 1 is handled by case 1 in onActivityResult.
        AlbumSelectorActivity.startForResult(this,1,
                1,"添加"+getString(R.string.dial_bg),
                getString(R.string.tip_dial_bg));
    }
    private void takePhoto() {
        ensureTempFile();
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Clears earlier contents so the camera writes a fresh file at the same path.
        if (tempFile.exists()) {
            tempFile.delete();
        }
        // The camera app gets a FileProvider content URI for tempFile, and the grant flags below
        // let it write there.
        Uri phoneUri = FileProvider.getUriForFile(getMyApp(),
                getMyApp().getPackageName() + ".xun.fileprovider",
                tempFile);
        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, phoneUri);
        takeIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Request code 2 is handled by case 2 in onActivityResult.
        this.startActivityForResult(takeIntent, 2);
    }
    private Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix mtx = new Matrix();
        mtx.postRotate(rotationAngleDegree);
        // Filtered rotation about the origin; Bitmap.createBitmap sizes the result to the rotated
        // bounds, so 90 and 270 swap width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, mtx, true);
    }
    /**
     * Writes the crop as JPEG quality 90 over tempFile, which for a camera source is the file that
     * was decoded. Returns false only when opening or writing the stream throws.
     */
    private boolean cropAndSave() {
        Bitmap bitmap = cropView.getCroppedImage();
        bitmap = compressToFixedSize(bitmap);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(tempFile.getPath());
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The bitmap is recycled only on success, after it has been written.
        bitmap.recycle();
        return true;
    }
    private void init() {
        Bitmap bitmap = decodeScaledBitmap(sourceUri);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // The fit scale is the minimum zoom; medium and maximum are 2x and 3x of it.
        float scaleToFit = cropView.setMinimumScaleToFit(drawable);
        cropView.setMaximumScale(scaleToFit*3);
        cropView.setMediumScale(scaleToFit*2);
        cropView.setImageDrawable(drawable);
    }
    private void initViews() {
        cropView = findViewById(R.id.dbCrop);//PhotoCropView
        overlayView = findViewById(R.id.crop_overlayView);
        // The overlay's slash time display is enabled only when the focused watch's device type
        // equals "SW779".
        if(focusWatch.getDeviceType().equals("SW779")
                ){overlayView.setSupportSlashTimeShow(true);}else {overlayView.setSupportSlashTimeShow(false);}
        // The crop view asks the overlay for its bounds on each call, so the crop region follows
        // the overlay's current rectangle.
        cropView.setImageBoundsListener(new IGetImageBounds() {
            @Override
            public Rect getImageBounds() {
                Rect imageBounds = overlayView.getImageBounds();
                return imageBounds;
            }
        });
        confirmButton = findViewById(R.id.dbConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name dialog opens only after the crop has been saved.
                if (cropAndSave()) {
                    showNameDialog();
                }
            }
        });
        pickButton = findViewById(R.id.dbPick);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSourceDialog();
            }
        });
        closeButton = findViewById(R.id.dbClose);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Result code 9 is the cancel signal used on every abort path.
                setResult(9);
                finish();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sets tempFile before either branch reads it, since the album path reaches here without
        // takePhoto having run.
        ensureTempFile();
        switch (requestCode) {
            case 1: {
                // 0 equals RESULT_CANCELED; the final else covers any other code.
                if(resultCode ==0){ //未进行实际的图库选图操作
                    setResult(9);
                    finish();
                    return;
                }else if (resultCode == RESULT_OK) {
                    try {
                        String targetFileName = data.getStringExtra("selected_image");
                        // With a null or empty path, nothing is loaded and the activity stays
                        // open.
                        if (targetFileName!=null&&!targetFileName.isEmpty()){
                            File targetFile = new File(targetFileName);
                            sourceUri = pathToUri(targetFile.getPath());
                            tempUri = pathToUri(tempFile.getPath());
                            init();
                        }
                    } catch (Exception e) {
                       e.printStackTrace();
                       setResult(9);
                       finish();
                       return;
                    }
                } else { //未选图
                    setResult(9);
                    finish();
                    return;
                }
            } break;
            case 2: {
                if(resultCode ==0){ //未进行实际的拍照操作
                    setResult(9);
                    finish();
                    return;
                }else if (resultCode == RESULT_OK) {
                    // The camera wrote into tempFile, so source and temp are the same file until
                    // cropAndSave overwrites it.
                    sourceUri = Uri.fromFile(tempFile);
                    tempUri = Uri.fromFile(tempFile);
                    init();
                } else { //未拍照
                    setResult(9);
                    finish();
                    return;
                }
            }break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_preview);
        resolver = this.getContentResolver();
        focusWatch = getMyApp().getCurUser().getFocusWatch();
        // With no focused watch it finishes before initViews, which reads focusWatch.
        if(focusWatch==null){finish();return;}
        initViews();
        // Starts a picker only on a fresh start, or when saved state lacks a true restoreState
        // flag.
        if (savedInstanceState == null || !savedInstanceState.getBoolean("restoreState")) {
            String attionCate = getIntent().getStringExtra("action");
            if(attionCate != null) {
                // Integer.valueOf throws NumberFormatException if the action extra is not numeric.
                switch (Integer.valueOf(attionCate)) {
                    case 1:
                        // Removing the extra keeps a later reading of the same intent from
                        // starting the picker again.
                        getIntent().removeExtra("action");
                        openAlbum();
                        break;
                    case 2:
                        getIntent().removeExtra("action");
                        takePhoto();
                        break;
                    default:
                        break;
                }
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(255 == requestCode){
            // The result is handled only when it has exactly one entry; an empty array from an
            // interrupted request leaves the explanation dialog up.
            if (grantResults.length == 1) {
                ShowAuthUseRequest.dismissDialogUseInfo(authDialog);
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    takePhoto();
                } else {
                    Toast.makeText(this, getString(R.string.permission_rejected), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Expects "width_height", e.g. "320_360" gives 320x360; any other part count keeps the
        // previous values, and non-numeric parts throw.
        String deviceRatioStr = getMyApp().getCurWatchConfigData().getDevice_ratio();
        final String[] deviceRatio = deviceRatioStr.split("_");
        if(deviceRatio.length==2) {
            deviceWidth = Integer.valueOf(deviceRatio[0]);
            deviceHeight = Integer.valueOf(deviceRatio[1]);
        }
        LogUtil.e("layout device_width = " + deviceWidth+"   device_height  = " + deviceHeight);
    }

    /**
     * Scales so the image covers the device size, then cuts a centered deviceWidth x deviceHeight
     * region. E.g. a 600x400 crop to 240x240: scale = max(0.4, 0.6) = 0.6, giving 360x240, x=60,
     * y=0.
     */
    public Bitmap compressToFixedSize(Bitmap srcBitmap) {
        int oriWidth = srcBitmap.getWidth();
        int oriHeight = srcBitmap.getHeight();

        float scale = Math.max(deviceWidth / (float) oriWidth, deviceHeight / (float) oriHeight);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        Bitmap scaledBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, oriWidth, oriHeight, matrix, true);

        int newWidth = (int) (oriWidth * scale);
        int newHeight = (int) (oriHeight * scale);

        int x = (newWidth - deviceWidth) / 2;
        int y = (newHeight - deviceHeight) / 2;

        x = Math.max(0, x);
        y = Math.max(0, y);

        Bitmap resultBitmap = Bitmap.createBitmap(scaledBitmap, x, y, deviceWidth, deviceHeight);

        // Bitmap.createBitmap can return the source itself when the scale is 1, so only a new
        // intermediate is recycled; srcBitmap is left to the caller.
        if (scaledBitmap != srcBitmap && !scaledBitmap.isRecycled()) {
            scaledBitmap.recycle();
        }

        return resultBitmap;
    }
}
