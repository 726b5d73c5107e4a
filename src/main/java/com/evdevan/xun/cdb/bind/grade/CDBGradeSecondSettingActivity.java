/*
 * Second step of the grade picker: shows one list of options, chosen by the int extra "type", and
 * reports the pick back. For types 0 and 1 a tap opens the third step with the type and the tapped
 * name, and a result arriving from it with code 55 is forwarded upward unchanged as code 53. For
 * other types the tapped name goes straight back as the "grade" extra with code 53. Either way
 * this screen finishes once a result is sent.
 */
package com.evdevan.xun.cdb.bind.grade;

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

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;

public class CDBGradeSecondSettingActivity extends NormalAppCompatActivity{

    private int type = 0; // selects which option list is shown

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // 54 is the request code used to launch the third step and 55 is its success code. Any
        // other result, such as a back press there, leaves this screen open so the user can pick
        // again.
        if (requestCode == 54 && resultCode == 55) {
            // The third step's intent already holds the combined "grade" text, so it is passed
            // through as is.
            setResult(53, data);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_grade_second_setting);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.grayDD));
        // Defaults to 0 when the caller leaves out the extra, which selects the grade list.
        type = getIntent().getIntExtra("type", 0);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);

        ImageView backButton = findViewById(R.id.backBtnNc);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new GradeOptionAdapter(this, type));
    }

    /**
     * An inner (non-static) class, so the field initialisers can call the activity's getString and
     * the click handler can start activities and set the activity's result.
     */
    class GradeOptionAdapter extends RecyclerView.Adapter<GradeOptionHolder> {
        private final String[] gradeNames = new String[]{getString(R.string.kindergarten_grade_first), getString(R.string.kindergarten_grade_second),
                getString(R.string.kindergarten_grade_third), getString(R.string.kindergarten_grade_fourth),
                getString(R.string.kindergarten_grade_fifth), getString(R.string.kindergarten_grade_sixth),
                getString(R.string.kindergarten_grade_seventh), getString(R.string.kindergarten_grade_eighth),
                getString(R.string.kindergarten_grade_ninth)};
        private final String[] levelNames = new String[]{getString(R.string.kindergarten_level_to_age_3), getString(R.string.kindergarten_level_to_age_4),
                getString(R.string.kindergarten_level_to_age_5)};
        private final String[] stageNames = new String[]{getString(R.string.children_stage_baby), getString(R.string.children_stage_young),
                getString(R.string.children_stage_middle), getString(R.string.children_stage_big)};
        private final String[] sectionNames = new String[]{getString(R.string.children_section_junior), getString(R.string.children_section_senior)};
        /**
         * Types 4 and 5 map to these empty arrays, which give an empty list.
         */
        private final String[] pendingNames = new String[0];
        private final String[] reservedNames = new String[0];
        private Context context;
        /**
         * Holds the same value as the activity's type; kept here so the click handler can branch
         * on it.
         */
        private int type;
        private String[] items;

        public GradeOptionAdapter(Context context, int type) {
            this.context = context;
            this.type = type;
            // A type outside 0 to 5 matches no case and leaves items null, which getItemCount
            // treats as zero rows.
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
        public void onBindViewHolder(@NonNull GradeOptionHolder holder, int position) {
            String name = items[position];
            holder.title.setText(name);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the grade and level lists need a further choice. The third step
                    // receives both the type and this name so it can put the name in front of the
                    // final text.
                    if (type == 0 || type == 1) {
                        Intent intent = new Intent(CDBGradeSecondSettingActivity.this, CDBGradeThirdSettingActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("select", name);
                        // The result comes back through onActivityResult above.
                        startActivityForResult(intent, 54);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("grade", name);
                        setResult(53, data);
                        finish();
                    }
                }
            });
        }

        @NonNull
        @Override
        public GradeOptionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.cdb_grade_option_item, parent, false);
            return new GradeOptionHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items == null? 0 : items.length;
        }

    }

    class GradeOptionHolder extends RecyclerView.ViewHolder {

        TextView title;

        public GradeOptionHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.grade_grid_item_text);
        }
    }
}
