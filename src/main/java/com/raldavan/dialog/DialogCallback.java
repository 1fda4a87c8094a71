/*
 * Contract for reacting to app start, app creation, dismissal, dialog show and dismiss, and
 * release.
 */
package com.raldavan.dialog;

import android.app.Application;
import android.app.Dialog;

public interface DialogCallback {
    public void onStart();
    public void onAppCreate(Application myApp);

    public void onDismiss();
    public void onDialogShow(Dialog dialog);
    public void onDialogDismiss(Dialog dialog);

    public void onRelease();
}
