/*
 * Robolectric tests that start the manifest's MainApplication lazily and check four things: its
 * recorded startup time, the packages linked into the React host, the share module's file provider
 * URI, and the forwarding of activity results to the Facebook callback manager. Each test touches
 * the application only after setUp, so SoLoader is in test mode before the app is created.
 */
package com.alremex

import android.app.Activity
import android.content.Intent
import cl.json.RNSharePackage
import cl.json.RNSharePathUtil
import com.facebook.internal.CallbackManagerImpl
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.shell.MainReactPackage
import com.facebook.soloader.SoLoader
import com.shopify.reactnativeperformance.ReactNativePerformance
import com.shopify.reactnativeperformance.ReactNativePerformancePackage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The app as Android starts it from the manifest. SoLoader can't find native libraries on the JVM,
 * so its test mode is on before the app is created.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class MainApplicationTest {
  /**
   * A getter, so the app is created on first read inside a test rather than when the test class is
   * built.
   */
  private val app get() = RuntimeEnvironment.getApplication() as MainApplication

  @Before
  fun setUp() = SoLoader.setInTestMode()

  @Test
  fun startRecordsTheStartTime() {
    // Read before the first getApplication call, which creates the app, so the recorded timestamp
    // can't be earlier.
    val before = System.currentTimeMillis()
    assertTrue(RuntimeEnvironment.getApplication() is MainApplication)
    assertTrue(ReactNativePerformance.nativeStartupTimestamp!! >= before)
  }

  @Test
  fun activityHostsReactNativeWithTheLinkedPackages() {
    assertFalse(Robolectric.buildActivity(MainActivity::class.java).setup().get().isFinishing)
    // Classes are compared because the host's packages are separate instances from any the test
    // could build.
    val packages = app.reactNativeHost.reactInstanceManager.packages.map { it.javaClass }
    assertTrue(packages.containsAll(listOf(MainReactPackage::class.java, RNSharePackage::class.java, ReactNativePerformancePackage::class.java)))
  }

  @Test
  fun sharedFilesGetTheAppProviderUri() {
    val uri = RNSharePathUtil.compatUriFromFile(ReactApplicationContext(app), File(app.cacheDir, "plan.pdf"))
    assertEquals("content://com.alremex.examplegym.provider/cache/plan.pdf", uri.toString())
  }

  @Test
  fun activityResultsReachTheFacebookCallbackManager() {
    val loginRequestCode = 64206
    var received: Int? = null
    (MainApplication.callbackManager as CallbackManagerImpl).registerCallback(loginRequestCode) { resultCode, _ ->
      received = resultCode
      // Returning true tells the callback manager that the result was handled.
      true
    }
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    val login = Intent("com.facebook.LOGIN")
    activity.startActivityForResult(login, loginRequestCode)
    // Delivers the result through MainActivity.onActivityResult with the same request code.
    shadowOf(activity).receiveResult(login, Activity.RESULT_OK, Intent())
    assertEquals(Activity.RESULT_OK, received)
  }
}
