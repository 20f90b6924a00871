/*
 * Sets up the Android application process for a React Native app. The anonymous
 * DefaultReactNativeHost supplies the autolinked package list, the "index" JS entry module and
 * developer support in debug builds, and reactHost wraps that same host. onCreate marks app start
 * before platform setup, then initialises SoLoader. A single Facebook CallbackManager lives in the
 * companion for the whole process.
 */
package com.alremex

import android.app.Application
import com.facebook.CallbackManager
import com.facebook.react.PackageList
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.soloader.SoLoader
import com.shopify.reactnativeperformance.ReactNativePerformance
import cl.json.ShareApplication

class MainApplication : Application(), ShareApplication, ReactApplication {

  override val reactNativeHost: ReactNativeHost =
      object : DefaultReactNativeHost(this) {
        override fun getPackages(): List<ReactPackage> = PackageList(this).packages

        override fun getJSMainModuleName(): String = "index"

        override fun getUseDeveloperSupport(): Boolean = BuildConfig.DEBUG
      }

  /**
   * Supplies the authority the share library uses for file content URIs; under Android's
   * FileProvider rules it must equal a declared provider authority.
   */
  override fun getFileProviderAuthority(): String {
    return "com.alremex.examplegym.provider"
  }

  override val reactHost: ReactHost
    get() = DefaultReactHost.getDefaultReactHost(applicationContext, reactNativeHost)

  override fun onCreate() {
    // Runs before super.onCreate so the start mark precedes any other application setup.
    ReactNativePerformance.onAppStarted()
    super.onCreate()
    // Native libraries must be loadable before React code runs, so SoLoader is initialised here.
    SoLoader.init(this, false)
  }

  companion object {
    val callbackManager = CallbackManager.Factory.create()
  }
}
