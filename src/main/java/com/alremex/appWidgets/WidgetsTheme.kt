/*
 * Reads the widgets' dark mode flag and brand color from a parsed theme; Color.parseColor throws
 * on a malformed color string.
 */
package com.alremex.appWidgets

import android.graphics.Color

/**
 * The parts of the theme JSON that the widgets read; Gson skips the rest.
 */
class WidgetsTheme(val themeColor: ThemeColor, val summary: Summary) {
    class ThemeColor(val mode: String)
    class Summary(val backgroundColor: String)

    /**
     * True only for the exact string dark; any other value, such as Dark, counts as light.
     */
    val isDark: Boolean
        get() = themeColor.mode == "dark"

    /**
     * The brand color once the app type is known, the default brand color before.
     */
    fun backgroundColor(appType: String?): Int
    {
        return if (appType != null) Color.parseColor(summary.backgroundColor) else WidgetsConfigProvider.Colors.defaultBrandColor
    }
}
