package com.bt89.mlforlegend.wallpaper2019;

/**
 * Told when a grid cell is tapped, with the photo's position.
 */
public interface OnPhotoClickListener {
    /**
     * position is the tapped cell's index in the grid, the same index the photo screen opens at.
     */
    void openPhotoDetail(int position);
}
