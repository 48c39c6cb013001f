/*
 * Feeds a carousel of remote images to an AdapterView. Each ImageLink's URL is loaded through the
 * shared Universal Image Loader instance with memory and disk caching. Tapping an image opens
 * EImageDetailActivity with the link, title and status passed as extras.
 */
package com.quanovik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quanovik.R;
import com.quanovik.activity.EImageDetailActivity;
import com.quanovik.model.ImageLink;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {
	ArrayList<ImageLink> image;
	private LayoutInflater inflater;
	private Activity activity;
	DisplayImageOptions options;
	ImageLoader imageLoader;

	public ImageAdapter(Activity activity, ArrayList<ImageLink> image) {
		this.activity = activity;
		this.image = image;
		this.imageLoader = ImageLoader.getInstance();
		// The same not-found drawable is shown while loading, on failure and for an empty URI.
		// resetViewBeforeLoading clears the view before each load starts.
		this.options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.resetViewBeforeLoading(true)
			.showImageForEmptyUri(activity.getResources().getDrawable(R.drawable.imgnotfound))
			.showImageOnFail(activity.getResources().getDrawable(R.drawable.imgnotfound))
			.showImageOnLoading(activity.getResources().getDrawable(R.drawable.imgnotfound))
			.build();
	}

	@Override
	public int getCount() {
		return image.size();
	}

	@Override
	public Object getItem(int position) {
		return image.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id follows the slot rather than the ImageLink when the
		// list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		final ImageLink imageLink = image.get(position);
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so layout_ attributes on the root of adapter_carousel are not
		// applied.
		View carouselView = inflater.inflate(R.layout.adapter_carousel, null);
		ImageView carouselImage = carouselView.findViewById(R.id.carouselImage);

		// A null or empty link skips loading, leaving the image as the layout defines it.
		if (imageLink.getImgLink() != null && !imageLink.getImgLink().equalsIgnoreCase("")) {
			this.imageLoader.displayImage(imageLink.getImgLink(), carouselImage, this.options);
		}

		carouselImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent imageIntent = new Intent(activity, EImageDetailActivity.class);
				imageIntent.putExtra("imageLink", imageLink.getImgLink());
				imageIntent.putExtra("imgTitle", imageLink.getImgTitle());
				imageIntent.putExtra("imgStatus", imageLink.getImgStatus());
				activity.startActivity(imageIntent);
			}
		});
		return carouselView;
	}
}
