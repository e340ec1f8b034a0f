/*
 * The screen that shows an ad and then delivers the event it was given.
 */
package com.drarivo.main.view;

public interface MainView {
    void showAd(boolean reload, Object event);
}
