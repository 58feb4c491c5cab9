// Stand-in for com.yu.bundles.album (the MaeAlbum image picker, not served): the picker's result.
package com.yu.bundles.album;

import java.util.List;

public interface AlbumListener {
    void onSelected(List<String> pathList);

    void onFull(List<String> pathList, String preSelectUrl);
}
