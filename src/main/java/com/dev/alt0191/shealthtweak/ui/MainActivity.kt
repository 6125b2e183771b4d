/*
 * Sets up the module's settings screen: the activity loads the feature and settings preferences,
 * applies any language override, and then sets the Compose content inside a theme chosen from
 * those settings. The main screen is one scrolling column. It shows a header with the module's
 * activation status, a two-segment tab row, and either the features screen or the settings screen.
 * The selected tab index lives in saveable state, so it survives activity recreation.
 */
package com.dev.alt0191.shealthtweak.ui

import android.app.Activity
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dev.alt0191.shealthtweak.FeatureState
import com.dev.alt0191.shealthtweak.ModuleStatus
import com.dev.alt0191.shealthtweak.R
import com.dev.alt0191.shealthtweak.SettingsPrefs
import com.dev.alt0191.shealthtweak.prefs.ModulePrefs
import java.util.Locale

/**
 * The order of this list fixes the tab indices: the first entry is index 0, the features tab, and
 * the second is index 1, the settings tab. TabSwitcher only uses these entries to choose which
 * localized label to show.
 */
private val TABS = listOf("功能", "设置")

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both stores are loaded before applyLanguage and setContent, because the language code
        // and the theme composables read SettingsPrefs values straight away.
        FeatureState.load(ModulePrefs.open(this))
        SettingsPrefs.load(getSharedPreferences("settings", MODE_PRIVATE))
        // This must run before setContent, so that stringResource calls in the first composition
        // resolve against the overridden locale.
        applyLanguage()
        setContent { AppTheme { SHealthTweakApp() } }
    }
}

/** 按设置选择深浅色，动态取色需要 Android 12 */
@Composable
private fun AppTheme(content: @Composable () -> Unit) {
    val context = LocalContext.current
    // A darkMode of 1 forces light, 2 forces dark, and any other value, such as 0, follows the
    // system setting.
    val dark = when (SettingsPrefs.darkMode) {
        1 -> false
        2 -> true
        else -> isSystemInDarkTheme()
    }
    val colorScheme = when {
        // Dynamic color needs the setting on and API 31 (S) or newer. On older devices the default
        // Material schemes are used even when dynamicColor is true.
        SettingsPrefs.dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ->
            if (dark) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        dark -> darkColorScheme()
        else -> lightColorScheme()
    }
    MaterialTheme(colorScheme = colorScheme, content = content)
}

/** 按设置切换界面语言，跟随系统时不做改动 */
fun Activity.applyLanguage() {
    // A language of 1 maps to "zh" and 2 to "en". Any other value returns early, leaving the
    // system locale and configuration untouched.
    val lang = when (SettingsPrefs.language) {
        1 -> "zh"
        2 -> "en"
        else -> return
    }
    val locale = Locale(lang)
    // This changes both the JVM default locale and this activity's resources configuration.
    // updateConfiguration mutates the existing resources in place.
    Locale.setDefault(locale)
    val config = resources.configuration
    config.setLocale(locale)
    @Suppress("DEPRECATION")
    resources.updateConfiguration(config, resources.displayMetrics)
}

/** 主界面 */
@Composable
fun SHealthTweakApp() {
    // rememberSaveable keeps the tab index across configuration changes such as rotation.
    var tab by rememberSaveable { mutableIntStateOf(0) }

    // The header and the tab row sit inside the scrolling column, so they scroll away together
    // with the screen content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Header()
        // Writing the chosen index into tab causes a recomposition that swaps the screen below.
        TabSwitcher(selected = tab, onSelect = { tab = it })
        Spacer(Modifier.height(4.dp))
        // Only index 0 shows the features screen, and every other value falls through to the
        // settings screen.
        if (tab == 0) {
            FeaturesScreen()
        } else {
            SettingsScreen()
        }
        Spacer(Modifier.height(32.dp))
    }
}

@Composable
private fun Header() {
    LargeTopAppBar(
        title = { ModuleStatusRow() },
        colors = TopAppBarDefaults.largeTopAppBarColors(
            containerColor = MaterialTheme.colorScheme.surface,
            titleContentColor = MaterialTheme.colorScheme.onSurface,
        ),
    )
}


@Composable
fun ModuleStatusRow() {
    // Activation is read when the row composes. Its result picks one color for both the dot and
    // the label: primary when activated, error otherwise.
    val activated = ModuleStatus.isActivated()
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val color = if (activated) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(color, MaterialTheme.shapes.small)
        )
        Spacer(Modifier.width(8.dp))
        Text(
            if (activated) stringResource(R.string.status_activated) else stringResource(R.string.status_not_activated),
            color = color,
            style = MaterialTheme.typography.labelLarge,
        )
    }
}

@Composable
private fun TabSwitcher(selected: Int, onSelect: (Int) -> Unit) {
    // The first entry becomes the features label, and any other entry becomes the settings label.
    val labels = TABS.map { if (it == "功能") stringResource(R.string.tab_features) else stringResource(R.string.tab_settings) }
    SingleChoiceSegmentedButtonRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
    ) {
        // itemShape(i, labels.size) rounds only the outer corners of the first and last segments.
        // The check icon appears only on the segment whose index equals selected.
        labels.forEachIndexed { i, label ->
            SegmentedButton(
                selected = selected == i,
                onClick = { onSelect(i) },
                shape = SegmentedButtonDefaults.itemShape(i, labels.size),
                icon = { SegmentedButtonDefaults.Icon(active = selected == i) },
                label = { Text(label) },
            )
        }
    }
}
