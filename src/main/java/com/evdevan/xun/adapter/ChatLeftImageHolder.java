/*
 * Shows a received picture in a chat row. Type 7 messages decode the local file named by the
 * message path. Type 10 messages look for the file by name in the chat cache directory and
 * download it first when it is absent. Both paths check a static bitmap map shared by all
 * instances, then show a 168dp placeholder and decode on the thread pool through ImageLoadTask.
 * The view's plain tag holds the bound message's date_path, and the tag under the image id holds
 * the file name an open download waits for. Async results are dropped when these tags no longer
 * match, because recycled rows get rebound to other messages.
 */
package com.evdevan.xun.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.welderex.wear.AreaCallback;
import com.welderex.wear.ChatHistoryDao;
import com.welderex.wear.ItemClickListener2;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.ChatMsgEntity;
import com.evdevan.xun.utils.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class ChatLeftImageHolder extends ChatLeftHolder {

    private ImageView imageView;
    private final ImageClickListener listener2;
    /**
     * Static, so every holder instance shares it for the life of the class. Keys are file paths:
     * the raw message path for type 7, and the cache-dir absolute path or the downloaded location
     * for the others. Entries are removed here only when a recycled bitmap is found under a key.
     */
    private static final Map<String, Bitmap> bitmapCache = new HashMap<>();

    public interface ImageClickListener {
        void onImageClick(ChatMsgEntity message);
    }
    /**
     * The image listener is stored as listener2. Within this class it is called after each
     * successful async load, not from a click.
     */
    public ChatLeftImageHolder(View itemView, Activity activity, int viewType, 
                             ItemClickListener2 listener, boolean showTime, 
                             ImageClickListener imageListener) {
        super(itemView, activity, viewType, listener, showTime);
        this.listener2 = imageListener;
    }

    @Override
    protected void initViews(View itemView) {
        super.initViews(itemView);
        imageView = itemView.findViewById(R.id.iv_chat_image);
    }

    @Override
    protected void bindContent() {
        // 先重置ImageView
        imageView.setImageBitmap(null);
        // All three setters are cleared so a picture from the message this recycled row showed
        // before doesn't stay visible while the new one loads.
        imageView.setImageDrawable(null);
        imageView.setImageResource(0);

        // 设置新的tag，格式为 date_audioPath
        String audioPath = message != null ? message.getmAudioPath() : "";
        
        // This date_path string is what cache hits and ImageLoadTask compare against. For example,
        // date D and path /a/b.jpg give "D_/a/b.jpg", and a null path gives "D_".
        String newTag = (message != null ? message.getmDate() : "") + 
                      "_" + 
                      (audioPath != null ? audioPath : "");
        imageView.setTag(newTag);
        
        // 重置下载重试标记
        imageView.setTag(R.id.iv_chat_image, null);
        
        // wrap_content处理
        wrapContentSize();

        // 根据消息类型显示不同的图片
        switch (message.getmType()) {
            // Only types 7 and 10 load a picture. Any other type keeps the cleared, wrap_content
            // view.
            case 7:
                showImage();
                break;
            case 10:
                showPhoto();
                break;
        }

        // 设置点击监听
        imageView.setOnClickListener(this);
        
        // Taps and long-presses go to the inherited onClick/onLongClick, because this holder is
        // passed as the listener. Type 2 rows get no long-press.
        if (type != 2) {
            imageView.setOnLongClickListener(this);
        }
    }
    /**
     * Drops the size a previous bind left behind, before the placeholder or the fixed box is
     * applied.
     */
    private void wrapContentSize() {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(params);
    }
    /**
     * Decodes near the 168dp box, then rotates per EXIF. Sampling uses the shorter side. At
     * density 3, reqSize is 504, so a 4000x3000 photo gets 3000/504 = 5, which the decoder rounds
     * down to the power of two 4, giving 1000x750. A side under 504 gives 0, which the decoder
     * treats as 1. Runs on the task's background thread. Returns null when the file can't be
     * decoded, and an exception falls back to a full-size decode.
     */
    private Bitmap decodeSampledBitmap(String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth/outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);

            int reqSize = dpToPx(168);
            int minDimension = Math.min(options.outWidth, options.outHeight);
            options.inSampleSize = minDimension / reqSize;

            options.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) return null;

            // Orientation is read from the file after decoding. Only the 90, 180 and 270 rotations
            // are applied, so other EXIF values are shown as decoded.
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            int rotationAngle = 0;
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAngle = 270;
                    break;
            }

            if (rotationAngle != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(rotationAngle);
                // The source is recycled only when createBitmap returned a different object, so
                // the bitmap handed back is not a recycled one.
                Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotatedBitmap != bitmap) {
                    bitmap.recycle();
                }
                return rotatedBitmap;
            }

            return bitmap;
        } catch (Exception e) {
            // Fallback decode without sampling or rotation, for example when ExifInterface can't
            // read the file.
            return BitmapFactory.decodeFile(path);
        }
    }
    /**
     * Rounds to the nearest pixel: 168dp at density 2.625 gives 441.0 + 0.5, truncated to 441.
     */
    private int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
    /**
     * Picks one of three fixed boxes from the aspect ratio instead of scaling proportionally. A
     * ratio of 1.15 or more gives 168x80dp, 0.85 or less gives 80x168dp, and anything between
     * gives 168x168dp. For example, 1000x750 (1.33) becomes 168x80dp, and 900x1000 (0.9) becomes
     * the square. A zero or negative size leaves the layout unchanged.
     */
    private void setImageSize(int width, int height) {
        if (width > 0 && height > 0) {
            // 定义固定尺寸
            int shortSideDp = 80;   // 80dp (短边)
            int longSideDp = 168;   // 168dp (长边)
            
            int shortSidePx = dpToPx(shortSideDp);
            int longSidePx = dpToPx(longSideDp);
            
            int targetWidth, targetHeight;
            float aspectRatio = (float) width / height;

            if (aspectRatio >= 1.15f) {
                targetWidth = longSidePx;   // 宽是长边
                targetHeight = shortSidePx;
            } else if (aspectRatio <= 0.85f) {
                targetWidth = shortSidePx;
                targetHeight = longSidePx;  // 高是长边
            } else {
                // 接近正方形时宽高都取长边
                targetWidth = longSidePx;
                targetHeight = longSidePx;
            }

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = targetWidth;
            params.height = targetHeight;
            imageView.setLayoutParams(params);

        }
    }
    /**
     * Placeholder used for empty paths, cache misses and pending downloads: a 168dp square with
     * the loading drawable. ImageLoadTask's failure branch rebuilds the same size itself.
     */
    private void showIdleImage(){
        int imageSize = dpToPx(168);
        ViewGroup.LayoutParams placeholderParams = imageView.getLayoutParams();
        placeholderParams.height = imageSize;
        placeholderParams.width = imageSize;
        imageView.setLayoutParams(placeholderParams);
        imageView.setImageResource(R.drawable.loading_dot_2);
    }
    /**
     * Type 7: the message path is used directly as a local file. A cached, unrecycled bitmap is
     * shown at once only when the view tag equals date_path. A mismatch is logged and falls
     * through to a fresh decode, and a recycled entry is evicted.
     */
    private void showImage() {
        String audioPath = message.getmAudioPath();
        String messageDate = message.getmDate(); // 获取消息日期用于唯一标识

        if (TextUtils.isEmpty(audioPath)){
            showIdleImage();
            return;
        }
        // 检查缓存
        if (bitmapCache.containsKey(audioPath)) {
            Bitmap cachedBitmap = bitmapCache.get(audioPath);
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                // 检查tag是否匹配当前消息
                String expectedTag = messageDate + "_" + audioPath;
                Object currentTag = imageView.getTag();
                if (expectedTag.equals(currentTag)) {
                    setImageSize(cachedBitmap.getWidth(), cachedBitmap.getHeight());
                    imageView.setImageDrawable(null);
                    imageView.setImageBitmap(cachedBitmap);
                    invalidateView(imageView);
                    return;
                } else {
                    LogUtil.e("ChatLeftImageHolder", "showImage - \u7f13\u5b58\u547d\u4e2d\u4f46tag\u4e0d\u5339\u914d\uff0c\u4e22\u5f03\u7f13\u5b58 - date: " + messageDate + ", expectedTag: " + expectedTag + ", currentTag: " + currentTag);
                }
            } else {
                bitmapCache.remove(audioPath);
            }
        }
        // The task gets the same date_path so it can throw its result away if the row has been
        // rebound by the time decoding ends.
        String expectedTag = messageDate + "_" + audioPath;
        // 统一使用占位符
        showIdleImage();
        // 启动后台解码任务
        ImageLoadTask task = new ImageLoadTask(imageView, this,audioPath, expectedTag);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, audioPath);
    }
    /**
     * Type 10: only the text after the last '/' is used, as a file name in the chat cache
     * directory, so x/y/pic.jpg maps to <cacheDir>/pic.jpg. A path without '/' just shows the
     * placeholder. Cache hits here skip the tag check.
     */
    private void showPhoto(){
        String audioPath = message.getmAudioPath();
        String messageDate = message.getmDate(); // 获取消息日期用于唯一标识
        if (TextUtils.isEmpty(audioPath) || !audioPath.contains("/")){
            showIdleImage();
            return;
        }
        File dir = BralalorApp.getChatCacheDir();
        File file = new File(dir.getPath(), audioPath.substring(audioPath.lastIndexOf("/") + 1));

        // 检查缓存，文件路径匹配则直接使用
        if (bitmapCache.containsKey(file.getAbsolutePath())) {
            Bitmap cachedBitmap = bitmapCache.get(file.getAbsolutePath());
            if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                setImageSize(cachedBitmap.getWidth(), cachedBitmap.getHeight());
                imageView.setImageDrawable(null);
                imageView.setImageBitmap(cachedBitmap);
                invalidateView(imageView);
                return;
            } else {
                bitmapCache.remove(file.getAbsolutePath());
            }
        }

        if (file.exists()) {
            showIdleImage();
            String expectedTag = messageDate + "_" + audioPath;
            ImageLoadTask task = new ImageLoadTask(imageView, this,file.getAbsolutePath(), expectedTag);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file.getAbsolutePath());

        } else {//下载文件
            file.delete();
            showIdleImage();
            String noticeFileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
            // Records the file name this row waits for. bindContent clears this tag, so a row
            // rebound to another message ignores a late download result.
            imageView.setTag(R.id.iv_chat_image, noticeFileName); // 设置tag
            // 下载云端图像文件
            app.downloadNoticeVideo(app.getDownloadEid(message, watchEid), 
                    audioPath, new AreaCallback() {
                @Override
                public void onSuccess(String absoluteLocation) {
                    // 响应时，检查tag是否匹配
                    String currentTag = (String) imageView.getTag(R.id.iv_chat_image);

                    // For example, when the row waits for pic.jpg, a location ending in /pic.jpg
                    // passes. A null location, or a tag cleared by a rebind, drops the result.
                    if (currentTag == null || absoluteLocation == null || !absoluteLocation.endsWith(currentTag)) {
                        //丢弃结果
                        LogUtil.e("??? showPhoto onDownloadSuccess", "tag\u4e0d\u5339\u914d\u4e22\u5f03 date=" + messageDate);
                        return;
                    }
                    if (activity != null && !activity.isFinishing()){
                        // reloadImage touches the view and the message, so it is posted to the UI
                        // thread. It is skipped when the activity is finishing.
                        activity.runOnUiThread(() -> reloadImage(absoluteLocation, messageDate, audioPath));
                    }
                }
                @Override
                public void onFail() {
                    LogUtil.e("ChatLeftImageHolder", "showPhoto - \u4e0b\u8f7d\u5931\u8d25 - date: " + messageDate);
                }
            });
        }
        
    }
    
    /**
     * 重新加载图片（用于下载成功后的回调）
     */
    private void reloadImage(String absoluteLocation, String messageDate, String audioPath) {
        // 更新消息的audioPath为新下载的文件路径
        message.setmAudioPath(absoluteLocation);
        // Persists the downloaded location as the message path in the stored chat history, keyed
        // by family id and date.
        ChatHistoryDao.getInstance(app.getApplicationContext()).updateChatMsgByDate(message.getmFamilyId(), message, message.getmDate());
        // 重新加载图片
        String expectedTag = messageDate + "_" + audioPath;
        // expectedTag uses the path captured before setmAudioPath, so it matches the tag set at
        // bind time, not the new location.
        ImageLoadTask task = new ImageLoadTask(imageView, ChatLeftImageHolder.this, absoluteLocation, expectedTag);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, absoluteLocation);
    }

    // 异步图片加载任务
    private static class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Weak references let a destroyed row be collected while the decode runs. Either one may
         * be null by onPostExecute.
         */
        private final WeakReference<ImageView> imageRef;
        private final WeakReference<ChatLeftImageHolder> holderRef;
        private String imagePath;
        private final String expectedTag; // 期望的tag值
        /**
         * The same path every caller also passes to execute. On failure it is compared with the
         * cache-dir path to decide whether to download again.
         */
        private String filePath; // 文件路径，用于失败时验证

        public ImageLoadTask(ImageView imageView, ChatLeftImageHolder holder, String filePath, String expectedTag) {
            this.imageRef = new WeakReference<>(imageView);
            this.holderRef = new WeakReference<>(holder);
            this.filePath = filePath;
            this.expectedTag = expectedTag;
        }

        @Override
        protected Bitmap doInBackground(String... paths) {
            this.imagePath = paths[0];
            
            ChatLeftImageHolder holder = holderRef.get();
            if (holder != null) {
                return holder.decodeSampledBitmap(imagePath);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task goes down the failure branch.
            if (isCancelled()) {
                bitmap = null;
            }

            ImageView imageView = imageRef.get();
            ChatLeftImageHolder holder = holderRef.get();
            
            if (imageView != null && bitmap != null) {
                // 验证tag是否匹配
                Object viewTag = imageView.getTag();
                // A result is cached and shown only when date_path still equals the view tag.
                // Otherwise the bitmap is dropped and the view, which now shows another message,
                // is left alone.
                if (expectedTag != null && expectedTag.equals(viewTag)) {
                    bitmapCache.put(imagePath, bitmap);
                    if (holder != null) {
                        holder.setImageSize(bitmap.getWidth(), bitmap.getHeight());
                        imageView.setImageDrawable(null);
                        imageView.setImageBitmap(bitmap);
                        holder.invalidateView(imageView);
                        
                        // 图片加载成功后通知监听器
                        if (holder.listener2 != null && holder.message != null) {
                            // Fires after each successful display, with the holder's current
                            // message.
                            holder.listener2.onImageClick(holder.message);
                        }
                    }
                }
            } else if (imageView != null && holder != null) {
                // 解码失败时恢复占位符尺寸和图片
                if (holder.activity != null) {
                    // Same 168dp square and loading drawable as showIdleImage.
                    float density = holder.activity.getResources().getDisplayMetrics().density;
                    int size = (int) (168 * density + 0.5f);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = size;
                    params.height = size;
                    imageView.setLayoutParams(params);
                    imageView.setImageResource(R.drawable.loading_dot_2);
                }
                
                if (holder.message != null && holder.app != null) {
                    String audioPath = holder.message.getmAudioPath();
                    if (audioPath != null && audioPath.contains("/")) {
                        // 检查文件缓存路径，如果匹配则重新下载
                        File dir = BralalorApp.getChatCacheDir();
                        File file = new File(dir.getPath(), audioPath.substring(audioPath.lastIndexOf("/") + 1));
                        // Downloads again only when the failed file is the current message's
                        // cache-dir copy and no download is pending for this row. Because the
                        // image-id tag stays set afterwards, a file that fails again is not
                        // fetched a second time until the row is rebound.
                        if (filePath != null && filePath.equals(file.getAbsolutePath())
                                && holder.imageView.getTag(R.id.iv_chat_image) == null) {
                            // 缓存路径匹配，重新触发下载
                            String noticeFileName = audioPath.substring(audioPath.lastIndexOf("/") + 1);
                            holder.imageView.setTag(R.id.iv_chat_image, noticeFileName); // 设置tag
                            holder.app.downloadNoticeVideo(holder.app.getDownloadEid(holder.message, holder.watchEid), 
                                    holder.message.getmAudioPath(), new AreaCallback() {
                                @Override
                                public void onSuccess(String absoluteLocation) {
                                    // 响应时，检查tag是否匹配
                                    String currentTag = (String) holder.imageView.getTag(R.id.iv_chat_image);

                                    if (currentTag == null || absoluteLocation == null || !absoluteLocation.endsWith(currentTag)) {
                                        //丢弃结果
                                        return;
                                    }

                                    // 重新加载图片
                                    String expectedTag = holder.message.getmDate() + "_" + holder.message.getmAudioPath();
                                    // expectedTag is rebuilt from the message's current date and
                                    // path. The message path itself is not updated on this route.
                                    ImageLoadTask task = new ImageLoadTask(holder.imageView, holder, absoluteLocation, expectedTag);
                                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, absoluteLocation);
                                }
                                @Override
                                public void onFail() {
                                }
                            });
                        }
                    }
                }
            }

        }
    }

    /**
     * Invalidation is posted to the view's queue instead of run immediately. A null view is
     * ignored.
     */
    private void invalidateView(final ImageView imageView) {
        if (imageView == null) return;
        imageView.post(new Runnable() {
            @Override
            public void run() {
                imageView.invalidate();
            }
        });
    }
}
