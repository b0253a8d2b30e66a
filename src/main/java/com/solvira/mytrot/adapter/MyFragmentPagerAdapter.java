/*
 * Pager adapter whose pages are exactly the fragments in the public list, shown in list order.
 */
package com.solvira.mytrot.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Callers fill this list. getItem indexes it directly, so a position at or past its size
     * throws.
     */
    public ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    public MyFragmentPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
