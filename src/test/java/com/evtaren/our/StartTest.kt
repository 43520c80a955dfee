package com.evtaren.our

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The program's start as the host would run it (README: `mvn -B test -Dtest=StartTest`): the
 * stand-ins run, MainActivity launches, and each screen's texts are printed and a screenshot is
 * saved under target/screenshots. First a fresh install, then, behind the licence check (the
 * stored is_activated flag, as tries begin), a set-up store with its owner logged in.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun startShowsActivationThenTheDashboardBehindTheLicenceCheck() {
        val activity = launch()
        waitForText("Aktivasi Toko Baru")
        show(activity, "1-activation")

        activateAndSetUp()
        runBlocking { app.userSessionManager.login(1L, "OWNER", "admin") }
        waitForText("Menu Cepat Operasional", 20_000)
        show(activity, "2-dashboard")
    }

    private fun show(activity: MainActivity, name: String) {
        compose.waitForIdle()
        val texts = compose.onAllNodes(isRoot().not(), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }
        println("== $name\n" + texts.joinToString("\n"))
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screenshots/$name.png").apply { parentFile?.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath}")
    }
}
