/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no reachable
 * registry serves: written here from the app's calls, with only the members that it uses.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * One button of a row's menu: its width in pixels, background and icon.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private int icon;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /** The app gives its items no title, so there is no title to size. */
    public void setTitleSize(int titleSize) {
    }

    /** The app gives its items no title, so there is no title to colour. */
    public void setTitleColor(int titleColor) {
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    int getWidth() {
        return width;
    }

    /** The view that shows this item: its background, with the icon centred. */
    View makeView() {
        // This stub builds only an icon view. The library's item view also shows a title, which
        // setTitleSize and setTitleColor style and which here do nothing.
        ImageView view = new ImageView(context);
        view.setBackground(background);
        view.setScaleType(ImageView.ScaleType.CENTER);
        if (icon != 0) {
            view.setImageResource(icon);
        }
        return view;
    }
}
