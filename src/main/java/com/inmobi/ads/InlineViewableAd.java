/*
 * Wraps an inline ad so it can be rendered and impression-tracked. inflateView builds a
 * NativeAdRenderer from the ad's context and data model, stores the view with setInflatedView and
 * then notifies the ad. startTracking hands that stored view to an ImpressionTracker, and dispose
 * untracks it and destroys the renderer once.
 */
package com.inmobi.ads;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

class InlineViewableAd extends ViewableAd {

	@NonNull
	private final InlineAd inlineAd;
	private final ImpressionTracker impressionTracker;
	/**
	 * Set by dispose, not by inflation; once true, inflateView returns null and further dispose
	 * calls do nothing.
	 */
	private boolean inflated = false;
	private NativeAdRenderer renderer;

	InlineViewableAd(@NonNull final InlineAd inlineAd) {
		super(inlineAd);
		this.inlineAd = inlineAd;
		impressionTracker = new ImpressionTracker();
	}

  @Override
  @Nullable
  public View inflateView(final View convertView, final ViewGroup parent, final boolean attachToParent) {
        View view = null;
        if (!inflated) {
            Context context = inlineAd.getContext();
            // Without a context nothing is built and null is returned, so callers must handle a
            // missing view.
            if (null != context) {
                renderer = new NativeAdRenderer(context, inlineAd, inlineAd.getDataModel());
                view = renderer.inflate(convertView, parent, false);
                setInflatedView(view);
                // Runs after setInflatedView, so code reacting to the notification can already
                // read the view through getInflatedView.
                inlineAd.notifyViewInflated();
            }
        }
        return view;
    }

    @Override
    public void dispose() {
        if (!inflated) {
            // Untracks before the renderer is destroyed and the base class disposes.
            impressionTracker.untrack(inlineAd.getTrackingContext(), inlineAd);
            inflated = true;
            if (renderer != null) {
                renderer.destroy();
            }
            super.dispose();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onAdEvent(final AdEvent event) {

    }

    @Override
    public void startTracking(@NonNull final ImpressionContext.ImpressionState impressionState, @Nullable final View... views) {
        // Without a tracking context nothing is tracked; the view passed is null if inflation
        // never succeeded.
        if (inlineAd.getTrackingContext() != null) {
            impressionTracker.track(inlineAd.getTrackingContext(), getInflatedView(), inlineAd, impressionState);
        }
    }
}
