// Stand-in for com.yu.bundles.album (the MaeAlbum image picker, not served): picks images through
// the app's own album gallery (id.solderio ActivityAlbumGallery), which caps the count itself;
// column count and a capture cell are not offered there.
package com.yu.bundles.album;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import id.solderio.activity.ActivityAlbumGallery;
import id.solderio.album.Image;

public class ConfigBuilder {
    public enum FILE_TYPE { IMAGE }

    private final Activity activity;
    private int maxSize = 1;

    ConfigBuilder(Activity activity) {
        this.activity = activity;
    }

    public ConfigBuilder maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public ConfigBuilder column(int column) {
        return this;
    }

    public ConfigBuilder fileType(FILE_TYPE type) {
        return this;
    }

    public ConfigBuilder setIsShowCapture(boolean show) {
        return this;
    }

    public void forResult(AlbumListener listener) {
        ResultFragment fragment = new ResultFragment();
        fragment.listener = listener;
        fragment.maxSize = maxSize;
        activity.getFragmentManager().beginTransaction().add(fragment, "mae_album").commitAllowingStateLoss();
    }

    /** Starts the gallery for a result and hands the picked paths to the listener. */
    public static class ResultFragment extends Fragment {
        AlbumListener listener;
        int maxSize;

        @Override
        public void onCreate(android.os.Bundle state) {
            super.onCreate(state);
            startActivityForResult(ActivityAlbumGallery.getIntent(getActivity(), maxSize), 1);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (resultCode != Activity.RESULT_OK || data == null || listener == null) return;
            List<String> paths = new ArrayList<>();
            for (Image image : (ArrayList<Image>) data.getSerializableExtra("selectImages")) {
                paths.add(image.path);
            }
            listener.onSelected(paths);
        }
    }
}
