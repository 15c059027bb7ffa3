/*
 * Callbacks marking when a GIF display starts, with its position and size, and when it ends.
 */
package com.evlenix.papertape.android.view;

public interface NotifyGifDisplay
{
    void onGifDisplayStart(int Left, int Top, int width, int height);
    
    void onGifDisplayEnd();

}
