/*
 * Shows a fixed list of evaluation options and returns the chosen one to the caller. The adapter
 * owns the selection, and the confirm button reads it. While nothing is picked the button refuses
 * to close; otherwise it hands back the selected row index as an int extra under result code 81.
 */
package com.evdevan.xun.cdb.bind.evaluate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

public class EvaluateActivity extends NormalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cdb_evaluate);

        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.color_1474eb));

        ImageView backBtn = findViewById(R.id.backBtnNc);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        EvaluateAdapter adapter = new EvaluateAdapter(this);
        recyclerView.setAdapter(adapter);

        Button btnConfirm = findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is the adapter's initial value and means no row has been tapped yet.
                int position = adapter.getSelectedPosition();
                if (position == -1) {
                    ToastUtil.show(EvaluateActivity.this, getString(R.string.please_choice_a_evaluate));
                } else {
                    Intent intent = new Intent();
                    // The extra carries the row index (0, 1 or 2 in the adapter's label order),
                    // not the label text.
                    intent.putExtra("evaluate", position);
                    // 81 is the result code the caller must match to read the extra.
                    setResult(81, intent);
                    finish();
                }
            }
        });

    }
}
