/*
 * Holds back the first touchSlop pixels of each nested scroll direction from the app bar. A fling
 * reaches it only after that much movement has built up in the fling's direction. Distances are
 * kept in a static two-slot array, slot 0 for positive dy and slot 1 for negative dy. Every
 * instance shares this array, and it is reset whenever a nested scroll is accepted.
 */
package com.belrito.market.ui.common;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 处理CoordinatorLayout RecyclerView 滑动过灵敏的问题
 */
public class AppBarSlopBehavior extends AppBarLayout.Behavior{
    private int touchSlop;
    private  static int [] scrollConsumed=new int[2];


    public AppBarSlopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, AppBarLayout child, View directTargetChild, View target, int axes) {
        // Zeroing both slots restarts the slop count for each new gesture.
        scrollConsumed[0]=0;
        scrollConsumed[1]=0;
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, axes);
    }

    //判断当前滑动的距离是否达到了touchSlop,如果没有达到touchSlop,则拦截掉滑动事件
    @Override
    public boolean onNestedFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY, boolean consumed) {
        // Because && binds tighter than ||, a positive velocityY needs slot 0 at touchSlop and a
        // negative one needs slot 1. Otherwise the fling is reported as unconsumed.
        if (scrollConsumed[0]>=touchSlop && velocityY>0 || scrollConsumed[1]>=touchSlop && velocityY<0){
            return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
        }
        return  false;
    }

    //记录当前的消费距离
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        boolean negative=dy<0;
        int index=negative?1:0;
        int originalDy=0;
        if (dy!=0){
            int originalDyAbs=Math.abs(dy);
            // originalDy first holds the slop still unused in this direction. Example with
            // touchSlop 8, slot 5 and dy 10: 3 px remain, so the slot becomes 8, 7 px go on to
            // super and consumed[1] gains 3. With dy 2 instead, the slot becomes 7 and nothing
            // passes on.
            originalDy= touchSlop-scrollConsumed[index];
            if (originalDyAbs>originalDy){
                scrollConsumed[index]=touchSlop;
                dy=originalDyAbs-originalDy;
            }else{
                scrollConsumed[index]+=originalDyAbs;
                originalDy=0;
                dy=0;
            }
        }
        // Restores the original sign so super and consumed see the real direction.
        if (negative){
            dy=0-dy;
            originalDy=0-originalDy;
        }
        if (dy!=0){
            super.onNestedPreScroll(coordinatorLayout,child,target,dx,dy,consumed);
            consumed[1]+=originalDy;
        }else{
            // Inside the slop, super is skipped and 0 is reported consumed, so the app bar stays
            // still and the scrolling child keeps the whole distance.
            consumed[1]=originalDy;
        }

    }

}
