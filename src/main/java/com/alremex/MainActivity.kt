/*
 * Hosts the React Native component named examplegym and passes every activity result on to the
 * shared Facebook callback manager.
 */
package com.alremex

import android.content.Intent
import com.facebook.react.ReactActivity

class MainActivity : ReactActivity() {

  override fun getMainComponentName(): String = "examplegym"

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Runs after the base handling, so both the React host and the callback manager receive the
    // same result.
    MainApplication.callbackManager.onActivityResult(requestCode, resultCode, data)
  }
}
