/*
 * Drives the login screen through AppTest's Compose rule. A wrong PIN is refused, the seeded
 * admin's PIN logs in as owner, and logout works both from the dashboard's user dialog and from
 * the settings' account zone. After each step the session manager's logged-in user id is read, so
 * the session state is confirmed and not only the screen. A second test shows that the same admin
 * PIN is refused once another owner is already stored.
 */
package com.evtaren.our.ui.auth

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.evtaren.our.AppTest
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.di.DatabaseModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.annotation.Config

/** J3: login with username and PIN; logout from the dashboard's user dialog and from the settings. */
@Config(qualifiers = "w411dp-h2400dp")
class LoginLogoutTest : AppTest() {
    /**
     * Waits for Masuk so the form is present. It then replaces the text instead of appending it,
     * so a second call overwrites the earlier username and PIN.
     */
    private fun logIn(pin: String) {
        waitForText("Masuk")
        compose.onNodeWithText("Username").performTextReplacement("admin")
        compose.onNodeWithText("PIN").performTextReplacement(pin)
        compose.onNodeWithText("Masuk").performClick()
    }

    /**
     * Reads the current value of the session flow once; null means nobody is logged in.
     */
    private fun loggedInUser() = runBlocking { app.userSessionManager.loggedInUserId.first() }

    @Test
    fun theSeededAdminLogsInWithItsPinAndBothLogoutsReturnToTheLogin() {
        activateAndSetUp()
        launch()
        // A wrong PIN must leave the session empty as well as show the error.
        logIn("9999")
        waitForText("Username atau PIN salah")
        assertNull(loggedInUser())

        logIn("1234")
        waitForText("admin · Owner")
        assertEquals("OWNER", runBlocking { app.userSessionManager.loggedInUserRole.first() })
        // Substring matching finds the user chip even when its label carries more text around
        // admin · Owner.
        compose.onNodeWithText("admin · Owner", substring = true).performClick()
        compose.onNodeWithText("Keluar").performClick()
        waitForText("Masuk")
        assertNull(loggedInUser())

        logIn("1234")
        waitForText("admin · Owner")
        compose.onNodeWithText("admin · Owner", substring = true).performClick()
        compose.onAllNodesWithText("Pengaturan").onLast().performClick() // the dialog's button
        waitForText("Zona Akun & Data")
        compose.onNodeWithText("Zona Akun & Data").performClick()
        compose.onNodeWithText("Logout").performClick()
        waitForText("Masuk")
        assertNull(loggedInUser())
    }

    @Test
    fun theSeededAdminPinMakesNoSecondOwnerOnceTheStoreHasOne() {
        activateAndSetUp()
        // The second owner is written straight through the DAO before launch, so the app starts
        // with it already stored.
        runBlocking { DatabaseModule.provideAppDatabase(app).userDao().insertUser(User(username = "budi", pin = "4321", role = "OWNER")) }
        launch()
        // The PIN 1234, which succeeded in the other test, must now be refused and leave no
        // session.
        logIn("1234")
        waitForText("Username atau PIN salah")
        assertNull(loggedInUser())
    }
}
