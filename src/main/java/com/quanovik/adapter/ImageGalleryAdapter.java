/*
 * Shows one row per gallery month, each holding a swipeable stack of that month's event images.
 * Binding a row filters the full event list down to the entries whose month matches the row's
 * month, ignoring case. It wraps their URLs in CardViewBean objects and hands them to a fresh
 * SwipeStackAdapter set on the row's SwipeStack. The inner adapter inflates card views and loads
 * each URL with Picasso, sized by whether the device counts as a tablet. Row clicks reach the
 * registered listener with the row's ImgGallery tag, posted to run after the current click
 * handling.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanovik.R;
import com.quanovik.model.CardViewBean;
import com.quanovik.model.EventGallery;
import com.quanovik.model.ImgGallery;
import com.quanovik.utility.SwipeStack;
import com.quanovik.utility.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryAdapter extends RecyclerView.Adapter<ImageGalleryAdapter.ViewHolder>
	implements View.OnClickListener {

	Context context;
	/**
	 * Holds only the stack adapter made by the latest bind; each row's SwipeStack keeps its own.
	 */
	private SwipeStackAdapter mAdapter;
	ArrayList<ImgGallery> imgGalleryList;
	ArrayList<EventGallery> eventImageList;

	ImageGalleryAdapter.OnItemClickListener onItemClickListener;

	public ImageGalleryAdapter(Context context, ArrayList<ImgGallery> imgGallery_list, ArrayList<EventGallery> eventArrayList) {
		this.imgGalleryList = imgGallery_list;
		this.context = context;
		this.eventImageList = eventArrayList;
	}

	public void setOnItemClickListener(ImageGalleryAdapter.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public ImageGalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_imgallery, viewGroup, false);
		ImageGalleryAdapter.ViewHolder viewHolder = new ImageGalleryAdapter.ViewHolder(view);
		view.setOnClickListener(this);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ImageGalleryAdapter.ViewHolder viewHolder, int i) {

		ImgGallery imageGallery = imgGalleryList.get(i);

		viewHolder.eventMonth.setText(imageGallery.getImgMonths());

		// Example: with events in "March", "march" and "April", the "MARCH" row gets a stack of
		// two cards. When the event list is null or empty, no stack adapter is set here.
		if(eventImageList != null && eventImageList.size() > 0){
			List<CardViewBean> aData = new ArrayList<CardViewBean>();
			aData.clear();
			for(int fl=0; fl< eventImageList.size(); fl++){
				EventGallery eventGallery = eventImageList.get(fl);
				if(eventGallery.getImgMonth().equalsIgnoreCase(imageGallery.getImgMonths())){
					aData.add(new CardViewBean(eventGallery.getImgUrl()));
				}
			}
			mAdapter= new SwipeStackAdapter(aData);
			viewHolder.mSwipeStack.setAdapter(mAdapter);
		}

		viewHolder.itemView.setTag(imageGallery);
	}

	@Override
	public int getItemCount() {
		return imgGalleryList.size();
	}

	@Override
	public void onClick(final View v) {
		if(onItemClickListener != null){
			// post with no delay still defers the listener call to a later turn of the looper,
			// after the click returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					onItemClickListener.onItemClick(v, (ImgGallery) v.getTag());
				}
			});
		}
	}

	public static class ViewHolder extends  RecyclerView.ViewHolder{
		TextView eventMonth;
		private SwipeStack mSwipeStack;
		public ViewHolder(View itemView) {
			super(itemView);
			eventMonth = itemView.findViewById(R.id.eventMonth);
			mSwipeStack = itemView.findViewById(R.id.swipeStack);
		}

	}

	public interface OnItemClickListener {
		void onItemClick(View view, ImgGallery imageGallery);
	}

	/**
	 * Non-static so it can reach the outer adapter's context, both for inflating cards and for
	 * Picasso.
	 */
	public class SwipeStackAdapter extends BaseAdapter {
		private List<CardViewBean> sData;

		public SwipeStackAdapter(List<CardViewBean> data) {
			this.sData = data;
		}

		@Override
		public int getCount() {
			return sData.size();
		}

		@Override
		public CardViewBean getItem(int position) {
			return sData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled card view is reused when one is given; only its image is rebound.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.card, parent, false);
			}
			ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imgCard);
			// onlyScaleDown makes Picasso shrink images larger than 600x700 on tablets or 400x500
			// elsewhere, but never enlarge smaller ones. The placeholder shows until the load
			// finishes.
			if(Utils.isTablet(context)){
				Picasso.with(context).load(sData.get(position).getUrlImage()).resize(600, 700).onlyScaleDown().placeholder(R.drawable.def_place_holder).into(imageView);
			}
			else {
				Picasso.with(context).load(sData.get(position).getUrlImage()).resize(400, 500).onlyScaleDown().placeholder(R.drawable.def_place_holder).into(imageView);
			}
			return convertView;
		}
	}
}
