/*
 * Renders the success screen shown after a payment as a scrolling column: a heading, a check icon
 * in a tinted circle, a confirmation line, then bordered cards for transaction info, an optional
 * vehicle plate, totals and actions. All data arrives already formatted through the constructor,
 * and invoke only lays it out and forwards it to the card composables. The action card also
 * receives the print and PDF services, the print settings and the shared isPrinting state.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Transaction
import com.evtaren.our.data.local.entity.TransactionItem
import com.evtaren.our.service.PdfService
import com.evtaren.our.service.PrintService

import android.content.Context

/**
 * Every field is a plain value fixed at construction, so a changed amount or setting only appears
 * when the caller builds a new instance. isPrinting is the only field that is a Compose state
 * object.
 */
class ReceiptPreviewContent(
    private val textSecondary: Color,
    private val isRetail: Boolean,
    private val isCafe: Boolean,
    private val cardBg: Color,
    private val textPrimary: Color,
    private val cardBorder: Color,
    private val transaction: Transaction,
    private val primaryAccent: Color,
    private val formattedSubtotal: String,
    private val formattedDiscount: String,
    private val taxName: String,
    private val formattedTax: String,
    private val formattedTotal: String,
    private val formattedPayment: String,
    private val formattedChange: String,
    private val onNewTransaction: () -> Unit,
    private val printService: PrintService,
    private val items: List<TransactionItem>,
    private val storeName: String,
    private val storeAddress: String,
    private val footerText: String,
    private val autoCut: Boolean,
    private val isPrintLogo: Boolean,
    private val isPrintAddress: Boolean,
    private val isPrintReceiptNo: Boolean,
    private val isPrintDiscount: Boolean,
    private val isPrintTax: Boolean,
    private val isPrintCustomerName: Boolean,
    private val isPrintCashierName: Boolean,
    private val printerMacAddress: String,
    private val customerName: String,
    private val customerPoints: Int?,
    private val storePhone: String,
    private val context: Context,
    private val dateStr: String,
    private val pdfService: PdfService,
    private val isPrinting: MutableState<Boolean>
) {
    /**
     * Being an operator invoke, an instance can be called like a composable function, for example
     * content(), from inside a composition.
     */
    @Composable
    operator fun invoke() {
        // verticalScroll comes before padding, so the 20 dp padding sits inside the scrolling area
        // and scrolls with the content. spacedBy puts 16 dp only between children that are
        // actually emitted.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The heading is drawn in the secondary colour at 14 sp, smaller and lighter than the
            // bold 16 sp line below the icon.
            Text("Pembayaran Berhasil", color = textSecondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

            Box(
                modifier = Modifier
                    .size(86.dp)
                    .background(
                        color = when {
                            // The when checks isRetail first, so retail's circle colour wins if
                            // both isRetail and isCafe are true. If neither flag is set, the
                            // circle falls back to cardBg.
                            isRetail -> Color(0xFFEFF6FF)
                            isCafe -> Color(0xFFE8F5EE)
                            else -> cardBg
                        },
                        shape = CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                // contentDescription is null, so screen readers skip the icon and rely on the text
                // lines around it. The 64 dp icon leaves an 11 dp ring of the circle colour on
                // each side of the 86 dp box.
                Icon(
                    Icons.Default.CheckCircle,
                    contentDescription = null,
                    modifier = Modifier.size(64.dp),
                    tint = primaryAccent
                )
            }

            // TextAlign.Center matters only if the text wraps, since the column already centres
            // each child horizontally.
            Text(
                "Transaksi telah berhasil diproses",
                color = textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )

            // Transaction Info Card
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                // This card gets only the two text colours and the transaction itself.
                ReceiptTransactionInfo(textSecondary, transaction, textPrimary)
            }

            // Vehicle Plate (Parkir)
            if (!transaction.vehiclePlate.isNullOrBlank()) {
                // The card is emitted only when vehiclePlate is neither null nor blank. Null, an
                // empty string or whitespace all skip it, and no 16 dp gap is left in its place.
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                    ReceiptVehiclePlate(transaction, textSecondary, textPrimary)
                }
            }

            // Totals Card
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                // Amounts are passed as preformatted strings, so this composable does no number
                // formatting of its own. taxName is shared with ReceiptActions below.
                ReceiptTotals(
                    textPrimary,
                    transaction,
                    textSecondary,
                    formattedSubtotal,
                    formattedDiscount,
                    taxName,
                    formattedTax,
                    formattedTotal,
                    primaryAccent,
                    formattedPayment,
                    formattedChange
                )
            }

            // Buttons Card
            Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
                // Arguments are positional and must match the parameter order of ReceiptActions
                // exactly. Two adjacent Boolean or String parameters swapped in that order would
                // still compile but pass the wrong values. isPrinting is passed as the state
                // object itself, so a change made there is seen by the caller that owns it.
                ReceiptActions(
                    textPrimary,
                    primaryAccent,
                    onNewTransaction,
                    printService,
                    transaction,
                    items,
                    storeName,
                    storeAddress,
                    footerText,
                    autoCut,
                    isPrintLogo,
                    isPrintAddress,
                    isPrintReceiptNo,
                    isPrintDiscount,
                    isPrintTax,
                    isPrintCustomerName,
                    isPrintCashierName,
                    printerMacAddress,
                    customerName,
                    customerPoints,
                    taxName,
                    storePhone,
                    context,
                    dateStr,
                    pdfService,
                    isPrinting
                )
            }
        }
    }
}
