package com.weltetia.app.util.image.display;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

@Deprecated
public class JDFadeInBitmapDisplayer implements JDBitmapDisplayer {

	public final int durationMillis;

	private final boolean animateFromNetwork;
	private final boolean animateFromDisk;
	private final boolean animateFromMemory;

	/**
	 * Creates {@link JDFadeInBitmapDisplayer}.
	 * 
	 * @param durationMillis
	 *            Duration of "appearance" animation (in milliseconds)
	 */
	public JDFadeInBitmapDisplayer( int durationMillis ) {
		// One-argument form animates for every source: network, disk and memory.
		this( durationMillis, true, true, true );
	}

	/**
	 * Creates {@link JDFadeInBitmapDisplayer}.
	 * 
	 * @param durationMillis
	 *            Duration of "appearance" animation (in milliseconds)
	 * @param animateFromNetwork
	 *            Whether animation should be played if image is loaded from network
	 * @param animateFromDisk
	 *            Whether animation should be played if image is loaded from disk cache
	 * @param animateFromMemory
	 *            Whether animation should be played if image is loaded from
	 *            memory cache
	 */
	public JDFadeInBitmapDisplayer( int durationMillis, boolean animateFromNetwork, boolean animateFromDisk,
			boolean animateFromMemory ) {
		this.durationMillis = durationMillis;
		this.animateFromNetwork = animateFromNetwork;
		this.animateFromDisk = animateFromDisk;
		this.animateFromMemory = animateFromMemory;
	}

	public static void animate( View imageView, int durationMillis ) {
		if ( imageView != null ) {
			// Fades alpha from 0 to 1, so the view starts fully transparent and ends opaque.
			AlphaAnimation fadeImage = new AlphaAnimation( 0, 1 );
			fadeImage.setDuration( durationMillis );
			// Decelerate makes most of the fade happen early, e.g. a 500 ms fade is mostly visible
			// well before 500 ms.
			fadeImage.setInterpolator( new DecelerateInterpolator() );
			imageView.startAnimation( fadeImage );
		}
	}

	@Override
	public void display( Bitmap bitmap, ImageView imageAware, int loadedFrom ) {
		// Null bitmap or view is ignored silently, leaving the view's current image in place.
		if ( imageAware == null || bitmap == null ) {
			return;
		}

		imageAware.setImageBitmap( bitmap );
		// loadedFrom: 0 = network, 1 = disk cache, 2 = memory cache
		if ( ( animateFromNetwork && loadedFrom == 0 ) || ( animateFromDisk && loadedFrom == 1 )
				|| ( animateFromMemory && loadedFrom == 2 ) ) {
			animate( imageAware, durationMillis );
		}

	}
	
}
