package com.pellalix.nativeaccess;

/**
 * Handed in by the game; both paths are null when the pick was cancelled or failed.
 */
public interface ImagePickListener {
    void onPick(String pickedImagePath, String pickedIconPath);
}
