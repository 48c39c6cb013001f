/*
 * Shows the images picked for upload as thumbnails, each with a menu area. Each bind loads the
 * item's URI through polypicker's ImageInternalFetcher. A tap on the menu area calls back into
 * ImageUploadActivity.selectImage with the row position. A tap elsewhere on the row goes to the
 * registered OnItemClickListener with the tagged ImageUploadModel.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.activity.ImageUploadActivity;
import com.quanovik.model.ImageUploadModel;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

import nl.changer.polypicker.utils.ImageInternalFetcher;

public class ImageUploadAdapter extends RecyclerView.Adapter<ImageUploadAdapter.ViewHolder>
	implements View.OnClickListener {

	ImageUploadAdapter.OnItemClickListener itemClickListener;
	/**
	 * The hosting activity, needed both for selectImage callbacks and as the Context for sizing
	 * and image loading.
	 */
	ImageUploadActivity context;
	ArrayList<ImageUploadModel> imageDataList;
	ImageInternalFetcher imageFetcher = null;

	public ImageUploadAdapter(ArrayList<ImageUploadModel> imageDataList, ImageUploadActivity context) {
		this.imageDataList = imageDataList;
		this.context = context;
	}

	public void setOnItemClickListener(ImageUploadAdapter.OnItemClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	@Override
	public ImageUploadAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adpter_image_upload, viewGroup, false);
		ImageUploadAdapter.ViewHolder holder = new ImageUploadAdapter.ViewHolder(view, context);
		view.setOnClickListener(this);
		return holder;
	}

	@Override
	public int getItemCount() {
		return imageDataList.size();
	}

	@Override
	public void onBindViewHolder(ImageUploadAdapter.ViewHolder holder, final int position) {
		final ImageUploadModel model = imageDataList.get(position);

		 // A new fetcher is created on every bind with 600 passed to its constructor, and the
		 // field keeps only the latest one.
		 imageFetcher = new ImageInternalFetcher(context, 600);
		 imageFetcher.loadImage(model.getUri(), holder.imageView);

		holder.menuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound. If items are inserted or removed
				// without a rebind, the call receives the old index.
				context.selectImage(position);
			}
		});

		holder.itemView.setTag(model);
	}

	public static class ViewHolder extends  RecyclerView.ViewHolder{
		public ImageView imageView;
		public TextView menuText;
		public LinearLayout menuLayout;

		public ViewHolder(View itemView, ImageUploadActivity context) {
			super(itemView);
			imageView = itemView.findViewById(R.id.media_image);
			menuText = itemView.findViewById(R.id.menuButton);
			menuLayout = itemView.findViewById(R.id.menuLayout);

			// Thumbnails get a fixed size in dp, converted to pixels for the screen density:
			// 160x170 dp on tablets and 150x160 dp otherwise. At density 2.0 a phone thumbnail is
			// 300x320 px. The params are FrameLayout ones, so the image's parent in the layout
			// must be a FrameLayout.
			if(Utils.isTablet(context)){
				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170, context.getResources().getDisplayMetrics());
				imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			} else {
				int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, context.getResources().getDisplayMetrics());
				int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, context.getResources().getDisplayMetrics());
				imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
			}


		}
	}

	public interface OnItemClickListener {
		void onItemClick(View view, ImageUploadModel imageUploadData);
	}

	@Override
	public void onClick(final View v) {
		if(itemClickListener != null){
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					itemClickListener.onItemClick(v, (ImageUploadModel) v.getTag());
				}
			});
		}
	}
}
