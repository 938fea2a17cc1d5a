/*
 * Drives login with a Bluetooth key through the app's screens, a Robolectric Bluetooth adapter and
 * the stub server held by AppHarness. The first test goes from the account tab to LoginActivity
 * and on to BLEActivity, starts the BLEService that activity asked for, and feeds scan results
 * through the adapter's shadow. It then checks the PIN dialog, the login reply and the session
 * values the login leaves. The second test opens BLEActivity directly and makes the server's
 * dologin reply empty. Both start the service by hand and wait for its scan callback before any
 * device is advertised.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavik.chinatrade.Activity.BLEActivity;
import com.zenvavik.chinatrade.Activity.LoginActivity;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;
import com.zenvavik.chinatrade.service.BLEService;
import com.zenvavik.chinatrade.view.PINDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class KeyLoginTest extends AppHarness {

    /** The key near the phone advertises itself to the scan. */
    private static void advertise(BluetoothAdapter adapter, String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(device, -60, new byte[0]);
        idle();
    }

    /**
     * Types the PIN into the dialog and confirms it; after a wrong PIN the same dialog object can
     * be used again, as the first test does.
     */
    private static void enterPin(PINDialog dialog, String pin) {
        ((EditText) dialog.findViewById(R.id.et_pin)).setText(pin);
        dialog.findViewById(R.id.btn_confirm).performClick();
        idle();
    }

    @Test
    public void logsInWithTheBluetoothKey() {
        MainActivity main = startApp();
        click(main, R.id.rb_my);
        PublicUtils.isLoginWithContext(main);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_user_edittext, "sdguoliang");
        type(login, R.id.login_pwd_edittext, "246810");
        click(login, R.id.login_blue_img);
        BLEActivity ble = next(login, BLEActivity.class);

        // Robolectric records a started service without running it, so the intent BLEActivity sent
        // is made into a live BLEService here; startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(BLEService.class, shadowOf(ble).getNextStartedService()).create().startCommand(0, 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Advertising before the service has begun scanning would find no callback to call.
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        advertise(adapter, "22:33:44:55:66:77", null);
        advertise(adapter, "11:22:33:44:55:66", "HLLY01jlnongken");
        // Neither a nameless device nor one named for another user reveals the card; only the name
        // built from the typed user, advertised next, does.
        assertEquals(View.GONE, ble.findViewById(R.id.cardView).getVisibility());
        advertise(adapter, "AA:BB:CC:DD:EE:01", "HLLY01sdguoliang");
        assertEquals(View.VISIBLE, ble.findViewById(R.id.cardView).getVisibility());
        assertEquals("设备连接成功!", ((TextView) ble.findViewById(R.id.tv_prompt)).getText().toString());

        PINDialog pin = (PINDialog) ShadowDialog.getLatestDialog();
        enterPin(pin, "123456");
        // A wrong PIN leaves the key unverified, so the login button is refused with a toast.
        assertEquals("pin码验证失败,请重新输入", toast());
        click(ble, R.id.btn_login);
        assertEquals("请重新连接key盘！", toast());

        // The dialog is still the one shown on connection; the right PIN closes it.
        enterPin(pin, "888888");
        assertFalse(pin.isShowing());
        assertEquals("pin码验证成功,请点击安全登录！", ((TextView) ble.findViewById(R.id.tv_state)).getText().toString());
        click(ble, R.id.btn_login);
        waitFor(ble::isFinishing);
        // The login reply fills the session with the member id and with the token of the third
        // member in the server's records (index 2).
        assertEquals("M0003", SPTool.getSessionValue("MEMBERID"));
        assertEquals(server.records.getJSONArray("members").getJSONObject(2).getString("token"),
                SPTool.getSessionValue("USERTOKEN"));
        // Once the key screen finishes, MainActivity's balance header is filled for the new
        // session.
        waitFor(() -> ((TextView) main.findViewById(R.id.totolmoney_text)).getText().toString().equals("2350000.00"));
    }

    @Test
    public void anEmptyKeyLoginReplyShowsAServerError() {
        // The BLEName and pwd extras stand in for what LoginActivity would pass, so the test
        // starts at the key screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BLEActivity.class)
                .putExtra("BLEName", "sdguoliang").putExtra("pwd", "246810");
        BLEActivity ble = open(Robolectric.buildActivity(BLEActivity.class, intent)).get();
        idle();
        Robolectric.buildService(BLEService.class, shadowOf(ble).getNextStartedService()).create().startCommand(0, 1);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        waitFor(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        advertise(adapter, "AA:BB:CC:DD:EE:01", "HLLY01sdguoliang");
        enterPin((PINDialog) ShadowDialog.getLatestDialog(), "888888");
        // Registered after the PIN is accepted and before the login tap, so only the login call
        // gets a null reply; the screen must stay open and toast the server error.
        server.on("dologin", call -> null);
        click(ble, R.id.btn_login);
        waitFor(() -> "服务器错误".equals(toast()));
        assertFalse(ble.isFinishing());
    }
}
