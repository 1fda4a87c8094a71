/*
 * Exposes two native string getters, each taking a Context, through one lazily created instance;
 * because getInstance can return null, callers have to null-check before calling either getter.
 */
package cn.com.teldadex;

import android.content.Context;
import android.os.Debug;

public class BookanCore {

    //native保证so库能够找到.so内部具体方法
    static {
        // Runs at class initialization, so the bkcore library is bound before any native method
        // can be called.
        System.loadLibrary("bkcore");
    }

    private static BookanCore instance;

    private BookanCore() {
    }

    // Hands out no instance while a debugger is attached.
    public static BookanCore getInstance() {
        if (Debug.isDebuggerConnected())
            return null;

        if (instance == null){
            synchronized (BookanCore.class){
                if (instance == null){
                    instance = new BookanCore();
                }
            }
        }
        return instance;
    }

    public native String getAliLogId(Context context);

    public native String getAliLogSecret(Context context);
}
