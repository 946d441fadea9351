/*
 * Drives MainActivity as a guest through one chain of steps: it opens the add menu and closes it
 * with its cancel button, opens the side drawer with a synthetic edge swipe and closes it with
 * back, then opens the drawer again and taps the wallet entry. Between steps, StartApp.settle lets
 * pending work run for the given time, and it returns the intent that the last step started. Each
 * step relies on the previous one having left the screen as asserted. The two helpers read the
 * drawer's state and build the swipe.
 */
package com.ixviria.star.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;

import com.ixviria.star.R;
import com.ixviria.star.StarApplication;
import com.ixviria.star.StartApp;
import com.ixviria.star.data.ServerTestBase;
import com.ixviria.star.ui.login.QuickLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/**
 * Main's menus for a guest: the add menu and the side drawer open and close; a drawer
 * entry that needs an account asks for login.
 */
@Config(application = StarApplication.class)
public class MainMenusTest extends ServerTestBase {

    @Test
    public void theAddMenuAndTheDrawerOpenAndBackClosesThem() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives the fresh screen 500 ms of settled time before the first tap.
        StartApp.settle(main, 500);

        main.findViewById(R.id.menubar_add).performClick();
        StartApp.settle(main, 1000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_menubar_addmenu).getVisibility());
        main.findViewById(R.id.cancelBtn).performClick();
        StartApp.settle(main, 1000);
        // INVISIBLE, not GONE: cancel hides the menu but keeps its place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fragment_menubar_addmenu).getVisibility());

        swipeFromLeftEdge(main.findViewById(R.id.start_drawer));
        StartApp.settle(main, 1000);
        assertTrue(drawerOpen(main));
        main.onBackPressed();
        StartApp.settle(main, 1000);
        assertFalse(drawerOpen(main));
        // Back with the drawer open only closes the drawer; the activity must not finish as well.
        assertFalse(main.isFinishing());

        swipeFromLeftEdge(main.findViewById(R.id.start_drawer));
        StartApp.settle(main, 1000);
        main.findViewById(R.id.user_wallet).performClick();
        // A guest tapping the wallet entry is sent to QuickLoginActivity; settle returns the
        // started intent, whose component names that screen.
        assertEquals(QuickLoginActivity.class.getName(), StartApp.settle(main, 1000).getComponent().getClassName());
    }

    private static boolean drawerOpen(MainActivity main) {
        // GravityCompat.START picks the drawer on the leading edge, which is the one the swipe
        // opens.
        return ((DrawerLayout) main.findViewById(R.id.start_drawer)).isDrawerOpen(GravityCompat.START);
    }

    /**
     * Feeds the view one drag that starts 2 px from its left edge at half its height and moves
     * right 30 px every 10 ms for ten steps, ending at x = 302 after 110 ms. Every event shares
     * the same down time, so they form a single gesture.
     */
    private static void swipeFromLeftEdge(View view) {
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 2, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, 2 + i * 30, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, 302, y, 0));
    }
}
