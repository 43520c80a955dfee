/*
 * Prints a table QR slip by passing name, label, order URL and footer to
 * SettingsViewModel.printTableQr, then shows a Toast with the outcome. isPrinting is reset to
 * false whatever happens, including when an exception is thrown.
 */
package com.evtaren.our.ui.etalase

import com.evtaren.our.utils.EcosystemHelper

suspend fun printEtalaseTableQr(
    isTableBased: Boolean,
    viewModel: com.evtaren.our.ui.settings.SettingsViewModel,
    currentOrderUrl: String,
    context: android.content.Context,
    storeName: androidx.compose.runtime.State<String>,
    isRetail: Boolean,
    selectedTable: androidx.compose.runtime.MutableState<String>,
    businessType: androidx.compose.runtime.State<com.evtaren.our.data.model.BusinessType>,
    isPrinting: androidx.compose.runtime.MutableState<Boolean>
) {
    try {
        // The fallback name here is a fixed "Evtaren Retail" or "Evtaren Cafe", unlike the on-screen
        // card, which falls back to a helper label.
        val name = storeName.value.ifBlank { if (isRetail) "Evtaren Retail" else "Evtaren Cafe" }
        // Outside table mode the slip carries the fixed "Katalog Online" label, and selectedTable
        // is ignored.
        val label = if (isTableBased) selectedTable.value else "Katalog Online"
        val footer = EcosystemHelper.getEtalaseStandeeSubtext(businessType.value)
        
        val success = viewModel.printTableQr(
            name,
            label,
            currentOrderUrl,
            footer
        )
        
        // A false result means the printer did not take the job. The longer Toast points the user
        // to the Bluetooth printer settings.
        if (success) {
            android.widget.Toast.makeText(context, "✅ Berhasil mencetak Barcode $label ke printer struk!", android.widget.Toast.LENGTH_SHORT).show()
        } else {
            android.widget.Toast.makeText(context, "⚠️ Gagal mencetak. Pastikan printer Bluetooth menyala & terhubung di Pengaturan.", android.widget.Toast.LENGTH_LONG).show()
        }
    } catch (e: Exception) {
        android.widget.Toast.makeText(context, "Error cetak: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
    } finally {
        isPrinting.value = false
    }
}
