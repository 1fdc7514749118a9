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

/**
 * Bottom sheet for picking a start second of an audio clip. Its arguments must hold "duration" in
 * milliseconds and "fixGap" in seconds.
 */
public class VAudioCutFragment extends BottomSheetDialogFragment {

    TextView audioEndTextView;
    Button cancelButton;
    TextView cutEndTextView;
    CrystalRangeSeekbar crystalRangeSeekbar;
    TextView cutStartTextView;
    private int duration;
    private int fixedGap;
    Button useButton;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_audio_cut_bottom, viewGroup, false);
        this.audioEndTextView = (TextView) inflate.findViewById(R.id.tv_audio_end);
        this.cancelButton = (Button) inflate.findViewById(R.id.bt_close);
        this.cutEndTextView = (TextView) inflate.findViewById(R.id.tv_cut_end);
        this.crystalRangeSeekbar = (CrystalRangeSeekbar) inflate.findViewById(R.id.rangeSeekbar);
        this.cutStartTextView = (TextView) inflate.findViewById(R.id.tv_cut_start);
        this.useButton = (Button) inflate.findViewById(R.id.bt_trim);
        this.useButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only the selected minimum, the start second, goes back to the host. The sheet is
                // dismissed even when the host is another activity.
                if (VAudioCutFragment.this.getActivity() instanceof VAudioListActivity) {
                    ((VAudioListActivity) VAudioCutFragment.this.getActivity()).audioSelected(VAudioCutFragment.this.crystalRangeSeekbar.getSelectedMinValue().intValue());
                }
                VAudioCutFragment.this.dismiss();
            }
        });
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                VAudioCutFragment.this.dismiss();
            }
        });
        // Arguments must be set before the sheet is shown. A missing key reads as 0, which gives
        // an empty range.
        Bundle arguments = getArguments();
        this.duration = arguments.getInt("duration");
        this.fixedGap = arguments.getInt("fixGap");
        // Must run after duration and fixedGap are read, since it sizes the seekbar from them.
        setCrystalSeekbarListeners();
        return inflate;
    }

    public void setCrystalSeekbarListeners() {
        // Milliseconds to whole seconds, e.g. 95500 becomes 95, shown as "01:35".
        int i = this.duration / 1000;
        this.crystalRangeSeekbar.setFixGap(this.fixedGap);
        this.crystalRangeSeekbar.setMaxValue(i);
        this.crystalRangeSeekbar.setMinValue(0.0f);
        this.crystalRangeSeekbar.setLeft(0);
        this.crystalRangeSeekbar.setRight(12);
        // The seekbar settings above take effect only after apply().
        this.crystalRangeSeekbar.apply();
        this.audioEndTextView.setText(makeTimeFormatFromSeconds(i));
        // The end label starts at fixedGap, which assumes the first selection starts at 0.
        this.cutEndTextView.setText(makeTimeFormatFromSeconds(this.fixedGap));
        this.crystalRangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            // Fires on every move while dragging, so it only logs.
            public void valueChanged(Number number, Number number2) {
                Log.d("CHANGE: ", "valueChanged" + number + " " + number2);
            }
        });
        this.crystalRangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnRangeSeekbarFinalValueListener() {
            // Runs once a drag ends, so the labels and the host's start time update only on
            // release.
            public void finalValue(Number number, Number number2) {
                Log.d("CHANGE: ", "finalValue" + number + " " + number2);
                VAudioCutFragment.this.cutStartTextView.setText(VAudioCutFragment.this.makeTimeFormatFromSeconds(number.intValue()));
                VAudioCutFragment.this.cutEndTextView.setText(VAudioCutFragment.this.makeTimeFormatFromSeconds(number2.intValue()));
                if (VAudioCutFragment.this.getActivity() instanceof VAudioListActivity) {
                    ((VAudioListActivity) VAudioCutFragment.this.getActivity()).changedAudioStartTime(number.intValue());
                }
            }
        });
    }

    /**
     * Under 3599 seconds gives "mm:ss", e.g. 125 gives "02:05". From 3599 on it gives "hh:mm:ss",
     * so 3599 gives "00:59:59" and 3725 gives "01:02:05".
     */
    public String makeTimeFormatFromSeconds(int i) {
        DecimalFormat decimalFormat = new DecimalFormat("00");
        if (i < 3599) {
            int i2 = (i / 60) + Integer.parseInt("0");
            int i3 = (i % 60) + Integer.parseInt("0");
            StringBuilder sb = new StringBuilder();
            sb.append(decimalFormat.format(i2));
            sb.append(":");
            sb.append(decimalFormat.format(i3));
            return sb.toString();
        }
        int i4 = (i / 60) + Integer.parseInt("0");
        int i6 = (i % 60) + Integer.parseInt("0");
        int i7 = (i4 / 60) + Integer.parseInt("0");
        int i8 = (i4 % 60) + Integer.parseInt("0");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(decimalFormat.format(i7));
        sb2.append(":");
        sb2.append(decimalFormat.format(i8));
        sb2.append(":");
        sb2.append(decimalFormat.format(i6));
        return sb2.toString();
    }
}
