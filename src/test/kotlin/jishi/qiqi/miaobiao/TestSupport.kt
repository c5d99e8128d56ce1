package jishi.qiqi.miaobiao

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.util.ReflectionHelpers

/** Runs the main looper for [millis] of Robolectric's clock. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/**
 * Waits for work on background dispatchers (Dispatchers.IO, list diffing) to reach the main looper,
 * moving the clock a frame at a time so that views get laid out.
 */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.nanoTime() + 20_000_000_000
    while (System.nanoTime() < deadline) {
        idle(20)
        if (condition()) return
        Thread.sleep(10)
    }
    assertTrue("condition not met in time", condition())
}

/**
 * MainActivity as SplashActivity starts it, on the tab [tabId] picked in the bottom navigation.
 * Frames then wait for the test to move the clock, so that only the test moves it.
 */
fun openTab(tabId: Int): MainActivity {
    useThisTestsApplication()
    ShadowChoreographer.setPaused(false)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = tabId
    idle(100)
    ShadowChoreographer.setPaused(true)
    return activity
}

fun Activity.click(id: Int) = findViewById<View>(id).performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun MainActivity.currentFragment(): Fragment {
    val host = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    return host.childFragmentManager.primaryNavigationFragment!!
}

/**
 * AndroidViewModelFactory keeps the first Application it is given in a static field, and Robolectric
 * makes a new Application for each test: without this, AndroidViewModels of a later test would
 * read and write the first test's preferences.
 */
fun useThisTestsApplication() {
    ReflectionHelpers.setStaticField(ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null)
}

/**
 * Records Activity.recreate() instead of running it: Robolectric's controller cannot finish a
 * recreate that the app posts from a looper task. A test then starts the activity afresh, as the
 * system would. Installed for every test in robolectric.properties.
 */
@Implements(Activity::class)
class RecordingRecreate : ShadowActivity() {
    var recreated = false

    @Implementation
    override fun recreate() {
        recreated = true
    }
}

fun Activity.wasRecreated(): Boolean = Shadow.extract<RecordingRecreate>(this).recreated
