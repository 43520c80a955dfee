/*
 * Draws the top app bar of a report screen. It has a title, a back button, a share action that
 * turns the current report into a PDF for the system share sheet, and a period chip that opens a
 * dropdown. The period, menu-visibility and date-picker flags are MutableState objects supplied by
 * the caller. Clicks here write into them, so whatever reads them recomposes. The share action
 * asks the view model's PDF service for the PDF only when the button is pressed, not while
 * composing.
 */
package com.evtaren.our.ui.report

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Takes everything the bar needs as constructor parameters; calling the instance like a function
 * composes the bar.
 */
class GenericReportScreenContent(
    private val bg: Color,
    private val textPrimary: Color,
    private val title: String,
    private val isCafe: Boolean,
    private val textSecondary: Color,
    private val selectedPeriod: MutableState<String>,
    private val onNavigateBack: () -> Unit,
    private val viewModel: ReportViewModel,
    private val reportData: State<ReportDataUI?>,
    private val context: Context,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val showPeriodMenu: MutableState<Boolean>,
    private val primaryAccent: Color,
    private val showDatePicker: MutableState<Boolean>
) {
    /**
     * Emits a TopAppBar, so it must be called from inside a composition.
     */
    @Composable
    operator fun invoke() {
        // Copies the properties into locals that the title, navigation and action slot lambdas
        // below capture.
        val onNavigateBackLambda = onNavigateBack
        val selectedPeriodState = selectedPeriod
        val isCafeLocal = isCafe
        val titleLocal = title
        val textSecondaryLocal = textSecondary
        val textPrimaryLocal = textPrimary
        val backgroundColor = bg
        val viewModelLocal = viewModel
        val reportDataState = reportData
        val contextLocal = context

        TopAppBar(
            title = {
                GenericReportTitle(
                    title = titleLocal,
                    isCafe = isCafeLocal,
                    textPrimary = textPrimaryLocal,
                    textSecondary = textSecondaryLocal,
                    selectedPeriod = selectedPeriodState
                )
            },
            navigationIcon = {
                GenericReportNavigationIcon(
                    onNavigateBack = onNavigateBackLambda,
                    textPrimary = textPrimaryLocal
                )
            },
            actions = {
                // Generates the report PDF and offers it through the system share sheet
                val onShare = remember(viewModelLocal, titleLocal, reportDataState, contextLocal) {
                    {
                        // The surrounding lambda is remembered per view model, title, report state
                        // and context. The period is not a key, but because
                        // selectedPeriodState.value is read here at click time, the PDF always
                        // carries the period selected when the button is pressed. An empty
                        // ReportDataUI stands in when reportData holds no report yet.
                        val pdfUri = viewModelLocal.getPdfServiceInstance().generateReportPdf(
                            title = titleLocal,
                            period = selectedPeriodState.value,
                            reportData = reportDataState.value ?: ReportDataUI()
                        )
                        // A null URI is treated as failure, so nothing is shared and only the
                        // error toast appears.
                        if (pdfUri != null) {
                            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                                type = "application/pdf"
                                putExtra(Intent.EXTRA_STREAM, pdfUri)
                                // Grants the app chosen in the share sheet read access to the
                                // PDF's content URI carried in EXTRA_STREAM.
                                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            }
                            // Any exception from starting the chooser is caught and replaced by a
                            // short toast, so a failed share does not crash the screen.
                            try {
                                contextLocal.startActivity(Intent.createChooser(shareIntent, "Bagikan Laporan PDF"))
                            } catch (e: Exception) {
                                Toast.makeText(contextLocal, "Gagal membagikan Laporan PDF", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            Toast.makeText(contextLocal, "Gagal membuat PDF Laporan", Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                IconButton(onClick = onShare) {
                    GenericReportShareIcon(textPrimary = textPrimaryLocal)
                }

                Box(contentAlignment = Alignment.TopStart) {
                    // Tapping the rounded chip sets showPeriodMenu to true, which expands the
                    // DropdownMenu declared next to it in the same Box, anchored at the top start.
                    Surface(
                        modifier = Modifier
                            .padding(end = 12.dp)
                            .clickable { showPeriodMenu.value = true },
                        shape = RoundedCornerShape(20.dp),
                        color = cardBg,
                        border = BorderStroke(1.dp, cardBorder)
                    ) {
                        GenericReportPeriodRow(
                            primaryAccent = primaryAccent,
                            textPrimary = textPrimaryLocal,
                            textSecondary = textSecondaryLocal,
                            selectedPeriod = selectedPeriod
                        )
                    }
                    // Visibility follows showPeriodMenu alone; a dismiss, such as tapping outside,
                    // sets it back to false.
                    DropdownMenu(
                        expanded = showPeriodMenu.value,
                        onDismissRequest = { showPeriodMenu.value = false }
                    ) {
                        // Is handed the same period, menu and date-picker states the bar reads, so
                        // any change it writes shows in the chip and the menu on the next
                        // recomposition.
                        GenericReportPeriodMenuItems(selectedPeriod, showPeriodMenu, showDatePicker)
                    }
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = backgroundColor,
                titleContentColor = textPrimaryLocal,
                navigationIconContentColor = textPrimaryLocal,
                actionIconContentColor = textPrimaryLocal
            )
        )
    }
}
