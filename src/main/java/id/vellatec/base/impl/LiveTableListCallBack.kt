/*
 * Declares the callback for liveTableList, which hands back a nullable ArrayList of Label items.
 */
package id.vellatec.base.impl

import id.vellatec.model.Label

import java.util.ArrayList

interface LiveTableListCallBack {

    fun onSuccess(data: ArrayList<Label>?)

    fun onFail()

}
