package com.drarivo.main.view;

public interface MainView {
    void showAd(boolean hasAd, Object event);
}
