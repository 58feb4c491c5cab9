package com.jd.feedback;

import com.yu.bundles.album.image.ImageEngine;

/**
 * The album's image engine when the SDK is set to load images with Fresco.
 */
public class FrescoImageEngine implements ImageEngine {
}
