/*
 * Host of the notification settings: the three notification-type cards (low stock, expired,
 * shift reminder with its hour stepper), the daily reminder time, and the save button that stores
 * all five through SettingsViewModel.saveNotificationSettings. The inputs start from the stored
 * values. Test buttons post sample notifications through EvtarenNotificationHelper.
 */
package com.evtaren.our.ui.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.util.EvtarenNotificationHelper

/**
 * Settings screen for notifications. Every switch, the hour stepper and the time field edit local
 * copies, and nothing is written until the bottom-bar save runs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotificationSettingsScreen(
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Built once from the application context, so the helper does not hold on to the activity.
    val notificationHelper = remember { EvtarenNotificationHelper(context.applicationContext) }
    // The stored values are read with .value during composition, so a new emission recomposes the
    // screen and rekeys the copies below.
    val storedLowStock = viewModel.isNotifLowStock.collectAsState().value
    val storedExpired = viewModel.isNotifExpired.collectAsState().value
    val storedShift = viewModel.isNotifShiftReminder.collectAsState().value
    val storedTime = viewModel.notifDailyTime.collectAsState().value
    val storedHours = viewModel.notifShiftHours.collectAsState().value
    // Each local copy is keyed on its stored value. Unsaved edits are replaced whenever that
    // stored value changes, and they stay otherwise.
    val lowStock = remember(storedLowStock) { mutableStateOf(storedLowStock) }
    val expired = remember(storedExpired) { mutableStateOf(storedExpired) }
    val shiftReminder = remember(storedShift) { mutableStateOf(storedShift) }
    val dailyTime = remember(storedTime) { mutableStateOf(storedTime) }
    val shiftHours = remember(storedHours) { mutableStateOf(storedHours) }

    val scheme = MaterialTheme.colorScheme
    // One fixed accent colour for the switches, card borders, icons and test buttons, whatever the
    // theme.
    val accent = Color(0xFF10B981)
    val textPrimary = scheme.onBackground
    val textSecondary = scheme.secondary
    val cardBg = scheme.surface
    val cardBorder = scheme.outline.copy(alpha = 0.5f)

    // Each bar part is a factory returning a composable lambda that is called at once. The save
    // bar gets all five local copies and navigation back.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { NotificationSettingsTitle(textPrimary)() },
                navigationIcon = { NotificationSettingsBackButton(onNavigateBack, textPrimary)() }
            )
        },
        bottomBar = { NotificationSettingsSaveContent(accent, viewModel, lowStock, expired, shiftReminder, dailyTime, shiftHours, context, onNavigateBack)() }
    ) { padding ->
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            item {
                // NotificationTypeItems returns a lambda over the item scope, which is invoked
                // here with the LazyColumn item's scope.
                NotificationTypeItems(textPrimary, lowStock, accent, cardBg, cardBorder, textSecondary, notificationHelper, context, expired, shiftReminder, shiftHours)(this)
            }
            item {
                Column {
                    Text("Waktu Pengingat Harian", color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    // Input is only limited to five characters, which fits "HH:mm" such as
                    // "08:30". A longer value is rejected whole, and no time format is checked
                    // here.
                    OutlinedTextField(
                        value = dailyTime.value,
                        onValueChange = { if (it.length <= 5) dailyTime.value = it },
                        label = { Text("Jam (HH:mm)") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().padding(top = 8.dp)
                    )
                }
            }
        }
    }
}

/**
 * One notification type: icon, title, subtitle and switch; while on, a test button and (for the
 * shift reminder) an hour stepper from 1 to 24.
 */
@Composable
fun NotificationTypeCard(
    icon: ImageVector,
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    accentColor: Color,
    cardBg: Color,
    cardBorder: Color,
    textPrimary: Color,
    textSecondary: Color,
    stepperValue: Int = 0,
    onStepperChange: (Int) -> Unit = {},
    showStepper: Boolean = false,
    onTest: () -> Unit
) {
    // The border takes the translucent accent while the type is enabled, which marks active cards.
    Surface(shape = RoundedCornerShape(14.dp), color = cardBg, border = BorderStroke(1.dp, if (checked) accentColor.copy(alpha = 0.5f) else cardBorder)) {
        Column(Modifier.fillMaxWidth().padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(icon, contentDescription = null, tint = accentColor, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(title, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                    Text(subtitle, color = textSecondary, fontSize = 11.5.sp)
                }
                Switch(checked = checked, onCheckedChange = onCheckedChange, colors = SwitchDefaults.colors(checkedTrackColor = accentColor))
            }
            // The test button and stepper exist only while the switch is on, and they animate in
            // and out.
            AnimatedVisibility(visible = checked) {
                Row(Modifier.fillMaxWidth().padding(top = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    if (showStepper) {
                        // Minus does nothing at 1, so the value never drops below one hour.
                        IconButton(onClick = { if (stepperValue > 1) onStepperChange(stepperValue - 1) }) { Icon(Icons.Default.Remove, contentDescription = "Kurangi") }
                        Text("$stepperValue jam", color = textPrimary, fontWeight = FontWeight.Bold)
                        // Plus does nothing at 24, so a value of 24 stays 24.
                        IconButton(onClick = { if (stepperValue < 24) onStepperChange(stepperValue + 1) }) { Icon(Icons.Default.Add, contentDescription = "Tambah") }
                    }
                    Spacer(Modifier.weight(1f))
                    // The test action comes from the caller, so each card posts its own sample
                    // notification.
                    OutlinedButton(onClick = onTest) { Text("Tes Notifikasi", color = accentColor) }
                }
            }
        }
    }
}
