// Stand-in for youth Banner 1.x (not served here).
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page transition effects for Banner.setBannerAnimation. */
public class Transformer {
    /** Plain sliding pages. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
