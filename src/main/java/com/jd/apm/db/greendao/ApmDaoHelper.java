/*
 * Stores and reads APM records in a local SQLite database through greenDAO, sending each call to
 * one of five tables chosen by the module type. Every table lookup goes through selectDao, which
 * lazily builds one static DaoSession on first use and reuses it for every later call. Each public
 * method other than selectDao catches exceptions and prints the stack trace, so a failure shows up
 * as a zero count, a null or partial list, or a write that quietly does not happen, and never as a
 * thrown error. Buried and plugin-capability records carry a pin: writeTrace stamps it from the
 * client info, and readTraceByPin filters on it.
 */
package com.jd.apm.db.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jd.apm.db.greendao.gen.BuriedBizDao;
import com.jd.apm.db.greendao.gen.DaoMaster;
import com.jd.apm.db.greendao.gen.DaoSession;
import com.jd.apm.db.greendao.gen.PluginCapBizDao;
import com.jd.apm.entity.BizBase;
import com.jd.apm.entity.BuriedBiz;
import com.jd.apm.entity.ClientInfo;
import com.jd.apm.entity.PluginCapBiz;
import com.jd.apm.helper.ApmType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * apm 牵涉到的表操作
 */
public class ApmDaoHelper {

    /**
     * Shared by every call in the process; null until getDaoSession first creates it.
     */
    private static DaoSession daoSession;

    /**
     * 获取行数
     */
    public static long getCount(Context context, ApmType.ModuleType moduleType) {
        // Stays 0 when the module has no table or when the lookup or count throws, so a result of
        // 0 does not tell an empty table apart from a failure.
        long count = 0;
        try {
            AbstractDao abstractDao = selectDao(context, moduleType);
            if (abstractDao != null) {
                count = abstractDao.count();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 全部删除
     */
    public static void deleteAll(Context context, ApmType.ModuleType moduleType) {
        try {
            AbstractDao abstractDao = selectDao(context, moduleType);
            if (abstractDao != null) {
                abstractDao.deleteAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除这些行
     */
    public static void deleteTraceList(Context context, ApmType.ModuleType moduleType, List<BizBase> biz) {
        try {
            AbstractDao abstractDao = selectDao(context, moduleType);
            if (abstractDao != null) {
                // Deletes by each entity's key inside one transaction; the records must be
                // entities of the table that selectDao picks for moduleType.
                abstractDao.deleteInTx(biz);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读表
     */
    public static List<BizBase> readTrace(Context context, ApmType.ModuleType moduleType) {

        // The result is null, not an empty list, when the module maps to no table or when loading
        // throws.
        List<BizBase> biz = null;
        try {
            AbstractDao abstractDao = selectDao(context, moduleType);
            if (abstractDao != null) {
                biz = abstractDao.loadAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return biz;
    }

    public static List<BizBase> readTraceByPin(Context context, ClientInfo clientInfo, ApmType.ModuleType moduleType) {

        // Starts empty, so the buried and plugin-capability branches return an empty list on
        // failure; the fallback branch replaces it with the result of loadAll.
        List<BizBase> biz = new ArrayList<>();
        try {
            if (moduleType == ApmType.ModuleType.BURIED) {
                BuriedBizDao moveDownloadTaskDao = getDaoSession(context).getBuriedBizDao();
                QueryBuilder<BuriedBiz> query = moveDownloadTaskDao.queryBuilder();
                // Buried records match either the current pin or an empty pin, so rows stored with
                // an empty pin are returned whatever the current pin is.
                List<BuriedBiz> list = query.whereOr(BuriedBizDao.Properties.Pin.eq(clientInfo.pin), BuriedBizDao.Properties.Pin.eq(""))
                        .build()
                        .list();
                biz.addAll(list);
            } else if (moduleType == ApmType.ModuleType.PLUGIN_CAPABILITY) {
                PluginCapBizDao moveDownloadTaskDao = getDaoSession(context).getPluginCapBizDao();
                QueryBuilder<PluginCapBiz> query = moveDownloadTaskDao.queryBuilder();
                // Plugin-capability records match only the exact current pin.
                List<PluginCapBiz> list = query.where(PluginCapBizDao.Properties.Pin.eq(clientInfo.pin))
                        .build()
                        .list();
                biz.addAll(list);
            } else {
                AbstractDao abstractDao = selectDao(context, moduleType);
                if (abstractDao != null) {
                    biz = abstractDao.loadAll();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return biz;
    }

    /**
     * 写表
     */
    public static void writeTrace(Context context, ClientInfo clientInfo, ApmType.ModuleType moduleType, BizBase trace) {
        try {
            // The cast must fit the module: a record of another type throws ClassCastException,
            // which the catch below handles, and that record is not inserted. The pin is set
            // before the insert so that it is saved in the row.
            if (moduleType == ApmType.ModuleType.BURIED) {
                ((BuriedBiz) trace).setPin(clientInfo.pin);
            } else if (moduleType == ApmType.ModuleType.PLUGIN_CAPABILITY) {
                ((PluginCapBiz) trace).setPin(clientInfo.pin);
            }
            AbstractDao abstractDao = selectDao(context, moduleType);
            if (abstractDao != null) {
                abstractDao.insert(trace);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量插入
     */
    public static void writeTraceList(Context context, ApmType.ModuleType moduleType, List<BizBase> biz) {
        try {
            // Null or empty input returns before the database is touched.
            if (biz != null && !biz.isEmpty()) {
                AbstractDao abstractDao = selectDao(context, moduleType);
                if (abstractDao != null) {
                    // Each record is inserted separately rather than in one transaction, so an
                    // exception partway through keeps the rows already inserted and skips the
                    // rest.
                    for (BizBase base : biz) {
                        abstractDao.insert(base);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择表
     */
    public static AbstractDao selectDao(Context context, ApmType.ModuleType moduleType) {

        AbstractDao abstractDao;
        // A null moduleType makes this switch throw NullPointerException; the methods above catch
        // it, but a direct caller of this public method receives it.
        switch (moduleType) {
            case SYS_EXCEPTION://系统异常
                abstractDao = getDaoSession(context).getSysExceptionBizDao();
                break;
            case KEEPLIVE://保活
                abstractDao = getDaoSession(context).getKeepLiveBizDao();
                break;
            case BURIED://埋点
                abstractDao = getDaoSession(context).getBuriedBizDao();
                break;
            case LOGIN://用户登录
                abstractDao = getDaoSession(context).getLoginBizDao();
                break;
            case PLUGIN_CAPABILITY://插件能力
                abstractDao = getDaoSession(context).getPluginCapBizDao();
                break;
            // A module type with no table gives null, and each caller in this class checks for
            // null before using the result.
            default:
                abstractDao = null;
                break;
        }
        return abstractDao;
    }

    static void createDaoSession(Context context) {
        // Opens or creates the file jmapm3.db. When the schema version is raised, DevOpenHelper
        // drops and recreates every table, and all stored records are lost.
        DaoMaster.DevOpenHelper devHelper = new DaoMaster.DevOpenHelper(context, "jmapm3.db", null);
        SQLiteDatabase dbd = devHelper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(dbd);
        daoSession = daoMaster.newSession();
    }

    private static DaoSession getDaoSession(Context context) {
        // The context is used only on the first call; later calls return the existing session
        // whatever context they pass.
        if (daoSession == null) {
            createDaoSession(context);
        }
        return daoSession;
    }
}
