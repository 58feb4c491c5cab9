/*
 * Pairs a filter type of the effects library with the string and drawable that label it;
 * getResources returns that type, not Android resources.
 */
package id.vellatec.model.effects;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.jd.libareffects.Constants;

/**
 * One colour filter offered in the effects panel.
 */
public class FilterInfo {
    private final Constants.FilterType resources;
    private final int nameResId;
    private final int imgResId;

    /**
     * The annotations let lint check that a string id and a drawable id are passed.
     */
    public FilterInfo(Constants.FilterType resources, @StringRes int nameResId, @DrawableRes int imgResId) {
        this.resources = resources;
        this.nameResId = nameResId;
        this.imgResId = imgResId;
    }

    public Constants.FilterType getResources() {
        return resources;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getImgResId() {
        return imgResId;
    }
}
