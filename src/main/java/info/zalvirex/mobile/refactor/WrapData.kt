package info.zalvirex.mobile.refactor

/**
 * Обертка для данных с указанием их типа.
 */

class WrapData<out T>(val type: Int, val data: T)
