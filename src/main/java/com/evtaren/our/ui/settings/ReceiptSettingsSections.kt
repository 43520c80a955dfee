/*
 * Sections of the receipt-settings list: the chosen printer, the paper size, the footer text, the
 * automatic print options, and the paper badge and body of the receipt preview. Sections that get
 * the model write their changes through it; the preview pieces only read the State they are given.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Print
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.repository.SettingsRepository

/** The printer receipts go to; tapping opens the printer screen. */
@Composable
internal fun ReceiptSettingsPrinterItem(cardBg: Color, borderColor: Color, textPrimary: Color, textSecondary: Color, model: SettingsViewModel, onNavigateToPrinter: () -> Unit) {
    // Both values come from the view model's flows through collectAsState, so the row redraws as
    // soon as either flow emits.
    val printerName by model.printerName.collectAsState()
    val printerMac by model.printerMacAddress.collectAsState()
    // The whole card is the tap target; clip precedes clickable so the ripple stays inside the
    // rounded shape.
    Surface(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(14.dp)).clickable { onNavigateToPrinter() },
        shape = RoundedCornerShape(14.dp),
        color = cardBg,
        border = BorderStroke(1.dp, borderColor)
    ) {
        Row(Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Default.Print, contentDescription = null, tint = Color(0xFF2563EB))
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("Printer Bluetooth", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                // The MAC address decides whether a printer counts as chosen: null or blank shows
                // the placeholder. Otherwise the name is shown with the address in brackets, and a
                // null name falls back to "Printer"; for example, name null and address "X" gives
                // "Printer (X)".
                Text(if (printerMac.isNullOrBlank()) "Belum ada printer dipilih" else "${printerName ?: "Printer"} ($printerMac)", color = textSecondary, fontSize = 12.sp)
            }
            Icon(Icons.Default.ChevronRight, contentDescription = null, tint = textSecondary)
        }
    }
}

/**
 * Each option card writes its size string under PAPER_SIZE through updateStringSetting. The
 * highlight follows the paperSize passed in rather than local state, so it moves only once the
 * caller passes the new stored value. A stored value other than "58mm" or "80mm" leaves neither
 * card selected. The character counts are labels only: 32 for 58mm and 48 for 80mm.
 */
@Composable
internal fun ReceiptSettingsPaperSizeItem(textPrimary: Color, textSecondary: Color, model: SettingsViewModel, paperSize: String) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Ukuran Kertas", fontWeight = FontWeight.Bold, fontSize = 15.sp, color = textPrimary)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            PaperSizeOptionCard("58mm", "32 karakter", "Printer thermal mini / portable", paperSize == "58mm",
                { model.updateStringSetting(SettingsRepository.PAPER_SIZE, "58mm") }, Modifier.weight(1f))
            PaperSizeOptionCard("80mm", "48 karakter", "Printer thermal kasir desktop", paperSize == "80mm",
                { model.updateStringSetting(SettingsRepository.PAPER_SIZE, "80mm") }, Modifier.weight(1f))
        }
        Text("Pilih sesuai lebar kertas printer Anda", fontSize = 11.sp, color = textSecondary)
    }
}

@Composable
internal fun ReceiptSettingsFooterItem(cardBg: Color, borderColor: Color, textPrimary: Color, model: SettingsViewModel, textSecondary: Color, footerText: String) {
    // Keyed on footerText, so the editable copy is replaced whenever the stored footer changes,
    // including any unsaved typing.
    var input by remember(footerText) { mutableStateOf(footerText) }
    Surface(shape = RoundedCornerShape(14.dp), color = cardBg, border = BorderStroke(1.dp, borderColor)) {
        Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text("Catatan Kaki (Footer)", fontWeight = FontWeight.Bold, fontSize = 15.sp, color = textPrimary)
            Text("Dicetak di bagian paling bawah struk", fontSize = 11.sp, color = textSecondary)
            // maxLines = 3 limits the visible height of the field, not the length of the text;
            // more lines can still be typed and will scroll.
            OutlinedTextField(value = input, onValueChange = { input = it }, modifier = Modifier.fillMaxWidth(), maxLines = 3)
            // Save is enabled only while the raw input differs from the stored footer. The text is
            // trimmed before it is written under FOOTER_TEXT, so leading and trailing spaces and
            // newlines are not stored.
            Button(
                onClick = { model.updateStringSetting(SettingsRepository.FOOTER_TEXT, input.trim()) },
                enabled = input != footerText,
                modifier = Modifier.fillMaxWidth()
            ) { Text("Simpan Footer") }
        }
    }
}

/**
 * The three flags are parameters, so this section holds no state of its own; each row writes the
 * switched value under its own key through updateBooleanSetting. The shown positions follow
 * whatever the caller passes after the setting is stored.
 */
@Composable
internal fun ReceiptSettingsAutoItem(
    textPrimary: Color, isDark: Boolean, model: SettingsViewModel, isAutoCut: Boolean, cardBg: Color,
    borderColor: Color, isAutoPrint: Boolean, textSecondary: Color, isPrintAsImage: Boolean
) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Opsi Cetak Otomatis", fontWeight = FontWeight.Bold, fontSize = 15.sp, color = textPrimary)
        ReceiptToggleRow(Icons.Default.Print, "Cetak Otomatis", "Struk langsung dicetak setelah pembayaran berhasil", isAutoPrint) {
            model.updateBooleanSetting(SettingsRepository.AUTO_PRINT, it)
        }
        ReceiptToggleRow(Icons.Default.ContentCut, "Potong Kertas Otomatis", "Kirim perintah potong kertas (auto cutter) di akhir struk", isAutoCut) {
            model.updateBooleanSetting(SettingsRepository.AUTO_CUT, it)
        }
        ReceiptToggleRow(Icons.Default.Image, "Cetak Sebagai Gambar", "Untuk printer yang tidak mendukung karakter khusus", isPrintAsImage) {
            model.updateBooleanSetting(SettingsRepository.PRINT_AS_IMAGE, it)
        }
    }
}

/** Badge text of the preview: the chosen paper size. */
@Composable
internal fun PaperPreviewContent(paperSize: State<String>) {
    // The State itself is passed, not its value, so the read happens here and a change of paper
    // size recomposes this badge.
    Text("Kertas ${paperSize.value}", modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp), color = Color(0xFF2563EB), fontSize = 11.sp, fontWeight = FontWeight.Bold)
}

/** A sample receipt laid out with the current settings: each flag shows or hides its line. */
@Composable
internal fun ReceiptBodyContent(
    isPrintLogo: State<Boolean>, storeName: State<String>, isPrintAddress: State<Boolean>, storeAddress: State<String>,
    storePhone: State<String>, isPrintReceiptNo: State<Boolean>, isPrintCustomerName: State<Boolean>,
    isPrintCashierName: State<Boolean>, isPrintDiscount: State<Boolean>, isPrintTax: State<Boolean>, footerText: State<String>
) {
    val ink = Color(0xFF111827)
    // Local helper for one receipt line. The left text sits at the start and the right text is
    // pushed to the end by SpaceBetween, both monospace at 11sp. The bold flag applies to both
    // sides, as on the TOTAL line.
    @Composable
    fun line(left: String, right: String = "", bold: Boolean = false) = Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(left, fontFamily = FontFamily.Monospace, fontSize = 11.sp, color = ink, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
        Text(right, fontFamily = FontFamily.Monospace, fontSize = 11.sp, color = ink, fontWeight = if (bold) FontWeight.Bold else FontWeight.Normal)
    }
    // Lines follow receipt order: header, details, items, totals, then footer. Each optional line
    // is skipped outright when its flag is false, so hiding one leaves no blank gap.
    Column(Modifier.padding(14.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // The logo is only a text placeholder here; the preview does not load the picked logo
        // image.
        if (isPrintLogo.value) Text("[ LOGO ]", fontFamily = FontFamily.Monospace, fontSize = 11.sp, color = Color.Gray)
        // The store name is always shown; a blank name shows "Nama Toko" in its place.
        Text(storeName.value.ifBlank { "Nama Toko" }, fontWeight = FontWeight.Bold, fontSize = 14.sp, color = ink, textAlign = TextAlign.Center)
        // isPrintAddress governs both the address and the phone line. Each is also skipped on its
        // own when blank, so a phone with no address still shows the phone alone.
        if (isPrintAddress.value) {
            if (storeAddress.value.isNotBlank()) Text(storeAddress.value, fontSize = 11.sp, color = ink, textAlign = TextAlign.Center)
            if (storePhone.value.isNotBlank()) Text("Telp: ${storePhone.value}", fontSize = 11.sp, color = ink)
        }
        HorizontalDivider(Modifier.padding(vertical = 6.dp), color = Color.LightGray)
        // Receipt number, date, cashier and customer are fixed sample values. Only the date line
        // has no flag and is always shown.
        if (isPrintReceiptNo.value) line("No", "TRX-000123")
        line("Tanggal", "01/01/2025 10:00")
        if (isPrintCashierName.value) line("Kasir", "Owner")
        if (isPrintCustomerName.value) line("Pelanggan", "Budi")
        HorizontalDivider(Modifier.padding(vertical = 6.dp), color = Color.LightGray)
        // Item lines read as name, quantity x unit price, then line total. 2 x 18.000 = 36.000 and
        // 1 x 15.000 = 15.000, which add up to the 51.000 subtotal.
        line("Kopi Susu 2x18.000", "36.000")
        line("Roti Bakar 1x15.000", "15.000")
        HorizontalDivider(Modifier.padding(vertical = 6.dp), color = Color.LightGray)
        line("Subtotal", "51.000")
        if (isPrintDiscount.value) line("Diskon", "-5.000")
        // The sample amounts take the discount off first: 51.000 - 5.000 = 46.000, and 10% of
        // 46.000 is 4.600.
        if (isPrintTax.value) line("Pajak 10%", "4.600")
        // TOTAL is fixed at 50.600 (46.000 + 4.600) and stays the same when the discount or tax
        // line is hidden. The preview shows which lines print, not recalculated sums.
        line("TOTAL", "50.600", bold = true)
        Spacer(Modifier.height(8.dp))
        // The footer is shown as stored; when it is empty, only an empty text sits below the
        // spacer.
        Text(footerText.value, fontSize = 11.sp, color = ink, textAlign = TextAlign.Center)
    }
}
