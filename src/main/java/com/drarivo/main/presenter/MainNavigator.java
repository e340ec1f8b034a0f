/*
 * Lets a page such as VideoListFragment reach the MainView that shows ads.
 */
package com.drarivo.main.presenter;

import com.drarivo.main.view.MainView;

public interface MainNavigator {
    MainView getView();
}
