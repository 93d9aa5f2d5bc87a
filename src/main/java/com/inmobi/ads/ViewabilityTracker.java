/*
 * Periodically checks, on the main thread, which registered views show at least a required share
 * of their area on screen and reports visible and hidden views to a listener. trackView registers
 * a view and starts checking on the first one. Each check is posted after getCheckIntervalMs, runs
 * VisibilityCheckTask over every entry, then calls onCheckComplete. Removing the last view runs
 * one more check and pauses.
 */
package com.inmobi.ads;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

abstract class ViewabilityTracker {

  private static final String tag = ViewabilityTracker.class.getSimpleName();

  @NonNull
  private final Map<View, TrackedView> trackedViews;

  @NonNull
  private final ArrayList<View> pendingRemovals;

  @NonNull
  private final Handler handler;

  @NonNull
  private final VisibilityChecker visibilityChecker;

  @NonNull
  private final VisibilityCheckTask checkTask;

  @Nullable
  private ViewabilityListener listener;

  /**
   * Raised for each new view and lowered for each removal; serves as the freshness stamp and
   * triggers eviction every 50 steps.
   */
  private long sequence = 0;
  /**
   * Starts paused; the first tracked view resumes checking.
   */
  private boolean paused = true;
  private boolean scheduled;

  static final VisibilityChecker DEFAULT_CHECKER = new VisibilityChecker() {

    // One Rect shared by every call, avoiding an allocation per check.
    private final Rect visibleRect = new Rect();

    @Override
    public boolean isVisible(@Nullable final View root, @Nullable final View view, final int visibilityPercent, final Object object) {
      // A root with no parent counts as hidden even when the view itself is VISIBLE.
      if (null == view || view.getVisibility() != View.VISIBLE || (root != null && root.getParent() == null)) {
        return false;
      }

      // Visible when the on-screen area covers at least the given percentage of the view
      if (view.getGlobalVisibleRect(visibleRect)) {
        // Long arithmetic avoids int overflow. For example, a 100x200 view with a 100x100 visible
        // rect at 50 percent gives 10000*100 >= 20000*50, so it counts as visible; a zero-sized
        // view never does.
        long visible = visibleRect.height() * (long) visibleRect.width();
        long total = view.getHeight() * (long) view.getWidth();
        return total > 0 && visible * 100 >= total * visibilityPercent;
      }
      return false;
    }
  };

  private ViewabilityTracker(@NonNull final Map<View, TrackedView> trackedViews, @NonNull final VisibilityChecker visibilityChecker, @NonNull final Handler handler) {
    this.trackedViews = trackedViews;
    this.visibilityChecker = visibilityChecker;
    this.handler = handler;
    this.checkTask = new VisibilityCheckTask(this);
    pendingRemovals = new ArrayList<>(50);
  }

  ViewabilityTracker() {
    this(DEFAULT_CHECKER);
  }

  ViewabilityTracker(VisibilityChecker checker) {
    this(new WeakHashMap<View, TrackedView>(10), checker, new Handler(Looper.getMainLooper()));
  }

  void setListener(@Nullable final ViewabilityListener listener) {
    this.listener = listener;
  }

  public void stop() {
    // Runs one check synchronously so the listener gets a last report before pending posts are
    // dropped.
    checkTask.run();
    handler.removeCallbacksAndMessages(null);
    scheduled = false;
    paused = true;
  }

  public void resume() {
    paused = false;
    scheduleCheck();
  }

  public boolean isPaused() {
    return paused;
  }

  protected void trackViewFor(@NonNull final View view, @Nullable final Object token, final int visibilityPercent) {
    trackView(view, view, token, visibilityPercent);
  }

  protected void trackView(@NonNull final View root, @NonNull final View view, @Nullable final Object token, int visibilityPercent) {
    // Re-tracking an existing view only refreshes its settings and stamp; sequence advances only
    // for new views.
    TrackedView tracked = trackedViews.get(view);
    if (null == tracked) {
      tracked = new TrackedView();
      trackedViews.put(view, tracked);
      sequence += 1;
    }

    tracked.visibilityPercent = visibilityPercent;
    tracked.timestamp = sequence;
    tracked.view = root;
    tracked.token = token;
    // Every 50 additions, drop views that have not been updated recently
    if (sequence % 50 == 0) {
      // At sequence 100, for example, entries stamped below 50 are removed; updating an old view
      // restamps it and spares it.
      evictOlderThan(sequence - 50);
    }
    // resume posts a check only if none is already scheduled.
    if (1 == trackedViews.size()) {
      resume();
    }
  }

  private void evictOlderThan(long timestamp) {
    for (final Map.Entry<View, TrackedView> entry : trackedViews.entrySet()) {
      if (entry.getValue().timestamp < timestamp) {
        pendingRemovals.add(entry.getKey());
      }
    }
    for (View pending : pendingRemovals) {
      untrackView(pending);
    }
    pendingRemovals.clear();
  }

  protected void untrackView(@NonNull final View view) {
    // Each removal lowers sequence, and emptying the map stops checking.
    TrackedView tracked = trackedViews.remove(view);
    if (null != tracked) {
      sequence -= 1;
      if (trackedViews.size() == 0) {
        stop();
      }
    }
  }

  /**
   * paused is left unchanged, and a later trackView resumes checking when it adds the first view.
   */
  protected void clearTracked() {
    trackedViews.clear();
    handler.removeMessages(0);
    scheduled = false;
  }

  @Nullable
  View removeByToken(@Nullable final Object token) {
    View view = null;
    if (null != token) {
      Iterator<Map.Entry<View, TrackedView>> iterator = trackedViews.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<View, TrackedView> entry = iterator.next();
        if (token.equals(entry.getValue().token)) {
          view = entry.getKey();
          break;
        }
      }
      if (null != view) {
        untrackView(view);
      }
    }
    return view;
  }

  boolean hasTrackedViews() {
    return !trackedViews.isEmpty();
  }

  protected void reset() {
    clearTracked();
    listener = null;
    paused = true;
  }

  protected void scheduleCheck() {
    // The scheduled flag keeps at most one check posted; run clears it so a later call can post
    // again.
    if (!scheduled && !paused) {
      scheduled = true;
      handler.postDelayed(checkTask, getCheckIntervalMs());
    }
  }

  protected abstract int getCheckIntervalMs();

  protected abstract void onCheckComplete();

  interface VisibilityChecker {
    boolean isVisible(@Nullable View rootView, @Nullable View view, int visiblePercent, Object object);
  }

  interface ViewabilityListener {
    void onViewabilityChanged(List<View> impressed, List<View> unImpressed);
  }

  static class TrackedView {
    View view;
    int visibilityPercent;
    long timestamp;
    Object token;
  }

  static class VisibilityCheckTask implements Runnable {
    @NonNull
    private final ArrayList<View> hiddenViews;
    @NonNull
    private final ArrayList<View> visibleViews;
    /**
     * Weak so a posted task does not keep the tracker alive; run returns early once the tracker is
     * collected.
     */
    private WeakReference<ViewabilityTracker> ownerRef;

    VisibilityCheckTask(ViewabilityTracker owner) {
      ownerRef = new WeakReference<>(owner);
      hiddenViews = new ArrayList<>();
      visibleViews = new ArrayList<>();
    }

    @Override
    public void run() {
      if (ownerRef.get() == null) {
        return;
      }

      ownerRef.get().scheduled = false;

      for (final Map.Entry<View, TrackedView> entry : ownerRef.get().trackedViews.entrySet()) {
        final View view = entry.getKey();
        int visibilityPercent = entry.getValue().visibilityPercent;
        final View root = entry.getValue().view;
        Object token = entry.getValue().token;

        boolean visible = false;
        if (ownerRef.get() != null) {
          visible = ownerRef.get().visibilityChecker.isVisible(root, view, visibilityPercent, token);
        }
        if (visible) {
          visibleViews.add(view);
        } else {
          hiddenViews.add(view);
        }
      }

      if (ownerRef.get() != null) {
        ViewabilityListener listener = ownerRef.get().listener;
        if (null != listener) {
          // These lists are reused and cleared right after this call, so a listener must copy them
          // to keep them.
          listener.onViewabilityChanged(visibleViews, hiddenViews);
        }
      }

      visibleViews.clear();
      hiddenViews.clear();

      if (ownerRef.get() != null) {
        // Runs after every check; scheduled is already cleared, so calling scheduleCheck from here
        // posts the next one.
        ownerRef.get().onCheckComplete();
      }
    }
  }

}
