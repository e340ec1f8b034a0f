package com.drarivo.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are kept in the order they were added, and each instance appears at most once, so a page's
 * index never changes after it is added.
 */
public class MainPagerAdapter extends PagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    public MainPagerAdapter(FragmentManager fm) {
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
    }

    public void addFragment(Fragment fragment) {
        // Adding an instance that is already present does nothing: the count does not grow and
        // notifyDataSetChanged() is not called.
        if (!fragments.contains(fragment)) {
            fragments.add(fragment);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object returned for a page is its fragment's view, so identity is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // A recreated activity brings back the page it had under this tag: this one replaces it.
            Fragment restored = fragmentManager.findFragmentByTag(fragment.getClass().getSimpleName());
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(fragment, fragment.getClass().getSimpleName());
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        // The view is added only when it has no parent, so asking for a page whose view is still
        // attached does not add it a second time.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }
}
