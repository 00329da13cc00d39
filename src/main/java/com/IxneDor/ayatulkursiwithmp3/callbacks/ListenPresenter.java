/*
 * Callback that starts a recitation for a chosen list position, optionally looping.
 */
package com.IxneDor.ayatulkursiwithmp3.callbacks;

public interface ListenPresenter {
    void onPlay(int position ,boolean isLoop);
}
