/*
 * Bottom-sheet dialog for choosing which stretch of an audio track to use. The caller passes the
 * track length in milliseconds as "duration" and a window size in seconds as "fixGap".
 * onCreateView reads both, and setCrystalSeekbarListeners sets up a range seekbar measured in
 * whole seconds. When a drag ends, the start and end labels update and a hosting
 * VAudioListActivity is told the new start. The use button sends the current start second to
 * audioSelected and closes the sheet.
 */
package com.jalvomex.vflyvideo.VFragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.jalvomex.vflyvideo.R;
import com.jalvomex.vflyvideo.VActivity.VAudioListActivity;

import java.text.DecimalFormat;

public class VAudioCutFragment extends BottomSheetDialogFragment {

    TextView audioEndTextView;
    Button cancelButton;
    TextView cutEndTextView;
    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutStartTextView;
    /**
     * Track length in milliseconds, taken from the "duration" argument.
     */
    private int duration;
    /**
     * Gap in seconds that the seekbar keeps between its two thumbs; it is also the first end
     * label.
     */
    private int fixedGap;
    Button useButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        this.audioEndTextView = rootView.findViewById(R.id.tv_audio_end);
        this.cancelButton = rootView.findViewById(R.id.bt_close);
        this.cutEndTextView = rootView.findViewById(R.id.tv_cut_end);
        this.crystalRangeSeekbar = rootView.findViewById(R.id.rangeSeekbar);
        this.cutStartTextView = rootView.findViewById(R.id.tv_cut_start);
        this.useButton = rootView.findViewById(R.id.bt_trim);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only a VAudioListActivity host receives the start second; with any other host
                // the sheet just closes.
                if (getActivity() instanceof VAudioListActivity) {
                    ((VAudioListActivity) getActivity()).audioSelected(crystalRangeSeekbar.getSelectedMinValue().intValue());
                }
                dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });
        // The sheet must be created with an arguments bundle, or this line fails; a missing key
        // reads as 0.
        Bundle arguments = getArguments();
        this.duration = arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");
        // Must run after the arguments are read, because it uses duration and fixedGap.
        setCrystalSeekbarListeners();
        return rootView;
    }

    public void setCrystalSeekbarListeners() {
        // Truncates milliseconds to whole seconds: 95500 ms gives 95.
        int durationSeconds = this.duration / 1000;
        this.crystalRangeSeekbar.setFixGap(this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(durationSeconds);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        // The values set above take effect on the seekbar only when apply() is called.
        this.crystalRangeSeekbar.apply();
        this.audioEndTextView.setText(makeTimeFormatFromSeconds(durationSeconds));
        // The start is 0, so the first end label is just the gap: 30 shows as 00:30.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            public void valueChanged(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "valueChanged" + minValue + " " + maxValue);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            // Runs once, when a drag ends. Only here are the labels and the activity updated;
            // valueChanged fires on every move and only logs.
            public void finalValue(Number minValue, Number maxValue) {
                Log.d("CHANGE: ", "finalValue" + minValue + " " + maxValue);
                cutStartTextView.setText(makeTimeFormatFromSeconds(minValue.intValue()));
                cutEndTextView.setText(makeTimeFormatFromSeconds(maxValue.intValue()));
                if (getActivity() instanceof VAudioListActivity) {
                    ((VAudioListActivity) getActivity()).changedAudioStartTime(minValue.intValue());
                }
            }
        });
    }

    /**
     * Below 3599 seconds the output is mm:ss, otherwise hh:mm:ss. For example, 125 gives 02:05,
     * and 3725 gives 62 minutes, so 01:02:05.
     */
    public String makeTimeFormatFromSeconds(int seconds) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (seconds < 3599) {
            return decimalFormat.format(seconds / 60) + ":" + decimalFormat.format(seconds % 60);
        }
        int minutes = seconds / 60;
        return decimalFormat.format(minutes / 60) + ":" + decimalFormat.format(minutes % 60) + ":" + decimalFormat.format(seconds % 60);
    }
}
