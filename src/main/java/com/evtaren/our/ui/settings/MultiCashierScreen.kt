/*
 * Host and cards of the multi-device (LAN) settings. The host collects the device settings from
 * SettingsViewModel, keeps the edit-name and edit-slug dialogs, and hands everything to the card
 * list built by MultiCashierScreen12. The cards: device identity and role (12111), connection to
 * the main cashier for client devices (12112: server address, pairing PIN, test of /api/status,
 * menu sync from /api/menu or the cloud), cloud sync for other devices (12113), the local server of
 * a SERVER device (12114: on/off, address, pairing PIN, last LAN order, staff), shortcuts to the
 * role screens (12115) and the pairing guide (12116).
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.User
import kotlinx.coroutines.launch

/**
 * Entry composable for the multi-device settings. It gathers the view-model flows as State
 * objects, computes the theme colours and the local IP, and builds the card list once through
 * MultiCashierScreen12. It hosts both edit dialogs in the same composition, so a card only has to
 * flip a MutableState flag to open one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MultiCashierScreen(
    onNavigateBack: () -> Unit,
    onNavigateToUserManagement: () -> Unit,
    onNavigateToTab: (Int) -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // The flows are kept as State objects instead of being unwrapped with `by`. The cards read
    // `.value` inside their own lambdas, so only the reading card recomposes when a value changes.
    val deviceRole = viewModel.deviceRole.collectAsState()
    val deviceName = viewModel.deviceName.collectAsState()
    val serverPort = viewModel.serverPort.collectAsState()
    val serverIp = viewModel.serverIp.collectAsState()
    val storeSlug = viewModel.storeSlug.collectAsState()
    val isCloudSyncEnabled = viewModel.isCloudSyncEnabled.collectAsState()
    val isLocalSyncEnabled = viewModel.isLocalSyncEnabled.collectAsState()
    val isServerRunning = viewModel.isServerRunning.collectAsState()
    // Staff is unwrapped here because the list is filtered before it is handed on (see the
    // MultiCashierScreen12 call).
    val staff by viewModel.staffUsers.collectAsState()
    // Dialog visibility flags. The cards set them to true and the dialogs below set them back to
    // false.
    val showEditNameDialog = remember { mutableStateOf(false) }
    val showEditSlugDialog = remember { mutableStateOf(false) }
    // Working copies edited in the dialogs. The stored values change only when a dialog is
    // confirmed.
    val tempDeviceName = remember { mutableStateOf("") }
    val tempStoreSlug = remember { mutableStateOf("") }
    // Remembered with no key, so the address is read once when the screen enters composition and
    // is not read again on recomposition.
    val currentLocalIp = remember { getLocalDeviceIp(context) }
    val scheme = MaterialTheme.colorScheme
    // The theme counts as dark when the background luminance is below 0.5. The server, shortcut
    // and guide cards use this to pick their border colour.
    val isDark = scheme.background.luminance() < 0.5f

    // Builds the Scaffold content lambda from all the state. Staff whose role is OWNER in any
    // letter case, such as "owner" or "Owner", are filtered out before the list reaches the server
    // card's staff count.
    val body = MultiCashierScreen12(
        scheme.surface, scheme.outline.copy(alpha = 0.5f), deviceRole, deviceName, scheme.onBackground, scheme.secondary,
        currentLocalIp, serverPort, tempStoreSlug, storeSlug, context, viewModel, onNavigateBack, isCloudSyncEnabled, isDark,
        staff.filterNot { it.role.equals("OWNER", ignoreCase = true) }, onNavigateToUserManagement, isServerRunning,
        isLocalSyncEnabled, serverIp, onNavigateToTab, showEditNameDialog, showEditSlugDialog
    )
    // The body is built above and passed in as `content`, so the cards receive the Scaffold's
    // inner padding.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Multi-Perangkat & Sinkronisasi", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") } }
            )
        },
        content = body
    )

    // The dialog and its effect are composed only while the flag is true.
    if (showEditNameDialog.value) {
        // The effect leaves composition with the dialog and is keyed on Unit. It therefore runs
        // once per opening and copies the current stored name into the field.
        LaunchedEffect(Unit) { tempDeviceName.value = deviceName.value }
        // The confirm button comes from MultiCashierScreen4. The cancel button comes from
        // MultiCashierScreen5, which receives only the visibility flag.
        AlertDialog(
            onDismissRequest = { showEditNameDialog.value = false },
            title = { Text("Nama Perangkat") },
            text = { OutlinedTextField(value = tempDeviceName.value, onValueChange = { tempDeviceName.value = it }, singleLine = true) },
            confirmButton = MultiCashierScreen4(viewModel, deviceRole, tempDeviceName, serverIp, isLocalSyncEnabled, isCloudSyncEnabled, context, showEditNameDialog),
            dismissButton = MultiCashierScreen5(showEditNameDialog)
        )
    }
    // Unlike the name dialog, this one has no effect of its own. The slug card fills tempStoreSlug
    // before it sets the flag (see the clickable in MultiCashierScreen12111).
    if (showEditSlugDialog.value) {
        // Each keystroke is lowercased and stripped of anything but letters, digits and '-'. For
        // example, "Kopi Kita-2" becomes "kopikita-2". Save stays disabled while the result is
        // blank.
        AlertDialog(
            onDismissRequest = { showEditSlugDialog.value = false },
            title = { Text("Slug Toko (ID Etalase)") },
            text = {
                OutlinedTextField(
                    value = tempStoreSlug.value,
                    onValueChange = { v -> tempStoreSlug.value = v.lowercase().filter { it.isLetterOrDigit() || it == '-' } },
                    singleLine = true
                )
            },
            confirmButton = {
                Button(onClick = {
                    viewModel.updateStoreSlug(tempStoreSlug.value.trim())
                    showEditSlugDialog.value = false
                }, enabled = tempStoreSlug.value.isNotBlank()) { Text("Simpan") }
            },
            dismissButton = { TextButton(onClick = { showEditSlugDialog.value = false }) { Text("Batal") } }
        )
    }
}

/**
 * Pairs of stored role code and displayed label. The code is what saveDeviceConfig receives and
 * what the chips compare against; the label appears only on screen and in the toast.
 */
private val deviceRoles = listOf(
    "STANDALONE" to "Mandiri",
    "SERVER" to "Kasir Utama (Server)",
    "CLIENT_CASHIER" to "Kasir Tambahan",
    "CLIENT_WAITER" to "Pelayan",
    "CLIENT_KDS" to "Layar Dapur"
)

/**
 * Shared frame for every card: rounded surface, 1 dp border and bold title, with its content
 * spaced 10 dp apart.
 */
@Composable
private fun McCard(cardBackground: Color, cardBorder: Color, title: String, textPrimary: Color, content: @Composable () -> Unit) {
    Surface(Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = cardBackground, border = BorderStroke(1.dp, cardBorder)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text(title, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
            content()
        }
    }
}

/**
 * Short toast used by the card actions to report results.
 */
private fun toast(context: Context, text: String) = Toast.makeText(context, text, Toast.LENGTH_SHORT).show()

/** Device identity: name, role, store slug and this device's LAN address. */
internal fun MultiCashierScreen12111(
    cardBackground: Color, cardBorder: Color, deviceRoleDelegate: State<String>, context: Context, viewModel: SettingsViewModel,
    storeSlugDelegate: State<String>, textPrimary: Color, deviceNameDelegate: State<String>, showEditNameDialogDelegate: MutableState<Boolean>,
    textSecondary: Color, tempStoreSlugDelegate: MutableState<String>, currentLocalIp: String, serverPortDelegate: State<Int>,
    showEditSlugDialogDelegate: MutableState<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    McCard(cardBackground, cardBorder, "Perangkat Ini", textPrimary) {
        // Top row: device name and this device's address with the configured server port, plus a
        // button that only opens the name dialog.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(deviceNameDelegate.value, color = textPrimary, fontWeight = FontWeight.SemiBold)
                Text("IP: $currentLocalIp:${serverPortDelegate.value}", color = textSecondary, fontSize = 12.sp)
            }
            IconButton(onClick = { showEditNameDialogDelegate.value = true }) { Icon(Icons.Default.Edit, contentDescription = "Ubah Nama") }
        }
        // Copying the stored slug into the working copy before opening makes the dialog start from
        // the saved value rather than from an earlier edit.
        Row(Modifier.clickable {
            tempStoreSlugDelegate.value = storeSlugDelegate.value
            showEditSlugDialogDelegate.value = true
        }, verticalAlignment = Alignment.CenterVertically) {
            // A blank slug is shown as a placeholder text instead of an empty label.
            Text("Slug toko: ${storeSlugDelegate.value.ifBlank { "(belum diatur)" }}", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
            Icon(Icons.Default.Edit, contentDescription = "Ubah Slug", tint = textSecondary)
        }
        Text("Peran Perangkat", color = textPrimary, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
        // chunked(2) lays the five roles out as rows of 2, 2 and 1 chips.
        deviceRoles.chunked(2).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A tap saves the whole device config at once. It keeps the current name, stored
                // server IP and cloud flag. Local sync is turned on for every role except
                // STANDALONE, so choosing SERVER passes true and choosing STANDALONE passes false.
                row.forEach { (code, label) ->
                    FilterChip(
                        selected = deviceRoleDelegate.value == code,
                        onClick = {
                            viewModel.saveDeviceConfig(code, deviceNameDelegate.value, viewModel.serverIp.value, code != "STANDALONE", viewModel.isCloudSyncEnabled.value)
                            toast(context, "Peran perangkat: $label")
                        },
                        label = { Text(label, fontSize = 12.sp) }
                    )
                }
            }
        }
    }
}

/** Client devices: main cashier address and PIN, connection test and menu sync. */
internal fun MultiCashierScreen12112(
    cardBackground: Color, cardBorder: Color, deviceRoleDelegate: State<String>, textSecondary: Color, viewModel: SettingsViewModel,
    context: Context, onNavigateBack: () -> Unit, textPrimary: Color, storeSlugDelegate: State<String>
): @Composable LazyItemScope.() -> Unit = {
    val scope = rememberCoroutineScope()
    val storedIp by viewModel.serverIp.collectAsState()
    val storedPin by viewModel.pairingPin.collectAsState()
    var ipInput by remember(storedIp) { mutableStateOf(storedIp) }
    var pinInput by remember(storedPin) { mutableStateOf(storedPin) }
    var status by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val port = viewModel.serverPort.value
    McCard(cardBackground, cardBorder, "Hubungkan ke Kasir Utama", textPrimary) {
        // Because input is trimmed on every change, spaces cannot be entered. The field is reset
        // from the stored IP whenever that value changes, for example after a successful test
        // saves a new address.
        OutlinedTextField(value = ipInput, onValueChange = { ipInput = it.trim() }, label = { Text("IP Kasir Utama") }, singleLine = true, modifier = Modifier.fillMaxWidth())
        // Only digits are kept and there is no length cap here, unlike the 6-digit cap in the
        // server card. The field resets when the stored PIN changes.
        OutlinedTextField(
            value = pinInput, onValueChange = { pinInput = it.filter(Char::isDigit) }, label = { Text("PIN Pairing") }, singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword), modifier = Modifier.fillMaxWidth()
        )
        // busy is set before the coroutine starts, so both LAN buttons are disabled until the call
        // returns.
        Button(onClick = {
            busy = true
            scope.launch {
                // Uses the typed address and PIN, not the stored ones. The port was read from
                // serverPort.value when this card was composed.
                val result = viewModel.testConnectionToKasir(ipInput, port, pinInput)
                // busy is cleared before the result is handled, so the buttons come back on both
                // success and failure.
                busy = false
                // IP and PIN are saved only after a successful test. The save keeps the current
                // role, name and cloud flag and turns local sync on.
                result.onSuccess {
                    viewModel.saveDeviceConfig(deviceRoleDelegate.value, viewModel.deviceName.value, ipInput, true, viewModel.isCloudSyncEnabled.value)
                    viewModel.updatePairingPin(pinInput)
                    // The status reports the server's device and store names taken from the
                    // successful result.
                    status = "Terhubung ke ${it.deviceName} (${it.storeName})"
                }.onFailure { status = it.message ?: "Gagal terhubung" }
            }
        }, enabled = !busy && ipInput.isNotBlank(), modifier = Modifier.fillMaxWidth()) { Text("Tes Koneksi & Simpan") }
        // The status line stays until the next test replaces it.
        status?.let { Text(it, color = textSecondary, fontSize = 12.sp) }
        // Menu sync also uses the typed address, even if it was never tested or saved, and passes
        // no PIN.
        OutlinedButton(onClick = {
            busy = true
            scope.launch {
                val result = viewModel.syncMenuFromKasir(ipInput, port)
                busy = false
                // On success the count is shown, so 12 reads "12 menu disinkronkan dari Kasir
                // Utama". On failure the exception message is shown, or a fixed text if there is
                // none.
                toast(context, result.fold({ "$it menu disinkronkan dari Kasir Utama" }, { it.message ?: "Gagal sinkron menu" }))
            }
        }, enabled = !busy && ipInput.isNotBlank(), modifier = Modifier.fillMaxWidth()) { Text("Sinkron Menu dari Kasir Utama") }
        // The cloud fetch needs a store slug, so the button is hidden while the slug is blank.
        if (storeSlugDelegate.value.isNotBlank()) {
            // The callback's count doubles as the outcome. Any negative value, such as -1, gives
            // the failure toast, while 0 reports "0 menu diambil dari cloud".
            OutlinedButton(onClick = {
                viewModel.syncProductsFromCloud(storeSlugDelegate.value) { count ->
                    toast(context, if (count >= 0) "$count menu diambil dari cloud" else "Gagal mengambil menu dari cloud")
                }
            }, modifier = Modifier.fillMaxWidth()) { Text("Ambil Menu dari Cloud") }
        }
        // Leaves the screen without saving anything still typed in the fields.
        TextButton(onClick = onNavigateBack) { Text("Selesai") }
    }
}

/** Stand-alone and server devices: cloud sync switch and upload of store and menu. */
internal fun MultiCashierScreen12113(
    textPrimary: Color, textSecondary: Color, viewModel: SettingsViewModel, deviceNameDelegate: State<String>,
    isCloudSyncEnabledDelegate: State<Boolean>, context: Context, currentLocalIp: String, cardBorder: Color, deviceRoleDelegate: State<String>
): @Composable LazyItemScope.() -> Unit = {
    var uploading by remember { mutableStateOf(false) }
    McCard(MaterialTheme.colorScheme.surface, cardBorder, "Sinkronisasi Cloud", textPrimary) {
        // The switch row has no local state. It reflects isCloudSyncEnabled directly.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("Sinkron data toko ke cloud", color = textSecondary, fontSize = 13.sp, modifier = Modifier.weight(1f))
            // Toggling rewrites the full config with the new cloud flag. Role, name, stored IP and
            // local-sync flag are kept.
            Switch(checked = isCloudSyncEnabledDelegate.value, onCheckedChange = {
                viewModel.saveDeviceConfig(deviceRoleDelegate.value, deviceNameDelegate.value, viewModel.serverIp.value, viewModel.isLocalSyncEnabled.value, it)
            })
        }
        // uploading disables the button and changes its label until the upload callback runs.
        Button(onClick = {
            uploading = true
            viewModel.pushStoreAndMenuToCloud { _, msg ->
                uploading = false
                // The callback's first argument is ignored. The message is shown whatever the
                // outcome.
                toast(context, msg)
            }
        }, enabled = !uploading, modifier = Modifier.fillMaxWidth()) { Text(if (uploading) "Mengunggah..." else "Unggah Toko & Menu ke Cloud") }
    }
}

/** SERVER devices: local server state and address, pairing PIN, last LAN order and staff accounts. */
internal fun MultiCashierScreen12114(
    isDark: Boolean, nonOwnerStaff: List<User>, cardBackground: Color, onNavigateToUserManagement: () -> Unit, textPrimary: Color,
    textSecondary: Color, isServerRunningDelegate: State<Boolean>, serverPortDelegate: State<Int>, currentLocalIp: String,
    viewModel: SettingsViewModel, deviceRoleDelegate: State<String>, deviceNameDelegate: State<String>, serverIpDelegate: State<String>,
    isCloudSyncEnabledDelegate: State<Boolean>, isLocalSyncEnabledDelegate: State<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    val storedPin by viewModel.pairingPin.collectAsState()
    val lastOrder by viewModel.lastReceivedOrder.collectAsState()
    var pinInput by remember(storedPin) { mutableStateOf(storedPin) }
    val border = if (isServerRunningDelegate.value) Color(0xFF10B981) else if (isDark) Color(0xFF475569) else Color(0xFFE2E8F0)
    McCard(cardBackground, border, "Server Lokal (Kasir Utama)", textPrimary) {
        // The card border (computed above) turns green while the server runs, otherwise it follows
        // the theme.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                // Status text in green or red follows the same running flag as the switch.
                Text(if (isServerRunningDelegate.value) "Server aktif" else "Server mati", color = if (isServerRunningDelegate.value) Color(0xFF10B981) else Color(0xFFEF4444), fontWeight = FontWeight.Bold)
                Text("Alamat: $currentLocalIp:${serverPortDelegate.value}", color = textSecondary, fontSize = 12.sp)
            }
            // Starting or stopping passes the configured port. The switch then follows
            // isServerRunning rather than local state.
            Switch(checked = isServerRunningDelegate.value, onCheckedChange = { viewModel.toggleLocalServer(it, serverPortDelegate.value) })
        }
        // PIN editor with its own save button. The field is reset from the stored PIN when that
        // value changes.
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Keeps digits only and at most six of them, so typing "12a34567" gives "123456".
            OutlinedTextField(
                value = pinInput, onValueChange = { pinInput = it.filter(Char::isDigit).take(6) }, label = { Text("PIN Pairing") }, singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number), modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            // Save is enabled only for a non-empty PIN that differs from the stored one. After
            // saving, the stored PIN matches and the button disables itself.
            Button(onClick = { viewModel.updatePairingPin(pinInput) }, enabled = pinInput.isNotBlank() && pinInput != storedPin) { Text("Simpan") }
        }
        // A null last order is shown as "-".
        Text("Pesanan LAN terakhir: ${lastOrder ?: "-"}", color = textSecondary, fontSize = 12.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The count excludes owners, because the host filtered them out before passing the
            // list.
            Text("${nonOwnerStaff.size} akun staf dapat login di perangkat klien", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
            TextButton(onClick = onNavigateToUserManagement) { Text("Kelola Staf") }
        }
    }
}

/** Shortcuts to the screens of the client roles. */
internal fun MultiCashierScreen12115(
    isDark: Boolean, onNavigateToTab: (Int) -> Unit, viewModel: SettingsViewModel, deviceNameDelegate: State<String>,
    currentLocalIp: String, isCloudSyncEnabledDelegate: State<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    val border = if (isDark) Color(0xFF475569) else Color(0xFFE2E8F0)
    McCard(MaterialTheme.colorScheme.surface, border, "Buka Layar Perangkat", MaterialTheme.colorScheme.onBackground) {
        // Each label is paired with a tab number that is handed unchanged to onNavigateToTab.
        listOf("Kasir" to 1, "Layar Dapur & Bar (KDS)" to 50, "Pesanan Siap Antar" to 51).forEach { (label, tab) ->
            OutlinedButton(onClick = { onNavigateToTab(tab) }, modifier = Modifier.fillMaxWidth()) { Text(label) }
        }
    }
}

/** How to pair a second device. */
internal fun MultiCashierScreen12116(isDark: Boolean): @Composable LazyItemScope.() -> Unit = {
    val border = if (isDark) Color(0xFF475569) else Color(0xFFE2E8F0)
    McCard(MaterialTheme.colorScheme.surface, border, "Cara Menghubungkan Perangkat", MaterialTheme.colorScheme.onBackground) {
        // Fixed pairing steps that match the role names and actions on the cards above.
        listOf(
            "1. Sambungkan semua perangkat ke Wi-Fi yang sama.",
            "2. Di HP kasir utama pilih peran \"Kasir Utama (Server)\" dan pastikan server aktif.",
            "3. Di HP lain pilih peran klien, isi IP dan PIN pairing kasir utama, lalu tes koneksi.",
            "4. Sinkronkan menu, lalu pesanan dari klien akan masuk ke kasir utama."
        ).forEach { Text(it, color = MaterialTheme.colorScheme.secondary, fontSize = 12.sp) }
    }
}

/**
 * Composable lambdas that capture no state, kept as shared single instances so every composition
 * reuses the same object.
 */
internal object ComposableSingletonsMultiCashierScreenKt {
    /** Label of the save button in the device-name dialog. */
    val lambda1: @Composable RowScope.() -> Unit = { Text("Simpan") }
    /** Label of the cancel button in the device-name dialog. */
    val lambda2: @Composable RowScope.() -> Unit = { Text("Batal") }
    /** Closing note at the end of the card list. */
    val lambda14: @Composable LazyItemScope.() -> Unit = {
        Text(
            "Data pesanan antar perangkat dikirim langsung lewat jaringan lokal tanpa internet.",
            modifier = Modifier.fillMaxWidth().padding(8.dp),
            color = MaterialTheme.colorScheme.secondary,
            fontSize = 11.sp
        )
    }
}
