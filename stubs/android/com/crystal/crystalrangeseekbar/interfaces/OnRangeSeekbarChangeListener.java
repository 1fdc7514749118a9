// Stand-in for the range seekbar library's OnRangeSeekbarChangeListener
// (com.crystal.crystalrangeseekbar): a small working replacement written from the app's calls.
// CrystalRangeSeekbar calls it on every move while the range is dragged.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
