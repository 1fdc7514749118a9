/*
 * Shows a list of promoted apps, each row with a name and a network-loaded icon, and tapping the
 * icon opens that app's store page. The constructor keeps the caller's list itself rather than a
 * copy, so row count and binding always read that same list. onCreateViewHolder inflates a row
 * from list_appstore, and onBindViewHolder fills it and attaches the click handler for that
 * position.
 */
package com.jalvomex.vflyvideo.VAdpaters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VModal.VModalSplash;

import java.util.ArrayList;
import java.util.List;

public class VAppListAdapter extends RecyclerView.Adapter<VAppListAdapter.ViewHolder> {

    private static LayoutInflater inflater = null;
    SparseBooleanArray mSparseBooleanArray;
    private Activity activity;
    List<VModalSplash.AppdetailDatum> exitList = new ArrayList<>();

    public VAppListAdapter(Activity activity, List<VModalSplash.AppdetailDatum> applist) {
        this.activity = activity;
        exitList = applist;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSparseBooleanArray = new SparseBooleanArray(applist.size());

    }

    /**
     * Holds the icon and name views of one row, looked up once when the row is inflated so binding
     * does not search the view tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgIcon;
        TextView txtname;

        public ViewHolder(View view) {
            super(view);

            imgIcon = view.findViewById(R.id.imglogo);
            txtname = view.findViewById(R.id.txtname);

        }
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        holder.txtname.setText(exitList.get(position).appname);
        // Selection is what lets a TextView with marquee ellipsizing scroll long names; it has no
        // visible effect otherwise.
        holder.txtname.setSelected(true);


        // Only spaces in the icon file name are escaped, so "my icon.png" becomes "my%20icon.png";
        // other reserved characters pass through unchanged.
        String iconUrl = "http://appstore.example/admin/" + exitList.get(position).appicon.replace(" ", "%20");
        Log.e("msg", "" + iconUrl);
        Glide.with(activity).load(iconUrl).into(holder.imgIcon);
        holder.imgIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fall back to the web store page when no market app is installed
                try {
                    // applink is used as the package id in both the market URI and the web URI, so
                    // it must be a bare package name.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + exitList.get(position).applink)));
                } catch (ActivityNotFoundException anfe) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + exitList.get(position).applink)));
                }
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.list_appstore, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return exitList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever rows shift.
        return position;
    }


}
