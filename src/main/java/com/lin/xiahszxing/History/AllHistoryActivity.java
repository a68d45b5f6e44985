/*
 * Shows the history screen: a title bar whose back button closes the activity, and a scrollable
 * tab strip over a ViewPager with one HistoryFragment page for each of four ZxingEnum types.
 * onCreate binds the views in initView before setTitle and setViewPager use them. Tab titles and
 * fragments are filled in the same loop, so index i of both lists refers to the same type, and the
 * pager adapter relies on that pairing.
 */
package com.lin.xiahszxing.History;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lin.xiahszxing.BaseUI.BaseActivity;
import com.lin.xiahszxing.R;
import com.lin.xiahszxing.Tool.ZxingEnum;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AllHistoryActivity extends BaseActivity {

    TitleBarView mIdTitleBar;
    TabLayout mTablayout;
    ViewPager mIdViewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_his_all);
        // Must run first, because setTitle and setViewPager use the view fields it assigns.
        initView();
        setTitle();

        setViewPager();
    }

    private void setTitle() {
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onMenuClick(View v) {

            }
        });
    }

    private void setViewPager() {

        ArrayList<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // Tabs follow the declaration order of ZxingEnum; only Zxing, ID_Card, OCR and Language
        // get a page, and every other value is skipped.
        for (ZxingEnum ze : ZxingEnum.values()) {
            switch (ze) {

                case Zxing:
                case ID_Card:
                case OCR:
                case Language:
                    titles.add(ze.getName());
                    // The constructor also puts the type into the fragment arguments, so a
                    // fragment recreated by the system still knows its type.
                    HistoryFragment mHistoryFragment = new HistoryFragment(this, ze);
                    fragments.add(mHistoryFragment);
                    break;

            }
        }

        MyPagerAdpater adapter = new MyPagerAdpater(getSupportFragmentManager(), fragments, titles);
        mIdViewpager.setAdapter(adapter);
        // Creates one tab for each adapter page, titled by getPageTitle, and keeps tab selection
        // and paging in sync.
        mTablayout.setupWithViewPager(mIdViewpager);


        //设置tab为可滚动模式
        mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        //设置Tab的文字颜色
        mTablayout.setTabTextColors(getResources().getColor(R.color.text_gray), getResources().getColor(R.color.colorAccent));

        mIdViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }


            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mTablayout = findViewById(R.id.tablayout);
        mIdViewpager = findViewById(R.id.id_viewpager);
    }

    /**
     * Serves fixed, prebuilt fragment and title lists by position; FragmentPagerAdapter keeps
     * fragments it has created in the FragmentManager, so getItem is only asked for a page that is
     * not already there.
     */
    class MyPagerAdpater extends FragmentPagerAdapter {
        ArrayList<Fragment> mFragmentList;
        List<String> mTitleList;

        public MyPagerAdpater(FragmentManager fm, ArrayList<Fragment> fragments, List<String> titles) {
            super(fm);
            this.mFragmentList = fragments;
            this.mTitleList = titles;
        }

        @Override
        public Fragment getItem(int i) {
            return mFragmentList.get(i);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, so the title list must be at least as
            // long for getPageTitle to stay in range.
            return mFragmentList.size();
        }
    }
}
