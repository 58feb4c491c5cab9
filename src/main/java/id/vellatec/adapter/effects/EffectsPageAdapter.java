/*
 * Feeds a tab pager from two parallel lists: position i shows fragments.get(i) titled
 * titles.get(i), and the page count follows the fragment list alone. Both lists are kept by
 * reference, not copied.
 */
package id.vellatec.adapter.effects;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import id.vellatec.fragment.effects.BaseEffectsFragment;

import java.util.ArrayList;

/**
 * The effects panel's tabs: one fragment per title.
 */
public class EffectsPageAdapter extends FragmentPagerAdapter {
    private final ArrayList<BaseEffectsFragment> fragments;
    private final ArrayList<String> titles;

    public EffectsPageAdapter(FragmentManager fm, ArrayList<BaseEffectsFragment> fragments, ArrayList<String> titles) {
        // Only the visible tab is moved to resumed; the other tabs stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every fragment, or this throws for the extra positions.
        return titles.get(position);
    }
}
