// Stand-in for com.yu.bundles.album (the MaeAlbum image picker, not served): the engine an album
// would load its thumbnails with. The stand-in album shows the app's own gallery, which loads them
// itself, so nothing is asked of an engine.
package com.yu.bundles.album.image;

public interface ImageEngine {
}
