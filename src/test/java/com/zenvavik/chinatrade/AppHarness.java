package com.zenvavik.chinatrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvavik.chinatrade.Activity.LoginActivity;
import com.zenvavik.chinatrade.Activity.MainActivity;
import com.zenvavik.chinatrade.Utils.PublicUtils;
import com.zenvavik.chinatrade.Utils.SPTool;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts the server stand-in for each test, points the app at it and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected StubServer server;
    /** What the app threw on its other threads (on a phone any of these ends the app). */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /** The screens the test started; closed after it, so the app's static paging state starts over. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        server = new StubServer().start(0);
        PublicUtils.serverUrl = server.appUrl();
    }

    @After
    public void stopServer() {
        // The app's calls still on their way are answered before the screens close.
        answered();
        while (!opened.isEmpty()) {
            opened.remove(opened.size() - 1).close();
        }
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals("[]", crashes.toString());
    }

    protected MainActivity startApp() {
        MainActivity main = open(Robolectric.buildActivity(MainActivity.class)).get();
        idle();
        return main;
    }

    /** Runs the main looper until the condition holds (the app's OkHttp answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the app's server calls are answered and handled: OkHttp names a call's thread after its URL
     * while it runs, a dispatcher thread that is not parked has a call it has not named yet (on a busy machine
     * it may wait long to run), and neither has been seen for five looks in a row.
     */
    protected static void answered() {
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = Thread.getAllStackTraces().keySet().stream().anyMatch(t ->
                t.getName().startsWith("OkHttp http") || t.getName().equals("OkHttp Dispatcher")
                        && t.getState() != Thread.State.TIMED_WAITING) ? 0 : quiet[0] + 1) >= 5);
    }

    /** Keeps a server answer back until the test lets it go (at most ten seconds). */
    protected static void hold(CountDownLatch latch) {
        try {
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets up a screen that is closed after the test (its timers stop with it). */
    protected static <T extends Activity> ActivityController<T> open(ActivityController<T> controller) {
        opened.add(controller);
        return controller.setup();
    }

    /** Leaves a screen as the back key does: it finishes and is destroyed. */
    protected static void back(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.close();
                idle();
                return;
            }
        }
    }

    /** The next screen that {@code from} started (permission requests passed over), or null. */
    protected static Intent started(Activity from) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** The activity that {@code from} starts next (after a server answer, maybe), started in its turn. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] intent = {null};
        waitFor(() -> (intent[0] = started(from)) != null);
        assertEquals(type.getName(), intent[0].getComponent().getClassName());
        T activity = open(Robolectric.buildActivity(type, intent[0])).get();
        idle();
        return activity;
    }

    /** Answers the screen's last permission request the way the system's permission dialog does. */
    protected static void answerPermissions(Activity activity, int answer) {
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, answer);
        shadowOf(activity).receiveResult(new Intent("android.content.pm.action.REQUEST_PERMISSIONS")
                        .setPackage("org.robolectric.permissioncontroller"), Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle();
    }

    /** Logs in through the login gate as the member would. */
    protected void login(MainActivity main, String account, String password) {
        PublicUtils.isLoginWithContext(main);
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.login_user_edittext, account);
        type(login, R.id.login_pwd_edittext, password);
        click(login, R.id.login_blue_img);
        waitFor(login::isFinishing);
        assertEquals(false, SPTool.getSessionValue("USERTOKEN").isEmpty());
    }

    /** Opens a page from the My tab's menu by its title. */
    protected static void openMenu(MainActivity main, String title) {
        ViewGroup menu = main.findViewById(R.id.myRecycleview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (title.equals(((TextView) menu.getChildAt(i).findViewById(R.id.my_list_title)).getText().toString())) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu row " + title);
    }
}
