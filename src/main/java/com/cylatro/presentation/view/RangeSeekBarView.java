/*
 * Draws two draggable thumbs on a horizontal track and turns their pixel positions into values on
 * a 0 to 100 scale. onMeasure sets the pixel range one thumb width in from each edge. Only on the
 * first pass does it place thumb 0 at the left end with value 0 and thumb 1 at the right end with
 * value mScaleRangeMax. onTouchEvent picks a thumb on press and moves it on drag, keeping it
 * inside the range and clear of the other thumb. Each move goes through setThumbPosition, which
 * recomputes the value, reports it to mListener and redraws, so the listener must be set before
 * the first touch.
 */
package com.cylatro.presentation.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cylatro.R;

import java.util.ArrayList;
import java.util.List;

/** Custom component that allows to select a range of values from a limited set. */
public class RangeSeekBarView extends View {
  /**
   * Holds exactly two thumbs, index 0 as the start and index 1 as the end, and several methods
   * read them directly by index 0 and 1.
   */
  public List<Thumb> mThumbs;

  // Measured size of the view
  public int mViewWidth;
  public int mViewHeight;
  /**
   * These offsets shift only where thumbs and borders are drawn; they do not change the pixel
   * range used to compute values.
   */
  public int mSeekBarPaddingLeft = 0;
  public int mSeekBarPaddingRight = 0;

  // Bitmaps attributes
  public float mThumbWidth;
  public float mThumbHeight;

  // Scale range value
  public int mScaleRangeMax = 100;

  // Pixel range value
  public float mPixelRangeMin;
  /**
   * Both ends are recomputed on every measure from the view width and thumb width, and dragging
   * keeps thumb positions between them.
   */
  public float mPixelRangeMax;

  public RangeSeekBarListener mListener;

  // Currently touched thumb
  public int mCurrentThumb = 0;

  /**
   * Largest allowed distance between the two thumb positions; dragging one thumb beyond it pulls
   * the other thumb along.
   */
  public float mMaxWidth;

  /**
   * Stays true until the first onMeasure, so the thumbs are placed once and later measures keep
   * their positions.
   */
  public boolean mFirstRun;

  public final Paint mBackground = new Paint();

  /* Constructor used to inflate via xml layout. */
  public RangeSeekBarView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /* Constructor used to control style from code. */
  public RangeSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.initialize();
  }

  // Initialize the custom attributes.
  // Creating the thumbs and setting the style of the seek bar
  private void initialize() {
    mThumbs = new ArrayList<>(0);

    mThumbs.add(new Thumb(getResources(), 0));
    mThumbs.add(new Thumb(getResources(), 1));

    mThumbWidth = mThumbs.get(0).getBitmapWidth();
    mThumbHeight = mThumbs.get(0).getBitmapHeight();

    setFocusable(true);
    setFocusableInTouchMode(true);

    int mBackgroundColor = ContextCompat.getColor(getContext(), R.color.colorLightBlue);

    mBackground.setColor(mBackgroundColor);

    mFirstRun = true;
  }

  /** Measure the view and set the pixel range; on the first run the thumbs get their initial values and positions. */
  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    mViewWidth = resolveSizeAndState(getSuggestedMinimumWidth(), widthMeasureSpec, 1);

    mViewHeight = resolveSizeAndState(getSuggestedMinimumHeight(), heightMeasureSpec, 1);

    setMeasuredDimension(mViewWidth, mViewHeight);

    // Example: a width of 1000 and a thumb width of 50 give a pixel range of 50 to 950, which is
    // 900 pixels wide.
    mPixelRangeMin = mThumbWidth;
    mPixelRangeMax = mViewWidth - mThumbWidth;

    if (mFirstRun) {
      for (int i = 0; i < mThumbs.size(); i++) {
        Thumb th = mThumbs.get(i);

        // Setting value and pixel range
        th.setValue(i * mScaleRangeMax);
        if (i == 0) {
          th.setPosition(mPixelRangeMin);
        } else {
          th.setPosition(mPixelRangeMax);
        }
      }
      // Runs after the thumbs sit at both ends, so mMaxWidth starts as the full width of the
      // range.
      initMaxWidth();
      mFirstRun = false;
    }
  }

  /** Draw the bitmaps to slide. */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Draw the thumbs
    for (Thumb th : mThumbs) {

      drawThumb(canvas, th);
    }

    drawBorders(canvas);
  }

  /** Draw left and right thumb. */
  private void drawThumb(Canvas canvas, Thumb thumb) {
    int top = (mViewHeight - thumb.getBitmap().getHeight()) / 2;
    if (thumb.getIndex() == 0) {
      // Thumb 0 is drawn to the left of its position, starting at the position minus two thumb
      // widths plus the left padding, with a full-height background bar behind the bitmap.
      float xMin = thumb.getPosition() - mThumbWidth + mSeekBarPaddingLeft - mThumbWidth;
      canvas.drawRect(xMin, getPaddingTop(), xMin + mThumbWidth, getPaddingTop() + mViewHeight, mBackground);

      canvas.drawBitmap(
              thumb.getBitmap(),
              xMin,
              top + getPaddingTop(),
              null);

    } else {
      // Thumb 1 is drawn to the right of its position, starting one thumb width past it minus the
      // right padding.
      float xMax = thumb.getPosition() - mSeekBarPaddingRight + mThumbWidth;
      canvas.drawRect(xMax, getPaddingTop(), xMax + mThumbWidth, getPaddingTop() + mViewHeight, mBackground);

      canvas.drawBitmap(
              thumb.getBitmap(),
              thumb.getPosition() - mSeekBarPaddingRight + mThumbWidth,
              top + getPaddingTop(),
              null);
    }
  }

  private void drawBorders(Canvas canvas) {
    // Two 8-pixel bars along the top and bottom edges run from the start thumb to the end thumb
    // and frame the selected range.
    float xMin = mThumbs.get(0).getPosition() - mSeekBarPaddingLeft;
    float xMax = mThumbs.get(1).getPosition() + mSeekBarPaddingRight;
    canvas.drawRect(xMin, getPaddingTop(), xMax, getPaddingTop() + 8, mBackground);
    canvas.drawRect(xMin, mViewHeight - 8 - getPaddingBottom(), xMax, mViewHeight - getPaddingBottom(), mBackground);
  }

  /** Handle touch gesture events. */
  @Override
  public boolean onTouchEvent(MotionEvent event) {

    int action = event.getAction();

    float x;

    Thumb second;
    Thumb th;

    switch (action) {
      case MotionEvent.ACTION_DOWN:
        // Remember where we started (for dragging)
        x = event.getX();

        mCurrentThumb = getClosestThumb(x);

        // Returning false on press declines the gesture, so the view gets no more events for it,
        // and mCurrentThumb stays -1 so later move or up events are ignored.
        if (mCurrentThumb == -1) return false;

        th = mThumbs.get(mCurrentThumb);
        th.setLastTouchX(x);

        mListener.onSeekStart(this, mCurrentThumb, th.getValue());
        return true;

      case MotionEvent.ACTION_MOVE:

        if (mCurrentThumb == -1) return false;

        float dx;
        float newX;

        th = mThumbs.get(mCurrentThumb);
        second = mThumbs.get(mCurrentThumb == 0 ? 1 : 0);

        x = event.getX();

        // Movement is measured from the last accepted touch. The clamping branches leave
        // lastTouchX unchanged, so a finger that passed a limit must come back before the thumb
        // moves again.
        dx = x - th.getLastTouchX();

        newX = th.getPosition() + dx;

        if (mCurrentThumb == 0) {
          // Thumb 0 cannot reach thumb 1: it snaps to one bitmap width left of it, or stops at
          // mPixelRangeMin.
          if (newX >= second.getPosition()) {
            newX = second.getPosition() - th.getBitmapWidth();
            th.setPosition(newX);
          } else if (newX <= mPixelRangeMin) {
            th.setPosition(mPixelRangeMin);
          } else {
            // A leftward move may stretch the span past mMaxWidth, so thumb 1 is pulled along
            // before thumb 0 moves.
            checkThumbPositionLeft(th, second, dx);

            th.setPosition(th.getPosition()+dx);

            th.setLastTouchX(x);
          }
        } else {
          // Mirror rules for thumb 1: it stays one bitmap width right of thumb 0 and no further
          // right than mPixelRangeMax.
          if (newX <= second.getPosition()) {
            newX = second.getPosition() + th.getBitmapWidth();
            th.setPosition(newX);
          } else if (newX >= mPixelRangeMax) {
            th.setPosition(mPixelRangeMax);
          } else {
            // The argument order puts thumb 0 first and the dragged thumb 1 second, so a rightward
            // drag past mMaxWidth pulls thumb 0 along.
            checkThumbPositionRight(second, th, dx);

            th.setPosition(th.getPosition()+dx);

            th.setLastTouchX(x);
          }
        }

        // Sets the position that is already stored, so that the value is recomputed and onSeek
        // fires.
        setThumbPosition(mCurrentThumb, th.getPosition());
        invalidate();
        return true;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:

        if (mCurrentThumb == -1) return false;
        th = mThumbs.get(mCurrentThumb);

        mListener.onSeekStop(this, mCurrentThumb, th.getValue());
        return true;

      default:
        return false;
    }
  }

  private void checkThumbPositionLeft(Thumb first, Thumb second, float dx) {
    if (dx < 0) {
      // Example: with mMaxWidth 400, thumb 0 at 500, thumb 1 at 880 and dx -30, the gap would be
      // 410, so thumb 1 moves to 870.
      if (second.getPosition() - (first.getPosition()+dx) > mMaxWidth) {
        second.setPosition(first.getPosition()+dx+mMaxWidth);
        setThumbPosition(1, second.getPosition());
      }
    }
  }

  private void checkThumbPositionRight(Thumb first, Thumb second, float dx) {
    if (dx > 0) {
      // Example: with mMaxWidth 400, thumb 0 at 100, thumb 1 at 480 and dx 30, the gap would be
      // 410, so thumb 0 moves to 110.
      if (second.getPosition()+dx - first.getPosition() > mMaxWidth) {
        first.setPosition(second.getPosition()+dx-mMaxWidth);
        setThumbPosition(0, first.getPosition());
      }
    }
  }

  // Calculate the thumb value from its position and notify the listener
  private void calculateThumbValue(int index) {

    // An index past the list is ignored and no listener call is made.
    if (index < mThumbs.size() && !mThumbs.isEmpty()) {

      Thumb th = mThumbs.get(index);

      float value = th.getPosition() - mPixelRangeMin;

      th.setValue(pixelToScale(index, value));

      mListener.onSeek(this, index, th.getValue());
    }
  }

  // Calculate pixel to scale value
  private float pixelToScale(int index, float pixelValue) {

    // scale is the offset as a percentage of the range width, and the return adds a thumb-width
    // correction upward for thumb 0 and downward for thumb 1. Example with range 50 to 950 and
    // thumb width 50: at position 500, scale is 50, so thumb 0 gets about 52.78 and thumb 1 about
    // 47.22. Thumb 0 at the left end gives 0 and thumb 1 at the right end gives 100.
    float scale = (pixelValue * 100) / (mPixelRangeMax - mPixelRangeMin);

    if (index == 0) {
      return mThumbWidth * scale / 100 * 100 / (mPixelRangeMax - mPixelRangeMin) + scale;
    }

    return scale - ((100 - scale) * mThumbWidth) / 100 * 100 / (mPixelRangeMax - mPixelRangeMin);
  }

  // Decides which (if any) thumb is touched.
  private int getClosestThumb(float x) {
    // Thumb 0 is hit from its position minus two thumb widths to plus one, and thumb 1 from minus
    // one to plus two. Where both zones contain x, thumb 1 wins because the loop keeps the last
    // match.
    int closest = -1;
    if (!mThumbs.isEmpty()) {
      for (int i = 0; i < mThumbs.size(); i++) {

        if (i == 0) {
          float xMin = mThumbs.get(i).getPosition() - mThumbWidth*2;
          float xMax = mThumbs.get(i).getPosition() + mThumbWidth;

          if (x >= xMin && x <= xMax) {
            closest = mThumbs.get(i).getIndex();
          }
        } else {
          float xMin = mThumbs.get(i).getPosition() - mThumbWidth;
          float xMax = mThumbs.get(i).getPosition() + mThumbWidth*2;

          if (x >= xMin && x <= xMax) {
            closest = mThumbs.get(i).getIndex();
          }
        }
      }
    }
    return closest;
  }

  // Set thumb position
  private void setThumbPosition(int index, float pos) {
    mThumbs.get(index).setPosition(pos);
    calculateThumbValue(index);
    invalidate();
  }

  // Get minimum value
  public float getStartValue() {
    // Values are fractional, on the 0 to 100 scale produced by pixelToScale.
    return mThumbs.get(0).getValue();
  }

  // Get maximum value
  public float getEndValue() {
    return mThumbs.get(1).getValue();
  }

  // Setter for the listener.
  public void setListener(RangeSeekBarListener rangeSeekBarViewListener) {
    this.mListener = rangeSeekBarViewListener;
  }

  public void setSeekBarPadding(int seekBarPaddingLeft, int seekBarPaddingRight) {
    mSeekBarPaddingLeft = seekBarPaddingLeft;
    mSeekBarPaddingRight = seekBarPaddingRight;
    invalidate();
  }

  public float getThumbWidth() {
    return mThumbWidth;
  }

  public void initMaxWidth(){
    // Takes the current distance between the thumbs as the drag span limit, so whatever spread the
    // thumbs have when this runs becomes the widest allowed.
    mMaxWidth = mThumbs.get(1).getPosition() - mThumbs.get(0).getPosition();
  }

  public boolean isBetweenThumbs(int time){
    // Rounds the start down and the end up before an inclusive check. Example: start 12.7 and end
    // 40.2 accept whole values 12 through 41.
    int mMinValue = (int)Math.floor(mThumbs.get(0).getValue());
    int mMaxValue = (int)Math.ceil(mThumbs.get(1).getValue());
    return (time >= mMinValue && time <= mMaxValue);
  }
}
