/*
 * Builds the top app bar for the cafe profit-and-loss report, drawing every color and state holder
 * from its constructor. The bar shows a title, a back icon, a button that exports the current
 * report as a PDF, and a rounded period chip that opens a dropdown. The chip and the dropdown
 * share showPeriodMenu: the chip sets it to true, and a menu choice or a dismiss sets it back to
 * false. Menu choices write selectedPeriod, which the title and the PDF export also read. The
 * custom-date entry only raises showDatePicker.
 */
package com.evtaren.our.ui.report

import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

/**
 * Owns none of its state: every MutableState is handed in, so the writes made here land in the
 * caller's holders and recompose whatever else reads them.
 */
internal class CafeProfitLossTopBarContent(
    private val bg: Color,
    private val textPrimary: Color,
    private val showDetailView: MutableState<Boolean>,
    private val textSecondary: Color,
    private val selectedPeriod: MutableState<String>,
    private val cafeData: State<CafeProfitLossData>,
    private val onNavigateBack: () -> Unit,
    private val viewModel: ReportViewModel,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val showPeriodMenu: MutableState<Boolean>,
    private val pineGreen: Color,
    private val showDatePicker: MutableState<Boolean>
) {
    /**
     * Declaring invoke as an operator lets a composable call an instance like a function, for
     * example content(), with all inputs already bound in the constructor.
     */
    @Composable
    operator fun invoke() {
        TopAppBar(
            title = {
                CafeProfitLossTitle(
                    textPrimary = textPrimary,
                    showDetailView = showDetailView,
                    textSecondary = textSecondary,
                    selectedPeriod = selectedPeriod,
                    cafeData = cafeData
                )
            },
            navigationIcon = {
                CafeProfitLossNavigationIcon(
                    onNavigateBack = onNavigateBack,
                    showDetailView = showDetailView,
                    textPrimary = textPrimary
                )
            },
            actions = {
                val context = LocalContext.current
                val currentReport by viewModel.reportData.collectAsState()
                IconButton(onClick = {
                    val uri = viewModel.getPdfServiceInstance().generateReportPdf(
                        "Laporan Laba Rugi",
                        selectedPeriod.value,
                        currentReport
                    )
                    if (uri != null) {
                        // Reached only when generateReportPdf returns a non-null Uri, so a null
                        // result makes the click do nothing visible. The PDF gets
                        // selectedPeriod.value as it stands at click time and the report most
                        // recently collected from viewModel.reportData.
                        val viewIntent =
                            Intent(Intent.ACTION_VIEW).apply {
                                // Giving the MIME type along with the Uri lets the chooser list
                                // only apps that can show PDFs.
                                setDataAndType(
                                    uri,
                                    "application/pdf"
                                )
                                // This is a plain assignment, so it replaces all flags with the
                                // read grant alone. The grant lets the chosen app read the Uri it
                                // receives.
                                flags =
                                    Intent.FLAG_GRANT_READ_URI_PERMISSION
                            }
                        // startActivity can throw, for example when no app can handle the intent,
                        // and an uncaught throw would crash inside the click handler.
                        try {
                            context.startActivity(
                                Intent.createChooser(
                                    viewIntent,
                                    "Buka Laporan PDF"
                                )
                            )
                        } catch (e: Exception) {
                            // On that failure a short toast is shown instead, because the file was
                            // still generated even though nothing could open it.
                            Toast.makeText(
                                context,
                                "Laporan PDF berhasil dibuat",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    }
                }) {
                    CafeProfitLossMenuIcon(textPrimary)
                }

                Box {
                    // The Box anchors the DropdownMenu to this chip. clickable comes after padding
                    // in the chain, so the 12dp end padding sits outside the tap target.
                    Surface(
                        modifier =
                            Modifier.padding(
                                    end = 12.dp
                                )
                                .clickable {
                                    // The chip only opens the menu. Closing is left to the dismiss
                                    // handler and the item clicks below.
                                    showPeriodMenu
                                        .value =
                                        true
                                },
                        shape =
                            RoundedCornerShape(
                                20.dp
                            ),
                        color =
                            cardBg,
                        border =
                            BorderStroke(
                                1.dp,
                                cardBorder
                            )
                    ) {
                        // The chip's label reads selectedPeriod, so it updates as soon as a menu
                        // item writes a new period.
                        CafeProfitLossPeriodSelector(
                            pineGreen = pineGreen,
                            textPrimary = textPrimary,
                            textSecondary = textSecondary,
                            selectedPeriod = selectedPeriod
                        )
                    }

                    // Visibility follows showPeriodMenu. onDismissRequest, fired by a tap outside
                    // or by back, resets it so the next tap on the chip can reopen the menu.
                    DropdownMenu(
                        expanded =
                            showPeriodMenu
                                .value,
                        onDismissRequest = {
                            showPeriodMenu
                                .value =
                                false
                        }
                    ) {
                        // The label string itself is stored as the period, so anything reading
                        // selectedPeriod sees these exact texts. For example, tapping "Kemarin"
                        // sets selectedPeriod.value to "Kemarin" and closes the menu in the same
                        // click.
                        listOf(
                                "Hari Ini",
                                "Kemarin",
                                "Minggu Ini",
                                "Bulan Ini"
                            )
                            .forEach { period ->
                                DropdownMenuItem(
                                    text = {
                                        PeriodLabel(
                                            period,
                                            selectedPeriod
                                        )
                                    },
                                    onClick = {
                                        selectedPeriod
                                            .value =
                                            period
                                        showPeriodMenu
                                            .value =
                                            false
                                    }
                                )
                            }
                        // Separates the fixed presets from the custom-date entry.
                        HorizontalDivider()
                        // Closes the menu before setting showDatePicker, so the dropdown does not
                        // stay open under the picker. This bar only sets the flag and never shows
                        // a picker itself.
                        DropdownMenuItem(
                            text = {
                                CafeProfitLossDatePickerLabel()
                            },
                            onClick = {
                                showPeriodMenu
                                    .value =
                                    false
                                showDatePicker
                                    .value =
                                    true
                            },
                            leadingIcon = {
                                CafeProfitLossDateIcon()
                            }
                        )
                    }
                }
            },
            colors =
                TopAppBarDefaults.topAppBarColors(
                    containerColor =
                        bg,
                    titleContentColor =
                        textPrimary,
                    navigationIconContentColor =
                        textPrimary,
                    actionIconContentColor =
                        textPrimary
                )
        )
    }
}
