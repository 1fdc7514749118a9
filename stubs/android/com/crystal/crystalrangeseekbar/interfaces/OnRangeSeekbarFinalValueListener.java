// Stand-in for the range seekbar library's OnRangeSeekbarFinalValueListener
// (com.crystal.crystalrangeseekbar): a small working replacement written from the app's calls.
// CrystalRangeSeekbar calls it once when a drag ends.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarFinalValueListener {
    void finalValue(Number minValue, Number maxValue);
}
