package tools;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.raldavan.config.AppHelper;

/**
 * Device capability checks.
 */
public class DeviceUtils {

    /**
     * One-click (carrier) login needs a ready SIM card with mobile data switched on (the data
     * switch can only be read from Android 8.0).
     */
    public static boolean isOneKeyLoginAvailable() {
        Context context = AppHelper.appContext;
        if (context == null) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null || manager.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return false;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true;
        }
        try {
            return manager.isDataEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }
}
