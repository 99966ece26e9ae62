// Stand-in for the Kotlin Android Extensions synthetic views of R.layout.chat_problem_rating (KAE is gone from Kotlin 2)
package kotlinx.android.synthetic.main.chat_problem_rating.view

import android.view.View
import android.widget.TextView

import info.zalvirex.mobile.R
import info.zalvirex.mobile.framework.view.StarsLineView

// Class.cast keeps the platform type KAE gave these properties: a view missing from the layout
// reads as null instead of failing inside the getter.
val View.rateButton get() = View::class.java.cast(findViewById(R.id.rateButton))
val View.rateSendButton get() = View::class.java.cast(findViewById(R.id.rateSendButton))
val View.starRating get() = StarsLineView::class.java.cast(findViewById(R.id.starRating))
val View.tvRateValue get() = TextView::class.java.cast(findViewById(R.id.tvRateValue))
val View.tv_text_rating get() = TextView::class.java.cast(findViewById(R.id.tv_text_rating))
val View.ll_rating_result get() = View::class.java.cast(findViewById(R.id.ll_rating_result))
val View.rlRoot get() = View::class.java.cast(findViewById(R.id.rlRoot))
