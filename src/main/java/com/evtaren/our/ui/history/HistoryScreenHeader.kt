/*
 * Draws the history screen's coloured header: a title and subtitle picked by business mode, then a
 * two-segment tab switch. Both segments read and write the shared selectedTabIdx state. Tapping a
 * segment stores its index, and the white background then moves to that segment while the other
 * turns transparent. The text inside each tab comes from HistoryTabOneContent and
 * HistoryTabTwoContent, which also receive the index.
 */
package com.evtaren.our.ui.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.Transaction

/**
 * selectedTabIdx is owned by the caller, so writing intValue here recomposes every composable that
 * reads it, including this header.
 */
@Composable
internal fun HistoryScreenHeader(
    primaryHeaderBg: Color,
    isWorkshop: Boolean,
    isRetail: Boolean,
    primarySubtitleColor: Color,
    selectedTabIdx: MutableIntState,
    primaryAccent: Color,
    warmAmber: Color,
    activeTransactions: State<List<Transaction>>,
) {
    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = primaryHeaderBg,
    ) {
        // statusBarsPadding pushes the text below the system status bar, while the Surface colour
        // still fills the area behind it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // isWorkshop is checked before isRetail, so workshop labels win when both are true;
            // the third label set applies only when both are false.
            Text(
                text = if (isWorkshop) "Antrean & Riwayat Servis" else if (isRetail) "Riwayat Transaksi" else "Kelola Pesanan",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            Text(
                text = if (isWorkshop) "Antrean servis kendaraan berjalan, SPK & riwayat selesai" else if (isRetail) "Semua riwayat transaksi kasir, pembayaran & pesanan tertunda" else "Bayar Duluan (Lunas) & Bayar Belakangan (Open Bill)",
                color = primarySubtitleColor,
                fontSize = 12.sp,
            )

            Spacer(modifier = Modifier.height(12.dp))

            // Tab Container
            Surface(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                color = Color.White.copy(alpha = 0.15f),
            ) {
                // The 3dp padding leaves a thin strip of the translucent container visible around
                // the white selected segment. Each tab's weight(1f) splits the width equally
                // between the two segments.
                Row(
                    modifier = Modifier.padding(3.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // First tab (index 0)
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { selectedTabIdx.intValue = 0 },
                        shape = RoundedCornerShape(10.dp),
                        color = if (selectedTabIdx.intValue == 0) Color.White else Color.Transparent,
                    ) {
                        // activeTransactions is passed as a State rather than its value, so the
                        // list is read inside the tab content and a change recomposes only that
                        // part.
                        HistoryTabOneContent(isWorkshop, isRetail, primaryAccent, warmAmber, selectedTabIdx, activeTransactions)
                    }

                    // Second tab (index 1)
                    Surface(
                        modifier = Modifier
                            .weight(1f)
                            .clickable { selectedTabIdx.intValue = 1 },
                        shape = RoundedCornerShape(10.dp),
                        color = if (selectedTabIdx.intValue == 1) Color.White else Color.Transparent,
                    ) {
                        // The second tab gets neither isRetail nor the transaction list, so its
                        // content varies only with workshop mode and the selected index.
                        HistoryTabTwoContent(isWorkshop, primaryAccent, selectedTabIdx)
                    }
                }
            }
        }
    }
}
