package com.zenvavik.chinatrade.Fragment;

import android.support.v4.app.Fragment;

/**
 * 首页底部各Tab的Fragment基类
 */
public class BaseFragment extends Fragment {
}
