package com.drarivo.main;

import android.support.v4.app.i;
import android.support.v4.app.n;
import android.support.v4.app.s;
import android.support.v4.view.p;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are kept in the order they were added, and each instance appears at most once, so a page's
 * index never changes after it is added.
 */
public class MainPagerAdapter extends p {
    private n fragmentManager;
    private List<i> fragments;

    public MainPagerAdapter(n fm) {
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    public void addFragment(i fragmentlet) {
        // Adding an instance that is already present does nothing: the count does not grow and c()
        // is not called.
        if (!fragments.contains(fragmentlet)) {
            fragments.add(fragmentlet);
            c();
        }
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public boolean a(View view, Object object) {
        // The object returned for a page is the view from E(), so comparing by identity is enough.
        return view == object;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        i fragmentlet = fragments.get(position);
        if (!fragmentlet.v()) {
            s transaction = fragmentManager.a();
            transaction.a(fragmentlet, fragmentlet.getClass().getSimpleName());
            transaction.c();
            fragmentManager.b();
        }

        // The view is added only when it has no parent, so asking for a page whose view is still
        // attached does not add it a second time.
        if (fragmentlet.E().getParent() == null) {
            container.addView(fragmentlet.E());
        }
        return fragmentlet.E();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).E());
    }
}
