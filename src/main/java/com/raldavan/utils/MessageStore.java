/*
 * Persists the message list as JSON to the file path from AppHelper on an RxJava io thread, and
 * reads it back through FileUtils2. saveMessages returns at once, so a read right after it may
 * still see the old contents. Listeners learn of a non-empty save through MessageSavedEvent on the
 * default EventBus.
 */
package com.raldavan.utils;

import com.raldavan.config.AppHelper;
import com.raldavan.model.MessageModel;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MessageStore {
    public static void saveMessages(final List<MessageModel> messageModels) {
        rx.Observable.just(messageModels)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .subscribe(new rx.Observer<List<MessageModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<MessageModel> messageModelList) {
                        File file = new File(AppHelper.getMessageFilePath());
                        // If the file cannot be created, the save is dropped with nothing written
                        // and no event posted.
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                                return;
                            }
                        }
                        // A null or empty list clears the file to an empty string and posts no
                        // event.
                        if (messageModelList != null && messageModelList.size() != 0) {
                            FileUtils2.overwriteText(AppHelper.getMessageFilePath(), GsonUtils.toJson(messageModelList));
                            org.greenrobot.eventbus.EventBus.getDefault().post(new MessageSavedEvent());
                        } else
                            FileUtils2.overwriteText(AppHelper.getMessageFilePath(), "");
                    }
                });
    }

    public static List<MessageModel> getMessages() {
        return FileUtils2.getMessageList();
    }

    /**
     * Empty marker posted on the default EventBus after a non-empty list has been written.
     */
    public static class MessageSavedEvent {

    }

}
