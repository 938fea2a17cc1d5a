/*
 * Robolectric tests of the member account flow on the My tab, run against the server AppHarness
 * starts. They cover login validation and session storage, closing the login screen, the login
 * gate on protected pages, logout, a password change with its local checks, a server error and the
 * About page. Each test starts the app fresh, and openSettings logs in first, so every settings
 * test goes through the same login path.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.zenvavik.chinatrade.Activity.AboutUsActivity;
import com.zenvavik.chinatrade.Activity.ChangePwdActivity;
import com.zenvavik.chinatrade.Activity.LoginActivity;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Activity.SettingActivity;
import com.zenvavik.chinatrade.Utils.SPTool;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppHarness {

    /**
     * Every test starts on the My tab, where the login header and the settings entry sit.
     */
    private MainActivity openMyTab() {
        MainActivity main = startApp();
        click(main, R.id.rb_my);
        return main;
    }

    private LoginActivity openLogin(MainActivity main) {
        // With no session token, tapping the header opens LoginActivity, which next waits for and
        // then starts.
        click(main, R.id.unlogin_img);
        return next(main, LoginActivity.class);
    }

    @Test
    public void logsInAndTheMyHeaderShowsTheMember() {
        MainActivity main = openMyTab();
        LoginActivity login = openLogin(main);

        click(login, R.id.login_blue_img);
        // Empty fields are rejected locally, so the toast is there at once without waiting for the
        // server.
        assertEquals("用户名或密码不能为空！", toast());

        type(login, R.id.login_user_edittext, "hnliangyou");
        type(login, R.id.login_pwd_edittext, "wrong");
        click(login, R.id.login_blue_img);
        // A wrong password needs a server round trip, so the test waits for the toast and then
        // checks that the screen stays open.
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());

        type(login, R.id.login_pwd_edittext, "123456");
        click(login, R.id.login_blue_img);
        waitFor(login::isFinishing);
        // A successful login writes the member's fields into SPTool.
        assertEquals("M0001", SPTool.getSessionValue("MEMBERID"));
        assertEquals("hnliangyou", SPTool.getSessionValue("USERLOGIN"));
        assertEquals("02", SPTool.getSessionValue("MEMBERTYPEID"));
        // Comparing with server.records checks that the app stores the token the server issued to
        // the first member.
        assertEquals(server.records.getJSONArray("members").getJSONObject(0).getString("token"),
                SPTool.getSessionValue("USERTOKEN"));
        assertEquals("河南粮友贸易有限公司", ((TextView) main.findViewById(R.id.username_text)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_login_layout).getVisibility());
    }

    @Test
    public void closingTheLoginScreenLeavesTheMemberLoggedOut() {
        MainActivity main = openMyTab();
        LoginActivity login = openLogin(main);
        click(login, R.id.login_white_img);
        assertTrue(login.isFinishing());
        assertEquals("", SPTool.getSessionValue("USERTOKEN"));
    }

    @Test
    public void aProtectedPageOpensOnlyAfterLogin() {
        MainActivity main = openMyTab();
        // Without a session this entry starts only LoginActivity; started returning null
        // afterwards shows that nothing else was launched.
        click(main, R.id.imageView4);
        next(main, LoginActivity.class);
        assertNull(started(main));

        login(main, "hnliangyou", "123456");
        // Once a token exists, the same header image that led to login now opens SettingActivity.
        click(main, R.id.unlogin_img);
        next(main, SettingActivity.class);
    }

    private SettingActivity openSettings(MainActivity main) {
        login(main, "hnliangyou", "123456");
        click(main, R.id.unlogin_img);
        return next(main, SettingActivity.class);
    }

    @Test
    public void logsOutAndTheHeaderResets() {
        MainActivity main = openMyTab();
        SettingActivity setting = openSettings(main);
        click(setting, R.id.logout_blue_img);
        // Logout asks for confirmation in an AlertDialog, and pressing its positive button carries
        // it out.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The token clears only after the server answers and settings finishes after that, so each
        // needs its own wait while OkHttp replies arrive off the main thread.
        waitFor(() -> SPTool.getSessionValue("USERTOKEN").isEmpty());
        waitFor(setting::isFinishing);
        assertEquals(View.VISIBLE, main.findViewById(R.id.userinfo_unlogin_layout).getVisibility());
        // The server's record loses its token, showing that logout reached the server and was not
        // only done locally.
        assertNull(server.records.getJSONArray("members").getJSONObject(0).get("token"));
    }

    @Test
    public void changesThePassword() {
        MainActivity main = openMyTab();
        SettingActivity setting = openSettings(main);
        click(setting, R.id.changepwd_text);
        ChangePwdActivity change = next(setting, ChangePwdActivity.class);

        type(change, R.id.change_oldpwd, "123456");
        click(change, R.id.comfirm_blue_img);
        // Only the old password is filled in, so the empty-field check fires before the mismatch
        // check.
        assertEquals("原密码或新密码不能为空！", toast());

        type(change, R.id.change_newpwd, "abc123");
        // The confirmation differs from the new password by one character, which triggers the
        // mismatch check.
        type(change, R.id.change_comfirmpwd, "abc124");
        click(change, R.id.comfirm_blue_img);
        assertEquals("新密码两次输入不一致！", toast());

        type(change, R.id.change_comfirmpwd, "abc123");
        click(change, R.id.comfirm_blue_img);
        waitFor(() -> "密码修改成功！".equals(toast()));
        // Clearing the token locally lets login() pass through the gate again, and logging in with
        // abc123 shows that the server now holds the new password.
        SPTool.addSessionMap("USERTOKEN", "");
        login(main, "hnliangyou", "abc123");
    }

    @Test
    public void showsAboutUs() {
        MainActivity main = openMyTab();
        SettingActivity setting = openSettings(main);
        click(setting, R.id.aboutus_text);
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        click(about, R.id.back_image);
        assertTrue(about.isFinishing());
    }

    @Test
    public void anEmptyPasswordChangeReplyShowsAServerError() {
        MainActivity main = openMyTab();
        SettingActivity setting = openSettings(main);
        click(setting, R.id.changepwd_text);
        ChangePwdActivity change = next(setting, ChangePwdActivity.class);
        type(change, R.id.change_oldpwd, "123456");
        type(change, R.id.change_newpwd, "abc123");
        type(change, R.id.change_comfirmpwd, "abc123");
        // The change_password handler is replaced by one returning null; the app must then show
        // the 服务器错误 toast and keep the screen open.
        server.on("change_password", call -> null);
        click(change, R.id.comfirm_blue_img);
        waitFor(() -> "服务器错误".equals(toast()));
        assertFalse(change.isFinishing());
    }
}
