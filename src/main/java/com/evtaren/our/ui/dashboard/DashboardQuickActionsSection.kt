/*
 * Draws a dashboard block with a header and one row of four action cards. Every tap goes through
 * the single onMenuClick callback, each with a fixed destination string. The class holds no state
 * of its own, so what each string opens is decided by whoever supplies the callback. Content is an
 * extension on LazyItemScope, so it can only be called from inside a lazy list item.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AllInbox
import androidx.compose.material.icons.filled.Discount
import androidx.compose.material.icons.filled.ReceiptLong
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class DashboardQuickActionsSection(
    private val onMenuClick: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            // The header's "Semua Fitur" action sends "Kelola", not its own label, so the host
            // receives a key that differs from the visible text.
            RetailSectionHeader(
                title = "Menu Cepat Operasional",
                action = "Semua Fitur",
                onAction = { onMenuClick("Kelola") },
            )

            // Each card takes weight(1f), so the four split the width left after three 10dp gaps.
            // For example, a 360dp row leaves 330dp, giving each card 82.5dp. Top alignment keeps
            // the cards lined up at their top edges when titles wrap to different heights.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Card titles and callback keys are separate strings; here "Kelola Stok" sends
                // "Stok". Renaming a title leaves routing unchanged, but editing the key changes
                // what the host receives.
                RetailQuickActionCard(
                    title = "Kelola Stok",
                    icon = Icons.Default.AllInbox,
                    baseColor = Color(0xFFECFDF5),
                    softColor = Color(0xFFA7F3D0),
                    tone = Color(0xFF059669),
                    modifier = Modifier.weight(1f),
                    onClick = { onMenuClick("Stok") },
                )
                // "Buku Kasbon" sends "Catatan Kasbon", so a match on this key must use the longer
                // string.
                RetailQuickActionCard(
                    title = "Buku Kasbon",
                    icon = Icons.Default.AccountBalanceWallet,
                    baseColor = Color(0xFFEFF6FF),
                    softColor = Color(0xFFDBEAFE),
                    tone = Color(0xFF1E40AF),
                    modifier = Modifier.weight(1f),
                    onClick = { onMenuClick("Catatan Kasbon") },
                )
                RetailQuickActionCard(
                    title = "Promo Toko",
                    icon = Icons.Default.Discount,
                    baseColor = Color(0xFFEEF2FF),
                    softColor = Color(0xFFC7D2FE),
                    tone = Color(0xFF4F46E5),
                    modifier = Modifier.weight(1f),
                    onClick = { onMenuClick("Promo") },
                )
                RetailQuickActionCard(
                    title = "Pengeluaran",
                    icon = Icons.Default.ReceiptLong,
                    baseColor = Color(0xFFFFFBEB),
                    softColor = Color(0xFFFDE68A),
                    tone = Color(0xFFD97706),
                    modifier = Modifier.weight(1f),
                    onClick = { onMenuClick("Pengeluaran") },
                )
            }
        }
    }
}
