/*
 * The panel calls these as the user acts and the live screen implements them: flags switch
 * features on or off, float pairs set two intensities in one call, and model calls load by path or
 * unload.
 */
package id.vellatec.dialog.impl

import com.jd.libareffects.Constants

/**
 * What the effects panel asks of the live screen.
 */
interface ISettingsCallBack {
    fun faceBeautyOn(flag: Boolean)
    fun onCloseClicked()
    fun facePointOn(flag: Boolean)
    fun setMaxFaceNumber(number: Int)
    fun onFilterValueChanged(cur: Int)
    fun updateIntensity(smooth: Float, intensity: Float)
    fun updateReshape(cheekintensity: Float, eyeintensity: Float)
    fun onFilterSelected(type: Constants.FilterType)
    fun onThreeDModelSelected(path: String)
    fun download3DModels(type: Int, url: String)
    fun cleanAll3DModels()
    fun onUnloadThreeDModel()
    fun setDetectInterval(interval: Int)
    fun onGestureModelSelected(gestureType: Int, gestureCnt: Int, modelPath: String)
    fun onCloseGestureModel()
}
