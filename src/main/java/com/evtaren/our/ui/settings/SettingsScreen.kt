/*
 * Host of the settings home. It collects the stored settings from SettingsViewModel, keeps the
 * editable inputs (seeded from the stored values), the set of open section cards, the picked logo
 * and the dialog flags, and hands them to SettingsScreenContent inside a Scaffold. It also shows
 * the two dialogs the sections ask for: the table editor (saved through saveTableList) and the
 * confirmation for clearing test data, which the caller carries out through onClearTestData.
 * deviceId comes from the caller (the activity reads it from Settings.Secure.ANDROID_ID).
 */
package com.evtaren.our.ui.settings

import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.data.model.CafeTableInfo

/**
 * Owns the state of the settings home and draws only the scaffold and two dialogs itself. The
 * sections receive State and MutableState holders rather than plain values, so they read and write
 * the same holders created here. The opt-in is needed for the Material 3 TopAppBar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    deviceId: String,
    onNavigateBack: () -> Unit,
    onNavigateToUserManagement: () -> Unit,
    onNavigateToNotificationSettings: () -> Unit,
    onNavigateToBackupRestore: () -> Unit,
    onNavigateToAppUpdate: () -> Unit,
    onNavigateToBusinessSettings: () -> Unit,
    onLogout: () -> Unit,
    onClearTestData: (onDone: (Boolean) -> Unit) -> Unit,
    viewModel: SettingsViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Each collectAsState keeps the State object rather than its value, so the value is read later
    // by whichever section shows it.
    val storeName = viewModel.storeName.collectAsState()
    val storeAddress = viewModel.storeAddress.collectAsState()
    val storeSlug = viewModel.storeSlug.collectAsState()
    val storePhone = viewModel.storePhone.collectAsState()
    val licenseKey = viewModel.licenseKey.collectAsState()
    val businessType = viewModel.businessType.collectAsState()
    val isTableManagementEnabled = viewModel.isTableManagementEnabled.collectAsState()
    val tableList = viewModel.tableList.collectAsState()
    val isTaxDefaultActive = viewModel.isTaxDefaultActive.collectAsState()
    val defaultTaxRate = viewModel.defaultTaxRate.collectAsState()
    val defaultServiceCharge = viewModel.defaultServiceCharge.collectAsState()
    val taxName = viewModel.taxName.collectAsState()
    val isLoyaltyActive = viewModel.isLoyaltyActive.collectAsState()
    val spendPerPoint = viewModel.loyaltySpendPerPoint.collectAsState()
    val redeemValue = viewModel.loyaltyRedeemValuePerPoint.collectAsState()

    // Inputs follow the stored value until it changes; typing only edits the input.
    val nameInput = remember(storeName.value) { mutableStateOf(storeName.value) }
    val addressInput = remember(storeAddress.value) { mutableStateOf(storeAddress.value) }
    // The tax rate and service charge are edited as text made with toString of the stored number;
    // the service-charge input below is built the same way.
    val taxRateInput = remember(defaultTaxRate.value) { mutableStateOf(defaultTaxRate.value.toString()) }
    val taxNameInput = remember(taxName.value) { mutableStateOf(taxName.value) }
    val serviceChargeInput = remember(defaultServiceCharge.value) { mutableStateOf(defaultServiceCharge.value.toString()) }
    // The loyalty switch is an editable copy like the text inputs, so it can differ from
    // isLoyaltyActive until the stored flag changes and rebuilds it.
    val loyaltyActiveState = remember(isLoyaltyActive.value) { mutableStateOf(isLoyaltyActive.value) }
    // toLong() drops any fractional part of the stored value before it becomes text;
    // redeemValueInput is built the same way.
    val spendPerPointInput = remember(spendPerPoint.value) { mutableStateOf(spendPerPoint.value.toLong().toString()) }
    val redeemValueInput = remember(redeemValue.value) { mutableStateOf(redeemValue.value.toLong().toString()) }

    // Holds the keys of the open section cards. It starts with "profile", the key ProfileSection
    // checks, so the profile card is open when the screen first appears.
    val expandedSections = remember { mutableStateOf(setOf("profile")) }
    // The picked logo lives only in this remembered state; it is shown by the profile card and not
    // handed to the view model here.
    val logoUri = remember { mutableStateOf<Uri?>(null) }
    val showManageTablesDialog = remember { mutableStateOf(false) }
    val showClearDataDialog = remember { mutableStateOf(false) }
    // GetContent returns null when the user leaves the picker without choosing; the null check
    // keeps the previously picked logo in that case.
    val galleryLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) logoUri.value = uri
    }
    // Only CAFE and FNB count as table businesses; any other type gives false.
    val bt = businessType.value
    val isTableBusiness = bt == BusinessType.CAFE || bt == BusinessType.FNB

    // SettingsScreenContent is called during composition with all the holders, and its result is
    // invoked below with the Scaffold's inner padding. The Color(0xFF7C3AED) argument is the
    // accent colour handed on to the sections.
    val content = SettingsScreenContent(
        storeName, galleryLauncher, nameInput, addressInput, viewModel, storeSlug, storePhone, deviceId,
        licenseKey, context, isTableBusiness, isTableManagementEnabled, tableList, isTaxDefaultActive,
        defaultTaxRate, defaultServiceCharge, taxName, taxRateInput, taxNameInput, serviceChargeInput,
        loyaltyActiveState, spendPerPointInput, redeemValueInput, onNavigateToUserManagement,
        onNavigateToNotificationSettings, onNavigateToBackupRestore, onNavigateToAppUpdate, onLogout,
        expandedSections, Color(0xFF7C3AED), logoUri, showManageTablesDialog, showClearDataDialog
    )
    // The content lambda passes the Scaffold padding on, so the sections are laid out below the
    // top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Pengaturan", fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") }
                },
                actions = {
                    IconButton(onClick = onNavigateToBusinessSettings) { Icon(Icons.Default.Tune, contentDescription = "Pengaturan Operasional") }
                }
            )
        }
    ) { padding -> content(padding) }

    // Each dialog is part of the composition only while its flag is true, and each way out of it
    // sets the flag back to false.
    if (showManageTablesDialog.value) {
        // The dialog gets the list as it stands when it opens. Saving stores the edited list
        // through saveTableList, closes the dialog and shows the toast at once, without waiting
        // for any result.
        ManageTablesDialog(
            tables = tableList.value,
            onDismiss = { showManageTablesDialog.value = false },
            onSave = {
                viewModel.saveTableList(it)
                showManageTablesDialog.value = false
                Toast.makeText(context, "Daftar meja disimpan", Toast.LENGTH_SHORT).show()
            }
        )
    }

    // The confirm button clears the flag before starting the clear, so the dialog closes at once
    // and the outcome arrives later as a toast from the onDone callback. Batal and a tap outside
    // only close it.
    if (showClearDataDialog.value) {
        AlertDialog(
            onDismissRequest = { showClearDataDialog.value = false },
            title = { Text("Hapus Data Uji Coba?", fontWeight = FontWeight.Bold) },
            text = { Text("Semua transaksi (termasuk pesanan online di cloud) akan dihapus permanen. Produk, pelanggan, staf dan pengaturan tetap tersimpan.") },
            confirmButton = {
                Button(
                    onClick = {
                        showClearDataDialog.value = false
                        onClearTestData { ok ->
                            Toast.makeText(context, if (ok) "Data transaksi uji coba dibersihkan" else "Gagal membersihkan data", Toast.LENGTH_SHORT).show()
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444))
                ) { Text("Hapus") }
            },
            dismissButton = { OutlinedButton(onClick = { showClearDataDialog.value = false }) { Text("Batal") } }
        )
    }
}

/**
 * Table editor working on a local copy of the list: rename, seat count (1 to 50), add and remove
 * tables; nothing is stored until onSave receives the edited list.
 */
@Composable
fun ManageTablesDialog(
    tables: List<CafeTableInfo>,
    onDismiss: () -> Unit,
    onSave: (List<CafeTableInfo>) -> Unit
) {
    // remember has no key, so the list is copied once when the dialog enters composition; changes
    // to tables made elsewhere while it is open are not picked up.
    val tablesState = remember { mutableStateOf(tables) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Kelola Meja (${tablesState.value.size})", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                LazyColumn(Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Items are addressed by position. The rename and capacity handlers are built
                    // with this index, and the delete button drops the entry at this index.
                    itemsIndexed(tablesState.value) { index, table ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            OutlinedTextField(
                                value = table.name,
                                onValueChange = ManageTablesDialogRenameTable(tablesState, index, table),
                                singleLine = true,
                                modifier = Modifier.weight(1f)
                            )
                            // The decrease and increase buttons get their click handlers and icon
                            // content from helper functions given the table, the state and the
                            // index; the current seat count sits between them.
                            IconButton(onClick = ManageTablesDialogDecreaseCapacity(table, tablesState, index), content = ManageTablesDialogRemoveIcon(table))
                            Text("${table.capacity}", fontWeight = FontWeight.Bold)
                            IconButton(onClick = ManageTablesDialogIncreaseCapacity(table, tablesState, index), content = ManageTablesDialogAddIcon(table))
                            // Deleting builds a new list without the entry at this index, so the
                            // count in the title drops by one at once; the ids of the other tables
                            // stay as they are.
                            IconButton(onClick = { tablesState.value = tablesState.value.filterIndexed { i, _ -> i != index } }) {
                                Icon(Icons.Default.Delete, contentDescription = "Hapus Meja", tint = Color(0xFFEF4444))
                            }
                        }
                    }
                }
                // The new id is one more than the largest id in the list, or 1 when it is empty;
                // for example, ids 1, 2 and 5 give 6, and after deleting the highest id that id
                // can come back. Each new table is named "Meja <id>" with 4 seats.
                TextButton(onClick = {
                    val nextId = (tablesState.value.maxOfOrNull { it.id } ?: 0) + 1
                    tablesState.value = tablesState.value + CafeTableInfo(nextId, "Meja $nextId", 4)
                }, modifier = Modifier.fillMaxWidth()) { Text("+ Tambah Meja") }
            }
        },
        confirmButton = { Button(onClick = { onSave(tablesState.value) }) { Text("Simpan") } },
        dismissButton = { OutlinedButton(onClick = onDismiss) { Text("Batal") } }
    )
}
