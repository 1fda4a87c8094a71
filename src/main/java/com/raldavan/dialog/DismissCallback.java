/*
 * Single no-argument callback that QueuedDialogController fires after dismissing its dialog.
 */
package com.raldavan.dialog;

public interface DismissCallback {
    void onComplete();
}
