/*
 * Draws a draggable scrollbar thumb and an optional label bubble beside a RecyclerView, and keeps
 * them in step with the list both ways. When the list scrolls, scrollListener turns the visible
 * item range into a fraction, and setScrollPosition uses it to place the thumb and bubble.
 * Dragging in the edge strip calls setRecyclerViewPosition, which maps the touch y to an adapter
 * position, scrolls there and shows that item's label when the adapter is a LabelProvider. The
 * bubble fades in during a drag and fades out through hideBubble after release. Adapter changes
 * and the first layout call updateThumb.
 */
package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.bind.DensityConstants
import com.sellerex.id.R

/**
 * The thumb, bubble, bubble tail and bubble text all come from the fastscroll layout inflated in
 * init, and every method looks them up by id.
 */
class FastScroll @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        // Turned off so children such as the bubble can draw outside this view's bounds.
        clipChildren = false

        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.fastscroll, this)
    }

    /**
     * Setting this moves the scroll listener and adapter observer from the old list to the new
     * one. The observer attaches to whatever adapter the list holds at that moment, so an adapter
     * set later is not observed. A one-shot layout listener is also added so the thumb refreshes
     * after the list's next layout.
     */
    var recyclerView: RecyclerView? = null
    set(value) {
        field?.let { it.removeOnScrollListener(scrollListener) }
        field?.let { it.adapter?.unregisterAdapterDataObserver(adapterObserver) }
        field = value
        value?.let { it.addOnScrollListener(scrollListener) }
        value?.let { it.adapter?.registerAdapterDataObserver(adapterObserver) }
        value?.let { it.addOnLayoutChangeListener(layoutChangeListener) }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // lastPosition is one past the last visible item, so with first visible 30 and 10
            // children it is 40.
            val firstPosition = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0))
            val lastPosition = firstPosition + recyclerView.childCount

            val count = recyclerView.adapter?.itemCount ?: 0
            // At the top the fraction is 0. When the last item is visible it becomes count, which
            // setScrollPosition clamps to the bottom. Otherwise it is first / (count + first −
            // last), e.g. with 100 items 30 / (100 + 30 − 40) = 0.33.
            val ratio = if (firstPosition == 0) {
                0f
            } else if (lastPosition == count) {
                count.toFloat()
            } else {
                firstPosition.toFloat() / (count.toFloat() + firstPosition.toFloat() - lastPosition.toFloat())
            }
            // Multiplied by height only because setScrollPosition divides by height again.
            setScrollPosition(ratio * height)
        }
    }

    private val layoutChangeListener = object : View.OnLayoutChangeListener {
        override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
            // Removes itself so it runs once per recyclerView assignment.
            v?.removeOnLayoutChangeListener(this)
            FastScroll.updateThumb(this@FastScroll)
        }
    }

    private val adapterObserver = object : RecyclerView.AdapterDataObserver() {
        // Only whole-data change notifications refresh the thumb; no other observer callbacks are
        // overridden.
        override fun onChanged() {
            FastScroll.updateThumb(this@FastScroll);
        }
    }

    private fun setRecyclerViewPosition(yPosition: Float) {
        recyclerView?.let {
            val itemCount = it.adapter?.itemCount ?: 0
            // With no items there is nothing to scroll to, and the bubble is left as it is.
            if (itemCount == 0) return

            val animatedHeight = findViewById<ImageView>(R.id.fastscroll_thumb).height / 2
            // The top and bottom half-thumb bands map to the first and last item; between them y
            // is rescaled over height minus thumb height. With height 1000 and thumb 100, y 500
            // gives (500 − 50) / 900 = 0.5.
            var proportion = if (yPosition <= animatedHeight) {
                0f
            } else if (yPosition >= height - animatedHeight) {
                1f
            } else {
                (yPosition - animatedHeight) / (height - findViewById<ImageView>(R.id.fastscroll_thumb).height)
            }
            var targetPos = (proportion * itemCount).toInt()
            // A proportion of 1 yields itemCount, which is clamped here to the last index,
            // itemCount − 1.
            targetPos = if (targetPos < 0) 0 else if (targetPos > itemCount - 1) itemCount - 1 else targetPos
            it.scrollToPosition(targetPos)

            val indexPath = indexedAdapter?.getLabel(targetPos)
            // With a label, the bubble fades in if hidden and its text is set. Without one,
            // hideBubble runs unless a fade-out is already held in bubbleAnimator.
            indexPath?.let {
                if (findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility == View.INVISIBLE) {
                    bubbleAnimator?.cancel()
                    // Drops a pending delayed hide from an earlier release so it does not fade out
                    // the bubble being shown.
                    handler.removeCallbacks(hideBubbleRunnable);

                    indexedAdapter?.let {
                        ObjectAnimator.ofFloat(findViewById(R.id.fastscroll_bubble), View.ALPHA, 0f, 1f).setDuration(100).apply {
                            findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility = View.VISIBLE
                            start()
                        }
                    }
                }
                findViewById<TextView>(R.id.fastscroll_bubble_button).text = indexPath
            } ?: bubbleAnimator ?: hideBubble()
        }
    }

    private fun setScrollPosition(scrollPosition: Float) {
        // Turns scrollPosition back into a fraction of this view's height.
        val y = scrollPosition / height
        val availableScrollViewHeight = height
        val availableScrollBarHeight = findViewById<ImageView>(R.id.fastscroll_thumb).height
        val bubbleHeight = findViewById<FrameLayout>(R.id.fastscroll_bubble).height
        val sleepBubblePosition = findViewById<ImageView>(R.id.fastscroll_bubble_tail).y + findViewById<ImageView>(R.id.fastscroll_bubble_tail).height * 0.5

        findViewById<ImageView>(R.id.fastscroll_thumb).apply {
            val max = availableScrollViewHeight - availableScrollBarHeight
            // The thumb's top moves over height minus thumb height and is clamped, so a fraction
            // above 1 pins it at the bottom.
            var pos = (y * max).toInt()
            pos = if (pos < 0) 0 else if (pos > max) max else pos
            this.y = pos.toFloat()
        }

        findViewById<FrameLayout>(R.id.fastscroll_bubble).apply {
            val max = availableScrollViewHeight - bubbleHeight
            // Shifts the bubble so the tail's midpoint (its y plus half its height) lines up with
            // the thumb's centre, then clamps it so the whole bubble stays within this view.
            var pos = (this@FastScroll.findViewById<ImageView>(R.id.fastscroll_thumb).y + 0.5 * availableScrollBarHeight - sleepBubblePosition).toInt()
            pos = if (pos < 0) 0 else if (pos > max) max else pos
            this.y = pos.toFloat()
        }
    }

    /**
     * Fades the bubble to transparent over 100 ms and makes it invisible on end or cancel. The
     * animator stays in bubbleAnimator until then, where setRecyclerViewPosition checks and
     * cancels it.
     */
    fun hideBubble() {
        ObjectAnimator.ofFloat(findViewById(R.id.fastscroll_bubble), View.ALPHA, 1f, 0f).setDuration(100).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator?) {
                    super.onAnimationCancel(animation)
                    findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility = View.INVISIBLE
                    bubbleAnimator = null
                }

                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    findViewById<FrameLayout>(R.id.fastscroll_bubble).visibility = View.INVISIBLE
                    bubbleAnimator = null
                }
            })
            start()
        }.also { bubbleAnimator = it }

    }

    private val hideBubbleRunnable = object : Runnable {
        override fun run() {
            hideBubble()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Dragging only starts inside the 40dp strip on the scrollbar's side
                if ((layoutDirection != View.LAYOUT_DIRECTION_RTL && event.x >= width - 40 * DensityConstants.density) || (layoutDirection == View.LAYOUT_DIRECTION_RTL && event.x <= 40 * DensityConstants.density)) {
                    findViewById<ImageView>(R.id.fastscroll_thumb).isSelected = true
                    // Returning true on DOWN makes this view receive the later MOVE and UP events.
                    // Disallowing interception stops a parent from taking over the drag.
                    this@FastScroll.requestDisallowInterceptTouchEvent(true)
                    return true
                }
            }
            MotionEvent.ACTION_MOVE -> {
                setRecyclerViewPosition(event.y)
                return true
            }
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                findViewById<ImageView>(R.id.fastscroll_thumb).isSelected = false

                // The bubble fades out 100 ms after the finger lifts, through hideBubbleRunnable,
                // which setRecyclerViewPosition removes if a drag shows the hidden bubble first.
                handler.postDelayed(hideBubbleRunnable, 100)
                return true
            }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Null unless the adapter implements LabelProvider, and then no bubble is shown.
     */
    private val indexedAdapter: LabelProvider?
        get() = recyclerView?.adapter as? LabelProvider

    /**
     * Holds only a running fade-out; it is reset to null when that ends or is cancelled.
     */
    private var bubbleAnimator: ObjectAnimator? = null

    companion object {
        /**
         * Posts FastScrollThumbUpdater to the thumb's queue so it runs later, not inline; does
         * nothing when no list is attached.
         */
        fun updateThumb(scrollView: FastScroll) {
            scrollView.recyclerView?.let {
                scrollView.findViewById<ImageView>(R.id.fastscroll_thumb).post(FastScrollThumbUpdater(it, scrollView))
            }
        }
    }
}
