/*
 * Keeps the app bar from being dragged, by touch or by nested scrolling of its content, until
 * dragEnabled is set to true.
 */
package com.dorbero.invest.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout

internal class AppBarBehavior(context: Context, attrs: AttributeSet) : AppBarLayout.Behavior(context, attrs) {
    // While false, the app bar neither starts nested scrolls nor intercepts touches
    var dragEnabled = false

    override fun onStartNestedScroll(
        parent: CoordinatorLayout,
        child: AppBarLayout,
        directTargetChild: View,
        target: View,
        axes: Int,
        type: Int,
    ): Boolean {
        // When enabled, accepts every nested scroll regardless of axes and type.
        return dragEnabled
    }

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: AppBarLayout, ev: MotionEvent): Boolean {
        // When enabled, touch handling is left to the standard behavior.
        return if (dragEnabled) super.onInterceptTouchEvent(parent, child, ev) else false
    }
}
