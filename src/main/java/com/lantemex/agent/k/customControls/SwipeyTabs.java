/*
 * Draws a horizontal strip of tab labels that slides in step with a ViewPager. The selected tab
 * sits centred, its neighbours are pinned to the left and right edges, and the rest are pushed
 * off-screen. setAdapter creates one child per tab. onMeasure sizes the children and computes
 * three sets of left offsets: selected tab centred, next tab centred and previous tab centred.
 * onPageScrolled blends between these sets into currentOffsets, which onLayout applies.
 * dispatchDraw paints a fading indicator under the selected tab and tints its text, and draw adds
 * a full-width underline.
 */
package com.lantemex.agent.k.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import unnamed.StyleableAttrs;
import unnamed.TabProvider;

public class SwipeyTabs extends ViewGroup implements ViewPager.OnPageChangeListener {
  protected final String TAG = "SwipeyTabs";

  protected TabProvider adapter;
  /**
   * Index of the selected tab, or -1 when no adapter is set; dispatchDraw uses -1 to skip the
   * indicator and tinting.
   */
  protected int selectedPage = -1;
  protected int underlineHeight = 2;
  protected int indicatorHeight = 3;
  protected int indicatorColor = 0xFF2B7997;
  protected int textColor = 0xFF949494;
  /**
   * Width last used to compute offsets; -1 forces onMeasure to recompute them on the next pass.
   */
  private int mWidth = -1;

  /**
   * Left x of each tab when the selected tab is centred. prevOffsets and nextOffsets hold the same
   * for the previous or next tab centred. currentOffsets holds the positions actually laid out,
   * blended between them while scrolling. All four have one slot per adapter page.
   */
  private int[] centerOffsets;
  private int[] prevOffsets;
  private int[] nextOffsets;
  protected int[] currentOffsets;

  protected Paint indicatorPaint;

  private ViewPager.OnPageChangeListener pageListener;

  public SwipeyTabs(Context context) {
    this(context, null);
  }

  public SwipeyTabs(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwipeyTabs(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    // Attributes are read by index 0, 1 and 2 for indicator colour, underline height and indicator
    // height; the heights fall back to 2 and 3 pixels when unset.
    final TypedArray styledAttrs = context.obtainStyledAttributes(
            attrs,
            StyleableAttrs.SwipeyTabs,
            defStyle, 0
    );
    indicatorColor = styledAttrs.getColor(0, indicatorColor);
    underlineHeight = styledAttrs.getDimensionPixelSize(1, 2);
    indicatorHeight = styledAttrs.getDimensionPixelSize(2, 3);
    styledAttrs.recycle();

    // Runs after the attributes are read so the paint picks up the configured indicator colour.
    init();
  }

  protected void init() {
    setHorizontalFadingEdgeEnabled(true);
    // Fade length is 35 dp rounded to whole pixels, e.g. density 2.0 gives 70.5 and so 70 px.
    setFadingEdgeLength((int) (getResources().getDisplayMetrics().density * 35.0f + 0.5f));
    // A ViewGroup skips its own drawing by default; clearing that flag lets draw paint the
    // underline.
    setWillNotDraw(false);
    indicatorPaint = new Paint();
    indicatorPaint.setColor(indicatorColor);
  }

  /**
   * Every tab view from the adapter must be a TextView, since the layout, style and draw code cast
   * children to it. With a null adapter the strip is left empty, and with it or an adapter
   * without tabs selectedPage stays -1.
   */
  public void setAdapter(TabProvider tabAdapter) {
    adapter = tabAdapter;
    selectedPage = -1;
    centerOffsets = null;
    nextOffsets = null;
    prevOffsets = null;
    currentOffsets = null;

    removeAllViews();

    if (adapter != null) {
      int pages = adapter.getCount();
      for (int p = 0; p < pages; ++p) {
        addView(adapter.getTabView(p, this));
      }
      selectedPage = pages > 0 ? 0 : -1;
      centerOffsets = new int[pages];
      nextOffsets = new int[pages];
      prevOffsets = new int[pages];
      currentOffsets = new int[pages];

      // Resetting the cached width makes the next onMeasure compute offsets for the new tabs.
      mWidth = -1;
      requestLayout();
    }
  }

  public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
    this.pageListener = pageListener;
  }

  /**
   * Recomputes the centred, next and previous offset sets around selectedPage and restyles the
   * labels. currentOffsets is overwritten only when updateCurrent is true.
   */
  protected void updateOffsets(boolean updateCurrent) {
    if (adapter != null) {
      computeOffsets(selectedPage, centerOffsets);
      // At the last page selectedPage + 1 is out of range, so nextOffsets is filled with -1;
      // likewise prevOffsets at page 0.
      computeOffsets(selectedPage + 1, nextOffsets);
      computeOffsets(selectedPage - 1, prevOffsets);
      updateTabStyles();

      if (updateCurrent) {
        int pages = adapter.getCount();
        for (int i = 0; i < pages; ++i) {
          currentOffsets[i] = centerOffsets[i];
        }
      }
    }
  }

  /**
   * Fills offsets with each tab's left x when centeredTabIndex is centred. The left neighbour is
   * pinned to x = 0 less its left padding, and the right neighbour to the right edge plus its
   * right padding. Tabs further out start off-screen, then each is pushed so it never overlaps its
   * inner neighbour. Example: width 480 and a centred tab 200 wide give 140; a 150-wide right
   * neighbour with padding 10 gives 480 - 150 + 10 = 340, and max(340, 140 + 200) keeps 340.
   */
  protected void computeOffsets(int centeredTabIndex, int[] offsets) {
    if (adapter != null) {
      int pages = adapter.getCount();
      // An out-of-range index marks every tab with -1 instead of a position.
      if (centeredTabIndex < 0 || centeredTabIndex >= pages) {
        for (int i = 0; i < offsets.length; ++i) {
          offsets[i] = -1;
        }
        return;
      }

      int width = getMeasuredWidth();

      View centerChild = getChildAt(centeredTabIndex);
      offsets[centeredTabIndex] = width / 2 - centerChild.getMeasuredWidth() / 2;

      for (int i = centeredTabIndex - 1; i >= 0; --i) {
        TextView tv = (TextView)getChildAt(i);
        if (i == centeredTabIndex - 1) {
          offsets[i] = 0 - tv.getPaddingLeft();
        }
        else {
          offsets[i] = 0 - tv.getMeasuredWidth() - width;
        }

        // Keeps this tab's right edge no further right than the left edge of the tab after it.
        offsets[i] = Math.min(offsets[i], offsets[i + 1] - tv.getMeasuredWidth());
      }

      for (int i = centeredTabIndex + 1; i < pages; ++i) {
        TextView tv = (TextView)getChildAt(i);
        if (i == centeredTabIndex + 1) {
          offsets[i] = width - tv.getMeasuredWidth() + tv.getPaddingRight();
        }
        else {
          // Twice the width places far tabs past the right edge; the max below moves them further
          // if the tab before them is wide.
          offsets[i] = width * 2;
        }

        TextView prev = (TextView)getChildAt(i - 1);
        offsets[i] = Math.max(offsets[i], offsets[i - 1] + prev.getMeasuredWidth());
      }
    }
  }

  /**
   * Only the selected tab is ellipsized; tabs before it are right-aligned, it and the tabs after
   * it are left-aligned.
   */
  private void updateTabStyles() {
    if (adapter != null) {
      int pages = adapter.getCount();
      for (int i = 0; i < pages; ++i) {
        TextView tv = (TextView)getChildAt(i);

        if (i < selectedPage) {
          tv.setEllipsize(null);
          tv.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        else if (i == selectedPage) {
          tv.setEllipsize(TextUtils.TruncateAt.END);
          tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        else if (i > selectedPage) {
          tv.setEllipsize(null);
          tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
      }
    }
  }

  /**
   * Width comes from the spec, and height from the first tab plus the underline and padding.
   * setMeasuredDimension must run before updateOffsets, because computeOffsets reads
   * getMeasuredWidth. Offsets are recomputed only when the width changes.
   */
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);

    measureTabs(widthMeasureSpec, heightMeasureSpec);
    int height = 0;
    View childView = getChildAt(0);
    if (childView != null) {
      height = childView.getMeasuredHeight();
    }

    int desiredWidth = width + getPaddingLeft() + getPaddingRight();
    int desiredHeight = height + underlineHeight + getPaddingTop() + getPaddingBottom();

    desiredWidth = resolveSize(desiredWidth, widthMeasureSpec);
    desiredHeight = resolveSize(desiredHeight, heightMeasureSpec);
    setMeasuredDimension(desiredWidth, desiredHeight);

    if (mWidth != width) {
      mWidth = width;
      updateOffsets(true);
    }
  }

  private void measureTabs(int widthMeasureSpec, int heightMeasureSpec) {
    if (adapter != null) {
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      int height = View.MeasureSpec.getSize(heightMeasureSpec);

      // each tab may take at most 60% of the available width
      int childWidth = (int)(width * 0.6);

      int pages = adapter.getCount();
      for (int i = 0; i < pages; ++i) {
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidth, View.MeasureSpec.AT_MOST);
        // Only the width is capped; each tab gets the parent's height size and mode unchanged.
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.getMode(heightMeasureSpec));
        View child = getChildAt(i);
        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
      }
    }
  }

  /**
   * Places each tab at its currentOffsets x and the top padding, keeping its measured size; the l,
   * t, r, b bounds are not used.
   */
  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    if (adapter != null) {
      int pages = adapter.getCount();
      for (int i = 0; i < pages; ++i) {
        TextView child = (TextView)getChildAt(i);
        int left = currentOffsets[i];
        int top = getPaddingTop();
        child.layout(
                left,
                top,
                left + child.getMeasuredWidth(),
                top + child.getMeasuredHeight()
        );
      }
    }
  }

  /**
   * The indicator is drawn before super.dispatchDraw, so the tab labels paint on top of it.
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    if (selectedPage != -1) {
      // draw active marker
      int indicatorY = getHeight() - getPaddingBottom() - underlineHeight - indicatorHeight;

      View indicatorDrawingRef = getChildAt(selectedPage);
      // Measured width minus half of it lands on the tab's centre, e.g. left 140 and width 200
      // give 240.
      int indicatorX = currentOffsets[selectedPage] + indicatorDrawingRef.getMeasuredWidth() - indicatorDrawingRef.getMeasuredWidth() / 2;

      int focusX = getWidth()/2;
      // Alpha fades out over a third of the half-width from the centre. Width 480 gives focusX 240
      // and a range of 80, so an indicator centre at 280 gives 40 / 80 = 0.5 and paint alpha 127.
      // At 80 or more away the indicator is fully transparent.
      float alphaF = Math.abs((float) (indicatorX - focusX) / (float)(focusX/3));
      alphaF = Math.min(alphaF, 1.0f);
      float distToFocus = 1.0f - alphaF;
      indicatorPaint.setAlpha((int)(255 * distToFocus));
      canvas.drawRect(currentOffsets[selectedPage], indicatorY, currentOffsets[selectedPage] + indicatorDrawingRef.getMeasuredWidth(), indicatorY + indicatorHeight, indicatorPaint);

      // tint the selected label by its distance from the center
      int pages = adapter.getCount();
      for (int i = 0; i < pages; ++i) {
        TextView tabView = (TextView)getChildAt(i);
        if (selectedPage == i) {
          // The selected label is indicatorColor when centred and shifts toward textColor as it
          // moves away, using the same ratio that fades the indicator.
          int blend = blendColors(indicatorColor, textColor, 1.0f - distToFocus);
          tabView.setTextColor(blend);
          tabView.setTypeface(tabView.getTypeface(), Typeface.ITALIC);
        }
        else {
          tabView.setTextColor(textColor);
          tabView.setTypeface(tabView.getTypeface(), Typeface.ITALIC);
        }
      }
    }

    super.dispatchDraw(canvas);
  }

  /**
   * Runs after super.draw, so the underline is painted over the children and the fading edges.
   */
  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    // draw the underline rule at full opacity
    int underlineY = getHeight() - getPaddingBottom() - underlineHeight;
    // Alpha is reset because dispatchDraw leaves the shared paint at the indicator's faded alpha;
    // the underline reuses the indicator colour.
    indicatorPaint.setAlpha(255);
    canvas.drawRect(0, underlineY, getWidth(), underlineY + underlineHeight, indicatorPaint);
  }

  @Override
  protected float getLeftFadingEdgeStrength() {
    return 1.0f;
  }

  @Override
  protected float getRightFadingEdgeStrength() {
    return 1.0f;
  }

  /**
   * 0 when the pager is idle, -1 when moving toward the next page, 1 toward the previous; it
   * selects which offset set onPageScrolled blends into.
   */
  private int scrollDirection;

  /**
   * Only the idle state is handled: the direction is reset and the strip redrawn. Every state is
   * still forwarded.
   */
  @Override
  public void onPageScrollStateChanged(int state) {
    switch (state) {
      case ViewPager.SCROLL_STATE_IDLE:
        scrollDirection = 0;
        invalidate();
        break;
    }

    if (pageListener != null) {
      pageListener.onPageScrollStateChanged(state);
    }
  }

  /**
   * Blends each tab between its centred offset and the next or previous set by how far the pager
   * has moved. Example: selected 2, position 2 and positionOffset 0.25 move toward nextOffsets. A
   * tab at 140 whose next offset is -10 moves by (-150 * 0.25 + 0.5) truncated = -37, landing at
   * 103.
   */
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      if (adapter != null)
      {
          int numPages = adapter.getCount();

          float offsetFactor = 0;
          // When the pager reports an earlier position than the selected one, the drag is toward
          // the previous page. The factor is then inverted so that 0 still means the selected page
          // is centred.
          if (selectedPage == position)
          {
              scrollDirection = -1;
              offsetFactor = positionOffset;
          }
          else if (selectedPage > position)
          {
              scrollDirection = 1;
              offsetFactor = 1 - positionOffset;
          }
          else if (selectedPage < position)
          {
              scrollDirection = -1;
              offsetFactor = 1 - positionOffset;
          }

          for (int i = 0; i < numPages; ++i)
          {
              float baseX = centerOffsets[i];

              float offsetX = 0;
              switch (scrollDirection)
              {
                  case 0:
                      offsetX = centerOffsets[i];
                      break;
                  case -1:
                      offsetX = nextOffsets[i];
                      break;
                  case 1:
                      offsetX = prevOffsets[i];
                      break;
              }
              offsetX = (float)((int)((offsetX - baseX) * offsetFactor + 0.5f));

              int newOffset = (int) (baseX + offsetX);
              currentOffsets[i] = newOffset;
          }

          // The new offsets only take effect through the layout pass this requests.
          requestLayout();
          invalidate();

          if (pageListener != null)
          {
              pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
          }
      }
  }

  /**
   * Recomputes the target offset sets for the new selection but keeps the current tab positions;
   * they move on the next scroll callback or width change.
   */
  @Override
  public void onPageSelected(int position) {
    if (position != selectedPage) {
      selectedPage = position;
    }

      String newTab = null;
      // Only pages 0 to 3 have names; any other page leaves newTab null.
      switch (selectedPage)
      {
          case 0:
              newTab = "SettingPage";
              break;
          case 1:
              newTab = "PINCheckPage";
              break;
          case 2:
              newTab = "MessagePage";
              break;
          case 3:
              newTab = "DeviceInfoPage";
              break;
      }

      // the page name parameter is built but not reported anywhere
      Map<String, String> param = new HashMap<String, String>();
      param.put("ViewingPage", newTab);

    updateOffsets(false);
    requestLayout();

    if (pageListener != null) {
      pageListener.onPageSelected(position);
    }
  }

  /**
   * Interpolates each ARGB channel linearly, from color1 at ratio 0 to color2 at ratio 1, clamping
   * to 0..1 and truncating to 0..255.
   */
  private int blendColors(int color1, int color2, float ratio) {
    float a1 = Color.alpha(color1) / 255f;
    float r1 = Color.red(color1) / 255f;
    float g1 = Color.green(color1) / 255f;
    float b1 = Color.blue(color1) / 255f;
    float a2 = Color.alpha(color2) / 255f;
    float r2 = Color.red(color2) / 255f;
    float g2 = Color.green(color2) / 255f;
    float b2 = Color.blue(color2) / 255f;
    float a3 = Math.max(Math.min(a1 + (a2 - a1) * ratio, 1f), 0f);
    float r3 = Math.max(Math.min(r1 + (r2 - r1) * ratio, 1f), 0f);
    float g3 = Math.max(Math.min(g1 + (g2 - g1) * ratio, 1f), 0f);
    float b3 = Math.max(Math.min(b1 + (b2 - b1) * ratio, 1f), 0f);
    return Color.argb((int) (a3 * 255), (int) (r3 * 255), (int) (g3 * 255), (int) (b3 * 255));
  }
}
