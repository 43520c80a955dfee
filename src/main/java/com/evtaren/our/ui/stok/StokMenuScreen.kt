/*
 * Builds the stock menu: a scrolling list with a summary card at the top, then navigation cards
 * whose route strings go back to the caller through onNavigateTo. The business type is read from
 * the settings view model as state. When it changes, the screen recomposes and picks a new
 * gradient, new summary text and a new set of cards. Every card is drawn by StokMenuItem, which
 * takes only text, an icon, a base colour and a click action, and derives all its tints from that
 * colour. The theme colour getters at the top are shared by both functions.
 */
package com.evtaren.our.ui.stok

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.ui.settings.SettingsViewModel

/**
 * These are getters, not stored values: each read goes to MaterialTheme during composition, so the
 * colours follow the current colour scheme, and they can only be read from composable code.
 */
val DarkBackground @Composable get() = MaterialTheme.colorScheme.background
val CardBackground @Composable get() = MaterialTheme.colorScheme.surface
val CardBorder @Composable get() = MaterialTheme.colorScheme.outline
val TextPrimary @Composable get() = MaterialTheme.colorScheme.onBackground
val TextSecondary @Composable get() = MaterialTheme.colorScheme.secondary

/**
 * ---------------------------------------------------------------------------
 *  StokMenuScreen  —  Navigation Card UI (Stok & Obat)
 * ---------------------------------------------------------------------------
 *
 *  A scrolling list of menu cards. The summary gradient and the set of
 *  cards shown depend on the business type from the settings.
 * ---------------------------------------------------------------------------
 */

@Composable
fun StokMenuScreen(
    onNavigateBack: () -> Unit,
    onNavigateTo: (String) -> Unit,
    model: SettingsViewModel = hiltViewModel()
) {
    // collectAsState without an initial value needs a StateFlow, whose current value is used on
    // the first frame; each new value recomposes this whole screen.
    val bt by model.businessType.collectAsState()
    
    // Two flags split the business types into three branches: cafe or FNB, retail, and every other
    // type, which is treated as neither. For example RETAIL gives the blue gradient, the retail
    // summary text and the Daftar Barang card, but no recipe or racking card.
    val isCafeOrFnb = bt == com.evtaren.our.data.model.BusinessType.CAFE || bt == com.evtaren.our.data.model.BusinessType.FNB
    val isRetail = bt == com.evtaren.our.data.model.BusinessType.RETAIL
    
    // The two flags can never both be true, so the order of these branches does not matter; any
    // type outside both flags falls through to the default colour pair.
    val heroGradient = when {
        isRetail -> listOf(Color(0xFF1E40AF), Color(0xFF2563EB)) // Blue for Retail
        isCafeOrFnb -> listOf(Color(0xFF134B38), Color(0xFF059669)) // Green for Cafe
        else -> listOf(Color(0xFF8B5CF6), Color(0xFF4C1D95)) // Violet (Default)
    }


    // NO Scaffold here
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(DarkBackground)
    ) {
        // Items are composed lazily and spaced 14dp apart; the conditions below only add or leave
        // out items, so the cards always keep this relative order.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // ── Summary Card ──
            item {
                // Cafe, FNB and the default type all share the non-retail wording; only retail
                // changes the title and the subtitle.
                val summaryTitle = if (isRetail) "Gudang & Inventori" else "Stok & Obat"
                val summarySubtitle = if (isRetail) {
                    "Pantau stok barang, lacak stok masuk/keluar, dan kelola rute rekomendasi pengadaan produk secara real-time."
                } else {
                    "Pantau stok obat-obatan, lacak stok masuk/keluar, dan otomatis kategorikan status stok rendah Anda."
                }

                // The back action is passed to the hero card, as this screen draws no top bar of
                // its own.
                com.evtaren.our.ui.components.HeroSummaryCard(
                    title = summaryTitle,
                    subtitle = summarySubtitle,
                    gradientColors = heroGradient,
                    onBack = onNavigateBack
                )
            }

            // ── Data Barang ──
            if (isRetail) {
                // Only retail gets this card. Its route is a literal string, not a Screen route,
                // so any change to that destination has to be made here by hand.
                item {
                    StokMenuItem(
                        title = "Daftar Barang",
                        subtitle = "Pantau stok saat ini dan indikator status stok menipis secara otomatis",
                        baseColor = Teal500,
                        icon = AppIcons.Inventory2,
                        onClick = { onNavigateTo("stok_categories") }
                    )
                }
            }


            item {
                // This card is shown for every business type.
                StokMenuItem(
                    title = "Obat & Barang",
                    subtitle = "Catat obat atau barang, atur stok, dan lacak transaksi stok masuk/keluar",
                    baseColor = FundIncome,
                    icon = AppIcons.AddCircle,
                    onClick = { onNavigateTo(Screen.StokItemForm.route) }
                )
            }

            // ── Resep Menu ──
            if (isCafeOrFnb) {
                item {
                    // Recipe costing appears only for cafe and FNB types.
                    StokMenuItem(
                        title = "Buku Resep Racikan",
                        subtitle = "Hitung ongkos modal resep minuman dan makanan, sambungkan dengan daftar bahan baku Anda",
                        baseColor = AmberWarning,
                        icon = AppIcons.MenuBook,
                        onClick = { onNavigateTo(Screen.ResepList.route) }
                    )
                }
            }

            // ── Supplier ──
            item {
                // Supplier, purchase and approval cards are added for every business type,
                // whatever the flags say.
                StokMenuItem(
                    title = "Supplier Obat",
                    subtitle = "Kelola daftar supplier obat dan lacak riwayat pembelian obat",
                    baseColor = FundInvestment,
                    icon = AppIcons.LocalShipping,
                    onClick = { onNavigateTo(Screen.Suppliers.route) }
                )
            }

            // ── Belanja ──
            item {
                StokMenuItem(
                    title = "Catat Belanja Obat",
                    subtitle = "Catat belanja obat yang menambah stok otomatis dan lacak riwayatnya",
                    baseColor = DebtOwed,
                    icon = AppIcons.ShoppingBag,
                    onClick = { onNavigateTo(Screen.PurchaseForm.route) }
                )
            }

            // ── Racking ──
            item {
                // The item is always added, but for retail its body draws nothing. That leaves an
                // empty slot, still spaced like a card, between the purchase and approval cards.
                if (!isRetail) {
                    StokMenuItem(
                        title = "Lokasi Penyimpanan & Racking",
                        subtitle = "Kelola ruangan dan rak fisik untuk pemetaan lokasi keberadaan barang",
                        baseColor = PurpleTime,
                        icon = AppIcons.GridOn,
                        onClick = { onNavigateTo(Screen.Rack.route) }
                    )
                }
            }

            // ── Approve Transaksi ──
            item {
                // This card uses a literal colour, not one of the shared palette values used by
                // the other cards.
                StokMenuItem(
                    title = "Approve Transaksi",
                    subtitle = "Kelola persetujuan transaksi stok masuk dan keluar yang memerlukan otorisasi",
                    baseColor = Color(0xFF6366F1),
                    icon = AppIcons.PersonAdd,
                    onClick = { onNavigateTo(Screen.ApproveTransactions.route) }
                )
            }

            // ── Bottom spacing ──
            item {
                // Below the last card the list leaves 14dp of item spacing, this 16dp spacer and
                // the 8dp bottom content padding, 38dp in all.
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}

// ─────────────────────────────────────────────────────────────────────────────
//  Menu Item Card
// ─────────────────────────────────────────────────────────────────────────────

@Composable
fun StokMenuItem(
    title: String,
    subtitle: String,
    icon: ImageVector,
    baseColor: Color,
    onClick: () -> Unit
) {
    // The whole card is one click target. Its shape outline and fill come from the theme getters,
    // so the card follows the current colour scheme.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = CardBackground,
        border = BorderStroke(1.dp, CardBorder)
    ) {
        // The outer Box stacks the accent layer under the content Row. matchParentSize gives the
        // accent the Row's size without affecting how the card is measured. The gradient's three
        // stops are evenly spaced, so the left half stays fully transparent and the tint rises to
        // 15 percent alpha only across the right half.
        Box(modifier = Modifier.fillMaxWidth()) {
            // ── Subtle accent gradient on the right edge ──
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.Transparent,
                                Color.Transparent,
                                baseColor.copy(alpha = 0.15f)
                            )
                        )
                    )
            )

            // The content sits inside 12dp of padding around a 64dp tile, so each card is at least
            // 88dp tall even with short text.
            Row(
                modifier = Modifier.padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // ── Large icon in gradient tile ──
                Box(
                    modifier = Modifier
                        .size(64.dp)
                        .clip(RoundedCornerShape(14.dp))
                        .background(
                            Brush.linearGradient(
                                listOf(
                                    baseColor.copy(alpha = 0.80f),
                                    baseColor
                                )
                            )
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // A null content description makes screen readers skip the icon; the title
                    // text carries the meaning.
                    Icon(
                        icon,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier.size(32.dp)
                    )
                }

                Spacer(Modifier.width(16.dp))

                // ── Title + Subtitle ──
                Column(modifier = Modifier.weight(1f)) {
                    // The enclosing column has weight 1f, so it takes whatever width is left after
                    // the tile, the spacer and the trailing row. Long subtitles therefore wrap
                    // instead of pushing the arrow off the card.
                    Text(
                        text = title,
                        color = TextPrimary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(Modifier.height(4.dp))
                    Text(
                        text = subtitle,
                        color = TextSecondary,
                        fontSize = 12.sp,
                        lineHeight = 16.sp
                    )
                }

                // ── Faded icon + action button (arrow) ──
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // offset moves only where the icon is drawn, not its layout slot. It shifts
                    // 10dp into the following 16dp spacer, leaving a 6dp visual gap before the
                    // arrow circle. At 30 percent alpha it reads as a faint echo of the tile icon.
                    Icon(
                        icon,
                        contentDescription = null,
                        tint = baseColor.copy(alpha = 0.3f),
                        modifier = Modifier
                            .size(40.dp)
                            .offset(x = 10.dp)
                    )
                    Spacer(Modifier.width(16.dp))
                    // The 28dp circle minus 5dp padding on each side leaves 18dp, which
                    // fillMaxSize makes the chevron fill.
                    Surface(
                        modifier = Modifier.size(28.dp),
                        shape = CircleShape,
                        color = Color.White.copy(alpha = 0.05f)
                    ) {
                        Icon(
                            AppIcons.ChevronRight,
                            contentDescription = null,
                            tint = Color.White.copy(alpha = 0.40f),
                            modifier = Modifier
                                .padding(5.dp)
                                .fillMaxSize()
                        )
                    }
                }
            }
        }
    }
}
