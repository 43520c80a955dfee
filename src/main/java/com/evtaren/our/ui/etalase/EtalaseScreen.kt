/*
 * Host of the online storefront (etalase): builds the store link from the stored slug (with the
 * chosen table for table-service businesses), draws its QR code, and hands everything to
 * EtalaseScreenContent inside a Scaffold. It also shows the manual table dialog and the standee
 * dialog (preview, download and share of the standee image, thermal print of the table QR).
 * deviceId comes from the caller; the store profile is saved with it and the licence key.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.product.ProductViewModel
import com.evtaren.our.ui.settings.SettingsViewModel
import com.evtaren.our.utils.EcosystemHelper
import com.evtaren.our.utils.TableQrHelper
import kotlinx.coroutines.launch

/**
 * Renders the storefront screen. It collects store settings and online-product state from the two
 * view models, derives the order link, its QR bitmap and the slug check, and passes all of it with
 * the screen-local flags to EtalaseScreenContent inside the Scaffold. The local MutableState
 * objects are shared by reference, so the content and both dialogs change the same selected table,
 * inputs and busy flags. A new table choice re-derives the link and the QR on the next
 * composition. The two dialogs are drawn after the Scaffold and appear only while their flags are
 * true.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EtalaseScreen(
    deviceId: String,
    onNavigateBack: () -> Unit,
    viewModel: SettingsViewModel = hiltViewModel(),
    productViewModel: ProductViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    // Each flow is collected as State, so every new value recomposes this screen.
    val storeName = viewModel.storeName.collectAsState()
    val storeSlug = viewModel.storeSlug.collectAsState()
    val storeAddress = viewModel.storeAddress.collectAsState()
    val storePhone = viewModel.storePhone.collectAsState()
    val licenseKey = viewModel.licenseKey.collectAsState()
    val businessType = viewModel.businessType.collectAsState()
    val tableList = viewModel.tableList.collectAsState()
    val waOwnerPhone = viewModel.waOwnerPhone.collectAsState()
    val waMessageTemplate = viewModel.waMessageTemplate.collectAsState()
    val onlineProducts = productViewModel.onlineProducts.collectAsState()
    val isSyncingOnline = productViewModel.isSyncingOnline.collectAsState()
    val totalProducts = productViewModel.totalProducts.collectAsState()
    val lastSyncRaw = productViewModel.lastSyncResult.collectAsState()
    // derivedStateOf reads lastSyncRaw on each access, so the unkeyed remember still tracks new
    // results; a null result reads as empty text.
    val lastSyncResult = remember { derivedStateOf { lastSyncRaw.value ?: "" } }

    val bt = businessType.value
    val isRetail = bt == BusinessType.RETAIL
    // CAFE and FNB are the table-service types; only for them does the link carry a table.
    val isTableBased = bt == BusinessType.CAFE || bt == BusinessType.FNB
    // Table names lose a leading "Meja " and surrounding spaces: "Meja 5" becomes "5", and a name
    // without the prefix keeps its text.
    val tableOptions = tableList.value.map { it.name.removePrefix("Meja ").trim() }
    // Remembered without a key, so only the first composition's list sets the start value. With no
    // tables it starts at "1", and later list changes do not move the selection.
    val selectedTable = remember { mutableStateOf(tableOptions.firstOrNull() ?: "1") }
    val customTableInput = remember { mutableStateOf("") }
    val showCustomTableDialog = remember { mutableStateOf(false) }
    val showDownloadDialog = remember { mutableStateOf(false) }
    val isPrinting = remember { mutableStateOf(false) }
    val isSavingImage = remember { mutableStateOf(false) }
    val selectedTab = remember { mutableStateOf(0) }
    // Keyed on the stored slug, so a new stored value resets the field and drops unsaved typing;
    // the two wa inputs below follow the same rule.
    val slugInput = remember(storeSlug.value) { mutableStateOf(storeSlug.value) }
    val isSlugEditMode = remember { mutableStateOf(false) }
    val waPhoneInput = remember(waOwnerPhone.value) { mutableStateOf(waOwnerPhone.value) }
    val waTemplateInput = remember(waMessageTemplate.value) { mutableStateOf(waMessageTemplate.value) }

    // The link: shop address + slug, and for table service the table as a query parameter.
    val displaySlug = storeSlug.value.ifBlank { "toko-anda" }
    // Keeps only letters and digits after lower-casing: "VIP-2" becomes "vip2".
    val cleanTableParam = selectedTable.value.lowercase().filter { it.isLetterOrDigit() }
    // Table service appends the cleaned table as the meja query parameter; other types link to the
    // slug alone, with "toko-anda" standing in while no slug is stored.
    val currentOrderUrl = if (isTableBased) "https://shop.example/$displaySlug?meja=$cleanTableParam" else "https://shop.example/$displaySlug"
    // The QR bitmap is regenerated only when the link text changes, with 600 as the size argument.
    val localQrBitmap = remember(currentOrderUrl) { TableQrHelper.generateQrBitmap(currentOrderUrl, 600) }
    // Only one leading slash is dropped, so "/toko-1" passes as "toko-1". "My Shop" fails on the
    // capital and the space, and blank input never passes.
    val typedSlug = slugInput.value.trim().removePrefix("/")
    val isSlugAvailable = typedSlug.isNotBlank() && typedSlug.all { it.isLowerCase() || it.isDigit() || it == '-' }

    val scheme = MaterialTheme.colorScheme
    // Dark mode is inferred from background luminance below 0.5, and the accent colour swaps with
    // it.
    val isDark = scheme.background.luminance() < 0.5f
    val primaryAccent = if (isDark) Color(0xFF34D399) else Color(0xFF134B38)
    val primaryAccentBg = primaryAccent.copy(alpha = 0.1f)
    val textSecondary = scheme.secondary
    // Arguments are positional and many share a type, so their order must match
    // EtalaseScreenContent's parameter list exactly. The returned content is called with the
    // Scaffold's padding values.
    val content = EtalaseScreenContent(
        scheme.background, scheme.surface, primaryAccent, currentOrderUrl, selectedTab, scheme.outline.copy(alpha = 0.3f),
        listOf("Barcode & Link", "Pengaturan Web", "Pratinjau"), textSecondary, primaryAccentBg, isRetail, scheme.outline.copy(alpha = 0.5f),
        isTableBased, tableOptions, scheme.onBackground, scope, storeName, viewModel, businessType, context, productViewModel,
        displaySlug, onlineProducts, isSyncingOnline, selectedTable, customTableInput, showCustomTableDialog, localQrBitmap, "",
        isPrinting, cleanTableParam, showDownloadDialog, isSavingImage, clipboardManager, isSlugAvailable, slugInput, storeAddress,
        storePhone, deviceId, licenseKey, waPhoneInput, waTemplateInput, totalProducts, lastSyncResult, storeSlug.value.isNotBlank(),
        isSlugEditMode
    )
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(EcosystemHelper.getEtalaseMenuTitle(bt), fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onNavigateBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Kembali") } }
            )
        },
        content = { content(it) }
    )

    // Typing changes only customTableInput; ConfirmButtonContent receives it together with
    // selectedTable and the dialog flag.
    if (showCustomTableDialog.value) {
        AlertDialog(
            onDismissRequest = { showCustomTableDialog.value = false },
            title = { Text("Nomor Meja") },
            text = { OutlinedTextField(value = customTableInput.value, onValueChange = { customTableInput.value = it }, singleLine = true) },
            confirmButton = { ConfirmButtonContent(primaryAccent, customTableInput, selectedTable, showCustomTableDialog) { Text("Pakai") }() },
            dismissButton = { TextButton(onClick = { showCustomTableDialog.value = false }) { CancelButtonText(textSecondary)(this) } }
        )
    }

    if (showDownloadDialog.value) {
        AlertDialog(
            onDismissRequest = { showDownloadDialog.value = false },
            text = {
                Column(Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    EtalaseColumnContent(isRetail, primaryAccent, textSecondary, primaryAccentBg, businessType, storeName, isTableBased, selectedTable, localQrBitmap, "", currentOrderUrl)
                    // Sharing runs in the screen's coroutine scope, and the button stays disabled
                    // while isSavingImage is true.
                    OutlinedButton(
                        onClick = { scope.launch { ShareStandeeAction(isTableBased, currentOrderUrl, context, isSavingImage, storeName, isRetail, selectedTable, cleanTableParam)() } },
                        enabled = !isSavingImage.value,
                        modifier = Modifier.fillMaxWidth()
                    ) { DownloadButtonLabel(primaryAccent, isTableBased, isSavingImage) }
                    // isPrinting is set before the launch, so the button disables at once and a
                    // second tap cannot start another print. Nothing in this function clears the
                    // flag; it is passed on to printEtalaseTableQr.
                    Button(
                        onClick = {
                            isPrinting.value = true
                            scope.launch { printEtalaseTableQr(isTableBased, viewModel, currentOrderUrl, context, storeName, isRetail, selectedTable, businessType, isPrinting) }
                        },
                        enabled = !isPrinting.value,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
                    ) { PrintButtonLabel(isTableBased, isPrinting, selectedTable) }
                }
            },
            confirmButton = { TextButton(onClick = { showDownloadDialog.value = false }) { CloseButtonText(textSecondary)(this) } }
        )
    }
}
