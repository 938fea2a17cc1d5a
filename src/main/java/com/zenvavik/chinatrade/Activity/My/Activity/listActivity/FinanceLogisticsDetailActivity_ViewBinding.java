/*
 * Connects the fourteen @BindView TextView fields of FinanceLogisticsDetailActivity to views
 * looked up by id, and clears them again. The one-argument constructor searches the activity
 * window's decor view. The two-argument constructor searches any root view it is given. unbind can
 * succeed only once: it clears the stored target before nulling the fields, so a second call
 * throws IllegalStateException.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;

public class FinanceLogisticsDetailActivity_ViewBinding implements Unbinder {
  private FinanceLogisticsDetailActivity target;

  @UiThread
  public FinanceLogisticsDetailActivity_ViewBinding(FinanceLogisticsDetailActivity target) {
    // Delegates to the two-argument constructor, using the window's whole decor view as the search
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FinanceLogisticsDetailActivity_ViewBinding(FinanceLogisticsDetailActivity target, View source) {
    // Kept so unbind knows whose fields to clear. It is set to null again when unbind runs.
    this.target = target;

    // Both the logistics and finance groups are looked up whatever the tag. The layout must
    // therefore contain all fourteen ids as TextViews, or findRequiredViewAsType throws, naming
    // the quoted field.
    target.mylogi_no = Utils.findRequiredViewAsType(source, R.id.bsdetail_no_text, "field 'mylogi_no'", TextView.class);
    target.mylogi_place = Utils.findRequiredViewAsType(source, R.id.bsdetail_numplace_text, "field 'mylogi_place'", TextView.class);
    target.mylogi_start = Utils.findRequiredViewAsType(source, R.id.bsdetail_starttime_text, "field 'mylogi_start'", TextView.class);
    target.mylogi_end = Utils.findRequiredViewAsType(source, R.id.bsdetail_endtime_text, "field 'mylogi_end'", TextView.class);
    target.mylogi_status = Utils.findRequiredViewAsType(source, R.id.bsdetail_status_text, "field 'mylogi_status'", TextView.class);
    target.mylogi_market = Utils.findRequiredViewAsType(source, R.id.bsdetail_varietymarket_text, "field 'mylogi_market'", TextView.class);
    target.mylogi_weight = Utils.findRequiredViewAsType(source, R.id.bsdetail_weight_text, "field 'mylogi_weight'", TextView.class);
    target.mylogi_price = Utils.findRequiredViewAsType(source, R.id.bsdetail_price_text, "field 'mylogi_price'", TextView.class);
    target.myfin_no = Utils.findRequiredViewAsType(source, R.id.myfin_no_text, "field 'myfin_no'", TextView.class);
    target.myfin_status = Utils.findRequiredViewAsType(source, R.id.myfin_status_text, "field 'myfin_status'", TextView.class);
    target.myfin_selfpay = Utils.findRequiredViewAsType(source, R.id.myfin_selfpay_text, "field 'myfin_selfpay'", TextView.class);
    target.myfin_logipay = Utils.findRequiredViewAsType(source, R.id.myfin_logipay_text, "field 'myfin_logipay'", TextView.class);
    target.myfin_repay = Utils.findRequiredViewAsType(source, R.id.myfin_repay_text, "field 'myfin_repay'", TextView.class);
    target.myfin_time = Utils.findRequiredViewAsType(source, R.id.myfin_time_text, "field 'myfin_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FinanceLogisticsDetailActivity target = this.target;
    // Guards against a second unbind once the target has been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to these views after unbinding.
    target.mylogi_no = null;
    target.mylogi_place = null;
    target.mylogi_start = null;
    target.mylogi_end = null;
    target.mylogi_status = null;
    target.mylogi_market = null;
    target.mylogi_weight = null;
    target.mylogi_price = null;
    target.myfin_no = null;
    target.myfin_status = null;
    target.myfin_selfpay = null;
    target.myfin_logipay = null;
    target.myfin_repay = null;
    target.myfin_time = null;
  }
}
