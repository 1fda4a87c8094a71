/*
 * Sends note and reading-position requests for the current user token, and adapts
 * ActivityRequestPresenter's RequestCallback events to the simpler ResultCallback. Note calls
 * report both business failures and request errors through onError. The read calls choose a record
 * from the server list and fall back to RecordManager's local records when the request fails. The
 * save calls post the position to the server through updateRecordPosition and also store it
 * locally with RecordManager. readAudioRecord chains two requests and writes playing milliseconds
 * into FusionField along the way.
 */
package com.raldavan.presenter;

import android.util.Log;
import android.util.Pair;

import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.BookNoteModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.instance.ApiResponse;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.RecordModel;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.ResMergeInfo;
import com.raldavan.presenter.cache.record.impl.EpubLocalRecImpl;
import com.raldavan.presenter.cache.record.impl.ImgLocalRecImpl;
import com.raldavan.presenter.cache.record.impl.PaperLocalRecImpl;
import com.raldavan.presenter.cache.record.impl.VoiceLocalRecImpl;

import java.util.List;

import cn.com.teldadex.R;
import recordcache.RecordManager;
import rx.Observable;
import rx.functions.Func1;

public class RecordPresenter extends ActivityRequestPresenter {

    /**
     * Set by the flatMap in readAudioRecord on an IO thread. It is shared by every call on this
     * presenter; the map that follows reads the record kept by its own call.
     */
    private RecordModel recordModel;

    /**
     * Without an activity, subscriptions from this presenter are not handed to any activity.
     */
    public RecordPresenter() {
        this(null);
    }

    public RecordPresenter(BaseActivity activity) {
        super(activity);
    }

    /**
     * The created note reaches onSuccess. The two failure kinds both map to onError, so onFailure
     * is never called here.
     */
    public void addNote(int resourceType, String resourceId, String issueId, int pagenum, int section, String startPosition, String endPosition, String content, String color, final ResultCallback<BookNoteModel> callback) {
        requestApi(RetrofitManager.getService().addUserNote("uc/addUserNote", FusionField.getUserToken(), resourceType, resourceId, issueId, pagenum, section, startPosition, endPosition, content, color), new RequestCallback<BookNoteModel>() {

            @Override
            void onStart() {
                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            void onSuccess(BookNoteModel msg) {
                if(callback != null) {
                    callback.onSuccess(msg);
                }
            }

            @Override
            void onFailure(String msg) {
                if(callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            void onError(String error) {
                if(callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * The success payload is ignored and reported as onEmpty. Both failure kinds go to onError.
     */
    public void deleteNote(String noteId, final ResultCallback<?> callback) {
        requestApi(RetrofitManager.getService().delUserNote("uc/delUserNote", FusionField.getUserToken(), noteId), new RequestCallback<Object>() {

            @Override
            void onStart() {
                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            void onSuccess(Object msg) {
                if(callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            void onFailure(String msg) {
                if(callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            void onError(String error) {
                if(callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Uses the same event mapping as deleteNote: onEmpty on success, onError on any failure.
     */
    public void editNote(String noteId, String content, final ResultCallback<?> callback) {
        requestApi(RetrofitManager.getService().editUserNote("uc/editUserNote", FusionField.getUserToken(), noteId, content), new RequestCallback<Object>() {

            @Override
            void onStart() {
                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            void onSuccess(Object msg) {
                if(callback != null) {
                    callback.onEmpty();
                }
            }

            @Override
            void onFailure(String msg) {
                if(callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            void onError(String error) {
                if(callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * page and pagesize are passed to the server unchanged. The list from the server reaches
     * onSuccess as it is.
     */
    public void getNotes(int resourceType, String resourceId, String issueId, int page, int pagesize, final ResultCallback<List<BookNoteModel>> callback) {
        requestApi(RetrofitManager.getService().getUserNote("uc/resourceUserNote", FusionField.getUserToken(), resourceType, resourceId, issueId, page, pagesize), new RequestCallback<List<BookNoteModel>>() {

            @Override
            void onStart() {
                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            void onSuccess(List<BookNoteModel> msg) {
                if(callback != null) {
                    callback.onSuccess(msg);
                }
            }

            @Override
            void onFailure(String msg) {
                if(callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            void onError(String error) {
                if(callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * The resource and issue ids are parsed with parseInt on the caller's thread before any
     * request is made, so non-numeric ids throw here. onStart is not forwarded.
     */
    public void readRecord(ResMergeInfo resMergeInfo, Integer readType, final ResultCallback<RecordModel> callback) {
        int resourceType = resMergeInfo.getResourceType();
        int resourceId = Integer.parseInt(resMergeInfo.getResourceId());
        int issueId = Integer.parseInt(resMergeInfo.getIssueId());

        requestApi(RetrofitManager.getService().readResRecord("uc/readPositionRecord2", FusionField.getUserToken(), resourceType, resourceId, issueId), new RequestCallback<List<RecordModel>>() {
            @Override
            void onSuccess(List<RecordModel> msg) {
                if(callback != null) {
                    // An empty server list is reported through onError with the empty-record
                    // string, not through the local fallback.
                    if(msg.isEmpty()) {
                        callback.onError(AppHelper.appContext.getString(R.string.recent_read_record_clear_null));
                    } else {
                        RecordModel model = null;
                        // Picks the first record whose read type string equals readType. With no
                        // match, or a null readType, the last record in the list is used. For
                        // example, readType 2 against read types "1" and "3" finds no match and
                        // yields the "3" record, so the callback gets onReadType(3, model).
                        if (readType != null) {
                            for (RecordModel m : msg) {
                                if (String.valueOf(readType).equals(m.getReadType())) {
                                    model = m;
                                    break;
                                }
                            }
                        }

                        if(model == null) {
                            model = msg.get(msg.size() - 1);
                        }

                        callback.onReadType(Integer.parseInt(model.getReadType()), model);
                    }
                }
            }

            @Override
            void onFailure(String msg) {
                if(callback == null) return;
                // A business failure tries the local record first. If there is none, it is
                // reported through onError.
                RecordModel model = RecordManager.getInstance().getRecord(readType, resMergeInfo.getIssueInfo());
                if (model != null) {
                    callback.onReadType(Integer.parseInt(model.getReadType()), model);
                } else {
                    callback.onError(msg);
                }
            }

            @Override
            void onError(String error) {
                if(callback == null) return;
                // A request error tries the local record first. If there is none, it is reported
                // through onFailure, the reverse of the mapping in onFailure above.
                RecordModel model = RecordManager.getInstance().getRecord(readType, resMergeInfo.getIssueInfo());
                if (model != null) {
                    callback.onReadType(Integer.parseInt(model.getReadType()), model);
                } else {
                    callback.onFailure(error);
                }
            }
        });

    }

    /**
     * The voice id serves as both resource id and album id, so the record query sends it twice.
     * The flatMap takes the last server record, stores a playing position for each record, then
     * fetches the page that contains the chosen audio. The map locates that audio in the page.
     */
    public void readAudioRecord(ResMergeInfo resMergeInfo, BasePageInfo<AudioInfo> pageInfo, final ResultCallback<BasePageInfo<AudioInfo>> callback) {
        final int resourceType = resMergeInfo.getResourceType();
        final int resourceId = resMergeInfo.getVoiceInfo().getId();
        final int albumId = resourceId;
        // A one-slot array lets the flatMap and the map of this call share the chosen record,
        // since captured locals must be final.
        final RecordModel[] selectedRecord = new RecordModel[1];

        Observable<Pair<Integer, BasePageInfo<AudioInfo>>> observable = RetrofitManager.getService().readResRecord("uc/readPositionRecord2", FusionField.getUserToken(), resourceType, resourceId, albumId)
                .flatMap(new Func1<ApiResponse<List<RecordModel>>, Observable<ApiResponse<BasePageInfo<AudioInfo>>>>() {
                    @Override
                    public Observable<ApiResponse<BasePageInfo<AudioInfo>>> call(ApiResponse<List<RecordModel>> listApiResponse) {
                        // A failed, null or empty record list ends the chain with an error
                        // carrying the server message, so the page request is never made.
                        if (!listApiResponse.isSuccess() || listApiResponse.data == null || listApiResponse.data.size() == 0) {
                            return Observable.error(new Exception(listApiResponse.msg));
                        } else {
                            List<RecordModel> recordModels = listApiResponse.data;
                            for (RecordModel recordModel : recordModels) {
                                // The key combines type, album and audio id. For example, type 5,
                                // album 12 and audio "7" give "5_12_7". The same format is rebuilt
                                // in the failure handlers below.
                                String tag = resourceType + "_" + resourceId + "_" + recordModel.getAudioId();
                                long millis;
                                try {
                                    // The duration is read as seconds and floored, then turned
                                    // into milliseconds. For example, "83.6" becomes 83 and then
                                    // 83000. Any parse failure stores 0.
                                    double time = Math.floor(Double.parseDouble(recordModel.getDuration()));
                                    millis = (long) time * 1000;
                                } catch (Exception e) {
                                    millis = 0L;
                                }
                                FusionField.setPlayingMils(tag, millis);
                            }
                            // As in readRecord without a readType, the last record in the list is
                            // the one resumed.
                            selectedRecord[0] = recordModels.get(recordModels.size() - 1);
                            RecordPresenter.this.recordModel = selectedRecord[0];
                            // The page size falls back to 20 when no pageInfo is given.
                            return RetrofitManager.getService().getVoicePageIndex("voice/unit_belong/paginator", FusionField.getBaseInstanceID(), selectedRecord[0].getAudioId(), pageInfo == null ? 20 : pageInfo.getPer_page());
                        }
                    }
                })
                .map(new Func1<ApiResponse<BasePageInfo<AudioInfo>>, Pair<Integer, BasePageInfo<AudioInfo>>>() {
                    @Override
                    public Pair<Integer, BasePageInfo<AudioInfo>> call(ApiResponse<BasePageInfo<AudioInfo>> basePageInfoApiResponse) {
                        // Stays null if the selected audio is not in the returned page, and
                        // onSuccess then reports the empty-record error.
                        Integer selectVoiceIndex = null;
                        if (basePageInfoApiResponse.isSuccess() && basePageInfoApiResponse.data != null) {
                            List<AudioInfo> list = basePageInfoApiResponse.data.getList();
                            for (AudioInfo recordModel : list) {
                                // Stamps every item with the album's cover, name and id.
                                // saveVoiceRecord later reads the album id back from getExtra.
                                recordModel.getExtra().setCover(resMergeInfo.getVoiceInfo().getCover());
                                recordModel.getExtra().setResource_name(resMergeInfo.getVoiceInfo().getName());
                                recordModel.getExtra().setAlbum_id(resMergeInfo.getVoiceInfo().getId());
                            }
                            if (selectedRecord[0] != null) {
                                for (int i = 0; i < list.size(); i++) {
                                    if (Integer.parseInt(selectedRecord[0].getAudioId()) == list.get(i).getId()) {
                                        selectVoiceIndex = i;
                                        break;
                                    }
                                }
                            }
                            // first is the index of the resumed audio within the page, second is
                            // the page itself.
                            return Pair.create(selectVoiceIndex, basePageInfoApiResponse.data);
                        } else {
                            return Pair.create(selectVoiceIndex, null);
                        }
                    }
                });

        requestData(observable, new RequestCallback<Pair<Integer, BasePageInfo<AudioInfo>>>() {
            @Override
            void onStart() {
                if(callback != null) {
                    callback.onStart();
                }
            }

            @Override
            void onSuccess(Pair<Integer, BasePageInfo<AudioInfo>> integerApiResponsePair) {
                if(callback != null) {
                    if (integerApiResponsePair.first != null && integerApiResponsePair.second != null) {
                        callback.onReadType(integerApiResponsePair.first, integerApiResponsePair.second);
                    } else {
                        callback.onError(AppHelper.appContext.getString(R.string.recent_read_record_clear_null));
                    }
                }
            }

            @Override
            void onFailure(String msg) {
                // On failure, the local voice record's duration is pushed back into FusionField
                // under the same key format before the error is reported. A bad duration is
                // ignored.
                RecordModel model = RecordManager.getInstance().getVoiceRecord(albumId);
                if (model != null) {
                    try {
                        double time = Math.floor(Double.parseDouble(model.getDuration()));
                        FusionField.setPlayingMils(resourceType + "_" + albumId + "_" + model.getAudioId(), (long) time * 1000);
                    } catch (Exception e) {
                    }
                }
                if(callback != null) {
                    callback.onError(msg);
                }
            }

            @Override
            void onError(String error) {
                RecordModel model = RecordManager.getInstance().getVoiceRecord(albumId);
                if (model != null) {
                    try {
                        double time = Math.floor(Double.parseDouble(model.getDuration()));
                        FusionField.setPlayingMils(resourceType + "_" + albumId + "_" + model.getAudioId(), (long) time * 1000);
                    } catch (Exception e) {
                    }
                }
                // A request error is reported through onFailure, while a business failure above
                // goes to onError.
                if(callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    /**
     * Passes 3 as the terminal value with only the chapter and position set. The same position is
     * also saved locally.
     */
    public void saveEpubRecord(final IssueInfo info, String chapter_id, String position) {
        updateRecordPosition(3, info.getResourceType(), Integer.parseInt(info.getResourceId()),
                Integer.parseInt(info.getIssueId()), 0, 0, "", chapter_id, position, 0);
        RecordManager.getInstance().saveRecord(info, new EpubLocalRecImpl.EpubRecordBean(chapter_id, position));
    }

    /**
     * Passes 1 as the terminal value with only the page number set.
     */
    public void saveImgRecord(final IssueInfo info, final int pageNum) {
        updateRecordPosition(1, info.getResourceType(), Integer.parseInt(info.getResourceId()),
                Integer.parseInt(info.getIssueId()), 0, pageNum, "", "", "", 0);
        RecordManager.getInstance().saveRecord(info, new ImgLocalRecImpl.ImgRecordBean(pageNum));
    }

    /**
     * Passes 2 as the terminal value with only the article id set.
     */
    public void savePaperRecord(final IssueInfo info, String articleId) {
        updateRecordPosition(2, info.getResourceType(), Integer.parseInt(info.getResourceId()),
                Integer.parseInt(info.getIssueId()), 0, 0, articleId, "", "", 0);
        RecordManager.getInstance().saveRecord(info, new PaperLocalRecImpl.PaperRecordBean(articleId));
    }

    /**
     * The album id comes from getExtra, which readAudioRecord fills in for items it loaded.
     */
    public void saveVoiceRecord(final AudioInfo audioInfo, long progress) {
        int resType = FusionField.albumTypeConverter(audioInfo.getAlbum_type());
        int albumId = audioInfo.getExtra().getAlbum_id();
        int audioId = audioInfo.getId();
        // Only resource types 5, 8, 9, 10, 97 and 99 are saved. Any other type returns without a
        // server or local save.
        if(resType != 5 && resType != 10 && resType != 8 && resType != 9 && resType != 97 && resType != 99) {
            return;
        }

        // The album id is sent as both resource id and issue id, matching how readAudioRecord
        // queries records.
        updateRecordPosition(4, resType, albumId, albumId, audioId, 0, "", "", "", progress);
        RecordManager.getInstance().saveRecord(albumId, new VoiceLocalRecImpl.VoiceRecordBean(String.valueOf(audioId), progress));
    }

    /**
     * Only onError and onFailure must be implemented. Which optional methods fire depends on the
     * presenter method called.
     */
    public abstract static class ResultCallback<T> {
        public void onComplete() {}
        public void onStart() {}
        public void onEmpty() {}
        public void onReadType(int readType, T data) {}
        public void onSuccess(T data) {}
        public abstract void onError(String error);
        public abstract void onFailure(String error);
    }

    /**
     * Posts the position and only logs the outcome. Fields that do not apply to the terminal are
     * sent as 0 or an empty string.
     */
    private void updateRecordPosition(int terminal, int resource_type, int resource_id, int issue_id, int audio_id, int readPages,
                                      String articleId, String chapterId, String position, long durationMills) {
        requestApi(RetrofitManager.getService().updateResRecord("uc/updatePositionRecord2", FusionField.getUserToken(), FusionField.getBaseInstanceID(),
                FusionField.getProductId(), terminal, resource_type, resource_id, issue_id, audio_id, readPages, articleId, chapterId, position, durationMills),
                new RequestCallback<Object>() {
                    @Override
                    void onSuccess(Object result) {
                        Log.e("TAG", "recordUpdate success");
                    }

                    @Override
                    void onFailure(String msg) {
                        Log.e("TAG", msg);

                    }

                    @Override
                    void onError(String error) {
                        Log.e("TAG", error);
                    }
                });
    }


}
