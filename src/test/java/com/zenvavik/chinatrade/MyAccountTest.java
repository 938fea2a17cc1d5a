/*
 * Checks the account part of MainActivity and the screens reached from it, logged in through
 * AppHarness as hnliangyou. The list helpers lay out a RecyclerView at 480 by 2000 so its holders
 * and children can be read. pickDate drives the date dialog a screen shows for its range fields,
 * and opensPdf follows a row to htDetailActivity. Tests wait for a screen's first logged reply
 * before changing a date, so the row counts read afterwards come from the chosen range rather than
 * the first load. Several lists keep a header row at position 0, so a range with no data still
 * leaves one row shown.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.ckdActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.htDetailActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.jzbActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.BuyInfoActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MemberInfoActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MoneyDetailActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyInMoneyActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MyOutMoneyActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.qrdActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.wdhtActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.wdzjActivity;
import com.zenvavik.chinatrade.Activity.My.ScanActivity;
import com.zenvavik.chinatrade.Activity.SettingActivity;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.client.android.Intents;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

import stubserver.Call;

public class MyAccountTest extends AppHarness {

    private MainActivity loggedIn() {
        MainActivity main = startApp();
        click(main, R.id.rb_my);
        login(main, "hnliangyou", "123456");
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(Activity activity, int id) {
        // Measuring and laying out on each call keeps the bound holders current after the data
        // changes; the fixed size decides how many rows can bind.
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    private static int rows(Activity activity, int id) {
        // This is the adapter's count, which includes the header row where the screen has one.
        return list(activity, id).getAdapter().getItemCount();
    }

    /** How many rows the list shows once the screen's server calls are answered. */
    private static int shown(Activity activity, int id) {
        answered();
        idle();
        // Reads the children from the latest layout once answered() and idle() have let the screen
        // apply its reply; unlike rows(), it does not call list() to lay the list out again.
        return ((RecyclerView) activity.findViewById(id)).getChildCount();
    }

    /** The text of view textId in the bound row at position. */
    private static String rowText(Activity activity, int id, int position, int textId) {
        // A holder exists only once its row is bound, so the list is laid out again on each check
        // until it is.
        waitFor(() -> list(activity, id).findViewHolderForAdapterPosition(position) != null);
        View row = list(activity, id).findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(textId)).getText().toString();
    }

    /** Waits for the screen's n-th server answer (the app logs each under the tag). */
    private static void answers(String tag, int n) {
        // Waits for at least n entries, so replies logged later do not stall the wait.
        waitFor(() -> ShadowLog.getLogsForTag(tag).size() >= n);
    }

    /** Taps the date field and picks the date in the picker (month 1..12). */
    private static void pickDate(Activity activity, int id, int year, int month, int day) {
        click(activity, id);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = findPicker(dialog.getWindow().getDecorView());
        // DatePicker counts months from 0, so month 11 is passed as 10.
        picker.updateDate(year, month - 1, day);
        // The positive button applies the date to the field; idle() then lets the screen send its
        // request for the new range.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        // The instanceof test is part of the loop condition, so a view that is not a ViewGroup
        // goes straight to returning null. The search is depth first and returns the first picker
        // it finds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            DatePicker found = findPicker(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps the first row of a list (after its header) and waits for the PDF it names. */
    private void opensPdf(Activity activity, int listId) {
        // Position 1 is the first data row, since position 0 is the header.
        list(activity, listId).findViewHolderForAdapterPosition(1).itemView.performClick();
        htDetailActivity detail = next(activity, htDetailActivity.class);
        assertTrue(detail.getIntent().getStringExtra("detailUrl").startsWith(server.base() + "/files/"));
        // ll becomes visible once the document is shown, and the pager must then hold exactly one
        // page.
        waitFor(() -> detail.findViewById(R.id.ll).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.pdfViewPager)).getAdapter().getCount());
    }

    @Test
    public void theHeaderShowsTheBalancesAfterLoginAndResetsAfterLogout() {
        MainActivity main = startApp();
        click(main, R.id.rb_my);
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_unlogin_layout).getVisibility());
        login(main, "hnliangyou", "123456");
        // The first field waited on shows that the balance reply has been applied; the other
        // fields are then checked at once.
        waitFor(() -> text(main, R.id.totolmoney_text).equals("1286500.00"));
        assertEquals("903200.00", text(main, R.id.remainMoney_text));
        assertEquals("250000.00", text(main, R.id.freezeMargin_text));
        assertEquals("120300.00", text(main, R.id.freezePayment_text));
        assertEquals("13000.00", text(main, R.id.tempFreezeMargin_text));

        click(main, R.id.unlogin_img);
        SettingActivity setting = next(main, SettingActivity.class);
        click(setting, R.id.logout_blue_img);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After logout the balance fields fall back to "--", the total to an empty string, and the
        // logged-out layout returns.
        waitFor(() -> text(main, R.id.remainMoney_text).equals("--"));
        assertEquals("", text(main, R.id.totolmoney_text));
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_unlogin_layout).getVisibility());
    }

    @Test
    public void theCameraAnswerAndTheScanResultReachTheFragment() {
        MainActivity main = startApp();
        // Answers with a grant before the scan icon is tapped, so the camera request read next
        // comes from the tap.
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        click(main, R.id.rb_my);
        click(main, R.id.scan_img);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Denying shows the refusal toast; the second tap, this time granted, starts the scanner.
        answerPermissions(main, PackageManager.PERMISSION_DENIED);
        assertEquals("你拒绝了权限申请，无法打开相机扫码！", toast());
        click(main, R.id.scan_img);
        answerPermissions(main, PackageManager.PERMISSION_GRANTED);
        Intent scan;
        // Activities started for a result without a component are skipped until the scanner's
        // explicit intent is found; the loop relies on such an intent following.
        do {
            scan = shadowOf(main).getNextStartedActivityForResult().intent;
        } while (scan.getComponent() == null);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        // Building ScanActivity from the same intent checks that it starts and shows its prompt.
        assertEquals("请对准二维码", ((TextView) Robolectric.buildActivity(ScanActivity.class, scan).setup().get()
                .findViewById(com.google.zxing.client.android.R.id.zxing_status_view)).getText().toString());

        // The scan text returned under Intents.Scan.RESULT reaches the account screen, which
        // toasts it after a prefix.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "LOT-2026-0318"));
        assertEquals("扫码结果:LOT-2026-0318", toast());
    }

    @Test
    public void theBalancesAnsweredAfterTheAppClosedAreDropped() throws Exception {
        // asked marks that the balance request reached the server; left holds the reply until the
        // app is closed.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch left = new CountDownLatch(1);
        server.on("requestAccountDetail", call -> {
            asked.countDown();
            hold(left);
            return Call.ok(new JSONObject());
        });
        MainActivity main = loggedIn();
        waitFor(() -> asked.getCount() == 0);
        // Back closes MainActivity before the reply is released; answered() then delivers it to a
        // closed screen, and the test passes if that raises nothing.
        back(main);
        left.countDown();
        answered();
    }

    @Test
    public void theAccountBookShowsAChosenMonthWithItsTotals() {
        MainActivity main = loggedIn();
        click(main, R.id.imageView4);
        jzbActivity book = next(main, jzbActivity.class);
        // Waiting for the first load before changing the month means the counts read afterwards
        // belong to the chosen month.
        answers("记账本返回数据:", 1);
        pickDate(book, R.id.jzb_month_info, 2026, 11, 1);
        assertEquals("2026-11", text(book, R.id.jzb_month_info));
        // The four rows and both totals come from that month's reply, and the totals are shown as
        // sent.
        waitFor(() -> rows(book, R.id.jzb_recycleview) == 4 && text(book, R.id.jzb_in_text).equals("246800.00"));
        assertEquals("140200.00", text(book, R.id.jzb_out_text));
        // A month with nothing in it shows no rows and the totals the server sent.
        pickDate(book, R.id.jzb_month_info, 2026, 1, 1);
        waitFor(() -> text(book, R.id.jzb_in_text).equals("0.00"));
        // This list has no header, so an empty month lays out no row.
        assertEquals(0, shown(book, R.id.jzb_recycleview));
        assertEquals("0.00", text(book, R.id.jzb_out_text));
    }

    @Test
    public void aReplyWithoutACodeShowsTheServerError() {
        MainActivity main = loggedIn();
        // An empty object lacks a code and a null body gives an empty reply; each of the three
        // screens must toast the server error.
        server.on("requestChildAccountList", call -> new JSONObject());
        server.on("requestContractlist", call -> null);
        server.on("requestInmoneyRecords", call -> null);
        click(main, R.id.imageView5);
        next(main, wdzjActivity.class);
        waitFor(() -> "服务器错误".equals(toast()));
        // Resetting the toasts keeps the next wait from matching the toast left by the previous
        // screen.
        ShadowToast.reset();
        click(main, R.id.imageView6);
        next(main, wdhtActivity.class);
        waitFor(() -> "服务器错误".equals(toast()));
        ShadowToast.reset();
        openMenu(main, "我的入金");
        next(main, MyInMoneyActivity.class);
        waitFor(() -> "服务器错误".equals(toast()));
    }

    @Test
    public void showsTheSubAccountFunds() {
        MainActivity main = loggedIn();
        click(main, R.id.imageView5);
        wdzjActivity funds = next(main, wdzjActivity.class);
        // Two sub-account rows; the totals at the top match the balances shown in the header after
        // login.
        waitFor(() -> rows(funds, R.id.wdzj_recycleview) == 2);
        answered();
        assertEquals("1286500.00", text(funds, R.id.wdzj_allmoney));
        assertEquals("13000.00", text(funds, R.id.wdzj_freeze3));
    }

    @Test
    public void listsContractsInADateRangeAndOpensOne() {
        MainActivity main = loggedIn();
        click(main, R.id.imageView6);
        wdhtActivity contracts = next(main, wdhtActivity.class);
        answers("合同列表返回数据:", 1);
        // Setting only the start date gives three rows, the header and two contracts, with the
        // first contract at position 1.
        pickDate(contracts, R.id.wdht_starttime, 2026, 11, 1);
        waitFor(() -> rows(contracts, R.id.wdht_recycleview) == 3);
        assertEquals("HT2026120005", rowText(contracts, R.id.wdht_recycleview, 1, R.id.wdht_text1));
        opensPdf(contracts, R.id.wdht_recycleview);
        // A range with no contract leaves the header alone.
        pickDate(contracts, R.id.wdht_endtime, 2026, 11, 10);
        assertEquals(1, shown(contracts, R.id.wdht_recycleview));
    }

    @Test
    public void listsOutboundOrdersAndOpensOne() {
        MainActivity main = loggedIn();
        click(main, R.id.imageView7);
        ckdActivity orders = next(main, ckdActivity.class);
        waitFor(() -> rows(orders, R.id.ckd_recycleview) == 3);
        opensPdf(orders, R.id.ckd_recycleview);
    }

    @Test
    public void listsConfirmationsAndOpensOne() {
        MainActivity main = loggedIn();
        click(main, R.id.imageView8);
        qrdActivity notes = next(main, qrdActivity.class);
        waitFor(() -> rows(notes, R.id.qrd_recycleview) == 3);
        opensPdf(notes, R.id.qrd_recycleview);
    }

    @Test
    public void aRefreshThatFindsNothingLeavesOnlyTheHeader() {
        MainActivity main = loggedIn();
        click(main, R.id.imageView8);
        qrdActivity notes = next(main, qrdActivity.class);
        waitFor(() -> rows(notes, R.id.qrd_recycleview) == 3);
        // From here a refresh gets an empty array; shown() answers and idles so the emptied list
        // lays out only its header.
        server.on("requestContractChecklist", call -> Call.ok(new JSONArray()));
        ((SmartRefreshLayout) notes.findViewById(R.id.qrd_refresh)).autoRefresh();
        assertEquals(1, shown(notes, R.id.qrd_recycleview));
    }

    @Test
    public void showsTheMemberProfile() {
        MainActivity main = loggedIn();
        openMenu(main, "会员信息");
        MemberInfoActivity info = next(main, MemberInfoActivity.class);
        // The profile is split across several lists; the wait on the first row of the first list
        // shows the reply was bound before rows of the other lists are read.
        waitFor(() -> rowText(info, R.id.recycleview_bddetail1, 0, R.id.right_textview).equals("M0001"));
        assertEquals("王建国", rowText(info, R.id.recycleview_bddetail1, 5, R.id.right_textview));
        assertEquals("河南粮友贸易有限公司", rowText(info, R.id.recycleview_bddetail4, 2, R.id.right_textview));
        assertEquals("是", rowText(info, R.id.recycleview_bddetail5, 1, R.id.right_textview));
    }

    @Test
    public void showsThePurchaseQualifications() {
        MainActivity main = loggedIn();
        openMenu(main, "购买资格");
        BuyInfoActivity qualifications = next(main, BuyInfoActivity.class);
        waitFor(() -> rows(qualifications, R.id.mybuyinfo_recycleview) == 3);
        assertEquals("小麦", rowText(qualifications, R.id.mybuyinfo_recycleview, 1, R.id.buyinfo_text4));
        // Scrolled, the header's view is bound again for a data row, which shows its status.
        RecyclerView list = list(qualifications, R.id.mybuyinfo_recycleview);
        RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
        list.getAdapter().onBindViewHolder(header, 2);
        assertEquals(View.VISIBLE, header.itemView.findViewById(R.id.buyinfo_status_text).getVisibility());
    }

    @Test
    public void listsDepositsWithdrawalsAndFundMovementsInADateRange() {
        MainActivity main = loggedIn();
        openMenu(main, "我的入金");
        MyInMoneyActivity deposits = next(main, MyInMoneyActivity.class);
        answers("我的入金列表返回数据:", 1);
        // Each screen waits for its first reply and then narrows the range: the start date alone
        // gives a header and two rows, and adding the end date leaves only the header.
        pickDate(deposits, R.id.inmoney_starttime, 2026, 10, 1);
        waitFor(() -> rows(deposits, R.id.inmoney_recycleview) == 3);
        pickDate(deposits, R.id.inmoney_endtime, 2026, 10, 31);
        assertEquals(1, shown(deposits, R.id.inmoney_recycleview));

        openMenu(main, "我的出金");
        MyOutMoneyActivity withdrawals = next(main, MyOutMoneyActivity.class);
        answers("我的出金列表返回数据:", 1);
        pickDate(withdrawals, R.id.outmoney_starttime, 2026, 11, 1);
        waitFor(() -> rows(withdrawals, R.id.outmoney_recycleview) == 3);
        pickDate(withdrawals, R.id.outmoney_endtime, 2026, 11, 10);
        assertEquals(1, shown(withdrawals, R.id.outmoney_recycleview));

        openMenu(main, "资金明细");
        MoneyDetailActivity moves = next(main, MoneyDetailActivity.class);
        answers("资金明细列表返回数据:", 1);
        pickDate(moves, R.id.moneydetail_starttime, 2026, 12, 1);
        waitFor(() -> rows(moves, R.id.moneydetail_recycleview) == 3);
        pickDate(moves, R.id.moneydetail_endtime, 2026, 12, 2);
        // The fund movement list keeps no header row, so the narrowed range lays out nothing.
        assertEquals(0, shown(moves, R.id.moneydetail_recycleview));
    }
}
