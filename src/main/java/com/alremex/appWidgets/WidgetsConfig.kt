package com.alremex.appWidgets

/**
 * Filled by Gson from the stored config JSON; a missing key keeps its default.
 */
data class WidgetsConfig(
    val appType: String? = null,
    val isBasicMember: Boolean = false,
    val isTrainer: Boolean = false
)
