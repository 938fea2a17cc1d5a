/*
 * Connects three views from the activity's layout to its back_image, recycleView and srl fields by
 * resource id, and clears them again in unbind.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyBidPriceActivity_ViewBinding implements Unbinder {
  private MyBidPriceActivity target;

  @UiThread
  public MyBidPriceActivity_ViewBinding(MyBidPriceActivity target) {
    // With no view given, the window's decor view is used as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBidPriceActivity_ViewBinding(MyBidPriceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if no view with this id exists or if it has another type. The
    // quoted field name is used in that failure message.
    target.backImage = Utils.findRequiredViewAsType(source, R.id.back_image, "field 'backImage'", ImageView.class);
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycleView, "field 'recycleView'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBidPriceActivity target = this.target;
    // Calling unbind a second time throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImage = null;
    target.recycleView = null;
    target.srl = null;
  }
}
