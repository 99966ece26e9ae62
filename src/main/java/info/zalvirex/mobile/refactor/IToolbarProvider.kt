/*
 * Supplies a Toolbar that may be null, so callers must check it.
 */
package info.zalvirex.mobile.refactor

import android.support.v7.widget.Toolbar

interface IToolbarProvider {

    fun getToolbar() : Toolbar?

}
