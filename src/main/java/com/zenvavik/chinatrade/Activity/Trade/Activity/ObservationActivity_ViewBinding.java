/*
 * Wires each bound view field of ObservationActivity to its view by id when constructed, and sets
 * them all back to null on unbind.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ObservationActivity_ViewBinding implements Unbinder {
  private ObservationActivity target;

  @UiThread
  public ObservationActivity_ViewBinding(ObservationActivity target) {
    // The window's decor view is the search root, so every id is looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ObservationActivity_ViewBinding(ObservationActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name identifies
    // which binding failed.
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.zc_detail_tablayout, "field 'smartTabLayout'", SmartTabLayout.class);
    target.myviewpager = Utils.findRequiredViewAsType(source, R.id.zc_detail_viewpager, "field 'myviewpager'", ViewPager.class);
    target.changeTextview = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_changetext, "field 'changeTextview'", TextView.class);
    target.titleTextview = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_title, "field 'titleTextview'", TextView.class);
    target.tradeCountTextview = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_count, "field 'tradeCountTextview'", TextView.class);
    target.lefttimeTextView = Utils.findRequiredViewAsType(source, R.id.zc_detail_lefttime, "field 'lefttimeTextView'", TextView.class);
    target.systemtimeTextView = Utils.findRequiredViewAsType(source, R.id.zc_detail_systemtime, "field 'systemtimeTextView'", TextView.class);
    target.statusnameTextView = Utils.findRequiredViewAsType(source, R.id.zc_detail_statusname, "field 'statusnameTextView'", TextView.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ObservationActivity target = this.target;
    // A second unbind call finds target already cleared and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smartTabLayout = null;
    target.myviewpager = null;
    target.changeTextview = null;
    target.titleTextview = null;
    target.tradeCountTextview = null;
    target.lefttimeTextView = null;
    target.systemtimeTextView = null;
    target.statusnameTextView = null;
    target.backImg = null;
  }
}
