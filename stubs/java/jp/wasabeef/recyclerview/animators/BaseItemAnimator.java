// Stand-in for the jp.wasabeef recyclerview-animators library (BaseItemAnimator), which is not
// served. Only what the app calls: subclasses start their own animation in animateAddImpl /
// animateRemoveImpl, and this base reports the holder finished once the set duration has passed.
// Moves and changes are not animated.
package jp.wasabeef.recyclerview.animators;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator mInterpolator = new DecelerateInterpolator();

    private final List<RecyclerView.ViewHolder> pendingAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> pendingRemoves = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningAdds = new ArrayList<>();
    private final List<RecyclerView.ViewHolder> runningRemoves = new ArrayList<>();

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    protected abstract void animateRemoveImpl(RecyclerView.ViewHolder holder);

    protected abstract void animateAddImpl(RecyclerView.ViewHolder holder);

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // No preAnimateAddImpl hook runs before the add is queued, unlike the library, so a
        // subclass sets the view's start state only when animateAddImpl runs.
        endAnimation(holder);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        for (final RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            pendingRemoves.remove(holder);
            runningRemoves.add(holder);
            dispatchRemoveStarting(holder);
            animateRemoveImpl(holder);
            finishLater(holder, false, getRemoveDuration());
        }
        // Adds start together with removes here. The library, like DefaultItemAnimator, holds adds
        // back until the removes, and any moves or changes, have had their duration.
        for (final RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            pendingAdds.remove(holder);
            runningAdds.add(holder);
            dispatchAddStarting(holder);
            animateAddImpl(holder);
            finishLater(holder, true, getAddDuration());
        }
    }

    private void finishLater(final RecyclerView.ViewHolder holder, final boolean add, long delay) {
        holder.itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish(holder, add);
            }
        }, delay);
    }

    private void finish(RecyclerView.ViewHolder holder, boolean add) {
        if (add ? runningAdds.remove(holder) : runningRemoves.remove(holder)) {
            if (add) {
                dispatchAddFinished(holder);
            } else {
                dispatchRemoveFinished(holder);
            }
            if (!isRunning()) {
                dispatchAnimationsFinished();
            }
        }
    }

    /**
     * This only drops the holder from the lists and reports it finished. The library also cancels
     * the view's running animation and resets its properties.
     */
    @Override
    public void endAnimation(RecyclerView.ViewHolder holder) {
        if (pendingRemoves.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder)) {
            dispatchAddFinished(holder);
        }
        if (runningRemoves.remove(holder)) {
            dispatchRemoveFinished(holder);
        }
        if (runningAdds.remove(holder)) {
            dispatchAddFinished(holder);
        }
    }

    @Override
    public void endAnimations() {
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningRemoves)) {
            endAnimation(holder);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(runningAdds)) {
            endAnimation(holder);
        }
        dispatchAnimationsFinished();
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !pendingRemoves.isEmpty()
                || !runningAdds.isEmpty() || !runningRemoves.isEmpty();
    }
}
