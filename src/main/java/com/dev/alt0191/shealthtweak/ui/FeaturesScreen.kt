/*
 * Renders the module's settings screen as one column: an optional loading row, a dev mode toggle
 * card, a region toggle card and a restart button. Each toggle reads its value from FeatureState
 * while composing and writes the new value straight back to FeatureState from the switch callback.
 * The region card passes a country chip picker into FeatureCard's extra slot, which is revealed
 * only while that toggle is on. The restart button runs a root shell command and then a background
 * thread that opens the target package's app details page and clears the button's busy flag. Text
 * comes from a string resource when its id is nonzero, otherwise from the plain string on the flag
 * or country object.
 */
package com.dev.alt0191.shealthtweak.ui

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LoadingIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dev.alt0191.shealthtweak.FeatureFlags
import com.dev.alt0191.shealthtweak.FeatureState
import com.dev.alt0191.shealthtweak.R
import com.dev.alt0191.shealthtweak.prefs.ModulePrefs

@Composable
fun FeaturesScreen() {
    // The three values are read into locals once per composition, and the callbacks below write to
    // FeatureState rather than to these locals.
    val devMode = FeatureState.devMode
    val region  = FeatureState.region
    val country = FeatureState.country
    val motion  = MaterialTheme.motionScheme

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp),
        verticalArrangement   = Arrangement.Top,
        horizontalAlignment   = Alignment.Start,
    ) {
        // The loading row is added above the cards, not in place of them, so the toggles stay
        // usable while ModulePrefs reports unavailable.
        if (!ModulePrefs.isAvailable()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment     = Alignment.CenterVertically,
            ) {
                LoadingIndicator(Modifier.height(36.dp))
                Spacer(Modifier.width(16.dp))
                Text(
                    text  = stringResource(R.string.loading_framework),
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }

        // Dev mode passes an empty extra, so its expanding section has nothing to show when the
        // switch is on.
        FeatureCard(
            feature         = FeatureFlags.DEV_MODE,
            checked         = devMode,
            onCheckedChange = { FeatureState.devMode = it },
            extra = {},
        )

        // This extra is wrapped in a second AnimatedVisibility keyed on region, nested inside the
        // one FeatureCard already applies with the same checked value.
        FeatureCard(
            feature         = FeatureFlags.REGION,
            checked         = region,
            onCheckedChange = { FeatureState.region = it },
            extra = {
                AnimatedVisibility(
                    visible = region,
                    enter   = slideInVertically(motion.defaultSpatialSpec()) +
                            fadeIn(motion.defaultEffectsSpec()),
                    exit    = slideOutVertically(motion.defaultSpatialSpec()) +
                            fadeOut(motion.defaultEffectsSpec()),
                ) {
                    // A chip is drawn as selected when its code equals the current country, and
                    // tapping it stores that code in FeatureState.country.
                    CountryPicker(
                        selected = country,
                        onSelect = { FeatureState.country = it },
                    )
                }
            },
        )

        RestartCard()
    }
}

/**
 * isRestarting is remembered local state, so it starts again at false whenever this composable
 * re-enters composition.
 */
@Composable
private fun RestartCard() {
    val context = LocalContext.current
    // The busy flag is set to true before doRestart runs and is set back to false only from the
    // worker thread, through the main looper.
    val isRestarting = remember { mutableStateOf(false) }

    // Force-stops Samsung Health as root, then opens its app details page and clears the busy flag.
    val doRestart = {
        runCatching {
            // exec returns as soon as the shell process starts, so the force-stop may still be
            // running while the thread below carries on.
            val process = Runtime.getRuntime().exec(
                arrayOf("sh", "-c", "su -c 'am force-stop com.sec.android.app.shealth'")
            )
            // The sleeps and waitFor run on a plain thread so the UI thread never blocks, and that
            // thread is not tied to this composable's lifetime.
            Thread {
                // This gives the su command 1.5 s before the follow-up steps, and nothing checks
                // first whether the shell has finished.
                Thread.sleep(1500)
                // Each step has its own runCatching, so an exception such as a SecurityException
                // here does not skip the steps after it.
                runCatching {
                    (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
                        .killBackgroundProcesses("com.sec.android.app.shealth")
                }
                runCatching {
                    // FLAG_ACTIVITY_NEW_TASK lets the start work even when the context is not an
                    // Activity.
                    context.startActivity(
                        Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                            .setData(Uri.parse("package:com.sec.android.app.shealth"))
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }
                // Together the two sleeps keep the button disabled for at least 2.3 s (1500 ms
                // plus 800 ms) after the tap.
                Thread.sleep(800)
                // The state write is posted to the main looper, so the busy flag is cleared on the
                // UI thread and not on the worker thread.
                Handler(Looper.getMainLooper()).post { isRestarting.value = false }
                // Reaps the shell, then closes its pipes.
                runCatching { process.waitFor() }
                process.destroy()
            }.start()
        }
    }

    // onClick checks the flag as well as relying on enabled, because a second click can arrive
    // before recomposition disables the button.
    Button(
        onClick = {
            if (!isRestarting.value) {
                isRestarting.value = true
                doRestart()
            }
        },
        enabled  = !isRestarting.value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 14.dp)
            .height(56.dp),
        shape    = MaterialTheme.shapes.large,
    ) {
        Text(
            text  = if (isRestarting.value) stringResource(R.string.restarting)
            else stringResource(R.string.restart_apply),
            style = MaterialTheme.typography.titleMedium,
        )
    }
}

/**
 * FeatureCard lays out a title, a description and a switch in a row, and shows the extra slot
 * below them only while checked is true.
 */
@Composable
private fun FeatureCard(
    feature: FeatureFlags.Feature,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    extra: @Composable () -> Unit,
) {
    val motion = MaterialTheme.motionScheme
    Card(
        modifier  = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        shape     = MaterialTheme.shapes.large,
        colors    = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainer,
        ),
    ) {
        Column(Modifier.padding(20.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) gives the text column the leftover width, which keeps the switch
                // pinned to the right edge.
                Column(Modifier.weight(1f)) {
                    // A titleRes of 0 means there is no resource, so the plain title is used
                    // instead; descRes and the country resId follow the same rule.
                    Text(
                        text       = if (feature.titleRes != 0) stringResource(feature.titleRes) else feature.title,
                        style      = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.Bold,
                        color      = MaterialTheme.colorScheme.onSurface,
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text  = if (feature.descRes != 0) stringResource(feature.descRes) else feature.desc,
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Switch(
                    checked         = checked,
                    onCheckedChange = onCheckedChange,
                )
            }

            AnimatedVisibility(
                visible = checked,
                enter   = slideInVertically(motion.defaultSpatialSpec()) +
                        fadeIn(motion.defaultEffectsSpec()),
                exit    = slideOutVertically(motion.defaultSpatialSpec()) +
                        fadeOut(motion.defaultEffectsSpec()),
            ) {
                // The caller's extra content is placed inside the animated section, so it is
                // removed from composition while the card is unchecked.
                extra()
            }
        }
    }
}

/**
 * CountryPicker draws a divider and a label, then a chip for each country in a FlowRow that wraps
 * across lines.
 */
@Composable
private fun CountryPicker(selected: String, onSelect: (String) -> Unit) {
    Column(Modifier.padding(top = 14.dp)) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        Spacer(Modifier.height(14.dp))
        Text(
            text  = stringResource(R.string.label_account_region),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(10.dp))
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement   = Arrangement.spacedBy(8.dp),
        ) {
            // Chips appear in COUNTRIES order. If selected matches no code, no chip shows as
            // selected, and entries that share a code would show as selected together.
            FeatureFlags.COUNTRIES.forEach { c ->
                FilterChip(
                    selected = selected == c.code,
                    onClick  = { onSelect(c.code) },
                    label    = { Text(if (c.resId != 0) stringResource(c.resId) else c.label) },
                )
            }
        }
    }
}
