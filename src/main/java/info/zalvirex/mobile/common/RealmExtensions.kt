package info.zalvirex.mobile.common

import io.realm.Realm

// Runs the call on this realm and always closes it afterwards; returns null if the call fails
fun <T> Realm.use(call: (Realm.() -> T)? = null): T? {
    var result: T? = null
    try {
        result = call?.invoke(this)
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        this.close()
    }
    return result
}

/**
 * Runs call in one transaction and then closes the realm; any exception is printed, not rethrown.
 */
fun Realm.oneTransact(call: ((Realm) -> Unit)? = null) {
        use {
            executeTransaction {
                call?.invoke(this@oneTransact)
            }
        }
}
