/*
 * Shows the stored promos as a list of cards and lets the user add them, switch them on or off,
 * and delete them through PromoViewModel. PromoListScreen collects the promo list and the product
 * catalogue as state, flattens every product variant into PromoVariantOption entries, and builds
 * an id-to-name map from them. Each PromoItem uses that map to turn the variant ids stored in a
 * Promo into readable names. AddPromoDialog gets the same option list and picks variants through
 * VariantDropdown. The dialog checks its own form and hands back only a finished Promo, which the
 * screen saves before closing the dialog.
 */
package com.evtaren.our.ui.promo

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Redeem
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.outlined.LocalOffer
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.Promo
import java.text.NumberFormat
import java.util.Locale

/**
 * Entry screen that reads two StateFlows from the view model and shows either an empty-state
 * message or the promo list, with the add dialog drawn on top while showAddDialog is true. The
 * view model comes from Hilt by default, so callers normally pass only onNavigateBack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PromoListScreen(
    onNavigateBack: () -> Unit,
    model: PromoViewModel = hiltViewModel()
) {
    // collectAsState with no initial value works only on a StateFlow, so promos always has a
    // current value and the first frame already shows either the list or the empty state.
    val promos by model.allPromos.collectAsState()
    // The catalogue is used only to build the variant choices and names below, and both remembered
    // values are rebuilt whenever this list changes.
    val products by model.products.collectAsState()
    // The dialog's visibility lives here and not in the dialog. Closing the dialog removes it from
    // composition and drops all of its form state, so a reopened dialog starts from its defaults.
    var showAddDialog by remember { mutableStateOf(false) }

    // Theme colors used by the screen
    val bgMain = MaterialTheme.colorScheme.background
    val cardBg = MaterialTheme.colorScheme.surface
    val textMain = MaterialTheme.colorScheme.onBackground
    val textMuted = MaterialTheme.colorScheme.secondary
    val accent = MaterialTheme.colorScheme.primary
    val outline = MaterialTheme.colorScheme.outline

    // Build flat list of all variants across all products for promo item selection
    val allVariantOptions = remember(products) {
        // Recomputed only when the products instance changes. Each variant of each product becomes
        // one option that carries its own id, a display name and its price, so the picker can list
        // every sellable variant in one flat list.
        products.flatMap { pwv ->
            pwv.variants.map { variant ->
                PromoVariantOption(
                    variantId = variant.id,
                    displayName = buildString {
                        append(pwv.product.name)
                        val vName = variant.name.trim()
                        // The product name stays bare when the trimmed variant name is empty or
                        // equals "Default" in any casing. Otherwise the variant name is added in
                        // brackets. Example: product "Tea" with variants "default" and " Large "
                        // gives "Tea" and "Tea (Large)".
                        if (vName.isNotEmpty() && !vName.equals("Default", ignoreCase = true)) {
                            append(" (")
                            append(vName)
                            append(")")
                        }
                    },
                    price = variant.price
                )
            }
        }
    }

    // Map variantId → displayName for quick tag rendering
    val variantNameMap = remember(allVariantOptions) {
        // associate keeps the last entry when two options share a variantId. PromoItem shows
        // "Produk" for an id that is not in this map, such as a variant that has left the
        // catalogue.
        allVariantOptions.associate { it.variantId to it.displayName }
    }

    // Scaffold passes in the padding taken by the top bar, and both branches below apply it so
    // content never starts under the app bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        "Kelola Promo",
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                        color = textMain
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Kembali", tint = textMain)
                    }
                },
                actions = {
                    Text(
                        "${promos.size} promo",
                        color = textMuted,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = cardBg,
                    titleContentColor = textMain
                )
            )
        },
        floatingActionButton = {
            ExtendedFloatingActionButton(
                onClick = { showAddDialog = true },
                containerColor = accent,
                contentColor = Color.White,
                icon = { Icon(Icons.Default.Add, "Tambah Promo") },
                text = { Text("Tambah Promo", fontWeight = FontWeight.SemiBold) }
            )
        },
        containerColor = bgMain
    ) { padding ->
        if (promos.isEmpty()) {
            // The empty state is centred in the whole area inside the scaffold padding and points
            // the user to the floating button.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Icon(Icons.Outlined.LocalOffer, null, tint = textMuted, modifier = Modifier.size(48.dp))
                Spacer(modifier = Modifier.height(12.dp))
                Text("Belum ada promo", color = textMuted, fontSize = 14.sp)
                Spacer(modifier = Modifier.height(4.dp))
                Text("Tap tombol di bawah untuk menambah promo", color = MaterialTheme.colorScheme.outline, fontSize = 12.sp)
            }
        } else {
            // The scaffold padding is applied before the horizontal inset. Cards sit 12dp apart
            // with 12dp of space at the top and bottom of the list.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(padding)
                    .padding(horizontal = 16.dp),
                contentPadding = PaddingValues(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Keying by promo id lets Compose keep each card's identity across list updates,
                // and LazyColumn rejects duplicate keys, so ids must be unique within the list.
                // Each card's lambdas capture its own promo, so toggle and delete act on the row
                // that was tapped.
                items(promos, key = { it.id }) { promo ->
                    PromoItem(
                        promo = promo,
                        variantNameMap = variantNameMap,
                        onToggle = { isActive -> model.toggleActive(promo, isActive) },
                        onDelete = { model.deletePromo(promo) }
                    )
                }
                // The 80dp blank item at the end lets the last card scroll clear of the extended
                // floating action button.
                item { Spacer(modifier = Modifier.height(80.dp)) }
            }
        }
    }

    // Composed after the Scaffold so the dialog sits above it. onSave calls savePromo first and
    // then hides the dialog. Dismissing only hides it, so nothing is written.
    if (showAddDialog) {
        AddPromoDialog(
            variantOptions = allVariantOptions,
            onDismiss = { showAddDialog = false },
            onSave = { promo ->
                model.savePromo(promo)
                showAddDialog = false
            }
        )
    }
}

// ─── Promo Item Card ─────────────────────────────────────────────────────────

@Composable
fun PromoItem(
    promo: Promo,
    variantNameMap: Map<Long, String>,
    onToggle: (Boolean) -> Unit,
    onDelete: () -> Unit
) {
    // One card per promo with a type badge, the name, a summary built from the promo's fields, an
    // active switch and a delete button. The card holds no state of its own: changes leave through
    // onToggle and onDelete, and the result comes back as a new promo in the list.
    val cardBg = MaterialTheme.colorScheme.surface
    val textMain = MaterialTheme.colorScheme.onBackground
    val textMuted = MaterialTheme.colorScheme.secondary
    val accent = MaterialTheme.colorScheme.primary
    val outline = MaterialTheme.colorScheme.outline

    // The Indonesian number format groups thousands with dots, so 100000 is shown as "100.000".
    // The formatter is remembered, so one instance serves every recomposition of this card.
    val idr = remember { NumberFormat.getNumberInstance(Locale("id", "ID")) }

    // Only the exact string "BOGO" selects the buy-and-free layout. Any other type value,
    // including an unexpected one, is shown as a fixed-price promo.
    val isBogo = promo.type == "BOGO"
    val typeBadgeBg = if (isBogo) Color(0xFFDBEAFE) else Color(0xFFFEF3C7)
    val typeBadgeText = if (isBogo) Color(0xFF1E40AF) else Color(0xFFB45309)

    // Rebuilt only when the promo or the name map changes. isBogo comes from promo and idr never
    // changes, so these two keys cover everything the block reads.
    val summaryText = remember(promo, variantNameMap) {
        if (isBogo) {
            // A null id and an id missing from the map both show "Produk", so the summary always
            // reads as a full sentence.
            val buyName = promo.buyVariantId?.let { variantNameMap[it] } ?: "Produk"
            val freeName = promo.freeVariantId?.let { variantNameMap[it] } ?: "Produk"
            // Quantities are nullable numbers. toInt drops any fraction and a null shows as 1.
            // Example: buyQty 2.0, freeQty 1.0 and both variants named "Tea" give "Beli 2× Tea →
            // Gratis 1× Tea".
            val buyQty = promo.buyQty?.toInt() ?: 1
            val freeQty = promo.freeQty?.toInt() ?: 1
            "Beli ${buyQty}× $buyName → Gratis ${freeQty}× $freeName"
        } else {
            // Amounts are turned into Long before formatting, which drops any fraction, and a null
            // amount shows as "Rp 0". Example: minTransactionAmount 100000.0 and promoPrice 5000.0
            // give "Rp 100.000" and "Rp 5.000".
            val minTx = promo.minTransactionAmount?.let { "Rp ${idr.format(it.toLong())}" } ?: "Rp 0"
            val promoItem = promo.promoVariantId?.let { variantNameMap[it] } ?: "Produk"
            val promoPrice = promo.promoPrice?.let { "Rp ${idr.format(it.toLong())}" } ?: "Rp 0"
            "Min. belanja $minTx → Tebus $promoItem seharga $promoPrice"
        }
    }

    // Active promos get a faint accent border and inactive ones the plain outline colour, so the
    // state also shows in the card edge.
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        color = cardBg,
        tonalElevation = 0.dp,
        shadowElevation = 2.dp,
        border = BorderStroke(1.dp, if (promo.isActive) accent.copy(alpha = 0.3f) else outline)
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Icon badge (static — not clickable)
            Box(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(typeBadgeBg),
                contentAlignment = Alignment.Center
            ) {
                // The icon follows the same isBogo flag as the badge colours, so icon, badge and
                // label always agree on the type.
                Icon(
                    imageVector = if (isBogo) Icons.Filled.Redeem else Icons.Filled.ShoppingBag,
                    contentDescription = null,
                    tint = typeBadgeText,
                    modifier = Modifier.size(22.dp)
                )
            }

            Spacer(modifier = Modifier.width(12.dp))

            // Info
            Column(
                modifier = Modifier.weight(1f)
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // weight(1f) gives the name the width left over in the row and ellipsizes it
                    // at one line, so the type badge after it is never pushed out.
                    Text(
                        text = promo.name,
                        color = textMain,
                        fontWeight = FontWeight.Bold,
                        fontSize = 15.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f)
                    )
                    Surface(
                        shape = RoundedCornerShape(6.dp),
                        color = typeBadgeBg
                    ) {
                        // The label always shows one of two fixed strings. Anything that is not
                        // "BOGO" reads as the fixed-price label.
                        Text(
                            text = if (isBogo) "BOGO" else "HARGA TETAP",
                            color = typeBadgeText,
                            fontWeight = FontWeight.Bold,
                            fontSize = 9.sp,
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(4.dp))
                // The summary has no line limit, so long product names wrap and make the card
                // taller.
                Text(
                    text = summaryText,
                    color = textMuted,
                    fontSize = 12.sp,
                    lineHeight = 16.sp
                )
            }

            Spacer(modifier = Modifier.width(8.dp))

            // Active toggle + delete
            Switch(
                checked = promo.isActive,
                onCheckedChange = onToggle,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = Color(0xFF10B981),
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = outline
                )
            )
            // The switch only reports the requested value through onToggle and never changes promo
            // itself. It shows the new position once the view model stores the change and the list
            // sends the updated promo. Delete likewise hands straight to onDelete.
            IconButton(onClick = onDelete) {
                Icon(Icons.Default.Delete, "Hapus", tint = MaterialTheme.colorScheme.error, modifier = Modifier.size(20.dp))
            }
        }
    }
}

// ─── Add Promo Dialog ─────────────────────────────────────────────────────────

@Composable
fun AddPromoDialog(
    variantOptions: List<PromoVariantOption>,
    onDismiss: () -> Unit,
    onSave: (Promo) -> Unit
) {
    // Core fields
    var name by remember { mutableStateOf("") }
    // Form for one new promo. Fields for both types are held side by side, so switching type and
    // back keeps what was typed, but only the fields of the type chosen at save time go into the
    // Promo. type starts as "BOGO" and is only ever set to one of the two strings in typeList.
    var type by remember { mutableStateOf("BOGO") }

    // BOGO fields
    var buyVariantId by remember { mutableStateOf<Long?>(null) }
    // The buy and free quantities start at 2 and 1, so the BOGO form passes its quantity checks as
    // soon as both variants are picked.
    var buyQtyStr by remember { mutableStateOf("2") }
    var freeVariantId by remember { mutableStateOf<Long?>(null) }
    var freeQtyStr by remember { mutableStateOf("1") }

    // HARGA TETAP fields
    var minTransactionAmountStr by remember { mutableStateOf("") }
    // null means no variant has been picked yet. Save stops while a variant id needed by the
    // current type is still null.
    var promoVariantId by remember { mutableStateOf<Long?>(null) }
    var promoPriceStr by remember { mutableStateOf("") }

    // Holds the message from the first check that failed on the last save attempt. Every attempt
    // clears it first.
    var errorMsg by remember { mutableStateOf<String?>(null) }

    // EXPLICIT COLOR DEFINITIONS FOR THE DIALOG WINDOW
    val bgMain = MaterialTheme.colorScheme.background
    val cardBg = MaterialTheme.colorScheme.surface
    val textMain = MaterialTheme.colorScheme.onBackground
    val textMuted = MaterialTheme.colorScheme.secondary
    val accent = MaterialTheme.colorScheme.primary
    val outline = MaterialTheme.colorScheme.outline

    // One colour set shared by all text fields in the dialog, taken from the theme colours above.
    val inputColors = OutlinedTextFieldDefaults.colors(
        focusedTextColor = textMain, unfocusedTextColor = textMain,
        focusedContainerColor = bgMain, unfocusedContainerColor = bgMain,
        cursorColor = accent,
        focusedBorderColor = accent, unfocusedBorderColor = outline,
        focusedLabelColor = accent, unfocusedLabelColor = textMuted
    )

    // usePlatformDefaultWidth = false removes the platform's default dialog width, so the Surface
    // below can take 92% of the window width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // The height is capped at 640dp and the inner Column scrolls, so the longer BOGO form
        // stays reachable on short screens.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .heightIn(max = 640.dp),
            shape = RoundedCornerShape(20.dp),
            color = cardBg,
            tonalElevation = 0.dp,
            shadowElevation = 8.dp
        ) {
            // Padding comes before verticalScroll, so the 20dp inset stays fixed while the content
            // scrolls inside it.
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState())
            ) {
                // Title
                Text(
                    "Tambah Promo",
                    color = textMain,
                    fontWeight = FontWeight.Bold,
                    fontSize = 18.sp
                )
                Spacer(modifier = Modifier.height(16.dp))

                // Promo Name
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text("Nama Promo", fontSize = 12.sp) },
                    placeholder = { Text("Misal: Beli 2 Gratis 1", color = textMuted, fontSize = 13.sp) },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = inputColors,
                    textStyle = LocalTextStyle.current.copy(fontSize = 14.sp)
                )

                Spacer(modifier = Modifier.height(16.dp))

                // Promo Type
                Text("Tipe Promo", color = textMain, fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                Spacer(modifier = Modifier.height(12.dp))

                // Two selectable type cards
                val typeList = listOf("BOGO", "HARGA TETAP")
                // One selectable card per type. Tapping either the card or its radio button sets
                // type, and isSelected compares strings, so exactly one card is highlighted at a
                // time.
                typeList.forEach { t ->
                    val isSelected = type == t
                    val isBogo = t == "BOGO"
                    // The selected card gets a fill and border for its type and a 2dp stroke.
                    // Unselected cards fall back to the theme background, the outline colour and a
                    // 1dp stroke.
                    val cardBgType = if (isSelected) {
                        if (isBogo) Color(0xFFF3E5F5) else Color(0xFFFFF3E0)
                    } else bgMain
                    val borderCol = if (isSelected) {
                        if (isBogo) Color(0xFF6A1B9A) else Color(0xFFE65100)
                    } else outline

                    Surface(
                        onClick = { type = t },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 8.dp),
                        shape = RoundedCornerShape(12.dp),
                        color = cardBgType,
                        border = BorderStroke(if (isSelected) 2.dp else 1.dp, borderCol)
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            RadioButton(
                                selected = isSelected,
                                onClick = { type = t },
                                colors = RadioButtonDefaults.colors(
                                    selectedColor = if (isBogo) Color(0xFF6A1B9A) else Color(0xFFE65100),
                                    unselectedColor = MaterialTheme.colorScheme.onBackground
                                )
                            )
                            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Text(
                                    text = t,
                                    color = if (isBogo) Color(0xFF6A1B9A) else Color(0xFFBF360C),
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 13.sp
                                )
                                Text(
                                    text = if (isBogo) {
                                        "Beli produk A, dapat produk B (bisa beda) gratis"
                                    } else {
                                        "Beli min. nominal tertentu, bisa tebus produk dengan harga khusus"
                                    },
                                    color = textMuted,
                                    fontSize = 11.sp,
                                    lineHeight = 15.sp
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(16.dp))
                HorizontalDivider(color = outline)
                Spacer(modifier = Modifier.height(16.dp))

                // ─── TYPE-SPECIFIC FORM ───────────────────────────────────
                if (type == "BOGO") {
                    // Only the branch for the current type is composed. The other type's inputs
                    // are hidden, but their remembered values stay until the dialog closes.
                    Text(
                        "Konfigurasi BOGO",
                        color = Color(0xFF6A1B9A),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.height(12.dp))

                    // ── Beli ──
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = MaterialTheme.colorScheme.error.copy(alpha = 0.08f),
                        border = BorderStroke(1.dp, MaterialTheme.colorScheme.error.copy(alpha = 0.25f))
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Text(
                                "🛒 Beli",
                                color = MaterialTheme.colorScheme.error,
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp
                            )
                            // Buy and free pickers get the same option list, so the free variant
                            // can be the same as the bought one or a different one.
                            VariantDropdown(
                                options = variantOptions,
                                selectedId = buyVariantId,
                                onSelect = { buyVariantId = it },
                                label = "Pilih produk yang dibeli"
                            )
                            // The whole edit is rejected if any character is not a digit, so
                            // typing a letter or pasting "1a" leaves the old text in place. An
                            // empty string passes, and the save step treats it as 1.
                            OutlinedTextField(
                                value = buyQtyStr,
                                onValueChange = { if (it.all { c -> c.isDigit() }) buyQtyStr = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("Qty minimum beli", fontSize = 11.sp) },
                                placeholder = { Text("Misal: 2", color = textMuted, fontSize = 12.sp) },
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                shape = RoundedCornerShape(10.dp),
                                colors = inputColors,
                                textStyle = LocalTextStyle.current.copy(fontSize = 13.sp)
                            )
                        }
                    }

                    Spacer(modifier = Modifier.height(10.dp))

                    // ── Gratis ──
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = Color(0xFF6A1B9A).copy(alpha = 0.08f),
                        border = BorderStroke(1.dp, Color(0xFF6A1B9A).copy(alpha = 0.25f))
                    ) {
                        Column(
                            modifier = Modifier.padding(12.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp)
                        ) {
                            Text(
                                "🎁 Gratis",
                                color = Color(0xFF6A1B9A),
                                fontWeight = FontWeight.Bold,
                                fontSize = 12.sp
                            )
                            VariantDropdown(
                                options = variantOptions,
                                selectedId = freeVariantId,
                                onSelect = { freeVariantId = it },
                                label = "Pilih produk yang diberikan gratis (bisa beda)"
                            )
                            // Same digits-only rule as the buy quantity. Its empty value is also
                            // read as 1 when saving.
                            OutlinedTextField(
                                value = freeQtyStr,
                                onValueChange = { if (it.all { c -> c.isDigit() }) freeQtyStr = it },
                                modifier = Modifier.fillMaxWidth(),
                                label = { Text("Qty produk gratis", fontSize = 11.sp) },
                                placeholder = { Text("Misal: 1", color = textMuted, fontSize = 12.sp) },
                                singleLine = true,
                                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                shape = RoundedCornerShape(10.dp),
                                colors = inputColors,
                                textStyle = LocalTextStyle.current.copy(fontSize = 13.sp)
                            )
                        }
                    }
                } else {
                    // HARGA TETAP config
                    Text(
                        "Konfigurasi Harga Tetap",
                        color = Color(0xFFE65100),
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 13.sp
                    )
                    Spacer(modifier = Modifier.height(12.dp))

                    // Unlike the quantity fields, this field strips non-digits instead of
                    // rejecting the edit, so pasting "100.000" stores "100000".
                    OutlinedTextField(
                        value = minTransactionAmountStr,
                        onValueChange = { minTransactionAmountStr = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Min. Transaksi (Rp)", fontSize = 12.sp) },
                        placeholder = { Text("Misal: 100000", color = textMuted, fontSize = 13.sp) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        shape = RoundedCornerShape(12.dp),
                        colors = inputColors,
                        textStyle = LocalTextStyle.current.copy(fontSize = 14.sp)
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    // The variant that can be bought at the special price. The same list as in the
                    // BOGO pickers is offered here.
                    VariantDropdown(
                        options = variantOptions,
                        selectedId = promoVariantId,
                        onSelect = { promoVariantId = it },
                        label = "Pilih produk yang bisa ditebus"
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    // Same stripping rule as the minimum amount. The text is read as a Long only
                    // when saving.
                    OutlinedTextField(
                        value = promoPriceStr,
                        onValueChange = { promoPriceStr = it.filter { c -> c.isDigit() } },
                        modifier = Modifier.fillMaxWidth(),
                        label = { Text("Harga Tebus Produk (Rp)", fontSize = 12.sp) },
                        placeholder = { Text("Misal: 5000", color = textMuted, fontSize = 13.sp) },
                        singleLine = true,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                        shape = RoundedCornerShape(12.dp),
                        colors = inputColors,
                        textStyle = LocalTextStyle.current.copy(fontSize = 14.sp)
                    )
                }

                // Shown just above the buttons until the next save attempt clears or replaces it.
                errorMsg?.let { err ->
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(err, color = MaterialTheme.colorScheme.error, fontSize = 11.sp)
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Action buttons
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Cancel calls onDismiss directly. The caller then removes the dialog and the
                    // form is discarded.
                    TextButton(onClick = onDismiss) {
                        Text("Batal", color = textMuted, fontSize = 13.sp)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // Enabled only while the name has non-blank text. On click the checks run in a
                    // fixed order, and the first one that fails sets errorMsg and leaves with
                    // return@Button. So onSave runs only with a complete Promo and at most one
                    // message is shown.
                    Button(
                        onClick = {
                            errorMsg = null
                            val trimmedName = name.trim()
                            if (trimmedName.isBlank()) {
                                // The name is checked after trimming, and the trimmed form is what
                                // gets stored, so surrounding spaces are never saved.
                                errorMsg = "Nama promo tidak boleh kosong"
                                return@Button
                            }

                            val promo: Promo = when {
                                // BOGO needs both variants picked and two quantities above zero,
                                // checked in that order.
                                type == "BOGO" -> {
                                    if (buyVariantId == null) {
                                        errorMsg = "Pilih produk yang dibeli"
                                        return@Button
                                    }
                                    if (freeVariantId == null) {
                                        errorMsg = "Pilih produk yang gratis"
                                        return@Button
                                    }
                                    // Empty quantity text parses to null and counts as 1, so a
                                    // cleared field saves quantity 1 instead of failing. "0"
                                    // parses to 0 and is rejected just below.
                                    val bq = buyQtyStr.toIntOrNull() ?: 1
                                    val fq = freeQtyStr.toIntOrNull() ?: 1
                                    if (bq <= 0 || fq <= 0) {
                                        errorMsg = "Qty harus lebih dari 0"
                                        return@Button
                                    }
                                    // Quantities are stored as Double, so 2 becomes 2.0. Only the
                                    // BOGO fields are set here, and the fixed-price fields keep
                                    // the Promo defaults.
                                    Promo(
                                        name = trimmedName,
                                        type = "BOGO",
                                        buyVariantId = buyVariantId,
                                        buyQty = bq.toDouble(),
                                        freeVariantId = freeVariantId,
                                        freeQty = fq.toDouble()
                                    )
                                }
                                else -> { // HARGA TETAP
                                    // Empty text, or digits too long for a Long, give null and
                                    // count as missing. "0" gives 0 and is also rejected, so the
                                    // minimum must be at least 1.
                                    val minAmt = minTransactionAmountStr.toLongOrNull()
                                    if (minAmt == null || minAmt <= 0) {
                                        errorMsg = "Minimal transaksi harus diisi (> 0)"
                                        return@Button
                                    }
                                    if (promoVariantId == null) {
                                        errorMsg = "Pilih produk yang bisa ditebus"
                                        return@Button
                                    }
                                    // The price follows the same rule: "5000" becomes 5000L and is
                                    // stored as 5000.0, while empty text or "0" stops the save.
                                    val pPrice = promoPriceStr.toLongOrNull()
                                    if (pPrice == null || pPrice <= 0) {
                                        errorMsg = "Harga tebus harus diisi (> 0)"
                                        return@Button
                                    }
                                    // Only the fixed-price fields are set, and the BOGO fields
                                    // keep the Promo defaults. The promo built here goes to
                                    // onSave, and closing the dialog is left to the caller.
                                    Promo(
                                        name = trimmedName,
                                        type = "TEBUS_MURAH",
                                        minTransactionAmount = minAmt.toDouble(),
                                        promoVariantId = promoVariantId,
                                        promoPrice = pPrice.toDouble()
                                    )
                                }
                            }
                            onSave(promo)
                        },
                        colors = ButtonDefaults.buttonColors(containerColor = accent),
                        shape = RoundedCornerShape(12.dp),
                        enabled = name.isNotBlank()
                    ) {
                        Text("Simpan", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                    }
                }
            }
        }
    }
}

// ─── Variant Dropdown ─────────────────────────────────────────────────────────

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VariantDropdown(
    options: List<PromoVariantOption>,
    selectedId: Long?,
    onSelect: (Long) -> Unit,
    label: String
) {
    // A read-only field that opens a menu of variant options and reports the chosen variantId
    // through onSelect. The caller holds the selection and passes it back as selectedId, and only
    // the open or closed flag is kept here.
    var expanded by remember { mutableStateOf(false) }
    // Looked up on every recomposition. A null selectedId, or an id not in options, leaves the
    // field empty so the placeholder shows.
    val selected = options.find { it.variantId == selectedId }
    // Same id-ID grouping as the cards, used for the price line of each option.
    val idr = remember { NumberFormat.getNumberInstance(Locale("id", "ID")) }

    // EXPLICIT COLOR DEFINITIONS FOR THE DIALOG WINDOW
    val cardBg = MaterialTheme.colorScheme.surface
    val textMain = MaterialTheme.colorScheme.onBackground
    val textMuted = MaterialTheme.colorScheme.secondary
    val accent = MaterialTheme.colorScheme.primary
    val outline = MaterialTheme.colorScheme.outline

    // Tapping the field toggles expanded. Closing after a pick or an outside tap happens in the
    // menu callbacks below.
    ExposedDropdownMenuBox(
        expanded = expanded,
        onExpandedChange = { expanded = !expanded }
    ) {
        // readOnly plus an empty onValueChange make the field display-only, so its text always
        // comes from the selected option. menuAnchor ties the menu's position and width to this
        // field.
        OutlinedTextField(
            value = selected?.displayName ?: "",
            onValueChange = {},
            readOnly = true,
            label = {
                Text(label, fontSize = 12.sp)
            },
            placeholder = { Text("Pilih...", fontSize = 12.sp, color = textMuted) },
            trailingIcon = {
                Icon(
                    if (expanded) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                    null,
                    modifier = Modifier.size(18.dp)
                )
            },
            modifier = Modifier
                .menuAnchor()
                .fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textMain, unfocusedTextColor = textMain,
                focusedContainerColor = cardBg, unfocusedContainerColor = cardBg,
                focusedBorderColor = accent, unfocusedBorderColor = outline,
                focusedLabelColor = accent, unfocusedLabelColor = textMuted
            )
        )

        // The menu is capped at 260dp, so a long catalogue scrolls inside it.
        ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier
                .background(cardBg)
                .heightIn(max = 260.dp)
        ) {
            // With no options, a single notice item is shown that only closes the menu, so
            // onSelect is never called.
            if (options.isEmpty()) {
                DropdownMenuItem(
                    text = { Text("Tidak ada data produk", color = textMuted, fontSize = 13.sp) },
                    onClick = { expanded = false }
                )
            } else {
                // Each item shows the name and the formatted price, and the selected one is drawn
                // bold in the accent colour. A pick reports its id first and then closes the menu.
                options.forEach { option ->
                    DropdownMenuItem(
                        text = {
                            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Text(
                                    text = option.displayName,
                                    color = if (option.variantId == selectedId) accent else textMain,
                                    fontSize = 13.sp,
                                    fontWeight = if (option.variantId == selectedId) FontWeight.Bold else FontWeight.Normal
                                )
                                Text(
                                    text = "Rp ${idr.format(option.price)}",
                                    color = textMuted,
                                    fontSize = 11.sp
                                )
                            }
                        },
                        onClick = {
                            onSelect(option.variantId)
                            expanded = false
                        },
                        colors = MenuDefaults.itemColors(
                            textColor = textMain
                        )
                    )
                }
            }
        }
    }
}
