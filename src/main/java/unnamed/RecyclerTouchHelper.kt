package unnamed

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps a horizontal list nested in a vertical one scrolling sideways: while a touch goes on, the
 * parents may not take it over.
 */
class RecyclerTouchHelper(private val recyclerView: RecyclerView) {

    val touchListener = object : RecyclerView.SimpleOnItemTouchListener() {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    recyclerView.parent?.requestDisallowInterceptTouchEvent(false)
            }
            return false
        }
    }
}
