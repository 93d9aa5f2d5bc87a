/*
 * Wraps a native ad so it can be rendered and impression-tracked. inflateView builds a
 * NativeAdRenderer from the ad's context and data model and stores the resulting view with
 * setInflatedView. startTracking hands that stored view to an ImpressionTracker, and dispose
 * untracks it and destroys the renderer once.
 */
package com.inmobi.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.commons.core.utilities.Logger;

class NativeViewableAd extends ViewableAd {

	@NonNull
	private final NativeAd nativeAd;
	private final ImpressionTracker impressionTracker;
	/**
	 * Set by dispose, not by inflation; once true, inflateView returns null and repeated dispose
	 * calls are ignored.
	 */
	private boolean inflated = false;
	private NativeAdRenderer renderer;

	NativeViewableAd(@NonNull final NativeAd nativeAd) {
		super(nativeAd);
		this.nativeAd = nativeAd;
    impressionTracker = new ImpressionTracker();
	}

	@Override
	@Nullable
	public View inflateView(final View convertView, final ViewGroup parent, final boolean attachToParent) {
		View view = null;
		if (!inflated) {
			Context context = nativeAd.getContext();
			// A missing context skips rendering and returns null.
			if (null != context) {
				renderer = new NativeAdRenderer(context,
						nativeAd, nativeAd.getDataModel());
				Logger.log(Logger.InternalLogLevel.DEBUG, "InMobi", "Ad markup loaded into the container will be inflated into a View.");
				// Passes true as the attach flag, unlike the inline variant which passes false.
				view = renderer.inflate(convertView, parent, true);
				setInflatedView(view);

			}
		}
		return view;
	}

	@Override
	public void release() {

	}

	@Override
	public void onAdEvent(AdEvent event) {

  }


  @Override
  public void dispose() {
        if (!inflated) {
            // Untracking comes first, before the renderer and base class release their resources.
            impressionTracker.untrack(nativeAd.getTrackingContext(), nativeAd);
            inflated = true;
            if (null != renderer) { renderer.destroy(); }
            super.dispose();
        }
  }

  @Override
  public void startTracking(@NonNull final ImpressionContext.ImpressionState impressionState, @Nullable final View... views) {
        // Skipped without a tracking context; getInflatedView is null if no view was ever
        // inflated.
        if (nativeAd.getTrackingContext() != null) {
            impressionTracker.track(nativeAd.getTrackingContext(), getInflatedView(), nativeAd, impressionState);
        }
    }
}
