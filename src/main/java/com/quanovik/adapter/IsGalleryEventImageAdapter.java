/*
 * Shows event images in a RecyclerView by passing each ImageLink's URL to Universal Image Loader,
 * with one placeholder drawable used while loading, on failure and for an empty URI.
 * onCreateViewHolder makes the adapter itself the click listener of every row. onBindViewHolder
 * stores the bound ImageLink as the row's tag, and onClick reads that tag back and hands it to the
 * registered OnItemClickListener through a posted Handler message. Clicks are ignored until a
 * listener is set.
 */
package com.quanovik.adapter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanovik.R;
import com.quanovik.activity.IsGalleryEventImgActivity;
import com.quanovik.model.ImageLink;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class IsGalleryEventImageAdapter extends RecyclerView.Adapter<IsGalleryEventImageAdapter.ViewHolder> implements View.OnClickListener {

    IsGalleryEventImgActivity context;
    ArrayList<ImageLink> imageDataList;

    DisplayImageOptions options;
    ImageLoader imageLoader;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView
                    .findViewById(R.id.gAdapterImage);
        }
    }

    /**
     * The context must be non-null, because its resources supply the placeholder drawable.
     * ImageLoader's displayImage needs the shared instance to have been initialised through the
     * library's init call before any row is bound.
     */
    public IsGalleryEventImageAdapter(ArrayList<ImageLink> imgList,
                                      IsGalleryEventImgActivity context) {
        this.imageDataList = imgList;
        this.context = context;

        imageLoader = ImageLoader.getInstance();
        // Memory and disc caching let recycled rows reuse bitmaps that were already fetched.
        // resetViewBeforeLoading clears a recycled ImageView, so the previous item's picture does
        // not flash while the new one loads.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).resetViewBeforeLoading(true)
                .showImageForEmptyUri(
                        this.context.getResources().getDrawable(
                                R.drawable.def_place_holder))
                .showImageOnFail(
                        this.context.getResources().getDrawable(
                                R.drawable.def_place_holder))
                .showImageOnLoading(
                        this.context.getResources().getDrawable(
                                R.drawable.def_place_holder)).build();

    }

    public interface OnItemClickListener {
        void onItemClick(View view, ImageLink data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    OnItemClickListener itemClickListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.adapter_isgallery_eventimage, parent,
                false);

        ViewHolder vh = new ViewHolder(v);
        // A single listener serves all rows. The clicked item is found from the tag set in
        // onBindViewHolder, not from the position.
        v.setOnClickListener(this);

        return vh;
    }

    @Override
    public int getItemCount() {
        return imageDataList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final ImageLink imageLink = imageDataList.get(position);

        // A null or empty link goes to the else branch. equalsIgnoreCase("") is just an emptiness
        // test here.
        if (imageLink.getImgLink() != null && !imageLink.getImgLink().equalsIgnoreCase(""))
            imageLoader.displayImage(imageLink.getImgLink(),
                    viewHolder.imageView, options);
        else {
            // Cancelling first stops a load that this recycled view may still have running for its
            // previous item. Without it, that load could finish later and replace the placeholder
            // with the wrong image.
            imageLoader.cancelDisplayTask(viewHolder.imageView);
            viewHolder.imageView.setImageResource(R.drawable.def_place_holder);
        }

        // The tag is reset on every bind, so a recycled view always reports the item it currently
        // shows.
        viewHolder.itemView.setTag(imageLink);
    }

    @Override
    public void onClick(final View v) {
        if (itemClickListener != null) {
            // The Handler is created on the thread handling the click, which is the main thread.
            // Posting runs the callback after the current touch event has finished, rather than
            // inside it.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    itemClickListener.onItemClick(v, (ImageLink) v.getTag());
                }
            });
        }
    }
}
