/*
 * Shows a swipeable gallery of cloud-disk images passed in as a JSON list. Each page shows a
 * full-size copy from the app's save directory when one exists; otherwise it shows the thumbnail
 * while the original is fetched. The pager adapter calls loadImage for each page it builds. When
 * the local file is missing, loadImage calls fetchFileMetas, which hands the first returned entry
 * to downloadImage. After a download finishes, notifyDataSetChanged rebuilds the live pages, so
 * loadImage runs again and finds the file. resolveSaveFile confines every local path to the save
 * directory, and onDownload only reports where the visible image already sits.
 */
package com.evdevan.xun.netdisk.activity;

import alex.photojar.photoView.PhotoView;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.communityTopics.views.MyViewPager;
import com.evdevan.xun.netdisk.request.RetrofitRequest;
import com.evdevan.xun.netdisk.request.bean.FileInfo;
import com.evdevan.xun.netdisk.request.bean.FileMetas;
import com.evdevan.xun.netdisk.request.bean.FileMetasResponse;
import com.welderex.wear.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 百度网盘图片活动页面，显示网盘上的图片，并提供保存图片功能。
 */
public class BaiduNetdiskImageActivity extends NormalActivity {

    /** 网盘图片翻页控件 */
    private MyViewPager viewPager;
    /** 图片列表数据 */
    private ArrayList<FileInfo> fileList = new ArrayList<>();
    /** 返回按钮 */
    private ImageButton backButton;
    /** 标题文本框 */
    private TextView titleText;
    /** 下载的图片资源文件 */
    private File currentFile;
    /** 百度网盘账户授权码 */
    private String accessToken;
    /** 保存按钮 */
    private ImageView imageView;
    /**
     * Wraps the normal dispatch so that an IllegalArgumentException whose message mentions
     * pointerIndex is dropped instead of crashing the activity; any other
     * IllegalArgumentException, including one without a message, is rethrown unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            String msg = e.getMessage();
            //提示信息中出现pointerIndex，则吞噬该事件。
            if ((msg != null) && msg.contains("pointerIndex")) {
                // Returning false reports the swallowed event as not consumed.
                return false;
            }
            throw e;
        }
    }

    /**
     * Order matters here. The token and start index are read first, and initDatas must fill
     * fileList before the adapter is set, because getCount reads it. setCurrentItem comes only
     * after the adapter exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baidu_netdisk_image);
        accessToken = getIntent().getStringExtra("accessToken");
        startIndex = getIntent().getIntExtra("index",0);
        initViews();
        initDatas();
        imageAdapter = new ImagePagerAdapter2(this);
        viewPager.setAdapter(imageAdapter);
        viewPager.setCurrentItem(startIndex);//显示初始选中的图片
        // 滑动到首尾图片时给出提示
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 判断是否滑动到最后一张或第一张
                if (position == 0 && positionOffset == 0) {
                    // 滑动到第一张图片
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.album_first_taost));
                } else if (position == (fileList.size() - 1) && positionOffset == 0) {
                    // 滑动到最后一张图片
                    ToastUtil3.showToast(getApplicationContext(),getString(R.string.net_disk_none_has_morndata));
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
    /**
     * Called by instantiateItem for every page the pager builds, including neighbours of the
     * visible one, so currentFile ends up naming whichever page was built last, not necessarily
     * the shown one.
     */
    private void loadImage(FileInfo fileInfo,PhotoView ma_sdv) {
        String filePath = fileInfo.getPath();
        currentFile = resolveSaveFile(filePath);
        // A rejected path gets only the thumbnail and never triggers a download, since there is no
        // allowed place to write it.
        if (currentFile == null) {
            Glide.with(this)
                    .load(fileInfo.getThumbs().getUrl3())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.net_disk_img_loading)
                    .into(ma_sdv);
            return;
        }
        // Parent folders are created here so that a later download into this path can open its
        // file.
        File dir = currentFile.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        if (currentFile.exists()) {
            Glide.with(this)
                    .load(currentFile)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.net_disk_img_loading)
                    .into(ma_sdv);
        } else {
            //本地没有原图时先显示缩略图，再获取FileMetas下载原图
            Glide.with(this)
                    .load(fileInfo.getThumbs().getUrl3())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.net_disk_img_loading)
                    .into(ma_sdv);
            // The thumbnail stays until a download completes and the adapter rebuilds this page;
            // every rebuild before then calls fetchFileMetas again for a page that still has no
            // local file.
            fetchFileMetas(fileInfo);
        }
    }

    /**
     * Maps a disk path to a file under BralalorApp.getSaveDir(). It returns null for a null path or
     * when the canonical form leaves that directory, e.g. "../../x". Canonicalising also resolves
     * "." and ".." segments.
     */
    private static File resolveSaveFile(String path) {
        if (path == null) {
            return null;
        }
        File target = new File(BralalorApp.getSaveDir(), path);
        try {
            String basePath = new File(BralalorApp.getSaveDir(), ".").getCanonicalPath();
            // The trailing separator stops a sibling folder from passing the prefix test; for
            // example, a base of /data/save would otherwise accept /data/save2/x.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            if (target.getCanonicalPath().startsWith(prefix)) {
                return target;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Streams the entry's download link to a local path derived from the entry's own path rather
     * than from currentFile, since currentFile may already point at another page by the time the
     * response arrives.
     */
    private void downloadImage(final FileMetas metas) {
        RetrofitRequest.downloadFile(metas.getDlink(), accessToken, new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody responseBody = response.body();
                File targetFile = resolveSaveFile(metas.getPath());
                if (targetFile == null || responseBody == null) {
                    return;
                }
                BufferedSink bufferedSink = null;
                Source source = null;
                boolean completed = false;
                try {
                    bufferedSink = Okio.buffer(Okio.sink(targetFile));
                    Buffer buffer = bufferedSink.buffer();
                    source = responseBody.source();
                    // Each pass reads at most 200 × 1024 = 204800 bytes into the sink's buffer,
                    // and emit writes that buffer out, so memory stays bounded for large files.
                    long len = 200 * 1024;
                    while (source.read(buffer, len) != -1) {
                        bufferedSink.emit();
                    }
                    source.close();
                    bufferedSink.close();
                    completed = true;
                    // Because getItemPosition returns POSITION_NONE, this rebuilds every live
                    // page, and loadImage now finds the finished file and shows it instead of the
                    // thumbnail.
                    imageAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(source);
                    IoUtils.closeQuietly(bufferedSink);
                    // A partial file is removed so that loadImage's exists check never treats an
                    // interrupted download as the cached original.
                    if (!completed) {
                        targetFile.delete();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }



    /**
     * 获取图片FileMetas信息
     */
    private void fetchFileMetas(FileInfo imageInfo) {
        // Sends a one-element JSON array holding this image's fs_id, for example [123]; only the
        // first returned entry is used.
        JSONArray fidsJsonArray = new JSONArray();
            fidsJsonArray.put(imageInfo.getFs_id());
        RetrofitRequest.getFileMetas(accessToken, fidsJsonArray.toString(), 1, 1, new Callback<FileMetasResponse>() {
            @Override
            public void onResponse(Call<FileMetasResponse> call, Response<FileMetasResponse> response) {
                FileMetasResponse body = response.body();
                // A missing body or empty list ends the chain here, leaving the thumbnail in
                // place.
                if (body == null || body.getList() == null || body.getList().isEmpty()) {
                    return;
                }
                ArrayList<FileMetas> fileMetasList = body.getList();
                downloadImage(fileMetasList.get(0));
            }

            @Override
            public void onFailure(Call<FileMetasResponse> call, Throwable t) {

            }
        });
    }
    /** 初始页标 */
    private  int startIndex = 0;
    private ImagePagerAdapter2 imageAdapter;
    private void initViews() {

        imageView = findViewById(R.id.iv_save);
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText = findViewById(R.id.title_text);
        viewPager = findViewById(R.id.vp);

    }

    /**
     * Replaces the initial empty list with the JSON array from the file_list extra; getCount,
     * loadImage and onDownload all index into this list.
     */
    private void initDatas() {
        titleText.setText(R.string.netDisk_image);
        String fileInfoGsonArr = getIntent().getStringExtra("file_list");
        fileList = new Gson().fromJson(fileInfoGsonArr, new TypeToken<List<FileInfo>>() {
        }.getType());
    }
    /**
     * 百度网盘图片列表适配器
     */
    class ImagePagerAdapter2 extends PagerAdapter {

        private Context context;

        public ImagePagerAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are keyed by their own root view, which is exactly what instantiateItem
            // returns.
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Makes the pager destroy and recreate every existing page on notifyDataSetChanged,
            // which is how a finished download becomes visible.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            FileInfo imageInfo = fileList.get(position);
            // 创建图片页面并加载图片
            View photoView = LayoutInflater.from(context).inflate(R.layout.zoomimage_view_item,null);
            PhotoView photodraweeView = photoView.findViewById(R.id.ma_sdv);
            loadImage(imageInfo,photodraweeView);
            container.addView(photoView);

            // 返回页面View作为该页的标识对象
            return photoView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * 保存按钮点击事件，提示图片保存到本地的路径
     * @param view 保存按钮
     */
    public void onDownload(View view) {
        // This only reports where the visible page's file was written; nothing is
        // copied here. No toast shows until that file exists.
        int position = viewPager.getCurrentItem();
        // The size check covers a current index past the end of the list, in which case no toast
        // is shown.
        File visibleFile = position < fileList.size() ? resolveSaveFile(fileList.get(position).getPath()) : null;
        if (visibleFile != null && visibleFile.exists()) {
            ToastUtil3.showToast(this, getString(R.string.netDisk_save_success, getString(R.string.netDisk_image), visibleFile.getPath()));
        }
    }
}
