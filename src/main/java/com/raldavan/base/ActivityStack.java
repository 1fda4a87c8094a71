/*
 * Keeps a process-wide stack of live activities so code can reach the top one, finish some or all
 * of them, and shut the app down. Callers push activities and remove them through removeActivity.
 * Both finish methods remove each activity from the stack before finishing it. exitApp runs
 * finishAllActivities and then killAppProcesses, which stops the package's services, kills the
 * other listed processes and then its own.
 */
package com.raldavan.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.raldavan.config.AppHelper;

import java.util.Iterator;
import java.util.Stack;

public final class ActivityStack {
    private static ActivityStack instance;
    /**
     * Static, so every instance returned by getInstance shares it; the bottom is index 0 and the
     * most recently pushed activity is last.
     */
    private static final Stack<Activity> activityStack;
    private static final String TAG = "a";

    static {
        activityStack = new Stack();
    }

    private ActivityStack() {
    }

    /**
     * Creates the single instance lazily, taking the class lock only while none exists yet.
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }

        return instance;
    }

    public synchronized void push(Activity activity) {
        activityStack.add(activity);
    }

    public synchronized void finishAllActivities() {
        int index = activityStack.size() - 1;

        // The top index is reread after each removal: with three activities it removes index 2,
        // then 1, then 0, and stops when size 0 gives -1. Because the activity is removed before
        // finish, a later removeActivity call for it finds nothing to remove.
        while (index > -1) {
            Activity activity = activityStack.get(index);
            this.removeActivity(activity);
            activity.finish();
            index = activityStack.size() - 1;
        }

    }

    // Finishes every activity except the one on top of the stack.
    public synchronized void finishOtherActivities() {
        // With three activities the index starts at 1; after one removal size 2 gives 0, after
        // another size 1 gives -1 and the loop stops, so only the top remains.
        int index = activityStack.size() - 2;

        while (index > -1) {
            Activity activity = activityStack.get(index);
            this.removeActivity(activity);
            activity.finish();
            index = activityStack.size() - 1 - 1;
        }

    }

    public Activity getTopActivity() {
        return this.getActivityCount() > 0 ? activityStack.lastElement() : null;
    }

    public void exitApp() {
        this.finishAllActivities();
        this.killAppProcesses();
    }

    public synchronized Stack<Activity> getActivityStack() {
        // Returns the live static stack itself, or null rather than an empty stack when nothing
        // has been pushed.
        return this.getActivityCount() > 0 ? activityStack : null;
    }

    public synchronized Activity getCurrentActivity() {
        return this.getActivityCount() > 0 ? activityStack.get(this.getActivityCount() - 1) : null;
    }

    public void killAppProcesses() {
        ActivityManager activityManager = (ActivityManager) AppHelper.appContext.getSystemService("activity");
        Iterator iterator;
        // Stops services only on API 26 and later, and only those among at most 50 running
        // services whose component belongs to this app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            iterator = activityManager.getRunningServices(50).iterator();

            while (iterator.hasNext()) {
                RunningServiceInfo serviceInfo = (RunningServiceInfo) iterator.next();
                if (serviceInfo.service.getPackageName().equals(AppHelper.appPackageName)) {
                    Intent intent = new Intent();
                    intent.setComponent(serviceInfo.service);
                    AppHelper.appContext.stopService(intent);
                }
            }
        }

        // Kills each listed process except the current one, so the current process is not ended
        // before the loop finishes.
        iterator = activityManager.getRunningAppProcesses().iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo processInfo = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (processInfo.pid != Process.myPid()) {
                Process.killProcess(processInfo.pid);
            }
        }

        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public synchronized void removeActivity(Activity activity) {
        // Removing an activity that is not on the stack leaves the stack unchanged.
        activityStack.remove(activity);
    }

    public int getActivityCount() {
        return activityStack.size();
    }
}
