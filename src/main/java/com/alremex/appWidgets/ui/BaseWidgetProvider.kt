/*
 * Gives widget providers a shared helper that builds launch intents for deep link URIs.
 */
package com.alremex.appWidgets.ui

import android.app.PendingIntent
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri

open class BaseWidgetProvider : AppWidgetProvider() {

    companion object
    {
        /**
         * Opens this app at the deep link action; each action has its own data, so its own intent.
         */
        fun pendingIntent(context: Context, action: String): PendingIntent {
            // setPackage limits resolution to this app's activities, even when another app handles
            // the same URI.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(action)).setPackage(context.packageName)
            // FLAG_IMMUTABLE stops the receiver from filling in or altering the intent.
            return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }
    }
}
