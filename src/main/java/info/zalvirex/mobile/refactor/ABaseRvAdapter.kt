/*
 * A generic RecyclerView adapter base that keeps a full item list plus an optional filtered list,
 * and reports each edit to RecyclerView through the matching notify call. What getData returns is
 * what the adapter shows: the filtered list when a filter is set, otherwise the full list. Both
 * getItemCount and getItem read through getData. Insert and remove work on the full list and drop
 * any active filter. Most methods run under one reentrant lock, so locked methods such as
 * remove(item) can call other locked methods. Subclasses supply view holder creation and binding.
 */
package info.zalvirex.mobile.refactor

import android.support.v7.widget.RecyclerView
import java.util.Arrays
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class ABaseRvAdapter<D, VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Null means no filter is active; when set, it holds the items the adapter shows, and shown
     * positions refer to it.
     */
    private var filterData: MutableList<D>? = null
    /**
     * Full item list; insert, remove and move index into this list.
     */
    private var allData: MutableList<D> = ArrayList()
    /**
     * Reentrant, so a method already holding it can call getData or remove(index) without blocking
     * itself.
     */
    private val lock: ReentrantLock = ReentrantLock()

    fun resetFilter() {
        // Returns early when nothing is filtered, so no needless full refresh is triggered.
        if (filterData == null) return
        filterData = null
        notifyDataSetChanged()
    }

    fun setData(data: List<D>) {
        lock.withLock {
            // The list is copied, so the adapter's own edits work on any list it is given.
            allData = ArrayList(data)
            filterData = null
            notifyDataSetChanged()
        }
    }

    fun getData(): List<D> {
        lock.withLock {
            // Returns the backing list itself, not a copy.
            return if (filterData != null) filterData as List<D> else allData
        }
    }

    override fun getItemCount(): Int {
        lock.withLock {
            return getData().size
        }
    }

    open fun getItem(index: Int): D {
        lock.withLock {
            return getData()[index]
        }
    }

    /**
     * The position is an index into the shown list; see replaceAt.
     */
    fun setItem(item: D, position: Int) {
        lock.withLock {
            replaceAt(item, position)
            notifyItemChanged(position)
        }
    }

    fun setItem(item: D, position: Int, payloads: List<Any>) {
        lock.withLock {
            replaceAt(item, position)
            // The whole payloads list reaches RecyclerView as one payload object.
            notifyItemChanged(position, payloads)
        }
    }

    fun add2Start(item: D) {
        insert(0, item)
    }

    fun add2Start(item: List<D>) {
        insert(0, item)
    }

    fun add2End(item: D) {
        insert(allData.size, item)
    }

    fun add2End(item: List<D>) {
        insert(allData.size, item)
    }

    fun insert(index: Int, item: D) {
        insert(index, Arrays.asList(item))
    }

    fun insert(index: Int, items: List<D>) {
        // An empty list returns before locking, so nothing is notified.
        if (items.isEmpty()) return

        lock.withLock {
            // Out-of-range indices are clamped rather than rejected; see checkIndex.
            val p = checkIndex(index)
            allData.addAll(p, items)

            // With a filter active, positions in the full list don't match the shown ones, so the
            // filter is dropped and the whole list is redrawn.
            if (filterData == null) {
                notifyItemRangeInserted(p, items.size)
            } else {
                filterData = null
                notifyDataSetChanged()
            }
        }
    }

    fun remove(item: D): Boolean {
        lock.withLock {
            // Matches with equals and stops at the first hit, so with duplicates only the earliest
            // copy is removed.
            val i = allData.indexOfFirst { it == item }
            return if (i != -1) remove(i) else false
        }
    }

    fun remove(predicate: ((D) -> Boolean)): Boolean {
        lock.withLock {
            val i = allData.indexOfFirst(predicate)
            return if (i != -1) remove(i) else false
        }
    }

    fun remove(index: Int): Boolean {
        lock.withLock {
            val size = allData.size
            // An invalid index returns false with no change and no notification.
            if (index < 0 || size <= index) return false

            allData.removeAt(index)

            if (filterData == null) {
                notifyItemRemoved(index)
            } else {
                filterData = null
                notifyDataSetChanged()
            }
            return true
        }
    }

    fun move(from: Int, to: Int): Boolean {
        lock.withLock {
            val size = allData.size

            if (from < 0 || size <= from || to < 0 || size <= to) return false

            // When from equals to, the method still returns true but sends no notification.
            if (from != to) {
                // Example: with [A,B,C,D], move(0,2) removes A to give [B,C,D], then inserts it at
                // 2, giving [B,C,A,D], which matches notifyItemMoved(0,2).
                allData.add(to, allData.removeAt(from))

                notifyItemMoved(from, to)
            }
            return true
        }
    }

    fun filter(predicate: (D) -> Boolean) {
        lock.withLock {
            filterData?.clear()
            // The predicate always runs over the full list, so successive filters replace each
            // other instead of narrowing further.
            filterData = allData.filterTo(mutableListOf(), predicate)
            notifyDataSetChanged()
        }
    }

    fun clear() {
        lock.withLock {
            allData.clear()
            filterData?.clear()
            filterData = null
            notifyDataSetChanged()
        }
    }

    /**
     * The caller must hold the lock.
     */
    private fun replaceAt(item: D, position: Int) {
        val shown = filterData
        if (shown == null) {
            allData[position] = item
            return
        }
        val old = shown[position]
        shown[position] = item
        // Identity rather than equals finds the same object in the full list, so an equal but
        // distinct item is not overwritten; if no match is found, only the filtered list changes.
        val i = allData.indexOfFirst { it === old }
        if (i != -1) allData[i] = item
    }

    /**
     * Clamps into 0..size so addAll never gets an out-of-range index: with 4 items, -3 becomes 0
     * and 10 becomes 4, which appends.
     */
    private fun checkIndex(index: Int): Int {
        if (index < 0) {
            return 0
        }

        val size = allData.size
        if (index >= size) {
            return size
        }

        return index
    }

}
