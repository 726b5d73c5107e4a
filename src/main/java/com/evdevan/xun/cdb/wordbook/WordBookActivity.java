/*
 * Shows a word book screen that swaps among four list fragments: English or Chinese, each with
 * words or sentences. It also offers an edit mode for selecting entries. onCreate obtains a
 * WordBookViewModel, starts its network loads, routes every control's clicks to onClick, and
 * builds the fragments. Whenever the ViewModel's two LiveData lists change, they are regrouped by
 * date through getWordTimeList and getSentenceTimeList and pushed into the fragments. The flags
 * isEnglish and isWordTab pick the fragment the tabs lead to, and currentFragment records which
 * one is on screen. switchFragment, the edit controls and updateDeleteButton all act on that
 * fragment's adapter.
 */
package com.evdevan.xun.cdb.wordbook;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.miui.zeus.landingpage.sdk.WordBookHelpDialog;
import com.evdevan.xun.BralalorApp;
import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalAppCompatActivity;
import com.evdevan.xun.cdb.wordbook.bean.WordBookSentenceBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeSentenceBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookTimeWordBean;
import com.evdevan.xun.cdb.wordbook.bean.WordBookWordBean;
import com.evdevan.xun.utils.LogUtil;
import com.evdevan.xun.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class WordBookActivity extends NormalAppCompatActivity implements View.OnClickListener {
    private AppCompatButton wordTabButton;
    private AppCompatButton sentenceTabButton;
    private AppCompatButton deleteButton;
    private AppCompatButton cnTabButton;
    private AppCompatButton enTabButton;
    private AppCompatImageView backButton;
    private AppCompatImageView helpButton;
    private AppCompatImageView editButton;
    private TextView selectAllText;
    private TextView cancelText;
    private ConstraintLayout contentLayout;
    /**
     * The fragment now on screen. switchFragment hides it before showing another one, so
     * showDefaultFragment must set it before any tab switch happens.
     */
    Fragment currentFragment;
    private EnSentenceFragment enSentenceFragment;
    private CnSentenceFragment cnSentenceFragment;
    private EnWordFragment enWordFragment;
    private CnWordFragment cnWordFragment;
    /**
     * Date-grouped lists handed to the fragments. The observers in setupFragments replace each
     * list wholesale rather than editing it in place.
     */
    private List<WordBookTimeSentenceBean> enSentenceList = new ArrayList<>();
    private List<WordBookTimeSentenceBean> cnSentenceList = new ArrayList<>();
    private List<WordBookTimeWordBean> enWordList = new ArrayList<>();
    private List<WordBookTimeWordBean> cnWordList = new ArrayList<>();
    /**
     * isEnglish and isWordTab together select one of the four fragments: true/true is
     * enWordFragment, true/false is enSentenceFragment, false/true is cnWordFragment and
     * false/false is cnSentenceFragment. isEditMode is true between the edit click and the cancel
     * click.
     */
    Boolean isEnglish = true;
    Boolean isWordTab = true;
    Boolean isEditMode = false;
    private WordBookViewModel viewModel;  // ViewModel声明
    private BralalorApp app;

    /**
     * Looks up each control and makes this activity its click listener. It must run after
     * setContentView, because findViewById finds nothing before the layout is set.
     */
    private void bindViews() {
        this.contentLayout = (ConstraintLayout)this.findViewById(R.id.common_subactivity_fragment);
        this.wordTabButton = (AppCompatButton)this.findViewById(R.id.wordTabButton);
        this.wordTabButton.setOnClickListener(this);
        this.sentenceTabButton = (AppCompatButton)this.findViewById(R.id.sentenceTabButton);
        this.sentenceTabButton.setOnClickListener(this);
        this.deleteButton = (AppCompatButton)this.findViewById(R.id.deleteButton);
        this.deleteButton.setOnClickListener(this);
        this.enTabButton = (AppCompatButton)this.findViewById(R.id.enTabButton);
        this.enTabButton.setOnClickListener(this);
        this.cnTabButton = (AppCompatButton)this.findViewById(R.id.cnTabButton);
        this.cnTabButton.setOnClickListener(this);
        this.backButton = (AppCompatImageView)this.findViewById(R.id.back_btn);
        this.backButton.setOnClickListener(this);
        this.helpButton = (AppCompatImageView)this.findViewById(R.id.btn_help);
        this.helpButton.setOnClickListener(this);
        this.editButton = (AppCompatImageView)this.findViewById(R.id.edit_btn);
        this.editButton.setOnClickListener(this);
        this.selectAllText = (TextView)this.findViewById(R.id.select_all);
        this.selectAllText.setOnClickListener(this);
        this.cancelText = (TextView)this.findViewById(R.id.cancel);
        this.cancelText.setOnClickListener(this);
    }

    private void setupFragments() {
        // The ViewModel's lists start empty and its loads finish asynchronously, so these first
        // calls usually yield no groups. The observers below refill the fragments once replies
        // arrive.
        this.enSentenceList = this.viewModel.getSentenceTimeList(1);
        this.cnSentenceList = this.viewModel.getSentenceTimeList(0);
        this.enWordList = this.viewModel.getWordTimeList(1);
        this.cnWordList = this.viewModel.getWordTimeList(0);
        // This observer is registered before the fragment fields are assigned. LiveData delivers
        // to an observer only once this activity is at least started, which comes after onCreate
        // has created all four fragments.
        this.viewModel.sentencesLiveData.observe(this, new Observer<List<WordBookSentenceBean>>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onChanged(@Nullable List<WordBookSentenceBean> memos) {
                // Each change regroups the whole list for both languages. Both sentence fragments
                // are refreshed, not only the one on screen.
                enSentenceList = viewModel.getSentenceTimeList(1);
                cnSentenceList = viewModel.getSentenceTimeList(0);
                cnSentenceFragment.setSentences(cnSentenceList);
                enSentenceFragment.setSentences(enSentenceList);
                LogUtil.v("----enSentenceList----" + enSentenceList);
                LogUtil.v("----cnSentenceList----" + cnSentenceList);
            }
        });
        this.viewModel.wordsLiveData.observe(this, new Observer<List<WordBookWordBean>>() {
            @Override
            public void onChanged(@Nullable List<WordBookWordBean> memos) {
                // Same regrouping for words, refreshing both word fragments from the new list.
                enWordList = viewModel.getWordTimeList(1);
                cnWordList = viewModel.getWordTimeList(0);
                cnWordFragment.setWords(cnWordList);
                enWordFragment.setWords(enWordList);
                LogUtil.v("----enWordList----" + enWordList);
                LogUtil.v("----cnWordList----" + cnWordList);
            }
        });
        // Each fragment is created once and kept in a field, so tab switches reuse the same
        // instance and its adapter.
        cnWordFragment = CnWordFragment.newInstance(false);
        cnWordFragment.setWords(cnWordList);
        cnSentenceFragment = CnSentenceFragment.newInstance(false);
        cnSentenceFragment.setSentences(cnSentenceList);
        enWordFragment = EnWordFragment.newInstance(false);
        enWordFragment.setWords(enWordList);
        enSentenceFragment = EnSentenceFragment.newInstance(false);
        enSentenceFragment.setSentences(enSentenceList);
        this.showDefaultFragment();
    }

    // 默认显示的Fragment
    private void showDefaultFragment() {
        // The first fragment is placed with replace. Later switches go through hide/add/show in
        // switchFragment, which keeps every added fragment's views and selection state alive.
        this.currentFragment = this.enWordFragment;
        FragmentManager fgManager = this.getSupportFragmentManager();
        FragmentTransaction fTransaction = fgManager.beginTransaction();
        fTransaction.replace(R.id.common_subactivity_fragment, this.enWordFragment);
        fTransaction.commit();
    }

    // 根据选择加载对应View
    private void switchFragment(Fragment fragment) {
        FragmentManager fgManager = this.getSupportFragmentManager();
        FragmentTransaction fTransaction = fgManager.beginTransaction();
        // A fragment is added to the container only on its first visit and is shown again on later
        // visits, so this method adds each fragment at most once.
        if (!fragment.isAdded()) { // 如果未被添加，则添加
            fTransaction.hide(this.currentFragment).add(R.id.common_subactivity_fragment, fragment).commit();
        } else {
            fTransaction.hide(this.currentFragment).show(fragment).commit();
        }
        // Updated after the commit so that the next switch hides the fragment just shown.
        this.currentFragment = fragment;
    }

    /**
     * Reads the selection count from the adapter of the visible fragment. The Chinese
     * fragments expose dayAdapter and the others expose adapter. If currentFragment matches none
     * of them, the count stays 0. Example: 3 selected items give the label "删除  （3)".
     */
    public int updateDeleteButton() {
        int count = 0;
        if(this.currentFragment instanceof CnSentenceFragment){
            count = this.cnSentenceFragment.dayAdapter.getSelectedCount();
        } else if(this.currentFragment instanceof CnWordFragment){
            count = this.cnWordFragment.dayAdapter.getSelectedCount();
        } else if(this.currentFragment instanceof EnWordFragment){
            count = this.enWordFragment.adapter.getSelectedCount();
        } else if(this.currentFragment instanceof EnSentenceFragment){
            count = this.enSentenceFragment.adapter.getSelectedCount();
        }
        int selectedCount = count;
        this.deleteButton.setText("删除  （" + selectedCount + ")");
        // With no selection the button is made unclickable and gets the plain drawable. Any
        // selection makes it clickable with the highlighted drawable.
        if(selectedCount == 0){
            this.deleteButton.setClickable(false);
            this.deleteButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_tab_button));
        } else{
            this.deleteButton.setClickable(true);
            this.deleteButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_tab_button_a));
        }
        return selectedCount;
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View view) {
        // One handler serves every control and dispatches on the view id. Tab cases return early
        // when the wanted fragment is already visible.
        switch (view.getId()) {
            // Leaves edit mode. It restores the header controls, hides select-all, cancel and
            // delete, and makes the language tabs clickable again. Edit mode is switched off only
            // on the adapter of the fragment now shown.
            case R.id.cancel:
            //取消
                this.isEditMode = false;
                this.sentenceTabButton.setVisibility(View.VISIBLE);
                this.wordTabButton.setVisibility(View.VISIBLE);
                this.backButton.setVisibility(View.VISIBLE);
                this.editButton.setVisibility(View.VISIBLE);
                this.helpButton.setVisibility(View.VISIBLE);
                this.selectAllText.setVisibility(View.GONE);
                this.cancelText.setVisibility(View.GONE);
                this.enTabButton.setClickable(true);
                this.cnTabButton.setClickable(true);
                this.deleteButton.setVisibility(View.GONE);
                if(this.currentFragment instanceof CnSentenceFragment){
                    this.cnSentenceFragment.dayAdapter.setEditMode(false);
                } else if(this.currentFragment instanceof CnWordFragment){
                    this.cnWordFragment.dayAdapter.setEditMode(false);
                } else if(this.currentFragment instanceof EnWordFragment){
                    this.enWordFragment.adapter.setEditMode(false);
                } else if(this.currentFragment instanceof EnSentenceFragment){
                    this.enSentenceFragment.adapter.setEditMode(false);
                }
                break;
            // Enters edit mode. The word and sentence tabs are hidden and the language tabs made
            // unclickable, so currentFragment stays fixed while editing. That makes the adapter
            // put into edit mode here the same one that cancel later resets.
            case R.id.edit_btn:
            //编辑
                this.isEditMode = true;
                this.sentenceTabButton.setVisibility(View.GONE);
                this.wordTabButton.setVisibility(View.GONE);
                this.backButton.setVisibility(View.GONE);
                this.editButton.setVisibility(View.GONE);
                this.helpButton.setVisibility(View.GONE);
                this.selectAllText.setVisibility(View.VISIBLE);
                this.cancelText.setVisibility(View.VISIBLE);
                this.enTabButton.setClickable(false);
                this.cnTabButton.setClickable(false);
                this.deleteButton.setVisibility(View.VISIBLE);
                if(this.currentFragment instanceof CnSentenceFragment){
                    this.cnSentenceFragment.dayAdapter.setEditMode(true);
                } else if(this.currentFragment instanceof CnWordFragment){
                    this.cnWordFragment.dayAdapter.setEditMode(true);
                } else if(this.currentFragment instanceof EnWordFragment){
                    this.enWordFragment.adapter.setEditMode(true);
                } else if(this.currentFragment instanceof EnSentenceFragment){
                    this.enSentenceFragment.adapter.setEditMode(true);
                }
                break;
            case R.id.back_btn:
            //返回
                this.finish();
                break;
            // The label text doubles as the toggle state. If it reads "全选", everything is selected
            // and the label becomes "取消全选"; any other label deselects everything and restores
            // "全选". Cancel does not reset this label.
            case R.id.select_all:
            //全选
                if(this.selectAllText.getText().toString().equals("全选")){
                    this.selectAllText.setText("取消全选");
                    if(this.currentFragment instanceof CnSentenceFragment){
                        this.cnSentenceFragment.dayAdapter.selectAll(true);
                    } else if(this.currentFragment instanceof CnWordFragment){
                        this.cnWordFragment.dayAdapter.selectAll(true);
                    } else if(this.currentFragment instanceof EnWordFragment){
                        this.enWordFragment.adapter.selectAll(true);
                    } else if(this.currentFragment instanceof EnSentenceFragment){
                        this.enSentenceFragment.adapter.selectAll(true);
                    }
                } else{
                    this.selectAllText.setText("全选");
                    if(this.currentFragment instanceof CnSentenceFragment){
                        this.cnSentenceFragment.dayAdapter.selectAll(false);
                    } else if(this.currentFragment instanceof CnWordFragment){
                        this.cnWordFragment.dayAdapter.selectAll(false);
                    } else if(this.currentFragment instanceof EnWordFragment){
                        this.enWordFragment.adapter.selectAll(false);
                    } else if(this.currentFragment instanceof EnSentenceFragment){
                        this.enSentenceFragment.adapter.selectAll(false);
                    }
                }
                break;
            case R.id.btn_help:
            //tips
                WordBookHelpDialog helpDialog = new WordBookHelpDialog(WordBookActivity.this);
                helpDialog.show();
                break;
            // Highlights the word tab, then picks the English or Chinese word fragment according
            // to isEnglish. If that fragment is already visible, it returns without starting a
            // transaction.
            case R.id.wordTabButton:
            //单词
                this.wordTabButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_tab_button_a));
                this.sentenceTabButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_tab_button));
                this.isWordTab = true;
                if(this.isEnglish){
                    if(currentFragment instanceof EnWordFragment){
                        return;
                    } else{
                        this.switchFragment(this.enWordFragment);
                    }
                } else{
                    if(currentFragment instanceof CnWordFragment){
                        return;
                    } else{
                        this.switchFragment(this.cnWordFragment);
                    }
                }
                break;
            // Mirror of the word tab for sentences, also keyed on isEnglish.
            case R.id.sentenceTabButton:
            //例句
                this.wordTabButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_tab_button));
                this.sentenceTabButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_tab_button_a));
                this.isWordTab = false;
                if(this.isEnglish){
                    if(currentFragment instanceof EnSentenceFragment){
                        return;
                    } else{
                        this.switchFragment(this.enSentenceFragment);
                    }
                } else{
                    if(currentFragment instanceof CnSentenceFragment){
                        return;
                    } else{
                        this.switchFragment(this.cnSentenceFragment);
                    }
                }
                break;
            // Acts only in edit mode, which is also the only time the delete button is visible. It
            // shows a toast asking for confirmation.
            case R.id.deleteButton:
            //删除
                if(this.isEditMode){
                    ToastUtil.show(WordBookActivity.this, "您要删除已选的词条吗？");
                }
                break;
            // Restyles both language tabs before checking, so the styles apply even on the early
            // return. It then shows the Chinese fragment for the current word or sentence tab. The
            // early return leaves isEnglish untouched, and it is already false whenever a Chinese
            // fragment is visible.
            case R.id.cnTabButton:
            //中文
                this.cnTabButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_lang_button_a));
                this.cnTabButton.setTextColor(this.getResources().getColor(R.color.white));
                this.enTabButton.setBackground(null);
                this.enTabButton.setTextColor(this.getResources().getColor(R.color.blue));
                if(this.isWordTab){
                    if(currentFragment instanceof CnWordFragment){
                        return;
                    } else{
                        this.switchFragment(this.cnWordFragment);
                    }
                } else{
                    if(currentFragment instanceof CnSentenceFragment){
                        return;
                    } else{
                        this.switchFragment(this.cnSentenceFragment);
                    }
                }
                this.isEnglish = false;
                break;
            // Mirror of the Chinese tab. isEnglish becomes true only after a switch, and it is
            // already true whenever an English fragment is visible.
            case R.id.enTabButton:
            //英文
                this.enTabButton.setBackground(this.getResources().getDrawable(R.drawable.wordbook_lang_button_a));
                this.enTabButton.setTextColor(this.getResources().getColor(R.color.white));
                this.cnTabButton.setBackground(null);
                this.cnTabButton.setTextColor(this.getResources().getColor(R.color.blue));
                if(this.isWordTab){
                    if(currentFragment instanceof EnWordFragment){
                        return;
                    } else{
                        this.switchFragment(this.enWordFragment);
                    }
                } else{
                    if(currentFragment instanceof EnSentenceFragment){
                        return;
                    } else{
                        this.switchFragment(this.enSentenceFragment);
                    }
                }
                this.isEnglish = true;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. The layout must exist before bindViews, and the ViewModel must
        // be created and loading before setupFragments reads its lists and observes them.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wordbook_activity);
        this.app = (BralalorApp) this.getApplication();
        // NewInstanceFactory builds WordBookViewModel through its no-argument constructor. The
        // provider returns the same instance across configuration changes, but initData runs on
        // every onCreate, so both lists are fetched again each time.
        this.viewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(WordBookViewModel.class);
        this.viewModel.initData(app);

        bindViews();
        setupFragments();
    }
}
