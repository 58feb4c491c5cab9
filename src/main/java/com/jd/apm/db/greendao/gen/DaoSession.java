/*
 * Holds one DAO per table for a single session, each built on its own copy of the DaoConfig that
 * DaoMaster registered. Copying the config gives the session a private identity scope, so entity
 * caches are not shared between sessions. Callers reach the DAOs through the getters, and clear
 * empties every cache without touching the database.
 */
package com.jd.apm.db.greendao.gen;

import com.jd.apm.entity.BuriedBiz;
import com.jd.apm.entity.KeepLiveBiz;
import com.jd.apm.entity.LoginBiz;
import com.jd.apm.entity.PluginCapBiz;
import com.jd.apm.entity.SysExceptionBiz;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies, and each copy holds its table's identity scope.
     */
    private final DaoConfig sysExceptionBizDaoConfig;
    private final DaoConfig keepLiveBizDaoConfig;
    private final DaoConfig buriedBizDaoConfig;
    private final DaoConfig loginBizDaoConfig;
    private final DaoConfig pluginCapBizDaoConfig;

    private final SysExceptionBizDao sysExceptionBizDao;
    private final KeepLiveBizDao keepLiveBizDao;
    private final BuriedBizDao buriedBizDao;
    private final LoginBizDao loginBizDao;
    private final PluginCapBizDao pluginCapBizDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves DaoMaster's shared config unchanged; initIdentityScope then attaches a
        // cache of the requested type to this copy only.
        sysExceptionBizDaoConfig = daoConfigMap.get(SysExceptionBizDao.class).clone();
        sysExceptionBizDaoConfig.initIdentityScope(type);

        keepLiveBizDaoConfig = daoConfigMap.get(KeepLiveBizDao.class).clone();
        keepLiveBizDaoConfig.initIdentityScope(type);

        buriedBizDaoConfig = daoConfigMap.get(BuriedBizDao.class).clone();
        buriedBizDaoConfig.initIdentityScope(type);

        loginBizDaoConfig = daoConfigMap.get(LoginBizDao.class).clone();
        loginBizDaoConfig.initIdentityScope(type);

        pluginCapBizDaoConfig = daoConfigMap.get(PluginCapBizDao.class).clone();
        pluginCapBizDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, and each receives this session.
        sysExceptionBizDao = new SysExceptionBizDao(sysExceptionBizDaoConfig, this);
        keepLiveBizDao = new KeepLiveBizDao(keepLiveBizDaoConfig, this);
        buriedBizDao = new BuriedBizDao(buriedBizDaoConfig, this);
        loginBizDao = new LoginBizDao(loginBizDaoConfig, this);
        pluginCapBizDao = new PluginCapBizDao(pluginCapBizDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic insert, update and delete
        // methods reach the right table.
        registerDao(SysExceptionBiz.class, sysExceptionBizDao);
        registerDao(KeepLiveBiz.class, keepLiveBizDao);
        registerDao(BuriedBiz.class, buriedBizDao);
        registerDao(LoginBiz.class, loginBizDao);
        registerDao(PluginCapBiz.class, pluginCapBizDao);
    }
    
    /**
     * Drops only the cached entities; the rows stay in the database, and later loads build fresh
     * objects.
     */
    public void clear() {
        sysExceptionBizDaoConfig.clearIdentityScope();
        keepLiveBizDaoConfig.clearIdentityScope();
        buriedBizDaoConfig.clearIdentityScope();
        loginBizDaoConfig.clearIdentityScope();
        pluginCapBizDaoConfig.clearIdentityScope();
    }

    public SysExceptionBizDao getSysExceptionBizDao() {
        return sysExceptionBizDao;
    }

    public KeepLiveBizDao getKeepLiveBizDao() {
        return keepLiveBizDao;
    }

    public BuriedBizDao getBuriedBizDao() {
        return buriedBizDao;
    }

    public LoginBizDao getLoginBizDao() {
        return loginBizDao;
    }

    public PluginCapBizDao getPluginCapBizDao() {
        return pluginCapBizDao;
    }

}
