/*
 * Checks the main screen under Robolectric: loading the bundled database, adding drugs by
 * suggestion or by typed text, clearing, the two-item swipe menu on rows and the rating
 * notification. setUp resets the process state and starts MainActivity once, and that counts as
 * the first start in the rating test. Rows are read through Screens.rowText and swipes are sent as
 * raw touch events, so both pass through the real list views.
 */
package com.rentalor.www.druginteractions;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's jobs: start, pick, add, clear and reset, the swipe menu and the rating request.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;
    private AutoCompleteTextView searchDrug;
    private ListView listView;

    @Before
    public void setUp() throws Exception {
        Screens.newProcess();
        activity = Screens.start();
        searchDrug = activity.findViewById(R.id.searchDrug);
        listView = activity.findViewById(R.id.listView);
    }

    @Test
    public void startLoadsTheBundledDatabase() {
        assertNotNull(activity.getSupportActionBar());
        // Ten drugs give 24 suggestion entries, names and synonyms together, and the list starts
        // empty.
        assertEquals(10, Globals.drugs.size());
        assertEquals(24, Globals.drugItems.size());
        assertEquals(0, listView.getCount());
    }

    @Test
    public void pickingASuggestionAddsItToTheList() throws Exception {
        Screens.type(searchDrug, "asp");
        assertEquals(1, searchDrug.getAdapter().getCount());
        // The suggestion view is built through the field's adapter, with the list as parent, to
        // read the name and class that it shows.
        View suggestion = searchDrug.getAdapter().getView(0, null, listView);
        assertEquals("Aspirin", ((TextView) suggestion.findViewById(R.id.itemName)).getText().toString());
        assertEquals("Analgesic, antiplatelet", ((TextView) suggestion.findViewById(R.id.itemClass)).getText().toString());

        Screens.pick(searchDrug, "asp");
        assertEquals(1, listView.getCount());
        assertEquals("Aspirin", Screens.rowText(listView, 0, R.id.itemName));
        assertEquals("Analgesic, antiplatelet", Screens.rowText(listView, 0, R.id.itemClass));
        // Picking clears the field for the next drug.
        assertEquals("", searchDrug.getText().toString());
    }

    @Test
    public void typedTextIsAddedOnlyWithABracket() {
        searchDrug.setText("Aspirin [ASA]");
        activity.findViewById(R.id.addToList).performClick();
        searchDrug.setText("Aspirin");
        activity.findViewById(R.id.addToList).performClick();

        // Text without a bracket is refused with a toast, so only the first entry is listed.
        assertEquals("invalid Input", ShadowToast.getTextOfLatestToast());
        assertEquals(1, listView.getCount());
        assertEquals("Aspirin [ASA]", Screens.rowText(listView, 0, R.id.itemName));
        assertEquals("", searchDrug.getText().toString());
    }

    @Test
    public void clearEmptiesTheFieldAndResetTheList() throws Exception {
        Screens.pick(searchDrug, "warf");
        searchDrug.setText("asp");
        activity.findViewById(R.id.clearBtn).performClick();
        assertEquals("", searchDrug.getText().toString());
        // Clear leaves the list alone, and Warfarin is still there.
        assertEquals(1, listView.getCount());

        searchDrug.setText("asp");
        activity.findViewById(R.id.resetTextBtn).performClick();
        // Queued main-thread tasks run before the checks, so any work the reset posts is done.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", searchDrug.getText().toString());
        assertEquals(0, listView.getCount());
        // The interstitial never loads, so nothing is shown over the app.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void swipeMenuRemovesARowOrOpensItsInfoPage() throws Exception {
        searchDrug.setText("Nothing [X]");
        activity.findViewById(R.id.addToList).performClick();
        // Row 0 is the unknown entry and row 1 is Aspirin.
        Screens.pick(searchDrug, "asp");

        ViewGroup menu = swipeLeft(0);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Item 0 opens the info page and item 1 removes the row, as the clicks below show.
        assertEquals(2, menu.getChildCount());
        // A first lookup that matches no drug has no page to open.
        menu.getChildAt(0).performClick();
        assertEquals("An error has occured, try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        swipeLeft(0).getChildAt(1).performClick();

        assertEquals(1, listView.getCount());
        assertEquals("Aspirin", Screens.rowText(listView, 0, R.id.itemName));
        // Aspirin is now row 0, and item 0 opens its info page with its name in the extras.
        swipeLeft(0).getChildAt(0).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(druginfo.class.getName(), info.getComponent().getClassName());
        assertEquals("Aspirin", info.getStringExtra("name"));
    }

    /** Swipes a row to the left, as a finger does, and returns the menu that it shows. */
    private ViewGroup swipeLeft(int row) {
        // Lays out the rows first, so getChildAt and the row's position are current.
        shadowOf(Looper.getMainLooper()).idle();
        View child = listView.getChildAt(row);
        // Starts at 80% of the width in the middle of the row and moves 100 px left with no
        // vertical drift. The move is larger than the touch slop, so the list reads it as a left
        // swipe on this row.
        float x = listView.getWidth() * 0.8f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, x - 100, y, 0));
        listView.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, x - 100, y, 0));
        // Lets the list rebuild its rows after the swipe has opened the menu.
        shadowOf(Looper.getMainLooper()).idle();
        // Each row is a frame whose child 1 is its menu view.
        return (ViewGroup) ((ViewGroup) listView.getChildAt(row)).getChildAt(1);
    }

    @Test
    public void ratingIsRequestedOnceFromTheFifthStart() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);
        // The start in setUp was the first; these are the second to fourth.
        for (int start = 2; start <= 4; start++) {
            Screens.start();
        }
        // No request is made before the fifth start.
        assertEquals(0, notifications.size());

        Screens.start();
        assertEquals(1, notifications.size());
        Notification request = notifications.getAllNotifications().get(0);
        // The notification's intent opens a mail app to send feedback, through SENDTO with a
        // mailto URI.
        Intent feedback = shadowOf(request.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto:feedback@mail.example", feedback.getDataString());

        manager.cancelAll();
        // After the notification is dismissed, a sixth start posts no new request, so the request
        // is made only once.
        Screens.start();
        assertEquals(0, notifications.size());
    }
}
