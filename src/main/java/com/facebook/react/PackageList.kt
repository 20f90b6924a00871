/*
 * Lists the React packages to register: the core shell package, share, and startup performance.
 */
package com.facebook.react

import cl.json.RNSharePackage
import com.facebook.react.shell.MainReactPackage
import com.shopify.reactnativeperformance.ReactNativePerformancePackage

/**
 * The packages that React Native's autolinking would list for this app's package.json.
 */
class PackageList(host: ReactNativeHost) {
  /**
   * Computed on each read, so every access creates new package instances.
   */
  val packages: List<ReactPackage>
    get() = listOf(MainReactPackage(), RNSharePackage(), ReactNativePerformancePackage())
}
