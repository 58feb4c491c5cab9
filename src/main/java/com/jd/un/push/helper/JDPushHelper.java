/*
 * Keeps the push SDK's registration bookkeeping in the SDK's key-value storage and, on resume,
 * decides which device-token (dt) and pin register, bind, unregister or unbind calls to send to
 * JDPushManager. Every getter and setter reads or writes one fixed key through PushSPUtil, using
 * the Context from JDPushManager; pin and dt are stored encrypted. Callers record intent in the
 * action flags and outcome in the state flags. onResume compares the two kinds of flag to find
 * earlier attempts that did not finish, sends the reverse calls first, then asynchronously fetches
 * the current token and re-registers or re-binds what changed.
 */
package com.jd.un.push.helper;

import android.content.Context;
import android.text.TextUtils;

import com.jd.un.push.fcm.JDPushManager;
import com.jd.un.push.fcm.util.CommonUtil;
import com.jd.un.push.fcm.util.MakeDeviceTokenListener;
import com.jd.un.push.fcm.util.NotificationUtil;
import com.jd.un.push.fcm.util.PushSPUtil;
import com.jd.un.push.fcm.util.SpSecurityUtils;
import com.jd.un.push.fcm.util.logs.LogImpl;

public class JDPushHelper {
  private static final String TAG = "JDPushHelper";

  private JDPushHelper() {
  }

  /**
   * Eagerly created single instance; the synchronized accessors below all lock on it, so reads and
   * writes from different threads do not interleave.
   */
  private static final JDPushHelper HELPER = new JDPushHelper();

  public static JDPushHelper getInstance() {
    return HELPER;
  }

  /**
   * Every storage call resolves the Context anew through JDPushManager, so the manager must hold a
   * Context before any method here is called.
   */
  private Context getContext() {
    return JDPushManager.getContext();
  }

  /**
   * 存储手机系统语言
   */
  public synchronized void setLanguage(String language) {
    PushSPUtil.getInstance().put(getContext(), "push_os_language", language);
  }

  public synchronized String getLanguage() {
    // A missing key or a value of a type other than String yields "", the same fallback used by
    // the other string getters.
    Object data = PushSPUtil.getInstance().get(getContext(), "push_os_language", "");
    if (data instanceof String) {
      return (String) data;
    }
    return "";
  }

  /**
   * 存储系统SDK版本
   */
  public synchronized void saveOsVer() {
    String currentValue = CommonUtil.getSdkVersion();
    PushSPUtil.getInstance().put(getContext(), "push_os_ver", currentValue);
  }

  public synchronized String getOsVer() {
    Object data = PushSPUtil.getInstance().get(getContext(), "push_os_ver", "");
    if (data instanceof String) {
      return (String) data;
    }
    return "";
  }

  /**
   * 存储app的版本
   */
  public synchronized void saveAppVer() {
    String currentValue = CommonUtil.getVersionName(getContext());
    PushSPUtil.getInstance().put(getContext(), "push_app_ver", currentValue);
  }

  public synchronized String getAppVer() {
    Object data = PushSPUtil.getInstance().get(getContext(), "push_app_ver", "");
    if (data instanceof String) {
      return (String) data;
    }
    return "";
  }

  /**
   * 存储pin（加密后存储）
   */
  public synchronized void savePin(String pin) {
    // Null or empty input is stored as "" without encryption; anything else is stored only in
    // encrypted form.
    if (!TextUtils.isEmpty(pin)) {
      pin = SpSecurityUtils.encrypt(pin);
    } else {
      pin = "";
    }
    PushSPUtil.getInstance().put(getContext(), "push_pin", pin);
  }

  public synchronized String getPin() {
    Object data = PushSPUtil.getInstance().get(getContext(), "push_pin", "");
    String pin = (data instanceof String) ? (String) data : "";
    // The stored text is always passed through decrypt, including the "" fallback for a missing or
    // non-string value.
    return SpSecurityUtils.decrypt(pin);
  }

  /**
   * 存储dt（加密后存储）
   */
  public synchronized void saveDt(String dt) {
    if (!TextUtils.isEmpty(dt)) {
      dt = SpSecurityUtils.encrypt(dt);
    } else {
      dt = "";
    }

    PushSPUtil.getInstance().put(getContext(), "push_dt", dt);
  }

  public synchronized String getDt() {
    Object data = PushSPUtil.getInstance().get(getContext(), "push_dt", "");
    String dt = (data instanceof String) ? (String) data : "";
    return SpSecurityUtils.decrypt(dt);
  }

  /**
   * 存储通知开关状态，true 通知的开启状态；false 通知没有开启
   */
  public synchronized void saveNotifactionSwitch() {
    boolean currentValue = NotificationUtil.isNotificationOpen(getContext());
    PushSPUtil.getInstance().put(getContext(), "push_notifaction_switch", currentValue);
  }

  public synchronized boolean getNotifactionSwitch() {
    Object data =
        PushSPUtil.getInstance().get(getContext(), "push_notifaction_switch", true);
    // When nothing has been saved yet, notifications are treated as open (true).
    return ((data instanceof Boolean) ? (Boolean) data : true);//默认是开启的
  }

  /**
   * 记录存储DT的时间，以后用于做DT时效性判断 时间基准为客户端本地时间
   */
  public synchronized void saveDtUpdateTime() {
    long currentValue = System.currentTimeMillis();
    PushSPUtil.getInstance().put(getContext(), "push_dt_update_time", currentValue);
  }

  public synchronized long getDtUpdateTime() {
    Object data = PushSPUtil.getInstance().get(getContext(), "push_dt_update_time", 0L);
    // Defaults to 0L when never saved, so curTime - 0 is far above ten days and
    // checkIsNeedUpdateDt then reports a timeout.
    return ((data instanceof Long) ? (Long) data : 0L);
  }

  /**
   * 存储注册Dt的状态：true 注册成功；false 注册失败
   * @param state 注册是否成功
   */
  public synchronized void updateRegisterDtState(boolean state) {
    // The state flags record the result of a request, while the action flags below record what the
    // caller wants; onResume compares the two to find requests that did not finish.
    PushSPUtil.getInstance().put(getContext(), "push_register_dt_state", state);
  }

  public synchronized boolean getRegisterDtState() {
    Object currentValue =
        PushSPUtil.getInstance().get(getContext(), "push_register_dt_state", false);
    if (currentValue instanceof Boolean) {
      return (Boolean) currentValue;
    }
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////
  // 此处是绑定pin相关的状态存储，逻辑同上面是一样的，只是换成了其他的key，不赘述了
  ///////////////////////////////////////////////////////////////////////////
  public synchronized void updateBindPinState(boolean state) {
    PushSPUtil.getInstance().put(getContext(), "push_bind_pin_state", state);
  }

  public synchronized boolean getBindPinState() {
    Object currentValue =
        PushSPUtil.getInstance().get(getContext(), "push_bind_pin_state", false);
    if (currentValue instanceof Boolean) {
      return (Boolean) currentValue;
    }
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////
  // 此处是注册DT动作是否需要进行的相关存储，true 需要执行，false 不需要执行
  ///////////////////////////////////////////////////////////////////////////
  public synchronized void updateRegisterDtAction(boolean action) {
    PushSPUtil.getInstance().put(getContext(), "push_register_dt_action", action);
  }

  public synchronized boolean getRegisterDtAction() {
    Object currentValue =
        PushSPUtil.getInstance().get(getContext(), "push_register_dt_action", false);
    if (currentValue instanceof Boolean) {
      return (Boolean) currentValue;
    }
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////
  // 此处是注册Pin动作是否需要进行的相关存储，true 需要执行，false 不需要执行
  ///////////////////////////////////////////////////////////////////////////
  public synchronized void updateBindPinAction(boolean action) {
    PushSPUtil.getInstance().put(getContext(), "push_bind_pin_action", action);
  }

  public synchronized boolean getBindPinAction() {
    Object currentValue =
        PushSPUtil.getInstance().get(getContext(), "push_bind_pin_action", false);
    if (currentValue instanceof Boolean) {
      return (Boolean) currentValue;
    }
    return false;
  }

  ///////////////////////////////////////////////////////////////////////////
  // 此处是反注册Pin动作是否需要进行的相关存储，true 需要执行，false 不需要执行
  ///////////////////////////////////////////////////////////////////////////
  public synchronized void updateUnBindPinAction(boolean action) {
    PushSPUtil.getInstance().put(getContext(), "push_un_bind_pin_action", action);
  }

  public synchronized boolean getUnBindPinAction() {
    Object currentValue =
        PushSPUtil.getInstance().get(getContext(), "push_un_bind_pin_action", false);
    if (currentValue instanceof Boolean) {
      return (Boolean) currentValue;
    }
    return false;
  }

  /**
   * With isSecond true, register and bind are sent again without any checks. Otherwise pending
   * reverse operations are retried first, then forward operations are re-checked against the fresh
   * token.
   */
  public void onResume(boolean isSecond) {
    //step1 判断是否有注册Dt、pin的状态，没有的话直接不需要做
    //step2 对于反向操作：判断是否有反注册的行为，再去判断反注册是否成功，失败去重试
    //step3 对于正向操作：判断是否有注册的行为，再去判断注册是否成功，失败去重试

    LogImpl.getInstance().e("PushFlow", "--> run onResume");
    // The unconditional path skips the unbind and unregister retries entirely and reports the
    // current token and pin as-is.
    if (isSecond) {
      //立即走一遍流程，不做检查
      updateDtAndPin(false);
      return;
    }
    // All four forward flags false means nothing was ever requested or registered, so there is
    // nothing to retry or reverse.
    if (!getBindPinAction()
        && !getBindPinState()
        && !getRegisterDtAction()
        && !getRegisterDtState()) {
      //此处是默认状态，不需要做任何的操作
      LogImpl.getInstance().e("PushFlow", "--> 默认状态不做处理");
      return;
    }

    //此处是DT 和PIN  需要反注册和反绑定的状态
    boolean isNeedRetryUnPin = getUnBindPinAction();
    if (isNeedRetryUnPin) {
      //此时事件是需要解绑pin的操作，但是没有解绑成功，需要有重试机制
      LogImpl.getInstance().e("PushFlow", "--> 触发了反注册pin的操作," + "但是反注册未成功-->  isNeedRetryUnPin = true");
    }
    boolean isNeedRetryUnDt = false;
    // Register action cleared while the registered state is still true means an unregister was
    // requested but its success was never recorded. Example: action=false, state=true gives
    // isNeedRetryUnDt=true.
    if (!getRegisterDtAction() && getRegisterDtState()) {
      //此时事件是需要解绑dt的操作，但是没有解绑成功，需要有重试机制
      isNeedRetryUnDt = true;
      LogImpl.getInstance().e("PushFlow", "--> 触发了反注册dt的操作," + "但是反注册未成功-->  isNeedRetryUnDt = true");
    }

    //上面是反注册操作，下面是注册的操作,注册DT和pin
    boolean isNeedRetryDt = false;
    // Register requested but not recorded as successful, so it is retried. Example: action=true,
    // state=false gives isNeedRetryDt=true.
    if (getRegisterDtAction() && !getRegisterDtState()) {
      //注册失败的状态处理
      isNeedRetryDt = true;
    }
    boolean isNeedRetryPin = false;
    if (getBindPinAction() && !getBindPinState()) {
      //绑定Pin的状态处理
      isNeedRetryPin = true;
    }

    //此处再去做上次请求的重试机制
    boolean isCanRetryDt = !isNeedRetryUnDt;
    isCanRetryDt = getRegisterDtAction() ? isCanRetryDt : false;

    // Pin binding is also blocked by a pending dt unregister, not by a pending pin unbind, and it
    // needs the bind action to be set.
    boolean isCanRetryPin = !isNeedRetryUnDt;
    isCanRetryPin = getBindPinAction() ? isCanRetryPin : false;

    // The reverse calls are sent first, synchronously with the stored dt and pin. The forward
    // calls wait for the token callback.
    updateUnDtAndPin(isNeedRetryUnDt, isNeedRetryUnPin);
    updateDtAndPin(true, isNeedRetryDt, isNeedRetryPin, isCanRetryDt, isCanRetryPin);

    LogImpl.getInstance()
        .e("PushFlow", isNeedRetryUnDt
            + ":"
            + isNeedRetryUnPin
            + ":"
            + isNeedRetryDt
            + ":"
            + isNeedRetryPin
            + ":"
            + isCanRetryDt
            + ":"
            + isCanRetryPin);
  }

  /**
   * A pending dt unregister also sends the pin unbind, because the pin binding refers to that dt.
   * A pin-only unbind is sent only when no dt unregister is pending.
   */
  private void updateUnDtAndPin(boolean isNeedRetryUnDt, boolean isNeedRetryUnPin) {
    String dt = getDt();
    String pin = getPin();
    //解绑dt
    if (isNeedRetryUnDt) {
      //解绑dt时，必须重新解绑dt、pin关系
      JDPushManager.unBindClientId(2, pin, dt);
      // The unbind is issued before the token is unregistered, and both use the decrypted stored
      // dt, not a freshly fetched one.
      JDPushManager.unregisterDeviceToken(2, dt);
      LogImpl.getInstance().e("PushFlow", "un bind pin and dt");
    } else if (isNeedRetryUnPin) {
      //解绑pin
      JDPushManager.unBindClientId(2, pin, dt);
      LogImpl.getInstance().e("PushFlow", "un bind pin");
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // 判断是否需要更新DT 和 PIN的关系
  //////////////////////////////////////////////////////////////////////////
  private void updateDtAndPin(boolean isNeedCheck,
      boolean isNeedRetryDt,
      boolean isNeedRetryPin,
      boolean isCanRetryDt,
      boolean isCanRetryPin) {
    //1.本地的DT 和最新的DT是否发生改变
    //2.本地的pin和最新的pin是否一致
    //3.上次存储DT的时候，时间是否达到10天
    //4.绑定 或者 解绑 的状态是否正常

    JDPushManager.getDeviceToken(new MakeDeviceTokenListener() {
      // Runs when JDPushManager delivers the current token; dt is the fresh value, and
      // currentDt/currentPin are the last values stored here.
      @Override public void getDeviceToken(String dt) {
        String currentDt = getDt();
        String currentPin = getPin();
        String newDt = dt;
        // The pin used for binding comes from JDPushManager, not from storage; the stored pin is
        // only used for the change comparison.
        String newPin = JDPushManager.getPin();

        if (isNeedCheck) {
          // Registration is needed on a retry or on any detected change, and only if onResume
          // allowed it. Example: dt unchanged, isNeedRetryDt=true, isCanRetryDt=true gives a
          // register call.
          boolean isUpdateDt = isNeedRetryDt || checkIsNeedUpdateDt(currentDt, newDt);
          isUpdateDt = isCanRetryDt ? isUpdateDt : false;

          //dt有状态变化时也需要重新绑定pin
          boolean isUpdatePin =
              isNeedRetryPin || checkIsNeedUpdatePin(currentPin, newPin) || isUpdateDt;
          isUpdatePin = isCanRetryPin ? isUpdatePin : false;

          if (isUpdateDt) {
            JDPushManager.registerDevToken(2, dt);
          }

          if (isUpdatePin) {
            JDPushManager.bindClientId(2, newPin, dt);
          }
          LogImpl.getInstance().e("PushFlow", "update dt and pin");
        } else {
          //正常的上报
          JDPushManager.registerDevToken(2, dt);
          // Without checks, both calls always go out with the fresh token and the manager's
          // current pin.
          JDPushManager.bindClientId(2, newPin, dt);
        }
      }
    });
  }

  /**
   * Runs the flow with both retry gates open and no forced retries. Only the isNeedCheck value
   * decides between the checked path and the unconditional path.
   */
  private void updateDtAndPin(boolean isNeedCheck) {
    updateDtAndPin(isNeedCheck, false, false, true, true);
  }

  /**
   * Reports true when the pin differs from the stored one, or when the stored app version, OS
   * version or notification switch differs from the live value. Stored values default to "" or
   * true, so a fresh install compares against those defaults.
   */
  private boolean checkIsNeedUpdatePin(String currentPin, String newPin) {
    //app版本
    String oldAppVer = getAppVer();
    //os 版本
    String oldOsVer = getOsVer();
    //通知开关
    boolean oldNotification = getNotifactionSwitch();

    String newAppVer = CommonUtil.getVersionName(getContext());
    String newOsVer = CommonUtil.getSdkVersion();
    boolean newNotification = NotificationUtil.isNotificationOpen(getContext());

    // Each flag is simply the negation of an equality test. TextUtils.equals treats two nulls as
    // equal and null vs "" as different.
    boolean switchChange = (oldNotification == newNotification ? false : true);//此处通知状态修改了
    boolean withChange = (TextUtils.equals(currentPin, newPin) ? false : true);//此处判断pin值是否修改了
    boolean appVerChange = (TextUtils.equals(oldAppVer, newAppVer) ? false : true);
    boolean osVerChange = (TextUtils.equals(oldOsVer, newOsVer) ? false : true);
    LogImpl.getInstance()
        .e(TAG, "pin:" + switchChange + ":" + withChange + ":" + appVerChange + ":" + osVerChange);
    return (switchChange || withChange || appVerChange || osVerChange);
  }

  /**
   * Same comparisons as checkIsNeedUpdatePin, with the dt in place of the pin, plus a ten-day age
   * check on the stored update time.
   */
  private boolean checkIsNeedUpdateDt(String currentDt, String newDt) {
    //不论是否绑定pin，都还是需要更新dt的
    //1.十天的时效性
    //2.dt修改了
    //3.版本号修改了
    //4.通知状态修改了

    //以上几个情况都需要注册dt的，
    long sTime = getDtUpdateTime();
    //app版本
    String oldAppVer = getAppVer();
    //os 版本
    String oldOsVer = getOsVer();
    //通知开关
    boolean oldNotification = getNotifactionSwitch();

    String newAppVer = CommonUtil.getVersionName(getContext());
    String newOsVer = CommonUtil.getSdkVersion();
    long curTime = System.currentTimeMillis();
    boolean newNotification = NotificationUtil.isNotificationOpen(getContext());

    // 10*24*60*60*1000 = 864,000,000 ms, which fits in an int. Example: a value saved 11 days ago
    // gives 950,400,000 > 864,000,000, so timeOut is true.
    boolean timeOut = (10 * 24 * 60 * 60 * 1000 < (curTime - sTime));//十天的时效性

    boolean withChange = (TextUtils.equals(currentDt, newDt) ? false : true);//此处判断dt值是否修改了
    boolean appVerChange = (TextUtils.equals(oldAppVer, newAppVer) ? false : true);
    boolean osVerChange = (TextUtils.equals(oldOsVer, newOsVer) ? false : true);
    boolean switchChange = (oldNotification == newNotification ? false : true);//此处通知状态修改了

    LogImpl.getInstance()
        .e(TAG, "dt:"
            + switchChange
            + ":"
            + timeOut
            + ":"
            + withChange
            + ":"
            + appVerChange
            + ":"
            + osVerChange);
    // Any single true condition is enough to trigger re-registration.
    return switchChange || timeOut || withChange || appVerChange || osVerChange;
  }
}
