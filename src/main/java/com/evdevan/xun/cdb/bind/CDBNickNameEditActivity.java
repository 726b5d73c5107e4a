/*
 * Edits a nickname and returns it to the caller with result code 41 and the "nickname" extra. The
 * field starts with the "nickname" extra when that is non-empty. An input filter refuses typed or
 * pasted text that holds any listed punctuation. The confirm button rejects an empty entry or a
 * lone space with a toast.
 */
package com.evdevan.xun.cdb.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdevan.xun.R;
import com.evdevan.xun.utils.StatusBarUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CDBNickNameEditActivity extends AppCompatActivity {
    String nickName = "";
    private EditText nickNameEdit;
    private Button confirmButton;
    private ImageView clearButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cdb_activity_bind_nickname);
        StatusBarUtil.changeStatusBarColor(this,getResources().getColor(R.color.status_bar_bg));

        nickName = getIntent().getStringExtra("nickname");
        ImageView closeButton = findViewById(R.id.cdb_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        clearButton = findViewById(R.id.clear_input_to_bind);
        nickNameEdit = findViewById(R.id.enter_nickname_to_bind_edit);
        // A null or empty extra leaves the field blank and the clear button in its layout state.
        if (nickName != null && !nickName.equals("")) {
            nickNameEdit.setText(nickName);
            clearButton.setVisibility(View.VISIBLE);
        }
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“'。，、？]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(source.toString());
                // One forbidden character rejects the whole inserted chunk: pasting "ab!c" inserts
                // nothing, because returning "" replaces the source, while returning null keeps it
                // unchanged.
                if (m.find()) {
                    ToastUtil.show(CDBNickNameEditActivity.this, CDBNickNameEditActivity.this.getString(R.string.phonebook_input_limite));
                    return "";
                }
                return null;
            }
        };
        nickNameEdit.setFilters(new InputFilter[]{inputFilter});
        // The clear button is shown on a click in the field and is not hidden again anywhere here.
        nickNameEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearButton.setVisibility(View.VISIBLE);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing leaves the button visible; confirm then refuses the empty field.
                nickNameEdit.setText("");
            }
        });
        confirmButton = findViewById(R.id.cdb_nickname_edit_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickName = nickNameEdit.getText().toString();
                // Only a zero-length string or exactly one space is refused; two spaces pass and
                // are returned.
                if (nickName.length() <= 0 || nickName.equals(" ")) {
                    ToastUtil.show(CDBNickNameEditActivity.this,getString(R.string.err_input_nul_info));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickName);
                    setResult(41, intent);
                    finish();
                }
            }
        });

    }
}
