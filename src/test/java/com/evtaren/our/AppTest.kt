package com.evtaren.our

import android.content.Intent
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import com.evtaren.our.data.repository.SettingsRepository
import com.evtaren.stubs.StandInServers
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Base of the tests that run the whole program: the real EvtarenApp (with its Hilt component) and
 * MainActivity under Robolectric, with the stand-in servers on loopback. Each test class runs in
 * its own JVM (surefire reuseForks=false), so the app's DataStores start empty.
 */
@RunWith(RobolectricTestRunner::class)
@OptIn(ExperimentalTestApi::class)
abstract class AppTest(effectContext: CoroutineContext = EmptyCoroutineContext) {
    /**
     * A test whose screen shows a toast after a wait passes a StandardTestDispatcher as
     * [effectContext]: by default the test composition resumes a screen's coroutine on the IO thread
     * that ended its wait, where a toast cannot be made; with it the coroutine resumes on the main
     * thread, as on a device.
     */
    @get:Rule val compose: ComposeTestRule = createEmptyComposeRule(effectContext)

    val app: EvtarenApp get() = ApplicationProvider.getApplicationContext()

    fun launch(intent: Intent? = null): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /** Starts the app activated, set up and logged in as [role], on the screen of [tab]. */
    fun launchAt(tab: Int, role: String = "OWNER"): MainActivity {
        activateAndSetUp()
        runBlocking { app.userSessionManager.login(1L, role, "admin") }
        return launch(Intent(app, MainActivity::class.java).putExtra("TARGET_TAB", tab))
    }

    /** Opens [tab] in the running [activity] as a notification's TARGET_TAB extra does. */
    fun openTab(activity: MainActivity, tab: Int) = InstrumentationRegistry.getInstrumentation()
        .callActivityOnNewIntent(activity, Intent(app, MainActivity::class.java).putExtra("TARGET_TAB", tab))

    /** Stores the flags that the start flow checks, as activation and setup would. */
    fun activateAndSetUp(setupDone: Boolean = true) = runBlocking {
        app.settingsRepository.updateBooleanSetting(SettingsRepository.IS_ACTIVATED, true)
        app.settingsRepository.updateBooleanSetting(SettingsRepository.IS_SETUP_COMPLETED, setupDone)
    }

    /** The app's own singleton of type [T] (a repository, say), taken from its Hilt component. */
    inline fun <reified T : Any> singleton(): T {
        val component = app.generatedComponent()
        val field = component.javaClass.getDeclaredField(T::class.java.simpleName.replaceFirstChar { it.lowercase() } + "Provider")
        field.isAccessible = true
        return T::class.java.cast((field.get(component) as dagger.internal.Provider<*>).get())
    }

    fun waitForText(text: String, timeout: Long = 10_000) = compose.waitUntil(timeout) {
        compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }

    /** Waits for [condition] while the main looper runs (a condition that reads no screen does not idle it). */
    fun waitFor(timeout: Long = 10_000, condition: () -> Boolean) = compose.waitUntil(timeout) { compose.waitForIdle(); condition() }

    /**
     * Scrolls whichever lazy list holds [text] until it shows. Tests whose dialogs hold a text field
     * keep Robolectric's small default window: in a window sized by qualifiers such a dialog never
     * settles (robolectric/robolectric#8460).
     */
    fun scrollListTo(text: String) {
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        val found = (0 until lists.fetchSemanticsNodes().size).any { runCatching { lists[it].performScrollToNode(hasText(text)) }.isSuccess }
        check(found) { "no list holds $text" }
    }

    companion object {
        lateinit var stubs: StandInServers

        /** Runs before Robolectric creates the app, so its repositories read the stand-ins' addresses. */
        @BeforeClass @JvmStatic fun startStandIns() {
            stubs = StandInServers.start()
        }
    }
}
