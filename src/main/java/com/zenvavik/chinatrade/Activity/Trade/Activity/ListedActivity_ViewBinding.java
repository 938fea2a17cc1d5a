/*
 * Binds ListedActivity's view fields for ButterKnife. The constructor looks up each view by id in
 * the given root and stores it in the matching field, and unbind sets every field back to null.
 * The one-argument constructor uses the window's decor view as that root, so setContentView must
 * already have run.
 */
package com.zenvavik.chinatrade.Activity.Trade.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ListedActivity_ViewBinding implements Unbinder {
  private ListedActivity target;

  @UiThread
  public ListedActivity_ViewBinding(ListedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListedActivity_ViewBinding(ListedActivity target, View source) {
    // Each lookup is required: a missing id, or a view of a different type, throws an
    // IllegalStateException whose message names the field. The layout must therefore contain all
    // nineteen ids below.
    this.target = target;

    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.tvScreen = Utils.findRequiredViewAsType(source, R.id.tv_screen, "field 'tvScreen'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvBS = Utils.findRequiredViewAsType(source, R.id.tv_bs, "field 'tvBS'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBeginTime = Utils.findRequiredViewAsType(source, R.id.tv_begin_time, "field 'tvBeginTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.zcDetailBgCountinfo = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_countinfo, "field 'zcDetailBgCountinfo'", TextView.class);
    target.zcDetailBgChange = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_change, "field 'zcDetailBgChange'", ImageView.class);
    // lineView is declared as a plain View, so it is fetched without a type check or cast.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.zcDetailLefttime = Utils.findRequiredViewAsType(source, R.id.zc_detail_lefttime, "field 'zcDetailLefttime'", TextView.class);
    target.zcDetailSystemtime = Utils.findRequiredViewAsType(source, R.id.zc_detail_systemtime, "field 'zcDetailSystemtime'", TextView.class);
    target.zcDetailStatusname = Utils.findRequiredViewAsType(source, R.id.zc_detail_statusname, "field 'zcDetailStatusname'", TextView.class);
    target.stlListed = Utils.findRequiredViewAsType(source, R.id.stl_listed, "field 'stlListed'", SmartTabLayout.class);
    target.vpListed = Utils.findRequiredViewAsType(source, R.id.vp_listed, "field 'vpListed'", ViewPager.class);
    target.llListed = Utils.findRequiredViewAsType(source, R.id.ll_listed, "field 'llListed'", LinearLayout.class);
  }

  /**
   * Can run only once. The target field is cleared first, so a second call finds null and throws.
   * Nulling every field stops the activity from holding on to its views after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    ListedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.textView = null;
    target.tvScreen = null;
    target.tvTime = null;
    target.tvBS = null;
    target.tvName = null;
    target.tvBeginTime = null;
    target.tvEndTime = null;
    target.tvStatus = null;
    target.zcDetailBgCountinfo = null;
    target.zcDetailBgChange = null;
    target.lineView = null;
    target.tvDate = null;
    target.zcDetailLefttime = null;
    target.zcDetailSystemtime = null;
    target.zcDetailStatusname = null;
    target.stlListed = null;
    target.vpListed = null;
    target.llListed = null;
  }
}
