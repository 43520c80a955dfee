/*
 * Draws a standee image for currentOrderUrl, saves it, and passes the saved item to a share flow.
 * isSavingImage stays raised for the whole run so the UI can show progress. invoke suspends, so it
 * must be called from a coroutine. Drawing runs on Dispatchers.Default and saving on
 * Dispatchers.IO, while the Toasts and the share call run back in the caller's context.
 */
package com.evtaren.our.ui.etalase

internal class ShareStandeeAction(
    private val isTableBased: Boolean,
    private val currentOrderUrl: String,
    private val context: android.content.Context,
    private val isSavingImage: androidx.compose.runtime.MutableState<Boolean>,
    private val storeName: androidx.compose.runtime.State<String>,
    private val isRetail: Boolean,
    private val selectedTable: androidx.compose.runtime.MutableState<String>,
    private val cleanTableParam: String
) {
    suspend operator fun invoke() {
        isSavingImage.value = true
        try {
            // A blank or whitespace-only store name falls back to a fixed default, and isRetail
            // picks which default is used.
            val effectiveStore = storeName.value.ifBlank { if (isRetail) "Evtaren Retail" else "Evtaren Cafe" }
            // When the standee is not table-based, a fixed catalogue label takes the place of the
            // table.
            val effectiveTable = if (isTableBased) selectedTable.value else "Katalog Online"
            val standeeBmp = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) {
                com.evtaren.our.utils.TableQrHelper.generateStandeeCardBitmap(
                    effectiveStore, effectiveTable, currentOrderUrl, isTableBased
                )
            }
            val savedUri = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                // The file name is "Standee_" followed by cleanTableParam, so "meja5" gives
                // "Standee_meja5".
                com.evtaren.our.utils.TableQrHelper.saveBitmapToGallery(context, standeeBmp, "Standee_$cleanTableParam")
            }
            // A null URI means nothing was saved, so sharing is skipped and a short Toast is
            // shown.
            if (savedUri != null) {
                val shareText = if (isTableBased) {
                    "Barcode Meja $effectiveTable untuk $effectiveStore\nScan untuk pesan online: $currentOrderUrl"
                } else {
                    "Barcode Katalog Belanja Online $effectiveStore\nScan untuk belanja & pesan antar: $currentOrderUrl"
                }
                com.evtaren.our.utils.TableQrHelper.shareBitmap(context, savedUri, shareText)
            } else {
                android.widget.Toast.makeText(context, "Gagal membuat gambar untuk dibagikan", android.widget.Toast.LENGTH_SHORT).show()
            }
        } catch (e: Exception) {
            // Any exception from drawing, saving or sharing is shown with its message instead of
            // being passed to the caller.
            android.widget.Toast.makeText(context, "Error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        } finally {
            // The flag is cleared in finally, so it drops after a success, a null URI or an
            // exception.
            isSavingImage.value = false
        }
    }
}
