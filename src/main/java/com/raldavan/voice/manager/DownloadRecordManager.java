/*
 * Reads and writes download rows (DownloadBookanVoiceModel) through greenDAO. queryDownloads and
 * countDownloads match issueId against Resource_type and aritcleId against Resource_id, and when
 * the flag is false they also require DownloadProgress 100. queryDownloads returns rows newest
 * first by _id. VoiceDownloadManager calls saveProgress with 0 when a download is queued and with
 * 100 when it finishes; hasPendingDownload looks for that 0 row by file. saveProgress deletes a
 * matching row for the same file and inserts a fresh one with a new _id inside one transaction.
 */
package com.raldavan.voice.manager;

import com.raldavan.application.RaldavanApplication;
import com.raldavan.config.AppHelper;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.DaoSession;
import com.raldavan.model.voice.DownloadBookanVoiceModel;
import com.raldavan.model.voice.DownloadBookanVoiceModelDao;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Lazily created singleton over the download table. The DAO is fetched fresh from the
 * application's DaoSession on every call, so the application context must be a RaldavanApplication.
 */
public class DownloadRecordManager {

    /**
     * volatile makes the fully built instance visible to other threads in the double-checked
     * getInstance below.
     */
    private static volatile DownloadRecordManager instance = null;

    private DownloadRecordManager() {

    }

    public static DownloadRecordManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (DownloadRecordManager.class) {
                if (instance == null) {
                    instance = new DownloadRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same filter as queryDownloads, but it loads the whole list just to count it. Example: rows
     * at progress 0 and 100 for the same pair give 2 when downloading is true and 1 when it is
     * false.
     */
    public int countDownloads(int issueId, int aritcleId, boolean downloading) {
        final AbstractDao downloadDao = getDownloadDao();
        QueryBuilder<DownloadBookanVoiceModel> queryBuilder = downloadDao.queryBuilder();
        queryBuilder.orderDesc(DownloadBookanVoiceModelDao.Properties._id);
        if (downloading) {
            queryBuilder.where(
                    DownloadBookanVoiceModelDao.Properties.Resource_type.eq(issueId),
                    DownloadBookanVoiceModelDao.Properties.Resource_id.eq(aritcleId)
            );
        } else {
            queryBuilder.where(
                        DownloadBookanVoiceModelDao.Properties.Resource_type.eq(issueId),
                        DownloadBookanVoiceModelDao.Properties.Resource_id.eq(aritcleId),
                        DownloadBookanVoiceModelDao.Properties.DownloadProgress.eq(100)
            );
        }
        return queryBuilder.list().size();
    }

    public DownloadBookanVoiceModelDao getDownloadDao() {
        return getDaoSession().getDownloadBookanVoiceModelDao();
    }

    public DaoSession getDaoSession() {
        return ((RaldavanApplication) AppHelper.appContext).getDaoSession();
    }

    public List<DownloadBookanVoiceModel> queryDownloads(int issueId, int aritcleId, boolean downloading) {
        final AbstractDao downloadDao = getDownloadDao();
        QueryBuilder<DownloadBookanVoiceModel> queryBuilder = downloadDao.queryBuilder();
        queryBuilder.orderDesc(DownloadBookanVoiceModelDao.Properties._id);
        if (downloading) {
            queryBuilder.where(
                    DownloadBookanVoiceModelDao.Properties.Resource_type.eq(issueId),
                    DownloadBookanVoiceModelDao.Properties.Resource_id.eq(aritcleId)
            );
        } else {
            queryBuilder.where(
                    DownloadBookanVoiceModelDao.Properties.Resource_type.eq(issueId),
                    DownloadBookanVoiceModelDao.Properties.Resource_id.eq(aritcleId),
                    DownloadBookanVoiceModelDao.Properties.DownloadProgress.eq(100)
            );
        }
        return queryBuilder.list();
    }

    public List<DownloadBookanVoiceModel> getAllDownloads() {
        final AbstractDao downloadDao = getDownloadDao();
        QueryBuilder<DownloadBookanVoiceModel> queryBuilder = downloadDao.queryBuilder();
        queryBuilder.orderDesc(DownloadBookanVoiceModelDao.Properties._id);
        return queryBuilder.list();
    }

    /**
     * Matches on the file URL alone, not on the resource ids, and only on rows still at progress
     * 0. audioInfo must be non-null, and once the row reaches 100 this returns false.
     */
    public boolean hasPendingDownload(AudioInfo audioInfo) {
        final AbstractDao downloadDao = getDownloadDao();
        QueryBuilder<DownloadBookanVoiceModel> queryBuilder = downloadDao.queryBuilder();
        queryBuilder.where(
                DownloadBookanVoiceModelDao.Properties.File.eq(audioInfo.getFile()),
                DownloadBookanVoiceModelDao.Properties.DownloadProgress.eq(0)
        );
        return queryBuilder.list().size() > 0;
    }

    /**
     * Deletes every row that shares the model's file value, not only the row passed in, in one
     * transaction.
     */
    public void deleteByFile(final DownloadBookanVoiceModel model) {
        final AbstractDao downloadDao = getDownloadDao();
        getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<DownloadBookanVoiceModel> queryBuilder = downloadDao.queryBuilder();
                queryBuilder.where(DownloadBookanVoiceModelDao.Properties.File.eq(model.getFile()));
                downloadDao.deleteInTx(queryBuilder.list());
            }
        });
    }

    public void saveProgress(final AudioInfo audioInfo, final int progress) {
        final AbstractDao downloadDao = getDownloadDao();
        getDaoSession().runInTx(new Runnable() {
            @Override
            public void run() {
                final DownloadBookanVoiceModel model = AudioInfoConverter.toDownloadModel(audioInfo);
                model.setDownloadProgress(progress);

                // The highest existing _id is read with a descending order and limit 1, and the
                // new row gets one more. Example: a top _id of 7 gives 8. On an empty table the
                // converted model's _id is kept.
                QueryBuilder<DownloadBookanVoiceModel> queryBuilder = downloadDao.queryBuilder();
                queryBuilder.orderDesc(DownloadBookanVoiceModelDao.Properties._id);
                queryBuilder.limit(1);
                if (queryBuilder.list().size() > 0) {
                    model.set_id(queryBuilder.list().get(0).get_id() + 1);
                }

                // replace any existing record for the same file
                queryBuilder.where(DownloadBookanVoiceModelDao.Properties.File.eq(audioInfo.getFile()));
                if (queryBuilder.list().size() > 0) {
                    downloadDao.deleteInTx(queryBuilder.list());
                }
                // The delete and the insert run in the same runInTx transaction, so an exception
                // in the insert also rolls back the delete.
                downloadDao.insertInTx(model);
            }
        });
    }
}
