/*
 * Shows a swipeable viewer for a list of netdisk images passed in as JSON. onCreate reads the
 * start index and admin flag, picks the app id used for thumbnail loading, binds views, parses the
 * list and then attaches ImagePagerAdapter2. The adapter inflates one zoomable page per image and
 * maps each to a file under the save directory's icon folder. Static accessors let the package's
 * long-click, share and save listeners share the popup field, the savedFiles map and the
 * never-remind flag with the adapter's save and dialog methods.
 */
package com.evdevan.xun.netdisk.activity;

import alex.photojar.photoView.PhotoView;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welderex.wear.CallOptionPopup;
import com.welderex.wear.DialogClickListener;
import com.welderex.wear.PhotoThumbnailLoader;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.communityTopics.views.MyViewPager;
import com.evdevan.xun.netdisk.xiaomi.bean.MiImage;
import com.evdevan.xun.utils.BaiDuStatCollect;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 小米图片浏览
 */
public class XiaomiNetdiskImageActivity extends NormalActivity{
    // Xiaomi open platform app ids (placeholders)
    private static final long DEFAULT_NETDISK_APP_ID = 0L;
    /**
     * Chosen in onCreate: protocol version 0 always uses DEFAULT_NETDISK_APP_ID; otherwise only
     * the brand "bralalor" selects this id.
     */
    private static final long BRALALOR_NETDISK_APP_ID = 0L;

    private BralalorApp app;
    private MyViewPager  viewPager;

    private ImageButton backButton;
    private TextView titleView;

    /**
     * Replaced wholesale in initDatas. The adapter reads it for the page count and per-position
     * items, so it must be filled before setupViewPager runs.
     */
    private ArrayList<MiImage> images = new ArrayList<MiImage>();
    private int startIndex = 0;
    private ImagePagerAdapter2 adapter;
    /**
     * True until the first onPageScrolled callback, which is swallowed so that opening the viewer
     * shows no edge toast.
     */
    private boolean skipScroll = true;
    /**
     * Record of files saved to the gallery, keyed by file name. It starts empty on every onCreate,
     * so the already-downloaded toast only covers saves made in this session.
     */
    private Map<String, Boolean> savedFiles;
    /**
     * Never-remind flag for the MIUI options dialog. It is reloaded from the app value
     * "double_image_tips" before each save and toggled by the dialog's selector.
     */
    private boolean doubleImageTips;
    /**
     * Popup from the most recent long press, kept so the share and save listeners can dismiss it.
     */
    private CallOptionPopup dialog;
    private  boolean isAdmin;

    long netdiskAppId ;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException whose message mentions pointerIndex makes the event count as
        // unhandled instead of crashing. Any other exception is rethrown unchanged.
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException exception) {
            String message = exception.getMessage();
            if (message != null && message.contains("pointerIndex")) {
                return false;
            }
            throw exception;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.netdisk_image_preview_ly);
        app = (BralalorApp) getApplication();
        startIndex = getIntent().getIntExtra("index", 0);
        isAdmin = getIntent().getBooleanExtra("isAdmin", false);
        // Protocol version 0 skips the brand check. For other versions the brand must equal
        // "bralalor" exactly, case included.
        if (app.getCurWatchConfigData().getValue_xiaomi_netdisk_protocol_ver() == 0){
            netdiskAppId = DEFAULT_NETDISK_APP_ID;
        }else {
            if(!app.getCurWatchConfigData().getValue_xiaomi_netdisk_brand().equals("bralalor")){
                netdiskAppId = DEFAULT_NETDISK_APP_ID;
            }else {
                netdiskAppId = BRALALOR_NETDISK_APP_ID;
            }
        }
        // Order matters. initDatas writes to titleView, which initViews looks up, and
        // setupViewPager needs the parsed images for getCount.
        initViews();
        initDatas();
        setupViewPager();
    }



    private void setupViewPager() {
        adapter = new ImagePagerAdapter2(this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(startIndex);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (skipScroll) {
                    skipScroll = false;
                    return;
                }
                // An offset of 0 means the pager has settled on a page, so a toast appears
                // whenever the user lands on the first or last page. With three images, settling
                // on position 2 shows the last-page toast. With one image only the first branch
                // fires, because it is checked first.
                if (position == 0 && positionOffset == 0) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.nosran));
                } else if (position == images.size() - 1 && positionOffset == 0) {
                    ToastUtil3.showToast(getApplicationContext(), getString(R.string.lastSran));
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

    private void initDatas() {
        savedFiles = new Hashtable<>();
        titleView.setText(R.string.image_preview_title);
        String listJson = getIntent().getStringExtra("file_list");
        // Gson rebuilds the MiImage list from the file_list extra through a TypeToken, since the
        // generic element type is otherwise erased.
        images = new Gson().fromJson(listJson, new TypeToken<List<MiImage>>(){}.getType());
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView = findViewById(R.id.tv_title_back);
        viewPager = findViewById(R.id.image_preview_vpg);

    }

    /**
     * Static accessors give the package-level listener classes access to this activity's private
     * fields.
     */
    static CallOptionPopup getDialog(XiaomiNetdiskImageActivity activity) {
        return activity.dialog;
    }

    static void setDialog(XiaomiNetdiskImageActivity activity, CallOptionPopup dialog) {
        activity.dialog = dialog;
    }

    static Map<String, Boolean> getSavedFiles(XiaomiNetdiskImageActivity activity) {
        return activity.savedFiles;
    }

    static BralalorApp getApp(XiaomiNetdiskImageActivity activity) {
        return activity.app;
    }

    static boolean isAdmin(XiaomiNetdiskImageActivity activity) {
        return activity.isAdmin;
    }

    static boolean isDoubleImageTips(XiaomiNetdiskImageActivity activity) {
        return activity.doubleImageTips;
    }

    static void setDoubleImageTips(XiaomiNetdiskImageActivity activity, boolean doubleImageTips) {
        activity.doubleImageTips = doubleImageTips;
    }


    /**
     * Each page is a freshly inflated view that also serves as the page key. isViewFromObject
     * therefore compares by identity, and destroyItem removes that same view.
     */
    class ImagePagerAdapter2 extends PagerAdapter {
        private Activity activity;

        public ImagePagerAdapter2(Activity activity) {
            this.activity = activity;
        }

        Activity getActivity() {
            return activity;
        }

        XiaomiNetdiskImageActivity getOwner() {
            return XiaomiNetdiskImageActivity.this;
        }

        void saveImage(File file) {
            saveToGallery(file);
        }

        void showOptions(File file) {
            showOptionsDialog(file);
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }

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
            //查找视图
            final MiImage currentImage = images.get(position);
            // Inflated without a parent, then added to the container below and returned as the
            // page object.
            View photoView = LayoutInflater.from(activity)
                    .inflate(R.layout.image_preview_item_ly, null);
            //照片查看器
            PhotoView imageView = photoView.findViewById(R.id.photoview);
            imageView.setOnPhotoTapListener(new alex.photojar.photoView.c.f_2() {
                @Override
                public void a() {
                    activity.finish();
                }

                @Override
                public void onPhotoTap(View view, float x, float y) {
                    activity.finish();
                }
            });
            File file;
            // The cached file name comes from the image's file name, or from its dateTaken when
            // the name is empty. For example, an empty name with dateTaken 12345 gives icon/12345
            // in the save directory.
            if (!TextUtils.isEmpty(currentImage.getFileName())) {
                file = new File(BralalorApp.getSaveDir(), "/icon/" + currentImage.getFileName());
            } else {
                file = new File(BralalorApp.getSaveDir(), "/icon/" + currentImage.getDateTaken());
            }
            // The long-click listener receives this page's file and view; it uses the view to
            // anchor the popup.
            imageView.setOnLongClickListener(new ImageLongClickListener(this, file, photoView));
            PhotoThumbnailLoader.loadThumbnail(XiaomiNetdiskImageActivity.this , currentImage , netdiskAppId ,imageView , R.drawable.del_mark_bg);

            //把照片查看加入到视图中
            container.addView(photoView);
            return photoView;
        }

        /**
         * Only a successful gallery save records the name and shows the downloaded toast. A failed
         * save shows nothing and leaves the file open to another try.
         */
        private void saveToGallery(File file) {
            if (ImageUtil.saveImageToGallery(activity, file, file.getName())) {
                savedFiles.put(file.getName(), true);
                Toast.makeText(activity, activity.getString(R.string.image_downloaded), Toast.LENGTH_SHORT).show();
            }
        }

        private void showOptionsDialog(File file) {
            // The first button's listener is empty. The download button persists the current flag
            // and then saves. The selector flips the flag and returns its new value, so the stored
            // value changes only when download is pressed.
            DialogUtil.CustomSelectorDialog(activity, getString(R.string.string_tips), getString(R.string.miui_not_selector_tips), new DialogClickListener() {
                @Override
                public void onClick(View view) {

                }
            }, getString(R.string.download_btn), new DialogClickListener() {
                @Override
                public void onClick(View view) {
                    BaiDuStatCollect.onBaiDuStatHandlerById(XiaomiNetdiskImageActivity.this, 52);
                    app.setValue("double_image_tips",doubleImageTips);
                    saveToGallery(file);
                }
            }, getString(R.string.never_remind), new DialogUtil.OnSelectorDialogLister() {
                @Override
                public Boolean onClick(View view) {
                    doubleImageTips = !doubleImageTips;
                    return doubleImageTips;
                }
            }).show();

        }
    }

}
