/*
 * Shows the images chosen for a video as tappable thumbnails and reports the tapped index to the
 * VVideoCreatingActivity host. setImages swaps in the caller's list and redraws; until it is
 * called the list is empty and nothing is shown.
 */
package com.jalvomex.vflyvideo.VAdpaters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VVideoCreatingActivity;

import java.util.ArrayList;

public class VImageSelectionAdapter extends RecyclerView.Adapter<VImageSelectionAdapter.MyViewHolder> {

    private ArrayList<String> imageArray = new ArrayList<>();

    /**
     * Must be a VVideoCreatingActivity, because the click handler casts it to that type.
     */
    public Context context;

    public VImageSelectionAdapter(Context context) {
        this.context = context;
    }

    public void setImages(ArrayList<String> images) {
        // Keeps the caller's list rather than a copy, so changes made to it appear on the next
        // redraw.
        imageArray = images;
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView selectedImageView;
        FrameLayout selectImageLayout;

        MyViewHolder(View view) {
            super(view);
            selectedImageView = view.findViewById(R.id.iv_selected);
            selectImageLayout = view.findViewById(R.id.fl_image_select);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_selection_adapter_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Time-based signature so an image edited in place is never served from cache
        Glide.with(context).load(imageArray.get(position)).apply(RequestOptions.centerCropTransform()).signature(new ObjectKey(String.valueOf(System.currentTimeMillis()))).into(holder.selectedImageView);

        holder.selectedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((VVideoCreatingActivity) context).clickedOnImageSelectionAdapter(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // setImages may store null, and then the count is 0, so no row is ever bound.
        if (imageArray != null) {
            return imageArray.size();
        }
        return 0;
    }
}
