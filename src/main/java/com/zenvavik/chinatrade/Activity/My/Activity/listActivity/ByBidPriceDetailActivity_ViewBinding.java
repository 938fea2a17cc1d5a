/*
 * Binds ByBidPriceDetailActivity's views in the Butter Knife style. The constructor looks up the
 * back image and the RecyclerView under a root view and stores them in the activity's fields.
 * unbind clears both fields and forgets the activity, so the activity must not use those views
 * afterwards.
 */
package com.zenvavik.chinatrade.Activity.My.Activity.listActivity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;

public class ByBidPriceDetailActivity_ViewBinding implements Unbinder {
  private ByBidPriceDetailActivity target;

  @UiThread
  public ByBidPriceDetailActivity_ViewBinding(ByBidPriceDetailActivity target) {
    // Uses the decor view as the search root, so setContentView must have run before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ByBidPriceDetailActivity_ViewBinding(ByBidPriceDetailActivity target, View source) {
    this.target = target;

    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ByBidPriceDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.recycleView = null;
  }
}
