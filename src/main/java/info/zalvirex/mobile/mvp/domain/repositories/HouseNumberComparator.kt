/*
 * Orders houses by their number, read as an integer through Utils.getIntSafely, from lowest to
 * highest.
 */
package info.zalvirex.mobile.mvp.domain.repositories

import info.zalvirex.mobile.framework.Utils
import info.zalvirex.mobile.mvp.domain.models.data.House
import java.util.Comparator

object HouseNumberComparator : Comparator<House> {
    override fun compare(first: House, second: House): Int {
        val intA: Int = Utils.getIntSafely(first.num)
        val intB: Int = Utils.getIntSafely(second.num)
        // Comparing the values, rather than subtracting them, cannot overflow when the numbers are
        // large or negative.
        return if (intA < intB) -1 else if (intA > intB) 1 else 0
    }

}
