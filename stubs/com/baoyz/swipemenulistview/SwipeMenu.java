/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no reachable
 * registry serves: written here from the app's calls, with only the members that it uses.
 */
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of one row's menu, in the order they were added; item i is index i in
 * SwipeMenuListView.OnMenuItemClickListener.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> menuItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
