/*
 * Shows one tab per category from DialViewModel, with a ViewPager2 page built for each category.
 * The category LiveData drives everything. An empty or null result leaves only the pull-to-refresh
 * container visible; pulling it calls retryCateGoryList. A non-empty result fills a title list
 * that is shared by the adapter and the tab mediator, and that list is kept index-aligned with the
 * category list used to create pages.
 */
package com.pribebex.watchface.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.pribebex.watchface.databinding.FragmentMainLayoutBinding;
import com.pribebex.watchface.response.Category;
import com.pribebex.watchface.vm.DialViewModel;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class MainFragment extends NewLazyFragment {

    private static final String TAG = "MainFragment";

    private FragmentMainLayoutBinding vBinding;
    private ViewPagerAdapter viewPagerAdapter;
    private List<String> mTitleDataList = new ArrayList<>();
    private List<Category> mCategoryDataList =  new ArrayList<>();
    private DialViewModel dialViewModel;
    private LiveData<List<Category>> listLiveData;
    private CommonNavigatorAdapter indicatorAdapter;
    @Override
    protected int getContentViewId() {
        // Returns 0 because the view comes from getContentViewBinding instead.
        return 0;
    }

    @Override
    protected View getContentViewBinding(LayoutInflater inflater) {
        vBinding = FragmentMainLayoutBinding.inflate(inflater);
        return vBinding.getRoot();
    }

    @Override
    protected void initData() {
        // Shows the spinner until the first category result arrives.
        vBinding.swipeContainer.setRefreshing(true);
        // The NewInstanceFactory plus this fragment as owner gives this fragment its own
        // DialViewModel, separate from the one MyFragment creates.
        dialViewModel = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(DialViewModel.class);
        listLiveData = dialViewModel.getCateGoryList();
        // Uses the activity as lifecycle owner, so the observer stays registered while the
        // activity lives, not just this fragment's view. It dereferences viewPagerAdapter, so
        // initView must have run before the first emission.
        listLiveData.observe(getActivity(), categoryList -> {
            vBinding.swipeContainer.setRefreshing(false);
            // With no categories, the tabs and pager are hidden and the refresh container stays
            // visible so the user can pull to retry.
            if (categoryList == null || categoryList.size() == 0) {
                vBinding.indicator.setVisibility(View.GONE);
                vBinding.viewPage.setVisibility(View.GONE);
                vBinding.swipeContainer.setVisibility(View.VISIBLE);
                return;
            }
            vBinding.indicator.setVisibility(View.VISIBLE);
            vBinding.viewPage.setVisibility(View.VISIBLE);
            vBinding.swipeContainer.setVisibility(View.GONE);
            mTitleDataList.clear();
            // Titles and categories share indices: title i comes from category i, and
            // createFragment relies on that pairing.
            mCategoryDataList = categoryList;
            for (Category category : categoryList) {
                mTitleDataList.add(category.name);
            }
            // Passes the same list object the mediator reads, so the tab texts and the page count
            // always come from one list.
            viewPagerAdapter.setTitles(mTitleDataList);
        });
        vBinding.swipeContainer.setOnRefreshListener(() -> {
            // The retry result comes back through the observer above, which also stops the
            // spinner.
            dialViewModel.retryCateGoryList();
        });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected void initView(View v) {
        //索引器ViewPager的设置
        viewPagerAdapter = new ViewPagerAdapter(this);
        vBinding.viewPage.setAdapter(viewPagerAdapter);
        //绑定TabLayout与ViewPager2
        new TabLayoutMediator(vBinding.indicator, vBinding.viewPage, (mTab, position) -> mTab.setText(mTitleDataList.get(position))).attach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    class ViewPagerAdapter extends FragmentStateAdapter {
        private List<String> mTitles = new ArrayList<>();
        public ViewPagerAdapter(@NonNull Fragment fragment) {
            super(fragment);
        }

        @Override
        public Fragment createFragment(int position) {
            // categoryId is parsed with Integer.parseInt and throws NumberFormatException if it is
            // not numeric. For example, titles ["A","B"] with category ids "3","12" make position
            // 1 into ListFragment2("B", 12).
            return new ListFragment2(mTitles.get(position), Integer.parseInt(mCategoryDataList.get(position).categoryId));
        }


        @Override
        public int getItemCount() {
            // Zero until the first non-empty result, so the pager starts with no pages.
            return mTitles.size();
        }

        @SuppressLint("NotifyDataSetChanged")
        public void setTitles(List<String> titles) {
            // Keeps the caller's list by reference and then rebinds every page.
            mTitles = titles;
            notifyDataSetChanged();
        }
    }
}
