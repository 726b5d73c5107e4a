/*
 * Shows a list of relation names with icons, marks the one passed in as attr, and returns the
 * tapped name to the caller. onCreate reads attr, then initView builds the adapter and calls
 * setSelectedAttr before the list is shown. A tap sets result code 62 with the name in the attr
 * extra and finishes.
 */
package com.evdevan.xun.cdb.bind.member;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

/**
 * 监护人关系页面
 */
public class CDBOtherRelationSettingActivity extends NormalAppCompatActivity {
    /**
     * Relation name from the intent, used only to preselect a row.
     */
    public String attr;

    private void initView() {
        ImageView cancelBtn = findViewById(R.id.cdb_einfo_cancel_btn);
        // Cancelling finishes without setting a result.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.cdb_attr_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(CDBOtherRelationSettingActivity.this));
        AttrAdapter attrAdapter = new AttrAdapter(CDBOtherRelationSettingActivity.this);
        recyclerView.setAdapter(attrAdapter);
        // Runs after the adapter is attached; it scans names and notifies, so the bound rows show
        // the mark.
        attrAdapter.setSelectedAttr(attr);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_other_attr);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_bkg_color));

        attr = getIntent().getStringExtra("attr");
        initView();
    }

    class AttrAdapter extends RecyclerView.Adapter<AttrViewHolder> {
        /**
         * Index into names of the checked row; stays 0, the first name, when attr matches nothing.
         */
        private int selectedPosition = 0;
        private Context context;

        /**
         * Built from the outer activity's resources when the adapter is created. Positions in this
         * array drive both the row text and getIconResId.
         */
        private final String names[] = {
            getString(R.string.cdb_bind_relation_ward),
            getString(R.string.cdb_bind_relation_mother),
            getString(R.string.cdb_bind_relation_grandmother),
            getString(R.string.cdb_bind_relation_grandfather),
            getString(R.string.cdb_bind_relation_grandfather_outside),
            getString(R.string.cdb_bind_relation_grandson),
            getString(R.string.cdb_bind_relation_brother),
            getString(R.string.cdb_bind_relation_sister),
            getString(R.string.cdb_bind_relation_friend),
            getString(R.string.cdb_bind_relation_classmate),
            getString(R.string.cdb_bind_relation_teacher),
            getString(R.string.cdb_bind_relation_male_private_teacher),
            getString(R.string.cdb_bind_relation_female_private_teacher),
            getString(R.string.cdb_bind_relation_male_boyfriend),
            getString(R.string.cdb_bind_relation_female_girlfriend),
            getString(R.string.cdb_bind_relation_other),
        };

        public AttrAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void onBindViewHolder(@NonNull AttrViewHolder holder, int position) {
            // name is captured per bind so the click returns this row's text.
            final String name = names[position];
            holder.nameText.setText(name);
            int iconId = getIconResId(position);
            holder.avatarIcon.setImageResource(iconId);

            //选中状态
            holder.checkIcon.setVisibility(View.VISIBLE);
            // Every row shows a check icon; only its image differs between the selected and
            // unselected states.
            if (position == selectedPosition) {
                holder.checkIcon.setImageResource(R.drawable.icon_multi_select);
            } else {
                holder.checkIcon.setImageResource(R.drawable.icon_un_select);
            }

            //点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder at click time, since a recycled holder
                    // may have been rebound to another row.
                    int pos = holder.getAdapterPosition();
                    selectedPosition = pos;
                    Intent intent = new Intent();
                    intent.putExtra("attr", name);
                    // Result code 62 with the attr extra is what the caller must check for.
                    setResult(62, intent);
                    finish();
                }
            });
        }

        @NonNull
        @Override
        public AttrViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.activity_cdb_attr_item, parent, false);
            return new AttrViewHolder(view);
        }

        /**
         * Picks the first name equal to the given text; with no match selectedPosition keeps its
         * previous value. The argument must be non-null, since equals is called on it.
         */
        public void setSelectedAttr(String name) {
            for (int i = 0; i < names.length; i++) {
                if (name.equals(names[i])) {
                    selectedPosition = i;
                    break;
                }
            }

            notifyDataSetChanged();
        }

        /**
         * Starts from a default icon id, which position 0, position 13 and any other position
         * without a case keep; each other listed position maps to its own id.
         */
        private int getIconResId(int position) {
            int iconId = 2131231468;
            switch (position) {
                case 0:
                    break;
                case 1:
                    iconId = 2131231469;
                    break;
                case 2:
                    iconId = 2131231470;
                    break;
                case 3:
                    iconId = 2131231449;
                    break;
                case 4:
                    iconId = 2131231450;
                    break;
                case 5:
                    iconId = 2131231451;
                    break;
                case 6:
                    iconId = 2131231452;
                    break;
                case 7:
                    iconId = 2131231453;
                    break;
                case 8:
                    iconId = 2131231454;
                    break;
                case 9:
                    iconId = 2131231455;
                    break;
                case 10:
                    iconId = 2131231456;
                    break;
                case 11:
                    iconId = 2131231457;
                    break;
                case 12:
                    iconId = 2131231458;
                    break;
                case 14:
                    iconId = 2131231460;
                    break;
                case 15:
                    iconId = 2131231462;
                    break;
                case 16:
                    iconId = 2131231463;
                    break;
                case 138:
                    iconId = 2131231461;
                    break;
            }
            return iconId;
        }

        @Override
        public int getItemCount() {
            // The row count equals the names array length, 16.
            return names.length;
        }

    }

    /**
     * Holds the row's icon, check mark and name views, looked up once per inflated row.
     */
    class AttrViewHolder extends RecyclerView.ViewHolder {
        ImageView avatarIcon, checkIcon, arrowIcon;
        TextView nameText;

        public AttrViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarIcon = itemView.findViewById(R.id.cdb_attr_avatar);
            nameText = itemView.findViewById(R.id.cdb_attr_name);
            checkIcon  = itemView.findViewById(R.id.cdb_attr_check);
            arrowIcon = itemView.findViewById(R.id.cdb_attr_arrow);
        }
    }
}
