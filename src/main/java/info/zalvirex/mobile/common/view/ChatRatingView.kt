/*
 * Star-rating panel for a chat problem, inflated from the layout named in @Layout. Tapping the
 * rate button toggles the result panel. Moving the stars rewrites the number label and the
 * description label. The send button passes the current star count to onSetRatingClickListener.
 * Each call to showRatingResult or showView then calls onNeedUpdateListener so the host can react
 * to the new size.
 */
package info.zalvirex.mobile.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import info.zalvirex.mobile.Const
import info.zalvirex.mobile.R
import info.zalvirex.mobile.framework.view.StarsLineView
import info.zalvirex.mobile.mvp.presentation.common.ABaseView
import info.zalvirex.mobile.viper.common.Layout

import kotlinx.android.synthetic.main.chat_problem_rating.view.*

@Layout(R.layout.chat_problem_rating)
class ChatRatingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ABaseView(context, attrs, defStyleAttr) {
    interface OnRatingDone {
        fun onDone(rating: Int)
    }

    init {
        // Toggles from the panel's current on-screen visibility, not from lastStateRatingResult.
        rateButton.setOnClickListener { showRatingResult(!isShowRatingResult()) }
        // Listeners are read only when the event fires, so the host may set them after
        // construction.
        rateSendButton.setOnClickListener { onSetRatingClickListener?.onSet(starRating.rating) }
        starRating.setOnRatingChangedListener(object : StarsLineView.OnRatingChangedListener {
            override fun onRatingChanged(rating: Int) {
                starText = rating.toString()
                // The rating must be at least 1 because the text is looked up at rating - 1; for
                // example, rating 3 reads RATE_TEXT[2].
                ratingText = Const.RATE_TEXT[rating - 1]
            }

            override fun onRatingDone(rating: Int) {
                onRatingDoneListener?.onDone(rating)
            }
        })
    }

    interface OnSetRatingClick {
        fun onSet(rating: Int)
    }

    private var lastStateRatingResult: Boolean = false
    var onNeedUpdateListener: OnNeedUpdateView? = null
    var onSetRatingClickListener: OnSetRatingClick? = null
    var onRatingDoneListener: OnRatingDone? = null

    // The setter only updates the views; the stored value is not changed.
    var rating: Int = 0
        set(value) {
            starRating?.rating = value
            ratingText = Const.RATE_TEXT[value - 1]
        }

    var starText: String = ""
        set(value) {
            tvRateValue?.text = value
        }

    var ratingText: String = ""
        set(value) {
            tv_text_rating?.text = value
        }

    interface OnNeedUpdateView {
        fun onAction()
    }

    // Reads the live visibility, so changes made to ll_rating_result by other code show up here
    // too.
    fun isShowRatingResult(): Boolean = ll_rating_result.visibility == View.VISIBLE

    fun showRatingResult(state: Boolean) {
        lastStateRatingResult = state
        ll_rating_result?.visibility = if (state) View.VISIBLE else View.GONE
        onNeedUpdateListener?.onAction()
    }

    fun showView(state: Boolean) {
        rlRoot?.visibility = if (state) View.VISIBLE else View.GONE
        onNeedUpdateListener?.onAction()
    }

    fun enableAction(state: Boolean) {
        // Changes only the send button's enabled state.
        rateSendButton?.isEnabled = state
    }
}
