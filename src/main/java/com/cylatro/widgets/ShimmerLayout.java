/*
 * Drives the lyric views from the player's clock. While running, a tick on the main looper asks
 * the callback how much time has passed. It then picks the last row whose start time is not later
 * than that time. The previous, current and next text views are refilled only when that row
 * changes, and the callback hears newLine for each new row. onDraw then paints a centered bar
 * under the current row that widens from the row's start to the next row's start. pause, finish
 * and restart stop the tick, and resume or startShimmerAnimation start it again.
 */
package com.cylatro.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cylatro.data.LrcExtendedRow;
import com.cylatro.presentation.listeners.ILrcPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lyrics in time with the player: the previous, current and next rows in their text views, and under
 * the current row a bar that grows as it is sung. Rows of the other singer's part are dimmed.
 */
public class ShimmerLayout extends FrameLayout {

    /**
     * A 30 ms delay between ticks gives roughly 33 updates a second.
     */
    private static final long FRAME_MS = 30;
    private static final float OTHER_PART_ALPHA = 0.4f;

    private List<LrcExtendedRow> rows = new ArrayList<>();
    private int part = LrcExtendedRow.PART_BOTH;
    private ILrcPlayer callback;
    private Paint paint;
    private TextView highlightedLyric;
    private TextView previousLyric;
    private TextView nextLyric;

    /**
     * index is the row now current, -1 before the first row starts; time is the latest update's
     * position in ms, which onDraw reads.
     */
    private int index = -1;
    private long time;
    private boolean running;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The tick posts itself again only while running is true; pause and finish clear the flag and
     * remove any pending post, so a stopped chain does not come back.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) return;
            // Without a callback the time reads as 0, which holds the first row, or no row if the
            // first one starts later.
            update(callback == null ? 0 : callback.timePassed());
            handler.postDelayed(this, FRAME_MS);
        }
    };

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A FrameLayout skips its own onDraw by default; this call turns drawing on so the bar
        // appears.
        setWillNotDraw(false);
    }

    public void setPart(int part) {
        this.part = part;
    }

    public void setLrc(List<LrcExtendedRow> rows) {
        this.rows = rows;
    }

    public void setCallback(ILrcPlayer callback) {
        this.callback = callback;
    }

    public void setPaint(Paint paint) {
        // The paint is copied, so later changes the caller makes to its own paint do not reach the
        // bar.
        this.paint = new Paint(paint);
    }

    public void setHighlightedLyric(TextView view) {
        highlightedLyric = view;
    }

    public void setPreviousLyric(TextView view) {
        previousLyric = view;
    }

    public void setNextLyric(TextView view) {
        nextLyric = view;
    }

    /** Shows the first rows before the song starts. */
    public void initialFill() {
        // index -1 means no row has been reached yet, yet fill still shows row 0 as current and
        // row 1 as next.
        index = -1;
        time = 0;
        fill();
        invalidate();
    }

    public void startShimmerAnimation() {
        running = true;
        // Pending ticks are removed before posting, so calling start twice does not run two tick
        // chains at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops and holds the lyrics at this time of the song (ms). */
    public void pause(int millis) {
        running = false;
        handler.removeCallbacks(tick);
        // A last update at the given time leaves the text and the bar where the song stopped.
        update(millis);
    }

    public void resume() {
        startShimmerAnimation();
    }

    public void restart() {
        finish();
        initialFill();
    }

    public void finish() {
        running = false;
        handler.removeCallbacks(tick);
    }

    private void update(long millis) {
        time = millis;
        int current = rowAt(millis);
        // The views are refilled and newLine is reported only on a change of row, while invalidate
        // below redraws the bar on every tick.
        if (current != index) {
            index = current;
            fill();
            if (index >= 0 && callback != null) callback.newLine(index);
        }
        invalidate();
    }

    private int rowAt(long millis) {
        int found = -1;
        // The rows must be sorted by start time, because the loop stops at the first row that
        // starts after millis. Example: starts of 0, 4000 and 9000 with millis 5000 give 1; millis
        // before the first start give -1.
        for (int i = 0; i < rows.size() && rows.get(i).getStartTime() <= millis; i++) found = i;
        return found;
    }

    private void fill() {
        // Before the first row, -1 is shown as row 0, so previous is empty and next is row 1.
        int shown = Math.max(index, 0);
        show(previousLyric, shown - 1);
        show(highlightedLyric, shown);
        show(nextLyric, shown + 1);
    }

    private void show(TextView view, int row) {
        if (view == null) return;
        boolean exists = row >= 0 && row < rows.size();
        view.setText(exists ? rows.get(row).getContent() : "");
        // An empty slot stays opaque, and rows.get runs only when the row exists; rows of the
        // other part fade to 0.4.
        view.setAlpha(!exists || isSingersRow(rows.get(row)) ? 1f : OTHER_PART_ALPHA);
    }

    private boolean isSingersRow(LrcExtendedRow row) {
        // A row belongs to the singer when the chosen part is PART_BOTH, when the row is
        // PART_BOTH, or when the two parts match.
        return part == LrcExtendedRow.PART_BOTH || row.getPart() == LrcExtendedRow.PART_BOTH || row.getPart() == part;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No bar is drawn without a paint, before the first row, or past the end of the list.
        if (paint == null || index < 0 || index >= rows.size()) return;
        LrcExtendedRow row = rows.get(index);
        if (!isSingersRow(row)) return;
        long start = row.getStartTime();
        // The last row has no next start, so end equals start and the bar is drawn full.
        long end = index + 1 < rows.size() ? rows.get(index + 1).getStartTime() : start;
        // Example: a start of 4000, an end of 9000 and a time of 6500 give 2500 / 5000 = 0.5, and
        // done never goes above 1.
        float done = end > start ? Math.min(1f, (time - start) / (float) (end - start)) : 1f;
        // The bar's full width is the text's measured width, capped at the view's width. It is
        // centered both ways and is at least 2 px tall.
        float width = Math.min(paint.measureText(row.getContent()), getWidth());
        float left = (getWidth() - width) / 2f;
        float barHeight = Math.max(2f, getHeight() / 10f);
        float top = (getHeight() - barHeight) / 2f;
        canvas.drawRect(left, top, left + width * done, top + barHeight, paint);
    }
}
