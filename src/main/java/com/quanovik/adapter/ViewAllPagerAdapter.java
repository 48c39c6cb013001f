/*
 * Pages through images given as URI strings, decoding each one from a file path into a bitmap for
 * the ImageView on its page. instantiateItem inflates a page, adds it to the container and returns
 * the page view itself. isViewFromObject matches against that view, and destroyItem removes it
 * from the container.
 */
package com.quanovik.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quanovik.R;
import com.quanovik.utility.Utils;

import java.util.ArrayList;

public class ViewAllPagerAdapter extends PagerAdapter {
    // Declare Variables
    Context mContext;
    LayoutInflater mLayoutInflater;
    ArrayList<String> imageArrayList;


    public ViewAllPagerAdapter(Context context, ArrayList<String> itemList) {


        mContext = context;

        this.imageArrayList = itemList;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return imageArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires the root of adpter_viewall_pager to be a LinearLayout, or every
        // comparison throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        View itemView = mLayoutInflater.inflate(R.layout.adpter_viewall_pager, container, false);

        ImageView iv = itemView.findViewById(R.id.imageView);
        Uri IM = Uri.parse(imageArrayList.get(position));
        try {

            // If decoding throws, the stack trace is printed and the page is still added with an
            // empty ImageView.
            Bitmap viewImage = Utils.decodeSampledBitmapFromFile(IM.getPath(), 2);
            iv.setImageBitmap(viewImage);
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The PagerAdapter contract requires instantiateItem to add its page to the container
        // itself.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the page view from the container
        container.removeView((LinearLayout) object);

    }


}
