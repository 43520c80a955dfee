/*
 * Renders the checkout bottom bar and turns each button tap into either a kitchen print request on
 * the view model or one call of the 18-argument onConfirm callback. Plain constructor values are
 * fixed when the instance is built. The MutableState and State fields are read when a button is
 * tapped, and some are written to open dialogs. Any action that needs a table is not run at once:
 * it is stored in pendingActionAfterTableSelect and the table confirmation dialog is raised, so
 * the dialog's handler must invoke the stored lambda. The rows stack top to bottom: the optional
 * F&B/Cafe pair, the retail save button, the workshop service button, and the always-present
 * discount and pay row.
 */
package com.evtaren.our.ui.transaction

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ConfirmationNumber
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.service.KitchenItem

/**
 * Tombol-tombol yang muncul di bottom bar:
 *   1. Print Dapur & Acc Tagihan (F&B / Cafe)
 *   2. Cetak Struk & Simpan (Retail)
 *   3. Simpan Servis (Bengkel, mode servis)
 *   4. Baris utama: Diskon & Bayar
 */
internal class CheckoutScreenModeBody(
    private val businessType: BusinessType,
    private val isRetail: Boolean,
    private val onConfirm: (Double, Double, Double, String, Double, Long?, Boolean, Long?, Int, Double, String?, String?, String?, String?, Int?, String?, String?, String?) -> Unit,
    private val calculatedTax: Double,
    private val isCafe: Boolean,
    private val pineGreen: Color,
    private val softMint: Color,
    private val cart: Map<Long, Double>,
    private val products: List<ProductWithVariants>,
    private val viewModel: TransactionViewModel,
    private val context: Context,
    private val isTableRequired: Boolean,
    private val tableNumber: MutableState<String>,
    private val selectedCustomerName: MutableState<String>,
    private val selectedOrderType: MutableState<String>,
    private val pendingActionAfterTableSelect: MutableState<(() -> Unit)?>,
    private val showTableConfirmDialog: MutableState<Boolean>,
    private val globalDiscountAmount: MutableState<Double>,
    private val selectedCustomerId: MutableState<Long?>,
    private val deviceRole: State<String?>,
    private val isWorkshopServiceMode: MutableState<Boolean>,
    private val vehiclePlate: MutableState<String>,
    private val isWorkshopDetailExpanded: MutableState<Boolean>,
    private val vehicleModel: MutableState<String>,
    private val vehicleMileageText: MutableState<String>,
    private val selectedMechanicName: MutableState<String>,
    private val serviceNotes: MutableState<String>,
    private val isWorkshop: Boolean,
    private val isLoyaltyActive: State<Boolean>,
    private val maxPoints: Int,
    private val isFnbOrCafe: Boolean,
    private val payAmountVal: Double,
    private val pointsDiscountAmount: Double,
    private val workshopBlue: Color,
    private val showDiscountDialog: MutableState<Boolean>,
    private val usePoints: MutableState<Boolean>,
    private val selectedPaymentMethod: MutableState<String>,
    private val formattedTotal: String
    ) {
    // Because invoke is a composable operator, an instance is called like a composable function.
    // The state values it reads while composing, such as globalDiscountAmount.value and
    // isWorkshopServiceMode.value, make the bar recompose when they change.
    @Composable
    operator fun invoke() {
        // navigationBarsPadding keeps the buttons above the system navigation bar, and
        // spacedBy(10.dp) puts the gap between the stacked mode rows and the main row.
        Column(
            modifier = Modifier
                .padding(16.dp)
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // MODE A: F&B & Cafe - Konfirmasi & Kirim Ticket Dapur
            if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
                // This row depends only on businessType being FNB or CAFE; the isCafe flag changes
                // nothing here but colours.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Tombol Konfirmasi Pesanan ke Dapur
                    OutlinedButton(
                        onClick = { 
                            val triggerPrint = {
                                val kitchenItems = cart.mapNotNull { (vId, q) ->
                                    val prod = products.find { p -> p.variants.any { it.id == vId } }
                                    // Cart keys are variant ids. The product is found by scanning
                                    // every product's variants, so each cart line costs a full
                                    // pass over products, and the variant is then picked from that
                                    // product so its name can be shown.
                                    val v = prod?.variants?.find { it.id == vId }
                                    // A cart entry whose variant id matches no product is dropped
                                    // by mapNotNull, so the ticket can list fewer lines than the
                                    // cart holds.
                                    if (prod != null) {
                                        // Notes are looked up in viewModel.cartNotes with the same
                                        // variant id, and the value is null when the item has no
                                        // note.
                                        val note = viewModel.cartNotes[vId]
                                        // For example, product "Kopi" with variant "Es" prints as
                                        // "Kopi (Es)", while a variant named exactly "Default"
                                        // prints as just "Kopi".
                                        val displayName = if (v != null && v.name != "Default") "${prod.product.name} (${v.name})" else prod.product.name
                                        // The cart quantity q goes to the ticket unchanged as a
                                        // Double.
                                        KitchenItem(displayName, q, note)
                                    } else null
                                }
                                viewModel.printKitchenOrderDetailed(
                                    items = kitchenItems,
                                    tableNumber = tableNumber.value.takeIf { it.isNotBlank() }?.trim(),
                                    orderType = selectedOrderType.value,
                                    customerName = selectedCustomerName.value.takeIf { it != "Pilih Pelanggan" },
                                    notes = null
                                ) { success ->
                                    Toast.makeText(
                                        context,
                                        if (success) "Tiket Dapur / Barista tercetak!" else "Gagal cetak / printer belum terhubung",
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }
                            }

                            if (isTableRequired) {
                                // The print is deferred: the lambda is stored and nothing prints
                                // until the dialog runs it. Because the lambda reads
                                // tableNumber.value when it runs, a table chosen in the dialog is
                                // used. A blank table is sent as null, otherwise trimmed, and the
                                // placeholder "Pilih Pelanggan" is sent as a null customer name.
                                pendingActionAfterTableSelect.value = triggerPrint
                                // Setting this flag opens the table dialog in whatever composable
                                // observes it; the pending action stays stored until that handler
                                // uses it.
                                showTableConfirmDialog.value = true
                            } else {
                                // When no table is required, the ticket is built and sent
                                // immediately, and the Toast reports the success flag returned
                                // through the callback.
                                triggerPrint()
                            }
                        },
                        modifier = Modifier
                            .weight(1f)
                            .height(46.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = if (isCafe) pineGreen else MaterialTheme.colorScheme.primary,
                            containerColor = if (isCafe) softMint.copy(alpha = 0.5f) else Color.Transparent
                        ),
                        border = BorderStroke(1.dp, if (isCafe) pineGreen else MaterialTheme.colorScheme.primary)
                    ) {
                        // Only the label is set here; the button's colours switch between the cafe
                        // palette and the theme primary through isCafe.
                        Text(
                            text = "Print Dapur",
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp
                        )
                    }

                    // Tombol Acc Tagihan: simpan pesanan tanpa pembayaran
                    OutlinedButton(
                        onClick = {
                            val execute = {
                                val customer = if (tableNumber.value.isNotBlank()) {
                                    // A table number takes priority over a chosen customer. For
                                    // example, table " 7 " with customer "Budi" selected saves "7"
                                    // as the customer name.
                                    tableNumber.value.trim()
                                } else {
                                    // With no table, the placeholder text "Pilih Pelanggan"
                                    // becomes null, so an unselected customer is never saved under
                                    // the placeholder.
                                    selectedCustomerName.value.takeIf { it != "Pilih Pelanggan" }
                                }
                                onConfirm(
                                    globalDiscountAmount.value,
                                    calculatedTax,
                                    0.0,
                                    "Simpan",
                                    0.0,
                                    selectedCustomerId.value,
                                    false,
                                    null, 0, 0.0,
                                    selectedOrderType.value,
                                    customer,
                                    null, null, null, null, null, null
                                )
                            }
                            if (isTableRequired) {
                                // This saves the bill without payment: onConfirm gets method
                                // "Simpan", a paid amount of 0.0, zero redeemed points and a zero
                                // point discount. The current order type is passed, and all
                                // workshop fields are null. The table check defers it exactly like
                                // the kitchen print.
                                pendingActionAfterTableSelect.value = execute
                                // The same dialog flag as the print button is used, so whichever
                                // action was tapped last is the one left in
                                // pendingActionAfterTableSelect.
                                showTableConfirmDialog.value = true
                            } else {
                                // Without a table requirement the bill is saved at once, still
                                // using calculatedTax as fixed when this instance was built.
                                execute()
                            }
                        },
                        modifier = Modifier
                            .weight(1.2f)
                            .height(46.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFFD97706),
                            containerColor = if (isCafe) Color(0xFFFFFBEB) else Color.Transparent
                        ),
                        border = BorderStroke(1.dp, Color(0xFFF59E0B))
                    ) {
                        // Label only; the amber colours mark this as a save-without-payment
                        // action, like the retail and workshop save buttons.
                        Text(
                            text = "Acc Tagihan",
                            fontWeight = FontWeight.Bold,
                            fontSize = 12.sp
                        )
                    }
                }
            }

            // MODE B: RETAIL - Cetak Struk & Simpan sebagai Pesanan Belum Dibayar
            if (isRetail) {
                // The retail save skips the table check and sends a null order type. The customer
                // name falls back to "Pelanggan Retail" when none is chosen, so the saved order
                // always carries a name. The method is "Simpan" with a 0.0 paid amount.
                OutlinedButton(
                    onClick = {
                        val placeholderCustomer = selectedCustomerName.value.takeIf { it != "Pilih Pelanggan" } ?: "Pelanggan Retail"
                        onConfirm(
                            globalDiscountAmount.value,
                            calculatedTax,
                            0.0,
                            "Simpan",
                            0.0,
                            selectedCustomerId.value,
                            false,
                            null, 0, 0.0, null,
                            placeholderCustomer,
                            null, null, null, null, null, null
                        )
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(42.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        contentColor = Color(0xFFD97706),
                        containerColor = Color(0xFFFFFBEB)
                    ),
                    border = BorderStroke(1.dp, Color(0xFFF59E0B))
                ) {
                    // Label only; this button is full width and shorter (42.dp) than the F&B pair.
                    Text(
                        text = "Cetak Struk & Simpan Workflow",
                        fontWeight = FontWeight.ExtraBold,
                        fontSize = 13.sp
                    )
                }
            }

            // MODE C: BENGKEL - Simpan Servis
            if (businessType == BusinessType.WORKSHOP && isWorkshopServiceMode.value) {
                // This row shows only for the WORKSHOP business type while the service-mode toggle
                // is on, and it recomposes when the toggle changes.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Tax is sent as 0.0 here, unlike the other save paths. The order type is
                    // "WORKSHOP_SERVICE" and the status is "IN_PROGRESS". The plate is trimmed and
                    // uppercased, so " b 1234 xy " becomes "B 1234 XY", and it fills both the
                    // customer-name and plate arguments. Model, mileage, mechanic and notes are
                    // sent only while the detail panel is expanded. Mileage that does not parse as
                    // an Int, such as "12a", becomes null.
                    OutlinedButton(
                        onClick = { 
                            onConfirm(
                                globalDiscountAmount.value, 0.0, 0.0, "Simpan", 0.0, 
                                selectedCustomerId.value, 
                                false, 
                                null, 0, 0.0, 
                                "WORKSHOP_SERVICE",
                                vehiclePlate.value.trim().uppercase().takeIf { it.isNotBlank() },
                                vehiclePlate.value.trim().uppercase().takeIf { it.isNotBlank() },
                                vehicleModel.value.trim().takeIf { isWorkshopDetailExpanded.value && it.isNotBlank() },
                                vehicleMileageText.value.takeIf { isWorkshopDetailExpanded.value }?.toIntOrNull(),
                                selectedMechanicName.value.trim().takeIf { isWorkshopDetailExpanded.value && it.isNotBlank() },
                                "IN_PROGRESS",
                                serviceNotes.value.trim().takeIf { isWorkshopDetailExpanded.value && it.isNotBlank() }
                            )
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            contentColor = Color(0xFFD97706),
                            containerColor = Color(0xFFFFFBEB)
                        ),
                        border = BorderStroke(1.dp, Color(0xFFF59E0B))
                    ) {
                        // Label only; there is no table check or payment amount on this path.
                        Text("SIMPAN SERVIS OFFLINE", fontWeight = FontWeight.Bold, fontSize = 12.sp)
                    }
                }
            }

            // BARIS UTAMA: Diskon & Total
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Tombol 1: Diskon
                val discountBtnBorderColor = if (isRetail || isWorkshop) {
                    // Retail or workshop is tested first, so if both isRetail and isCafe were true
                    // the retail slate colour would win.
                    Color(0xFFCBD5E1)
                } else if (isCafe) {
                    // The cafe border is a light grey.
                    Color(0xFFD0D5DD)
                } else {
                    // This purple border is used for any business that is not retail, workshop or
                    // cafe.
                    Color(0xFF8B5CF6)
                }
                // The text colour uses the same precedence as the border colour, so both chains
                // must keep the same order to stay paired.
                val discountBtnTextColor = if (isRetail || isWorkshop) {
                    // Dark slate text goes with the slate border.
                    Color(0xFF334155)
                } else if (isCafe) {
                    // Dark grey text goes with the cafe border.
                    Color(0xFF344054)
                } else {
                    // Other business types fall back to the theme's onBackground colour.
                    MaterialTheme.colorScheme.onBackground
                }

                // The button only opens the discount dialog. The discount amount lives in
                // globalDiscountAmount and is not changed in this class.
                OutlinedButton(
                    onClick = { showDiscountDialog.value = true },
                    modifier = Modifier
                        .weight(1f)
                        .height(50.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.outlinedButtonColors(contentColor = discountBtnTextColor),
                    border = BorderStroke(1.dp, discountBtnBorderColor)
                ) {
                    // The icon and label are stacked so both fit inside the 50.dp-high button.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The icon is tinted orange in cafe mode and follows the theme's onSurface
                        // colour otherwise.
                        Icon(
                            imageVector = Icons.Filled.ConfirmationNumber,
                            contentDescription = "Diskon",
                            modifier = Modifier.size(18.dp),
                            tint = if (isCafe) Color(0xFFE65100) else MaterialTheme.colorScheme.onSurface
                        )
                        // Any positive discount switches the label to bold green "Diskon Aktif"; a
                        // discount of zero or less shows the plain "Diskon".
                        Text(
                            text = if (globalDiscountAmount.value > 0) "Diskon Aktif" else "Diskon",
                            fontSize = 9.sp,
                            fontWeight = if (globalDiscountAmount.value > 0) FontWeight.Bold else FontWeight.Normal,
                            color = if (globalDiscountAmount.value > 0) Color(0xFF1B5E20) else discountBtnTextColor
                        )
                    }
                }

                // Tombol Utama Bayar
                Button(
                    onClick = {
                        val execute = {
                            val activeUsePoints = usePoints.value && isLoyaltyActive.value
                            val pointToUse = if (activeUsePoints) maxPoints else 0
                            
                            val type = if (businessType == BusinessType.FNB || businessType == BusinessType.CAFE) {
                                // Points count only when the user toggled them on and loyalty is
                                // active. For example, usePoints true with loyalty off sends 0
                                // points rather than maxPoints. The order type is forwarded only
                                // for the FNB and CAFE business types.
                                selectedOrderType.value
                            } else {
                                // Other business types send a null order type even if
                                // selectedOrderType holds a value.
                                null
                            }
                            
                            val finalCustomerName = if (isFnbOrCafe) {
                                // The customer name is gated by the isFnbOrCafe flag, not
                                // businessType. The table number wins and is trimmed.
                                if (tableNumber.value.isNotBlank()) {
                                    // For example, " 12 " is sent as "12".
                                    tableNumber.value.trim()
                                } else if (selectedCustomerName.value != "Pilih Pelanggan") {
                                    // A chosen customer's name is sent untrimmed, unlike the table
                                    // number.
                                    selectedCustomerName.value
                                } else {
                                    // With neither a table nor a chosen customer, the name is
                                    // null.
                                    null
                                }
                            } else {
                                // Outside F&B/Cafe no name is sent, but selectedCustomerId is
                                // still passed, so a chosen customer stays linked by id.
                                null
                            }

                            val vehiclePlateForTrigger = if (isWorkshop && isWorkshopServiceMode.value) {
                                // The plate is sent only in workshop service mode, normalised the
                                // same way as in the service save: trimmed and uppercased.
                                vehiclePlate.value.trim().uppercase().takeIf { it.isNotBlank() }
                            } else null

                            val isFromWorkshopService = (isWorkshop && isWorkshopServiceMode.value)

                            // Detail kendaraan hanya dikirim bila panel detail bengkel dibuka
                            val withWorkshopDetail = isFromWorkshopService && isWorkshopDetailExpanded.value
                            val vehicleModelForTrigger = if (withWorkshopDetail) {
                                // The model is trimmed, and a blank model becomes null.
                                vehicleModel.value.trim().takeIf { it.isNotBlank() }
                            } else null
                            val mileageForTrigger = if (withWorkshopDetail) {
                                // Mileage is not trimmed before toIntOrNull, so " 12000" with a
                                // leading space parses to null, and "12000" parses to 12000.
                                vehicleMileageText.value.toIntOrNull()
                            } else null
                            val mechanicForTrigger = if (withWorkshopDetail) {
                                // The mechanic name is trimmed, and a blank name becomes null.
                                selectedMechanicName.value.trim().takeIf { it.isNotBlank() }
                            } else null
                            val notesForTrigger = if (withWorkshopDetail) {
                                // The notes are trimmed and a blank note becomes null. In service
                                // mode the status argument is "COMPLETED", versus "IN_PROGRESS"
                                // from the service save, and it is null otherwise.
                                serviceNotes.value.trim().takeIf { it.isNotBlank() }
                            } else null

                            onConfirm(
                                globalDiscountAmount.value,
                                calculatedTax,
                                0.0,
                                selectedPaymentMethod.value,
                                payAmountVal,
                                selectedCustomerId.value,
                                false,
                                null,
                                pointToUse, // redeemedPoints
                                pointsDiscountAmount, // pointDiscountAmount
                                type,
                                finalCustomerName,
                                vehiclePlateForTrigger,
                                vehicleModelForTrigger,
                                mileageForTrigger,
                                mechanicForTrigger,
                                if (isFromWorkshopService) "COMPLETED" else null,
                                notesForTrigger
                            )
                        }
                        if (selectedPaymentMethod.value == "Hutang" && selectedCustomerId.value == null) {
                            // The customer can be cleared after Hutang was chosen, so the debt rule is checked again here.
                            Toast.makeText(context, "Pilih Pelanggan dulu untuk mencatat kasbon!", Toast.LENGTH_SHORT).show()
                        } else if (isTableRequired) {
                            // The payment is deferred behind the table dialog. Values such as
                            // payAmountVal, calculatedTax, maxPoints and pointsDiscountAmount were
                            // fixed when this instance was built, while the state fields are read
                            // only when the lambda finally runs.
                            pendingActionAfterTableSelect.value = execute
                            // Raising the dialog replaces any action left pending by the kitchen
                            // or bill buttons.
                            showTableConfirmDialog.value = true
                        } else {
                            // Without a table requirement, onConfirm runs immediately with the
                            // selected payment method and payAmountVal.
                            execute()
                        }
                    },
                    modifier = Modifier
                        .weight(1.8f)
                        .height(50.dp),
                    shape = RoundedCornerShape(14.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isRetail) Color(0xFF1E40AF) else if (isCafe) pineGreen else if (isWorkshop) workshopBlue else Color(0xFF5B21B6)
                    )
                ) {
                    // The button colour precedence is retail, then cafe, then workshop, with
                    // purple as the default, which mirrors the discount button's ordering.
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // A small caption sits above the amount.
                        Text("TOTAL", fontSize = 8.sp)
                        // formattedTotal is shown exactly as passed in; this class does no
                        // arithmetic on the total.
                        Text(formattedTotal, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
            }
        }

    }
}
