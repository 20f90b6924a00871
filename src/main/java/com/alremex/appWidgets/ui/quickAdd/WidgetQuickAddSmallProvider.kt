/*
 * Redraws every placed instance of the small quick-add widget from the stored config. onUpdate
 * delegates to the companion's updateWidget, which other code can also call to refresh the widget.
 * It builds one RemoteViews, sets tap actions and colours, shows a warning in place of the add
 * button for trainers, disables and dims the add button for basic members, and pushes the result
 * to all widget IDs in a single call.
 */
package com.alremex.appWidgets.ui.quickAdd

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.view.View
import android.widget.RemoteViews
import com.alremex.R
import com.alremex.appWidgets.WidgetsConfigProvider
import com.alremex.appWidgets.extensions.setColorFilter
import com.alremex.appWidgets.extensions.setEnabled
import com.alremex.appWidgets.extensions.setImageAlpha
import com.alremex.appWidgets.ui.BaseWidgetProvider

class WidgetQuickAddSmallProvider : BaseWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        updateWidget(context)
    }

    companion object
    {
        const val WIDGET_ACTION_PLUS = "com.alremex.examplegym.WIDGET_ACTION_PLUS"

        fun updateWidget(context: Context) {
            val appWidgetManager =  AppWidgetManager.getInstance(context)

            val componentName = ComponentName(context, WidgetQuickAddSmallProvider::class.java)
            // Every instance of this provider receives the same views, so every placed widget
            // looks the same.
            val widgetIds = appWidgetManager.getAppWidgetIds(componentName)
            val views = RemoteViews(context.packageName, R.layout.widget_quick_add_small)

            // Called without reload, so a config already cached in the process is reused. It also
            // fills the cache that backgroundColor(true) reads on the next lines.
            val config = WidgetsConfigProvider.appConfig(context)
            val isBasicMember = config.isBasicMember

            // Example: a basic member gets a tap that opens the dashboard; any other user gets a
            // tap that adds to the calendar. The container and icon share this action.
            val defaultAction = if (isBasicMember) WidgetsConfigProvider.Action.actionOpenDash else WidgetsConfigProvider.Action.actionAddCalendar;
            views.setOnClickPendingIntent(R.id.widget_container, BaseWidgetProvider.pendingIntent(context, defaultAction))
            views.setOnClickPendingIntent(R.id.widget_add_icon, BaseWidgetProvider.pendingIntent(context, defaultAction))
            setColorFilter(views, R.id.widget_background, WidgetsConfigProvider.backgroundColor(true))
            setColorFilter(views, R.id.widget_add_icon, WidgetsConfigProvider.textColor())
            // Never runs while keepLogoColors returns true, so the logo keeps its own colors.
            if (!WidgetsConfigProvider.keepLogoColors()) setColorFilter(views, R.id.widget_logo_icon, WidgetsConfigProvider.textColor())

            val isTrainer = config.isTrainer;
            views.setViewVisibility(R.id.widget_trainer_warning, if (isTrainer) View.VISIBLE else View.GONE)
            // The colour is set even when the warning is hidden, so it is already right when
            // visibility changes.
            views.setTextColor(R.id.widget_trainer_warning, WidgetsConfigProvider.warningTextColor())

            // For trainers both the icon and its container are hidden, leaving only the warning
            // visible.
            views.setViewVisibility(R.id.widget_add_icon, if (isTrainer) View.GONE else View.VISIBLE)
            views.setViewVisibility(R.id.widget_add_icon_container, if (isTrainer) View.GONE else View.VISIBLE)
            setEnabled(views, R.id.widget_add_icon, !isBasicMember)
            // 128 out of 255 draws the disabled icon at about half opacity; 255 draws it fully
            // opaque.
            setImageAlpha(views, R.id.widget_add_icon, if (isBasicMember) 128 else 255)

            appWidgetManager.updateAppWidget(widgetIds, views)
        }
    }
}
