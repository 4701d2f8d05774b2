/*
 * Stands a SeekBar upright by swapping width and height when measuring and sizing and by rotating
 * the canvas before the parent draws. Touch positions are mapped to progress here instead of by
 * the parent. Both setProgress and the touch handler re-run onSizeChanged so the thumb is placed
 * again for the new value.
 */
package com.example.aoedm.MyAdapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar

/**
 * A SeekBar drawn and dragged bottom to top: the bottom is 0 and the top is max.
 */
class VerticalSeekBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.seekBarStyle
) : AppCompatSeekBar(context, attrs, defStyleAttr) {

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The bar is laid out lying down, with width and height swapped.
        super.onSizeChanged(h, w, oldh, oldw)
    }

    @Synchronized
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.rotate(-90f)
        // After the -90 degree turn the bar would lie above the view; shifting by the height
        // brings it back, with progress 0 at the bottom.
        canvas.translate(-height.toFloat(), 0f)
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                // span is at least 1, so padding that fills the height does not divide by zero.
                // Example: height 200, padding 10 top and bottom, touch at y 60 gives span 180 and
                // fromBottom 130; with max 100, progress is 100*130/180 = 72.
                val span = (height - paddingTop - paddingBottom).coerceAtLeast(1)
                val fromBottom = (height - paddingBottom - event.y).coerceIn(0f, span.toFloat())
                setProgress((max * fromBottom / span).toInt(), true)
                onSizeChanged(width, height, 0, 0)
            }
        }
        return true
    }

    @Synchronized
    override fun setProgress(progress: Int) {
        super.setProgress(progress)
        onSizeChanged(width, height, 0, 0)
    }
}
