/*
 * Host of backup and restore: collects BackupViewModel's state, creates the file-picker launcher
 * that imports and restores a backup from outside, shows the view model's messages, and holds the
 * restore and delete confirmations plus the restart prompt after a restore. The list itself is
 * BackupRestorePadding; its cards are below.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Backup
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Restore
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.repository.BackupFileInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.system.exitProcess

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BackupRestoreScreen(
    onNavigateBack: () -> Unit,
    viewModel: BackupViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val lastBackupTimestamp = viewModel.lastBackupTimestamp.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    val isAutoBackupOnCloseShift = viewModel.isAutoBackupOnCloseShift.collectAsState()
    val isDailyAutoBackupEnabled = viewModel.isDailyAutoBackupEnabled.collectAsState()
    val backupFiles = viewModel.backupFiles.collectAsState()
    val fileToRestore = remember { mutableStateOf<File?>(null) }
    val fileToDelete = remember { mutableStateOf<File?>(null) }
    val showRestartDialog = remember { mutableStateOf(false) }
    val filePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) viewModel.importAndRestore(uri) { showRestartDialog.value = true }
    }
    LaunchedEffect(Unit) {
        viewModel.message.collect { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
    }
    // Whole days since the last backup; -1 when none was ever made.
    val last = lastBackupTimestamp.value
    val daysSinceLast = if (last > 0L) ((System.currentTimeMillis() - last) / 86_400_000L).toInt() else -1

    val scheme = MaterialTheme.colorScheme
    val primaryPine = Color(0xFF134B38)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Backup & Restore", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") } }
            )
        }
    ) { padding ->
        BackupRestorePadding(
            padding, scheme.background, lastBackupTimestamp, daysSinceLast, scheme.outline.copy(alpha = 0.5f), scheme.surface,
            primaryPine, scheme.onBackground, scheme.secondary, isLoading, viewModel, isAutoBackupOnCloseShift,
            isDailyAutoBackupEnabled, backupFiles, context, filePickerLauncher, fileToRestore, fileToDelete
        )
    }

    fileToRestore.value?.let { file ->
        AlertDialog(
            onDismissRequest = { fileToRestore.value = null },
            title = { Text("Pulihkan Database?", fontWeight = FontWeight.Bold) },
            text = { Text("Semua data saat ini akan diganti dengan isi backup \"${file.name}\". Tindakan ini tidak dapat dibatalkan.") },
            confirmButton = { BackupRestoreRestoreButton(primaryPine, file, viewModel, fileToRestore, showRestartDialog) },
            dismissButton = { BackupRestoreCancelButton(fileToRestore) }
        )
    }
    fileToDelete.value?.let { file ->
        AlertDialog(
            onDismissRequest = { fileToDelete.value = null },
            title = { Text("Hapus File Backup?", fontWeight = FontWeight.Bold) },
            text = { Text("File \"${file.name}\" akan dihapus permanen dari perangkat.") },
            confirmButton = {
                Button(
                    onClick = { fileToDelete.value = null; viewModel.deleteBackup(file) },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))
                ) { Text("Hapus") }
            },
            dismissButton = { OutlinedButton(onClick = { fileToDelete.value = null }) { Text("Batal") } }
        )
    }
    if (showRestartDialog.value) {
        AlertDialog(
            onDismissRequest = {},
            title = { Text("Database Dipulihkan", fontWeight = FontWeight.Bold) },
            text = { Text("Aplikasi perlu dimulai ulang agar data hasil pemulihan dimuat.") },
            confirmButton = { Button(onClick = { restartApp(context) }) { Text("Mulai Ulang") } }
        )
    }
}

/** Starts the app's launcher activity in a fresh task and ends this process. */
private fun restartApp(context: Context) {
    val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    context.startActivity(intent)
    exitProcess(0)
}

private fun formatBackupTime(timestamp: Long): String =
    SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(Date(timestamp))

@Composable
internal fun LazyItemScope.BackupHeaderLambda(lastBackupTimestamp: State<Long>, daysSinceLast: Int) {
    Column {
        Text("Cadangan Database Lokal", fontSize = 18.sp, fontWeight = FontWeight.ExtraBold, color = MaterialTheme.colorScheme.onBackground)
        Text(
            when {
                lastBackupTimestamp.value <= 0L -> "Belum pernah membuat backup"
                daysSinceLast == 0 -> "Backup terakhir hari ini, ${formatBackupTime(lastBackupTimestamp.value)}"
                else -> "Backup terakhir $daysSinceLast hari lalu (${formatBackupTime(lastBackupTimestamp.value)})"
            },
            fontSize = 12.sp,
            color = if (daysSinceLast < 0 || daysSinceLast > 7) Color(0xFFEF4444) else MaterialTheme.colorScheme.secondary
        )
    }
}

@Composable
internal fun LazyItemScope.BackupStatusLambda(
    cardBorder: Color, cardBg: Color, primaryPine: Color, viewModel: BackupViewModel,
    textPrimary: Color, textSecondary: Color, isLoading: State<Boolean>
) {
    Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Backup, contentDescription = null, tint = primaryPine)
                Spacer(Modifier.width(8.dp))
                Text("Buat Backup Baru", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            }
            Text("Salin seluruh database (produk, transaksi, pelanggan, staf) ke file .evtaren di penyimpanan aplikasi.", color = textSecondary, fontSize = 12.sp)
            Button(
                onClick = { viewModel.createBackup() },
                enabled = !isLoading.value,
                modifier = Modifier.fillMaxWidth().height(48.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryPine)
            ) {
                if (isLoading.value) CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                else Text("Backup Sekarang", fontWeight = FontWeight.Bold)
            }
        }
    }
}

@Composable
internal fun LazyItemScope.BackupSettingsLambda(
    cardBg: Color, cardBorder: Color, textSecondary: Color, primaryPine: Color, textPrimary: Color,
    viewModel: BackupViewModel, isAutoBackupOnCloseShift: State<Boolean>, isDailyAutoBackupEnabled: State<Boolean>
) {
    @Composable
    fun toggle(title: String, desc: String, checked: Boolean, onChange: (Boolean) -> Unit) = Row(verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = textPrimary, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
            Text(desc, color = textSecondary, fontSize = 11.sp)
        }
        Switch(checked = checked, onCheckedChange = onChange, colors = SwitchDefaults.colors(checkedTrackColor = primaryPine))
    }
    Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            toggle("Backup Saat Tutup Shift", "Otomatis membuat backup setiap shift kasir ditutup", isAutoBackupOnCloseShift.value) { viewModel.setAutoBackupOnCloseShift(it) }
            toggle("Backup Harian Otomatis", "Membuat backup otomatis sekali sehari", isDailyAutoBackupEnabled.value) { viewModel.setDailyAutoBackupEnabled(it) }
        }
    }
}

/** Heading of the file list with its count. */
@Composable
internal fun LazyItemScope.BackupActionsLambda(primaryPine: Color, textSecondary: Color, backupFiles: State<List<BackupFileInfo>>) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Default.FolderOpen, contentDescription = null, tint = primaryPine)
        Spacer(Modifier.width(8.dp))
        Text("Riwayat Backup", fontWeight = FontWeight.Bold, fontSize = 15.sp, color = MaterialTheme.colorScheme.onBackground, modifier = Modifier.weight(1f))
        Text("${backupFiles.value.size} file", color = textSecondary, fontSize = 12.sp)
    }
}

@Composable
internal fun LazyItemScope.BackupEmptyLambda(cardBg: Color, cardBorder: Color, primaryPine: Color, textPrimary: Color, textSecondary: Color) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(Icons.Default.Backup, contentDescription = null, tint = primaryPine.copy(alpha = 0.5f), modifier = Modifier.size(40.dp))
            Text("Belum ada file backup", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text("Tekan \"Backup Sekarang\" untuk membuat cadangan pertama.", color = textSecondary, fontSize = 12.sp)
        }
    }
}

/** One backup file: name, date and size, with share, restore and delete. */
@Composable
internal fun BackupItemCard(
    file: BackupFileInfo, cardBg: Color, cardBorder: Color, textPrimary: Color, textSecondary: Color, primaryPine: Color,
    onShare: () -> Unit, onRestoreSelect: () -> Unit, onDeleteSelect: () -> Unit
) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Row(Modifier.padding(start = 14.dp, top = 10.dp, bottom = 10.dp, end = 4.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(file.name, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 13.sp, maxLines = 1)
                Text("${file.lastModifiedFormatted} • ${file.sizeFormatted}", color = textSecondary, fontSize = 11.sp)
            }
            IconButton(onClick = onShare) { Icon(Icons.Default.Share, contentDescription = "Bagikan", tint = primaryPine) }
            IconButton(onClick = onRestoreSelect) { Icon(Icons.Default.Restore, contentDescription = "Pulihkan", tint = primaryPine) }
            IconButton(onClick = onDeleteSelect) { Icon(Icons.Default.Delete, contentDescription = "Hapus", tint = Color(0xFFEF4444)) }
        }
    }
}
