// Stand-in for the RollViewPager library (com.jude:rollviewpager), which is not served.
// The page indicator a RollPagerView shows over its pages.
package com.jude.rollviewpager;

public interface HintView {

    /**
     * Builds the indicator for length pages; gravity is the placement the pager asks for.
     */
    void initView(int length, int gravity);

    void setCurrent(int current);
}
