/*
 * Activity that hosts one fragment from onCreateFragment in R.id.container and finds it again
 * later through the tag TAG.
 */
package id.vellatec.base;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import id.vellatec.R;

public abstract class FragmentContainerActivity extends BaseActivity {
    public static final String TAG = "Fragment";
    @Override
    public int onGetLayoutId() {
        return R.layout.activity_fragment_container;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the tagged fragment, so adding another
        // one would duplicate it.
        if (getSupportFragmentManager().findFragmentByTag(TAG) != null)
            return;
        Fragment fragment = onCreateFragment();
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment, TAG);
            // Commits even after state is saved, accepting that the addition may be lost.
            transaction.commitAllowingStateLoss();
        }
    }

    public Fragment getFragment() {
        return getSupportFragmentManager().findFragmentByTag(TAG);
    }

    protected abstract Fragment onCreateFragment();
}
