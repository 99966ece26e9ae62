package info.zalvirex.mobile.common

import java.util.Random
import kotlin.ranges.ClosedRange

/**
 * Random.nextInt throws IllegalArgumentException unless endInclusive is greater than or equal to start.
 */
fun ClosedRange<Int>.random() = Random().nextInt(endInclusive - start + 1) + start
