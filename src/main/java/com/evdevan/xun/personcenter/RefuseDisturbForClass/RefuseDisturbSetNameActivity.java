/*
 * Edits a name of up to eight characters and returns it to the caller. The starting name comes
 * from the "name" extra. applyNameState shows the clear icon and the blue save background only
 * while the text is not blank. A text watcher keeps inputName in step with the field, and saving
 * returns the name under "name" with RESULT_CANCELED and finishes.
 */
package com.evdevan.xun.personcenter.RefuseDisturbForClass;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welderex.wear.TaskAttrHelper;
import com.welderex.wear.ToastUtil3;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.utils.StrUtil;

public class RefuseDisturbSetNameActivity extends NormalActivity {
    @BindView(R.id.ed_set_name)
    EditText mEdSetName;
    @BindView(R.id.iv_close_select)
    ImageView mIvCloseSelect;
    @BindView(R.id.tv_save_info)
    TextView mTvSaveInfo;
    String inputName;

    @OnClick(R.id.normal_title_act_back_ibt)
    public void onActionBack(){
        finish();
    }

    @OnClick(R.id.iv_close_select)
    public void onActionCloseSelect(){
        // Clearing the field also fires the text watcher; the explicit call afterwards applies the
        // same empty state again.
        inputName = "";
        mEdSetName.setText(inputName);
        applyNameState(inputName);
    }

    @OnClick(R.id.tv_save_info)
    public void onActionSaveInfo(){
        // Only null and the empty string are refused here; the grey save background does not block
        // clicks, so this check is what stops an empty save.
        if(inputName == null || "".equals(inputName)){
            ToastUtil3.showToastWithDuration(this, getString(R.string.text_name_not_null), Toast.LENGTH_SHORT);
        }else{
            Intent intent = new Intent();
            intent.putExtra("name", inputName);
            // The caller receives RESULT_CANCELED together with the name extra.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refuse_disturb_set_name);
        ButterKnife.bind(this);
        // The extra must be read before initView, which draws from inputName.
        readNameExtra();
        initView();
    }

    private void initView(){
        boolean b = applyNameState(inputName);
        // A blank starting name, including a missing extra, is reset to "" so the save check
        // treats it as empty.
        if(b){
            mEdSetName.setText(inputName);
        }else{
            inputName = "";
            mEdSetName.setText("");
        }
        String warningFormat = getString(R.string.text_over_max_length_with_args, getString(R.string.refuse_disturb_name), String.valueOf(8));
        String emptyWarning = getString(R.string.text_empty_waring_with_args, getString(R.string.refuse_disturb_name));
        // The filters from TaskAttrHelper cap input at 8 characters and use the two warning texts
        // built above.
        mEdSetName.setFilters(TaskAttrHelper.buildTextFilters(this, 8, true, warningFormat, emptyWarning));
        // The watcher is added after the initial setText, so that first text does not pass through
        // it.
        mEdSetName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                applyNameState(s.toString());
                inputName = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void readNameExtra(){
        Intent intent = getIntent();
        inputName = intent.getStringExtra("name");
    }

    private boolean applyNameState(String name){
        // The return value tells initView whether to keep the starting text or reset it.
        if(StrUtil.isNotBlank(name) && !name.equals("")){
            mIvCloseSelect.setVisibility(View.VISIBLE);
            mTvSaveInfo.setBackgroundResource(R.drawable.btn_confirm_blue);
            return true;
        }else{
            mIvCloseSelect.setVisibility(View.GONE);
            mTvSaveInfo.setBackgroundResource(R.drawable.btn_unable);
            return false;
        }
    }

}
