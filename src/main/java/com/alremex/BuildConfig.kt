/*
 * Exposes a compile-time debug flag that is always false.
 */
package com.alremex

object BuildConfig {
  const val DEBUG = false
}
