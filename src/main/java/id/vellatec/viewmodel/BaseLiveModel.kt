/*
 * Publishes page status through statusLiveData: 0 for success, 1 for failure and 2 for empty. The
 * values are posted, so any thread may call. statusLiveData_2 gives a read-only view.
 */
package id.vellatec.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseLiveModel: ViewModel() {
    val statusLiveData = MutableLiveData<Int>()
    val statusLiveData_2: LiveData<Int>
        get() = statusLiveData

    fun pageSuccess() {
        statusLiveData.postValue(0)
    }

    fun pageFail() {
        statusLiveData.postValue(1)
    }

    fun pageEmpty() {
        statusLiveData.postValue(2)
    }
}
