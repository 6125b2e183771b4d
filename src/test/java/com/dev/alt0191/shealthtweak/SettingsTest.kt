package com.dev.alt0191.shealthtweak

import android.content.Context
import android.content.Intent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import com.dev.alt0191.shealthtweak.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val settings get() = compose.activity.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /** The colour of the screen's background, below the last row. */
    private fun background() = compose.onRoot().captureToImage().asAndroidBitmap().let { it.getPixel(1, it.height - 2) }

    private fun isDark() = Color(background()).luminance() < 0.5f

    @Before fun openSettings() {
        compose.onNodeWithText("Settings").performClick()
    }

    @Test @Config(qualifiers = "+night")
    fun darkModeFollowsTheSystemOrTheChoice() {
        assertTrue(isDark())
        compose.onNodeWithText("Light").performClick()
        assertFalse(isDark())
        compose.onNodeWithText("Dark").performClick()
        assertEquals(2, settings.getInt("dark_mode", 0))
        assertTrue(isDark())
    }

    @Test fun languageRecreatesInTheChosenLanguageOnTheSameTab() {
        compose.onNodeWithText("中文").performClick()
        compose.onNodeWithText("外观").assertExists()
        compose.onNodeWithText("English").performClick()
        compose.onNodeWithText("Appearance").assertExists()
        assertEquals(2, settings.getInt("language", 0))
    }

    @Test fun dynamicColorIsSavedAndChangesTheScheme() {
        val plain = background()
        compose.onNode(switches).performClick()
        assertTrue(settings.getBoolean("dynamic_color", false))
        assertNotEquals(plain, background())
    }

    @Test fun restoreDefaultsTurnsFeaturesOff() {
        compose.onNodeWithText("Features").performClick()
        compose.onAllNodes(switches)[0].performClick()
        compose.onAllNodes(switches)[1].performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Reset").performClick()
        compose.onNodeWithText("Done").assertExists()
        assertFalse(FeatureState.devMode || FeatureState.region)
        compose.onNodeWithText("Features").performClick()
        compose.onAllNodes(switches)[0].assertIsOff()
        compose.onAllNodes(switches)[1].assertIsOff()
    }

    @Test fun aboutShowsValuesAndOpensLinks() {
        val started = shadowOf(compose.activity)
        compose.onNodeWithText("2.0.0 (5)").assertExists()
        compose.onNodeWithText("MIT").performClick()
        assertEquals(null, started.nextStartedActivity)
        val source = "git.example/sample-dev/shealth-tweak"
        for ((row, url) in listOf("sample-dev" to "https://git.example/sample-dev", source to "https://$source")) {
            compose.onNodeWithText(row).performClick()
            val intent = started.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW to url, intent.action to intent.dataString)
        }
    }
}
