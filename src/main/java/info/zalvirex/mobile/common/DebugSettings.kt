/*
 * Persists a debug flag in App storage, under a prefixed key, that chooses the production server.
 */
package info.zalvirex.mobile.common

import info.zalvirex.mobile.App

class DebugSettings {
    companion object {
        private const val prefix = "DEBUG_SETTINGS"
        private const val PROD_SERVER = "$prefix:PRODUCTION_SERVER"

        fun setProductionServer(value: Boolean) = App.getStorage().put(PROD_SERVER, value).apply()
        /**
         * Returns true when the key is unset or when storage is null.
         */
        fun isProductionServer() = App.getStorage()?.getBoolean(PROD_SERVER, true) ?: true
    }

}
