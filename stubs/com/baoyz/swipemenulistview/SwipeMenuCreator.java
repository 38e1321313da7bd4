/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview), which no reachable
 * registry serves: written here from the app's calls, with only the members that it uses.
 */
package com.baoyz.swipemenulistview;

/**
 * Builds the menu of one row; SwipeMenuListView calls it once for each row view it makes.
 */
public interface SwipeMenuCreator {

    void create(SwipeMenu menu);
}
