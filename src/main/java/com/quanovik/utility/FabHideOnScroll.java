/*
 * Slides a floating action button off the bottom edge while content scrolls down and back to rest
 * when it scrolls up, as a CoordinatorLayout behaviour. Only purely vertical nested scrolls are
 * accepted; each later scroll step is handled by the sign of its consumed vertical distance, with
 * linear translation animations.
 */
package com.quanovik.utility;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FabHideOnScroll extends FloatingActionButton.Behavior {

    public FabHideOnScroll(Context context) {
        super();
    }

    @Override
    public boolean onStartNestedScroll(
            CoordinatorLayout coordinatorLayout, 
            FloatingActionButton child, 
            View directTargetChild, 
            View target, 
            int nestedScrollAxes) {
        // Equality rather than a bit test means a scroll reporting both axes is refused, so no
        // onNestedScroll calls follow for it.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL; //To set scroll direction
    }

    /**
     * A zero dyConsumed matches neither branch, so the button keeps its current offset. Example: a
     * 56 px button with a 16 px bottom margin moves down 72 px, clearing the edge.
     */
    @Override
    public void onNestedScroll(
            CoordinatorLayout coordinatorLayout, 
            FloatingActionButton child, 
            View target, 
            int dxConsumed, 
            int dyConsumed, 
            int dxUnconsumed, 
            int dyUnconsumed) {
        super.onNestedScroll(
                coordinatorLayout, 
                child, 
                target, 
                dxConsumed, 
                dyConsumed, 
                dxUnconsumed, 
                dyUnconsumed);

        //To set if the scroll is down in order to move the FloatingActionButton
        if (dyConsumed > 0) {

            //Initialize the margin value to use
            CoordinatorLayout.LayoutParams params = 
                    (CoordinatorLayout.LayoutParams) child.getLayoutParams();

            //Bottom margin
            int fab_bMargin = params.bottomMargin;

            //Set the translation animation
            child.animate()
                    .translationY(child.getHeight() + fab_bMargin)
                    .setInterpolator(new LinearInterpolator())
                    .start();


        } else if (dyConsumed < 0) {

            //Set the translation animation
            child.animate()
                    .translationY(0)
                    .setInterpolator(new LinearInterpolator())
                    .start();
        }
    }


}
