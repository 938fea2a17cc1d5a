/*
 * Connects BLEActivity's fields and clicks to its layout: the constructor looks up each required
 * view under the given root, stores it in the matching activity field, and gives each of the three
 * clickable views a debounced listener that forwards to the activity's onViewClicked. Those three
 * views are also kept here so that unbind can detach their listeners. Unbind clears both the
 * activity's fields and this object's references, and may run only once.
 */
package com.zenvavik.chinatrade.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;

public class BLEActivity_ViewBinding implements Unbinder {
  private BLEActivity target;

  private View btnConnectView;
  private View btnLoginView;
  private View backImageView;

  @UiThread
  public BLEActivity_ViewBinding(BLEActivity target) {
    // Searches the whole window's decor view, so every bound id must exist in the activity's
    // inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BLEActivity_ViewBinding(final BLEActivity target, View source) {
    this.target = target;

    View view;
    target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tvPrompt'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // The button is fetched as a plain View because it is both a field and a click source;
    // castView then checks that it really is a Button.
    view = Utils.findRequiredView(source, R.id.btn_connect, "field 'btnConnect' and method 'onViewClicked'");
    target.btnConnect = Utils.castView(view, R.id.btn_connect, "field 'btnConnect'", Button.class);
    btnConnectView = view;
    // All three listeners call the same onViewClicked, so the activity must tell the sources apart
    // by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    view = Utils.findRequiredView(source, R.id.back_image, "method 'onViewClicked'");
    backImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BLEActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPrompt = null;
    target.tvState = null;
    target.btnConnect = null;
    target.btnLogin = null;
    target.ll = null;
    target.cardView = null;

    // Removing the listeners drops the anonymous classes that hold the activity.
    btnConnectView.setOnClickListener(null);
    btnConnectView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    backImageView.setOnClickListener(null);
    backImageView = null;
  }
}
