/*
 * Hosts six pages in a swipeable pager with a tab strip above it. onCreateView fills two parallel
 * lists of titles and fragment instances, where position i of one labels position i of the other.
 * The inner adapter serves both lists to the pager and the tab strip.
 */
package com.zenvavik.chinatrade.Activity.Trade;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvavik.chinatrade.Activity.Trade.Fragment.cdgsFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.fjFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.gqFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.hqFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.zcFragment;
import com.zenvavik.chinatrade.Fragment.BaseFragment;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class TradeFragment extends BaseFragment{
    private ViewPager myviewpager;
    private SmartTabLayout smartTabLayout;
    private TradePagerAdapter adapter;
    /**
     * Built once per view creation; the adapter hands out these same instances rather than
     * creating new fragments.
     */
    List<Fragment> mFragment;
    List<String> mTitle;
    private View mViewStatusBar;
    private static final String TAG = "TradeFragment";
    public TradeFragment() {
        // Required empty public constructor
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_trade, container, false);
        mViewStatusBar=view.findViewById(R.id.view_status_bar2);
        StatusBarUtil.setStatusViewAttr(mViewStatusBar, getActivity(), R.color.transparent);
        myviewpager=view.findViewById(R.id.trade_viewpager);
        smartTabLayout=view.findViewById(R.id.trade_tablayout);
        mTitle=new ArrayList<>();
        mTitle.add("专场");
        mTitle.add("行情");
        mTitle.add("附近");
        mTitle.add("公告");
        mTitle.add("供求");
        mTitle.add("仓单公示");
        mFragment=new ArrayList<>();
        mFragment.add(new zcFragment());
        mFragment.add(new hqFragment());
        mFragment.add(new fjFragment());
        // The notice page sits at position 3. Its list loads when the pager makes it the visible
        // page.
        mFragment.add(new NoticeFragment());
        mFragment.add(new gqFragment());
        mFragment.add(new cdgsFragment());
        // Uses the child fragment manager, so the pages belong to this fragment and not to the
        // activity.
        adapter=new TradePagerAdapter(getChildFragmentManager());
        myviewpager.setAdapter(adapter);
        // With six pages, a limit of 5 keeps every page created whichever one is current, so
        // swiping never rebuilds a page.
        myviewpager.setOffscreenPageLimit(5);
        myviewpager.setCurrentItem(0);
        // Called after the adapter is set, because the tab strip reads the titles and count from
        // the pager's adapter.
        smartTabLayout.setViewPager(myviewpager);
        setListener();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both listeners are registered with empty bodies, so page changes and tab clicks do nothing
     * beyond what the pager and tab strip do themselves.
     */
    public void setListener() {

        myviewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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
        smartTabLayout.setOnTabClickListener(position -> {

        });
    }
    class TradePagerAdapter extends FragmentStatePagerAdapter {

        public TradePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // No range check: i must be below the list size, which getCount reports to the pager.
            return mFragment.get(i);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from mTitle at the same index, so the two lists must keep the same
            // length and order.
            return mTitle.get(position);
        }
    }

}
