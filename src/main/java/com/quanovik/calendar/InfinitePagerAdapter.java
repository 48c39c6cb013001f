/*
 * Wraps another PagerAdapter so a ViewPager sees Integer.MAX_VALUE pages. Each requested position
 * is mapped back onto the wrapped adapter's pages by remainder. Every other lifecycle and state
 * call passes straight through to the wrapped adapter, which owns the real pages.
 */
package com.quanovik.calendar;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {

	private PagerAdapter adapter;
	
	public InfinitePagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}
	
	/**
	 * getCount no longer gives the number of real pages, so code that needs it calls this method.
	 */
	public int getRealCount() {
		return adapter.getCount();
	}
	
	private int getPosition(int position) {
		// Example: with 12 real pages, position 25 maps to 25 % 12 = 1. The wrapped adapter must
		// have at least one page, or the remainder throws ArithmeticException.
		return position % getRealCount();
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, getPosition(position));
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The same mapping is used on destroy, so the wrapped adapter gets back the position it
		// created the page for.
		adapter.destroyItem(container, getPosition(position), object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void restoreState(Parcelable bundle, ClassLoader classLoader) {
		adapter.restoreState(bundle, classLoader);
	}

	@Override
	public Parcelable saveState() {
		return adapter.saveState();
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

}
