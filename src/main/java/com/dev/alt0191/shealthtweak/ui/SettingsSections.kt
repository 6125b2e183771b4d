/*
 * Holds composable content lambdas for settings-screen sections: appearance rows, a
 * restore-default row, an about block of fixed info rows, and an empty button-group menu. Each is
 * stored as a value rather than declared as a function, so callers can pass it straight in as slot
 * content. Rows read and write SettingsPrefs properties directly, and the restore row calls
 * FeatureState.reset().
 */
package com.dev.alt0191.shealthtweak.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonGroupMenuState
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dev.alt0191.shealthtweak.FeatureState
import com.dev.alt0191.shealthtweak.R
import com.dev.alt0191.shealthtweak.SettingsPrefs

/**
 * The dynamic color switch shows the current SettingsPrefs.dynamicColor and writes each toggled
 * value straight back to it.
 */
internal val appearanceSectionContent: @Composable () -> Unit = {
    DarkModeRow()
    LanguageRow()
    SwitchRow(
        stringResource(R.string.dynamic_color),
        stringResource(R.string.dynamic_color_desc),
        SettingsPrefs.dynamicColor,
        { SettingsPrefs.dynamicColor = it }
    )
}

internal val restoreDefaultRowContent: @Composable () -> Unit = {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the text column all the width the button leaves, which keeps the button
        // at the row's end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.restore_default),
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
            Text(
                text = stringResource(R.string.restore_default_desc),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
        }
        // The flag is remembered only while this row stays in composition, so the label turns to
        // done after the first click; later clicks still call reset.
        var resetDone by remember { mutableStateOf(false) }
        TextButton(onClick = {
            FeatureState.reset()
            resetDone = true
        }) {
            Text(if (resetDone) stringResource(R.string.reset_done) else stringResource(R.string.reset))
        }
    }
}

/**
 * Every row here shows a fixed string; the author and source rows also pass a URL string as a
 * third argument.
 */
internal val aboutSectionContent: @Composable () -> Unit = {
    InfoRow(stringResource(R.string.label_version), "2.0.0 (5)")
    InfoRow(stringResource(R.string.label_author), "sample-dev", "https://git.example/sample-dev")
    InfoRow(
        stringResource(R.string.label_source),
        "git.example/sample-dev/shealth-tweak",
        "https://git.example/sample-dev/shealth-tweak"
    )
    InfoRow(stringResource(R.string.label_license), "MIT")
}

// Button group menu content that shows nothing.
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
internal val emptyMenuContent: @Composable (ButtonGroupMenuState) -> Unit = { _ -> }
