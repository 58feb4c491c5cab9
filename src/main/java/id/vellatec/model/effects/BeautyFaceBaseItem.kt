/*
 * onProgressChange stores the value before calling doChangeBeauty, so a subclass reads
 * progressValue already updated: 50 gives 0.5.
 */
package id.vellatec.model.effects

/**
 * One beauty setting driven by the panel's seek bar (0-100); progressValue is the 0-1 intensity.
 */
abstract class BeautyFaceBaseItem(defaultProgress: Int) {
    var progress: Int = defaultProgress
        private set

    val progressValue: Float
        get() = progress / 100f

    fun onProgressChange(progress: Int) {
        this.progress = progress
        doChangeBeauty()
    }

    abstract fun doChangeBeauty()
}
