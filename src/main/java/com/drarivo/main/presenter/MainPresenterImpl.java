package com.drarivo.main.presenter;

import com.drarivo.main.view.MainView;

/**
 * Keeps only the view passed to the constructor, and getView returns that same reference.
 */
public class MainPresenterImpl implements MainNavigator {

    private MainView presenterView;

    public MainPresenterImpl(MainView view) {
        presenterView = view;
    }

    @Override
    public MainView getView() {
        return presenterView;
    }
}
