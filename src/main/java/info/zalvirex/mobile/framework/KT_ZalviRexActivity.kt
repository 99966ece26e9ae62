/*
 * Base activity for screens that use presenters; it keeps the chat service both started and bound
 * while visible. In onCreate it starts SmackService if the service reports DISCONNECTED. It binds
 * in onStart and unbinds in onStop. Between onPostResume and onPause it feeds accelerometer events
 * to a ShakeDetector. A shake vibrates the device and requests storage permission; the permission
 * result saves a screenshot and opens the feedback screen. A saved-state flag blocks
 * replaceFragment after onSaveInstanceState, and the class also offers dialogs, a lazily found
 * toolbar, logging and deep-link lookup.
 */
package info.zalvirex.mobile.framework

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.VibrationEffect
import android.os.Vibrator
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import info.zalvirex.mobile.App
import info.zalvirex.mobile.R
import info.zalvirex.mobile.activity.FeedBackActivity
import info.zalvirex.mobile.chat.SmackConnection
import info.zalvirex.mobile.common.AlertDialogButton
import info.zalvirex.mobile.common.IAlertDialogBuilder
import info.zalvirex.mobile.common.RAMStorage
import info.zalvirex.mobile.data.service.DeepLink
import info.zalvirex.mobile.data.service.SmackService
import info.zalvirex.mobile.framework.listener.ShakeDetector
import info.zalvirex.mobile.mvp.ISimpleLogging
import info.zalvirex.mobile.refactor.IToolbarProvider
import info.zalvirex.mobile.viper.IPresenter
import info.zalvirex.mobile.viper.common.AActivityForResult
import info.zalvirex.mobile.viper.common.IOnRequestPermissionsResultListener
import info.zalvirex.mobile.viper.common.Layout

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

@Layout(R.layout.activity_zalvirex)
abstract class KT_ZalviRexActivity<P : IPresenter<*, *>> : AActivityForResult<P>(),
        ShakeDetector.OnShakeListener, IAlertDialogBuilder, ISimpleLogging, IToolbarProvider {

    companion object {
        /**
         * The same code is passed to runRequestPermissions and matched in the one-shot listener;
         * that listener returns false for any other code.
         */
        const val REQUEST_WRITE_STORAGE_PERMISSION = 1
    }

    /**
     * Set in onSaveInstanceState and cleared in onStart and onRequestPermissionsResult; while it
     * is true, replaceFragment commits nothing.
     */
    private var isSaveInstanceState: Boolean = false
    private lateinit var shakeDetector: ShakeDetector
    private lateinit var vibrator: Vibrator
    private lateinit var sensorManager: SensorManager
    /**
     * Null on devices without an accelerometer; the shake listener is then never registered or
     * unregistered.
     */
    private var accelerometer: Sensor? = null
    /**
     * Written only by the connection callbacks and by unbindSmackService; isBoundService reports
     * whether it is set.
     */
    private var smackService: SmackService? = null
    /**
     * Holds what bindService returned, so unbindService runs only after an accepted bind, and
     * repeated onStart calls do not bind twice.
     */
    private var isBindRequested: Boolean = false
    private var _toolbar: Toolbar? = null

    /**
     * Only a SmackService.MyBinder yields a service; any other binder leaves smackService
     * unchanged.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            if (iBinder is SmackService.MyBinder) {
                smackService = iBinder.service
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            smackService = null
        }

    }

    /**
     * When the layout has no toolbar view, reading gives null and writing does nothing.
     */
    var toolbarTitle: CharSequence?
        get() = get_toolbar()?.title
        set(value) {
            get_toolbar()?.title = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A started service keeps running after onStop unbinds, which a bind alone would not do.
        if (SmackService.getState() === SmackConnection.ConnectionState.DISCONNECTED) {
            startXmppService()
        }

        // The detector gets sensor events only between onPostResume and onPause.
        shakeDetector = ShakeDetector()
        shakeDetector.setOnShakeListener(this)
        vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    override fun onStart() {
        super.onStart()
        bindSmackService()
        isSaveInstanceState = false
        shakeDetector.setSwitchOn(true)
    }

    override fun onStop() {
        super.onStop()
        unbindSmackService()
        shakeDetector.setSwitchOn(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        isSaveInstanceState = true
    }

    protected fun isSaveInstanceState(): Boolean {
        return isSaveInstanceState
    }

    /**
     * Stops both application timers before registering the shake listener; onPause restarts only
     * the transition timer.
     */
    override fun onPostResume() {
        val application = getApplication()
        if (application is App) {
            application.stopActivityTransitionTimer()
            application.stopBackgroundReconnectTimer()
        }
        registerShakeListener()
        super.onPostResume()
    }

    override fun onPause() {
        unregisterShakeListener()
        super.onPause()
        val application = getApplication()
        if (application is App) {
            application.startActivityTransitionTimer()
        }
    }

    // Shaking the device takes a screenshot and opens the feedback screen
    override fun onShake(count: Int) {
        // The count is only logged; every shake leads to a 200 ms vibration and a fresh permission
        // request.
        logD("onShake: count = [" + count + "]")
        vibrate(200)
        actionNeedExternalStorage()
    }

    @JvmOverloads
    fun replaceFragment(fragment: Fragment?, backStackName: String? = null): Boolean {
        // A fragment transaction committed after the state is saved throws IllegalStateException,
        // so these cases return false instead.
        if (fragment == null || isFinishing || isSaveInstanceState()) {
            return false
        }

        val transaction = supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.getCanonicalName())

        if (!isFinishing && !isSaveInstanceState()) {
            // Without a back-stack name the replacement cannot be undone by pressing back.
            if (backStackName != null) {
                transaction.addToBackStack(backStackName)
            }
            transaction.commit()
            return true
        }
        return false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Delivering a permission result makes fragment replacement possible again.
        isSaveInstanceState = false
    }

    private fun actionNeedExternalStorage() {
        // The listener removes itself on its first call whatever the code, so each shake adds
        // exactly one listener and it answers only one result.
        addOnRequestPermissionsResultListener(object : IOnRequestPermissionsResultListener {

            override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                                    grantResults: IntArray): Boolean {
                removeOnRequestPermissionsResultListener(this)
                val result: Boolean
                when (requestCode) {
                    REQUEST_WRITE_STORAGE_PERMISSION -> {
                        saveScreenAndStartFeedback()
                        result = true
                    }

                    else -> result = false
                }
                return result
            }
        })
        // The request is made after the listener is added, so the result always finds it.
        runRequestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_WRITE_STORAGE_PERMISSION)
    }

    private fun saveScreenAndStartFeedback() {
        FeedBackActivity.startActivity(this,
                saveScreenShot(Utils.getStorageDir() + "screenshot.jpg"))
    }

    /**
     * The drawing cache is copied to an immutable RGB_565 bitmap so the cache can be destroyed at
     * once. Any old file is deleted, and the image is written as JPEG at quality 50. The method
     * returns the path, or null on IOException, and recycles the copy in both cases.
     */
    private fun saveScreenShot(path: String): String? {
        val view = window.decorView.rootView
        view.isDrawingCacheEnabled = true
        val cache = view.getDrawingCache(true)
        val b = cache.copy(Bitmap.Config.RGB_565, false)
        view.destroyDrawingCache()

        val file = File(path)
        if (file.exists()) {
            file.delete()
        }

        try {
            FileOutputStream(file).use { out ->
                b.compress(Bitmap.CompressFormat.JPEG, 50, out)
                out.flush()
            }
        } catch (e: IOException) {
            Log.e(TAG, "saveScreenShot:  path = " + path, e)
            return null
        } finally {
            b.recycle()
        }
        return file.path
    }

    private fun registerShakeListener() {
        if (accelerometer != null) {
            // SENSOR_DELAY_UI sets the sampling rate that the detector sees.
            sensorManager.registerListener(shakeDetector, accelerometer,
                    SensorManager.SENSOR_DELAY_UI)
        }
    }

    private fun unregisterShakeListener() {
        if (accelerometer != null) {
            // Unregistering without a sensor argument removes the detector from every sensor it
            // was registered for.
            sensorManager.unregisterListener(shakeDetector)
        }
    }

    fun isBoundService(): Boolean {
        return smackService != null
    }

    /**
     * The message goes into the ad_message layout rather than setMessage.
     */
    override fun buildAlertDialog(message: String?, cancelable: Boolean, buttons: ArrayList<AlertDialogButton>?): AlertDialog {

        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.ad_message, null)
        val textView = view.findViewById<TextView>(R.id.ad_message_text)
        textView.text = message
        builder.setCancelable(cancelable).setView(view)

        if (buttons != null)
            for (button in buttons) {
                var title = button.title
                // A null title falls back to the string resource titleId.
                if (title == null) {
                    title = getString(button.titleId)
                }

                // Buttons with a null type are skipped, and types other than POSITIVE and NEGATIVE
                // are ignored; a later button of the same type replaces an earlier one in the
                // builder.
                when (button.type ?: continue) {
                    AlertDialogButton.Type.POSITIVE -> builder.setPositiveButton(title, button.listener)
                    AlertDialogButton.Type.NEGATIVE -> builder.setNegativeButton(title, button.listener)
                    else -> {
                    }
                }
            }

        return builder.create()
    }

    override fun getToolbar(): Toolbar? {
        return get_toolbar()
    }

    override fun logE(message: String?, e: Throwable?) {
        Log.e(TAG, message, e)
    }

    override fun logI(message: String?) {
        Log.i(TAG, message)
    }

    override fun logD(message: String?) {
        Log.d(TAG, message)
    }

    override fun logW(message: String?) {
        Log.w(TAG, message)
    }

    protected fun vibrate(value: Long) {
        // On API 26 and above a one-shot effect at default amplitude is used; older versions use
        // the millisecond call. In both cases the value is a duration in milliseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(value, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(value)
        }
    }

    /**
     * Does nothing when there is no toolbar; the back arrow calls onBackPressed.
     */
    protected fun initBackToolbar() {
        get_toolbar()?.run {
            setNavigationIcon(R.drawable.abc_ic_ab_back_material)
            setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onBackPressed()
                }
            })
        }
    }

    protected fun showBackgroundImage() {
        val d = Utils.getBackgroundDrawable(this)
        window.setBackgroundDrawable(d)
    }

    private fun getSmackServiceIntent(): Intent {
        return Intent(this, SmackService::class.java)
    }

    private fun bindSmackService() {
        if (isBindRequested) {
            return
        }
        val intent = getSmackServiceIntent()
        // A false result leaves the flag false, so the next onStart tries to bind again.
        isBindRequested = bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    private fun unbindSmackService() {
        if (!isBindRequested) {
            return
        }
        isBindRequested = false
        // onServiceDisconnected is not called for a normal unbind, so the reference is cleared
        // here.
        smackService = null
        unbindService(connection)
    }

    private fun startXmppService(action: String? = null) {
        val intent = getSmackServiceIntent()
        // A null or empty action starts the service with a plain intent.
        if (!action.isNullOrEmpty())
            intent.action = action
        startService(intent)
    }

    @JvmOverloads
    fun sendMessageToService(action: String, extraName: String? = null, extraValue: Int = 0) {
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intent = Intent(action)
        intent.action = action
        if (!extraName.isNullOrEmpty()) {
            intent.putExtra(extraName, extraValue)
        }
        localBroadcastManager.sendBroadcast(intent)
    }

    /**
     * A null lookup is not cached, so later calls search the view tree again; a found toolbar is
     * made visible once.
     */
    private fun get_toolbar(): Toolbar? {
        if (_toolbar != null)
            return _toolbar
        _toolbar = findViewById(R.id.toolbar)
        _toolbar?.visibility = View.VISIBLE
        return _toolbar
    }

    /**
     * Unlike replaceFragment, this skips the finishing and saved-state checks and adds nothing to
     * the back stack.
     */
    protected fun sfmReplace(@IdRes containerViewId: Int, fragment: Fragment) {
        getSupportFragmentManager()
                .beginTransaction().replace(containerViewId, fragment)
                .commit()
    }

    /**
     * The same as sfmReplace, but the replacement is added to the back stack under the given name,
     * which may be null.
     */
    protected fun sfmReplaceBS(@IdRes containerViewId: Int, fragment: Fragment, name: String? = null) {
        getSupportFragmentManager()
                .beginTransaction().replace(containerViewId, fragment)
                .addToBackStack(name)
                .commit()
    }

    /**
     * Sources are tried in order: the intent's data URI, then a parcelable extra, then a value
     * stored under "KEY_DEEP_LINK_DATA". The stored value is removed when read, so it is returned
     * at most once.
     */
    protected fun getDeepLink(): DeepLink? {
        var deepLink = getYandexDeepLink()
        if (deepLink == null) {
            deepLink = getMixPanelDeepLink()
        }
        if (deepLink == null) {
            deepLink = RAMStorage.remove("KEY_DEEP_LINK_DATA") as DeepLink?
        }

        return deepLink
    }

    protected fun getYandexDeepLink(): DeepLink? {
        getIntent()?.getData()?.let {
            // Only URIs whose host is "deeplink" and whose path is non-empty count; the payload
            // comes from the ".extra.payload" string extra.
            if (!TextUtils.isEmpty(it.path) && it.host == "deeplink") {
                return DeepLink(it.path,
                        getIntent().getStringExtra(".extra.payload"),
                        DeepLink.TYPE_YANDEX)
            }
        }

        return null
    }

    protected fun getMixPanelDeepLink(): DeepLink? {
        // The extra is keyed by DeepLink's canonical class name; the result is null when the extra
        // is absent.
        return getIntent().getParcelableExtra(DeepLink::class.java.canonicalName)
    }

    /**
     * Empty hook for subclasses; nothing in this class calls it.
     */
    protected open fun processDeepLink(data: DeepLink) {

    }

}
