/*
 * Reports online reading time and raises task reward dialogs. reportOnlineReading subscribes the
 * shared heartbeatSubscriber to a 60-second timer and hands the subscription to the activity. On
 * each tick with no network, the subscriber bumps an offline counter in an ActionInfoModel saved
 * under "ReadTime". With a network it posts a heartbeat; on success it resets that record and
 * queues reward dialogs for the returned tasks. Failed requests and non-zero response codes bump
 * the counter just like the offline path. Two private helpers post task ids to the record-task
 * endpoint, and one of them shows a dialog when that succeeds.
 */
package com.raldavan.task;

import android.content.Context;
import android.widget.Toast;

import com.raldavan.api.ApiSubscriber;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.dialog.DismissCallback;
import com.raldavan.dialog.QueuedDialogController;
import com.raldavan.model.ActionInfoModel;
import com.raldavan.model.DeviceHeartModel;
import com.raldavan.model.TaskScoreModel;
import com.raldavan.model.TaskResultModel;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.utils.AppLog;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.KeyValueStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observer;
import rx.schedulers.Schedulers;

import network.NetworkUtils2;

public class TaskReporter {
    public static void onDailyLogin(Context context) {//每日登陆
        AppLog.logDebug("每日登陆");

    }

    public static void onDailyAllCompleted(Context context) {//每日全部完成
        AppLog.logDebug("每日全部完成");

    }

    public static void onBookFinished(Context context) {
        AppLog.logDebug("阅读完一本书籍");

    }

    public static <T extends BaseActivity> void reportOnlineReading(T activity) {
        AppLog.logDebug("在线阅读时长");
        // The subscription goes into the activity's list. Each call starts another timer that
        // feeds the same static observer.
        activity.addSubscription(createReadingTimer().subscribe(heartbeatSubscriber));

    }

    public static Observable<Long> createReadingTimer() {
        AppLog.logDebug("在线阅读时长");

        // interval(60, 60, SECONDS) waits 60 seconds before the first tick and then ticks every 60
        // seconds, emitting 0, 1, 2 and so on. onNext ignores these values.
        return Observable.interval(60, 60, TimeUnit.SECONDS).subscribeOn(Schedulers.io());
    }

    /**
     * This flag is shared across every timer and activity and is only ever set to true in this
     * class. It lets the task 10 dialog for the one-past-condition case be queued only once.
     */
    private static boolean bonusTriggered = false;
    /**
     * One static observer serves every timer. An error ends that timer's stream, and onError does
     * nothing with it.
     */
    public static Observer<Long> heartbeatSubscriber = new Observer<Long>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long aLong) {
            AppLog.logDebug("轮训检测心跳接口");
            // Offline tick: the counter read through FusionField.getActionInfo() goes up by one
            // and is written back under "ReadTime" with type 8 and interval 60, so a stored count
            // of 3 becomes 4. A parse failure or a null model is only logged, so that tick goes
            // uncounted.
            if (!NetworkUtils2.isConnected(AppHelper.appContext)) {
                try {
                    ActionInfoModel actionInfoModel = GsonUtils.fromJsonString(FusionField.getActionInfo(), ActionInfoModel.class);
                    int count = actionInfoModel.getCount();
                    actionInfoModel.setCount(count + 1);
                    actionInfoModel.setType(8);
                    actionInfoModel.setInterval(60);
                    KeyValueStore.putString("ReadTime", GsonUtils.toJson(actionInfoModel));
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLog.logDebug("阅读时长Count值修改失败");
                }
            } else {
                // parseInt requires the organization user id to be a decimal string, or this
                // throws before any request is made. The timestamp is in whole seconds, so 5,999
                // ms becomes 5.
                RetrofitManager.getService().keepHeart("read/heartbeat", FusionField.getBaseInstanceID(), (Integer.parseInt(FusionField.getOrganizationUserId())), FusionField.getUserId(),
                        (int) (System.currentTimeMillis() / 1000), FusionField.getDeviceHeartInfoJson(AppHelper.appContext), FusionField.getActionInfo(),
                        FusionField.getUserToken())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiSubscriber<ApiResponse<DeviceHeartModel>>() {
                            @Override
                            protected void onBusinessError(String msg) {
                                AppLog.logDebug("阅读时长上报失败听书" + msg);
                                try {
                                    ActionInfoModel actionInfoModel = GsonUtils.fromJsonString(FusionField.getActionInfo(), ActionInfoModel.class);
                                    int count = actionInfoModel.getCount();
                                    actionInfoModel.setCount(count + 1);
                                    actionInfoModel.setType(8);
                                    actionInfoModel.setInterval(60);
                                    KeyValueStore.putString("ReadTime", GsonUtils.toJson(actionInfoModel));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLog.logDebug("阅读时长Count值修改失败");
                                }
                            }

                            @Override
                            protected void onRequestError(String msg) {
                                AppLog.logDebug("阅读时长上报失败听书" + msg);
                                try {
                                    ActionInfoModel actionInfoModel = GsonUtils.fromJsonString(FusionField.getActionInfo(), ActionInfoModel.class);
                                    int count = actionInfoModel.getCount();
                                    actionInfoModel.setCount(count + 1);
                                    actionInfoModel.setType(8);
                                    actionInfoModel.setInterval(60);
                                    KeyValueStore.putString("ReadTime", GsonUtils.toJson(actionInfoModel));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    AppLog.logDebug("阅读时长Count值修改失败");
                                }
                            }

                            @Override
                            protected void onData(ApiResponse<DeviceHeartModel> deviceHeartModelApiResponse) {
                                //存储成功后计数重置
                                if (deviceHeartModelApiResponse.code != 0) {
                                    try {
                                        ActionInfoModel actionInfoModel = GsonUtils.fromJsonString(FusionField.getActionInfo(), ActionInfoModel.class);
                                        int count = actionInfoModel.getCount();
                                        actionInfoModel.setCount(count + 1);
                                        actionInfoModel.setType(8);
                                        actionInfoModel.setInterval(60);
                                        KeyValueStore.putString("ReadTime", GsonUtils.toJson(actionInfoModel));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        AppLog.logDebug("阅读时长Count值修改失败");
                                    }
                                    return;
                                }
                                AppLog.logDebug("阅读时长上报成功听书");
                                // Success replaces the record with ActionInfoModel(8, 60, 1),
                                // which restarts the count instead of adding to it.
                                String actionInfo = GsonUtils.toJson(new ActionInfoModel(8, 60, 1));
                                KeyValueStore.
                                        putString("ReadTime", actionInfo);
                                // If the data is null or the extra list is empty, the tick ends
                                // after the reset with no dialogs.
                                DeviceHeartModel data = deviceHeartModelApiResponse.data;
                                if (data != null) {
                                    // Each extra is checked against both rules below, and a task
                                    // id can match at most one of them.
                                    if (data.getExtra() != null && data.getExtra().size() > 0) {
                                        for (DeviceHeartModel.ExtraBean extra : data.getExtra()) {
                                            // Tasks 7 and 12 queue a dialog each time the
                                            // heartbeat reports the condition exactly met and
                                            // showFlag is 1, so repeated heartbeats can queue the
                                            // same dialog again.
                                            if ((extra.getTaskId() == 7 || extra.getTaskId() == 12)
                                                    && extra.getConditionStatus() == extra.getCondition()
                                                    && extra.getShowFlag() == 1) {
                                                QueuedDialogController.create().show(extra);
                                            }

                                            if (extra.getTaskId() == 10) {
                                                //防止入队列多次
                                                if (extra.getConditionStatus() == extra.getCondition()
                                                        || (extra.getConditionStatus() == extra.getCondition() + 1
                                                        && !bonusTriggered)) {
                                                    bonusTriggered = true;
                                                    QueuedDialogController.create().show(extra);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    };

    /**
     * Package-private read of the flag for other classes in com.raldavan.task.
     */
    static boolean isBonusTriggered(){
        return bonusTriggered;
    }

    public static void onBookShared(Context context) {
        AppLog.logDebug("分享一本书籍");

    }

    public static void onBookSubscribed(Context context) {
        AppLog.logDebug("订阅一本书籍");

    }

    public static void onMultipleBooksSubscribed(Context context, int count) {
        AppLog.logDebug("订阅多本书籍");

    }

    //通用任务接口
    public static void submitCommonTask(TaskScoreModel.TasksBean tasksBean, DismissCallback callback) {
        AppLog.logDebug("通用任务接口");
    }

    //记录阅读任务id
    private static void recordReadTasks(Context context, Integer... taskIds) {
        StringBuilder taskStr = new StringBuilder();
        // Joins the ids with commas and no trailing comma: (3, 7, 9) gives "3,7,9", one id gives
        // "3", and no ids give an empty string.
        for (int i = 0; i < taskIds.length; i++) {
            if (i < taskIds.length - 1) {
                taskStr.append(taskIds[i] + ",");
            } else {
                taskStr.append(taskIds[i]);
            }
        }
        // Sends the joined ids to read/recordReadTask. Every outcome, including the response code,
        // is only logged.
        RetrofitManager.getService().getUserRecordAndResult("read/recordReadTask", FusionField.getBaseInstanceID(),
                Integer.parseInt(FusionField.getOrganizationUserId()), FusionField.getUserId(), taskStr.toString(), FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<TaskResultModel>>>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        AppLog.logError("当前配置信息" + msg);
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        AppLog.logError("当前配置信息" + msg);
                    }

                    @Override
                    protected void onData(ApiResponse<List<TaskResultModel>> listApiResponse) {
                        //状态0是成功
                        AppLog.logError("当前配置信息" + listApiResponse.code);
                    }
                });
    }


    //记录阅读任务id，成功后显示弹框
    private static void recordTaskCompletion(TaskScoreModel.TasksBean commonTask, DismissCallback callback) {
        // Sends the single task id as a string. The dialog and its callback are queued only when
        // the response code is 0.
        RetrofitManager.getService().getUserRecordAndResult("read/recordReadTask", FusionField.getBaseInstanceID(),
                Integer.parseInt(FusionField.getOrganizationUserId()), FusionField.getUserId(), commonTask.getTaskId() + "", FusionField.getUserToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<ApiResponse<List<TaskResultModel>>>() {
                    @Override
                    protected void onBusinessError(String msg) {
                        // A business error shows a fixed retry toast, while a request error shows
                        // the message it received.
                        Toast.makeText(AppHelper.appContext, "请稍后重试!!!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onRequestError(String msg) {
                        Toast.makeText(AppHelper.appContext, msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void onData(ApiResponse<List<TaskResultModel>> listApiResponse) {
                        //状态0是成功
                        if (listApiResponse.code == 0) {
                            QueuedDialogController.create().show(commonTask, callback);
                        }
                    }
                });
    }
}
