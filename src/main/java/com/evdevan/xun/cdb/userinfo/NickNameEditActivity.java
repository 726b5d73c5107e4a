/*
 * Edits a nickname prefilled from the "nickname" Intent extra and returns it to the caller with
 * result code 41 under the same extra key. An InputFilter blocks typed or pasted text that
 * contains listed punctuation. The confirm button accepts the field only when it is non-empty and
 * not a single space; otherwise a toast shows the error and the screen stays open.
 */
package com.evdevan.xun.cdb.userinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NickNameEditActivity extends NormalAppCompatActivity {
    private EditText nickNameInput; // 昵称编辑框
    private Button confirmButton;   // 确定按钮
    private ImageView clearButton;//清除信息按钮
    /**
     * Starts empty but is overwritten in onCreate by the extra, which is null when the caller
     * omits it.
     */
    String nickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nick_edit);
        StatusBarUtil.changeStatusBarColor(this, getResources().getColor(R.color.white));
        Intent intent = getIntent();
        nickName = intent.getStringExtra("nickname");
        ImageView backView = (ImageView) findViewById(R.id.back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearButton = (ImageView) findViewById(R.id.clear);
        nickNameInput = (EditText) findViewById(R.id.nickname_input);
        // The null check covers a missing extra; the clear button is shown only when there is
        // something to clear.
        if(nickName != null && !nickName.equals("")) {
            nickNameInput.setText(nickName);
            clearButton.setVisibility(View.VISIBLE);
        }
        InputFilter nameFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // The pattern covers ASCII and full-width punctuation. If any character of the
                // incoming chunk src matches, returning "" drops the whole chunk, so pasting
                // "ab!c" inserts nothing. Returning null keeps the input unchanged.
                Pattern pattern = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]");
                Matcher matcher = pattern.matcher(src.toString());
                if(matcher.find()){
                    Context context = NickNameEditActivity.this;
                    ToastUtil.show(context, context.getString(R.string.nickname_error_hint));
                    return "";
                }
                return null;
            }
        };
        nickNameInput.setFilters(new InputFilter[]{nameFilter});//设置特殊字符限制器
        nickNameInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButton.setVisibility(View.VISIBLE);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only clears the text; the clear button itself stays visible.
                nickNameInput.setText("");
            }
        });
        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickName = nickNameInput.getText().toString();
                // A field that is empty or holds exactly one space shows the error toast and keeps
                // the screen open.
                if(nickName.length() > 0 && !nickName.equals(" ")) {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickName);
                    setResult(41, intent);
                    finish();
                }else{
                    ToastUtil.show(NickNameEditActivity.this, getString(R.string.info_modify_nickname_error_hint));
                }
            }
        });
    }
}
