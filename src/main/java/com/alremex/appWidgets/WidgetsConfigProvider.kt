/*
 * Supplies the data and colours the home-screen widgets draw with. appConfig reads a JSON string
 * from shared preferences, parses it with Gson into WidgetsConfig and caches it; appTheme parses a
 * built-in JSON theme once. The colour helpers pick fixed colours from Colors depending on whether
 * the theme is dark, and backgroundColor also reads the cached config. Action holds the deep-link
 * URIs that widget taps send. Both caches live for the process, so a widget needs to call
 * appConfig before backgroundColor(true) if its branded colour should reflect the stored app type.
 */
package com.alremex.appWidgets

import android.content.Context
import android.graphics.Color
import com.google.gson.GsonBuilder

object WidgetsConfigProvider {
    /**
     * Process-wide cache filled by appConfig; stays null until the first call.
     */
    private var config: WidgetsConfig? = null
    /**
     * Filled lazily by appTheme on first use.
     */
    private var theme: WidgetsTheme? = null

    /**
     * Returns the cached config unless reload is true; otherwise it rereads the preferences, so
     * changes stored after the first load are seen only with reload set to true.
     */
    fun appConfig(context : Context, reload: Boolean = false): WidgetsConfig {
        if (config != null && !reload)
            return  config!!

        val sharedPreferences = context.getSharedPreferences(
            "group.com.alremex.examplegym",
            Context.MODE_PRIVATE
        )
        // A missing key gives the default "{}", and the elvis also covers a null return, so Gson
        // always receives an empty JSON object instead of null.
        val configJson = sharedPreferences.getString("config_json", "{}") ?: "{}"
        // The new result replaces the cache, so later calls without reload get this object.
        config = parseConfig(configJson)
        return config!!
    }

    /**
     * Parses without touching the preferences or the cache, so calling it directly leaves config
     * unchanged.
     */
    fun parseConfig(configJson: String) : WidgetsConfig
    {
        return GsonBuilder().create().fromJson(configJson, WidgetsConfig::class.java)
    }

    /**
     * Built-in theme source; Gson maps these keys onto WidgetsTheme fields and by default skips
     * keys that have no matching field.
     */
    private val themeJson = """{
            "colorPalette": {
              "red": "#C93325",
              "blue": "#0078AA",
              "green": "#76BD23",
              "yellow": "#FFB400",
              "black": "#000000",
              "darkGrey": "#606366",
              "lightGray": "#DAE0E5"
            },
            "themeColor": {
              "mode": "dark",
              "accentColor": "#ffffff",
              "accentColorDisabled": "#8e8e8e",
              "inactiveColor": "#8e8e8e",
              "linkColor": "#ff0000"
            },
            "login": {
              "mode": "light",
              "button": {
                "backgroundColor": "#da3832",
                "backgroundColorDisabled": "rgba(255, 255, 255, 0.3)",
                "textColor": "#ffffff"
              }
            },
            "loginSequence": {
              "mode": "light",
              "progressBar": {
                "barColor": "#da3832"
              },
              "backgroundColor": "#ffffff"
            },
            "filterBadge": {
              "backgroundColor": "#ff0000",
              "disabledBackgroundColor": "#F5F5F5"
            },
            "notificationBadge": {
              "backgroundColor": "#ff5366",
              "disabledBackgroundColor": "#A2AAAD"
            },
            "buttons": {
              "generalColor": "#da3832",
              "generalDisabledColor": "#A2AAAD",
              "textColor": "#ffffff"
            },
            "icons": {
              "color": "#da3832",
              "disabledColor": "#A2AAAD"
            },
            "bottomBar": {
              "button": {
                "textColor": "#da3832"
              },
              "backgroundColor": "#F5F5F5"
            },
            "progressBar": {
              "barColor": "#da3832"
            },
            "graph": {
              "color": "#da3832",
              "button": {
                "backgroundColor": "#ff0000"
              }
            },
            "appBar": {
              "mode": "light",
              "backgroundColor": "#ffffff",
              "button": {
                "textColor": "#444444",
                "disabledColor": "#ADADAD"
              },
              "title": {
                "textColor": "#444444"
              }
            },
            "summary": {
              "backgroundColor": "#da3832"
            },
            "accomplishment": {
              "badge": {
                "backgroundColor": "#da3832",
                "textColor": "#373737"
              }
            }}"""

    /**
     * Parses themeJson on the first call only; later calls return the same instance.
     */
    fun appTheme() : WidgetsTheme
    {
        if (theme == null)
        {
            theme = GsonBuilder().create().fromJson(themeJson, WidgetsTheme::class.java)
        }
        return theme!!
    }

    /**
     * Dark theme and branded is true: colour comes from theme.backgroundColor with
     * config?.appType, which is null when appConfig has not run yet. Dark theme and branded is
     * false: darkBackgroundColor. Light theme: whiteColor whether branded or not.
     */
    fun backgroundColor(branded: Boolean = false): Int
    {
        val theme = appTheme()
        return if (theme.isDark) {
            if (branded) {
                // Uses the already loaded config, if any
                theme.backgroundColor(config?.appType)
            } else {
                Colors.darkBackgroundColor
            }
        } else Colors.whiteColor
    }

    /**
     * Dark theme gives whiteColor for contrast on the dark background; light theme gives
     * lightTextColor.
     */
    fun textColor(): Int
    {
        return if (appTheme().isDark) Colors.whiteColor else Colors.lightTextColor
    }

    fun warningTextColor(): Int
    {
        // In dark mode the warning uses plain white; in light mode it uses the secondary text
        // grey.
        return if (appTheme().isDark) Colors.warningDarkColor else Colors.lightSecondaryTextColor
    }

    /**
     * Always true, so the widget logo keeps its own colors and is never tinted.
     */
    fun keepLogoColors(): Boolean = true

    /**
     * Colours are parsed into ARGB ints once, when this object is first accessed.
     */
    object Colors
    {
        val defaultBrandColor = Color.parseColor("#4DB4EA")
        val whiteColor = Color.parseColor("#FFFFFF")
        val warningDarkColor = Color.WHITE
        val darkBackgroundColor = Color.parseColor("#121212")
        val lightTextColor = Color.parseColor("#303133")
        val lightSecondaryTextColor = Color.parseColor("#797C80")
    }

    /**
     * URI strings passed to widget click intents so the app can open the matching screen.
     */
    object Action
    {
        const val actionAddMeal = "alremex://widget.meal.open"
        const val actionOpenNutrition = "alremex://widget.nutrition.open"

        const val actionOpenAppt = "alremex://widget.appointment.open"
        const val actionAddAppt = "alremex://widget.appointment.add"

        const val actionOpenDash = "alremex://widget.dash.open"
        const val actionOpenSteps = "alremex://widget.steps.open"
        const val actionOpenCalories = "alremex://widget.caloric_burn.open"

        const val actionAddCalendar = "alremex://widget.calendar.add"
        const val actionAddWorkout = "alremex://widget.workout.add"
        const val actionAddCardio = "alremex://widget.cardio.add"
        const val actionAddBodyStat = "alremex://widget.body_stats.add"
        const val actionAddClient = "alremex://widget.clients.add"
        const val actionOpenMessenger = "alremex://widget.messenger.open"
    }
}
