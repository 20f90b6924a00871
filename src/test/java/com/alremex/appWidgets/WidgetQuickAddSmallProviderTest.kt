/*
 * Robolectric tests that store a widgets config JSON in shared preferences, reload it through
 * WidgetsConfigProvider and let the shadow AppWidgetManager create quick-add widgets, then inspect
 * the resulting view trees. They cover tint, enabled state, alpha and visibility for member, basic
 * member and trainer configs, along with the deep links that clicks open, the refresh of every
 * placed widget, and config caching. Config must be stored and reloaded before widgets are placed,
 * since appConfig without the reload flag keeps returning the last loaded value.
 */
package com.alremex.appWidgets

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.widget.ImageView
import com.alremex.MainActivity
import com.alremex.R
import com.alremex.appWidgets.ui.quickAdd.WidgetQuickAddSmallProvider
import com.facebook.soloader.SoLoader
import com.google.gson.JsonSyntaxException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * Widgets placed as the launcher places them; the launcher's update runs the provider's onUpdate.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class WidgetQuickAddSmallProviderTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() = SoLoader.setInTestMode()

    private fun store(configJson: String) {
        // commit writes synchronously, so the reload that follows reads this value.
        app.getSharedPreferences("group.com.alremex.examplegym", 0).edit().putString("config_json", configJson).commit()
    }

    private fun place(configJson: String = "{}", count: Int = 1): List<View> {
        store(configJson)
        WidgetsConfigProvider.appConfig(app, true)
        // createWidgets allocates count ids and runs the provider's update; getViewFor returns
        // each widget's applied views.
        return widgets.createWidgets(WidgetQuickAddSmallProvider::class.java, R.layout.widget_quick_add_small, count)
            .map { widgets.getViewFor(it)!! }
    }

    private fun View.image(id: Int) = findViewById<ImageView>(id)!!

    private fun View.visibility(id: Int) = findViewById<View>(id)!!.visibility

    /**
     * ImageView.setColorFilter(int) wraps the color in a PorterDuffColorFilter, so the tint can be
     * read back here; null means no tint was set.
     */
    private fun View.tint(id: Int) = (image(id).colorFilter as PorterDuffColorFilter?)?.color

    @Test
    fun memberWidgetAddsToTheCalendar() {
        val widget = place().single()
        // An empty config leaves appType null, so the background gets the default brand color.
        assertEquals(WidgetsConfigProvider.Colors.defaultBrandColor, widget.tint(R.id.widget_background))
        val add = widget.image(R.id.widget_add_icon)
        assertEquals(Color.WHITE, widget.tint(R.id.widget_add_icon))
        assertTrue(add.isEnabled)
        assertEquals(255, add.imageAlpha)
        assertEquals(View.VISIBLE, add.visibility)
        assertNull(widget.tint(R.id.widget_logo_icon))
        assertEquals(View.GONE, widget.visibility(R.id.widget_trainer_warning))

        // The click fires the container's pending intent, which Robolectric records as the next
        // started activity.
        widget.findViewById<View>(R.id.widget_container)!!.performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("alremex://widget.calendar.add", started.dataString)
        // The intent is limited to this package, so it must resolve to MainActivity.
        assertEquals(MainActivity::class.java.name, app.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
    }

    @Test
    fun configDecidesColorActionAndViews() {
        assertEquals(Color.parseColor("#121212"), WidgetsConfigProvider.backgroundColor(false))

        val basic = place("""{"isBasicMember":true}""").single()
        val add = basic.image(R.id.widget_add_icon)
        assertFalse(add.isEnabled)
        // Half opacity: 128 of a full 255.
        assertEquals(128, add.imageAlpha)
        add.performClick()
        // The basic member's icon opens the dashboard link, not calendar add.
        assertEquals("alremex://widget.dash.open", shadowOf(app).nextStartedActivity.dataString)

        // Each place call stores and reloads its own config before creating a new widget.
        val trainer = place("""{"isTrainer":true}""").single()
        assertEquals(View.VISIBLE, trainer.visibility(R.id.widget_trainer_warning))
        assertEquals(View.GONE, trainer.visibility(R.id.widget_add_icon))
        assertEquals(View.GONE, trainer.visibility(R.id.widget_add_icon_container))
    }

    @Test
    fun updateOfOneWidgetRefreshesEveryPlacedOne() {
        val placed = place(count = 2)
        store("""{"appType":"gym"}""")
        WidgetsConfigProvider.appConfig(app, true)
        val manager = AppWidgetManager.getInstance(app)
        val first = manager.getAppWidgetIds(ComponentName(app, WidgetQuickAddSmallProvider::class.java)).first()
        // Only the first id is passed, yet both views must take the new color, so the update
        // reaches every placed widget.
        WidgetQuickAddSmallProvider().onUpdate(app, manager, intArrayOf(first))
        placed.forEach { assertEquals(Color.parseColor("#da3832"), it.tint(R.id.widget_background)) }
    }

    @Test
    fun configIsCachedUntilReloaded() {
        store("""{"appType":"gym"}""")
        WidgetsConfigProvider.appConfig(app, true)
        store("""{"appType":"studio"}""")
        assertEquals("gym", WidgetsConfigProvider.appConfig(app).appType)
        // The reload flag replaces the cached gym config with the stored studio one.
        assertEquals("studio", WidgetsConfigProvider.appConfig(app, true).appType)
        store("{oops")
        assertThrows(JsonSyntaxException::class.java) { WidgetsConfigProvider.appConfig(app, true) }
        // The failed reload left the cache untouched, so studio is still returned.
        assertEquals("studio", WidgetsConfigProvider.appConfig(app).appType)
    }
}
