/*
 * Last step of the grade picker: lists the sub-options for the grade or level name received from
 * the second step, lets the user tick one, and returns text that joins that name and the ticked
 * option. The activity keeps the type and the name from its intent, and the inner adapter owns the
 * ticked value. The confirm button reads that value and refuses to close while nothing is ticked.
 * Otherwise it sends the text as the "grade" extra with code 55.
 */
package com.evdevan.xun.cdb.bind.grade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;

public class CDBGradeThirdSettingActivity extends NormalAppCompatActivity {

    private int type = 0;
    /**
     * Replaced by the "select" extra in onCreate; getStringExtra gives null when that extra is
     * absent.
     */
    private String selectedGrade = "";
    private GradeChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_grade_third_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.grayDD));
        type =  getIntent().getIntExtra("type", 0);
        selectedGrade = getIntent().getStringExtra("select");
        RecyclerView recyclerView =findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is kept in a field because the confirm handler and buildResultText read its
        // selection later.
        recyclerView.setAdapter(adapter= new GradeChoiceAdapter(this, type));
        ImageView backBtn = findViewById(R.id.backBtnNc);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnConfirm = findViewById(R.id.btnOk);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // buildResultText reads the last list element, so it may only run after this
                // non-empty check.
                if (adapter.getSelectedValues() == null || adapter.getSelectedValues().size() == 0) {
                    ToastUtil.show(CDBGradeThirdSettingActivity.this, getString(R.string.please_choose_an_option));
                } else {
                    String result = buildResultText();
                    Intent data = new Intent();
                    LogUtil.e("grade reslt = " + result);
                    data.putExtra("grade", result);
                    setResult(55, data);
                    finish();
                }
            }
        });
    }

    /**
     * Joins the parent name (types 0 and 1 only) and the selected values with single spaces, with
     * no trailing space. For example, type 0 with selectedGrade "A" and values ["B"] gives "A B".
     * The loop adds every value except the last with a space after it, then the last value is
     * appended on its own.
     */
    private String buildResultText() {
        ArrayList<String> selectedValues = adapter.getSelectedValues();
        StringBuilder sb = new StringBuilder();
        if (type == 0 || type == 1) {
            sb.append(selectedGrade);
            sb.append(" ");
        }
        // The bound size() - 1 leaves the final element for the return statement.
        for (int i = 0; i < selectedValues.size() - 1; i++) {
            sb.append(selectedValues.get(i));
            sb.append(" ");
        }
        return sb.append(selectedValues.get(selectedValues.size() - 1)).toString();
    }


    class GradeChoiceAdapter extends RecyclerView.Adapter<GradeChoiceHolder> {
        /**
         * The grade and level lists hold the same two options; the other types map to empty
         * arrays.
         */
        private String[] gradeNames = new String[]{getString(R.string.follow_the_age), getString(R.string.without_reading)};
        private String[] levelNames = new String[]{getString(R.string.follow_the_age), getString(R.string.without_reading)};
        private String[] stageNames = new String[]{};
        private String[] sectionNames = new String[]{};
        private String[] pendingNames = new String[]{};
        private String[] reservedNames = new String[]{};
        private int type = 0;
        private Context context;
        private String[] items;
        /**
         * Holds at most one value, because a tap clears the list before adding, so the list acts
         * as a single choice.
         */
        private ArrayList<String> selectedValues = new ArrayList<>();
        /**
         * Decides which checkbox is ticked; while it is -1, before any tap, all boxes are
         * unchecked.
         */
        private int selectedPosition = -1;

        public GradeChoiceAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
            switch (type) {
                case 0:
                    items = gradeNames;
                    break;
                case 1:
                    items = levelNames;
                    break;
                case 2:
                    items = stageNames;
                    break;
                case 3:
                    items = sectionNames;
                    break;
                case 4:
                    items = pendingNames;
                    break;
                case 5:
                    items = reservedNames;
                    break;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull GradeChoiceHolder holder, int position) {
            final String value = items[position];
            holder.title.setText(value);
            // The checked state is set again on every bind because holders are reused across rows.
            holder.checkBox.setChecked(position == selectedPosition);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    selectedPosition = holder.getAdapterPosition();
                    // Tapping the value that is already selected leaves the list unchanged, while
                    // tapping another one replaces it.
                    if (!selectedValues.contains(value)) {
                        selectedValues.clear();
                        selectedValues.add(value);
                    }
                    // Rebinds all rows so the previously ticked checkbox clears.
                    notifyDataSetChanged();
                }
            });

        }

        @NonNull
        @Override
        public GradeChoiceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cdb_grade_choice_item, parent, false);
            return new GradeChoiceHolder(itemView);
        }

        public ArrayList<String> getSelectedValues() {
            return selectedValues;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.length;
        }
    }


    class GradeChoiceHolder extends RecyclerView.ViewHolder {

        TextView title;
        CheckBox checkBox;

        public GradeChoiceHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.grade_grid_item_text);
            checkBox = itemView.findViewById(R.id.select_box);
            // The box only displays the state: taps go to the row's click listener, which keeps
            // the single-choice state in the adapter.
            checkBox.setClickable(false);
        }
    }
}
