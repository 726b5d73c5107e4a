/*
 * Lets the user pick a relation label from a fixed list of eleven string resources and returns the
 * choice to the calling screen under the "attr" extra with result code 15. onCreate reads the
 * extras first, then initView builds the list and, when a current "attr" was passed, checks the
 * row whose label equals it. Rows 0–8 return their own label at once. Row 9 opens
 * CDBOtherRelationSettingActivity and forwards its answer through onActivityResult, and row 10
 * opens a RelationPickerDialog whose pick is returned the same way. Each path sets the result and
 * then finishes the activity.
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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.landingpage.sdk.PenData;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class CDBRelationSettingActivity extends NormalAppCompatActivity {
    private BralalorApp app;
    private PenData focusPen;
    /**
     * Starts true, but onCreate overwrites it, and a missing "isbinding" extra yields false.
     */
    private boolean isBinding = true;
    private String eid;
    /**
     * The caller's current relation label; selectByAttr matches it by exact string equality, and
     * it is passed on unchanged to the other-relation screen.
     */
    private String attr;

    private void initView() {
        ImageView btnBack = findViewById(2131363770);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(2131366604);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RelationAdapter adapter = new RelationAdapter(this);
        recyclerView.setAdapter(adapter);
        // Null is skipped because selectByAttr calls equals on its argument; when skipped,
        // selectedIndex stays 0, so the first row is drawn as selected.
        if (attr != null && !attr.equals("")) {
            adapter.selectByAttr(attr);
        }
    }

    class RelationViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleText;
        ImageView checkMark;
        ImageView arrow;
        public RelationViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(2131366496);
            titleText = itemView.findViewById(2131366497);
            checkMark = itemView.findViewById(2131364164);
            arrow = itemView.findViewById(2131364002);
        }
    }

    class RelationAdapter extends RecyclerView.Adapter<RelationViewHolder>{
        /**
         * Positions index this array, so its order is tied to the icon switch and to the special
         * rows 9 and 10 below; the initializer runs when the adapter is built and uses the
         * activity's getString.
         */
        private final String[] labels = {
                getString(2131823951),
                getString(2131823924),
                getString(2131823925),
                getString(2131823936),
                getString(2131823941),
                getString(2131823942),
                getString(2131823943),
                getString(2131823944),
                getString(2131823945),
                getString(2131823950),
                getString(2131821525)
        };
        private Context context;
        /**
         * The row drawn with the selected check mark; it stays 0 unless selectByAttr finds a
         * match.
         */
        private int selectedIndex;

        public RelationAdapter(Context context){
            this.context = context;
            this.selectedIndex = 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RelationViewHolder holder,final int position) {
            final String label = labels[position];
            holder.titleText.setText(label);

            int iconRes;
            // Positions 1 to 10 each get their own drawable, and position 0 uses the default one.
            switch (position) {
                case 1:
                    iconRes = 2131231448;
                    break;
                case 2:
                    iconRes = 2131231459;
                    break;
                case 3:
                    iconRes = 2131231464;
                    break;
                case 4:
                    iconRes = 2131231465;
                    break;
                case 5:
                    iconRes = 2131231466;
                    break;
                case 6:
                    iconRes = 2131231467;
                    break;
                case 7:
                    iconRes = 2131231468;
                    break;
                case 8:
                    iconRes = 2131231469;
                    break;
                case 9:
                    iconRes = 2131233488;
                    break;
                case 10:
                    iconRes = 2131233487;
                    break;
                case 0:
                default:
                    iconRes = 2131231471;
                    break;
            }
            holder.icon.setImageResource(iconRes);
            // Rows 9 and 10 lead to further choices, so they show an arrow and never a check mark,
            // even when selectedIndex points at them.
            if(position == 9 || position == 10){
                holder.arrow.setVisibility(View.VISIBLE);
                holder.checkMark.setVisibility(View.GONE);
            }else{
                holder.arrow.setVisibility(View.GONE);
                holder.checkMark.setVisibility(View.VISIBLE);

                if (position == selectedIndex) {
                    // One drawable marks the selected row and another marks every other row from 0
                    // to 8; both branches set it, so a recycled holder never keeps a stale mark.
                    holder.checkMark.setImageResource(2131233296);
                } else {
                    holder.checkMark.setImageResource(2131233295);
                }
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at click time rather than the bound one, because the
                    // holder can be rebound after this listener was attached.
                    int clickPosition = holder.getAdapterPosition();
                    if (clickPosition == 9) {
                        Intent intent = new Intent(CDBRelationSettingActivity.this, CDBOtherRelationSettingActivity.class);
                        intent.putExtra("attr", attr);
                        // Request code 61 is the one onActivityResult checks before forwarding the
                        // child's answer.
                        startActivityForResult(intent, 61);
                    } else if (clickPosition == 10) {
                        // No result is set here; the dialog's onSelected listener sets it and
                        // finishes.
                        showRelationPicker(context, getString(2131823953), getString(2131823952));
                    } else {
                        selectedIndex = clickPosition;

                        Intent data = new Intent();
                        // Returns the label text, not the index: clicking row 3 sends labels[3]
                        // with code 15, the same code the other two paths use.
                        data.putExtra("attr", labels[selectedIndex]);
                        setResult(15, data);
                        finish();
                    }
                }
            });

        }

        @NonNull
        @Override
        public RelationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(2131559826, parent, false);
            return new RelationViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return labels.length;
        }

        /**
         * Scans from 0 and stops at the first exact match; with no match, selectedIndex keeps its
         * previous value. The full refresh redraws every check mark.
         */
        public void selectByAttr(String attrStr) {
            int index = 0;
            while (index < labels.length) {
                if (attrStr.equals(labels[index])) {
                    selectedIndex = index;
                    break;
                }
                index++;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards only a reply with code 62, passing its data intent as-is under code 15; any
        // other reply leaves this list open.
        if (requestCode == 61 && resultCode == 62) {
            setResult(15, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558514);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(2131100531));
        app =(BralalorApp)getApplication();
        focusPen = ((BralalorApp)getApplication()).getCurUser().getFocusPen();
        isBinding = getIntent().getBooleanExtra("isbinding", false);
        eid = getIntent().getStringExtra("eid");
        // Read before initView, which uses attr to preselect a row.
        attr = getIntent().getStringExtra("attr");
        initView();

    }

    /**
     * Cancelling the dialog does nothing, so the list stays open for another pick.
     */
    private void showRelationPicker(Context context, String title, String subtitle) {
        RelationPickerDialog dialog = new RelationPickerDialog(context, title, subtitle,
            new RelationPickerDialog.Listener() {
                @Override
                public void onSelected(String attr) {
                    Intent data = new Intent();
                    data.putExtra("attr", attr);
                    setResult(15, data);
                    finish();
                }
                @Override
                public void onCancel() {
                }
            });
        dialog.show();
    }
}
