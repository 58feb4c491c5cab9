/*
 * Gates publisher actions and SDK callbacks through a state machine. Run hands each Action to one
 * handler, which checks the current State, the Mode (NONE, NORMAL or DEGRADE) and a set of flags.
 * The handler then either advances the state and calls the matching Observer method, or reports
 * the rejected call through handleErrorState. The normal path runs LOGIN, APPLY, JOIN, VIDEO_JOIN,
 * VIDEO_SHARE, VIDEO_MYSELF_SHARE and COMPLETE, and ends through HANGUP, HANGUP_SUCCESS and END.
 * Degrade mode skips those steps and goes straight to COMPLETE. Several handlers compare State
 * ordinals and re-enter Run to chain follow-up actions, so both the order of the State constants
 * and the order of steps matter.
 */
package com.jd.jdrtc.livesdk;

import com.jd.jdrtc.ConferenceMember;
import com.jd.jdrtc.MediaEvent;
import com.jd.jdrtc.MemberParticipateStatus;
import com.jd.jdrtc.MemberStatus;
import com.jd.jdrtc.MemberStatusList;
import com.jd.jdrtc.VideoCallStatus;
import com.jd.jdrtc.VideoMediaCallBackInterface;

import java.util.ArrayList;
import java.util.List;

class LivePublisherStateChart {
    /**
     * Inputs to Run; every constant has its own case in Run's switch, so the default branch is
     * reached only for a constant added without a case.
     */
    public enum  Action
    {
        SIGNAL_DISCONNECT,//信令丢失
        LOGIN,//登录
        LOGIN_SUCCESS,//登录成功
        LOGIN_FAILED,//登录失败
        APPLY,//申请maytag
        APPLY_SUCCESS,//申请成功
        APPLY_FAILED,//申请失败
        RECEIVE_INVITING,//收到推流邀请
        JOIN,//推流
        JOIN_SUCCESS,//推流成功
        JOIN_FAILED,//推流失败
        LEAVE,//离开
        REMOVE,//被远端踢出
        STATE,//会议成员变化
        AUDIO_MEDIA_EVENT,//音频错误事件回调
        VIDEO_JOIN,//加入视频
        VIDEO_JOIN_SUCCESS,//加入视频成功
        VIDEO_JOIN_FAILED,//加入视频失败
        VIDEO_SHARE,//开始共享视频
        VIDEO_SOURCE_ADD,//远端共享视频流出现
        VIDEO_SOURCE_REMOVE,//远端共享视频流消失
        VIDEO_LEAVE,//离开视频
        VIDEO_MYSELF_SHARE,//自己开始共享视频
        VIDEO_MEDIA_EVENT,//视频错误事件回调
        SERVER_MEDIA_EVENT,//服务器视频流事件回调
        COMPLETE,//加入视频完成
        SWITCH_CAMERA,//切换摄像头
        MUTE,//静音
        CONTROL_LIGHT,//打开关闭闪光灯
        HANGUP,//挂断
        HANGUP_SUCCESS,//挂断成功
        END,
        RECONNECT,//重新登录
        NOTIFY_END,//通知结束
        DEGRADE_PUBLISH,//降级推流
        SERVER_CHANGE_BITRATE,
        SERVER_DEGRADE_PUBLISH,
        NETWORK_RECOVER,
        NETWORK_LOST,
        AUDIO_MEDIA_STATS,
        DEGRADE_PUBLISH_TO_H264_START
    };
    /**
     * Order is significant: handlers compare ordinals, for example at least LOGIN_SUCCESS, below
     * JOIN_PROCESS, JOIN_VIDEO_PROCESS through COMPLETE, below HANGUP_PROCESS and below ENDED.
     * Inserting or moving a constant shifts every such range. The numbers in the comments equal
     * the ordinals.
     */
    public enum  State
    {
        INIT,// 状态初始化 00
        LOGIN_PROCESS,//登录中 01
        LOGIN_SUCCESS,//登录成功 02
        LOGIN_FAILED,//登录失败 03
        APPLY_PROCESS,//申请maytag 04
        APPLY_SUCCESS,//申请成功 05
        APPLY_FAILED,//申请失败 06
        JOIN_PROCESS,//加入推流中 07
        JOIN_SUCCESS,//加入推流成功 08
        JOIN_FAILED,//加入推流失败 09
        JOIN_VIDEO_PROCESS,//加入视频  10
        JOIN_VIDEO_SUCCESS,//加入视频成功 11
        JOIN_VIDEO_FAILED,//加入视频失败 12
        SHARED_VIDEO_PROCESS,//准备分享本地视频 13
        SHARED_VIDEO_SUCCESS,//本地视频已经开始分享 14
        SHARED_VIDEO_FAILED,//本地视频分享失败 15
        COMPLETE,//流程结束 16
        HANGUP_PROCESS,//主动挂断中 17
        HANGUP_SUCCESS,//主动挂断成功 18
        ENDED//状态结束
    }

    /**
     * Receives every effect and every rejection; set once in the constructor.
     */
    private final LivePublisherStateChart.Observer observer;
    /**
     * Changed only through setState; ReStart sets it to INIT, or to LOGIN_SUCCESS when p_isLogin
     * is true.
     */
    private State currentState;
    /**
     * NONE until LOGIN sets NORMAL or DEGRADE_PUBLISH sets DEGRADE; both require NONE, so the two
     * modes exclude each other. END and ReStart put it back to NONE.
     */
    private Mode currentMode;

    //流程是否已生效（登录、申请或降级推流后置位）
    private boolean isProcessEffective = false;
    //通知结束
    private boolean isNotifyEnd = false;
    //媒体网络恢复次数，首次恢复不通知
    private long mediaRecoverCount = 0;
    /**
     * Video counterpart of mediaRecoverCount; kVMS_NetworkRecover only acts from the second
     * occurrence on.
     */
    private long mediaVideoRecoverCount = 0;
    //是否通知网络丢失
    private boolean isNotifyNetworkLost = false;
    //是否通知网络恢复
    private boolean isNotifyNetworkRecover = false;
    //是否信令丢失
    private boolean isSignalLost = false;
    //媒体是否断开
    private boolean isMediaDisconnect = false;
    /**
     * Set by kVMS_NetworkNotStable and cleared from the second video recover on; NETWORK_LOST and
     * NETWORK_RECOVER read it together with isSignalLost and isMediaDisconnect.
     */
    private boolean isMediaVideoDisconnect = false;

    /**
     * NONE means no flow has been started or the last one ended; most handlers act only under
     * NORMAL.
     */
    public enum Mode
    {
        NONE,
        NORMAL,//正常
        DEGRADE //降级
    }

    /**
     * ReStart(false) leaves the machine in INIT with every flag cleared; setState logs a
     * transition from null here because currentState has not been set yet.
     */
    LivePublisherStateChart(LivePublisherStateChart.Observer observer) {
        this.observer = observer;
        ReStart(false);
    }

    /**
     * Clears all flags and counters and resets mode to NONE. Handlers gated on isNormal then
     * reject actions until LOGIN or DEGRADE_PUBLISH picks a mode. With p_isLogin true the state
     * starts at LOGIN_SUCCESS, where LOGIN is rejected because it accepts only INIT or
     * LOGIN_FAILED, so only DEGRADE_PUBLISH can set a mode from there.
     */
    void ReStart(boolean p_isLogin) {
        // 初始state
        if(p_isLogin) {
            setState(LivePublisherStateChart.State.LOGIN_SUCCESS);
        }
        else
            setState(LivePublisherStateChart.State.INIT);
        //流程是否已生效
        isProcessEffective = false;
        //通知结束
        isNotifyEnd = false;
        //媒体网络恢复次数，首次恢复不通知
        mediaRecoverCount = 0;
        mediaVideoRecoverCount = 0;
        //信令断开流程
        isSignalLost = false;
        //打开模式
        currentMode = Mode.NONE;
        //通知网络断开
        isNotifyNetworkLost = false;
        //通知网络恢复
        isNotifyNetworkRecover = false;
        //音频断开
        isMediaDisconnect = false;
        //视频断开
        isMediaVideoDisconnect = false;
    }

    /**
     * True for every state past INIT, including LOGIN_PROCESS, LOGIN_FAILED and ENDED.
     */
    boolean isLogin() {
        return currentState != State.INIT;
    }

    boolean isDegrade()
    {
        return currentMode == Mode.DEGRADE;
    }

    boolean isNormal()
    {
        return currentMode == Mode.NORMAL;
    }

    /**
     * Handlers may call Run again: APPLY_FAILED chains END, LEAVE chains JOIN_FAILED or
     * HANGUP_SUCCESS and then END, VIDEO_LEAVE chains VIDEO_JOIN_FAILED, and HANGUP may chain END.
     * A nested call sees the state the outer handler already set. Internally chained calls pass
     * null as the list.
     */
    void Run(final LivePublisherStateChart.Action action, List<Object> parameterList) {
        switch (action){
            case SIGNAL_DISCONNECT:
                checkRunSignalDisconnect(parameterList);
                break;
            case LOGIN:
                checkRunLogin(parameterList);
                break;
            case LOGIN_SUCCESS:
                checkRunLoginSuccess(parameterList);
                break;
            case LOGIN_FAILED:
                checkRunLoginFailed(parameterList);
                break;
            case APPLY:
                checkRunApply(parameterList);
                break;
            case APPLY_SUCCESS:
                checkRunApplySuccess(parameterList);
                break;
            case APPLY_FAILED:
                checkRunApplyFailed(parameterList);
                break;
            case JOIN:
                checkRunJoin(parameterList);
                break;
            case RECEIVE_INVITING:
                checkRunReceiveInviting(parameterList);
                break;
            case JOIN_SUCCESS:
                checkRunJoinSuccess(parameterList);
                break;
            case JOIN_FAILED:
                checkRunJoinFailed(parameterList);
                break;
            case LEAVE:
                checkRunLeave(parameterList);
                break;
            case REMOVE:
                checkRunRemove(parameterList);
                break;
            case STATE:
                checkRunState(parameterList);
                break;

            case VIDEO_JOIN:
                checkRunVideoJoin(parameterList);
                break;
            case VIDEO_JOIN_SUCCESS:
                checkRunVideoJoinSuccess(parameterList);
                break;
            case COMPLETE:
                checkRunComplete(parameterList);
                break;

            case SWITCH_CAMERA:
                checkRunSwitchCamera(parameterList);
                break;
            case CONTROL_LIGHT:
                checkRunControlLight(parameterList);
                break;
            case MUTE:
                checkRunMute(parameterList);
                break;

            case VIDEO_SHARE:
                checkRunVideoShare(parameterList);
                break;
            case HANGUP:
                checkRunHangup(parameterList);
                break;
            case VIDEO_LEAVE:
                checkRunVideoLeave(parameterList);
                break;
            case VIDEO_JOIN_FAILED:
                checkRunVideoJoinFailed(parameterList);
                break;
            case VIDEO_SOURCE_REMOVE:
                checkRunVideoSourceRemove(parameterList);
                break;
            case VIDEO_SOURCE_ADD:
                checkRunVideoSourceAdd(parameterList);
                break;
            case END:
                checkRunEnd(parameterList);
                break;
            case HANGUP_SUCCESS:
                checkRunHangupSuccess(parameterList);
                break;

            case AUDIO_MEDIA_EVENT:
                checkRunAudioMediaEvent(parameterList);
                break;

            case VIDEO_MEDIA_EVENT:
                checkRunVideoMediaEvent(parameterList);
                break;
            case RECONNECT:
                checkRunReconnect(parameterList);
                break;
            case VIDEO_MYSELF_SHARE:
                checkRunVideoMyselfShare(parameterList);
                break;
            case NOTIFY_END:
                checkRunNotifyEnd(parameterList);
                break;
            case SERVER_MEDIA_EVENT:
                checkRunServerMediaEvent(parameterList);
                break;
            case DEGRADE_PUBLISH:
                checkRunDegradePublish(parameterList);
                break;
            case SERVER_CHANGE_BITRATE:
                checkRunServerChangeBitrate(parameterList);
                break;

            case SERVER_DEGRADE_PUBLISH:
                checkRunServerDegradePublish(parameterList);
                break;
            case NETWORK_LOST:
                checkRunNetworkLost(parameterList);
                break;
            case NETWORK_RECOVER:
                checkRunServerNetworkRecover(parameterList);
                break;
            case AUDIO_MEDIA_STATS:
                checkRunAudioMediaStats(parameterList);
                break;
            case DEGRADE_PUBLISH_TO_H264_START:
                checkRunDegradeToH264Start(parameterList);
                break;
            // Unreachable while every Action has a case; a null action throws in the switch before
            // reaching it.
            default:
                handleErrorState(action,parameterList);
                break;
        }
    }
    /**
     * Reports a signal loss only once until isSignalLost is cleared by a LOGIN_SUCCESS (either
     * branch) or by a degrade-mode video recover. Repeats while already lost are dropped without
     * an error. Calls before login or outside NORMAL mode are reported as errors.
     */
    private void checkRunSignalDisconnect(List<Object>parameterList) {
        logAction(Action.SIGNAL_DISCONNECT, parameterList);
        if((currentState.ordinal() >= State.LOGIN_SUCCESS.ordinal() && isNormal())){
            if(!isSignalLost)
            {
                isSignalLost = true;
                observer.doSignalDisconnect(parameterList);
            }
        }
        else{
            handleErrorState(Action.SIGNAL_DISCONNECT, parameterList);
        }
    }
    /**
     * Acts only in mode NONE. If a mode is already set, the call is ignored silently, with no
     * error report; for example, a second LOGIN after a first one does nothing.
     */
    private void checkRunLogin(List<Object> parameterList){
        logAction(Action.LOGIN,parameterList);
        if(currentMode == Mode.NONE){
            if((currentState != State.INIT && currentState != State.LOGIN_FAILED)){
                handleErrorState(Action.LOGIN,parameterList);
            }
            else{
                // Mode and state are updated before doLogin, so any Run issued from inside that
                // callback already sees NORMAL and LOGIN_PROCESS.
                currentMode = Mode.NORMAL;
                isProcessEffective = true;
                setState(State.LOGIN_PROCESS);
                observer.doLogin(parameterList);
            }
        }
    }

    /**
     * The first success in LOGIN_PROCESS advances to LOGIN_SUCCESS. Any later success at an
     * ordinal of at least LOGIN_SUCCESS counts as a re-login and leaves the state unchanged. For
     * example, a success in JOIN_SUCCESS calls doReLoginSuccess, and because LOGIN_FAILED sits
     * above LOGIN_SUCCESS, so does a success arriving there.
     */
    private void checkRunLoginSuccess(List<Object>parameterList){
        logAction(Action.LOGIN_SUCCESS,parameterList);
        if(currentState == State.LOGIN_PROCESS && isNormal()){
            setState(State.LOGIN_SUCCESS);
            isSignalLost = false;
            observer.doLoginSuccess(parameterList);
        }
        else if((currentState.ordinal() >= State.LOGIN_SUCCESS.ordinal() && isNormal())){
            isSignalLost = false;
            observer.doReLoginSuccess(parameterList);
        }
        else{
            handleErrorState(Action.LOGIN_SUCCESS,parameterList);
        }
    }

    /**
     * Mode stays NORMAL, so a later LOGIN is ignored by checkRunLogin; starting over needs
     * ReStart.
     */
    private void checkRunLoginFailed(List<Object>parameterList){
        logAction(Action.LOGIN_FAILED,parameterList);
        if(currentState == State.LOGIN_PROCESS && isNormal()){
            setState(State.LOGIN_FAILED);
            observer.doLoginFailed(parameterList);
        }
        else{
            handleErrorState(Action.LOGIN_FAILED,parameterList);
        }
    }

    /**
     * Accepted only right after login success in NORMAL mode; isProcessEffective is already true
     * from LOGIN and is set again here.
     */
    private void checkRunApply(List<Object>parameterList){
        logAction(Action.APPLY,parameterList);
        if(currentState == State.LOGIN_SUCCESS && isNormal()){
            isProcessEffective = true;
            setState(State.APPLY_PROCESS);
            observer.doApply(parameterList);
        }
        else{
            handleErrorState(Action.APPLY,parameterList);
        }
    }

    private void checkRunApplySuccess(List<Object>parameterList){
        logAction(Action.APPLY_SUCCESS,parameterList);
        if(currentState == State.APPLY_PROCESS && isNormal()){
            setState(State.APPLY_SUCCESS);
            observer.doApplySuccess(parameterList);
        }
        else{
            handleErrorState(Action.APPLY_SUCCESS,parameterList);
        }
    }

    /**
     * APPLY_FAILED sits below JOIN_PROCESS and isProcessEffective is true, so the chained END is
     * accepted and ends in ENDED with doConferenceDispose(null).
     */
    private void checkRunApplyFailed(List<Object>parameterList){
        logAction(Action.APPLY_FAILED,parameterList);
        if(currentState == State.APPLY_PROCESS && isNormal()){
            setState(State.APPLY_FAILED);
            observer.doApplyFailed(parameterList);
            Run(Action.END,null);
        }
        else{
            handleErrorState(Action.APPLY_FAILED,parameterList);
        }
    }

    /**
     * Join is allowed only after a successful apply.
     */
    private void checkRunJoin(List<Object>parameterList){
        logAction(Action.JOIN,parameterList);
        if(currentState == State.APPLY_SUCCESS && isNormal()){
            setState(State.JOIN_PROCESS);
            observer.doJoin(parameterList);
        }
        else{
            handleErrorState(Action.JOIN,parameterList);
        }
    }

    private void checkRunJoinSuccess(List<Object>parameterList){
        logAction(Action.JOIN_SUCCESS,parameterList);
        if(currentState == State.JOIN_PROCESS && isNormal()){
            setState(State.JOIN_SUCCESS);
            observer.doJoinSuccess(parameterList);
        }
        else{
            handleErrorState(Action.JOIN_SUCCESS,parameterList);
        }
    }
    /**
     * The state is JOIN_FAILED only while doJoinFailed runs, then moves to HANGUP_SUCCESS. That
     * makes a following END acceptable, as LEAVE relies on, and makes a further HANGUP_SUCCESS a
     * rejected duplicate.
     */
    private void checkRunJoinFailed(List<Object>parameterList){
        logAction(Action.JOIN_FAILED,parameterList);
        if(currentState == State.JOIN_PROCESS && isNormal()){
            setState(State.JOIN_FAILED);
            observer.doJoinFailed(parameterList);
            setState(State.HANGUP_SUCCESS);
        }
        else{
            handleErrorState(Action.JOIN_FAILED,parameterList);
        }
    }

    /**
     * At LOGIN_SUCCESS the invite is a fresh one; at JOIN_PROCESS or later it is treated as
     * arriving mid-call. States between them, such as APPLY_PROCESS through APPLY_FAILED, are
     * rejected, as are states before LOGIN_SUCCESS and any mode other than NORMAL.
     */
    private void checkRunReceiveInviting(List<Object>parameterList){
        logAction(Action.RECEIVE_INVITING,parameterList);
        if(currentState == State.LOGIN_SUCCESS && isNormal()){
            observer.doReceiveInviting(parameterList);
        }
        else if((currentState.ordinal() >= State.JOIN_PROCESS.ordinal() && isNormal())){
            observer.doReceiveInvitingInCalling(parameterList);
        }
        else{
            handleErrorState(Action.RECEIVE_INVITING,parameterList);
        }

    }
    /**
     * During JOIN_PROCESS the leave is routed through JOIN_FAILED, which ends at HANGUP_SUCCESS;
     * otherwise HANGUP_SUCCESS is run directly. For example, a leave at APPLY_SUCCESS passes
     * HANGUP_SUCCESS (5 < 18, effective, NORMAL) and then END accepts HANGUP_SUCCESS.
     */
    private void checkRunLeave(List<Object>parameterList){
        logAction(Action.LEAVE,parameterList);
        //推流中离开则按推流失败处理
        if(currentState == State.JOIN_PROCESS  && isNormal()){
            Run(Action.JOIN_FAILED,parameterList);
        }
        else{
            Run(Action.HANGUP_SUCCESS,null);
        }
        // END runs whether or not the inner step was accepted; when the inner step was rejected,
        // END may be rejected too and report a second error.
        Run(Action.END,null);
    }
    /**
     * Calls no observer method when accepted. It reports an error unless the state is below
     * JOIN_PROCESS, the process is effective and the mode is NORMAL, so a REMOVE after joining
     * always reaches doErrorState.
     */
    private void checkRunRemove(List<Object>parameterList){
        logAction(Action.REMOVE,parameterList);
        if(!(currentState.ordinal() < State.JOIN_PROCESS.ordinal() && isProcessEffective && isNormal())){
            handleErrorState(Action.REMOVE,parameterList);
        }
    }

    private void checkRunState(List<Object>parameterList){
        logAction(Action.STATE,parameterList);
        if(!(currentState.ordinal() >= State.LOGIN_SUCCESS.ordinal() && isNormal())){
            handleErrorState(Action.STATE,parameterList);
        }
        else{
            // Member changes are forwarded only from JOIN_VIDEO_PROCESS through COMPLETE (ordinals
            // 10 to 16); in other logged-in states the event is accepted without any callback.
            if(currentState.ordinal() >= State.JOIN_VIDEO_PROCESS.ordinal()
                    && currentState.ordinal() <= State.COMPLETE.ordinal()) {  // join_video_process <= s < hangup_process

                // Indexes 2 and 3 are read below, so a null or shorter list is dropped without an
                // error report.
                if(parameterList == null || parameterList.size() < 4)
                {
                    return;
                }

                ConferenceMember selfMember = (ConferenceMember) parameterList.get(2);
                MemberStatusList list = (MemberStatusList) parameterList.get(3);
                // The loop count is fixed from the starting size, and each pass consumes exactly
                // one entry from the back. The list is drained in reverse order and is empty
                // afterwards.
                long uSize = list.size();

                for(long i=0;i<uSize;i++) {
                    MemberStatus member = list.back();

                    // The local member's own entry is removed without any callback.
                    if (SdkUtil.equals(member.getMember_id(), selfMember)) {
                        list.pop_back();
                        continue;
                    }

                    MemberParticipateStatus mps = member.getMps();
                    VideoCallStatus video_shared_status = member.getVideo_shared_status();
                    long video_id = member.getVideo_id();
                    // A member counts as new only when participating, with video opened and a
                    // positive video id. Members marked out or removed-out are reported with
                    // whatever video id they carry. Any other entry is just popped.
                    if (mps == MemberParticipateStatus.kMemberParticipateIn
                            && video_shared_status == VideoCallStatus.kVideoCallStatusOpened
                            && video_id > 0) {
                        // Payload for doNewMember and doDeleteMember is the member id, passed
                        // through SdkUtil.clone before its entry is popped, followed by the video
                        // id.
                        List<Object> xsclist = new ArrayList<>();
                        xsclist.add(SdkUtil.clone(member.getMember_id()));
                        xsclist.add(video_id);
                        observer.doNewMember(xsclist);
                    } else if (mps == MemberParticipateStatus.kMemberParticipateOut
                            || mps == MemberParticipateStatus.kMemberParticipateRemoveOut) {
                        List<Object> xsclist = new ArrayList<>();
                        xsclist.add(SdkUtil.clone(member.getMember_id()));
                        xsclist.add(video_id);
                        observer.doDeleteMember(xsclist);
                    }
                    list.pop_back();
                }
            }
        }
    }

    /**
     * Video join is allowed only after the publish join succeeded.
     */
    private void checkRunVideoJoin(List<Object>parameterList){
        logAction(Action.VIDEO_JOIN,parameterList);
        if(currentState == State.JOIN_SUCCESS && isNormal()){
            setState(State.JOIN_VIDEO_PROCESS);
            observer.doVideoJoin(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_JOIN,parameterList);
        }
    }

    private void checkRunVideoJoinSuccess(List<Object>parameterList){
        logAction(Action.VIDEO_JOIN_SUCCESS,parameterList);
        if(currentState == State.JOIN_VIDEO_PROCESS  && isNormal()){
            setState(State.JOIN_VIDEO_SUCCESS);
            observer.doVideoJoinSuccess(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_JOIN_SUCCESS,parameterList);
        }
    }

    private void checkRunVideoJoinFailed(List<Object>parameterList){
        logAction(Action.VIDEO_JOIN_FAILED,parameterList);
        if(currentState == State.JOIN_VIDEO_PROCESS  && isNormal()){
            setState(State.JOIN_VIDEO_FAILED);
            observer.doVideoJoinFailed(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_JOIN_FAILED,parameterList);
        }
    }

    /**
     * Sharing starts only once the video join succeeded.
     */
    private void checkRunVideoShare(List<Object>parameterList){
        logAction(Action.VIDEO_SHARE,parameterList);
        if(currentState == State.JOIN_VIDEO_SUCCESS  && isNormal()){
            setState(State.SHARED_VIDEO_PROCESS);
            observer.doVideoShare(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_SHARE,parameterList);
        }
    }

    /**
     * Success requires element 0 to be true and element 1 to be greater than zero. Anything else,
     * including a missing element, a wrong type or a null list (caught below), leads to
     * SHARED_VIDEO_FAILED. For example, (true, 0) fails.
     */
    private void checkRunVideoMyselfShare(List<Object>parameterList){
        logAction(Action.VIDEO_MYSELF_SHARE,parameterList);
        if(currentState == State.SHARED_VIDEO_PROCESS  && isNormal()){
            try {
                boolean enable = (Boolean) parameterList.get(0);
                int retcode = (Integer) parameterList.get(1);
                if(enable && retcode > 0){
                    setState(State.SHARED_VIDEO_SUCCESS);
                    observer.doVideoShareSuccess(parameterList);
                    return;
                }
            } catch (Exception e) {
            }
            setState(State.SHARED_VIDEO_FAILED);
            observer.doVideoShareFailed(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_MYSELF_SHARE,parameterList);
        }
    }

    /**
     * Only a leave during JOIN_VIDEO_PROCESS is handled, as a video join failure; after the video
     * join succeeded, the leave is reported as an error.
     */
    private void checkRunVideoLeave(List<Object>parameterList){
        logAction(Action.VIDEO_LEAVE,parameterList);
        if(currentState == State.JOIN_VIDEO_PROCESS  && isNormal()){
            Run(Action.VIDEO_JOIN_FAILED,parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_LEAVE,parameterList);
        }
    }

    /**
     * In degrade mode any state except COMPLETE may jump straight to COMPLETE, so a second
     * COMPLETE is rejected. In NORMAL mode only SHARED_VIDEO_SUCCESS may complete. In mode NONE it
     * is always rejected.
     */
    private void checkRunComplete(List<Object>parameterList){
        logAction(Action.COMPLETE,parameterList);
        boolean complete = false;
        if(isDegrade()) {
            complete = (currentState != State.COMPLETE);
        }
        else if(isNormal()){
            complete = (currentState == State.SHARED_VIDEO_SUCCESS);
        }

        if(complete){
            setState(State.COMPLETE);
            observer.doComplete(parameterList);
        }
        else{
            handleErrorState(Action.COMPLETE,parameterList);
        }
    }
    /**
     * In NORMAL mode, ending is allowed only before JOIN_PROCESS or at HANGUP_SUCCESS; in DEGRADE
     * mode it is allowed from any state. Both also need isProcessEffective. For example, END at
     * JOIN_SUCCESS in NORMAL mode is rejected until HANGUP and HANGUP_SUCCESS have moved the state
     * to HANGUP_SUCCESS.
     */
    private void checkRunEnd(List<Object>parameterList){
        logAction(Action.END,parameterList);
        boolean end = false;
        if(isNormal()){
            end = ((currentState.ordinal() < State.JOIN_PROCESS.ordinal() || currentState == State.HANGUP_SUCCESS) && isProcessEffective);
        }
        else if(isDegrade())
        {
            end = isProcessEffective;
        }

        if(end){
            // Resetting mode to NONE blocks every isNormal-gated handler. isProcessEffective stays
            // true, so NOTIFY_END and the NETWORK_* actions can still fire after END.
            currentMode = Mode.NONE;
            setState(State.ENDED);
            observer.doConferenceDispose(parameterList);
        }
        else{
            handleErrorState(Action.END,parameterList);
        }
    }
    /**
     * Accepts any state below HANGUP_SUCCESS once the process is effective, so it works both after
     * HANGUP_PROCESS and as the shortcut LEAVE uses from earlier states.
     */
    private void checkRunHangupSuccess(List<Object>parameterList){
        logAction(Action.HANGUP_SUCCESS,parameterList);
        if(currentState.ordinal() < State.HANGUP_SUCCESS.ordinal() && isProcessEffective && isNormal()){
            setState(State.HANGUP_SUCCESS);
            observer.doConferenceAlreadyLeaved(parameterList);
        }
        else{
            handleErrorState(Action.HANGUP_SUCCESS,parameterList);
        }
    }
    /**
     * Element 1 of the list must be a MediaEvent. Events are acted on only from JOIN_SUCCESS
     * onward in NORMAL mode. Outside those states the speaker-init error is still forwarded, but
     * the call is reported as an error anyway.
     */
    private void checkRunAudioMediaEvent(List<Object>parameterList){
        logAction(Action.AUDIO_MEDIA_EVENT,parameterList);
        boolean exec = (currentState.ordinal() >= State.JOIN_SUCCESS.ordinal() && isNormal());
        if(exec) {
            // Unlike the rejected branch below, no exception is caught here, so a null or short
            // list fails at this read.
            MediaEvent mediaEvent = (MediaEvent) parameterList.get(1);
            if(mediaEvent == MediaEvent.kMediaEvent_NetworkNotstable) {
                observer.doMediaNetworkBad(parameterList);
            } else if (mediaEvent == MediaEvent.kMediaEvent_MediaLostPlayAudio) {
                // 表示音频发生断开
                isMediaDisconnect = true;
                observer.doMediaDisconnect(parameterList);
            } else if(mediaEvent == MediaEvent.kMediaEvent_NetworkRecover) {
                // The counter is reset only by ReStart, so only the very first recover is skipped.
                // For example, the first recover raises the count to 1 and is ignored, and the
                // second raises it to 2 and clears isMediaDisconnect.
                mediaRecoverCount++;
                if(mediaRecoverCount > 1) {
                    // 表示音频断开情况下已经结束
                    isMediaDisconnect = false;
                    observer.doMediaRecover(parameterList);
                }
            }else if(mediaEvent == MediaEvent.kMediaEvent_InitSpeakerError) {
                observer.doMediaAudioEvent(parameterList);
            }
        }
        else{
            try {
                MediaEvent mediaEvent = (MediaEvent) parameterList.get(1);
                if(mediaEvent == MediaEvent.kMediaEvent_InitSpeakerError){
                    observer.doMediaAudioEvent(parameterList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            handleErrorState(Action.AUDIO_MEDIA_EVENT, parameterList);
        }

    }

    private void checkRunVideoMediaEvent(List<Object>parameterList){
        logAction(Action.VIDEO_MEDIA_EVENT,parameterList);
        // Mode is not checked; the gate is only JOIN_SUCCESS or later and below ENDED, which a
        // degrade flow passes once COMPLETE is set. Element 0 must be an eVideoMediaStatus.
        boolean exec = (currentState.ordinal() >= State.JOIN_SUCCESS.ordinal() && currentState.ordinal() < State.ENDED.ordinal());
        if(exec) {
            VideoMediaCallBackInterface.eVideoMediaStatus status = (VideoMediaCallBackInterface.eVideoMediaStatus) parameterList.get(0);
            if(status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_NetworkNotStable) {

                // In degrade mode video instability also raises signal loss (once) and audio
                // disconnect, so NETWORK_LOST sees all three flags set.
                if(isDegrade())
                {
                    if(!isSignalLost)
                    {
                        isSignalLost = true;
                        observer.doSignalDisconnect(parameterList);
                    }
                    isMediaDisconnect = true;
                    observer.doMediaDisconnect(parameterList);
                }

                // 视频先告诉媒体，视频disconnect
                isMediaVideoDisconnect = true;
                observer.doMediaVideoDisconnect(parameterList);

            } else if (status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_NetworkRecover) {

                // Same scheme as mediaRecoverCount: the first video recover after ReStart is
                // ignored.
                mediaVideoRecoverCount++;

                if(mediaVideoRecoverCount > 1) {

                    // Mirrors the degrade branch of the disconnect case: it clears the signal and
                    // audio flags and reports re-login and media recovery, in addition to the
                    // video recovery below.
                    if(isDegrade())
                    {
                        // 表示视频断开情况下已经结束
                        isSignalLost = false;
                        observer.doReLoginSuccess(parameterList);
                        isMediaDisconnect = false;
                        observer.doMediaRecover(parameterList);
                    }

                    isMediaVideoDisconnect = false;
                    observer.doMediaVideoRecover(parameterList);
                }
            }
            else if (status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_EventTrackerSender) {
                // The remaining statuses are forwarded to the observer one to one; statuses not
                // listed are ignored without an error.
                observer.doMediaVideoSenderStatics(parameterList);
            }
            else if (status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_EventTrackerReceiver) {
                observer.doMediaVideoReceiverStatics(parameterList);
            }
            else if (status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_EvnetTrackerVideoMediaNetwork) {
                observer.doMediaVideoNetworkStatics(parameterList);
            }
            else if(status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_EvnetBitrateAdjustment)
            {
                observer.doMediaVideoBitrateAdjustment(parameterList);
            }
            else if(status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_EvnetIsH265)
            {
				observer.doMediaVideoIsH265(parameterList);
            }
            else if(status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_NetworkCreateChannelFailed)
            {
                observer.doMediaVideoConnectFailed(parameterList);
            }
            else if(status == VideoMediaCallBackInterface.eVideoMediaStatus.kVMS_EventTrackerCaller)
            {
                observer.doMediaVideoCallerStats(parameterList);
            }
        }
        else{
            handleErrorState(Action.VIDEO_MEDIA_EVENT, parameterList);
        }
    }

    /**
     * Neither mode nor an upper bound is checked, so a reconnect request is still forwarded after
     * END has moved the state to ENDED.
     */
    private void checkRunReconnect(List<Object>parameterList){
        logAction(Action.RECONNECT,parameterList);
        if(currentState.ordinal() >= State.LOGIN_SUCCESS.ordinal()){
            observer.doReconnectSignal(parameterList);
        }
        else{
            handleErrorState(Action.RECONNECT,parameterList);
        }
    }

    /**
     * In degrade mode, hangup acts only at COMPLETE and otherwise is ignored silently. In NORMAL
     * mode, a call from JOIN_PROCESS through COMPLETE moves to HANGUP_PROCESS and waits for
     * HANGUP_SUCCESS; from any other state END is tried at once. In mode NONE nothing happens.
     */
    private void checkRunHangup(List<Object>parameterList){
        logAction(Action.HANGUP,parameterList);
        if(isDegrade()) {
            if(checkStateIsComplete()){
                observer.doDegradeHangup(parameterList);
                Run(Action.END,null);
            }
        }
        else if(isNormal()){
            //只有进join后才能挂断
            if((currentState.ordinal() >= State.JOIN_PROCESS.ordinal() && currentState.ordinal() < State.HANGUP_PROCESS.ordinal())){
                setState(State.HANGUP_PROCESS);
                observer.doHangup(parameterList);
            } else {
                Run(Action.END,null);
            }
        }
    }

    /**
     * Camera and flash controls pass through without any state check.
     */
    private void checkRunSwitchCamera(List<Object>parameterList){
        logAction(Action.SWITCH_CAMERA,parameterList);
        observer.doSwitchCamera(parameterList);
    }

    private void checkRunControlLight(List<Object>parameterList){
        logAction(Action.CONTROL_LIGHT,parameterList);
        observer.doControlLight(parameterList);
    }

    /**
     * Mute is forwarded only at COMPLETE, in either mode.
     */
    private void checkRunMute(List<Object>parameterList){
        logAction(Action.MUTE,parameterList);
        if(checkStateIsComplete()){
            observer.doMute(parameterList);
        }
        else{
            handleErrorState(Action.MUTE, parameterList);
        }
    }
    /**
     * Fires at most once per ReStart, once a flow has been started; mode is not checked, so it
     * also works after END.
     */
    private void checkRunNotifyEnd(List<Object>parameterList){
        logAction(Action.NOTIFY_END,parameterList);
        if(isProcessEffective && !isNotifyEnd){
            isNotifyEnd = true;
            observer.doNotifyEnd(parameterList);
        }
    }
    private void checkRunDegradeToH264Start(List<Object>parameterList){
        logAction(Action.DEGRADE_PUBLISH_TO_H264_START,parameterList);
        // Calls doNotifyEnd without any gate and without setting isNotifyEnd, so a later
        // NOTIFY_END can still call doNotifyEnd again.
        observer.doNotifyEnd(parameterList);
    }
    private void checkRunServerMediaEvent(List<Object>parameterList){
        logAction(Action.SERVER_MEDIA_EVENT,parameterList);
        // Server statistics and remote source changes below are forwarded only at COMPLETE, in
        // either mode.
        if(checkStateIsComplete()){
            observer.doServerMediaStatics(parameterList);
        }
        else{
            handleErrorState(Action.SERVER_MEDIA_EVENT, parameterList);
        }
    }

    private void checkRunVideoSourceRemove(List<Object>parameterList){
        logAction(Action.VIDEO_SOURCE_REMOVE,parameterList);
        if(checkStateIsComplete()){
            observer.doRemoteVideoSourceRemove(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_SOURCE_REMOVE, parameterList);
        }
    }
    private void checkRunVideoSourceAdd(List<Object>parameterList){
        logAction(Action.VIDEO_SOURCE_ADD,parameterList);
        if(checkStateIsComplete()){
            observer.doRemoteVideoSourceAdd(parameterList);
        }
        else{
            handleErrorState(Action.VIDEO_SOURCE_ADD, parameterList);
        }
    }

    /**
     * Sets the mode without touching the state, so a degrade flow started from INIT stays in INIT
     * until COMPLETE. Since END resets the mode to NONE, this is accepted again after an END.
     */
    private void checkRunDegradePublish(List<Object>parameterList){
        logAction(Action.DEGRADE_PUBLISH,parameterList);
        if(currentMode == Mode.NONE )
        {
            currentMode = Mode.DEGRADE;
            isProcessEffective = true;
            observer.doDegradePublish(parameterList);
        }
        else
        {
            handleErrorState(Action.DEGRADE_PUBLISH, parameterList);
        }
    }

    private void checkRunServerChangeBitrate(List<Object>parameterList){
        logAction(Action.SERVER_CHANGE_BITRATE,parameterList);
        // Needs NORMAL mode, an effective process and the COMPLETE state.
        if(isNormal() && isProcessEffective && checkStateIsComplete()){
            observer.doServerChangeBitrate(parameterList);
        }
        else{
            handleErrorState(Action.SERVER_CHANGE_BITRATE, parameterList);
        }
    }

    private void checkRunServerDegradePublish(List<Object>parameterList){
        logAction(Action.SERVER_DEGRADE_PUBLISH,parameterList);
        // Unlike the bitrate change, this check has no state gate: any state is accepted once a
        // NORMAL flow is effective.
        if(isNormal() && isProcessEffective){
            observer.doServerDegradePublish(parameterList);
        }
        else{
            handleErrorState(Action.SERVER_DEGRADE_PUBLISH, parameterList);
        }
    }

    private void checkRunNetworkLost(List<Object>parameterList){
        logAction(Action.NETWORK_LOST,parameterList);
        // Edge-triggered: it notifies once while any of the three disconnect flags is set and
        // re-arms only after a recover notification. For example, audio disconnect fires LOST, a
        // repeat is rejected, recover fires RECOVER, and the next loss fires LOST again.
        if((isSignalLost || isMediaDisconnect || isMediaVideoDisconnect) && !isNotifyNetworkLost && isProcessEffective){
            isNotifyNetworkLost = true;
            isNotifyNetworkRecover = false;
            observer.doNotifyNetworkLost(parameterList);
        }
        else{
            handleErrorState(Action.NETWORK_LOST, parameterList);
        }
    }

    private void checkRunServerNetworkRecover(List<Object>parameterList){
        logAction(Action.NETWORK_RECOVER,parameterList);
        // Requires all three flags clear. isNotifyNetworkRecover starts false, so the first
        // NETWORK_RECOVER of an effective flow fires even if no loss was ever notified.
        if(!isSignalLost && !isMediaDisconnect && !isMediaVideoDisconnect && !isNotifyNetworkRecover && isProcessEffective){
            isNotifyNetworkRecover = true;
            isNotifyNetworkLost = false;
            observer.doNotifyNetworkRecover(parameterList);
        }
        else{
            handleErrorState(Action.NETWORK_RECOVER, parameterList);
        }
    }

    private void checkRunAudioMediaStats(List<Object>parameterList){
        logAction(Action.AUDIO_MEDIA_STATS,parameterList);
        // Same gate as video media events: JOIN_SUCCESS or later and below ENDED, with mode not
        // checked.
        boolean exec = (currentState.ordinal() >= State.JOIN_SUCCESS.ordinal() && currentState.ordinal() < State.ENDED.ordinal());
        if(exec) {
            observer.doAudioMediaStats(parameterList);
        }
        else{
            handleErrorState(Action.AUDIO_MEDIA_STATS, parameterList);
        }
    }

    /**
     * Shared gate for MUTE, degrade HANGUP, server media events, remote source changes and bitrate
     * changes.
     */
    boolean checkStateIsComplete(){
        return (currentState == State.COMPLETE);
    }

    private void setState(State newState) {
        // Skips both the update and the log when the state is unchanged.
        if (currentState == newState) {
            return;
        }
        LogUtils.d("Inviter state transition(" + currentState + "====>" + newState + ")");
        currentState = newState;
    }

    /**
     * Logs a snapshot of state, mode and flags and hands it to the observer; the state is left
     * untouched.
     */
    private void handleErrorState(Action p_action, List<Object>parameterList) {
        String desc = "current_state=" + currentState + ", action=" + p_action + ", isPE=" + isProcessEffective + ", mode=" + currentMode +
                ", isNNL=" + isNotifyNetworkLost + ", isNNR=" + isNotifyNetworkRecover + ", isSL=" + isSignalLost + ", isMD=" + isMediaDisconnect + ", isMVD=" + isMediaVideoDisconnect;
        LogUtils.e(desc);
        observer.doErrorState(p_action, parameterList, desc);
    }

    /**
     * Every handler calls this on entry before its checks, so rejected actions also appear in the
     * debug log.
     */
    private void logAction(Action p_action, List<Object>parameterList) {
        LogUtils.d("current_state=" + currentState + ", action=" + p_action + ", isPE=" + isProcessEffective + ", mode=" + currentMode +
                ", isNNL=" + isNotifyNetworkLost + ", isNNR=" + isNotifyNetworkRecover + ", isSL=" + isSignalLost + ", isMD=" + isMediaDisconnect + ", isMVD=" + isMediaVideoDisconnect);
    }

    /**
     * Callbacks receive the caller's list, a new two-element list for member updates, or null for
     * internally chained END and HANGUP_SUCCESS calls.
     */
    interface Observer {
        void doErrorState(Action current_action, List<Object>parameterList, String desc);
        void doConferenceDispose(List<Object>parameterList);
        void doConferenceAlreadyLeaved(List<Object>parameterList);
        void doVideoShareFailed(List<Object>parameterList);
        void doVideoShareSuccess(List<Object>parameterList);
        void doVideoJoinFailed(List<Object>parameterList);
        void doVideoJoinSuccess(List<Object>parameterList);
        void doJoinFailed(List<Object>parameterList);
        void doJoinSuccess(List<Object>parameterList);
        void doApplySuccess(List<Object>parameterList);
        void doLoginSuccess(List<Object>parameterList);
        void doReLoginSuccess(List<Object>parameterList);
        void doLoginFailed(List<Object>parameterList);
        void doApplyFailed(List<Object>parameterList);
        void doSignalDisconnect(List<Object>parameterList);
        void doMediaAudioEvent(List<Object>parameterList);
        void doReceiveInviting(List<Object>parameterList);
        void doReceiveInvitingInCalling(List<Object>parameterList);
        void doDeleteMember(List<Object>parameterList);
        void doNewMember(List<Object>parameterList);
        void doMediaDisconnect(List<Object>parameterList);
        void doMediaRecover(List<Object>parameterList);

        void doMediaVideoCallerStats(List<Object>parameterList);
        void doMediaVideoConnectFailed(List<Object>parameterList);
        void doMediaVideoDisconnect(List<Object>parameterList);
        void doMediaVideoRecover(List<Object>parameterList);
        void doMediaNetworkBad(List<Object> parameterList);
        void doComplete(List<Object>parameterList);
        void doHangup(List<Object>parameterList);
        void doDegradeHangup(List<Object>parameterList);

        void doMediaVideoIsH265(List<Object>parameterList);
        void doMediaVideoSenderStatics(List<Object>parameterList);
        void doMediaVideoReceiverStatics(List<Object>parameterList);
        void doMediaVideoBitrateAdjustment(List<Object>parameterList);
        void doMediaVideoNetworkStatics(List<Object>parameterList);
        void doSwitchCamera(List<Object>parameterList);
        void doControlLight(List<Object>parameterList);
        void doMute(List<Object>parameterList);
        void doLogin(List<Object>parameterList);
        void doReconnectSignal(List<Object>parameterList);
        void doApply(List<Object>parameterList);
        void doJoin(List<Object>parameterList);
        void doVideoJoin(List<Object>parameterList);
        void doVideoShare(List<Object>parameterList);
        void doRemoteVideoSourceRemove(List<Object>parameterList);
        void doRemoteVideoSourceAdd(List<Object>parameterList);
        void doServerMediaStatics(List<Object>parameterList);
        void doNotifyEnd(List<Object>parameterList);

        void doDegradePublish(List<Object>parameterList);
        void doServerDegradePublish(List<Object>parameterList);
        void doServerChangeBitrate(List<Object>parameterList);
        void doNotifyNetworkRecover(List<Object>parameterList);
        void doNotifyNetworkLost(List<Object>parameterList);
        void doAudioMediaStats(List<Object>parameterList);
    }
}
