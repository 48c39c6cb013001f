package com.quanovik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quanovik.fragment.ComposeFragment;
import com.quanovik.fragment.InboxFragment;
import com.quanovik.fragment.OutboxFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager with three fixed pages: inbox, outbox and compose, in that order.
 */
public class FeedbackPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<String> mListTitleTabs;

    public FeedbackPagerAdapter(List<String> mListTitleTabs, FragmentManager fm) {
        super(fm);
        this.mListTitleTabs = mListTitleTabs;

        // If creating a fragment throws, the error is only printed and the list may hold fewer
        // than three pages.
        try {
            fragments = new ArrayList<>();
            fragments.add(InboxFragment.newInstance("", ""));
            fragments.add(OutboxFragment.newInstance("", ""));
            fragments.add(ComposeFragment.newInstance("", ""));
        } catch (ArrayIndexOutOfBoundsException exc) {
            exc.printStackTrace();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (mListTitleTabs != null && !mListTitleTabs.isEmpty()) {
            return mListTitleTabs.get(position);
        } else {
            return "";
        }
    }

    @Override
    public int getCount() {
        // The page count follows the title list, not the fragments. There must be no more titles
        // than fragments, or getItem goes past the end. A null or empty list gives zero pages.
        if (mListTitleTabs != null && !mListTitleTabs.isEmpty()) {
            return mListTitleTabs.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the same instance each time: the page the pager shows, once it has one.
        // FragmentPagerAdapter calls this only when the manager does not already hold the page.
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // After a restart the manager hands back its own restored pages, not the new ones
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.set(position, fragment);
        return fragment;
    }
}
