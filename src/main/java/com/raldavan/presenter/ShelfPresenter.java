/*
 * Loads, records and deletes a user's shelf entries, reading either local download storage or a
 * remote browse service. loadBrowseList, loadShelfData and deleteShelfItems send type or option 4
 * to local storage work, which RxJava runs on the io scheduler and delivers on the Android main
 * thread. Other values go through requestApi or requestAll from the parent presenter. A static map
 * from resource id to record id is filled when a browse record is added and read back when an item
 * has no record id at delete time. Results reach the caller through ShelfCallback, and each path
 * calls its own subset of its methods.
 */
package com.raldavan.presenter;

import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;
import com.raldavan.api.retrofiturlmanager.RetrofitManager;
import com.raldavan.base.BaseActivity;
import com.raldavan.business.DownloadManager;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.db.DownloadDbManager;
import com.raldavan.model.Category;
import com.raldavan.model.DownloadItemModel;
import com.raldavan.model.IssueInfo;
import com.raldavan.model.v5.AddDataModel;
import com.raldavan.model.v5.BasePageInfo;
import com.raldavan.model.v5.ShelfResModel;
import com.raldavan.model.v5.ShelfVoiceResModel;
import com.raldavan.model.voice.AnchorInfo;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.CollectionInfo;
import com.raldavan.model.voice.DownloadBookanVoiceModel;
import com.raldavan.utils.CacheManager;
import com.raldavan.utils.GsonUtils;
import com.raldavan.utils.StringUtils;
import com.raldavan.voice.manager.DownloadRecordManager;
import com.raldavan.voice.manager.VoiceDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShelfPresenter extends ActivityRequestPresenter {
    /**
     * Static, so every ShelfPresenter instance shares one map from resource id to the server's
     * record id, and entries last until removed or until the process ends. addBrowseRecord fills
     * it and deleteShelfItems reads it when an item carries no record id.
     */
    private static final SparseArray<Integer> recordIdCache = new SparseArray<>();

    /**
     * Builds a presenter with no activity by passing null to the activity constructor.
     */
    public ShelfPresenter() {
        this(null);
    }

    public ShelfPresenter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * 缓存资源id对应的记录id
     */
    public static void cacheRecordId(int resourceId, int recordId) {
        // A second put for the same resource id replaces the earlier record id.
        recordIdCache.put(resourceId, recordId);
    }

    /**
     * 获得资源id对应的记录id
     */
    public static int getRecordId(int resourceId) {
        // Returns 0 when the resource id was never cached or has been removed; deleteShelfItems
        // treats 0 as no record and leaves it out of the request.
        return recordIdCache.get(resourceId, 0);
    }

    /**
     * 删除resourceId对应的记录id
     */
    public static void removeRecordId(int resourceId) {
        // Removing a key that is not present does nothing.
        recordIdCache.remove(resourceId);
    }

    /**
     * Finds an entry by its record id rather than its key, scanning in index order, which for a
     * SparseArray is ascending key order. Only the first match is removed, so if resource ids 3
     * and 9 both map to record 50, only key 3 goes.
     */
    public static void removeRecordIdByValue(int recordId) {
        int size = recordIdCache.size();

        SparseArray<Integer> sparseArray = recordIdCache;
        for (int i = 0; i < size; i++) {
            Integer value = sparseArray.valueAt(i);

            // The null check comes before the comparison, which unboxes value, so a null entry
            // cannot throw here.
            if (value != null && value == recordId) {
                sparseArray.removeAt(i);
                break;
            }
        }
    }

    /**
     * Tells the server a resource was browsed or added under options, forwarding flag unchanged.
     * The callback gets onSuccess and then onData with the record token, or onFailure or
     * onException. onStart and onFinish are not forwarded on this path.
     */
    public void addBrowseRecord(final int options, final int resourceType, final String issueId, final String resourceId, int flag, final ShelfCallback<String> callback) {
        requestApi(
                RetrofitManager.getService().addUserData("uc/browseAdd", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId(), options, resourceType, issueId, resourceId, flag),
                new RequestCallback<AddDataModel>() {
                    @Override
                    void onSuccess(AddDataModel data) {
                        // Only options 1 caches the returned record id; other options just pass
                        // the token on.
                        if (options == 1) {
                            int realResId;

                            // Resource types 1 and 2 are keyed by issueId and all others by
                            // resourceId, so type 2 with issueId 880 caches under 880.
                            // Integer.parseInt throws on a null or non-numeric id.
                            switch (resourceType) {
                                case 1:
                                case 2:
                                    realResId = Integer.parseInt(issueId);
                                    break;
                                default:
                                    realResId = Integer.parseInt(resourceId);
                                    break;
                            }

                            cacheRecordId(realResId, data.getRecord_id());
                        }

                        // onSuccess comes before onData, so a caller acting in onSuccess does not
                        // have the token yet.
                        if (callback != null) {
                            callback.onSuccess();
                            callback.onData(data.getRecord_token());
                        }
                    }

                    @Override
                    void onFailure(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    void onError(String msg) {
                        if (callback != null) {
                            callback.onException(msg);
                        }
                    }
                });
    }

    /**
     * Loads one page of the browse list, wrapping each entry in a ShelfResModel. Type 4 reads the
     * local download table instead, using typeVal as the status filter and ignoring page. Any
     * other type asks the server for that page with up to 100 entries.
     */
    public void loadBrowseList(int type, final int typeVal, int page, final ShelfCallback<List<ShelfResModel>> callback) {
        if (type == 4) {
            Observable
                    .fromCallable(new Callable<List<DownloadItemModel>>() {
                        @Override
                        public List<DownloadItemModel> call() throws Exception {
                            return queryDownloadItems(typeVal);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<DownloadItemModel>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On this local path the callback never receives onStart or onFinish,
                            // only onData or onException.
                            if (callback != null) {
                                callback.onException(e.getMessage());
                            }
                        }

                        @Override
                        public void onNext(List<DownloadItemModel> data) {
                            if (callback != null) {

                                // Each local download becomes a ShelfResModel that holds only its
                                // DownloadItemModel, so the issue info stays unset on this path.
                                List<ShelfResModel> ret = new ArrayList<>();
                                for (DownloadItemModel item : data) {
                                    ShelfResModel shelfResModel = new ShelfResModel();
                                    shelfResModel.setDownloadItemModel(item);
                                    ret.add(shelfResModel);
                                }

                                callback.onData(ret);
                            }
                        }
                    });
            // Returns so the local branch does not also send the server request below.
            return;
        }

        // Unlike the local branch, this path forwards onStart to the callback.
        requestApi(
                RetrofitManager.getService().getUserData("uc/browseList", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId(), type, typeVal, page, 100),
                new RequestCallback<BasePageInfo<IssueInfo>>() {
                    @Override
                    public void onSuccess(BasePageInfo<IssueInfo> data) {
                        if (callback != null) {
                            // Only the list is passed on; the paging fields of BasePageInfo are
                            // dropped.
                            List<IssueInfo> issues = data.getList();

                            List<ShelfResModel> ret = new ArrayList<>();
                            for (IssueInfo issue : issues) {
                                ShelfResModel shelfResModel = new ShelfResModel();
                                shelfResModel.setIssueInfo(issue);
                                ret.add(shelfResModel);
                            }

                            callback.onData(ret);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    void onError(String msg) {
                        if (callback != null) {
                            callback.onException(msg);
                        }
                    }

                    @Override
                    void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
    }

    /**
     * Fetches one page of followed anchors from the same browse-list endpoint through
     * getUserFollowData, with a page size of 100. There is no local branch for type 4 here, and
     * the anchor list goes to onData exactly as returned, without wrapping.
     */
    public void loadFollowedAnchors(int type, int typeVal, int page, final ShelfCallback<List<AnchorInfo>> callback) {
        requestApi(
                RetrofitManager.getService().getUserFollowData("uc/browseList", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId(), type, typeVal, page, 100),
                new RequestCallback<BasePageInfo<AnchorInfo>>() {
                    @Override
                    public void onSuccess(BasePageInfo<AnchorInfo> data) {
                        if (callback != null) {
                            List<AnchorInfo> anchors = data.getList();
                            callback.onData(anchors);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    void onError(String msg) {
                        if (callback != null) {
                            callback.onException(msg);
                        }
                    }

                    @Override
                    void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }
                });
    }

    /**
     * 为每种资源类型构建列表请求
     */
    public ArrayList<Observable<?>> buildBrowseRequests(int options, Integer[] resTypes, int pageStartIdx) {

        // Builds one observable per supported resource type, each set to subscribe on the io
        // scheduler, in the order of resTypes; options and pageStartIdx pass through and the page
        // size is 100. Types 1 to 3 use getUserData and types 5, 8, 9, 10, 97 and 99 use
        // getUserVoiceData. Any other type adds nothing, so resTypes {1, 5, 7} yields two
        // observables.
        ArrayList<Observable<?>> ret = new ArrayList<>();

        for (int resType : resTypes) {
            if (resType == 1 || resType == 2 || resType == 3) {
                ret.add(RetrofitManager.getService().getUserData("uc/browseList", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId(), options, resType, pageStartIdx, 100).subscribeOn(Schedulers.io()));
            }

            if (resType == 5 || resType == 10 || resType == 8 || resType == 9 || resType == 99 || resType == 97) {
                ret.add(RetrofitManager.getService().getUserVoiceData("uc/browseList", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId(), options, resType, pageStartIdx, 100).subscribeOn(Schedulers.io()));
            }
        }
        // Only builds the list; loadShelfData hands it to requestAll.
        return ret;
    }

    /**
     * Type 4 reads every local voice download and delivers one map from album type to resources.
     * Other types build per-resource-type requests from arr, with position as the starting page,
     * and pass them to requestAll, whose combined result reaches onData as an untyped Object.
     */
    public void loadShelfData(int type, Integer[] arr, int position, final ShelfCallback<Object> callback) {
        if (type == 4) {
            /**加载本地下载**/
            Observable
                .fromCallable(new Callable<List<DownloadBookanVoiceModel>>() {
                    @Override
                    public List<DownloadBookanVoiceModel> call() throws Exception {
                        return queryDownloadVoices();
                    }
                })
                .map(new Func1<List<DownloadBookanVoiceModel>, Map<Integer, ArrayList<ShelfVoiceResModel>>>() {
                    // The grouping also runs on the io scheduler, because subscribeOn covers both
                    // the query and this map step.
                    @Override
                    public Map<Integer, ArrayList<ShelfVoiceResModel>> call(List<DownloadBookanVoiceModel> downloadBookanVoiceModels) {
                        return groupVoicesByAlbum(downloadBookanVoiceModels);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Map<Integer, ArrayList<ShelfVoiceResModel>>>() {
                    // fromCallable emits once and then completes, so on success the callback sees
                    // onStart, one onData and then onFinish; on error it gets onException and no
                    // onFinish.
                    @Override
                    public void onCompleted() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            callback.onException(e.getMessage());
                        }
                    }

                    // Subscriber.onStart runs on the subscribing thread before the io work begins,
                    // not through the main-thread scheduler.
                    @Override
                    public void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    public void onNext(Map<Integer, ArrayList<ShelfVoiceResModel>> group) {
                        if (callback != null) {
                            callback.onData(group);
                        }
                    }
                });
            return;
        }

        // type is sent as the request options and position as the starting page index.
        requestAll(
                buildBrowseRequests(type, arr, position),
                new RequestCallback<Object>() {
                    @Override
                    void onSuccess(Object data) {
                        if (callback != null) {
                            callback.onData(data);
                        }
                    }

                    @Override
                    void onFailure(String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }

                    @Override
                    void onError(String msg) {
                        if (callback != null) {
                            callback.onException(msg);
                        }
                    }

                    @Override
                    void onStart() {
                        if (callback != null) {
                            callback.onStart();
                        }
                    }

                    @Override
                    void onComplete() {
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }
                });
    }

    /**
     * Deletes locally when dbOption is 4 and on the server otherwise. Items may be of mixed
     * classes; each is handled by its runtime class, and classes not matched below are skipped.
     */
    public <T> void deleteShelfItems(final int dbOption, final List<T> items, final ShelfCallback<?> callback) {
        // A null or empty list returns at once, and the callback receives nothing, not even
        // onStart.
        if (items == null || items.size() == 0) {
            return;
        }

        // Local deletion reports onStart and then onSuccess once every item is processed. An
        // exception on any item stops the loop, so earlier items stay deleted and later ones are
        // untouched, and the message reaches onException.
        if (dbOption == 4) {//本地删除
            Observable
                    .fromCallable(new Callable<Boolean>() {
                        @Override
                        public Boolean call() throws Exception {
                            for (T item : items) {
                                if (item instanceof ShelfVoiceResModel) {
                                    ShelfVoiceResModel bookan = (ShelfVoiceResModel) item;

                                    // Every download record stored for this resource is removed,
                                    // not just one.
                                    List<DownloadBookanVoiceModel> downloadBookanVoiceModels = DownloadRecordManager.getInstance().queryDownloads(bookan.getResourceType(), bookan.getResourceId(), true);

                                    for (DownloadBookanVoiceModel model : downloadBookanVoiceModels) {
                                        VoiceDownloadManager.getInstance().removeDownload(model);
                                    }
                                } else if (item instanceof ShelfResModel) {// 本地下载，删除
                                    DownloadItemModel downloadItemModel = ((ShelfResModel) item).downloadItemModel;
                                    // The read type, compared without regard to case, decides the
                                    // clean-up; any value other than image, epub or paper leaves
                                    // the item untouched.
                                    if (downloadItemModel.getReadType().equalsIgnoreCase("image")) {
                                        // 先删除下载任务
                                        DownloadManager.getInstance().cancelImageDownload(StringUtils.toInt(downloadItemModel.getItem().getIssueId()));
                                        DownloadDbManager.getInstance().deleteDownload(downloadItemModel.getItem(), "image");
                                    } else if (downloadItemModel.getReadType().equalsIgnoreCase("epub")) {
                                        // 先删除下载任务
                                        DownloadDbManager.getInstance().deleteDownload(downloadItemModel.getItem(), "epub");
                                        // The Okgo epub tag is cleared only after the database row
                                        // is deleted.
                                        FusionField.deleteOkgoEpubTag(downloadItemModel.getItem());
                                    } else if (downloadItemModel.getReadType().equalsIgnoreCase("paper")) {
                                        //取消下载
                                        DownloadManager.getInstance().cancelPaperDownload(StringUtils.toInt(downloadItemModel.getItem().getIssueId()));
                                        DownloadDbManager.getInstance().deleteDownload(downloadItemModel.getItem(), "paper");
                                        //清除整期报纸目录缓存与每个目录的报纸内容
                                        {
                                            // The key joins the organization user id and the user
                                            // id with an underscore, then the issue id;
                                            // organization 7, user 42 and issue 1001 give
                                            // 7_42_1001_catalogInfo.
                                            String catalogkey = "{username}_{issueid}_catalogInfo".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId()).replace("{issueid}", downloadItemModel.item.getIssueId());
                                            String catalogstr = CacheManager.get(new File(AppHelper.getPaperDir())).getAsString(catalogkey);
                                            // A blank or missing cached catalog leaves nothing
                                            // more to clear.
                                            if (!StringUtils.isBlank(catalogstr)) {
                                                // The catalog JSON is parsed as a list of Category.
                                                // Each content key is built the same way, with the
                                                // category value in place of the article id, and is
                                                // removed from the paper cache directory.
                                                List<Category> categorys = (List<Category>) GsonUtils.fromJsonStringType(catalogstr, new TypeToken<List<Category>>() {
                                                }.getType());
                                                if (categorys != null && categorys.size() > 0) {
                                                    for (Category category : categorys) {
                                                        //清除整期报纸目录下每个目录的报纸内容
                                                        String contentkey = "{username}_{articleid}_aritclecontent".replace("{username}", FusionField.getOrganizationUserId() + "_" + FusionField.getUserId()).replace("{articleid}", category.getCategory());
                                                        CacheManager.get(new File(AppHelper.getPaperDir())).remove(contentkey);
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }
                            }

                            // Always returns true: success means the loop finished, not that each
                            // item had something to delete.
                            return true;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (callback != null) {
                                callback.onException(e.getMessage());
                            }
                        }

                        // The emitted value is ignored and turned into onSuccess; onCompleted does
                        // nothing, so onFinish is never called on this path.
                        @Override
                        public void onNext(Object aBoolean) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onStart() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }
                    });
        } else { //云端删除
            // Server deletion gathers record ids into one comma-separated string and sends a
            // single browseDel request.
            StringBuilder sb = new StringBuilder();
            String recordId;
            // Holds the type of the last item that sets it, and one value is sent for the whole
            // batch. AnchorInfo and unmatched items leave it unchanged, and it stays 0 if no item
            // sets it.
            int resourceType = 0;

            for (T item : items) {
                if (item instanceof ShelfResModel) {
                    IssueInfo issue = ((ShelfResModel) item).getIssueInfo();
                    recordId = issue.getRecord_id();

                    resourceType = issue.getResourceType();

                    // An empty or 0 record id falls back to the cache. Types 1 and 2 look up by
                    // resourceId and all others by issueId, so a type 3 issue with issueId 1001
                    // reads the entry under 1001 and gets 0 if there is none.
                    if (TextUtils.isEmpty(recordId) || recordId.equals("0")) {
                        int realResId;
                        switch (issue.getResourceType()) {
                            case 1:
                            case 2:
                                realResId = Integer.parseInt(issue.getResourceId());
                                break;
                            default:
                                realResId = Integer.parseInt(issue.getIssueId());
                                break;
                        }

                        recordId = String.valueOf(getRecordId(realResId));
                    }

                    // With dbOption 1 the cache entry is dropped only after the record id was read
                    // above, so the lookup still found it.
                    if (dbOption == 1) {
                        int realResId;
                        switch (issue.getResourceType()) {
                            case 1:
                            case 2:
                                realResId = Integer.parseInt(issue.getResourceId());
                                break;
                            default:
                                realResId = Integer.parseInt(issue.getIssueId());
                                break;
                        }
                        removeRecordId(realResId);
                    }
                } else if (item instanceof ShelfVoiceResModel) {
                    ShelfVoiceResModel bookan = (ShelfVoiceResModel) item;
                    // Voice collections use their collection id as the cache key, and
                    // albumTypeConverter maps album_type to the resource type that is sent.
                    recordId = bookan.getCollectionInfo().getRecord_id();
                    resourceType = FusionField.albumTypeConverter(bookan.getCollectionInfo().getAlbum_type());
                    if (TextUtils.isEmpty(recordId) || recordId.equals("0")) {
                        recordId = String.valueOf(getRecordId(bookan.getCollectionInfo().getId()));
                    }

                    if (dbOption == 1) {
                        removeRecordId(bookan.getCollectionInfo().getId());
                    }
                } else if (item instanceof IssueInfo) {
                    IssueInfo info = (IssueInfo) item;
                    recordId = info.getRecord_id();
                    resourceType = info.getResourceType();
                    if (TextUtils.isEmpty(recordId) || recordId.equals("0")) {
                        int realResId;
                        switch (info.getResourceType()) {
                            case 1:
                            case 2:
                                realResId = Integer.parseInt(info.getResourceId());
                                break;
                            default:
                                realResId = Integer.parseInt(info.getIssueId());
                                break;
                        }

                        recordId = String.valueOf(getRecordId(realResId));
                    }
                    if (dbOption == 1) {
                        int realResId;
                        switch (info.getResourceType()) {
                            case 1:
                            case 2:
                                realResId = Integer.parseInt(info.getResourceId());
                                break;
                            default:
                                realResId = Integer.parseInt(info.getIssueId());
                                break;
                        }
                        removeRecordId(realResId);
                    }
                } else if (item instanceof CollectionInfo) {
                    CollectionInfo info = (CollectionInfo) item;
                    recordId = info.getRecord_id();
                    resourceType = FusionField.albumTypeConverter(info.getAlbum_type());
                    if (TextUtils.isEmpty(recordId) || recordId.equals("0")) {
                        recordId = String.valueOf(getRecordId(info.getId()));
                    }
                    if (dbOption == 1) {
                        removeRecordId(info.getId());
                    }
                } else if (item instanceof AudioInfo) {
                    AudioInfo info = (AudioInfo) item;
                    // Audio items carry no record id of their own; the id cached under their album
                    // id is used, which is 0 when nothing is cached.
                    recordId = String.valueOf(getRecordId(info.getExtra().getAlbum_id()));
                    resourceType = FusionField.albumTypeConverter(info.getAlbum_type());
                    if (dbOption == 1) {
                        removeRecordId(info.getExtra().getAlbum_id());
                    }
                } else if (item instanceof AnchorInfo) {
                    // Anchors contribute their own record id directly, with no cache fallback.
                    recordId = String.valueOf(((AnchorInfo) item).getRecord_id());
                } else {
                    recordId = "0";
                }

                // Empty and 0 ids are left out; for items with ids 12, 0 and 34 the builder ends
                // up as 12,34 once the trailing comma is trimmed below.
                if (!TextUtils.isEmpty(recordId) && !recordId.equals("0")) {
                    sb.append(recordId).append(",");
                }
            }

            // The trailing comma is trimmed only when something was appended; with no usable ids
            // the request is sent with an empty string.
            if (sb.length() > 0) {
                sb.delete(sb.length() - 1, sb.length());
            }

            String recodsIds = sb.toString();
            // dbOption goes to the server along with the ids, matching the option that decided the
            // cache handling above.
            requestApi(
                    RetrofitManager.getService().removeUserData("uc/browseDel", FusionField.getUserToken(), FusionField.getBaseInstanceID(), FusionField.getProductId(), recodsIds, resourceType, dbOption),
                    new RequestCallback<String>() {
                        @Override
                        void onSuccess(String data) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        void onFailure(String msg) {
                            if (callback != null) {
                                callback.onFailure(msg);
                            }
                        }

                        @Override
                        void onError(String msg) {
                            if (callback != null) {
                                callback.onException(msg);
                            }
                        }

                        @Override
                        void onStart() {
                            if (callback != null) {
                                callback.onStart();
                            }
                        }

                    });
        }
    }

    /**
     * 查询资源
     *
     * @return List<DownloadItemModel>
     * @throws Exception
     */

    private static List queryDownloadItems(int status) throws Exception {

        // 查询下载资源表
        return DownloadDbManager.getInstance().getDownloadsByType(status);

    }

    /**
     * 查询资源
     *
     * @throws Exception
     */

    private static List queryDownloadVoices() throws Exception {
        // 查询下载资源表
        return DownloadRecordManager.getInstance().getAllDownloads();
    }

    /**
     * 对下载表的数据分组
     */

    private static Map groupVoicesByAlbum(List records) {

        // Groups local voice downloads by album type and keeps one ShelfVoiceResModel per resource
        // id in each group, built from the first record seen for it. Records (type 1, res 5),
        // (type 1, res 5), (type 2, res 5) give {1: [res 5], 2: [res 5]}. Each record scans its
        // group's list, so the cost grows with the square of a group's size.
        Map map = new HashMap<Integer, ArrayList<ShelfVoiceResModel>>();
        for (Object rec : records) {
            DownloadBookanVoiceModel record = (DownloadBookanVoiceModel) rec;
            ArrayList<ShelfVoiceResModel> items = (ArrayList<ShelfVoiceResModel>) map.get(record.getAlbum_type());

            // A group's list is created and stored when the first record of that album type
            // arrives.
            if (items == null) {
                items = new ArrayList<>();
                map.put(record.getAlbum_type(), items);
            }

            boolean isExitResource = false;
            for (ShelfVoiceResModel resourceModel : items) {
                if (resourceModel.getResourceId() == record.getResource_id()) {
                    isExitResource = true;
                    break;
                }
            }

            if (!isExitResource) {
                ShelfVoiceResModel model = new ShelfVoiceResModel();
                model.setDownloadBookanVoiceModel(record);

                items.add(model);
            }
        }

        // A HashMap keeps no order of album types, and an empty input gives an empty map.
        return map;
    }

    /**
     * Receives results from every public load and delete method. Only onFailure and onException
     * must be overridden; the others do nothing by default. onFailure carries the request layer's
     * failure message, while onException carries error messages, including Rx exception messages
     * that may be null.
     */
    public static abstract class ShelfCallback<T> {
        public abstract void onFailure(String msg);

        public abstract void onException(String error);

        public void onStart() {
        }

        public void onFinish() {
        }

        /**
         * Called by addBrowseRecord and deleteShelfItems; the load methods report results through
         * onData instead.
         */
        public void onSuccess() {
        }

        /**
         * Receives the record token, a wrapped list, an anchor list, a group map or a combined
         * result, depending on which method was called.
         */
        public void onData(T data) {
        }
    }
}
