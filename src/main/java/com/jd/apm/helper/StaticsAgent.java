/*
 * Routes monitoring records to the upload endpoint, gated by per-module on/off switches fetched
 * with a heartbeat request. sendBiz checks the module's switch. It then either posts the record at
 * once (real-time strategy) or caches it in the local store, uploading the cached batch once the
 * count passes a send limit. When an upload fails or the device is offline, the module's cache is
 * wiped once it passes a larger drop limit. uploadAllData flushes the cached records of each
 * enabled module. The static funcs and uploadStrategy are shared by every call, so getFuncList
 * must succeed before any record is sent or cached.
 */
package com.jd.apm.helper;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jd.apm.db.greendao.ApmDaoHelper;
import com.jd.apm.entity.BizBase;
import com.jd.apm.entity.ClientInfo;
import com.jd.apm.entity.Func;
import com.jd.apm.entity.KeepLiveBiz;
import com.jd.apm.helper.ApmType.ModuleType;
import com.jd.apm.net.HttpInterface;
import com.jd.apm.net.HttpResp;
import com.jd.apm.net.HttpResultProcesser;
import com.jd.apm.packet.ApmBasicPacket;
import com.jd.apm.packet.HeartBeatPacket;
import com.jd.apm.packet.KeepLivePacket;
import com.jd.apm.utils.ApmUtils;

import java.util.ArrayList;
import java.util.List;

public class StaticsAgent {

    /**
     * Only this value selects the real-time path; any other value, including the default 0 of
     * uploadStrategy, takes the caching path in sendBizSync.
     */
    public static final int STRATEGY_RT = 1;
    private static int uploadStrategy;

    public static void setUploadStrategy(int uploadStrategy) {
        StaticsAgent.uploadStrategy = uploadStrategy;
    }

    /**
     * Per-module switches read by getFlagByFuncName; while the list stays empty every module reads
     * as off, so sendBiz discards records and uploadAllData sends nothing.
     */
    private static List<Func> funcs = new ArrayList<>();

    /**
     * Posts a heartbeat and, when the response parses as successful, replaces the whole switch
     * list with the JSON array from the response's data field; a failed request leaves the
     * previous list in place.
     */
    public static void getFuncList() {
        try {
            HeartBeatPacket packet = new HeartBeatPacket();
            HttpInterface.syncPost(packet, new HttpResultProcesser<HeartBeatPacket>() {
                @Override
                public void onRequestFinish(boolean isOk, HttpResp<HeartBeatPacket> resp) {
                    if (isOk) {
                        String flags = resp.packet.getFlags();
                        // If the flags text yields no list, funcs may become null, which
                        // getFlagByFuncName treats as every module off.
                        funcs = JSON.parseArray(flags, Func.class);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认缓存大小
     */
    private final static int BURIED_DROP_LIMIT_SIZE = 20;
    /**
     * In caching mode a batch goes out once the cached count plus the new record exceeds the send
     * limit, e.g. 10 cached buried records plus one gives 11 > 10. The drop limits used by
     * deleteAllIfNeed are the larger caps beyond which a module's cache is wiped.
     */
    private final static int BURIED_SEND_LIMIT_SIZE = 10;
    private final static int PLUGINCAP_DROP_LIMIT_SIZE = 5;
    private final static int PLUGINCAP_SEND_LIMIT_SIZE = 2;

    /**
     * Entry point: null records and records of a module whose switch is off are discarded, not
     * cached.
     */
    public static <T extends BizBase> void sendBiz(Context context,
                                                   ClientInfo clientInfo,
                                                   T biz) {
        if (biz == null) return;
        if(getFlagByFuncName(biz.getModuleType())) {
            sendBizSync(context, clientInfo, biz);
        }
    }

    /**
     * Exceptions from the store or the post are caught and printed here, so the caller is never
     * told the record was not handled.
     */
    private static void sendBizSync(Context context, ClientInfo clientInfo, BizBase biz) {
        if (biz == null) return;
        try {
            ModuleType moduleType = biz.getModuleType();
            // real-time strategy: send this record right away
            if(uploadStrategy == STRATEGY_RT) {
                // When offline in real-time mode the record is neither sent nor cached.
                if(ApmUtils.isConnected(context)) {
                    ApmBasicPacket packet;
                    // The packet type follows the record's runtime class, so KeepLiveBiz records
                    // get the field-by-field encoding of KeepLivePacket.
                    if (biz instanceof KeepLiveBiz) {
                        packet = new KeepLivePacket(moduleType,clientInfo);
                    } else {
                        packet = new ApmBasicPacket(moduleType,clientInfo);
                    }
                    packet.setBiz(biz);
                    // The result is ignored; a failed real-time post is not retried or stored.
                    HttpInterface.syncPost(packet, new HttpResultProcesser() {
                        @Override
                        public void onRequestFinish(boolean isOk, HttpResp resp) {
                        }
                    });
                }
            } else {
                // Taken before this record is stored. The record is never written on the send
                // path, which is why the checks below use currentCount + 1.
                long currentCount = ApmDaoHelper.getCount(context, biz.getModuleType());
                int limitSize;
                // Plugin-capability records use the limit of 2, so a third record triggers an
                // upload; all other modules use 10.
                if (moduleType == ModuleType.PLUGIN_CAPABILITY) {
                    limitSize = PLUGINCAP_SEND_LIMIT_SIZE;
                } else {
                    limitSize = BURIED_SEND_LIMIT_SIZE;
                }
                // cached records plus this one exceed the send limit: upload them together
                if (currentCount + 1 > limitSize) {
                    if (ApmUtils.isConnected(context)) {
                        List<BizBase> bizList = ApmDaoHelper.readTraceByPin(context, clientInfo, moduleType);
                        if (bizList == null) {
                            bizList = new ArrayList<BizBase>();
                        }
                        // Copied before the new record is appended, so a successful post deletes
                        // only rows read from the store; the new record was never written and
                        // needs no delete.
                        final List<BizBase> storedList = new ArrayList<>(bizList);
                        bizList.add(biz);
                        ApmBasicPacket packet;
                        if (biz instanceof KeepLiveBiz) {
                            packet = new KeepLivePacket(moduleType,clientInfo);
                        } else {
                            packet = new ApmBasicPacket(moduleType,clientInfo);
                        }
                        packet.setBizList(bizList);

                        HttpInterface.syncPost(packet, new HttpResultProcesser() {
                            @Override
                            public void onRequestFinish(boolean isOk, HttpResp resp) {
                                if (isOk) {
                                    // Deletes only the records read above; another user's rows
                                    // and rows written after the read stay.
                                    ApmDaoHelper.deleteTraceList(context, moduleType, storedList);
                                } else {
                                    // On failure the new record is stored only while the total
                                    // stays within the drop limit: with 20 cached buried rows, 21
                                    // > 20 wipes the table and the new record is not written.
                                    boolean drop = deleteAllIfNeed(currentCount + 1, context, moduleType);
                                    if (!drop) {
                                        ApmDaoHelper.writeTrace(context, clientInfo, moduleType, biz);
                                    }
                                }
                            }
                        });
                    } else {
                        // Offline with a full batch, the same drop-or-store rule applies: 15
                        // cached buried rows plus one is 16, not over 20, so the record is
                        // written.
                        boolean drop = deleteAllIfNeed(currentCount + 1, context, moduleType);
                        if (!drop) {
                            ApmDaoHelper.writeTrace(context, clientInfo, moduleType, biz);
                        }
                    }
                } else {
                    // below the send limit: just cache the record
                    ApmDaoHelper.writeTrace(context, clientInfo, moduleType, biz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wipes every cached row of the module once currentCount exceeds its drop limit (5 for plugin
     * capability, 20 otherwise) and returns true, telling callers not to store the pending record.
     * For plugin capability, 5 returns false and 6 returns true.
     */
    static boolean deleteAllIfNeed(long currentCount, Context context, ModuleType moduleType) {
        int limitSize;
        if (moduleType == ModuleType.PLUGIN_CAPABILITY) {
            limitSize = PLUGINCAP_DROP_LIMIT_SIZE;
        } else {
            limitSize = BURIED_DROP_LIMIT_SIZE;
        }
        if (currentCount > limitSize) {
            ApmDaoHelper.deleteAll(context, moduleType);
            return true;
        }
        return false;
    }

    /**
     * Flushes cached records in a fixed module order, each only if its switch is on. The class
     * lock keeps two calls from running this block at once, though sendBiz does not take it.
     */
    public static void uploadAllData(final Context context, final ClientInfo clientInfo) {
        try {
            synchronized (StaticsAgent.class) {
                // Offline calls return at once and leave the cache untouched.
                if (!ApmUtils.isConnected(context)) return;

                if(getFlagByFuncName(ModuleType.BURIED)) {
                    uploadDataByTable(context,clientInfo, ModuleType.BURIED);
                }
                if(getFlagByFuncName(ModuleType.PLUGIN_CAPABILITY)) {
                    uploadDataByTable(context, clientInfo, ModuleType.PLUGIN_CAPABILITY);
                }
                if(getFlagByFuncName(ModuleType.LOGIN)) {
                    uploadDataByTable(context,clientInfo, ModuleType.LOGIN);
                }
                if(getFlagByFuncName(ModuleType.KEEPLIVE)) {
                    uploadDataByTable(context,clientInfo, ModuleType.KEEPLIVE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the stored records for this client and module and posts them as one batch; nothing is
     * posted when there are none.
     */
    private static void uploadDataByTable(final Context context,final ClientInfo clientInfo,final ModuleType moduleType) {

        final List<BizBase> bizList = ApmDaoHelper.readTraceByPin(context, clientInfo, moduleType);
        if (bizList == null || bizList.isEmpty()) return;
        // Captured for the failure callback, which tests it against the drop limit: 6 unsent
        // plugin-capability rows exceed 5, so the table is wiped.
        final int size = bizList.size();

        ApmBasicPacket packet;
        // The packet type here follows the module, unlike sendBizSync, which checks the record's
        // class.
        if(moduleType  == ModuleType.KEEPLIVE) {
            packet = new KeepLivePacket(moduleType, clientInfo);
        } else {
            packet = new ApmBasicPacket(moduleType, clientInfo);
        }
        packet.setBizList(bizList);

        HttpInterface.syncPost(packet, new HttpResultProcesser() {
            @Override
            public void onRequestFinish(boolean isOk, HttpResp resp) {
                if (isOk) {
                    // Success removes exactly the rows that were posted; a failure within the drop
                    // limit leaves them for the next flush.
                    ApmDaoHelper.deleteTraceList(context, moduleType, bizList);
                } else {
                    // drop the cache if it grew past the drop limit
                    deleteAllIfNeed(size, context, moduleType);
                }
            }
        });

    }

    /**
     * Returns the flag of the first entry whose func equals the module's name ignoring case; a
     * null or empty list, or no match, means off.
     */
    public static boolean getFlagByFuncName(ModuleType moduleType) {
        if(funcs == null || funcs.isEmpty()) return false;

        for(Func func : funcs) {
            if(moduleType.name.equalsIgnoreCase(func.func)) {
                return func.flag;
            }
        }
        return false;
    }


}
