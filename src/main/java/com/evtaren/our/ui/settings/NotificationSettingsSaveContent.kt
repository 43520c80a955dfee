/*
 * Renders a full-width save button that stores five notification preferences held in caller-owned
 * MutableState holders. It then shows a confirmation toast and navigates back. The click reads
 * each holder's current value at tap time, not at construction. The handler runs in a fixed order:
 * save through the view model, then show the toast, then call onNavigateBack.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class NotificationSettingsSaveContent(
    private val accentColor: Color,
    private val viewModel: SettingsViewModel,
    private val lowStock: MutableState<Boolean>,
    private val expired: MutableState<Boolean>,
    private val shiftReminder: MutableState<Boolean>,
    private val dailyTime: MutableState<String>,
    private val shiftHours: MutableState<Int>,
    private val context: Context,
    private val onNavigateBack: () -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The button is inset 16dp, and navigationBarsPadding also keeps it clear of the system
        // navigation bar.
        Box(
            Modifier
                .padding(16.dp)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // The lambda is remembered with the holders as keys, not their values, so changing a
            // setting does not rebuild it. It still sends fresh values because it reads them only
            // when tapped.
            val onClick = remember(
                viewModel,
                lowStock,
                expired,
                shiftReminder,
                dailyTime,
                shiftHours,
                context,
                onNavigateBack
            ) {
                {
                    viewModel.saveNotificationSettings(
                        lowStock.value,
                        expired.value,
                        shiftReminder.value,
                        dailyTime.value,
                        shiftHours.value
                    )
                    Toast.makeText(context, "Pengaturan notifikasi berhasil disimpan!", Toast.LENGTH_SHORT).show()
                    onNavigateBack()
                }
            }
            Button(
                onClick = onClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                shape = RoundedCornerShape(14.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accentColor),
                content = { Text(text = "Simpan") }
            )
        }
    }
}
