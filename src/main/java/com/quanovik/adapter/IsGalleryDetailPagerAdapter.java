/*
 * Pages through full-size gallery images in a ViewPager, one inflated page per ImageLink. Each URL
 * is loaded through the shared Universal Image Loader, with the default placeholder shown while
 * loading, on failure and for an empty link. instantiateItem adds the page to the container and
 * returns the page view itself as its key. isViewFromObject compares that key by identity, and
 * destroyItem removes it. Pinch zoom is attached lazily through a touch listener on each page.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanovik.R;
import com.quanovik.model.ImageLink;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class IsGalleryDetailPagerAdapter extends PagerAdapter {

	PhotoViewAttacher mAttacher;
	Context mContext;
	LayoutInflater mLayoutInflater;
	ArrayList<ImageLink> imageArrayList;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public IsGalleryDetailPagerAdapter(Context mContext, ArrayList<ImageLink> imageArrayList) {
		this.mContext = mContext;
		this.imageArrayList = imageArrayList;
		this.imageLoader = ImageLoader.getInstance();
		this.options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.showImageForEmptyUri(mContext.getResources().getDrawable(R.drawable.def_place_holder))
			.showImageOnFail(mContext.getResources().getDrawable(R.drawable.def_place_holder))
			.showImageOnLoading(mContext.getResources().getDrawable(R.drawable.def_place_holder))
			.build();
	}

	@Override
	public int getCount() {
		return imageArrayList.size();
	}


	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key is cast to RelativeLayout, so the page layout's root must be one or this throws
		// ClassCastException.
		return view == ((RelativeLayout)object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View imageView = mLayoutInflater.inflate(R.layout.adapter_gallerydetailpager, container, false);
		final ImageView dImageView = imageView.findViewById(R.id.dImageView);

		ImageLink galleryImageLink = imageArrayList.get(position);

		// A null or empty link leaves the image unloaded.
		if (galleryImageLink.getImgLink() != null && !galleryImageLink.getImgLink().equalsIgnoreCase("")) {
			this.imageLoader.displayImage(galleryImageLink.getImgLink(), dImageView, this.options);
		}

		// Attach pinch-zoom support once a multi-touch gesture starts
		final boolean[] zoomAttached = {false};
		imageView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The first touch event with two or more pointers creates this page's attacher. The field is
				// shared by all pages and holds only the latest one.
				if(event.getPointerCount() >= 2 && !zoomAttached[0])
				{
					// Any failure while building the attacher is logged and the flag stays false,
					// so a later two-finger touch tries again.
					try {
						mAttacher = new PhotoViewAttacher(dImageView);
						zoomAttached[0] = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				// Returning true consumes every touch delivered to the page, single-pointer ones
				// included.
				return true;
			}
		});

		((ViewPager)container).addView(imageView);
		return imageView;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((RelativeLayout) object);
	}
}
