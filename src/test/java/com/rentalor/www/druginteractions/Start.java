/*
 * Runs the app's main screen once and reports it: the window title, each TextView's text and hint,
 * each list's row count and a PNG of the whole window. Native graphics mode makes drawing on the
 * Canvas give real pixels.
 */
package com.rentalor.www.druginteractions;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app in its host, Robolectric: opens MainActivity, prints what its screen shows and
 * saves a picture of it to target/main-screen.png. Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void mainScreen() throws Exception {
        MainActivity activity = Screens.start();
        System.out.println("Title: " + activity.getTitle());
        View screen = activity.getWindow().getDecorView();
        print(activity.findViewById(android.R.id.content));

        // The bitmap takes the decor view's laid-out size, and ARGB_8888 keeps full colour and
        // transparency.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The target folder must already exist, or FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/main-screen.png");
    }

    private static void print(View view) {
        String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        // Buttons and edit fields are TextViews too, so their text is printed here.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println(view.getClass().getSimpleName() + " " + id + ": \"" + text.getText() + "\""
                    + (text.getHint() == null ? "" : " (hint \"" + text.getHint() + "\")"));
        } else if (view instanceof ListView) {
            // ListView is checked before ViewGroup, so its rows are counted, not walked.
            System.out.println(view.getClass().getSimpleName() + " " + id + ": " + ((ListView) view).getCount() + " rows");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
