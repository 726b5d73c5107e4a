/*
 * Binds a list of WatchAppBean entries to RecyclerView rows, each showing a name, an icon, a
 * status label and an action button. The constructor builds an icon lookup table once from the app
 * object, and every bind passes it to AppControlHelper.loadIcon. onBindViewHolder sets the row's
 * visibility, then hands off to bindActionButton and bindStatusText. It also wires clicks to the
 * optional AppItemListener, which receives the holder's current adapter position.
 */
package com.evdevan.xun.WatchAppControl.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.welderex.wear.AppControlHelper;
import com.welderex.wear.AppItemListener;
import com.heytap.msp.mobad.api.R;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.beans.WatchAppBean;
import com.evdevan.xun.utils.AppStoreUtils;
import com.brarovia.ui_component.xunbutton.XunSmallButtonV1;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WatchAppControlV2Adapter extends RecyclerView.Adapter<WatchAppControlV2Adapter.AppViewHolder>{
    private BralalorApp app;
    private Context context;

    /**
     * Backing list, held by reference rather than copied; getItemCount treats null as empty.
     */
    private ArrayList<WatchAppBean> items;

    /**
     * Built once in the constructor and reused by every icon load, so binding a row does not
     * rebuild it.
     */
    private List<Map<String, String>> tableData;
    /**
     * Null until setListener is called; both click handlers read it at click time, so setting it
     * after rows are bound still takes effect.
     */
    private AppItemListener listener;

    public WatchAppControlV2Adapter(BralalorApp app, Context context, ArrayList<WatchAppBean> items) {
        this.context = context;
        this.app = app;
        this.items = items;
        this.tableData = AppStoreUtils.getTableFromSourceData(app);
    }

    /**
     * Caches the row's child views, looked up once per inflated view, so rebinding a recycled row
     * skips findViewById.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {
        View container;
        ImageView icon;
        TextView nameText;
        TextView statusText;
        XunSmallButtonV1 actionButton;

        AppViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            icon = itemView.findViewById(R.id.iv_app_icon);
            nameText = itemView.findViewById(R.id.tv_app_name);
            statusText = itemView.findViewById(R.id.tv_stauts);
            actionButton = itemView.findViewById(R.id.btn_action);
        }
    }

    @NonNull
    @Override
    public WatchAppControlV2Adapter.AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is passed only so the row root's layout params are resolved.
        View view = LayoutInflater.from(context).inflate(R.layout.item_watch_ctrl_v2, parent, false);
        return new WatchAppControlV2Adapter.AppViewHolder(view);
    }

    /**
     * The status comes from AppControlHelper.getStatus, not item.status directly; 0 and 1 pick one
     * of two texts, and 2 hides the label but keeps its space.
     */
    private void bindStatusText(WatchAppBean item, TextView statusText) {
        // Reset to visible first because a recycled row may still be invisible from an earlier
        // item with status 2.
        statusText.setVisibility(View.VISIBLE);
        int status = AppControlHelper.getStatus(item);
        switch (status) {
            case 0:
                statusText.setText(R.string.open);
                break;
            case 1:
                statusText.setText(R.string.Close);
                break;
            case 2:
                statusText.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * Each exit path sets visibility explicitly, since a recycled button keeps whatever state the
     * previous item left on it.
     */
    private void bindActionButton(WatchAppBean item, XunSmallButtonV1 actionButton) {
        // Checked before the type test, so this one app_id always gets INVISIBLE, which keeps its
        // space in the row, whatever its type.
        if ("ado.install.evdevan.com.xiaoxuninstallapk".equals(item.app_id)) {
            actionButton.setVisibility(View.INVISIBLE);
            return;
        }

        // Any type other than 1 removes the button entirely (GONE), so the row is laid out without
        // it.
        if (item.type != 1) {
            actionButton.setVisibility(View.GONE);
            return;
        }

        // Statuses 0 and 2 show an enabled delete-styled button, 3 shows a disabled normal one,
        // and any other status hides it. Example: type 1 with status 3 gives a greyed uninstall
        // button whose clicks the handler below also drops.
        switch (item.status) {
            case 0:
            case 2:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setXunText(context.getString(R.string.Kill));
                actionButton.setXunType(XunSmallButtonV1.XunType.DELETE);
                actionButton.setXunEnabled(true);
                break;
            case 3:
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setXunText(context.getString(R.string.uninstall_c));
                actionButton.setXunType(XunSmallButtonV1.XunType.NORMAL);
                actionButton.setXunEnabled(false);
                break;
            default:
                actionButton.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull WatchAppControlV2Adapter.AppViewHolder holder, int position) {
        WatchAppBean item = items.get(position);
        holder.nameText.setText(item.name);

        // Only statuses 0, 2, 3 and 5 keep the row's container visible; status 1 or 4, for
        // example, sets it GONE.
        if (item.status == 0 || item.status == 2 || item.status == 3 || item.status == 5) {
            holder.container.setVisibility(View.VISIBLE);
        } else {
            holder.container.setVisibility(View.GONE);
        }

        // Passes the prebuilt table along with the icon and app_id; which image ends up shown is
        // decided inside AppControlHelper.
        AppControlHelper.loadIcon(app, context, item.icon, item.app_id, holder.icon, tableData);

        bindActionButton(item, holder.actionButton);
        bindStatusText(item, holder.statusText);

        // The listener gets the holder's position at click time rather than the bound position, so
        // it stays correct after items move. The status test uses the item captured at bind time,
        // and status 3 clicks are dropped to match the disabled button.
        holder.actionButton.setOnClickListener(v -> {
            if (listener != null && item.status != 3) {
                listener.onActionClick(holder.getAbsoluteAdapterPosition());
            }
        });

        // Clicks anywhere on the row go to onItemClick with the same click-time position lookup.
        holder.container.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder.getAbsoluteAdapterPosition());
        });
    }

    public void setListener(AppItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView never asks to bind against it.
        return items == null ? 0 : items.size();
    }
}
