/*
 * Drives the trade side of the app against the harness's server. It covers the session list on the
 * trade tab, the bidding, watching, listing and negotiation screens a session opens, the session
 * picker, lot details and the plan fragment. Screens are mostly reached as a member would: a row
 * is tapped, its started intent is checked, and the activity is built from that intent. Between
 * steps, tests change server.records or swap a server method's handler to steer the next reply,
 * then wait for the screen to show it. row lays a list out before reading a holder, and record
 * finds the stored record a screen reads or writes.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvavik.chinatrade.Activity.Message.Activity.QHMallActivity;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyBidPriceActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ChangeZCActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ListedActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.NegotiateActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.ObservationActivity;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.ListedFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.RecentDealFragment;
import com.zenvavik.chinatrade.Activity.Trade.Fragment.TradingFragment;
import com.zenvavik.chinatrade.Activity.Trade.GmActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import stubserver.Call;

public class TradeSessionTest extends AppHarness {

    /**
     * Login is optional so the same path serves member and visitor tests; the wait makes sure the
     * session list has at least one row before a test taps it.
     */
    private MainActivity openTradeTab(boolean loggedIn) {
        MainActivity main = startApp();
        if (loggedIn) {
            login(main, "hnliangyou", "123456");
        }
        click(main, R.id.rb_trade);
        waitFor(() -> count(main, R.id.recyclerview_zhuanchang) > 0);
        return main;
    }

    /**
     * There are two overloads because some lists are found from an activity and others from a
     * fragment's view.
     */
    private static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static int count(View root, int list) {
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    /** The bound row of a list, laid out as on the screen. */
    private static View row(View root, int list, int position) {
        RecyclerView view = root.findViewById(list);
        // Laying the list out at 1080 by 6000 is what lets findViewHolderForAdapterPosition return
        // a holder; it returns null for a position that was not laid out.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
        return view.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns the view of the first fragment of the type in the activity's fragment manager; if
     * several match, the earliest listed wins.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Opens the session in row {@code position} of the 专场 list as the member would. */
    private <T extends Activity> ActivityController<T> enter(MainActivity main, int position, Class<T> type) {
        // The row tap only records a started intent in a test. The activity is then built from
        // that intent through the harness's open, and idle lets its start-up work run before the
        // controller is returned.
        row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, position).performClick();
        Intent intent = started(main);
        // Checks which screen the tapped session chose to open, which differs between session
        // kinds.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = open(Robolectric.buildActivity(type, intent));
        idle();
        return controller;
    }

    /**
     * Linear search over one table of server.records by a string field; returns the first match,
     * or null when no record matches.
     */
    private JSONObject record(String table, String key, String value) {
        for (Object o : server.records.getJSONArray(table)) {
            if (value.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Leaves the screen for another one and comes back; the server clock must run again. */
    private static void leaveAndComeBack(ActivityController<?> screen, int clock) {
        // Waits until the clock shows a formatted time, pauses and stops the screen, brings it
        // back, then waits for the text to differ from what it showed on return. A clock that
        // stayed stopped after the return would keep that text, and the wait would not pass.
        waitFor(() -> text(screen.get().getWindow().getDecorView(), clock).matches("系统时间:\\d\\d:\\d\\d:\\d\\d"));
        screen.pause().stop();
        screen.restart().start().resume();
        String shown = text(screen.get().getWindow().getDecorView(), clock);
        waitFor(() -> !text(screen.get().getWindow().getDecorView(), clock).equals(shown));
    }

    @Test
    public void opensTheMallWithTheMembersAddress() {
        MainActivity main = openTradeTab(true);
        click(main, R.id.qhportal);
        QHMallActivity mall = next(main, QHMallActivity.class);
        // The mall address is the server's base plus a fixed path carrying the member's market id,
        // member id and member name as fragment parameters, so it depends on who is logged in.
        String url = server.base() + "/files/grainmall.html#/?mrtid=S001030&mid=M0001&mna=河南粮友贸易有限公司";
        assertEquals(url, shadowOf((WebView) mall.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void listsSessionsByScopeAndPage() {
        MainActivity main = openTradeTab(false);
        // Without login the first page holds ten sessions, and the first one offers the watch
        // button.
        waitFor(() -> count(main, R.id.recyclerview_zhuanchang) == 10);
        View first = row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, 0);
        assertEquals("2026年国家政策性小麦竞价销售专场", text(first, R.id.zc_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_gm).getVisibility());
        assertEquals("观摩", text(first, R.id.tv_gm));
        // Pending replies are let through before loading more, so the step to 11 rows comes from
        // the second page alone.
        answered();
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_zhuanchang)).autoLoadMore();
        waitFor(() -> count(main, R.id.recyclerview_zhuanchang) == 11);

        // The right button switches to another scope with two sessions. A refresh there must keep
        // two rather than fall back to the first scope's rows, and the left button brings back the
        // ten.
        click(main, R.id.right_button);
        waitFor(() -> count(main, R.id.recyclerview_zhuanchang) == 2);
        assertEquals("河南省储备小麦竞价采购专场", text(row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, 0), R.id.zc_name));
        ((SmartRefreshLayout) main.findViewById(R.id.refresh_zhuanchang)).autoRefresh();
        waitFor(() -> count(main, R.id.recyclerview_zhuanchang) == 2);
        click(main, R.id.left_button);
        waitFor(() -> count(main, R.id.recyclerview_zhuanchang) == 10);
    }

    @Test
    public void aBiddingSessionShowsItsLiveStateClockAndWaitDialog() {
        MainActivity main = openTradeTab(true);
        ActivityController<ObservationActivity> screen = enter(main, 0, ObservationActivity.class);
        ObservationActivity observation = screen.get();
        waitFor(() -> text(observation.getWindow().getDecorView(), R.id.zc_detail_bg_title).equals("2026年国家政策性小麦竞价销售专场"));
        View root = observation.getWindow().getDecorView();
        // The header shows total and current section. By the pattern, the remaining time must lie
        // between 1700 and 1899.
        assertEquals("总交易节:5 当前交易节:2", text(root, R.id.zc_detail_bg_count));
        assertEquals("交易中", text(root, R.id.zc_detail_statusname));
        assertTrue(text(root, R.id.zc_detail_lefttime).matches("剩余时间:1[78]\\d\\d"));
        // Also covers the screen going to the background and back while its clock runs.
        leaveAndComeBack(screen, R.id.zc_detail_systemtime);

        // The screen keeps polling, so marking the stored session as between sections must bring
        // up the wait dialog and the switching message. Marking it as trading again must close
        // that dialog.
        record("sessions", "specialNo", "ZC2026121701").put("sectionType", "interval");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("下一交易节即将开启,倒计时", text(wait.getWindow().getDecorView(), R.id.tv_wait_title));
        waitFor(() -> text(root, R.id.zcdetail_gm_info).equals("交易节切换中"));
        record("sessions", "specialNo", "ZC2026121701").put("sectionType", "trade");
        waitFor(() -> !wait.isShowing());
    }

    @Test
    public void bidsOnALiveLotAndABidOutsideTheBandIsRefused() {
        MainActivity main = openTradeTab(true);
        ObservationActivity observation = enter(main, 0, ObservationActivity.class).get();
        View root = observation.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.recyclerview_zcdetail_gm) == 2);
        // Bids on the second lot: the dialog proposes 2410.00, and after confirm the stored
        // current price is 2410 and the row shows the top-bidder mark.
        row(root, R.id.recyclerview_zcdetail_gm, 1).findViewById(R.id.tv_bid).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2410.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "报价成功".equals(toast()));
        JSONObject lot = record("lots", "requestNo", "BD0102");
        assertEquals("2410", lot.getString("currentPrice"));
        waitFor(() -> row(root, R.id.recyclerview_zcdetail_gm, 1).findViewById(R.id.iv_top_member).getVisibility() == View.VISIBLE);

        row(root, R.id.recyclerview_zcdetail_gm, 0).findViewById(R.id.tv_bid).performClick();
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("2450.00", text(second.getWindow().getDecorView(), R.id.tv_price));
        // The first lot's stored price is raised to 2500 after its dialog proposed 2450.00, so the
        // server must refuse the outdated offer. The toast names the allowed band of 2510 to 2610,
        // and the stored price stays 2500.
        record("lots", "requestNo", "BD0101").put("currentPrice", "2500");
        second.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "报价超出允许范围(2510～2610)".equals(toast()));
        assertEquals("2500", record("lots", "requestNo", "BD0101").getString("currentPrice"));
    }

    @Test
    public void theLotArrangementTabListsThePlan() {
        MainActivity main = openTradeTab(true);
        ObservationActivity observation = enter(main, 0, ObservationActivity.class).get();
        ((ViewPager) observation.findViewById(R.id.zc_detail_viewpager)).setCurrentItem(1);
        idle();
        View plan = page(observation, com.zenvavik.chinatrade.Activity.Trade.Fragment.zcDetailbdFragment.class);
        waitFor(() -> count(plan, R.id.recyclerview_zcdetail_bd) == 3);
        assertEquals("XM2026-0103", text(row(plan, R.id.recyclerview_zcdetail_bd, 2), R.id.bdspecial_text1));
        row(plan, R.id.recyclerview_zcdetail_bd, 2).performClick();
        // Tapping a plan row starts the lot detail with the lot number under "bdnum".
        assertEquals("BD0103", started(observation).getStringExtra("bdnum"));
    }

    /**
     * Expects the picker to have been started from the given screen. It waits for the picker's
     * nine sessions, taps one, and returns the result the picker set as it finished.
     */
    private static Intent pickSession(Activity from, int position) {
        ChangeZCActivity change = next(from, ChangeZCActivity.class);
        waitFor(() -> count(change, R.id.recyclerview_zcchange) == 9);
        row(change.getWindow().getDecorView(), R.id.recyclerview_zcchange, position).performClick();
        assertTrue(change.isFinishing());
        return shadowOf(change).getResultIntent();
    }

    @Test
    public void switchesSessionFromObservationAndFromGm() {
        MainActivity main = openTradeTab(true);
        ObservationActivity observation = enter(main, 0, ObservationActivity.class).get();
        click(observation, R.id.zc_detail_bg_changetext);
        Intent chosen = pickSession(observation, 1);
        // Robolectric does not route the picker's result back by itself, so it is handed to the
        // screen with request code 120. The title must then change to the chosen session.
        shadowOf(observation).receiveResult(new Intent(observation, ChangeZCActivity.class), 120, chosen);
        waitFor(() -> text(observation.getWindow().getDecorView(), R.id.zc_detail_bg_title).equals("2026年国家临储玉米竞价销售专场"));

        // The watch button of the same first session opens the GM screen from the main activity,
        // which is still at hand. Picking there works the same way, and the info line then reports
        // that trading has not started.
        row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, 0).findViewById(R.id.tv_gm).performClick();
        GmActivity gm = next(main, GmActivity.class);
        waitFor(() -> count(gm, R.id.recyclerview_zcdetail_gm) == 2);
        click(gm, R.id.zc_detail_bg_changetext);
        shadowOf(gm).receiveResult(new Intent(gm, ChangeZCActivity.class), 120, pickSession(gm, 1));
        waitFor(() -> text(gm.getWindow().getDecorView(), R.id.zc_detail_bg_title).equals("2026年国家临储玉米竞价销售专场"));
        waitFor(() -> text(gm, R.id.zcdetail_gm_info).equals("交易尚未开始"));
    }

    @Test
    public void watchesASessionWithoutBidding() {
        // As a visitor who is not logged in, the watch screen must hide the bid control on the lot
        // row it shows.
        MainActivity main = openTradeTab(false);
        row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, 0).findViewById(R.id.tv_gm).performClick();
        Intent intent = started(main);
        ActivityController<GmActivity> screen = open(Robolectric.buildActivity(GmActivity.class, intent));
        GmActivity gm = screen.get();
        waitFor(() -> count(gm, R.id.recyclerview_zcdetail_gm) == 2);
        View lot = row(gm.getWindow().getDecorView(), R.id.recyclerview_zcdetail_gm, 0);
        assertEquals(View.GONE, lot.findViewById(R.id.tv_bid).getVisibility());
        assertEquals("2026年国家政策性小麦竞价销售专场", text(gm, R.id.zc_detail_bg_title));
        assertEquals("总交易节:5 当前交易节:2", text(gm, R.id.zc_detail_bg_count));
        leaveAndComeBack(screen, R.id.zc_detail_systemtime);
    }

    /**
     * Overload for reading a text view straight from an activity.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aListingSessionTakesAnOfferAndShowsRecentDeals() {
        MainActivity main = openTradeTab(true);
        ListedActivity listed = enter(main, 2, ListedActivity.class).get();
        // The session at position 2 opens the listing screen, whose header name, start time and
        // side label are read once its reply is in.
        waitFor(() -> text(listed, R.id.tv_name).equals("河南省小麦挂牌销售专场"));
        assertEquals("开始时间：2026-12-17 09:00:00", text(listed, R.id.tv_begin_time));
        assertEquals("销售", text(listed, R.id.tv_bs));
        View lots = page(listed, com.zenvavik.chinatrade.Activity.Trade.Fragment.ListedFragment.class);
        waitFor(() -> count(lots, R.id.recyclerView) == 3);
        // The first lot shows 2500 as its price, while the third is already dealt and shows the
        // dealt label in that place.
        assertEquals("2500", text(row(lots, R.id.recyclerView, 0), R.id.tv_bid_price));
        assertEquals("已成交", text(row(lots, R.id.recyclerView, 2), R.id.tv_bid_price));
        row(lots, R.id.recyclerView, 1).findViewById(R.id.tv_bid_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The offer dialog for the second lot proposes 2470. After success the row shows that
        // offer, and the bid price moves on to 2480.
        assertEquals("2470", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "报价成功".equals(toast()));
        waitFor(() -> text(row(lots, R.id.recyclerView, 1), R.id.tv_offer).equals("报价：2470"));
        assertEquals("2480", text(row(lots, R.id.recyclerView, 1), R.id.tv_bid_price));

        ((ViewPager) listed.findViewById(R.id.vp_listed)).setCurrentItem(1);
        idle();
        View deals = page(listed, com.zenvavik.chinatrade.Activity.Trade.Fragment.RecentDealFragment.class);
        waitFor(() -> count(deals, R.id.recyclerView) == 1);
        row(deals, R.id.recyclerView, 0).performClick();
        BDdetailActivity detail = next(listed, BDdetailActivity.class);
        View storage = detail.getWindow().getDecorView();
        // Row 9 of the detail's second list is the price type and must read the fixed price label,
        // while row 8 shows "--" as its value.
        waitFor(() -> text(row(storage, R.id.recycleview_bddetail2, 9), R.id.right_textview).equals("固定价"));
        assertEquals("价格类型", text(row(storage, R.id.recycleview_bddetail2, 9), R.id.left_textview));
        assertEquals("--", text(row(storage, R.id.recycleview_bddetail2, 8), R.id.right_textview));
    }

    @Test
    public void aNegotiationSessionSendsANegotiationKeptAsABid() {
        MainActivity main = openTradeTab(true);
        // The session at position 3 is a negotiation session; its lots show the negotiated price
        // type, and the dialog is prefilled with 4800.
        NegotiateActivity negotiate = enter(main, 3, NegotiateActivity.class).get();
        waitFor(() -> count(negotiate, R.id.recyclerView) == 2);
        View lot = row(negotiate.getWindow().getDecorView(), R.id.recyclerView, 0);
        assertEquals("价格类型：协商价", text(lot, R.id.tv_price_type));
        lot.findViewById(R.id.tv_bid_price).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View form = dialog.getWindow().getDecorView();
        assertEquals("4800", ((EditText) form.findViewById(R.id.et_price)).getText().toString());
        ((EditText) form.findViewById(R.id.et_price)).setText("4750");
        ((EditText) form.findViewById(R.id.et_num)).setText("700");
        ((EditText) form.findViewById(R.id.et_address)).setText("绥化库区自提");
        ((EditText) form.findViewById(R.id.et_message)).setText("请尽快回复");
        ((EditText) form.findViewById(R.id.et_addition)).setText("款到发货");
        // A quantity of 700 exceeds what the lot has left, so confirm is refused with a toast and
        // the dialog stays open with its fields kept.
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "协商数量超出标的剩余数量".equals(toast()));
        assertTrue(dialog.isShowing());

        JSONArray bids = server.records.getJSONArray("bids");
        // The size of the bids table is taken before the second confirm, so the one new record can
        // be found at that index.
        int before = bids.size();
        ((EditText) form.findViewById(R.id.et_num)).setText("100");
        form.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "协商报价已提交".equals(toast()));
        assertFalse(dialog.isShowing());
        assertEquals(before + 1, bids.size());
        JSONObject bid = bids.getJSONObject(before);
        assertEquals("M0001", bid.getString("memberID"));
        assertEquals("M0002", bid.getString("ownerID"));
        // The negotiation is stored as an ordinary bid from the member to the lot's owner. Its
        // price is divided by 1000 (4750 gives 4.75) and its quantity multiplied by 1000 (100
        // gives 100000).
        assertEquals(4.75, bid.getJSONObject("order").getDoubleValue("orderPrice"), 1e-9);
        assertEquals(100000, bid.getJSONObject("order").getIntValue("orderNum"));

        // The new bid then shows in the member's own bids list, which must hold four rows.
        click(main, R.id.rb_my);
        openMenu(main, "我的应价");
        MyBidPriceActivity mine = next(main, MyBidPriceActivity.class);
        waitFor(() -> count(mine, R.id.recycleView) == 4);
    }

    @Test
    public void aLotsDetailFollowsAndUnfollows() {
        MainActivity main = openTradeTab(true);
        ObservationActivity observation = enter(main, 0, ObservationActivity.class).get();
        View root = observation.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.recyclerview_zcdetail_gm) == 2);
        row(root, R.id.recyclerview_zcdetail_gm, 0).performClick();
        BDdetailActivity detail = next(observation, BDdetailActivity.class);
        // The detail fills its third list with three rows and its first with 13 before the follow
        // button is used.
        waitFor(() -> count(detail, R.id.recycleview_bddetail3) == 3);
        assertEquals(13, count(detail, R.id.recycleview_bddetail1));
        // The same button follows and then unfollows. follows counts the focus records for this
        // member and lot: one after the first tap, none after the second.
        click(detail, R.id.zcdetail_focus_img);
        waitFor(() -> "关注成功!".equals(toast()));
        assertEquals(1, follows("M0001", "BD0101"));
        click(detail, R.id.zcdetail_focus_img);
        waitFor(() -> "取消关注成功!".equals(toast()));
        assertEquals(0, follows("M0001", "BD0101"));
    }

    private long follows(String member, String lot) {
        return server.records.getJSONArray("focus").stream().map(o -> (JSONObject) o)
                .filter(f -> member.equals(f.getString("memberID")) && lot.equals(f.getString("requestNo"))).count();
    }

    @Test
    public void sessionBarsSplitTradedSectionsAndANegotiationRowDropsAClearedPriceType() {
        // Changed before the app starts, so the second session's first reply already lacks its
        // total and the row shows "--" for it.
        record("sessions", "specialNo", "ZC2026121702").put("totalSection", "");
        MainActivity main = openTradeTab(true);
        View first = row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, 0);
        // The first session's bar splits by section: with 5 sections and the current one 2, the
        // untraded part gets weight 3 and the traded part weight 2.
        assertEquals(3f, ((LinearLayout.LayoutParams) first.findViewById(R.id.untrade_view).getLayoutParams()).weight, 0);
        assertEquals(2f, ((LinearLayout.LayoutParams) first.findViewById(R.id.trade_view).getLayoutParams()).weight, 0);
        assertEquals("--", text(row(main.getWindow().getDecorView(), R.id.recyclerview_zhuanchang, 1), R.id.all_trade_num));

        NegotiateActivity negotiate = enter(main, 3, NegotiateActivity.class).get();
        waitFor(() -> count(negotiate, R.id.recyclerView) == 2);
        assertEquals("价格类型：协商价", text(row(negotiate.getWindow().getDecorView(), R.id.recyclerView, 0), R.id.tv_price_type));
        // Clearing the lot's memo and refreshing must empty the price type line, so that line
        // depends on the memo.
        record("lots", "requestNo", "BD0401").put("memo", "");
        ((SmartRefreshLayout) negotiate.findViewById(R.id.srl)).autoRefresh();
        waitFor(() -> text(row(negotiate.getWindow().getDecorView(), R.id.recyclerView, 0), R.id.tv_price_type).isEmpty());
    }

    @Test
    public void theBidDialogKeepsAPointInACommaLocale() {
        MainActivity main = openTradeTab(true);
        View root = enter(main, 0, ObservationActivity.class).get().getWindow().getDecorView();
        waitFor(() -> count(root, R.id.recyclerview_zcdetail_gm) == 2);
        // The default locale is switched to one that writes a comma as decimal separator, and
        // restored in finally so later tests keep the old one.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            row(root, R.id.recyclerview_zcdetail_gm, 1).findViewById(R.id.tv_bid).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The add control raises the proposed price by one step, from 2410.00 to 2420.00, and
            // the result must still use a point.
            dialog.findViewById(R.id.tv_add).performClick();
            assertEquals("2420.00", text(dialog.getWindow().getDecorView(), R.id.tv_price));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void aListingSessionsListsTakeATwiceAskedFirstPageAnEmptyRefreshAndBarePages() {
        // The recent deals are asked for as their page is made and again as it is shown; both answers come after.
        CountDownLatch shown = new CountDownLatch(1);
        // Each recent-deals request is held on the latch before it is answered with one lot. The
        // request made as the page is created therefore waits until the page has also been shown.
        server.on("gp_object_recenttradinglist", call -> {
            hold(shown);
            return Call.ok(Collections.singletonList(record("lots", "requestNo", "BD0303")));
        });
        MainActivity main = openTradeTab(true);
        ListedActivity listed = enter(main, 2, ListedActivity.class).get();
        ((ViewPager) listed.findViewById(R.id.vp_listed)).setCurrentItem(1);
        idle();
        shown.countDown();
        View deals = page(listed, RecentDealFragment.class);
        waitFor(() -> count(deals, R.id.recyclerView) > 0);
        answered();
        // Both held answers carry the same single lot, yet the list must hold one row. A later
        // first-page answer therefore replaces the earlier rows instead of adding to them.
        assertEquals(1, count(deals, R.id.recyclerView));

        // A refresh whose first page is empty takes the shown lots away; a page without its list changes nothing.
        View lots = page(listed, ListedFragment.class);
        waitFor(() -> count(lots, R.id.recyclerView) == 3);
        // Laying the list out once gives it a holder at position 0, so the missing holder after
        // the empty refresh shows the rows were really taken away.
        row(lots, R.id.recyclerView, 0);
        server.on("gp_object_list", call -> Call.ok(new JSONArray()));
        ((SmartRefreshLayout) lots.findViewById(R.id.srl)).autoRefresh();
        answered();
        assertNull(((RecyclerView) lots.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0));
        // Null list answers to load-more on the lots page and the deals page; the test needs only
        // that answered completes with the app still running.
        server.on("gp_object_list", call -> Call.ok(null));
        ((SmartRefreshLayout) lots.findViewById(R.id.srl)).autoLoadMore();
        server.on("gp_object_recenttradinglist", call -> Call.ok(null));
        ((SmartRefreshLayout) deals.findViewById(R.id.srl)).autoLoadMore();
        answered();
    }

    @Test
    public void theSessionPickerShowsNoRowsAfterAnEmptyRefreshAndAnErrorForAReplyWithoutCode() {
        // Opened on its own, without a calling screen, the picker still loads nine sessions.
        ChangeZCActivity change = open(Robolectric.buildActivity(ChangeZCActivity.class)).get();
        waitFor(() -> count(change, R.id.recyclerview_zcchange) == 9);
        RecyclerView list = change.findViewById(R.id.recyclerview_zcchange);
        // The list itself is passed as root; View.findViewById returns the view itself when its
        // own id matches, so row works on it directly.
        row(list, R.id.recyclerview_zcchange, 8);
        answered();
        server.on("requestSpeciallist", call -> stubserver.Call.ok(new JSONArray()));
        ((SmartRefreshLayout) change.findViewById(R.id.refresh_zcchange)).autoRefresh();
        answered();
        idle();
        // Laid out again after the empty refresh, the list must attach no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        assertEquals(0, list.getChildCount());

        // A reply object without a code must produce a server error toast when the left button
        // asks for sessions again.
        server.on("requestSpeciallist", call -> new JSONObject());
        click(change, R.id.zcchange_leftbtn);
        waitFor(() -> "服务器错误".equals(toast()));
    }

    @Test
    public void aLotWithoutQualityAndAListingHeaderWithoutCodeLeaveTheAppRunning() {
        // With quality removed from the lot, the detail must still fill its first list's 13 rows.
        record("lots", "requestNo", "BD0101").remove("quality");
        BDdetailActivity detail = open(Robolectric.buildActivity(BDdetailActivity.class,
                new Intent().putExtra("bdnum", "BD0101"))).get();
        waitFor(() -> count(detail, R.id.recycleview_bddetail1) == 13);
        // The listing screen is opened with a session, trade type and sell side while its header
        // reply has no code; the test passes when those replies are handled without failing.
        server.on("gp_special_msg", call -> new JSONObject());
        open(Robolectric.buildActivity(ListedActivity.class, new Intent().putExtra("specialNo", "ZC2026121703")
                .putExtra("tradetypeID", "03").putExtra("bs", "S")));
        answered();
    }

    @Test
    public void aSessionsPlanRefreshesLoadsMoreAndANewPlanStartsAtItsFirstPage() {
        // A plain FragmentActivity hosts the plan fragment alone, outside its usual session
        // screen.
        FragmentActivity host = open(Robolectric.buildActivity(FragmentActivity.class)).get();
        View plan = addPlan(host);
        waitFor(() -> count(plan, R.id.recyclerView) == 3);
        // A copy of the third lot under a new number gives the server a fourth lot, which
        // load-more must add. Removing it again and refreshing must bring the count back to 3.
        JSONObject added = (JSONObject) record("lots", "requestNo", "BD0103").clone();
        added.put("requestNo", "BD0104");
        server.records.getJSONArray("lots").add(added);
        ((SmartRefreshLayout) plan.findViewById(R.id.srl)).autoLoadMore();
        waitFor(() -> count(plan, R.id.recyclerView) == 4);
        server.records.getJSONArray("lots").remove(added);
        ((SmartRefreshLayout) plan.findViewById(R.id.srl)).autoRefresh();
        waitFor(() -> count(plan, R.id.recyclerView) == 3);
        // A second fragment for the same session must start from its first page and show three
        // lots, not continue from the first fragment's paging.
        View second = addPlan(host);
        waitFor(() -> count(second, R.id.recyclerView) == 3);
    }

    private static View addPlan(FragmentActivity host) {
        TradingFragment plan = new TradingFragment();
        Bundle arguments = new Bundle();
        arguments.putString("specialNo", "ZC2026121701");
        plan.setArguments(arguments);
        // commitNow runs the transaction at once, so the fragment's view exists when it is
        // returned.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, plan).commitNow();
        return plan.getView();
    }

    @Test
    public void aSessionPickedAfterTheScreenWasRecreatedIsShown() {
        MainActivity main = openTradeTab(true);
        ActivityController<ObservationActivity> screen = enter(main, 0, ObservationActivity.class);
        waitFor(() -> count(screen.get().getWindow().getDecorView(), R.id.recyclerview_zcdetail_gm) == 2);
        // recreate replaces the activity. The picker is then started from the new instance and its
        // result handed to it, and that instance's title must change to the chosen session.
        ObservationActivity observation = screen.recreate().get();
        click(observation, R.id.zc_detail_bg_changetext);
        shadowOf(observation).receiveResult(new Intent(observation, ChangeZCActivity.class), 120, pickSession(observation, 1));
        waitFor(() -> text(observation.getWindow().getDecorView(), R.id.zc_detail_bg_title).equals("2026年国家临储玉米竞价销售专场"));
    }
}
