/*
 * Shows video thumbnails in one of two modes fixed at construction: effect items for the main
 * screen, or local video paths for the downloaded screen. Each bind sets the thumbnail height from
 * half the screen width and the video's width, loads the image with Glide, and wires a tap to the
 * matching host activity's checkAndOpenVideoPlayerActivity. Only the list for the current mode is
 * read, and the replace and add methods change a list and redraw all rows.
 */
package com.jalvomex.vflyvideo.VAdpaters;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VDownloadedVideoActivity;
import com.jalvomex.vflyvideo.VActivity.VMainActivity;
import com.jalvomex.vflyvideo.VModal.VModalEffect;
import com.jalvomex.vflyvideo.VUtility.VUtils;

import java.util.ArrayList;
import java.util.List;

public class VHomeVideoListAdapter extends RecyclerView.Adapter<VHomeVideoListAdapter.MyViewHolder> {

    /**
     * Read only when isDownloadedActivity is false; videosList is read only when it is true.
     */
    public List<VModalEffect> effectList = new ArrayList<>();
    public List<String> videosList = new ArrayList<>();
    boolean isDownloadedActivity = false;
    /**
     * Must be an Activity for the display metrics, and specifically a VMainActivity or
     * VDownloadedVideoActivity to match the mode, since the click handler casts it.
     */
    Context context;


    public VHomeVideoListAdapter(Context context, boolean isDownloadedAct) {
        this.context = context;
        isDownloadedActivity = isDownloadedAct;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_home_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Half the screen minus a 16 dp margin; for example a 1080 px screen with 16 dp converting
        // to 48 px gives 540 - 48 = 492 px.
        int itemWidth = displayMetrics.widthPixels / 2 - VUtils.dpToPx(context, 16.0F);

        ViewGroup.LayoutParams layoutParams = holder.effectImageView.getLayoutParams();
        if (isDownloadedActivity) {
            // The width read from the local file feeds the same portrait-or-landscape rule used
            // for effects.
            int videoWidth = VUtils.getVideoWidth(videosList.get(position));
            layoutParams.height = getVideoHeight(videoWidth, itemWidth);
            holder.effectImageView.setLayoutParams(layoutParams);
            Glide.with(context).load(videosList.get(position).toString()).centerCrop().into(holder.effectImageView);
            // Downloaded items have no name, so the label is hidden.
            holder.effectNameTextView.setVisibility(View.GONE);
        } else {
            VModalEffect effect = effectList.get(position);
            layoutParams.height = getVideoHeight(effect.getWidth(), itemWidth);
            holder.effectImageView.setLayoutParams(layoutParams);
            // Width 960 gets the horizontal placeholder; every other width gets the vertical one.
            if (effect.getWidth() == 960) {
                Glide.with(context).load(effect.getImage_url()).placeholder(R.drawable.horizontal_placeholder).into(holder.effectImageView);
            } else {
                Glide.with(context).load(effect.getImage_url()).placeholder(R.drawable.vertical_placeholder).into(holder.effectImageView);
            }
            holder.effectNameTextView.setText(effect.getName());
        }

        holder.effectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDownloadedActivity) {
                    ((VDownloadedVideoActivity) context).checkAndOpenVideoPlayerActivity(null, videosList.get(position));
                } else {
                    ((VMainActivity) context).checkAndOpenVideoPlayerActivity(effectList.get(position), "");
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView effectImageView;
        TextView effectNameTextView;
        View effectGradientView;

        MyViewHolder(View view) {
            super(view);
            effectImageView = view.findViewById(R.id.iv_theme_image);
            effectNameTextView = view.findViewById(R.id.tv_theme_name);
        }
    }
    public void replaceVideoList(List<VModalEffect> effects) {
        // Stores the given list itself, so a later addToVideoList appends into the caller's list.
        effectList = effects;
        notifyDataSetChanged();
    }
    public void addToVideoList(List<VModalEffect> effects) {
        effectList.addAll(effects);
        notifyDataSetChanged();
    }

    /**
     * The strings are the file paths bound in downloaded mode.
     */
    public void replaceDownloadedVideoList(List<String> effects) {
        videosList = effects;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count follows the mode, so the list for the other mode has no effect on what is
        // shown.
        return isDownloadedActivity ? videosList.size() : effectList.size();
    }

    // A video width of 540 means portrait (9:16); anything else is treated as landscape (16:9)
    private int getVideoHeight(int videoWidth, int itemWidth) {
        int finalHeight = 0;
        // Integer division truncates; with itemWidth 492, width 540 gives 492 * 16 / 9 = 874 px,
        // and any other width gives 492 * 9 / 16 = 276 px.
        if (videoWidth == 540) {
            finalHeight = itemWidth * 16 / 9;
        } else {
            finalHeight = itemWidth * 9 / 16;
        }
        return finalHeight;
    }
}
