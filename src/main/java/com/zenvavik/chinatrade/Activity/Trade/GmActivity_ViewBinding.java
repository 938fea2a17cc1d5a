/*
 * Binds views of an activity layout into the target's fields, wires two of them to the target's
 * onViewClicked handler, and undoes both on unbind. The constructor looks up each view by id under
 * a root view and stores it in a field of the target. It also keeps the two clickable views
 * locally so their listeners can be removed later. unbind may run only once: it clears the stored
 * target first, so a second call finds null and throws.
 */
package com.zenvavik.chinatrade.Activity.Trade;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenvavik.chinatrade.R;

public class GmActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how unbind detects a repeated call.
   */
  private GmActivity target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View viewZcDetailBgChangetext;

  private View viewBackImage;

  @UiThread
  public GmActivity_ViewBinding(GmActivity target) {
    // For an activity, the window's decor view is the root, so every id is searched in the whole
    // window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GmActivity_ViewBinding(final GmActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is absent or has another
    // type, so binding stops here rather than leaving a null field.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.zcDetaiBg = Utils.findRequiredViewAsType(source, R.id.zc_detai_bg, "field 'zcDetaiBg'", ImageView.class);
    target.zcDetailBgLeft = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_left, "field 'zcDetailBgLeft'", ImageView.class);
    target.zcDetailBgRound1 = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_round1, "field 'zcDetailBgRound1'", ImageView.class);
    target.zcDetailBgRound2 = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_round2, "field 'zcDetailBgRound2'", ImageView.class);
    target.zcDetailBgRound3 = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_round3, "field 'zcDetailBgRound3'", ImageView.class);
    target.zcDetailBgTitle = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_title, "field 'zcDetailBgTitle'", TextView.class);
    target.zcDetailBgCount = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_count, "field 'zcDetailBgCount'", TextView.class);
    target.zcDetailBgCountinfo = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_countinfo, "field 'zcDetailBgCountinfo'", TextView.class);
    target.zcDetailBgChange = Utils.findRequiredViewAsType(source, R.id.zc_detail_bg_change, "field 'zcDetailBgChange'", ImageView.class);
    // This view is both a field and a click source, so it is found once untyped, then cast, and
    // the same reference is kept for unbind.
    view = Utils.findRequiredView(source, R.id.zc_detail_bg_changetext, "field 'zcDetailBgChangetext' and method 'onViewClicked'");
    target.zcDetailBgChangetext = Utils.castView(view, R.id.zc_detail_bg_changetext, "field 'zcDetailBgChangetext'", TextView.class);
    viewZcDetailBgChangetext = view;
    // The debouncing listener ignores clicks that arrive right after one is handled, so a quick
    // double tap calls onViewClicked once. The handler receives the clicked view and can tell the
    // two sources apart by it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.lineView = Utils.findRequiredView(source, R.id.line_view, "field 'lineView'");
    target.zcDetailLefttime = Utils.findRequiredViewAsType(source, R.id.zc_detail_lefttime, "field 'zcDetailLefttime'", TextView.class);
    target.zcDetailSystemtime = Utils.findRequiredViewAsType(source, R.id.zc_detail_systemtime, "field 'zcDetailSystemtime'", TextView.class);
    target.zcDetailStatusname = Utils.findRequiredViewAsType(source, R.id.zc_detail_statusname, "field 'zcDetailStatusname'", TextView.class);
    target.nodataImg = Utils.findRequiredViewAsType(source, R.id.nodata_img, "field 'nodataImg'", ImageView.class);
    target.zcdetailGmInfo = Utils.findRequiredViewAsType(source, R.id.zcdetail_gm_info, "field 'zcdetailGmInfo'", TextView.class);
    target.recyclerviewZcdetailGm = Utils.findRequiredViewAsType(source, R.id.recyclerview_zcdetail_gm, "field 'recyclerviewZcdetailGm'", RecyclerView.class);
    target.zcdetailGmLayout = Utils.findRequiredViewAsType(source, R.id.zcdetail_gm_layout, "field 'zcdetailGmLayout'", LinearLayout.class);
    // The back image is not stored on the target; it serves only as a click source for the same
    // handler.
    view = Utils.findRequiredView(source, R.id.back_image, "method 'onViewClicked'");
    viewBackImage = view;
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
    GmActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws instead of running the clearing again.
    this.target = null;

    target.textView = null;
    target.zcDetaiBg = null;
    target.zcDetailBgLeft = null;
    target.zcDetailBgRound1 = null;
    target.zcDetailBgRound2 = null;
    target.zcDetailBgRound3 = null;
    target.zcDetailBgTitle = null;
    target.zcDetailBgCount = null;
    target.zcDetailBgCountinfo = null;
    target.zcDetailBgChange = null;
    target.zcDetailBgChangetext = null;
    target.lineView = null;
    target.zcDetailLefttime = null;
    target.zcDetailSystemtime = null;
    target.zcDetailStatusname = null;
    target.nodataImg = null;
    target.zcdetailGmInfo = null;
    target.recyclerviewZcdetailGm = null;
    target.zcdetailGmLayout = null;

    // Detaching the listeners drops the anonymous classes that hold the target, so these views no
    // longer reference the activity.
    viewZcDetailBgChangetext.setOnClickListener(null);
    viewZcDetailBgChangetext = null;
    viewBackImage.setOnClickListener(null);
    viewBackImage = null;
  }
}
