package com.dev.alt0191.shealthtweak

import android.content.Context
import android.provider.Settings
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dev.alt0191.shealthtweak.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

val switches = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Switch)

@RunWith(RobolectricTestRunner::class)
class FeaturesTest {
    @get:Rule val compose = createAndroidComposeRule<MainActivity>()

    private val modulePrefs get() = compose.activity.getSharedPreferences("module_prefs", Context.MODE_PRIVATE)

    private fun restart() = compose.activityRule.scenario.recreate()

    @Test fun withoutFrameworkStatusIsNotActivatedAndLoadingShows() {
        compose.onAllNodesWithText("Module not activated").onFirst().assertExists()
        compose.onNodeWithText("Waiting for the framework…").assertExists()
    }

    @Test fun grantedWorldReadablePrefsActivateTheModule() {
        compose.activity.applicationInfo.targetSdkVersion = 23
        restart()
        compose.onAllNodesWithText("Module activated").onFirst().assertExists()
        compose.onNodeWithText("Waiting for the framework…").assertDoesNotExist()
    }

    @Test fun devModeIsSavedAndShownAfterRestart() {
        compose.onAllNodes(switches)[0].performClick()
        assertTrue(modulePrefs.getBoolean("dev_mode", false))
        restart()
        compose.onAllNodes(switches)[0].assertIsOn()
    }

    @Test fun regionShowsCountriesAndSavesTheChosenOne() {
        compose.onAllNodes(switches)[1].performClick()
        FeatureFlags.COUNTRIES.forEach { compose.onNodeWithText(it.label).assertExists() }
        compose.onNodeWithText("Japan").performClick()
        assertEquals("JP", modulePrefs.getString("country", null))
        restart()
        compose.onNodeWithText("Japan").assertIsSelected()
        compose.onAllNodes(switches)[1].performClick()
        compose.onAllNodesWithText("Japan").assertCountEquals(0)
    }

    @Test fun restartOpensTheAppDetailsAndComesBack() {
        compose.onNodeWithText("Restart Samsung Health").performClick()
        compose.onNodeWithText("Restarting…").assertExists()
        compose.waitUntil(5000) { compose.onAllNodesWithText("Restart Samsung Health").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Restart Samsung Health").assertIsEnabled()
        val intent = shadowOf(compose.activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:com.sec.android.app.shealth", intent.dataString)
    }
}
