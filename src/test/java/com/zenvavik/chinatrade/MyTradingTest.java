/*
 * Drives the screens reached from the My tab's menu against the harness's server, and checks both
 * what they show and what they write back to server.records. Each test reaches its screens through
 * open. Only its first call starts the app and logs in; later menu entries reuse the same
 * MainActivity. JUnit makes a new instance for each test, so each test starts fresh. Lists are
 * read through row and shown, which force a layout pass so view holders exist. Most steps wait
 * with waitFor on a toast, a row count or a record instead of assuming a reply has arrived.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.ByBidPriceDetailActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.FinanceLogisticsDetailActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyBidPriceActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyByBidPriceActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyDemandActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyFinanceActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyFoucsActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MySupportActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MylogisticsActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.SupportDamandDetaiActivity;
import com.zenvavik.chinatrade.Activity.Trade.Activity.BDdetailActivity;
import com.zenvavik.chinatrade.view.BidPriceDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Call;

public class MyTradingTest extends AppHarness {

    /**
     * Set by the first open call of a test and kept for the rest of it, so later open calls skip
     * the start and login and go straight to the menu.
     */
    private MainActivity main;
    /** Logs in as hnliangyou and opens a page from the My tab's menu. */
    private <T extends Activity> T open(String title, Class<T> type) {
        if (main == null) {
            main = startApp();
            click(main, R.id.rb_my);
            login(main, "hnliangyou", "123456");
        }
        openMenu(main, title);
        return next(main, type);
    }

    /** The row view at a position, once the list holds that many rows (laid out as on a screen). */
    private static View row(RecyclerView list, int position) {
        // Rows arrive asynchronously, so the adapter count is awaited first; asking for position 3
        // of a list that still has no data would otherwise find no holder.
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition only returns holders that a layout pass has bound, so
        // the list is laid out here before the lookup.
        shown(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** How many rows the list shows, laid out as on a screen (again only if it was told of a change). */
    private static int shown(RecyclerView list) {
        // A RecyclerView in a test has no size of its own. Measuring it exactly at 1080 by 5000
        // and laying it out makes it bind and attach rows. getChildCount then counts attached row
        // views, not the adapter's items.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getChildCount();
    }

    private static void count(Activity activity, int list, int expected) {
        // Passes only once the adapter reports exactly the expected count, so a list that first
        // shows more or fewer rows keeps the wait going until it settles.
        waitFor(() -> ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount() == expected);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private JSONObject order(int bid) {
        // Reads the order part of the bid at that index in the server's records, which is where
        // the tests check status and price changes after a screen acts.
        return server.records.getJSONArray("bids").getJSONObject(bid).getJSONObject("order");
    }

    /** Opens a list's first row and waits for the detail's labelled rows to be filled. */
    private FinanceLogisticsDetailActivity detail(Activity list, int recycler) {
        // The logistics and financing lists both open the same detail activity, so this helper
        // serves both tests.
        row(list.findViewById(recycler), 0).performClick();
        FinanceLogisticsDetailActivity detail = next(list, FinanceLogisticsDetailActivity.class);
        RecyclerView rows = detail.findViewById(R.id.bsdetail_recycleview);
        // The detail's labelled rows are filled from a later reply, so the test waits until the
        // first row's value is not empty before reading any row.
        waitFor(() -> !text(row(rows, 0), R.id.right_textview).isEmpty());
        return detail;
    }

    @Test
    public void listsMyLogisticsAndOpensOne() {
        MylogisticsActivity list = open("我的物流", MylogisticsActivity.class);
        count(list, R.id.mylogistics_recycleview, 2);
        FinanceLogisticsDetailActivity detail = detail(list, R.id.mylogistics_recycleview);
        assertEquals("物流详情", text(detail.getWindow().getDecorView(), R.id.bstitle_text));
        assertEquals("郑州至广州玉米运输", text(detail.getWindow().getDecorView(), R.id.bsdetail_numplace_text));
        RecyclerView rows = detail.findViewById(R.id.bsdetail_recycleview);
        // Rows are read by fixed position, so a change in the order of the detail's labelled rows
        // would move these checks onto other fields.
        assertEquals("300吨", text(row(rows, 3), R.id.right_textview));
        assertEquals("黄埔港粮食码头", text(row(rows, 8), R.id.right_textview));
        // The value in row 11, kept as idCard, must not appear in any log entry under the detail's
        // reply tag.
        String idCard = text(row(rows, 11), R.id.right_textview);
        assertTrue(ShadowLog.getLogsForTag("物流、融资详情信息返回数据:").stream().noneMatch(log -> log.msg.contains(idCard)));
    }

    @Test
    public void listsMyFinancingsAndOpensOne() {
        MyFinanceActivity list = open("我的融资", MyFinanceActivity.class);
        count(list, R.id.myfinance_recycleview, 2);
        FinanceLogisticsDetailActivity detail = detail(list, R.id.myfinance_recycleview);
        assertEquals("融资详情", text(detail.getWindow().getDecorView(), R.id.bstitle_text));
        RecyclerView rows = detail.findViewById(R.id.bsdetail_recycleview);
        // Same detail screen as for logistics, but with the financing title and a longer set of
        // rows, reaching index 17 for the loan status.
        assertEquals("HT2026112001", text(row(rows, 0), R.id.right_textview));
        assertEquals("中国农业发展银行郑州分行", text(row(rows, 3), R.id.right_textview));
        assertEquals("银行已放款", text(row(rows, 17), R.id.right_textview));
    }

    @Test
    public void listsMySupplyAndDemandPostsAndOpensOne() {
        // Both lists come from open in one test, so the second call only opens another menu entry
        // on the already logged-in main screen.
        MySupportActivity supply = open("我的供应", MySupportActivity.class);
        count(supply, R.id.mysupport_recycleview, 2);
        MyDemandActivity demand = open("我的求购", MyDemandActivity.class);
        count(demand, R.id.mydamand_recycleview, 2);
        // Only the demand list's first row is opened; the supply list is checked just for its
        // count.
        row(demand.findViewById(R.id.mydamand_recycleview), 0).performClick();
        SupportDamandDetaiActivity detail = next(demand, SupportDamandDetaiActivity.class);
        assertEquals("求购饲料用大豆200吨", text(detail.getWindow().getDecorView(), R.id.bs_text1));
        assertEquals("求购", text(detail.getWindow().getDecorView(), R.id.bs_text3));
        assertEquals("4250", text(detail.getWindow().getDecorView(), R.id.bs_text5));
    }

    @Test
    public void withdrawsRenegotiatesAndAcceptsMyBids() {
        MyBidPriceActivity bids = open("我的应价", MyBidPriceActivity.class);
        RecyclerView list = bids.findViewById(R.id.recycleView);
        count(bids, R.id.recycleView, 3);
        // Row 0 offers the bargain controls and row 1 hides them, so the two rows stand for bids
        // in different states.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ll_bargain).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ll_bargain).getVisibility());

        // Withdrawing acts on row 1. The list does not drop the row by itself, so the refresh
        // below is needed before the count is expected to fall from 3 to 2.
        row(list, 1).findViewById(R.id.tv_undo_price).performClick();
        waitFor(() -> "撤销成功".equals(toast()));
        ((SmartRefreshLayout) bids.findViewById(R.id.srl)).autoRefresh();
        count(bids, R.id.recycleView, 2);
        // The withdrawn bid is the fourth record in bids, and the server is expected to have set
        // its order status code to 2905.
        assertEquals("2905", order(3).getString("statusId"));

        row(list, 0).findViewById(R.id.tv_bargain).performClick();
        BidPriceDialog dialog = (BidPriceDialog) ShadowDialog.getLatestDialog();
        // The dialog opens prefilled with the bid's price as a decimal string.
        assertEquals("2580.0", text(dialog.getWindow().getDecorView(), R.id.et_price));
        ((TextView) dialog.findViewById(R.id.et_num)).setText("1200");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "数量超出标的剩余数量".equals(toast()));
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_num)).setText("400");
        ((TextView) dialog.findViewById(R.id.et_price)).setText("2590");
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Success needs both the toast and the dialog closing; checking only the toast would miss
        // a dialog that stays up.
        waitFor(() -> "议价成功".equals(toast()) && !dialog.isShowing());
        waitFor(() -> "已应价".equals(text(row(list, 0), R.id.tv_state)));
        // The entered price 2590 is stored as 2.59, so the record keeps the price divided by 1000.
        assertEquals(2.59, order(2).getDoubleValue("orderPrice"), 1e-9);

        // After the withdrawal the list holds two rows, and accepting row 1 leaves one. The
        // matching bid record moves to status 2909, with 150000 left on its request.
        row(list, 1).findViewById(R.id.tv_deal).performClick();
        waitFor(() -> "成交成功".equals(toast()));
        count(bids, R.id.recycleView, 1);
        assertEquals("2909", order(4).getString("statusId"));
        assertEquals(150000, server.records.getJSONArray("bids").getJSONObject(4).getJSONObject("request").getIntValue("remainNum"));
    }

    @Test
    public void countersAndAcceptsTheBidsOnMyLots() {
        MyByBidPriceActivity lots = open("我的被应价", MyByBidPriceActivity.class);
        RecyclerView list = lots.findViewById(R.id.recycleView);
        count(lots, R.id.recycleView, 2);
        // The lot row shows price type and price as single texts that include their label prefix.
        assertEquals("价格类型：一口价", text(row(list, 0), R.id.tv_price_type));
        assertEquals("价格：2200", text(row(list, 0), R.id.tv_price));

        row(list, 0).findViewById(R.id.tv_bid_price).performClick();
        ByBidPriceDetailActivity bids = next(lots, ByBidPriceDetailActivity.class);
        RecyclerView bidList = bids.findViewById(R.id.recycleView);
        assertEquals("应价会员：吉林农垦粮食购销公司", text(row(bidList, 0), R.id.tv_name));
        // Counters the first bid on the first lot; only the price is changed, and the quantity
        // keeps its prefilled value.
        row(bidList, 0).findViewById(R.id.tv_bargain).performClick();
        BidPriceDialog dialog = (BidPriceDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_price)).setText("2190");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "议价成功".equals(toast()));
        // After a counter the row's state line appears and the bargain controls are hidden, and
        // the first bid record takes status 2907.
        waitFor(() -> row(bidList, 0).findViewById(R.id.tv_state).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, row(bidList, 0).findViewById(R.id.ll_bargain).getVisibility());
        assertEquals("2907", order(0).getString("statusId"));

        // The second lot's bid is accepted through a confirmation AlertDialog rather than a
        // BidPriceDialog; pressing its positive button sends the deal.
        row(list, 1).findViewById(R.id.tv_bid_price).performClick();
        bids = next(lots, ByBidPriceDetailActivity.class);
        row(bids.findViewById(R.id.recycleView), 0).findViewById(R.id.tv_deal).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "成交成功".equals(toast()));
        // The detail's list empties once its only bid is dealt.
        count(bids, R.id.recycleView, 0);
        assertEquals("2909", order(1).getString("statusId"));

        ((SmartRefreshLayout) lots.findViewById(R.id.srl)).autoRefresh();
        waitFor(() -> "剩余数量：300".equals(text(row(list, 1), R.id.tv_residue_num)));
        assertEquals("0个报价", text(row(list, 1), R.id.tv_bid_price));
    }

    @Test
    public void aFollowedLotOpensItsDetail() {
        MyFoucsActivity follows = open("我的关注", MyFoucsActivity.class);
        count(follows, R.id.myfoucs_recycleview, 2);
        // The tap starts the lot detail with the lot number under "bdnum" and without a "tag"
        // extra, which the test reads from the started intent.
        row(follows.findViewById(R.id.myfoucs_recycleview), 1).performClick();
        Intent intent = started(follows);
        assertEquals(BDdetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("CG2026121101", intent.getStringExtra("bdnum"));
        assertFalse(intent.hasExtra("tag"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRefreshThatFindsNothingEmptiesEachList() {
        // The four arrays run in parallel: index i gives a menu title, the screen class, its list
        // id and its refresh layout id, so they must keep the same order and length.
        String[] titles = {"我的物流", "我的融资", "我的供应", "我的求购", "我的关注", "我的应价", "我的被应价"};
        Class<?>[] types = {MylogisticsActivity.class, MyFinanceActivity.class, MySupportActivity.class,
                MyDemandActivity.class, MyFoucsActivity.class, MyBidPriceActivity.class, MyByBidPriceActivity.class};
        int[] lists = {R.id.mylogistics_recycleview, R.id.myfinance_recycleview, R.id.mysupport_recycleview,
                R.id.mydamand_recycleview, R.id.myfoucs_recycleview, R.id.recycleView, R.id.recycleView};
        int[] pulls = {R.id.mylogistics_refresh, R.id.myfinance_refresh, R.id.mysupport_refresh,
                R.id.mydamand_refresh, R.id.myfoucs_refresh, R.id.srl, R.id.srl};
        Activity[] screens = new Activity[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Each screen is opened, kept, and awaited until it lays out rows. That way the later
            // refresh can be seen to take rows away rather than finding a list that never had any.
            screens[i] = open(titles[i], (Class<Activity>) types[i]);
            RecyclerView list = screens[i].findViewById(lists[i]);
            waitFor(() -> shown(list) > 0);
        }
        // Six server methods are replaced for the seven screens; from here on each answers with an
        // empty array.
        for (String m : new String[]{"requestMyLogistics", "requestMyFinances", "requestMyLeads",
                "requestMyFocusRequestno", "tradegrain_mybidding", "tradegrain_mybidded"}) {
            server.on(m, call -> Call.ok(new JSONArray()));
        }
        for (int i = 0; i < titles.length; i++) {
            RecyclerView list = screens[i].findViewById(lists[i]);
            assertTrue(shown(list) > 0);
            ((SmartRefreshLayout) screens[i].findViewById(pulls[i])).autoRefresh();
            answered();
            // The title is the assertion message, so a failure names the screen. The list must lay
            // out no rows once the empty reply has been handled.
            assertEquals(titles[i], 0, shown(list));
        }
    }

    @Test
    public void aLoadMoreThatFailsOrBringsNoRowsKeepsMyBids() {
        MyBidPriceActivity bids = open("我的应价", MyBidPriceActivity.class);
        count(bids, R.id.recycleView, 3);
        SmartRefreshLayout srl = bids.findViewById(R.id.srl);
        // Collects the page index each failing request asks for, so the test can check which pages
        // were requested.
        List<String> pages = new CopyOnWriteArrayList<>();
        server.on("tradegrain_mybidding", call -> {
            pages.add(call.get("indexid"));
            // Every load-more now fails, as if the network were down, after noting which page was
            // asked for.
            throw new IllegalStateException("断网");
        });
        srl.autoLoadMore();
        answered();
        srl.autoLoadMore();
        answered();
        // Two failed load-mores in a row must not move the page counter on. If a failure advanced
        // it, the second try would ask for a later page, and page "3" must never be asked for. The
        // pages asked are the failure message.
        assertFalse(pages.toString(), pages.contains("3"));
        // An answer with null data must leave the three rows in place rather than clear them.
        server.on("tradegrain_mybidding", call -> Call.ok(null));
        srl.autoLoadMore();
        answered();
        assertEquals(3, shown(bids.findViewById(R.id.recycleView)));
        MyByBidPriceActivity lots = open("我的被应价", MyByBidPriceActivity.class);
        count(lots, R.id.recycleView, 2);
        // Same check on the lots screen: a null load-more answer keeps its two rows.
        server.on("tradegrain_mybidded", call -> Call.ok(null));
        ((SmartRefreshLayout) lots.findViewById(R.id.srl)).autoLoadMore();
        answered();
        assertEquals(2, shown(lots.findViewById(R.id.recycleView)));
    }

    @Test
    public void aBargainWhoseReloadFindsNothingEmptiesTheList() {
        MyBidPriceActivity bids = open("我的应价", MyBidPriceActivity.class);
        RecyclerView mine = bids.findViewById(R.id.recycleView);
        row(mine, 0).findViewById(R.id.tv_bargain).performClick();
        // The empty answer is installed only after the dialog has opened. The list therefore
        // starts with its rows, and only the reload after the confirmed bargain gets nothing.
        server.on("tradegrain_mybidding", call -> Call.ok(new JSONArray()));
        BidPriceDialog dialog = (BidPriceDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_num)).setText("400");
        ((TextView) dialog.findViewById(R.id.et_price)).setText("2590");
        dialog.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !dialog.isShowing());
        answered();
        // Once that reload is handled, the list lays out no rows.
        assertEquals(0, shown(mine));

        MyByBidPriceActivity lots = open("我的被应价", MyByBidPriceActivity.class);
        row(lots.findViewById(R.id.recycleView), 0).findViewById(R.id.tv_bid_price).performClick();
        RecyclerView list = next(lots, ByBidPriceDetailActivity.class).findViewById(R.id.recycleView);
        row(list, 0).findViewById(R.id.tv_bargain).performClick();
        // Same sequence on the counter side: the bids-by-lot reload after a counter, confirmed
        // with the prefilled values, comes back empty and must clear the detail list.
        server.on("tradegrain_mybiddedbyrequestno", call -> Call.ok(new JSONArray()));
        BidPriceDialog counter = (BidPriceDialog) ShadowDialog.getLatestDialog();
        counter.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> !counter.isShowing());
        answered();
        assertEquals(0, shown(list));
    }

    @Test
    public void aLotWhoseMemoIsClearedShowsNoPriceType() {
        MyByBidPriceActivity lots = open("我的被应价", MyByBidPriceActivity.class);
        RecyclerView list = lots.findViewById(R.id.recycleView);
        assertEquals("价格类型：一口价", text(row(list, 0), R.id.tv_price_type));
        // Empties memo on the request of each bid whose order names the first lot's request
        // number.
        server.records.getJSONArray("bids").stream().map(o -> (JSONObject) o)
                .filter(bid -> "XS2026121001".equals(bid.getJSONObject("order").getString("requestNo")))
                .forEach(bid -> bid.getJSONObject("request").put("memo", ""));
        ((SmartRefreshLayout) lots.findViewById(R.id.srl)).autoRefresh();
        // With the memo empty, the refreshed row's price type text is empty, label included, so
        // that line depends on the memo field.
        waitFor(() -> text(row(list, 0), R.id.tv_price_type).isEmpty());
    }
}
