/*
 * Launches the app in Robolectric against the test server, prints the visible view tree and
 * renders the decor view to target/screen.png. NATIVE graphics mode makes draw produce actual
 * pixels, and the qualifiers fix a 360x640 dp screen, which gives the bitmap its size.
 */
package com.zenvavik.chinatrade;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvavik.chinatrade.Activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start here: the server stand-in on this machine, MainActivity launched in Robolectric (the app's
 * host); prints what the screen shows and saves target/screen.png. Run: mvn -B test -Dtest=AppLauncher
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher extends AppHarness {

    @Test
    public void launch() throws Exception {
        MainActivity main = startApp();
        // A condition that is already true still idles the main looper once, so work that startup
        // posted runs before the tree is read.
        waitFor(() -> true);
        View root = main.getWindow().getDecorView();
        print(root, "");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream));
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // Views that are invisible or gone are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A view without an id returns View.NO_ID (-1), so only positive ids are looked up by
        // resource name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
