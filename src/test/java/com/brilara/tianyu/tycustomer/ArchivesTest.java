/*
 * Signs in the demo account, opens the archives screen and checks its rows under several type
 * filters, then downloads one record and opens it. The download is checked through its progress
 * bar reaching 100, the download button hiding and the open button showing. The open button's tag
 * holds the saved file's path, and opening starts an ACTION_VIEW intent for that file. A last
 * switch back to all types rebinds the rows, and every row must show download again rather than
 * open.
 */
package com.brilara.tianyu.tycustomer;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brilara.tianyu.tycustomer.ui.archives.ArchivesAct;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The demo account's archives by type; one downloaded with progress and opened. */
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the type radios must fit the screen
public class ArchivesTest extends CareTestBase {

    @Test
    public void listByTypeThenDownloadAndOpen() {
        // Signing in stores the user. The main screen is finished because the archives screen is
        // launched on its own.
        signIn(DEMO_MOBILE, PASSWORD).finish();
        ArchivesAct act = launch(ArchivesAct.class);
        RecyclerView list = act.findViewById(R.id.list_arch);
        waitRows(list, 4);
        Map<String, String> types = new HashMap<>();
        // Names are trimmed and mapped to their type labels, so the checks below do not depend on
        // row order.
        for (int i = 0; i < 4; i++) types.put(text(list.getChildAt(i), R.id.arc_name).trim(), text(list.getChildAt(i), R.id.arc_type));
        assertEquals("体检报告", types.get("年度体检报告"));
        assertEquals("诊断报告", types.get("诊断报告"));
        act.findViewById(R.id.ar_bl).performClick();
        // The ar_bl filter leaves one row of type 病例, and the ar_js filter leaves none.
        waitRows(list, 1);
        assertEquals("病例", text(list.getChildAt(0), R.id.arc_type));
        // The radio is hit at its position on screen, so it must lie within the screen, as the
        // class annotation requires.
        tapOnScreen(act.findViewById(R.id.ar_js));
        waitRows(list, 0);
        act.findViewById(R.id.ar_tjbg).performClick();
        waitRows(list, 1);

        View row = list.getChildAt(0);
        assertTrue(row.findViewById(R.id.download).performClick());
        View open = row.findViewById(R.id.open);
        waitUntil("downloaded", () -> open.getVisibility() == View.VISIBLE);
        // After the download completes the row's progress bar must stand at its full 100.
        assertEquals(100, ((ProgressBar) row.findViewById(R.id.download_pro)).getProgress());
        assertEquals(View.GONE, row.findViewById(R.id.download).getVisibility());
        // The open button's tag carries the absolute path of the downloaded file.
        File file = new File((String) open.getTag());
        assertTrue(file.getName().endsWith(".png") && file.length() > 0);

        assertTrue(open.performClick());
        Intent view = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(file), view.getData());

        act.findViewById(R.id.ar_all).performClick(); // the rows are bound again, in recycled views
        waitRows(list, 4);
        for (int i = 0; i < 4; i++) {
            // Rebound rows must not keep the downloaded state of the row that was previously bound
            // to that view.
            assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.download).getVisibility());
            assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.open).getVisibility());
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
