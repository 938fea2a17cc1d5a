/*
 * Hosts six news category pages in a ViewPager with a SmartTabLayout strip, plus a search icon
 * that opens SearchActivity. onCreateView builds the title list and the fragment list in matching
 * order and hands them to MyPagerAdapter. The tab strip is bound to the pager only after the
 * adapter is set. The inner adapter reads both lists from the enclosing fragment, so a title and
 * its page share an index.
 */
package com.zenvavik.chinatrade.Activity.Message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvavik.chinatrade.Activity.Message.Activity.SearchActivity;
import com.zenvavik.chinatrade.Activity.Message.fragment.huiyuanFragment;
import com.zenvavik.chinatrade.Activity.Message.fragment.jiaoyiFragment;
import com.zenvavik.chinatrade.Activity.Message.fragment.jieduFragment;
import com.zenvavik.chinatrade.Activity.Message.fragment.shichangFragment;
import com.zenvavik.chinatrade.Activity.Message.fragment.shidianFragment;
import com.zenvavik.chinatrade.Activity.Message.fragment.shizhengFragment;
import com.zenvavik.chinatrade.Fragment.BaseFragment;
import com.zenvavik.chinatrade.R;
import com.zenvavik.chinatrade.Utils.StatusBarUtil;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment  {
	private static final String TAG = "MessageFragment";

	private View mViewStatusBar;
	private ViewPager myviewpager;
	private SmartTabLayout smartTabLayout;
	private ImageView searchImage;

	//ViewPager适配器
	private MyPagerAdapter adapter;

	//存放要加载的Flagmeng和它们的标题
	List<String> mTitle;
	/**
	 * Must hold as many entries as mTitle, in the same order, because getCount uses this list
	 * while getPageTitle indexes mTitle.
	 */
	List<Fragment> mFragment;


	public MessageFragment() {

	}


	@Override
	public View onCreateView(LayoutInflater pInflater, @Nullable ViewGroup pContainer, Bundle pSavedInstanceState) {

		View view = pInflater.inflate(R.layout.fragment_message, pContainer, false);
		mViewStatusBar = view.findViewById(R.id.view_status_bar);
		StatusBarUtil.setStatusViewAttr(mViewStatusBar,getActivity(),R.color.touming);
		myviewpager = (ViewPager) view.findViewById(R.id.message_viewpager);
		smartTabLayout = (SmartTabLayout) view.findViewById(R.id.message_tablayout);
		searchImage = (ImageView) view.findViewById(R.id.search_image);

		searchImage.setOnClickListener(view1 -> {
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
		});

		//初始化TabLayout的标题
		mTitle = new ArrayList<>();
		// Titles by position: index 0 pairs with page1 below, and so on through index 5 and page6.
		mTitle.add("时政");
		mTitle.add("解读");
		mTitle.add("视点");
		mTitle.add("市场");
		mTitle.add("交易");
		mTitle.add("会员");

		//初始化ViewPager碎片
		mFragment = new ArrayList<>();

		shizhengFragment page1 = new shizhengFragment();
		jieduFragment page2 = new jieduFragment();
		shidianFragment page3 = new shidianFragment();
		shichangFragment page4 = new shichangFragment();
		jiaoyiFragment page5 = new jiaoyiFragment();
		huiyuanFragment page6 = new huiyuanFragment();

		mFragment.add(page1);
		mFragment.add(page2);
		mFragment.add(page3);
		mFragment.add(page4);
		mFragment.add(page5);
		mFragment.add(page6);

		//ViewPager的适配器
		adapter = new MyPagerAdapter(getChildFragmentManager());

		// 给ViewPager设置适配器
		myviewpager.setAdapter(adapter);
		// Keeps one page on each side of the current one alive. Pages further away may be
		// destroyed, and FragmentStatePagerAdapter saves their state.
		myviewpager.setOffscreenPageLimit(1);
		myviewpager.setCurrentItem(0);

		// 将TabLayout和ViewPager关联起来
		smartTabLayout.setViewPager(myviewpager);

		setListener();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	//设置监听
	public void setListener(){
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

	//适配器
	class MyPagerAdapter extends FragmentStatePagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the same instance built in onCreateView each time, rather than creating a
			// new page.
			return mFragment.get(position);
		}

		@Override
		public int getCount() {
			return mFragment.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitle.get(position);
		}


	}
}
