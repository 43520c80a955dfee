/*
 * Renders the online storefront screen in three tabs: a QR code and link tab, a web settings tab,
 * and an in-app web preview. EtalaseScreenContent is a composable function object that takes the
 * scaffold's PaddingValues. Everything it shows comes from constructor parameters. Reading a State
 * or MutableState `.value` inside invoke makes that part recompose when the holder changes, while
 * plain parameters such as currentOrderUrl, displaySlug, localQrBitmap, isSlugAvailable and
 * isSlugLocked stay fixed for the life of one instance. User actions either write back into the
 * MutableState holders or call SettingsViewModel.saveStoreInfo and
 * ProductViewModel.syncAllOnlineProductsExplicitly, whose callbacks report results through Toasts.
 */
package com.evtaren.our.ui.etalase

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.product.ProductViewModel
import com.evtaren.our.ui.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class EtalaseScreenContent(
    private val bg: Color,
    private val cardBg: Color,
    private val primaryAccent: Color,
    private val currentOrderUrl: String,
    private val selectedTab: MutableState<Int>,
    private val dividerColor: Color,
    private val tabs: List<String>,
    private val textSecondary: Color,
    private val primaryAccentBg: Color,
    private val isRetail: Boolean,
    private val cardBorder: Color,
    private val isTableBased: Boolean,
    private val tableOptions: List<String>,
    private val textPrimary: Color,
    private val scope: CoroutineScope,
    private val storeName: State<String>,
    private val viewModel: SettingsViewModel,
    private val businessType: State<BusinessType>,
    private val context: Context,
    private val productViewModel: ProductViewModel,
    private val displaySlug: String,
    private val onlineProducts: State<List<ProductWithVariants>>,
    private val isSyncingOnline: State<Boolean>,
    private val selectedTable: MutableState<String>,
    private val customTableInput: MutableState<String>,
    private val showCustomTableDialog: MutableState<Boolean>,
    private val localQrBitmap: Bitmap,
    private val qrCodeApiUrl: String,
    private val isPrinting: MutableState<Boolean>,
    private val cleanTableParam: String,
    private val showDownloadDialog: MutableState<Boolean>,
    private val isSavingImage: MutableState<Boolean>,
    private val clipboardManager: ClipboardManager,
    private val isSlugAvailable: Boolean,
    private val slugInput: MutableState<String>,
    private val storeAddress: State<String>,
    private val storePhone: State<String>,
    private val deviceId: String,
    private val licenseKey: State<String?>,
    private val waPhoneInput: MutableState<String>,
    private val waTemplateInput: MutableState<String>,
    private val totalProducts: State<Int>,
    private val lastSyncResult: State<String>,
    private val isSlugLocked: Boolean,
    private val isSlugEditMode: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {
    // Draws the TabRow, then the body that matches selectedTab.value: 0 shows the QR and link
    // tools, 1 shows the settings form, 2 shows the web preview. The `when` has no else branch, so
    // any other index renders only the tab strip with nothing below it.
    @Composable
    override fun invoke(padding: PaddingValues) {
        // padding is applied before background, so the inset area keeps the parent's color and
        // only the content region gets bg.
        Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding)
                            .background(bg)
                    ) {
                        // selectedTabIndex reads selectedTab.value, which moves the indicator on
                        // every tab change. The default divider is replaced by a 1dp Spacer filled
                        // with dividerColor, so it matches the rest of the screen's dividers.
                        TabRow(
                            selectedTabIndex = selectedTab.value,
                            containerColor = cardBg,
                            contentColor = primaryAccent,
                            divider = {
                                Spacer(modifier = Modifier.fillMaxWidth().height(1.dp).background(
                                    dividerColor
                                ))
                            }
                        ) {
                            // A tab's position in `tabs` is the index written into selectedTab,
                            // and that index picks the `when` branch below. The list order must
                            // therefore stay aligned with branches 0, 1 and 2. Any fourth title
                            // would select an empty body. The selected tab is shown bold in
                            // primaryAccent, and the others are Medium weight in textSecondary.
                            tabs.forEachIndexed { index, title ->
                                Tab(
                                    selected = selectedTab.value == index,
                                    onClick = { selectedTab.value = index },
                                    text = {
                                        Text(
                                            text = title,
                                            fontWeight = if (selectedTab.value == index) FontWeight.Bold else FontWeight.Medium,
                                            fontSize = 14.sp,
                                            color = if (selectedTab.value == index) primaryAccent else textSecondary
                                        )
                                    }
                                )
                            }
                        }

                        // Only the active branch is in composition. Switching tabs disposes the
                        // other branches, including their scroll state and the WebView of tab 2.
                        when (selectedTab.value) {
                            // verticalScroll comes before padding in the modifier chain, so the
                            // 16dp padding scrolls with the content instead of staying fixed
                            // around the viewport.
                            0 -> Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                                    .padding(16.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // Summary banner: the title depends on isRetail, followed by the
                                // slug, the online product count and a manual sync action.
                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(14.dp),
                                    color = primaryAccentBg,
                                    border = BorderStroke(1.dp, primaryAccent.copy(alpha = 0.25f))
                                ) {
                                    Column(modifier = Modifier.padding(14.dp)) {
                                        Text(
                                            text = if (isRetail) "Toko Online" else "Menu Online",
                                            color = primaryAccent,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 15.sp
                                        )
                                        // Shows the slug with a leading slash and the size of
                                        // onlineProducts. For example, slug "kopi" with three
                                        // online products gives "/kopi • 3 produk online". The
                                        // count recomposes whenever the onlineProducts state emits
                                        // a new list.
                                        Text(
                                            text = "/$displaySlug • ${onlineProducts.value.size} produk online",
                                            color = textSecondary,
                                            fontSize = 12.sp
                                        )
                                        // The button is disabled while isSyncingOnline is true,
                                        // which stops repeated taps from this button while a sync
                                        // is running. It syncs against displaySlug, not the text
                                        // currently typed in slugInput. The callback ignores its
                                        // success flag and toasts the returned message in both
                                        // cases.
                                        TextButton(
                                            onClick = {
                                                productViewModel.syncAllOnlineProductsExplicitly(displaySlug) { _, msg ->
                                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                                }
                                            },
                                            enabled = !isSyncingOnline.value
                                        ) {
                                            // The label swaps to the in-progress text whenever
                                            // isSyncingOnline is true, in step with the disabled
                                            // state above.
                                            Text(
                                                text = if (isSyncingOnline.value) "Menyinkronkan..." else "Sinkronkan Sekarang",
                                                color = primaryAccent
                                            )
                                        }
                                    }
                                }

                                // Only retail stores get this card, which presents displaySlug as
                                // the storefront address to share with customers.
                                if (isRetail) {
                                    Spacer(modifier = Modifier.height(14.dp))
                                    Surface(
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        color = cardBg,
                                        shadowElevation = 0.5.dp,
                                        border = BorderStroke(1.dp, cardBorder)
                                    ) {
                                        Column(modifier = Modifier.padding(14.dp)) {
                                            Text(
                                                text = "Alamat Toko Online",
                                                color = textPrimary,
                                                fontWeight = FontWeight.SemiBold,
                                                fontSize = 13.sp
                                            )
                                            // A 1dp line built from a padded Spacer. The vertical
                                            // padding comes before height, so it adds 8dp of space
                                            // above and below the line.
                                            Spacer(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).height(1.dp).background(
                                                dividerColor
                                            ))
                                            Text(
                                                text = displaySlug,
                                                color = primaryAccent,
                                                fontWeight = FontWeight.Bold,
                                                fontSize = 14.sp
                                            )
                                            Text(
                                                text = "Bagikan alamat ini kepada pelanggan.",
                                                color = textSecondary,
                                                fontSize = 12.sp
                                            )
                                        }
                                    }
                                }

                                Spacer(modifier = Modifier.height(16.dp))

                                // Only table-based businesses get the table picker. The selected
                                // table then feeds the QR card label, the action header and the
                                // print and share labels further down.
                                if (isTableBased) {
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.SpaceBetween,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(
                                            text = "Pilih / Atur Nomor Meja:",
                                            color = textPrimary,
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.SemiBold
                                        )
                                        // Copies the current table into customTableInput before
                                        // raising showCustomTableDialog. Any dialog reading that
                                        // holder therefore opens prefilled with the active table
                                        // rather than the last typed value.
                                        TextButton(
                                            onClick = {
                                                customTableInput.value = selectedTable.value
                                                showCustomTableDialog.value = true
                                            },
                                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 2.dp)
                                        ) {
                                            Text(text = "Atur Manual", color = primaryAccent, fontSize = 12.sp)
                                        }
                                    }
                                    Spacer(modifier = Modifier.height(4.dp))
                                    // LazyRow scrolls the table chips horizontally, so a long
                                    // tableOptions list does not wrap or push the layout wider.
                                    LazyRow(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                                    ) {
                                        // Items carry no explicit key, so they are identified by
                                        // position. Selection compares strings, so if tableOptions
                                        // held the same string twice, both chips would highlight
                                        // together.
                                        items(tableOptions) { table ->
                                            val isSelected = selectedTable.value == table
                                            // A tap writes the table string into selectedTable,
                                            // which recomposes the chips and every label that
                                            // shows the table. The selected chip is filled with
                                            // primaryAccent and uses white text. The others use
                                            // cardBg and the cardBorder outline.
                                            Surface(
                                                modifier = Modifier.clickable { selectedTable.value = table },
                                                shape = RoundedCornerShape(10.dp),
                                                color = if (isSelected) primaryAccent else cardBg,
                                                border = BorderStroke(1.dp, if (isSelected) primaryAccent else cardBorder)
                                            ) {
                                                Text(
                                                    text = table,
                                                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
                                                    color = if (isSelected) Color.White else textPrimary,
                                                    fontSize = 13.sp,
                                                    fontWeight = FontWeight.SemiBold
                                                )
                                            }
                                        }
                                    }
                                    // This spacer sits inside the isTableBased block, so non-table
                                    // layouts skip it and rely on the 16dp spacer above it alone.
                                    Spacer(modifier = Modifier.height(16.dp))
                                }

                                // fillMaxWidth(0.92f) leaves a margin on both sides of the QR card
                                // inside the centered column. wrapContentHeight lets the card grow
                                // to fit the store name, optional table line, QR image and URL.
                                Surface(
                                    modifier = Modifier.fillMaxWidth(0.92f).wrapContentHeight(),
                                    shape = RoundedCornerShape(20.dp),
                                    color = cardBg,
                                    shadowElevation = 3.dp,
                                    border = BorderStroke(1.5.dp, primaryAccent.copy(alpha = 0.4f))
                                ) {
                                    Column(
                                        modifier = Modifier.padding(20.dp),
                                        horizontalAlignment = Alignment.CenterHorizontally
                                    ) {
                                        // storeName is State, so an edited store name shows here
                                        // on the next recomposition without rebuilding this
                                        // object.
                                        Text(
                                            text = storeName.value,
                                            color = primaryAccent,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 18.sp
                                        )
                                        // The table line appears only for table-based stores. For
                                        // example, with table "5" it reads "Meja 5".
                                        if (isTableBased) {
                                            Text(
                                                text = "Meja ${selectedTable.value}",
                                                color = textSecondary,
                                                fontSize = 13.sp
                                            )
                                        }
                                        Spacer(modifier = Modifier.height(12.dp))
                                        Surface(shape = RoundedCornerShape(12.dp), color = primaryAccentBg) {
                                            // localQrBitmap is a plain constructor value converted
                                            // with asImageBitmap on each recomposition. The
                                            // picture only changes when a new instance is built,
                                            // while the table text above follows selectedTable
                                            // live. The URL is the content description, so screen
                                            // readers announce the link the code points to. The
                                            // 12dp padding is applied before size(200.dp), so the
                                            // image occupies 200dp of the surface and the padding
                                            // surrounds it.
                                            Image(
                                                bitmap = localQrBitmap.asImageBitmap(),
                                                contentDescription = currentOrderUrl,
                                                modifier = Modifier.padding(12.dp).size(200.dp)
                                            )
                                        }
                                        Spacer(modifier = Modifier.height(12.dp))
                                        // Shows the same URL as plain small text, so users who
                                        // cannot scan can still read it.
                                        Text(text = currentOrderUrl, color = textSecondary, fontSize = 11.sp)
                                    }
                                }

                                Spacer(modifier = Modifier.height(20.dp))

                                // The header names the selected table for table-based stores. For
                                // example, table "5" gives "Aksi Barcode 5:". Other stores get a
                                // store-level header.
                                Text(
                                    text = if (isTableBased) "Aksi Barcode ${selectedTable.value}:" else "Aksi Barcode Toko:",
                                    modifier = Modifier.fillMaxWidth(),
                                    color = textPrimary,
                                    fontSize = 13.5.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                Spacer(modifier = Modifier.height(10.dp))

                                // Print action. It is guarded twice: enabled is false while
                                // isPrinting is true, and the click handler checks the flag again.
                                // A tap that lands before the disabled state recomposes still
                                // cannot start a second job.
                                Button(
                                    onClick = {
                                        // Ignore taps while a print job is still running
                                        if (!isPrinting.value) {
                                            // The flag is set synchronously before launching, so
                                            // the next recomposition disables the button and shows
                                            // the spinner at once.
                                            isPrinting.value = true
                                            scope.launch {
                                                // Prints the table QR slip on the receipt printer;
                                                // printEtalaseTableQr resets isPrinting whatever
                                                // happens, so the button cannot stay disabled.
                                                printEtalaseTableQr(isTableBased, viewModel, currentOrderUrl, context, storeName, isRetail, selectedTable, businessType, isPrinting)
                                            }
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth().height(48.dp),
                                    enabled = !isPrinting.value,
                                    shape = RoundedCornerShape(12.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
                                ) {
                                    // While printing, a white 18dp spinner replaces the label
                                    // inside the same 48dp button, so the layout height does not
                                    // change.
                                    if (isPrinting.value) {
                                        CircularProgressIndicator(
                                            modifier = Modifier.size(18.dp),
                                            color = Color.White,
                                            strokeWidth = 2.dp
                                        )
                                    } else {
                                        // The idle label names the selected table for table-based
                                        // stores and the store otherwise, matching the header
                                        // above.
                                        Text(
                                            text = if (isTableBased) "Cetak Barcode Meja ${selectedTable.value}" else "Cetak Barcode Toko",
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }

                                Spacer(modifier = Modifier.height(10.dp))

                                // Both buttons get weight(1f), so they split the row width evenly
                                // after the 10dp gap.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    // Tapping only raises showDownloadDialog. No image is saved in
                                    // this handler.
                                    OutlinedButton(
                                        onClick = { showDownloadDialog.value = true },
                                        modifier = Modifier.weight(1f).height(46.dp),
                                        shape = RoundedCornerShape(12.dp),
                                        colors = ButtonDefaults.outlinedButtonColors(contentColor = primaryAccent),
                                        border = BorderStroke(1.2.dp, primaryAccent)
                                    ) {
                                        // isSavingImage is never written here and only selects
                                        // between the spinner and the "Unduh" label. Unlike the
                                        // print button, this button stays enabled while the
                                        // spinner shows.
                                        if (isSavingImage.value) {
                                            CircularProgressIndicator(
                                                modifier = Modifier.size(18.dp),
                                                color = primaryAccent,
                                                strokeWidth = 2.dp
                                            )
                                        } else {
                                            Text(text = "Unduh", fontSize = 13.sp)
                                        }
                                    }
                                    // Share action. It builds a plain-text ACTION_SEND intent and
                                    // wraps it in a system chooser, so the user picks the target
                                    // app every time.
                                    OutlinedButton(
                                        onClick = {
                                            scope.launch {
                                                // Uses the same label rule as printing, so shared
                                                // text and printed label agree. For example, "Kedai
                                                // A - Meja 5".
                                                val label = if (isTableBased) "${storeName.value} - Meja ${selectedTable.value}" else storeName.value
                                                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                                    type = "text/plain"
                                                    putExtra(Intent.EXTRA_TEXT, "$label\n$currentOrderUrl")
                                                }
                                                // A null chooser title lets the system show its
                                                // default chooser heading.
                                                context.startActivity(Intent.createChooser(shareIntent, null))
                                            }
                                        },
                                        modifier = Modifier.weight(1f).height(46.dp),
                                        shape = RoundedCornerShape(12.dp),
                                        colors = ButtonDefaults.outlinedButtonColors(contentColor = primaryAccent),
                                        border = BorderStroke(1.2.dp, primaryAccent)
                                    ) {
                                        Text(text = "Bagikan", fontSize = 13.sp)
                                    }
                                }

                                Spacer(modifier = Modifier.height(10.dp))

                                // Second button row. The weights split it evenly like the row
                                // above, and the slightly lower 42dp height sets these tonal
                                // actions apart.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                                ) {
                                    // Puts currentOrderUrl on the clipboard as an AnnotatedString,
                                    // as the Compose ClipboardManager API requires. Then it
                                    // confirms with a short Toast.
                                    FilledTonalButton(
                                        onClick = {
                                            clipboardManager.setText(AnnotatedString(currentOrderUrl))
                                            Toast.makeText(context, "Tautan web berhasil disalin!", Toast.LENGTH_SHORT).show()
                                        },
                                        modifier = Modifier.weight(1f).height(42.dp),
                                        shape = RoundedCornerShape(12.dp)
                                    ) {
                                        Text(text = "Salin Tautan", fontSize = 13.sp)
                                    }
                                    // Opens currentOrderUrl with ACTION_VIEW, so the system routes
                                    // it to whatever app handles that URI, usually a browser. This
                                    // is separate from the in-app preview on tab 2.
                                    FilledTonalButton(
                                        onClick = {
                                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(currentOrderUrl))
                                            context.startActivity(intent)
                                        },
                                        modifier = Modifier.weight(1f).height(42.dp),
                                        shape = RoundedCornerShape(12.dp)
                                    ) {
                                        Text(text = "Buka Web", fontSize = 13.sp)
                                    }
                                }

                                Spacer(modifier = Modifier.height(14.dp))

                                // Closing hint whose wording depends on isTableBased: stick a code
                                // on each table, or stick one at the cashier.
                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(10.dp),
                                    color = primaryAccentBg,
                                    border = BorderStroke(1.dp, primaryAccent.copy(alpha = 0.15f))
                                ) {
                                    Text(
                                        text = if (isTableBased) "Tempel barcode di setiap meja agar pelanggan dapat memesan sendiri."
                                        else "Tempel barcode di kasir agar pelanggan dapat melihat katalog.",
                                        modifier = Modifier.padding(12.dp),
                                        color = textSecondary,
                                        fontSize = 12.sp
                                    )
                                }
                            }

                            // Settings tab. spacedBy(14.dp) spaces the cards evenly, so no Spacers
                            // are needed between them. Only the final 24dp spacer adds extra room
                            // at the bottom.
                            1 -> Column(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                                    .padding(16.dp),
                                verticalArrangement = Arrangement.spacedBy(14.dp)
                            ) {
                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(16.dp),
                                    color = cardBg,
                                    shadowElevation = 0.5.dp,
                                    border = BorderStroke(1.dp, cardBorder)
                                ) {
                                    Column(modifier = Modifier.padding(16.dp)) {
                                        // The heading depends on isRetail, matching the retail or
                                        // menu wording used on tab 0.
                                        Text(
                                            text = if (isRetail) "Produk Online" else "Menu Online",
                                            color = textPrimary,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 15.sp
                                        )
                                        // Compares online products with all products. For example,
                                        // 4 online out of 10 gives "4 dari 10 produk tampil
                                        // online". Both numbers come from State, so they update
                                        // live.
                                        Text(
                                            text = "${onlineProducts.value.size} dari ${totalProducts.value} produk tampil online",
                                            color = textSecondary,
                                            fontSize = 12.sp
                                        )
                                        // A running sync takes priority and shows a spinner.
                                        // Otherwise lastSyncResult is shown, but only when it is
                                        // non-empty, so before any sync nothing appears below the
                                        // count.
                                        if (isSyncingOnline.value) {
                                            CircularProgressIndicator(
                                                modifier = Modifier.padding(top = 8.dp).size(18.dp),
                                                color = primaryAccent,
                                                strokeWidth = 2.dp
                                            )
                                        } else if (lastSyncResult.value.isNotEmpty()) {
                                            Text(text = lastSyncResult.value, color = textSecondary, fontSize = 11.sp)
                                        }
                                    }
                                }

                                // Retail-only card explaining that products marked online appear
                                // on the web storefront.
                                if (isRetail) {
                                    Surface(
                                        modifier = Modifier.fillMaxWidth(),
                                        shape = RoundedCornerShape(16.dp),
                                        color = cardBg,
                                        shadowElevation = 0.5.dp,
                                        border = BorderStroke(1.dp, cardBorder)
                                    ) {
                                        Column(modifier = Modifier.padding(16.dp)) {
                                            Text(
                                                text = "Informasi Toko Online",
                                                color = textPrimary,
                                                fontWeight = FontWeight.SemiBold,
                                                fontSize = 13.sp
                                            )
                                            // Same padded 1dp divider as the address card on tab
                                            // 0: 8dp of space above and below a thin line.
                                            Spacer(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).height(1.dp).background(
                                                dividerColor
                                            ))
                                            Text(
                                                text = "Produk yang ditandai online akan tampil di etalase web.",
                                                color = textSecondary,
                                                fontSize = 12.sp
                                            )
                                        }
                                    }
                                }

                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(16.dp),
                                    color = cardBg,
                                    shadowElevation = 0.5.dp,
                                    border = BorderStroke(1.dp, cardBorder)
                                ) {
                                    Column(modifier = Modifier.padding(16.dp)) {
                                        Text(
                                            text = "URL Slug Toko",
                                            color = textPrimary,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 14.sp
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                        // Editable when the slug is not locked, or when it is
                                        // locked and edit mode is on. If isSlugLocked is false,
                                        // the field is always editable. If it is true, the field
                                        // stays disabled until "Ubah" sets isSlugEditMode.
                                        OutlinedTextField(
                                            value = slugInput.value,
                                            onValueChange = { slugInput.value = it },
                                            modifier = Modifier.fillMaxWidth(),
                                            enabled = !isSlugLocked || isSlugEditMode.value,
                                            singleLine = true,
                                            colors = OutlinedTextFieldDefaults.colors(
                                                focusedBorderColor = primaryAccent,
                                                unfocusedBorderColor = cardBorder
                                            )
                                        )
                                        // "Ubah" shows only while the slug is locked and not yet
                                        // being edited. Tapping it flips isSlugEditMode, which
                                        // enables the field and hides the button on the next
                                        // recomposition.
                                        if (isSlugLocked && !isSlugEditMode.value) {
                                            TextButton(onClick = { isSlugEditMode.value = true }) {
                                                Text(text = "Ubah", color = primaryAccent)
                                            }
                                        }
                                        // isSlugAvailable is a plain Boolean fixed at
                                        // construction. This line therefore reflects the value
                                        // this instance was built with, not a check of each
                                        // keystroke in slugInput. Unavailable is shown in red.
                                        Text(
                                            text = if (isSlugAvailable) "URL Slug dapat digunakan." else "URL Slug tidak dapat digunakan.",
                                            color = if (isSlugAvailable) textSecondary else Color.Red,
                                            fontSize = 12.sp
                                        )
                                    }
                                }

                                Surface(
                                    modifier = Modifier.fillMaxWidth(),
                                    shape = RoundedCornerShape(16.dp),
                                    color = cardBg,
                                    shadowElevation = 0.5.dp,
                                    border = BorderStroke(1.dp, cardBorder)
                                ) {
                                    // WhatsApp settings. The title says orders for retail and
                                    // reservations otherwise. Both fields write straight into
                                    // their MutableState holders, and only the save button sends
                                    // them on.
                                    Column(modifier = Modifier.padding(16.dp)) {
                                        Text(
                                            text = if (isRetail) "Pesanan via WhatsApp" else "Reservasi via WhatsApp",
                                            color = textPrimary,
                                            fontWeight = FontWeight.Bold,
                                            fontSize = 14.sp
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                        // The phone field is singleLine, so the IME shows an
                                        // action key instead of inserting newlines.
                                        OutlinedTextField(
                                            value = waPhoneInput.value,
                                            onValueChange = { waPhoneInput.value = it },
                                            modifier = Modifier.fillMaxWidth(),
                                            label = { Text(text = "Nomor WhatsApp", color = textSecondary) },
                                            singleLine = true,
                                            colors = OutlinedTextFieldDefaults.colors(
                                                focusedBorderColor = primaryAccent,
                                                unfocusedBorderColor = cardBorder
                                            )
                                        )
                                        Spacer(modifier = Modifier.height(8.dp))
                                        // The template field has no singleLine, so it accepts
                                        // multi-line message text.
                                        OutlinedTextField(
                                            value = waTemplateInput.value,
                                            onValueChange = { waTemplateInput.value = it },
                                            modifier = Modifier.fillMaxWidth(),
                                            label = { Text(text = "Templat Pesan", color = textSecondary) },
                                            colors = OutlinedTextFieldDefaults.colors(
                                                focusedBorderColor = primaryAccent,
                                                unfocusedBorderColor = cardBorder
                                            )
                                        )
                                    }
                                }

                                // Save action. It refuses when isSlugAvailable is false and only
                                // toasts. Otherwise it normalizes the slug, saves store info,
                                // resyncs online products under the new slug and leaves edit mode.
                                Button(
                                    onClick = {
                                        if (!isSlugAvailable) {
                                            Toast.makeText(context, "URL Slug tidak dapat digunakan.", Toast.LENGTH_SHORT).show()
                                        } else {
                                            // trim runs before removePrefix, so surrounding spaces
                                            // cannot hide the slash. For example, "  /kopi-enak "
                                            // becomes "kopi-enak". removePrefix strips one leading
                                            // slash only, so "//x" becomes "/x".
                                            val slug = slugInput.value.trim().removePrefix("/")
                                            // Arguments go in positional order: name, slug,
                                            // address, phone, device id, license key, WhatsApp
                                            // number and template. Name, address and phone are
                                            // read from their State holders at tap time. A null
                                            // licenseKey is passed as an empty string. The
                                            // callback speaks only on failure and prefixes the
                                            // returned message with "Peringatan profil:".
                                            viewModel.saveStoreInfo(
                                                storeName.value,
                                                slug,
                                                storeAddress.value,
                                                storePhone.value,
                                                deviceId,
                                                licenseKey.value ?: "",
                                                waPhoneInput.value,
                                                waTemplateInput.value
                                            ) { success, msg ->
                                                if (!success) {
                                                    Toast.makeText(context, "Peringatan profil: $msg", Toast.LENGTH_SHORT).show()
                                                }
                                            }
                                            // Started right after saveStoreInfo without waiting
                                            // for its callback, and given the freshly normalized
                                            // slug directly. The sync does not depend on reading
                                            // back the saved value. Its message is toasted whether
                                            // or not it succeeded.
                                            productViewModel.syncAllOnlineProductsExplicitly(slug) { _, msg ->
                                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                            }
                                            // Turning edit mode off re-disables the slug field
                                            // when isSlugLocked is true and brings back the "Ubah"
                                            // button. An unlocked field is not affected.
                                            isSlugEditMode.value = false
                                            Toast.makeText(context, "Pengaturan web & produk berhasil disimpan!", Toast.LENGTH_SHORT).show()
                                        }
                                    },
                                    modifier = Modifier.fillMaxWidth().height(50.dp),
                                    shape = RoundedCornerShape(12.dp),
                                    colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
                                ) {
                                    Text(
                                        text = if (isRetail) "Simpan Pengaturan Toko" else "Simpan Pengaturan Menu",
                                        fontWeight = FontWeight.Bold
                                    )
                                }

                                // Bottom space so the save button is not flush against the screen
                                // edge when scrolled to the end.
                                Spacer(modifier = Modifier.height(24.dp))
                            }

                            // Web preview. The factory builds a WebView once each time this branch
                            // enters composition. Leaving tab 2 disposes it, so returning creates
                            // a fresh view and reloads the page.
                            2 -> AndroidView(
                                factory = { ctx ->
                                    WebView(ctx).apply {
                                        // A plain WebViewClient keeps link navigation inside this
                                        // WebView instead of handing URLs to an external browser.
                                        webViewClient = WebViewClient()
                                        // JavaScript and DOM storage are turned on, so pages that
                                        // depend on scripts and localStorage can render and keep
                                        // state during the session.
                                        settings.javaScriptEnabled = true
                                        settings.domStorageEnabled = true
                                        // The factory loads currentOrderUrl right away. The update
                                        // block below also calls loadUrl with the same value each
                                        // time Compose invokes it for this view.
                                        loadUrl(currentOrderUrl)
                                    }
                                },
                                modifier = Modifier.fillMaxSize(),
                                update = { webView ->
                                    webView.loadUrl(currentOrderUrl)
                                }
                            )
                        }
                    }
    }

}
