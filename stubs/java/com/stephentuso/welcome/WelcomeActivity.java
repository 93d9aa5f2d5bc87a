// Stand-in for the Welcome library (com.stephentuso:welcome), which is not served.
// Swipeable welcome pages; a button on the last page (and "skip" where allowed) closes them with RESULT_OK.
package com.stephentuso.welcome;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

public abstract class WelcomeActivity extends AppCompatActivity {

    protected abstract WelcomeConfiguration configuration();

    private WelcomeConfiguration config;
    private ViewPager viewPager;
    private Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = configuration();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(config.backgroundColor);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return config.pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext())
                        .inflate(config.pages.get(position).layoutResId, container, false);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        button = new Button(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With canSkip set, this one button closes the screen from any page with
                // RESULT_OK, so it never moves to the next page. The library shows separate skip,
                // next and done buttons and a page indicator, which this stub lacks.
                if (isLastPage() || config.canSkip) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                }
            }
        });
        root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateButton();
            }
        });
        updateButton();
        setContentView(root);
    }

    private boolean isLastPage() {
        return viewPager.getCurrentItem() >= config.pages.size() - 1;
    }

    private void updateButton() {
        button.setText(isLastPage() ? getString(android.R.string.ok) : (config.canSkip ? "Skip" : ">"));
    }
}
