/*
 * Base fragment for effect panels that subclasses shape through two hooks. onGetLayoutId supplies
 * the layout to inflate, and onGetLayoutView runs after the view is created. It also holds one
 * callback of the generic type, which can be set in a chain and read back by subclasses or
 * callers.
 */
package id.vellatec.fragment.effects;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseEffectsFragment<T> extends Fragment {

    private T mCallback;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int id = onGetLayoutId();
        // Only a positive layout id is inflated; the default of 0 falls back to Fragment's own
        // onCreateView.
        if (id > 0) {
            return inflater.inflate(id, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onGetLayoutView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns this so the call can be chained after construction; the raw return type drops the
     * generic parameter.
     */
    public BaseEffectsFragment setCallback(T callback) {
        mCallback = callback;
        return this;
    }

    public T getCallback() {
        return mCallback;
    }

    protected int onGetLayoutId() {
        return 0;
    }

    protected void onGetLayoutView() {

    }
}
