package info.zalvirex.mobile.framework.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.View

import com.google.android.gms.analytics.HitBuilders

import info.zalvirex.mobile.App
import info.zalvirex.mobile.framework.KT_ZalviRexActivity
import info.zalvirex.mobile.viper.AViperFragment
import info.zalvirex.mobile.viper.IPresenter

abstract class KT_ZalviRexFragment<P : IPresenter<*, *>> : AViperFragment<P>() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null name skips both the title and tracking. An empty name still sets the toolbar
        // title but sends no screen hit.
        getScreenName()?.let { screenName ->
            getToolbar()?.let { it.title = screenName }
            if (!screenName.isEmpty()) {
                // A hit is sent only when the application is App and its tracker is not null. The
                // screen name is prefixed with "Android-".
                activity?.application?.let {
                    if (it is App) {
                        it.tracker?.let {
                            it.setScreenName("Android-" + screenName)
                            it.send(HitBuilders.AppViewBuilder().build())
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when there is no toolbar.
     */
    protected fun addToolbarMenu(menu: Int, onMenuItemClickListener: Toolbar.OnMenuItemClickListener) {
        getToolbar()?.let {
            it.inflateMenu(menu)
            it.setOnMenuItemClickListener(onMenuItemClickListener)
        }
    }

    /**
     * Shows nothing when the fragment has no activity.
     */
    protected fun showAlert(message: String) {
        activity?.let {
            AlertDialog.Builder(it as Context)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    /**
     * Заменяет текущий экран для активити на новый фрагмент.
     *
     * @param fragment      Фрагмент, который отобразится на экране.
     * @param backStackName Имя для стека возвращений, передаётся в активити.
     * @return Удалось ли выполнить замену экрана.
     */
    @JvmOverloads
    protected fun replaceFragment(fragment: Fragment?, backStackName: String? = null): Boolean {
        // Returns false when detached or when the host is not a KT_ZalviRexActivity. True only
        // means the request was handed to the activity.
        activity?.let { activity ->
            if (activity is KT_ZalviRexActivity<*>) {
                activity.replaceFragment(fragment, backStackName)
                return true
            }
        }
        return false
    }

    /**
     * The default null leaves the toolbar title unchanged and disables screen tracking.
     */
    protected open fun getScreenName(): String? {
        return null
    }
}
