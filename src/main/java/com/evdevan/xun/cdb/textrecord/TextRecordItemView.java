/*
 * A LinearLayout that inflates an entry row into itself, binds its child views with ButterKnife
 * and passes user actions on to listeners that may or may not be set. Row taps and long presses go
 * to an OnRowClickListener with row index 0. Taps on the select icon go to a separate
 * View.OnClickListener. Handlers read both listeners when the event happens, so the setters can be
 * called any time before the user acts. The expand control switches its label and trailing icon
 * between two states.
 */
package com.evdevan.xun.cdb.textrecord;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.miui.zeus.landingpage.sdk.OnRowClickListener;
import com.vivo.mobad.R;
import com.evdevan.xun.cdb.wordbook.bean.WordBookWordBean;
import com.evdevan.xun.utils.DialogUtil;
import com.evdevan.xun.utils.ToastUtil;

public class TextRecordItemView extends LinearLayout {
    @BindView(R.id.list_select_icon_iv)
    AppCompatImageView iv_select;

    @BindView(R.id.word_name_text_tv)
    TextView mWordName;

    @BindView(R.id.word_info_text_tv)
    TextView mWordInfo;

    @BindView(R.id.more_close_text_tv)
    TextView mTvSpread;

    private WordBookWordBean wordBean;

    private OnRowClickListener itemClickListener;

    private Context context;

    private View.OnClickListener clickListener;

    @SuppressLint("SetTextI18n")
    public TextRecordItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflated without a parent, then added at full width and wrapped height so the row fills
        // this layout horizontally.
        View view = View.inflate(context, R.layout.item_chinese_content_listview_layout, null);
        // Must follow inflation, because the bound views live in the inflated view; the four bound
        // fields are null before this call.
        ButterKnife.bind(this, view);
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        //设置点击监听事件
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onRowClick(v, 0);
                }
            }
        });

        //设置长按，自定义
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The dialog's confirm action only shows a toast naming the entry's word, so
                // wordBean must be set by the time it is pressed. The row listener is notified
                // straight away, without waiting for the dialog.
                DialogUtil.CustomNormalDialog(context, "", "您要删除该词条吗？",
                        dialogView -> ToastUtil.show(context,"已删除"+wordBean.getWord()), "确定");

                if(itemClickListener != null){
                    itemClickListener.onRowLongClick(v, 0);
                }
                return true;
            }
        });

        //设置单选按钮
        iv_select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextRecordItemView.this.clickListener!=null){
                    TextRecordItemView.this.clickListener.onClick(v);
                }
            }
        });


        //展开和收缩详情
        if(wordBean != null && wordBean.getPList().size() > 1){
            mWordInfo.setSingleLine(false);
            mWordInfo.setText(wordBean.getPList().get(0) + "\n" + wordBean.getPList().get(1) );
            mTvSpread.setVisibility(View.VISIBLE);
        } else if(wordBean != null) {
            mWordInfo.setSingleLine(true);
            mWordInfo.setText(wordBean.getPList().get(0) + "。。。");
            mTvSpread.setVisibility(View.GONE);
        }
        mTvSpread.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The control's label serves as its state: "展开" switches it to "收起" with the other
                // arrow icon, and any other label switches it back.
                if(mTvSpread.getText().toString().equals("展开")){
                    mTvSpread.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_unspread),null);
                    mTvSpread.setText("收起");
                } else {
                    mTvSpread.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.ic_spread),null);
                    mTvSpread.setText("展开");
                }
            }
        });

    }

    public View.OnClickListener getmOnClickListener() {
        return clickListener;
    }

    /**
     * The listener always receives row index 0, whatever row this view shows.
     */
    public void setOnItemClickListener(OnRowClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Called only for taps on the select icon, not on the rest of the row.
     */
    public void setmOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
