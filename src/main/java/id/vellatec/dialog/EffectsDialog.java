/*
 * Bottom-sheet dialog for camera effects. It builds a tab pager with beauty and filter tabs and,
 * where the device allows, 3D sticker and gesture resource tabs. It also adds controls for face
 * points, the number of tracked faces, the gesture detect interval and clearing downloaded models.
 * Each user action is forwarded to one ISettingsCallBack after a null check. setDeviceInfo and
 * setModelsInfo must be called before the view is created, because onViewCreated reads them to
 * choose tabs and the starting face count. Download results come back through updateData and
 * downloadError, which reach whichever resource tabs were built.
 */
package id.vellatec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jd.arbusiness.bean.DeviceSupportInfo;
import com.jd.arbusiness.bean.ModelsInfo;
import com.jd.libareffects.Constants;

import id.vellatec.R;
import id.vellatec.adapter.effects.EffectsPageAdapter;
import id.vellatec.dialog.base.FixedHeightBottomSheetDialog;
import id.vellatec.dialog.impl.ISettingsCallBack;
import id.vellatec.fragment.effects.BaseEffectsFragment;
import id.vellatec.fragment.effects.BeautyFaceFragment;
import id.vellatec.fragment.effects.FilterFragment;
import id.vellatec.fragment.effects.ResourceFragment;
import id.vellatec.utils.SizeUtils;

import java.util.ArrayList;
import java.util.function.IntConsumer;

public class EffectsDialog extends BottomSheetDialogFragment {
    /**
     * Parallel lists: the title at each index names the fragment at the same index, so both must
     * be added together.
     */
    private final ArrayList<BaseEffectsFragment> fragments = new ArrayList<BaseEffectsFragment>();
    private final ArrayList<String> fragmentTitles = new ArrayList<String>();
    private final TipsManager tipsManager = new TipsManager();
    /**
     * May stay null; every forward checks it, so without it the controls still respond but report
     * nothing.
     */
    private ISettingsCallBack mCallback;
    /**
     * Null unless the sticker tab was built; it is also one of the tests for showing the clean-all
     * action.
     */
    private ResourceFragment mThreeDFragment;
    private ResourceFragment mGestureFragment;
    private ArrayList<ModelsInfo> mModelsInfoList;
    private DeviceSupportInfo mDeviceInfo;

    public void setCallBack(ISettingsCallBack callBack) {
        mCallback = callBack;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the dialog style theme that getTheme later hands to the custom dialog in
        // onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_effects, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener((v) -> dismiss());

        TabLayout tabLayout = view.findViewById(R.id.tabLayout);
        ViewPager viewPager = view.findViewById(R.id.viewPager);
        // The callbacks are field initializers, so they already exist here even though they are
        // declared further down.
        fragments.add(new BeautyFaceFragment().setCallback(beautyCallBack));
        fragmentTitles.add(getString(R.string.tab_face_beautification));
        fragments.add(new FilterFragment().setCallback(filterCallback));
        fragmentTitles.add(getString(R.string.tab_filter));
        int currentApiVersion = Build.VERSION.SDK_INT;
        // The sticker and gesture tabs are offered only below Android 11 (API 30); newer versions
        // show only beauty and filter.
        if (currentApiVersion < Build.VERSION_CODES.R) {
            // Each resource tab needs device info with its support flag equal to 1 and a non-null
            // fragment from create. Index 0 is the sticker kind and 1 the gesture kind, which
            // matches ResourceCallBack's type.
            if (null != mDeviceInfo && mDeviceInfo.propSt == 1) {
                mThreeDFragment = ResourceFragment.create(mModelsInfoList, 0);
                if (mThreeDFragment != null) {
                    mThreeDFragment.setCallback(new ResourceCallBack(0));
                    fragments.add(mThreeDFragment);
                    fragmentTitles.add(getString(R.string.tab_sticker));
                }
            }
            if (null != mDeviceInfo && mDeviceInfo.gestureSt == 1) {
                mGestureFragment = ResourceFragment.create(mModelsInfoList, 1);
                if (mGestureFragment != null) {
                    mGestureFragment.setCallback(new ResourceCallBack(1));
                    fragments.add(mGestureFragment);
                    fragmentTitles.add(getString(R.string.tab_gesture));
                }
            }
        }
        viewPager.setAdapter(new EffectsPageAdapter(getChildFragmentManager(), fragments, fragmentTitles));
        tabLayout.setupWithViewPager(viewPager);

        // Face points and the most faces tracked (1-5), then the model tools of the tabs shown: the gesture detect
        // interval (frames) and deleting the downloaded models.
        ((CompoundButton) view.findViewById(R.id.cb_face_points)).setOnCheckedChangeListener((v, on) -> {
            if (mCallback != null) {
                mCallback.facePointOn(on);
            }
        });
        SeekBar maxFaces = view.findViewById(R.id.sb_max_faces);
        if (mDeviceInfo != null) {
            // The bar counts from 0 while faces count from 1: faceNum 3 sets progress 2, and
            // moving the bar to 2 sends 3 to the callback. Without device info the bar keeps its
            // layout default.
            maxFaces.setProgress(mDeviceInfo.faceNum - 1);
        }
        // mCallback can be dereferenced in the lambda because onUserProgress runs the action only
        // after its null check.
        maxFaces.setOnSeekBarChangeListener(onUserProgress(progress -> mCallback.setMaxFaceNumber(progress + 1)));
        // The interval label and bar appear only when a gesture tab was built.
        int gesture = mGestureFragment != null ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.tv_interval).setVisibility(gesture);
        SeekBar interval = view.findViewById(R.id.sb_detect_interval);
        interval.setVisibility(gesture);
        // The progress is sent unchanged as the interval, with no offset unlike the face count.
        interval.setOnSeekBarChangeListener(onUserProgress(progress -> mCallback.setDetectInterval(progress)));
        View cleanAll = view.findViewById(R.id.tv_clean_all);
        // Shown when at least one resource tab exists.
        cleanAll.setVisibility(mThreeDFragment != null || mGestureFragment != null ? View.VISIBLE : View.GONE);
        cleanAll.setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.cleanAll3DModels();
            }
        });
    }

    /** Hands a user's move of a seek bar on to the callback, when there is one. */
    private SeekBar.OnSeekBarChangeListener onUserProgress(IntConsumer action) {
        return new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out programmatic changes such as the setProgress in
                // onViewCreated, so restoring the face count does not call back.
                if (fromUser && mCallback != null) {
                    action.accept(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Height in pixels is dp2px(265 + half the navigation bar height): with no navigation bar
        // this is dp2px(265), and a bar height of 96 gives dp2px(313).
        float navigationHeight = 0;
        if (ImmersionBar.hasNavigationBar(this)) {
            navigationHeight = ImmersionBar.getNavigationBarHeight(this);
        }
        return new FixedHeightBottomSheetDialog(getContext(), getTheme(), SizeUtils.dp2px(265 + navigationHeight / 2), true);
    }

    public EffectsDialog setDeviceInfo(DeviceSupportInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
        return this;
    }

    public EffectsDialog setModelsInfo(ArrayList<ModelsInfo> modelsInfoList) {
        mModelsInfoList = modelsInfoList;
        return this;
    }

    /**
     * Passes a finished download's url and file name to both resource tabs; each field is null
     * when its tab was not built.
     */
    public void updateData(String url, String fileName) {
        if (mThreeDFragment != null) {
            mThreeDFragment.updateLocalPathByUrl(url, fileName);
        }
        if (mGestureFragment != null) {
            mGestureFragment.updateLocalPathByUrl(url, fileName);
        }
    }


    /**
     * Forwards a failed download to both resource tabs, whichever exist.
     */
    public void downloadError(String url) {
        if (mThreeDFragment != null) {
            mThreeDFragment.downloadError(url);
        }
        if (mGestureFragment != null) {
            mGestureFragment.downloadError(url);
        }
    }

    private final BeautyFaceFragment.IBeautyCallBack beautyCallBack = new BeautyFaceFragment.IBeautyCallBack() {

        @Override
        public void updateBeautyIntensity(float notShapingValue, float shapingValue) {
            if (mCallback != null) {
                mCallback.updateIntensity(notShapingValue, shapingValue);
            }
        }

        @Override
        public void updateReshapeIntensity(float notShapingValue, float shapingValue) {
            if (mCallback != null) {
                mCallback.updateReshape(notShapingValue, shapingValue);
            }
        }

        @Override
        public void faceBeautyOn(boolean b) {
            if (mCallback != null) {
                mCallback.faceBeautyOn(b);
            }
        }
    };


    /**
     * Forwards a resource tab's events: type 0 sends 3D model calls, any other value sends gesture
     * calls.
     */
    private class ResourceCallBack implements ResourceFragment.ResourceCallback {
        private final int type;

        public ResourceCallBack(int i) {
            type = i;
        }

        @Override
        public void onUnSelected() {
            if (mCallback != null) {
                if (type == 0) {
                    mCallback.onUnloadThreeDModel();
                } else {
                    mCallback.onCloseGestureModel();
                }
            }
        }

        @Override
        public void onSelected(final String rc) {
            if (mCallback != null) {
                if (type == 0) {
                    mCallback.onThreeDModelSelected(rc);
                } else {
                    mCallback.onGestureModelSelected(1, 2, rc);
                    // After a gesture is chosen, a centered toast shows the gesture tips.
                    tipsManager.showTips(getContext());
                }
            }
        }

        @Override
        public void onDownloading(String url) {
            if (mCallback != null) {
                // The type tells the host which tab the download url belongs to.
                mCallback.download3DModels(type, url);
            }
        }
    }


    private final FilterFragment.IFilterCallback filterCallback = new FilterFragment.IFilterCallback() {
        @Override
        public void onFilterSelected(Constants.FilterType type) {
            if (mCallback != null) {
                mCallback.onFilterSelected(type);
            }
        }

        @Override
        public void onFilterValueChanged(int progress) {
            if (mCallback != null) {
                mCallback.onFilterValueChanged(progress);
            }
        }
    };


    /**
     * Keeps the last tips toast so that a new one cancels it first; repeated selections then show
     * one toast instead of a queue.
     */
    private static final class TipsManager {
        private Toast toast;

        private void showTips(Context context) {
            // A detached dialog gives a null context, and no tips are shown then.
            if (context == null) {
                return;
            }
            if (toast != null) {
                toast.cancel();
            }
            toast = new Toast(context);

            final View view = LayoutInflater.from(context).inflate(R.layout.layout_gesture_tips, null);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
