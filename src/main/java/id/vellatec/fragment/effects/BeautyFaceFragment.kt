/*
 * Tunes four beauty settings through one shared seek bar. Tapping a label marks it selected, makes
 * its page current and moves the bar to that page's progress; user moves of the bar go to the
 * current page. That page's doChangeBeauty sends its own value together with its partner's:
 * smoothing pairs with whitening through updateBeautyIntensity, and face pairs with eye through
 * updateReshapeIntensity, so changing one keeps the other.
 */
package id.vellatec.fragment.effects

import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import id.vellatec.R
import id.vellatec.model.effects.BeautyFaceBaseItem

class BeautyFaceFragment : BaseEffectsFragment<BeautyFaceFragment.IBeautyCallBack>() {

    interface IBeautyCallBack {
        fun updateBeautyIntensity(smooth: Float, intensity: Float)
        fun updateReshapeIntensity(cheekintensity: Float, eyeintensity: Float)
        fun faceBeautyOn(flag: Boolean)
    }

    /**
     * The four labels, kept here only so that exactly one is marked selected.
     */
    private val itemList: ArrayList<TextView> = ArrayList()

    /**
     * Each page is built with 40 and holds its own progress, so switching pages brings back that
     * page's position on the bar.
     */
    private val pageGrind: BeautyFaceBaseItem = BeautyGrindItem()
    private val pageWhite: BeautyFaceBaseItem = BeautyWhiteItem()
    private val pageFace: BeautyFaceBaseItem = BeautyFaceItem()
    private val pageEye: BeautyFaceBaseItem = BeautyEyeItem()
    /**
     * Null until a label is clicked; bar moves before then are dropped.
     */
    private var currentPage: BeautyFaceBaseItem? = null
    override fun onGetLayoutId(): Int {
        return R.layout.fragment_effects_beauty
    }

    override fun onGetLayoutView() {
        super.onGetLayoutView()
        requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Progress set in code reports fromUser false, so the bar jump on a page
                    // switch does not fire a callback.
                    if (fromUser) {
                        currentPage?.onProgressChange(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                }
            })
        // The switch turns beauty on and off as a whole; the sliders keep their values.
        requireView().findViewById<CompoundButton>(R.id.switchBeauty)
            .setOnCheckedChangeListener { _, isChecked -> callback?.faceBeautyOn(isChecked) }
        itemList.add(requireView().findViewById(R.id.itemGrind))
        itemList.add(requireView().findViewById(R.id.itemEye))
        itemList.add(requireView().findViewById(R.id.itemFace))
        itemList.add(requireView().findViewById(R.id.itemWhite))
        initListener()
        // Runs after initListener so the smoothing page is current and its progress is on the bar
        // when the view opens.
        requireView().findViewById<TextView>(R.id.itemGrind).performClick()
    }

    private fun initListener() {
        requireView().findViewById<TextView>(R.id.itemGrind).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                initSelected(v as TextView)
                currentPage = pageGrind
                val seekBar = requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
                // Each of the four handlers repeats these three steps for its own page.
                seekBar.progress = pageGrind.progress
            }
        })
        requireView().findViewById<TextView>(R.id.itemEye).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                initSelected(v as TextView)
                currentPage = pageEye
                val seekBar = requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
                seekBar.progress = pageEye.progress
            }
        })
        requireView().findViewById<TextView>(R.id.itemFace).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                initSelected(v as TextView)
                currentPage = pageFace
                val seekBar = requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
                seekBar.progress = pageFace.progress
            }
        })
        requireView().findViewById<TextView>(R.id.itemWhite).setOnClickListener(object :
                View.OnClickListener {
            override fun onClick(v: View) {
                initSelected(v as TextView)
                currentPage = pageWhite
                val seekBar = requireView().findViewById<AppCompatSeekBar>(R.id.seekBar)
                seekBar.progress = pageWhite.progress
            }
        })
    }

    private fun initSelected(tv: TextView) {
        for (textView in itemList) {
            // Compares references, so only the clicked label stays selected.
            textView.isSelected = textView == tv
        }
    }

    private inner class BeautyGrindItem : BeautyFaceBaseItem(40) {
        override fun doChangeBeauty() {
            // Passes whitening's current value so the beauty call leaves it unchanged.
            callback?.updateBeautyIntensity(progressValue, pageWhite.progressValue)
        }
    }

    private inner class BeautyWhiteItem : BeautyFaceBaseItem(40) {
        override fun doChangeBeauty() {
            callback?.updateBeautyIntensity(pageGrind.progressValue, progressValue)
        }
    }

    private inner class BeautyFaceItem : BeautyFaceBaseItem(40) {
        override fun doChangeBeauty() {
            // Same pairing for reshaping: face value first, eye value second.
            callback?.updateReshapeIntensity(progressValue, pageEye.progressValue)
        }
    }

    private inner class BeautyEyeItem : BeautyFaceBaseItem(40) {
        override fun doChangeBeauty() {
            // Eye is the second argument, so face keeps its current value.
            callback?.updateReshapeIntensity(pageFace.progressValue, progressValue)
        }
    }
}
