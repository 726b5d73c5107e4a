/*
 * Shows a list of watches as rows of nickname text in a RecyclerView and highlights the row whose
 * eid matches the current user's focus watch. Each view holder records the text view's inflated
 * text colors and background when it is created. Binding restores those recorded values on rows
 * that are not highlighted. The adapter keeps the caller's list by reference and reads it on every
 * bind and count.
 */
package com.evdevan.xun.sportsV3.newSportHealth;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.beans.WatchData;

import java.util.ArrayList;

public class PopupWatchListAdapter extends RecyclerView.Adapter<PopupWatchListAdapter.PopupWatchViewHolder> {
    private ArrayList<WatchData> watches;
    private BralalorApp app;

    public PopupWatchListAdapter(Activity activity, ArrayList<WatchData> watches) {
        this.watches = watches;
        this.app = (BralalorApp) activity.getApplication();
    }

    @NonNull
    @Override
    public PopupWatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_sport_popup_watch_list_item, parent, false);
        PopupWatchViewHolder holder = new PopupWatchViewHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PopupWatchViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        WatchData watchData = watches.get(pos);
        holder.nicknameText.setText(watchData.getNickname());
        // Highlight the currently focused watch
        if(watchData.getEid().equals(app.getCurUser().getFocusWatch().getEid())){
            holder.nicknameText.setTextColor(Color.parseColor("#FF5500"));
            holder.nicknameText.setBackgroundColor(Color.parseColor("#FFF2EB"));
        } else {
            // Recycled holders may still carry the highlight colors, so every non-focus row is
            // reset to the values recorded in its holder.
            holder.nicknameText.setTextColor(holder.defaultTextColors);
            // newDrawable builds a fresh Drawable from the recorded constant state, so rows do not
            // share one drawable instance; a view inflated without a background gets null again.
            holder.nicknameText.setBackground(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
        }
    }

    @Override
    public int getItemCount() {
        return watches.size();
    }

    /**
     * Created once per inflated row and reused across binds, so its recorded defaults always come
     * from the freshly inflated layout.
     */
    static class PopupWatchViewHolder extends RecyclerView.ViewHolder{
        TextView nicknameText;
        View rootView;
        /**
         * Recorded before any bind, so these colors come from the layout and not from an earlier
         * highlight.
         */
        ColorStateList defaultTextColors;
        /**
         * Stored as a constant state so that each reset can create a new drawable; null when the
         * layout gives no background.
         */
        Drawable.ConstantState defaultBackground;

        public PopupWatchViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
            nicknameText = itemView.findViewById(R.id.sport_health_main_page_popup_item_nickname);
            defaultTextColors = nicknameText.getTextColors();
            Drawable background = nicknameText.getBackground();
            defaultBackground = background == null ? null : background.getConstantState();
        }
    }
}
