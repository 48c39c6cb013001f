/*
 * Declares pause and resume hooks and two methods that pass an implementer an InboxData or TInbox
 * object, a boolean and a ViewPager.
 */
package com.quanovik.utility;

import android.support.v4.view.ViewPager;

import com.quanovik.model.InboxData;
import com.quanovik.model.TInbox;

public interface FragmentLifecycle {
    public void onPauseFragment();
    public void onResumeFragment();
    public void getSObject(InboxData obj, boolean onback, ViewPager vp);
    public void getTObject(TInbox obj, boolean onback, ViewPager vp);

}
