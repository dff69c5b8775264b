// Stands in for com.kekstudio.dachshundtablayout.DachshundTabLayout (Dachshund-Tab-Layout, JitPack only, not served
// here): a row of tabs for a ViewPager whose selection line is drawn by an AnimatedIndicatorInterface.
package com.kekstudio.dachshundtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.kekstudio.dachshundtablayout.indicators.AnimatedIndicatorInterface;

/**
 * A LinearLayout of plain TextViews here, while the library's DachshundTabLayout is a Material
 * TabLayout.
 */
public class DachshundTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * This is null until setAnimatedIndicator is called, so this stub draws no line; the library
     * starts with a dachshund indicator.
     */
    private AnimatedIndicatorInterface animatedIndicator;
    private int position;
    private float positionOffset;

    public DachshundTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    /** One tab per page, titled by the adapter; a tap selects its page. */
    public void setupWithViewPager(ViewPager viewPager) {
        viewPager.addOnPageChangeListener(this);
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        onPageSelected(viewPager.getCurrentItem());
    }

    public void setAnimatedIndicator(AnimatedIndicatorInterface animatedIndicator) {
        this.animatedIndicator = animatedIndicator;
        // The color and the 3dp height are fixed here, while the library takes both from the
        // layout's attributes.
        animatedIndicator.setSelectedTabIndicatorColor(0xFF1E88E5);
        animatedIndicator.setSelectedTabIndicatorHeight((int) (3 * getResources().getDisplayMetrics().density));
        updateIndicator();
    }

    public AnimatedIndicatorInterface getAnimatedIndicator() {
        return animatedIndicator;
    }

    public int getSelectedTabPosition() {
        return position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        updateIndicator();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        positionOffset = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        updateIndicator();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateIndicator();
    }

    /** The indicator moves from the current tab to the next one as the pager scrolls. */
    private void updateIndicator() {
        if (animatedIndicator == null || position >= getChildCount()) {
            return;
        }
        android.view.View from = getChildAt(position);
        android.view.View to = getChildAt(Math.min(position + 1, getChildCount() - 1));
        animatedIndicator.setIntValues(from.getLeft(), to.getLeft(), (from.getLeft() + from.getRight()) / 2,
                (to.getLeft() + to.getRight()) / 2, from.getRight(), to.getRight());
        animatedIndicator.setCurrentPlayTime((long) (positionOffset * animatedIndicator.getDuration()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animatedIndicator != null) {
            animatedIndicator.draw(canvas);
        }
    }
}
