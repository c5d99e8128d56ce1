/*
 * Runs a launch test under Robolectric with native graphics. Activities are started from the real
 * launcher intent, and dialogs and looper time are driven through the shadows. The test follows
 * SplashActivity through acceptance of the privacy dialog into MainActivity.
 */
package jishi.qiqi.miaobiao

import android.os.Looper
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import jishi.qiqi.miaobiao.view.PrivacyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as the launcher does on a fresh install: the launcher intent from the manifest
 * opens SplashActivity, the privacy dialog is accepted and MainActivity shows the stopwatch tab.
 * Each screen passed through is written to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchTest {

    /**
     * Depends on fresh-app state. With isFirstTime already false in app_settings, there would be
     * no privacy dialog to fetch.
     */
    @Test
    fun freshInstallShowsPrivacyDialogThenStopwatch() {
        val app = RuntimeEnvironment.getApplication()
        // Resolves the launcher activity from the manifest instead of naming SplashActivity. The
        // !! fails the test if there is none.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // The cast fails if the latest dialog is anything other than PrivacyDialog.
        val dialog = ShadowDialog.getLatestDialog() as PrivacyDialog
        assertTrue(dialog.isShowing)
        saveScreen(splash.window.decorView, "1-splash")
        saveScreen(dialog.window!!.decorView, "2-privacy-dialog")

        // Accepting must close the dialog and write isFirstTime as false, as the next two asserts
        // check.
        dialog.findViewById<TextView>(R.id.btn_enter).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(app.getSharedPreferences("app_settings", 0).getBoolean("isFirstTime", true))
        // Advances the main looper clock by 1.5 s so that work posted with a delay runs, including
        // the start of the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        // Reads the intent the splash activity started. It must target MainActivity, and the
        // splash activity must be finishing.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)

        // Builds MainActivity from that same intent, as the system would.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNavView)
        // The stopwatch tab must be selected on first launch.
        assertEquals(R.id.navigation_stopwatch, nav.selectedItemId)
        // A stopwatch that has not started shows "00" seconds.
        assertEquals("00", main.findViewById<TextView>(R.id.tvSeconds).text.toString())
        saveScreen(main.window.decorView, "3-main-stopwatch")
    }
}
