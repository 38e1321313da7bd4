/*
 * Lets the tests start screens and wait for the app's work as it happens on a device. newProcess
 * must run before the first start in each test, because Globals and the DatabaseAccess instance
 * are static and outlive a test. start and next build activities with a visible, focused window.
 * type, pick and filter then poll the main looper until the drop-down or the list shows what the
 * test needs.
 */
package com.rentalor.www.druginteractions;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.CompletionInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.HashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: a fresh process's state, and waiting for what the app does in the background.
 */
final class Screens {

    private Screens() {
    }

    /** Empties what a process keeps between screens, as a new start of the app finds it. */
    static void newProcess() throws ReflectiveOperationException {
        Globals.drugs.clear();
        Globals.drugItems.clear();
        Globals.drugsShortNames.clear();
        Globals.interactions.clear();
        Globals.selectedDrugInfo = new HashMap<>();
        Globals.selectedDrugInteractions = new HashMap<>();
        // Clears the private static instance by reflection, so the next start opens the database
        // anew.
        Field instance = DatabaseAccess.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    interface Condition {
        boolean holds();
    }

    /** Runs the main thread's tasks until the condition holds; filters work on a thread of their own. */
    static void idleUntil(Condition condition) throws InterruptedException {
        // At most 300 rounds of 10 ms, about 3 s. If the condition never holds, the loop just ends
        // and the caller's asserts fail instead.
        for (int i = 0; i < 300 && !condition.holds(); i++) {
            Thread.sleep(10);
            // Sleeping lets the filter thread finish, and idling then runs the result that it
            // posted to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Types into the field and waits for its suggestions to show. */
    static void type(final AutoCompleteTextView field, String text) throws InterruptedException {
        // AutoCompleteTextView shows its drop-down only while it has focus in a focused window.
        field.requestFocus();
        field.setText(text);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return field.isPopupShowing();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the field, then picks the first suggestion as the keyboard's completion does. */
    static void pick(AutoCompleteTextView field, String text) throws InterruptedException {
        type(field, text);
        // Position 0 in the CompletionInfo selects the first suggestion, as a tap on it would.
        field.onCommitCompletion(new CompletionInfo(0, 0, text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into a filter input and waits until the list shows the given number of rows. */
    static void filter(TextView input, String text, final ListView list, final int rows) throws InterruptedException {
        input.setText(text);
        idleUntil(new Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    /**
     * Starts the activity as the system does, and shows its window with the focus (Robolectric
     * leaves the window's visibility at GONE, and with it no drop-down shows).
     */
    static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        T activity = Robolectric.buildActivity(activityClass, intent).setup().windowFocusChanged(true).get();
        // ViewRootImpl is hidden API, so the call goes through reflection.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewRootImpl(), "handleAppVisibility",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static MainActivity start() {
        return start(MainActivity.class, null);
    }

    /** Starts the activity that the given one asked for. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started intent is passed on so its extras reach the new activity; if nothing was
        // started, the intent is null and this throws.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /** The text of view id in row i of the list, as shown. */
    static String rowText(ListView list, int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only visible rows have child views, so the position is shifted by the first visible one.
        return ((TextView) list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(id)).getText().toString();
    }
}
