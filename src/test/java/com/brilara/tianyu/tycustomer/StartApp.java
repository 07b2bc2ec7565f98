/*
 * Runs InitAct under Robolectric against the backend replacement from AppTestBase, captures it,
 * answers the permissions it asked for, then captures the LoginAct it goes on to. show gathers the
 * texts by a depth-first walk in collectTexts over the decor view. It then draws that same view
 * into an ARGB bitmap and writes it as a PNG.
 */
package com.brilara.tianyu.tycustomer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.ui.InitAct;
import com.brilara.tianyu.tycustomer.ui.login.LoginAct;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the backend replacement up, then the launcher activity under Robolectric, the system's part
 * played. Prints each screen's activity and visible texts and saves it as target/screens/NAME.png.
 * Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend replacement at " + server.baseUrl() + " (demo account " + DEMO_MOBILE + " / " + PASSWORD + ")");
        InitAct init = launch(InitAct.class);
        show(init);
        // Granting comes after the first capture, so InitAct's PNG shows the screen before its
        // permission request is answered, and before next looks for LoginAct.
        grantRequestedPermissions(init);
        show(next(init, LoginAct.class));
    }

    static void show(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("screen " + activity.getClass().getName() + ":" + texts);
        // createBitmap rejects a zero width or height, so a root that has not been laid out still
        // yields a 1x1 image instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The name is the simple class name under the working directory, so showing the same
        // activity class twice overwrites its earlier PNG.
        File png = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + png.getPath());
    }

    static void collectTexts(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden container is
        // skipped with all of its children.
        if (!view.isShown()) return;
        // Buttons and EditTexts are TextViews too, so their labels and typed text are collected;
        // empty ones add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        // Children are visited in index order, so texts appear top-down in hierarchy order, not in
        // on-screen position order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
