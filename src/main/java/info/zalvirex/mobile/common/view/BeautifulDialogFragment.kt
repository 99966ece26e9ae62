/*
 * Builds a dialog whose title, message, image, extra list rows and a row of buttons are set
 * through chainable setters that work both before and after the fragment's view exists. Each
 * setter stores its value and, if the view is already there, applies it at once. Buttons and list
 * rows added earlier are queued in buttons and views, replayed in onViewCreated, and the queues
 * are then cleared. The button style must be chosen with setType before the first button is added,
 * because _setType stops accepting changes once any button is queued or shown. onResume gives the
 * window a transparent background and full width.
 */
package info.zalvirex.mobile.common.view

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.annotation.StringRes
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import info.zalvirex.mobile.R
import info.zalvirex.mobile.framework.Utils
import info.zalvirex.mobile.viper.common.Layout

@Layout(R.layout.beautiful_dialog_view)
class BeautifulDialogFragment: ABaseDialogFragment(), DialogInterface {

    /**
     * Button styles accepted by setType; any other value leaves the style unchanged.
     */
    companion object {
        const val BTN_TYPE_GREEN = 0
        const val BTN_TYPE_WHITE = 1
    }

    /**
     * A button queued before the view exists; a titleResId of 0 means the label is in titleString
     * instead. The requested width is not stored, so onViewCreated works it out again.
     */
    private data class BtnData(
            val titleResId: Int,
            val onClickListener: DialogInterface.OnClickListener,
            val titleString: String? = null
    )

    /**
     * A list row queued before the view exists, with optional layout params passed on unchanged to
     * addView.
     */
    private data class ViewData(
            val view: View,
            val params: ViewGroup.LayoutParams? = null
    )

    /**
     * The title, message and image fields keep values set before the view exists so onViewCreated
     * can apply them. A resource id of 0 means "not set".
     */
    private var titleString: String? = null
    private var titleId: Int = 0
    private var messageString: String? = null
    private var messageId: Int = 0
    private var imageId: Int = 0
    private var imageDrawable: Drawable? = null
    /**
     * Default style when setType is never called.
     */
    private var btnType: Int = BTN_TYPE_WHITE
    private val buttons = mutableListOf<BtnData>()
    private val views = mutableListOf<ViewData>()

    //region Override
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Strings are applied before resource ids, so if both a string and a nonzero id were set,
        // the id's text or image is the one shown.
        titleString?.let { setTitle(it) }
        if (titleId != 0) {
            setTitle(titleId)
        }
        messageString?.let { setMessage(it) }
        if (messageId != 0) {
            setMessage(messageId)
        }
        imageDrawable?.let { setImage(it) }
        if (imageId != 0) {
            setImage(imageId)
        }

        // Containers are emptied before the queue is replayed. weightSum equals the number of
        // queued buttons, and each button has weight 1, so two queued buttons get weightSum 2 and
        // share the row equally.
        requireView().findViewById<LinearLayout>(R.id.llGreenBtnContainer)?.apply {
            removeAllViews()
            weightSum = buttons.size.toFloat()
        }

        requireView().findViewById<LinearLayout>(R.id.llWhiteBtnContainer)?.apply {
            removeAllViews()
            weightSum = buttons.size.toFloat()
        }

        // A lone button fills the row. With two or more, each wraps its content and the weights
        // share out the remaining space.
        val btnWidth = if (buttons.size == 1) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // The view now exists, so addButton adds these directly instead of queueing them again.
        // Each button goes to the container that matches the current btnType.
        buttons.forEach {
            // An entry with neither a resource id nor a string is skipped.
            if (it.titleResId != 0) {
                addButton(it.titleResId, it.onClickListener, btnWidth)
            } else {
                it.titleString?.let { text ->
                    addButton(text, it.onClickListener, btnWidth)
                }
            }
        }

        views.forEach {
            addViewToList(it.view, it.params)
        }
        // Clearing the queues means each queued item is applied only once.
        buttons.clear()
        views.clear()
    }

    /**
     * DialogInterface.cancel is routed to onCancel, with this fragment passed as the dialog
     * interface.
     */
    override fun cancel() {
        onCancel(this)
    }

    override fun onResume() {
        super.onResume()

        // The transparent background lets the layout's own background and corners show. Full width
        // is set here, after the dialog's window exists.
        dialog.window?.also {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.attributes?.also { attrs ->
                attrs.width = ViewGroup.LayoutParams.MATCH_PARENT
                attrs.height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Assigning the attributes back is what makes the window apply the changed width
                // and height.
                it.attributes = attrs
            }
        }
    }
    //endregion

    //region Private methods
    private fun _setType(type: Int): BeautifulDialogFragment {
        // The style changes only while nothing is queued and both containers are empty, which
        // keeps all buttons in one style. A missing view or container counts as empty.
        if (buttons.isEmpty()) {
            val greenBtnContainer = view?.findViewById<LinearLayout>(R.id.llGreenBtnContainer)
            if ((greenBtnContainer?.childCount ?: 0) == 0) {
                val whiteBtnContainer = view?.findViewById<LinearLayout>(R.id.llWhiteBtnContainer)
                if ((whiteBtnContainer?.childCount ?: 0) == 0) {
                    btnType = type
                }
            }
        }
        return this
    }

    /**
     * If the view exists, the button is inflated and added now; otherwise it is queued for
     * onViewCreated. Adding a button also shows the outer button frame and the green row.
     */
    private fun addGreenBtn(@StringRes titleId: Int, onClickListener: DialogInterface.OnClickListener, width: Int) {
        val container = view?.findViewById<LinearLayout>(R.id.llGreenBtnContainer)
        if (container != null) {
            val btnContainer = requireView().findViewById<FrameLayout>(R.id.flBtnContainer)
            btnContainer.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
            // A 5dp Space goes between buttons, so none is inserted before the first one.
            if (container.childCount > 0) {
                context?.also { container.addView(Space(it), ViewGroup.LayoutParams(Utils.dp2px(5f, it).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)) }
            }
            val btn = layoutInflater.inflate(R.layout.green_button, null) as Button
            btn.setText(titleId)
            // The listener always receives this fragment and a which value of 0, whichever button
            // was pressed.
            btn.setOnClickListener { onClickListener.onClick(this, 0) }
            val btnParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Weight 1 per button works against the weightSum set in onViewCreated to divide the
            // row.
            btnParams.weight = 1f
            container.addView(btn, btnParams)
        } else {
            buttons.add(BtnData(titleId, onClickListener))
        }
    }

    /**
     * Same as the resource-id version, but it sets the label text directly and queues the entry
     * with a titleResId of 0.
     */
    private fun addGreenBtn(titleString: String, onClickListener: DialogInterface.OnClickListener, width: Int) {
        val container = view?.findViewById<LinearLayout>(R.id.llGreenBtnContainer)
        if (container != null) {
            val btnContainer = requireView().findViewById<FrameLayout>(R.id.flBtnContainer)
            btnContainer.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
            if (container.childCount > 0) {
                context?.also { container.addView(Space(it), ViewGroup.LayoutParams(Utils.dp2px(5f, it).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)) }
            }
            val btn = layoutInflater.inflate(R.layout.green_button, null) as Button
            btn.text = titleString
            btn.setOnClickListener { onClickListener.onClick(this, 0) }
            val btnParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            btnParams.weight = 1f
            container.addView(btn, btnParams)
        } else {
            buttons.add(BtnData(0, onClickListener, titleString))
        }
    }

    /**
     * White buttons also need flWhiteBtnWrapper made visible, unlike green ones.
     */
    private fun addWhiteBtn(@StringRes titleId: Int, onClickListener: DialogInterface.OnClickListener, width: Int) {
        val container = view?.findViewById<LinearLayout>(R.id.llWhiteBtnContainer)
        if (container != null) {
            val btnContainer = requireView().findViewById<FrameLayout>(R.id.flBtnContainer)
            btnContainer.visibility = View.VISIBLE
            val wrapper = requireView().findViewById<FrameLayout>(R.id.flWhiteBtnWrapper)
            wrapper.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
            if (container.childCount > 0) {
                context?.also { container.addView(Space(it), ViewGroup.LayoutParams(Utils.dp2px(5f, it).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)) }
            }
            val btn = layoutInflater.inflate(R.layout.white_button, null) as Button
            btn.setText(titleId)
            btn.setOnClickListener { onClickListener.onClick(this, 0) }
            val btnParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            btnParams.weight = 1f
            container.addView(btn, btnParams)
        } else {
            buttons.add(BtnData(titleId, onClickListener))
        }
    }

    /**
     * String-label counterpart of the white-button method above; it queues with a titleResId of 0
     * when there is no view yet.
     */
    private fun addWhiteBtn(titleString: String, onClickListener: DialogInterface.OnClickListener, width: Int) {
        val container = view?.findViewById<LinearLayout>(R.id.llWhiteBtnContainer)
        if (container != null) {
            val btnContainer = requireView().findViewById<FrameLayout>(R.id.flBtnContainer)
            btnContainer.visibility = View.VISIBLE
            val wrapper = requireView().findViewById<FrameLayout>(R.id.flWhiteBtnWrapper)
            wrapper.visibility = View.VISIBLE
            container.visibility = View.VISIBLE
            if (container.childCount > 0) {
                context?.also { container.addView(Space(it), ViewGroup.LayoutParams(Utils.dp2px(5f, it).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)) }
            }
            val btn = layoutInflater.inflate(R.layout.white_button, null) as Button
            btn.text = titleString
            btn.setOnClickListener { onClickListener.onClick(this, 0) }
            val btnParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            btnParams.weight = 1f
            container.addView(btn, btnParams)
        } else {
            buttons.add(BtnData(0, onClickListener, titleString))
        }
    }
    //endregion

    //region Public methods
    fun setTitle(value: String?): BeautifulDialogFragment {
        // The value is stored even when the view exists. Passing null still makes the title view
        // visible, just with no text.
        titleString = value
        view?.findViewById<TextView>(R.id.tvTitle)?.also {
            it.text = value
            it.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * A nonzero id stored here takes priority over a title string when onViewCreated re-applies
     * them.
     */
    fun setTitle(@StringRes resId: Int): BeautifulDialogFragment {
        this.titleId = resId
        view?.findViewById<TextView>(R.id.tvTitle)?.also {
            it.setText(resId)
            it.visibility = View.VISIBLE
        }
        return this
    }

    fun setMessage(value: String?): BeautifulDialogFragment {
        messageString = value
        view?.findViewById<TextView>(R.id.tvMessage)?.also {
            it.text = value
            it.visibility = View.VISIBLE
        }
        return this
    }

    fun setMessage(@StringRes resId: Int): BeautifulDialogFragment {
        this.messageId = resId
        view?.findViewById<TextView>(R.id.tvMessage)?.also {
            it.setText(resId)
            it.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Stored ids are re-applied in onViewCreated only when nonzero, so 0 has no effect before the
     * view exists.
     */
    fun setImage(@DrawableRes resId: Int): BeautifulDialogFragment {
        this.imageId = resId
        view?.findViewById<ImageView>(R.id.ivImage)?.also {
            it.setImageResource(resId)
            it.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Passing null clears the image but still marks the ImageView visible.
     */
    fun setImage(drawable: Drawable?): BeautifulDialogFragment {
        imageDrawable = drawable
        view?.findViewById<ImageView>(R.id.ivImage)?.also {
            it.setImageDrawable(drawable)
            it.visibility = View.VISIBLE
        }
        return this
    }

    /**
     * Values other than the two constants return the fragment unchanged.
     */
    fun setType(type: Int): BeautifulDialogFragment {
        return when (type) {
            BTN_TYPE_GREEN,
            BTN_TYPE_WHITE -> _setType(type)
            else -> this
        }
    }

    /**
     * The parameter view shadows the fragment's view, which is why this.view is used to test
     * whether the layout exists.
     */
    fun addViewToList(view: View, params: ViewGroup.LayoutParams? = null): BeautifulDialogFragment {
        if (this.view?.findViewById<LinearLayout>(R.id.llListContainer) != null) {
            requireView().findViewById<LinearLayout>(R.id.llListContainer).visibility = View.VISIBLE
            // A gray divider 0.5dp tall is inserted only when the list already has a row, so
            // dividers fall between rows and never before the first.
            if (requireView().findViewById<LinearLayout>(R.id.llListContainer).childCount > 0) {
                val container = requireView().findViewById<LinearLayout>(R.id.llListContainer)
                val dividerWrapper = FrameLayout(requireContext())
                dividerWrapper.background = ColorDrawable(Color.parseColor("#cccccc"))
                container.addView(dividerWrapper, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(0.5f, requireContext()).toInt()))
            }
            requireView().findViewById<LinearLayout>(R.id.llListContainer).addView(view, params)
        } else {
            // Queued rows are added in onViewCreated, after the buttons.
            views.add(ViewData(view, params))
        }
        return this
    }

    @JvmOverloads
    fun addButton(@StringRes resId: Int, onClickListener: DialogInterface.OnClickListener, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT): BeautifulDialogFragment {
        // btnType can only be one of the two constants, because setType filters out other values.
        when (btnType) {
            BTN_TYPE_GREEN -> addGreenBtn(resId, onClickListener, width)
            BTN_TYPE_WHITE -> addWhiteBtn(resId, onClickListener, width)
        }
        return this
    }

    @JvmOverloads
    fun addButton(title: String, onClickListener: DialogInterface.OnClickListener, width: Int = ViewGroup.LayoutParams.WRAP_CONTENT): BeautifulDialogFragment {
        when (btnType) {
            BTN_TYPE_GREEN -> addGreenBtn(title, onClickListener, width)
            BTN_TYPE_WHITE -> addWhiteBtn(title, onClickListener, width)
        }
        return this
    }

    /**
     * Chainable wrapper around the base class's setOnHideListener.
     */
    fun setOnHideListener_2(listener: ABaseDialogFragment.IOnHideListener): BeautifulDialogFragment {
        setOnHideListener(listener)
        return this
    }

    /**
     * Sets the DialogFragment's isCancelable and returns this fragment so calls can be chained.
     */
    fun cancelable(value: Boolean): BeautifulDialogFragment {
        isCancelable = value
        return this
    }
    //endregion
}
