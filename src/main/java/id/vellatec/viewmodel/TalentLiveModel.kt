/*
 * Fetches the live host's profile and the live room's channel and exposes each through read-only
 * LiveData. Each request uses the data behavior from LiveBase when one is set, and otherwise uses
 * ApiRepository. Results are delivered with postValue, so the callbacks do not need to run on the
 * main thread.
 */
package id.vellatec.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import id.vellatec.base.LiveBase
import id.vellatec.base.impl.LiveChannelCallBack
import id.vellatec.base.impl.LiveTalentCallBack
import id.vellatec.model.Channel
import id.vellatec.model.Talent
import id.vellatec.net.ApiRepository
import id.vellatec.net.http.HttpCallBack

/**
 * 客户端直播主播数据管理
 */
class TalentLiveModel : ViewModel() {


    /**
     * 主播信息数据
     */
    private val mutableTalentLiveData = MutableLiveData<Talent>()
    /**
     * Observers see only this read-only view, so values are posted only from inside this model.
     */
    val talentLiveData: LiveData<Talent> = mutableTalentLiveData

    /**
     * 直播房间信息数据
     */
    private val mutableLiveChannelLiveData = MutableLiveData<Channel>()
    val liveChannelLiveData: LiveData<Channel> = mutableLiveChannelLiveData

    /**
     * A failure posts null, while a success without data posts an empty Talent, so observers can
     * tell the two cases apart.
     */
    fun liveGetTalent() {
        //请求主播信息
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior().liveGetTalent(object : LiveTalentCallBack {
                override fun onSuccess(data: Talent?) {
                    successTalent(data)
                }

                override fun onFail() {
                    mutableTalentLiveData.postValue(null)
                }
            })
        } else {
            ApiRepository.liveGetTalent(object : HttpCallBack<Talent>() {
                override fun onSuccess(data: Talent?) {
                    super.onSuccess(data)
                    successTalent(data)
                }

                override fun onFail() {
                    super.onFail()
                    mutableTalentLiveData.postValue(null)
                }
            })
        }
    }

    /**
     * Only a non-null host is passed to Talent.set. An empty Talent is posted but not stored.
     */
    private fun successTalent(data: Talent?) {
        if (data != null) {
            Talent.set(data)
            mutableTalentLiveData.postValue(data)
        } else {
            mutableTalentLiveData.postValue(Talent())
        }
    }

    /**
     * Unlike the host request, a success that returns no channel is handled as a failure, so
     * observers receive null in both cases.
     */
    fun liveGetChannel() {
        if (LiveBase.getDataBehavior() != null) {
            LiveBase.getDataBehavior().liveGetChannel(object : LiveChannelCallBack {
                override fun onSuccess(data: Channel?) {
                    if (data != null) {
                        mutableLiveChannelLiveData.postValue(data)
                    } else {
                        // This calls this callback's own onFail, which posts null.
                        onFail()
                    }
                }

                override fun onFail() {
                    mutableLiveChannelLiveData.postValue(null)
                }
            })
        } else {
            ApiRepository.liveGetChannel(object : HttpCallBack<Channel>() {
                override fun onSuccess(data: Channel?) {
                    super.onSuccess(data)

                    if (data != null) {
                        mutableLiveChannelLiveData.postValue(data)
                    } else {
                        // This calls the overridden onFail, so the base HttpCallBack failure
                        // handling also runs before null is posted.
                        onFail()
                    }
                }

                override fun onFail() {
                    super.onFail()
                    mutableLiveChannelLiveData.postValue(null)
                }
            })
        }

    }

}
