/*
 * Translates filter choices between the beauty library's Constants.FilterType and the push
 * stream's ARFilterVideoFilter.FilterType, and links the COLD and WARM filters to resource file
 * paths. The static map holds one pair per filter, and lookups from the library type search its
 * values with NORMAL as the fallback. getBdFileByArType and getPushTypeByBdFile go opposite ways
 * between type and file, matching the same two file names.
 */
package id.vellatec.arbeauty;

import android.content.Context;

import com.jd.libareffects.Constants;
import com.jd.livecast.filter.ARFilterVideoFilter;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FilterType {
    /**
     * Keyed by push type with the library type as value, so reverse lookups scan every entry
     * rather than using get.
     */
    private static Map<ARFilterVideoFilter.FilterType , Constants.FilterType> filterTypeMap  = new HashMap<ARFilterVideoFilter.FilterType , Constants.FilterType>(){
        {
            ///对应关系 枚举-枚举
            put(ARFilterVideoFilter.FilterType.NORMAL, Constants.FilterType.NORMAL);
            put(ARFilterVideoFilter.FilterType.COLD, Constants.FilterType.COLD);
            put(ARFilterVideoFilter.FilterType.WARM, Constants.FilterType.WARM);
            put(ARFilterVideoFilter.FilterType.CHUJIAN, Constants.FilterType.CHUJIAN);
            put(ARFilterVideoFilter.FilterType.SOFT, Constants.FilterType.SOFT);
            put(ARFilterVideoFilter.FilterType.ZIRAN2, Constants.FilterType.ZIRAN2);
            put(ARFilterVideoFilter.FilterType.LENGYANG, Constants.FilterType.LENGYANG);
            put(ARFilterVideoFilter.FilterType.HAIDAO, Constants.FilterType.HAIDAO);
            put(ARFilterVideoFilter.FilterType.QIANNUAN, Constants.FilterType.QIANNUAN);
        }
    };

    public static ARFilterVideoFilter.FilterType getPushFilterType(Constants.FilterType filterType){
        if(filterType != null) {
            // Linear search over the nine entries; a null or unmapped type drops through to
            // NORMAL.
            for (Map.Entry<ARFilterVideoFilter.FilterType, Constants.FilterType> entry : filterTypeMap.entrySet()) {
                if(filterType.equals(entry.getValue()))
                    return entry.getKey();
            }
        }
        return ARFilterVideoFilter.FilterType.NORMAL;
    }

    public static String getBdFileByArType(Context context, Constants.FilterType filterType){
        // Paths are built under the app's external files directory named "assets".
        String rootDir = context.getExternalFilesDir("assets").toString();
        if(filterType == Constants.FilterType.COLD)
            return rootDir + "/res/FilterResource.bundle/1/Filter_03_20";
        else if(filterType == Constants.FilterType.WARM)
            return rootDir + "/res/FilterResource.bundle/1/Filter_04_12";
        // Types other than COLD and WARM have no file and give null.
        return null;
    }

    public static ARFilterVideoFilter.FilterType getPushTypeByBdFile(File bd){
        // A null file, or a name holding neither file name, maps to NORMAL. Names are matched with
        // contains, so a path ending in Filter_03_20 gives COLD.
        if(bd == null)
            return ARFilterVideoFilter.FilterType.NORMAL;
        else if(bd.getName().toString().contains("Filter_03_20"))
            return ARFilterVideoFilter.FilterType.COLD;
        else if(bd.getName().toString().contains("Filter_04_12"))
            return ARFilterVideoFilter.FilterType.WARM;
        return ARFilterVideoFilter.FilterType.NORMAL;
    }
}
