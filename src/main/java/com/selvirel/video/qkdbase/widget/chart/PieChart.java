/*
 * onDraw and onTouchEvent both call measureGeometry first, so centre and radius always match the
 * current size and offsets. Slices are laid out by adding each entry's sweep to rotationAngle in
 * list order, and onDraw, drawValues and sliceAt all repeat this same walk, so what is drawn and
 * what a tap hits agree. The touch fields and the fling Runnable share velocity, lastTime and
 * rotationAngle. A drag sets them, and the fling keeps changing rotationAngle until the speed
 * falls below 1 degree per second or a new touch cancels it. With null data, no entries or a zero
 * value sum, nothing is drawn and touches go to the default View handling.
 */
package com.selvirel.video.qkdbase.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;

import java.util.List;
import java.util.Locale;

/**
 * The project's pie chart: a donut of its data's slices, each covering its share of the values'
 * sum clockwise from the rotation angle, a hole in the middle (radii in % of the chart's radius)
 * with the centre text (spans honoured), and each slice's value (or percentage) inside the slice or
 * outside it at the end of a line. Dragging rotates the chart, which keeps turning after a fling and
 * slows down by the friction factor each frame; a tap on a slice highlights it (drawn shifted out)
 * and reports it to the listener, a tap elsewhere reports nothing selected. Description and legend
 * are settings only and are not drawn.
 */
public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Converts the dp settings (offsets, selection shift, slice space, text size) to pixels.
     */
    private final float density;
    /**
     * Finger movement up to this many pixels still counts as a tap, not a drag.
     */
    private final int touchSlop;

    private PieData data;
    private CharSequence centerText = "";
    private OnChartValueSelectedListener listener;
    private Highlight highlight;
    private boolean usePercentValues;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private boolean drawEntryLabels = true;
    private boolean rotationEnabled = true;
    private boolean highlightPerTap = true;
    /**
     * Left, top, right, bottom in dp, in that order.
     */
    private final float[] extraOffsets = new float[4];
    /**
     * Each fling frame multiplies the speed by this factor; the default 0.9 keeps 90 % of it.
     */
    private float friction = 0.9f;
    private int holeColor = Color.WHITE;
    private int transparentCircleColor = Color.WHITE;
    /**
     * Alpha from 0 to 255, applied over the transparent circle's colour.
     */
    private int transparentCircleAlpha = 100;
    /**
     * Percentages of the radius; drawing the transparent circle at 55 under the hole at 50 leaves
     * a translucent ring 5 % of the radius wide.
     */
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    /**
     * Canvas angles run clockwise from 3 o'clock, so 270 starts the first slice at 12 o'clock.
     */
    private float rotationAngle = 270f;

    /**
     * Set by measureGeometry on every draw and every touch event.
     */
    private float centerX;
    private float centerY;
    private float radius;

    /**
     * downX and downY measure the slop; touchStartAngle and startRotation let the rotation follow
     * the finger's total angle; lastAngle and lastTime give the speed in degrees per second.
     */
    private float downX;
    private float downY;
    private float touchStartAngle;
    private float startRotation;
    private float lastAngle;
    private long lastTime;
    private float velocity;
    private boolean dragging;

    /**
     * Each frame, the speed is damped first and then applied over the real elapsed time. For
     * example, 300 °/s with friction 0.9 and a 16 ms frame becomes 270 °/s and turns the chart by
     * 4.32°.
     */
    private final Runnable fling = new Runnable() {
        @Override
        public void run() {
            long now = AnimationUtils.currentAnimationTimeMillis();
            velocity *= friction;
            // The modulo keeps the angle within (-360, 360); negative angles draw correctly
            // because drawArc accepts them.
            rotationAngle = (rotationAngle + velocity * (now - lastTime) / 1000f) % 360f;
            lastTime = now;
            invalidate();
            // Below 1 °/s the fling stops; otherwise it schedules itself for the next animation
            // frame.
            if (Math.abs(velocity) >= 1f) {
                postOnAnimation(this);
            }
        }
    };

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Value text is 12dp, and the outside value lines, drawn with the same paint, are 1dp
        // wide.
        valuePaint.setTextSize(12 * density);
        valuePaint.setStrokeWidth(density);
        centerPaint.setTextSize(12 * density);
    }

    public void setUsePercentValues(boolean use) {
        usePercentValues = use;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Room (dp) left free on each side of the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Share of the turning speed kept each frame after a fling; 0 stops at once. */
    public void setDragDecelerationFrictionCoef(float coefficient) {
        friction = coefficient;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerPaint.setTypeface(typeface);
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    public void setCenterText(CharSequence text) {
        // null is stored as "", so onDraw's length check never sees null.
        centerText = text == null ? "" : text;
    }

    public CharSequence getCenterText() {
        return centerText;
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public PieData getData() {
        return data;
    }

    /** Highlights the first of the given values; null clears the highlight. */
    public void highlightValues(Highlight[] highlights) {
        // Only the first highlight is used, because one slice is highlighted at a time.
        highlightValue(highlights == null || highlights.length == 0 ? null : highlights[0]);
    }

    /** Highlights the slice at the value's x; null clears the highlight. */
    public void highlightValue(Highlight highlight) {
        // Stores only the slice index carried in x; invalidate redraws the slice shifted out.
        this.highlight = highlight;
        invalidate();
    }

    private boolean hasSlices() {
        // A zero sum is excluded because every sweep divides by it.
        return data != null && !data.dataSet.entries.isEmpty() && data.getValueSum() > 0;
    }

    private boolean valuesOutside() {
        return data.dataSet.yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
    }

    /** The hole's radius in pixels (0 without a hole). */
    private float holePx() {
        return drawHole ? radius * holeRadius / 100f : 0;
    }

    /** Distance from the centre of the values inside slices, and of the line's bend's base outside, per radius. */
    private float labelShare() {
        // With a hole, this is the middle of the ring: a hole of 50 gives (1 + 0.5) / 2 = 0.75 of
        // the radius. Without a hole it is a fixed 0.64.
        return drawHole ? (1 + holeRadius / 100f) / 2 : 0.64f;
    }

    /** Centre and radius: as large as fits the view less its offsets, the shift and outside values. */
    private void measureGeometry() {
        float left = extraOffsets[0] * density;
        float top = extraOffsets[1] * density;
        float right = getWidth() - extraOffsets[2] * density;
        float bottom = getHeight() - extraOffsets[3] * density;
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        // The radius leaves room for the selection shift, so a highlighted slice drawn at radius
        // plus shift stays inside the offsets.
        float shift = data.dataSet.selectionShift * density;
        float halfWidth = (right - left) / 2 - shift;
        float halfHeight = (bottom - top) / 2 - shift;
        radius = Math.min(halfWidth, halfHeight);
        // Outside values reach radius * k * (1 + part1 + part2) across, plus the width reserved
        // for "100.0 %" and its 2dp gap, and radius * k * (1 + part1) down, plus one text height.
        // For example, halfWidth 200, k 0.75, part1 0.3, part2 0.4 and textWidth 60 give (200 -
        // 60) / 1.275 ≈ 109.8.
        if (valuesOutside()) {
            PieDataSet set = data.dataSet;
            float k = labelShare();
            float textWidth = valuePaint.measureText("100.0 %") + 2 * density;
            radius = Math.min(radius, Math.min(
                    (halfWidth - textWidth) / (k * (1 + set.valueLinePart1Length + set.valueLinePart2Length)),
                    (halfHeight - valuePaint.getTextSize()) / (k * (1 + set.valueLinePart1Length))));
        }
        // Offsets larger than the view would give a negative radius, so it is clamped to 0.
        radius = Math.max(radius, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasSlices()) {
            return;
        }
        // Measured on every frame, so changes in size or offsets take effect without a separate
        // layout step.
        measureGeometry();
        PieDataSet set = data.dataSet;
        List<PieEntry> entries = set.entries;
        float sum = data.getValueSum();
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            // Each slice's share of 360°; for example, values 1, 1 and 2 (sum 4) sweep 90°, 90°
            // and 180°.
            float sweep = entries.get(i).getValue() / sum * 360f;
            // The highlighted slice is drawn on a larger circle, which makes it stick out by
            // selectionShift dp.
            float r = radius + (isHighlighted(i) ? set.selectionShift * density : 0);
            // Turns the gap from pixels into degrees at this radius (arc length / r, in radians);
            // for example, 4 px at r 200 is 0.02 rad ≈ 1.15°. Half of it is trimmed at each edge,
            // and a single slice gets no gap.
            float space = entries.size() > 1 && r > 0 ? (float) Math.toDegrees(set.sliceSpace * density / r) : 0;
            oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
            paint.setColor(set.getColor(i));
            // useCenter true draws full wedges to the centre; the hole circles drawn afterwards
            // cover their inner part.
            canvas.drawArc(oval, angle + space / 2, Math.max(0, sweep - space), true, paint);
            angle += sweep;
        }
        // The translucent circle goes first and the opaque hole on top, so only the ring between
        // their radii stays translucent.
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            // setAlpha must come after setColor, because setColor also replaces the alpha.
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
            paint.setColor(holeColor);
            canvas.drawCircle(centerX, centerY, holePx(), paint);
        }
        // Values are drawn after the hole, so labels placed inside the ring are not covered by it.
        drawValues(canvas, sum);
        if (drawCenterText && centerText.length() > 0) {
            // The text box is 1.6 × the hole radius wide (or 1.6 × the radius without a hole), and
            // never less than 1 px.
            int width = (int) Math.max(1, (drawHole ? holePx() : radius) * 1.6f);
            StaticLayout layout = new StaticLayout(centerText, centerPaint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            canvas.save();
            // Moves the layout's top-left corner so the text block is centred on the chart's
            // centre.
            canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Repeats onDraw's angle walk and anchors each value at the middle angle of its slice, radius
     * * labelShare from the centre.
     */
    private void drawValues(Canvas canvas, float sum) {
        PieDataSet set = data.dataSet;
        float hole = holePx();
        float labelRadius = radius * labelShare();
        float textHeight = valuePaint.getTextSize();
        float angle = rotationAngle;
        for (int i = 0; i < set.entries.size(); i++) {
            PieEntry entry = set.entries.get(i);
            float sweep = entry.getValue() / sum * 360f;
            // For example, a 90° first slice starting at 270° has its middle at 315°, the upper
            // right.
            double middle = Math.toRadians(angle + sweep / 2);
            angle += sweep;
            float cos = (float) Math.cos(middle);
            float sin = (float) Math.sin(middle);
            // "%%" prints a literal percent sign, and Locale.US keeps a dot as the decimal
            // separator; for example, a share of 1 in 4 shows "25.0 %".
            String text = usePercentValues ? String.format(Locale.US, "%.1f %%", entry.getValue() / sum * 100)
                    : String.format(Locale.US, "%.1f", entry.getValue());
            float x = centerX + labelRadius * cos;
            float y = centerY + labelRadius * sin;
            valuePaint.setTextAlign(Paint.Align.CENTER);
            if (valuesOutside()) {
                // Slices whose middle is on the right half (cos ≥ 0) put their text to the right
                // of the line end, left-aligned; left-half slices mirror this.
                float side = cos >= 0 ? 1 : -1;
                // The first line segment starts part way across the ring,
                // valueLinePart1OffsetPercentage % of its thickness out from the hole's edge.
                float lineStart = hole + (radius - hole) * set.valueLinePart1OffsetPercentage / 100f;
                float bendX = centerX + labelRadius * (1 + set.valueLinePart1Length) * cos;
                float bendY = centerY + labelRadius * (1 + set.valueLinePart1Length) * sin;
                x = bendX + side * labelRadius * set.valueLinePart2Length;
                y = bendY;
                // The line takes the slice's colour or the value text colour, depending on
                // useValueColorForLine.
                valuePaint.setColor(set.useValueColorForLine ? set.getColor(i) : data.valueTextColor);
                canvas.drawLine(centerX + lineStart * cos, centerY + lineStart * sin, bendX, bendY, valuePaint);
                canvas.drawLine(bendX, bendY, x, y, valuePaint);
                valuePaint.setTextAlign(side > 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                // A 2dp gap separates the line end from the text, the same 2dp measureGeometry
                // reserves.
                x += side * 2 * density;
            }
            valuePaint.setColor(data.valueTextColor);
            // Moving the baseline down by a third of the text size roughly centres the text on its
            // anchor.
            y += textHeight / 3;
            canvas.drawText(text, x, y, valuePaint);
            // Each line of a label goes below the value, 1.2 text sizes further down.
            if (drawEntryLabels && entry.getLabel() != null) {
                for (String line : entry.getLabel().split("\n")) {
                    y += textHeight * 1.2f;
                    canvas.drawText(line, x, y, valuePaint);
                }
            }
        }
    }

    private boolean isHighlighted(int index) {
        // The highlight's x is truncated to an int and compared with the slice index.
        return highlight != null && (int) highlight.getX() == index;
    }

    private float angleOf(float x, float y) {
        // Because screen y grows downward, atan2 gives degrees in (-180, 180] measured clockwise
        // from 3 o'clock, the same convention drawArc uses.
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    /** Index of the slice under the point (on the ring, not in the hole), or -1. */
    private int sliceAt(float x, float y) {
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        // Uses the unshifted radius, so the shifted-out part of a highlighted slice is not hit.
        if (distance > radius || distance < holePx()) {
            return -1;
        }
        // Gives the angle past the first slice's start in [0, 360). For example, a tap at 12
        // o'clock (-90°) with rotation 270 gives ((-360 % 360) + 360) % 360 = 0, which is the
        // first slice.
        float angle = ((angleOf(x, y) - rotationAngle) % 360f + 360f) % 360f;
        float sum = data.getValueSum();
        float end = 0;
        for (int i = 0; i < data.dataSet.entries.size(); i++) {
            end += data.dataSet.entries.get(i).getValue() / sum * 360f;
            // Uses the same cumulative ends as onDraw; -1 is returned only when rounding leaves
            // the angle at or past the last end.
            if (angle < end) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasSlices()) {
            return super.onTouchEvent(event);
        }
        // Refreshed so hit testing and the drag's centre follow the current size.
        measureGeometry();
        float angle = angleOf(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling and resets the drag state.
                removeCallbacks(fling);
                dragging = false;
                velocity = 0;
                downX = event.getX();
                downY = event.getY();
                touchStartAngle = lastAngle = angle;
                startRotation = rotationAngle;
                lastTime = event.getEventTime();
                break;
            case MotionEvent.ACTION_MOVE:
                // Rotation starts only once the finger has moved past the slop; after that, every
                // move rotates.
                if (rotationEnabled && (dragging || Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop)) {
                    if (!dragging && getParent() != null) {
                        // Once rotation begins, the parent is told not to take over the gesture,
                        // so a scrolling container does not steal it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    dragging = true;
                    // Wraps the step into [-180, 180) so crossing atan2's ±180 seam does not jump;
                    // for example, 179° to -179°: -358 % 360 = -358, + 540 = 182, % 360 = 182, -
                    // 180 = 2°.
                    float step = ((angle - lastAngle) % 360f + 540f) % 360f - 180f;
                    // Speed in degrees per second, with the elapsed time taken as at least 1 ms.
                    velocity = step * 1000f / Math.max(1, event.getEventTime() - lastTime);
                    lastAngle = angle;
                    lastTime = event.getEventTime();
                    // The rotation comes from the finger's total angle change since the down
                    // event, so the slice under the finger stays under it.
                    rotationAngle = (startRotation + angle - touchStartAngle) % 360f;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // A fling starts only if friction is positive and the last move was under 100
                    // ms before release, so a finger that stopped before lifting does not fling.
                    if (friction > 0 && event.getEventTime() - lastTime < 100) {
                        // The fling measures its frames on the animation clock, so its time base
                        // restarts here.
                        lastTime = AnimationUtils.currentAnimationTimeMillis();
                        postOnAnimation(fling);
                    }
                } else if (highlightPerTap) {
                    // Reached only when no drag happened; with rotation disabled, dragging never
                    // becomes true, so every release counts as a tap.
                    tap(event);
                }
                dragging = false;
                break;
            default:
                // Cancel and any other action end the drag without a fling or a tap.
                dragging = false;
        }
        // Every event is consumed, so the chart receives the whole gesture after the down event.
        return true;
    }

    private void tap(MotionEvent event) {
        int index = sliceAt(event.getX(), event.getY());
        // The highlight is set before the listener runs, so the chart already shows it and the
        // listener gets that same Highlight; a tap off the ring clears it.
        highlightValue(index < 0 ? null : new Highlight(index));
        if (listener == null) {
            return;
        }
        if (index < 0) {
            listener.onNothingSelected();
        } else {
            listener.onValueSelected(data.dataSet.entries.get(index), highlight, event);
        }
    }
}
