package app.screen.adapt

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics

/**
 * Screen adaptation for the TV: rescales the activity's and the application's display metrics so
 * the screen's width (or height) is [designWidth] units, whatever the panel's pixels.
 */
object ScreenAdapter {

    @JvmStatic
    fun adapt(activity: Activity?, designWidth: Float, baseOnWidth: Boolean) {
        if (activity == null) {
            return
        }
        val system = Resources.getSystem().displayMetrics
        val appMetrics = activity.application.resources.displayMetrics
        val size = if (baseOnWidth) appMetrics.widthPixels else appMetrics.heightPixels
        val density = size / designWidth
        val scaledDensity = density * (system.scaledDensity / system.density)
        for (metrics in listOf(appMetrics, activity.resources.displayMetrics)) {
            apply(metrics, density, scaledDensity)
        }
    }

    private fun apply(metrics: DisplayMetrics, density: Float, scaledDensity: Float) {
        metrics.density = density
        metrics.scaledDensity = scaledDensity
        metrics.densityDpi = (density * DisplayMetrics.DENSITY_DEFAULT).toInt()
    }
}
