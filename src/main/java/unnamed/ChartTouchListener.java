/*
 * Base for touch handling on a chart. It builds a GestureDetector that reports gestures back to
 * this object, and it keeps the last touch action and the last highlight as shared state.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class ChartTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;
    public int lastTouchAction = 0;
    public final an chart;
    public nm0 lastHighlight = null;

    public ChartTouchListener(an chart) {
        this.chart = chart;
        this.gestureDetector = new GestureDetector(chart.getContext(), this);
    }

    /**
     * The event is not passed on; the chart listener's c() is called only when one is set.
     */
    public final void notifyGesture(MotionEvent motionEvent) {
        xo1 onChartGestureListener = this.chart.getOnChartGestureListener();
        if (onChartGestureListener != null) {
            onChartGestureListener.c();
        }
    }
}
