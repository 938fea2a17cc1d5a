/*
 * Covers the app's update check and its two web portal tabs under Robolectric. Update tests write
 * the version offer into the harness server's records before startApp, read the offer from
 * ShadowDialog, run DownloadService by hand and check the install intent and the downloaded bytes.
 * Portal tests switch connectivity, call the page's JavaScript bridge directly and fill the
 * logistics request form, working its area wheels and date pickers through helpers that find
 * NumberPicker and DatePicker views inside the latest AlertDialog. Results are checked in the
 * records the server kept and in the lists the app shows afterwards.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenvavik.chinatrade.Activity.Finance.FinanceFragment;
import com.zenvavik.chinatrade.Activity.LoginActivity;
import com.zenvavik.chinatrade.Activity.Logistics.Activity.WantLogisiticsActivity;
import com.zenvavik.chinatrade.Activity.Logistics.LogisticsFragment;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.My.Activity.listActivity.MylogisticsActivity;
import com.zenvavik.chinatrade.Activity.base.AndroidForJs;
import com.zenvavik.chinatrade.Utils.DownloadService;
import com.zenvavik.chinatrade.Utils.PublicUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

public class UpdateAndPortalTest extends AppHarness {

    /**
     * Rewrites the update record the server hands out, with versionName fixed at 1.1. With
     * forceUpgrade "0" the offer hides its ignore button and with "1" it shows it, as the two
     * tests below check.
     */
    private void offer(String versionCode, String forceUpgrade) {
        server.records.getJSONObject("update").fluentPut("versionCode", versionCode).fluentPut("versionName", "1.1")
                .fluentPut("forceUpgrade", forceUpgrade);
    }

    private static Dialog shownDialog() {
        // Waits until the newest dialog exists and is showing, then returns it; a dialog from an
        // earlier step that is still showing also ends the wait.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void downloadsTheForcedUpdateAndHandsItToTheInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each Robolectric test has its own external storage; the static path was set in the first one.
        PublicUtils.path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/chinatrade/download";
        offer("2", "0");
        MainActivity main = startApp();
        Dialog offer = shownDialog();
        assertEquals("版本号：1.1", ((TextView) offer.findViewById(R.id.tv_version)).getText().toString());
        assertEquals(View.GONE, offer.findViewById(R.id.tv_ignore).getVisibility());
        offer.findViewById(R.id.tv_update).performClick();

        // Tapping update swaps the offer for a progress dialog and starts DownloadService, which
        // Robolectric only records; the test builds the IntentService from the recorded intent and
        // runs it itself.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent download = shadowOf(main).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        idle();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());

        // Other activities may have been started first, so started activities are taken until the
        // first ACTION_VIEW; if the queue runs out, the null intent ends the loop with an
        // exception.
        Intent install;
        do {
            install = shadowOf(main).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(install.getAction()));
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is handed over through a content URI from the app's FileProvider, while the file
        // on disk must hold the same bytes as the server's copy.
        assertEquals("com.zenvavik.chinatrade.updateFileProvider", install.getData().getAuthority());
        assertEquals("/download/chinatrade.apk", install.getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File(StubServer.HOME, "files/chinatrade.apk").toPath()),
                Files.readAllBytes(new File(PublicUtils.path, "chinatrade.apk").toPath()));
    }

    @Test
    public void theSameVersionOffersNothingAndAnOptionalUpdateCanBeIgnored() {
        startApp();
        // Waits 1.5 seconds of wall time so that a late offer could show; while the server offers
        // the current version no dialog may appear.
        long until = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertNull(ShadowDialog.getLatestDialog());

        offer("2", "1");
        // A second start of the app picks up the new offer.
        startApp();
        Dialog offer = shownDialog();
        View ignore = offer.findViewById(R.id.tv_ignore);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        ignore.performClick();
        assertFalse(offer.isShowing());
    }

    /**
     * Searches only the activity's top-level fragments and returns a view from the first one of
     * the given type.
     */
    private static View tab(MainActivity main, Class<? extends Fragment> type, int id) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(id);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void theFinancingTabLoadsItsPageAndItsPlaceholderRetries() {
        // The active network info is kept so that it can be restored; with none active the finance
        // tab hides its page, and tapping the placeholder leaves it shown.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        MainActivity main = startApp();
        click(main, R.id.rb_finance);
        WebView page = (WebView) tab(main, FinanceFragment.class, R.id.finance_webview);
        View placeholder = tab(main, FinanceFragment.class, R.id.tv);
        assertEquals(View.GONE, page.getVisibility());
        placeholder.performClick();
        assertEquals(View.VISIBLE, placeholder.getVisibility());

        shadowOf(network).setActiveNetworkInfo(online);
        placeholder.performClick();
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(View.VISIBLE, page.getVisibility());
        assertEquals("https://portal.example/topic/Financing", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Depth-first walk that collects views of type; a ViewGroup that matches is added, but its
     * children are not searched.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    /** Opens the picker behind a field (the area picker once city_data.json is read): its views of a type. */
    private static <T extends View> List<T> picker(Activity form, int field, Class<T> type) {
        // The click is retried until an AlertDialog is showing, which covers the wait before the
        // area picker can open; the views are then collected from that dialog's window.
        waitFor(() -> {
            click(form, field);
            return shownDialog() instanceof AlertDialog;
        });
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, new ArrayList<>());
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Turns the province, city and district wheels as a user does, then confirms. */
    private static void pickArea(Activity form, int field, int... picks) {
        // setValue does not notify listeners, so each wheel's change listener is called by hand,
        // letting a province choice refill the city wheel before that wheel is set; 0 is passed as
        // the old value. Picks 1, 0, 1 give 河南省郑州市金水区 and area code 410105.
        List<NumberPicker> wheels = picker(form, field, NumberPicker.class);
        for (int i = 0; i < 3; i++) {
            wheels.get(i).setValue(picks[i]);
            NumberPicker.OnValueChangeListener turned = shadowOf(wheels.get(i)).getOnValueChangeListener();
            if (turned != null) {
                turned.onValueChange(wheels.get(i), 0, picks[i]);
            }
        }
        confirm();
    }

    private static void pickDate(Activity form, int field, int year, int month, int day) {
        // DatePicker months count from zero, so 2027, 0, 5 shows as 2027-01-05.
        picker(form, field, DatePicker.class).get(0).updateDate(year, month, day);
        confirm();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theLogisticsPageOpensTheFormBehindTheLoginGateAndAFullFormIsSent() {
        MainActivity main = startApp();
        click(main, R.id.rb_logistics);
        WebView page = (WebView) tab(main, LogisticsFragment.class, R.id.logistics_webview);
        assertEquals("https://portal.example/topic/Logistics", shadowOf(page).getLastLoadedUrl());
        // The page's JavaScript interface is registered as ChinaTrade; tiao() opens LoginActivity
        // before login and the request form after it.
        AndroidForJs bridge = (AndroidForJs) shadowOf(page).getJavascriptInterface("ChinaTrade");
        bridge.tiao();
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        login(main, "hnliangyou", "123456");
        bridge.tiao();
        WantLogisiticsActivity form = next(main, WantLogisiticsActivity.class);

        // Values pair with fields by index. Fields edit4 and edit11 are area pickers and edit9 and
        // edit16 are date pickers, so they are filled below instead.
        int[] fields = {R.id.wantlogi_edit1, R.id.wantlogi_edit2, R.id.wantlogi_edit3, R.id.wantlogi_edit5,
                R.id.wantlogi_edit6, R.id.wantlogi_edit7, R.id.wantlogi_edit8, R.id.wantlogi_edit12,
                R.id.wantlogi_edit13, R.id.wantlogi_edit14, R.id.wantlogi_edit15};
        String[] values = {"小麦公路运输", "500", "1250000", "金水区农业路1号粮库", "张伟", "410105198001011234",
                "13803710001", "南关区人民大街100号", "李娜", "220102198505052345", "13904310002"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        pickArea(form, R.id.wantlogi_edit4, 1, 0, 1);
        assertEquals("河南省郑州市金水区", text(form, R.id.wantlogi_edit4));
        pickDate(form, R.id.wantlogi_edit9, 2027, 0, 5);
        assertEquals("2027-01-05", text(form, R.id.wantlogi_edit9));
        pickDate(form, R.id.wantlogi_edit16, 2027, 0, 9);
        // The end area is still empty, so sending is refused and the form stays open.
        click(form, R.id.wantlogi_btn);
        assertEquals("请填写完整必填项!", toast());
        assertFalse(form.isFinishing());

        pickArea(form, R.id.wantlogi_edit11, 2, 0, 0);
        assertEquals("吉林省长春市南关区", text(form, R.id.wantlogi_edit11));
        click(form, R.id.wantlogi_btn);
        waitFor(form::isFinishing);
        assertEquals("提交成功", toast());
        // The saved row holds area codes rather than names: 410105 for the start picked as 1, 0, 1
        // and 220102 for the end picked as 2, 0, 0, with the receiver date from edit16.
        JSONObject row = server.records.getJSONArray("logistics").getJSONObject(0);
        assertEquals("M0001", row.getString("memberID"));
        assertEquals("410105", row.getString("startAreaCode"));
        assertEquals("220102", row.getString("endAreaCode"));
        assertEquals("2027-01-09", row.getString("receiverTime"));
        assertEquals("小麦公路运输", row.getString("title"));

        click(main, R.id.rb_my);
        openMenu(main, "我的物流");
        MylogisticsActivity mine = next(main, MylogisticsActivity.class);
        // The member's logistics list must show three rows once the new request is saved.
        waitFor(() -> ((RecyclerView) mine.findViewById(R.id.mylogistics_recycleview)).getAdapter().getItemCount() == 3);
    }

    @Test
    public void aFailedImageOrScriptLeavesThePortalPagesShown() {
        // Every method of this proxy answers false, so isForMainFrame() is false and the error
        // reads as one for a sub-resource such as an image or a script.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        MainActivity main = startApp();
        click(main, R.id.rb_finance);
        WebView finance = (WebView) tab(main, FinanceFragment.class, R.id.finance_webview);
        // The error object itself is null; the page must stay visible regardless.
        shadowOf(finance).getWebViewClient().onReceivedError(finance, image, null);
        assertEquals(View.VISIBLE, finance.getVisibility());
        click(main, R.id.rb_logistics);
        WebView logistics = (WebView) tab(main, LogisticsFragment.class, R.id.logistics_webview);
        shadowOf(logistics).getWebViewClient().onReceivedError(logistics, image, null);
        assertEquals(View.VISIBLE, logistics.getVisibility());
    }

    @Test
    public void anEmptyLogisticsReplyShowsAServerError() {
        // The form is built on its own, without MainActivity or a login.
        WantLogisiticsActivity form = open(Robolectric.buildActivity(WantLogisiticsActivity.class)).get();
        // Every field, pickers included, gets "1" through type(), so the form's completeness check
        // passes and the request is sent.
        for (int field : new int[]{R.id.wantlogi_edit1, R.id.wantlogi_edit2, R.id.wantlogi_edit3, R.id.wantlogi_edit4,
                R.id.wantlogi_edit5, R.id.wantlogi_edit6, R.id.wantlogi_edit7, R.id.wantlogi_edit8, R.id.wantlogi_edit9,
                R.id.wantlogi_edit11, R.id.wantlogi_edit12, R.id.wantlogi_edit13, R.id.wantlogi_edit14,
                R.id.wantlogi_edit15, R.id.wantlogi_edit16}) {
            type(form, field, "1");
        }
        // The handler returns null; the app must show the server error and keep the form open.
        server.on("doAddLogistics", call -> null);
        click(form, R.id.wantlogi_btn);
        waitFor(() -> "服务器错误".equals(toast()));
        assertFalse(form.isFinishing());
    }
}
