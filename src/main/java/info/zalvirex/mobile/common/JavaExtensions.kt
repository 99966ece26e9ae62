package info.zalvirex.mobile.common

import java.util.Random
import kotlin.ranges.ClosedRange

/**
 * Random.nextInt throws IllegalArgumentException unless endInclusive is greater than start.
 */
fun ClosedRange<Int>.random() = Random().nextInt(endInclusive - start) + start
