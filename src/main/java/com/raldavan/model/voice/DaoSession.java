/*
 * Holds one session's pair of DAOs. It clones each DAO config from DaoMaster's map, so every
 * session gets its own identity scope of the requested type. It then registers each DAO under its
 * entity class, which lets AbstractDaoSession's generic methods find the right DAO. clear empties
 * both scopes.
 */
package com.raldavan.model.voice;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession
{

    private final DaoConfig  downloadBookanVoiceModelDaoConfig;
    private final DaoConfig  playerBookanVoiceModelDaoConfig;

    private final DownloadBookanVoiceModelDao downloadBookanVoiceModelDao;
    private final PlayerBookanVoiceModelDao playerBookanVoiceModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);


        // Cloning keeps this session's identity scope separate from other sessions. The map must
        // already hold this DAO class, which DaoMaster's constructor guarantees through
        // registerDaoClass.
        downloadBookanVoiceModelDaoConfig = daoConfigMap.get(DownloadBookanVoiceModelDao.class).clone();
        downloadBookanVoiceModelDaoConfig.initIdentityScope(type);

        playerBookanVoiceModelDaoConfig = daoConfigMap.get(PlayerBookanVoiceModelDao.class).clone();
        playerBookanVoiceModelDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have their identity scopes set.
        downloadBookanVoiceModelDao = new DownloadBookanVoiceModelDao(downloadBookanVoiceModelDaoConfig, this);
        playerBookanVoiceModelDao = new PlayerBookanVoiceModelDao(playerBookanVoiceModelDaoConfig, this);

        // Maps each entity class to its DAO so generic session calls such as insert or load on an
        // entity reach the right table.
        registerDao(DownloadBookanVoiceModel.class, downloadBookanVoiceModelDao);
        registerDao(PlayerBookanVoiceModel.class, playerBookanVoiceModelDao);
    }

    public void clear() {
        // Drops the cached entities from both identity scopes, so later queries build fresh
        // objects from the database.
        downloadBookanVoiceModelDaoConfig.clearIdentityScope();
        playerBookanVoiceModelDaoConfig.clearIdentityScope();
    }


    public DownloadBookanVoiceModelDao getDownloadBookanVoiceModelDao() {
        return downloadBookanVoiceModelDao;
    }

    public PlayerBookanVoiceModelDao getPlayerBookanVoiceModelDao() {
        return playerBookanVoiceModelDao;
    }


}
