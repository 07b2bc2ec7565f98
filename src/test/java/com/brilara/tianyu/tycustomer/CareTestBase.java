package com.brilara.tianyu.tycustomer;

import android.support.v7.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

/** List and toast waits for the care-area tests. */
public abstract class CareTestBase extends AppTestBase {

    /** Waits until the list shows exactly n rows. */
    static void waitRows(RecyclerView list, int n) {
        waitUntil(n + " rows", () -> list.getAdapter().getItemCount() == n && list.getChildCount() == n);
    }

    /** Runs the action and waits for the toast it must show. */
    static void expectToast(String text, Runnable action) {
        ShadowToast.reset();
        action.run();
        waitUntil("toast " + text, () -> text.equals(lastToast()));
    }
}
