/*
 * Connects SupportDamandDetaiActivity's seven bs_text fields to their views, and later detaches
 * them. The two-argument constructor looks up each id under source and assigns the result to the
 * matching field on target. unbind nulls those same fields and the stored target.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;

public class SupportDamandDetaiActivity_ViewBinding implements Unbinder {
  private SupportDamandDetaiActivity target;

  @UiThread
  public SupportDamandDetaiActivity_ViewBinding(SupportDamandDetaiActivity target) {
    // With no root given, the activity's decor view is searched, so this must run after
    // setContentView has inflated the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SupportDamandDetaiActivity_ViewBinding(SupportDamandDetaiActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent or is not
    // a TextView, instead of leaving the field null.
    target.bs_text1 = Utils.findRequiredViewAsType(source, R.id.bs_text1, "field 'bs_text1'", TextView.class);
    target.bs_text2 = Utils.findRequiredViewAsType(source, R.id.bs_text2, "field 'bs_text2'", TextView.class);
    target.bs_text3 = Utils.findRequiredViewAsType(source, R.id.bs_text3, "field 'bs_text3'", TextView.class);
    target.bs_text4 = Utils.findRequiredViewAsType(source, R.id.bs_text4, "field 'bs_text4'", TextView.class);
    target.bs_text5 = Utils.findRequiredViewAsType(source, R.id.bs_text5, "field 'bs_text5'", TextView.class);
    target.bs_text6 = Utils.findRequiredViewAsType(source, R.id.bs_text6, "field 'bs_text6'", TextView.class);
    target.bs_text7 = Utils.findRequiredViewAsType(source, R.id.bs_text7, "field 'bs_text7'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SupportDamandDetaiActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bs_text1 = null;
    target.bs_text2 = null;
    target.bs_text3 = null;
    target.bs_text4 = null;
    target.bs_text5 = null;
    target.bs_text6 = null;
    target.bs_text7 = null;
  }
}
