package com.jd.feedback;

import com.yu.bundles.album.image.ImageEngine;

/**
 * The album's image engine when the SDK loads images with Glide (the default).
 */
public class DefaultImageEngine implements ImageEngine {
}
