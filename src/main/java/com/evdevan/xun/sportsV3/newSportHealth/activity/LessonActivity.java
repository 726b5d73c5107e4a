/*
 * Hosts a single SportCourseFragment in a non-swiping pager under an edge-to-edge layout, with a
 * back button that finishes the activity. The pager adapter counts pages by the titles array, so
 * the fragment and title lists must stay the same length.
 */
package com.evdevan.xun.sportsV3.newSportHealth.activity;

import android.os.Bundle;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evdevan.xun.R;
import com.evdevan.xun.activitys.NormalActivity;
import com.evdevan.xun.sportsV3.newSportHealth.fragment.SportCourseFragment;
import com.evdevan.xun.views.NoSwipeViewPager;

import java.util.ArrayList;
import java.util.List;

public class LessonActivity extends NormalActivity {
    private NoSwipeViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_lesson);
        findViewById(R.id.sport_lesson_back_button).setOnClickListener(v->finish());
        viewPager = findViewById(R.id.sport_content_viewpager);
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(new SportCourseFragment());
        // One title per fragment, because getCount uses the titles length and not the fragment
        // list.
        titles.add("");
        viewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(),fragments,titles.toArray(new String[0])));
        viewPager.setCurrentItem(0);
    }

    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;
        private String[] titles;
        public MyPagerAdapter(@NonNull FragmentManager fm, List<Fragment> fragments,String[] titles) {
            // With this behavior, only the current page's fragment reaches RESUMED; other pages
            // are held at STARTED.
            super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            // FragmentPagerAdapter uses this id in the fragment tag, so a fragment is found again
            // by its position.
            return position;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Tells the pager to rebuild every page whenever the data set is reported as changed,
            // rather than keep existing pages in place.
            return POSITION_NONE;
        }
    }
}
