/*
 * Wrap RemoteViews' reflective setters, each naming the view method that is called on the view id
 * when the widget is drawn.
 */
package com.alremex.appWidgets.extensions

import android.widget.RemoteViews

fun setColorFilter(views: RemoteViews, id: Int, color: Int) = views.setInt(id, "setColorFilter", color)

fun setEnabled(views: RemoteViews, id: Int, enabled: Boolean) = views.setBoolean(id, "setEnabled", enabled)

fun setImageAlpha(views: RemoteViews, id: Int, alpha: Int) = views.setInt(id, "setImageAlpha", alpha)
