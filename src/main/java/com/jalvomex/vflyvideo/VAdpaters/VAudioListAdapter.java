/*
 * Lists audio tracks with name, album and optional cover image, and marks at most one row as
 * playing. The host activity drives playback: a row tap calls its clickedAudioPlay and the use
 * button calls clickedAudioUse, each with the bound position. The activity then reports the
 * playing row through setAudioPlayingPausePosition, which redraws every row. The constructor
 * copies the given items into its own list, so later changes to the caller's list do not show
 * here.
 */
package com.jalvomex.vflyvideo.VAdpaters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VAudioListActivity;
import com.jalvomex.vflyvideo.VModal.VModalAudio;

import java.util.ArrayList;

public class VAudioListAdapter extends RecyclerView.Adapter<VAudioListAdapter.MyViewHolder> {


    /**
     * -1 means no row is playing; each bind compares this with its own position.
     */
    private int audioPlayingPosition = -1;
    public int audioPausePosition = -1;
    /**
     * Filled once by the constructor; nothing else in this class adds, removes or replaces items.
     */
    private ArrayList<VModalAudio> audioList = new ArrayList<>();

    /**
     * Must be a VAudioListActivity, because both click handlers cast it to that type.
     */
    public Context context;

    public VAudioListAdapter(Context context, ArrayList<VModalAudio> audioArray) {
        this.context = context;
        audioList.addAll(audioArray);
    }


    /**
     * playingPosition is the row shown as playing, or -1 for none. pausePosition is stored but not
     * read when binding. A full rebind is used because both the old and the new playing row must
     * redraw.
     */
    public void setAudioPlayingPausePosition(int playingPosition, int pausePosition) {
        audioPlayingPosition = playingPosition;
        audioPausePosition = pausePosition;
        notifyDataSetChanged();
    }


    /**
     * Caches the views of one row; the use card is shown only on the playing row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView audioNameTextView;
        TextView audioAlbumTextView;
        CardView audioImageCardView;
        ImageView audioPlayImageView;
        ImageView audioPauseImageView;
        ImageView audioBackgroundImageView;

        CardView useCardView;

        MyViewHolder(View view) {
            super(view);
            audioNameTextView = view.findViewById(R.id.tv_audio_name);
            audioAlbumTextView = view.findViewById(R.id.tv_audio_album);
            audioImageCardView = view.findViewById(R.id.cv_play_pause);
            audioPlayImageView = view.findViewById(R.id.ic_action_play);
            audioPauseImageView = view.findViewById(R.id.ic_action_pause);

            audioBackgroundImageView = view.findViewById(R.id.ic_background_image);

            useCardView = view.findViewById(R.id.cv_use);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_list_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        VModalAudio audioData = audioList.get(position);
        holder.audioNameTextView.setText(audioData.getAudioName());
        holder.audioAlbumTextView.setText(audioData.getAlbumName());
        holder.audioAlbumTextView.setMaxLines(1);
        // A null image skips the load entirely, so only rows with a cover image start a Glide
        // request.
        if (audioList.get(position).getImage() != null) {
            // Any exception raised while starting the load is logged and the row still binds its
            // text and buttons.
            try {
                Glide.with(context).load(audioData.getImage()).centerCrop().into(holder.audioBackgroundImageView);
            } catch (Exception e) {
                Log.e("Errr: ", e.toString());
            }
        }
        // The playing row swaps the play icon for the pause icon and reveals the use card; for
        // example, with audioPlayingPosition 2 only row 2 shows pause.
        if (audioPlayingPosition == position) {
            holder.audioPlayImageView.setVisibility(View.GONE);
            holder.audioPauseImageView.setVisibility(View.VISIBLE);
            holder.useCardView.setVisibility(View.VISIBLE);
        } else {
            holder.audioPlayImageView.setVisibility(View.VISIBLE);
            holder.audioPauseImageView.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the card's space, so rows do not change size when
            // playback moves.
            holder.useCardView.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VAudioListActivity) context).clickedAudioPlay(position);
            }
        });

        holder.useCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VAudioListActivity) context).clickedAudioUse(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        if (audioList != null) {
            return audioList.size();
        }
        return 0;
    }
}
