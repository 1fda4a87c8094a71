/*
 * Keeps the player list (PlayerBookanVoiceModel rows) in greenDAO, scoped by the user id and
 * organisation user id from FusionField. User records match the current user and organisation;
 * guest records match user id 0 and the current organisation. saveRecords turns a list of
 * AudioInfo into rows that share one page info and replaces the current user's rows with them.
 * Because the replace runs on greenDAO's async session, the call returns before the table changes.
 */
package com.raldavan.voice.manager;

import com.raldavan.application.RaldavanApplication;
import com.raldavan.config.AppHelper;
import com.raldavan.config.FusionField;
import com.raldavan.model.voice.AudioInfo;
import com.raldavan.model.voice.BookanVoicePageInfoModel;
import com.raldavan.model.voice.DaoSession;
import com.raldavan.model.voice.PlayerBookanVoiceModel;
import com.raldavan.model.voice.PlayerBookanVoiceModelDao;
import com.raldavan.voice.utils.AudioInfoConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class PlayerRecordManager {

    private static volatile PlayerRecordManager instance = null;

    private PlayerRecordManager() {

    }

    public static PlayerRecordManager getInstance() {
        if (instance == null) {
            synchronized (PlayerRecordManager.class) {
                if (instance == null) {
                    instance = new PlayerRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both counts load the full filtered list and return its size.
     */
    public int countGuestRecords() {
        return getGuestRecords().size();
    }

    public int countUserRecords() {
        return getUserRecords().size();
    }

    public List<PlayerBookanVoiceModel> getUserRecords() {
        final AbstractDao playerDao = getPlayerDao();
        QueryBuilder<PlayerBookanVoiceModel> queryBuilder = playerDao.queryBuilder();
        queryBuilder.where(
                PlayerBookanVoiceModelDao.Properties.UserId.eq(FusionField.getUserId()),
                PlayerBookanVoiceModelDao.Properties.SId.eq(FusionField.getOrganizationUserId())
        );
        return queryBuilder.list();
    }

    public List<PlayerBookanVoiceModel> getGuestRecords() {
        final AbstractDao playerDao = getPlayerDao();
        QueryBuilder<PlayerBookanVoiceModel> queryBuilder = playerDao.queryBuilder();
        queryBuilder.where(
                PlayerBookanVoiceModelDao.Properties.UserId.eq(0),
                PlayerBookanVoiceModelDao.Properties.SId.eq(FusionField.getOrganizationUserId())
        );
        return queryBuilder.list();
    }


    public PlayerBookanVoiceModelDao getPlayerDao() {
        return getDaoSession().getPlayerBookanVoiceModelDao();
    }

    public DaoSession getDaoSession() {
        return ((RaldavanApplication) AppHelper.appContext).getDaoSession();
    }

    public void saveRecords(final List<AudioInfo> audioInfos, final BookanVoicePageInfoModel pageInfo) {
        // A null or empty list returns early, so it never clears the stored records.
        if (audioInfos == null || audioInfos.size() <= 0) {
            return;
        }

        // The transaction is queued on the async session's worker, so a read straight after this
        // call can still see the old rows.
        getDaoSession().startAsyncSession().runInTx(new Runnable() {
            @Override
            public void run() {
                List<PlayerBookanVoiceModel> models = new ArrayList<>();
                for (AudioInfo audio : audioInfos) {
                    // Every converted row is built with the same pageInfo.
                    models.add(AudioInfoConverter.toPlayerModel(audio, pageInfo));
                }
                final AbstractDao playDao = getPlayerDao();
                // Clears only the current user's rows in the current organisation
                // before the new list is inserted.
                playDao.deleteInTx(getUserRecords());
                playDao.insertInTx(models);
            }
        });
    }
}
