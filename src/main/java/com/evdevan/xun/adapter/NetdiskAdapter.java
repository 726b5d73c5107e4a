/*
 * Shows netdisk files grouped into date sections through SectionedRecyclerViewAdapter. dates gives
 * the section order, and filesByDate maps each date key to that section's rows. Each row's
 * thumbnail comes from a cached icon file in the save directory's icon folder when it exists.
 * Otherwise Glide loads the remote thumbnail while cacheIcon downloads it into that file for later
 * binds. Section headers show the date's display time, no section has a footer, and thumbnail
 * clicks report the section and row to the listener.
 */
package com.evdevan.xun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.welderex.wear.ItemClickListener;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.netdisk.request.RetrofitRequest;
import com.evdevan.xun.netdisk.request.bean.FileInfo;
import com.evdevan.xun.utils.TimeUtil;
import com.welderex.wear.IoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetdiskAdapter extends SectionedRecyclerViewAdapter<NetdiskAdapter.SectionHeaderViewHolder, NetdiskAdapter.ItemViewHolder, NetdiskAdapter.EmptyViewHolder> {

    private Context context;
    private ArrayList<String> dates;
    /**
     * Every entry of dates must be a key here, because the lookups below call size() and get()
     * directly on the result.
     */
    private HashMap<String, ArrayList<FileInfo>> filesByDate;
    private ItemClickListener itemClickListener;

    public NetdiskAdapter(Context context, ArrayList<String> dates, HashMap<String, ArrayList<FileInfo>> files) {
        this.context = context;
        this.dates = dates;
        this.filesByDate = files;
    }

    /**
     * Resolves the icon path for a server filename. It returns null when the canonical path leaves
     * the icon folder, for example a name such as "../x", or when resolving throws IOException.
     */
    private static File getIconFile(String name) {
        File dir = new File(BralalorApp.getSaveDir(), "/icon");
        File file = new File(BralalorApp.getSaveDir(), "/icon/" + name);
        try {
            // The trailing separator makes the prefix check require a real child. A sibling folder
            // such as "icon2" starts with ".../icon" but not with ".../icon/".
            String base = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(base)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }

    private void cacheIcon(final FileInfo fileInfo) {

        final File iconFile = getIconFile(fileInfo.getServer_filename());
        // A null result means the name cannot be placed in the icon folder, so nothing is
        // downloaded.
        if (iconFile == null) {
            return;
        }

        // The url3 thumbnail downloads asynchronously. A failed request is ignored, so the icon
        // stays uncached and a later bind starts another attempt.
        RetrofitRequest.downloadIcon(fileInfo.getThumbs().getUrl3(), new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                BufferedSink sink = null;
                Source source = null;

                try {

                    sink = Okio.buffer(Okio.sink(iconFile));

                    Buffer buffer = sink.buffer();
                    source = body.source();

                    // Each read moves up to 200 KiB from the response into the sink's buffer. emit
                    // then writes it to the file, so memory use stays bounded whatever the file
                    // size.
                    final int BUFFER_SIZE = 200 * 1024;

                    while (source.read(buffer, BUFFER_SIZE) != -1) {

                        sink.emit();
                    }

                    // Closing the sink on success flushes any bytes still buffered into the file.
                    source.close();
                    sink.close();

                } catch (Exception e) {
                    e.printStackTrace();
                    IoUtils.closeQuietly(source);
                    IoUtils.closeQuietly(sink);
                    // A partial file is deleted on error so that the exists() check in
                    // onBindItemViewHolder does not later treat it as a complete cached icon.
                    iconFile.delete();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onBindSectionHeaderViewHolder(SectionHeaderViewHolder holder, int section) {
        holder.titleView.setText(TimeUtil.getDisplayTime(context, dates.get(section)));
    }

    @Override
    protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_netdisk_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    protected EmptyViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        // This returns no holder, and hasFooterInSection reports false for every section.
        return null;
    }

    @Override
    protected SectionHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_netdisk_list_section, parent, false);
        return new SectionHeaderViewHolder(view);
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A section's row count is the size of the file list stored under that section's date.
        return filesByDate.get(dates.get(section)).size();
    }

    @Override
    protected int getSectionCount() {
        return dates.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SectionHeaderViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.title_tv);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected EmptyViewHolder() {
            super(null);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbView;
        ImageView categoryView;

        ItemViewHolder(View view) {
            super(view);
            thumbView = view.findViewById(R.id.thumb_iv);
            categoryView = view.findViewById(R.id.file_type_iv);
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Binds one file: the thumbnail, then the click handler, then the category icon.
     */
    @Override
    protected void onBindItemViewHolder(ItemViewHolder holder, final int section, final int row) {

        final FileInfo fileInfo = filesByDate.get(dates.get(section)).get(row);

        File file = getIconFile(fileInfo.getServer_filename());

        // A locally cached icon is preferred over the network.
        if (file != null && file.exists()) {

            Glide.with(context).load(file).into(holder.thumbView);
        } else {

            // DiskCacheStrategy.RESOURCE keeps Glide's decoded result in its own disk cache. This
            // is separate from the icon file that cacheIcon writes.
            Glide.with(context).load(fileInfo.getThumbs().getUrl3())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .into(holder.thumbView);

            cacheIcon(fileInfo);
        }

        // The handler captures this bind's section and row and is replaced on every bind, so a
        // recycled view reports its current file.
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, section, row);
                }
            }
        });

        // Only category 1 shows the file-type icon. Every other category hides it.
        if (fileInfo.getCategory() == 1) {
            holder.categoryView.setVisibility(View.VISIBLE);
        } else {
            holder.categoryView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onBindSectionFooterViewHolder(EmptyViewHolder holder, int section) {

    }
}
