/*
 * Declares the callback for liveSelectedLabel, which hands back a nullable ArrayList of Label
 * items.
 */
package id.vellatec.base.impl

import id.vellatec.model.Label

import java.util.ArrayList

interface LiveSelectedLabelCallBack {

    fun onSuccess(data: ArrayList<Label>?)
    fun onFail()

}
