/*
 * Base screen for a RecyclerView inside a SwipyRefreshLayout, wiring the refresh gesture and
 * endless-scroll paging. When the view is created, it registers this fragment as the refresh
 * listener, installs the layout manager and the subclass's adapter, and adds a scroll listener for
 * linear layouts. isLoading works as a one-shot gate: the scroll listener clears it before calling
 * onScrollDown. A subclass must then call resetScrollEvent once its next page is handled, or no
 * further page is requested.
 */
package info.zalvirex.mobile.framework.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import butterknife.BindView

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection

import info.zalvirex.mobile.R
import info.zalvirex.mobile.viper.IPresenter
import info.zalvirex.mobile.viper.common.Layout

import kotlin.jvm.JvmField

@Layout(R.layout.fragment_swipe_rv_list)
abstract class SwipeRvListFragment<P : IPresenter<*, *>> : KT_ZalviRexFragment<P>(), SwipyRefreshLayout.OnRefreshListener {
    @BindView(R.id.rvList)
    @JvmField
    protected var rvList: RecyclerView? = null

    @BindView(R.id.srlRefresh)
    @JvmField
    protected var srlRefresh: SwipyRefreshLayout? = null

    /**
     * True means another page may be requested; it starts true so the first scroll near the end
     * can fire.
     */
    var isLoading: Boolean = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        srlRefresh?.let {
            //нужно обявить листенер
            it.setOnRefreshListener(this)
            //нужно обявить цвета
            it.setColorSchemeResources(android.R.color.black)
        }

        rvList?.let { list ->
            val layoutManager = getLayoutManager()
            list.layoutManager = layoutManager
            list.adapter = getAdapter()


            //проверка текущей позиции скрола. Если нужно
            //запустить переход на следующую страницу, то
            // вызвать onScrollDown
            if (layoutManager is LinearLayoutManager) {
                list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        // Only downward scrolls (positive dy) can ask for more items.
                        if (dy > 0) {
                            val visibleItemCount = layoutManager.childCount
                            val pastVisiblesItems = layoutManager.findFirstVisibleItemPosition()
                            val countItem = layoutManager.itemCount
                            // Fires when the last visible item is within two of the end: with 5
                            // children visible from position 13 and 20 items, 5 + 13 = 18 >= 18,
                            // so the next page is requested.
                            if (visibleItemCount + pastVisiblesItems >= countItem - 2) {
                                //NEED GET NEXT
                                if (isLoading) {
                                    isLoading = false
                                    onScrollDown()
                                }
                            }
                        }
                    }
                })
            }
        }
    }

    protected fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(context)
    }

    override fun onRefresh(direction: SwipyRefreshLayoutDirection?) {

    }

    protected fun setSwipeDirection(direction: SwipyRefreshLayoutDirection) {
        srlRefresh?.let {
            it.direction = direction
        }
    }

    protected fun setRefreshing(value: Boolean) {
        srlRefresh?.let {
            it.isRefreshing = value
        }
    }

    protected fun resetScrollEvent() {
        isLoading = true
    }

    /**
     * Hook for loading the next page; runs at most once until resetScrollEvent re-arms isLoading.
     */
    open fun onScrollDown() {}

    protected abstract fun getAdapter(): RecyclerView.Adapter<*>
}
