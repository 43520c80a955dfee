/*
 * Draws a dashboard hero card as layers stacked in one Box. A hero photo fills the right 65% of
 * the width, and a horizontal cream-to-transparent gradient keeps the left text zone readable. A
 * date pill sits at the top end, a change-photo button at the bottom end, and a text column with a
 * single action button runs down the left. All data arrives as constructor values and every tap
 * goes to a callback, so the card keeps no state of its own. Later children in the Box draw over
 * earlier ones, so the order of the layers decides what covers what.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.evtaren.our.R

class CafeHeroCardContent(
    private val customHeroImage: String?,
    private val dateString: String,
    private val onChangeImageClick: () -> Unit,
    private val userName: String?,
    private val userRole: String?,
    private val greeting: String,
    private val isShiftActive: Boolean,
    private val onOrderClick: () -> Unit,
    private val onShiftClick: () -> Unit,
    private val storeName: String
) : @Composable () -> Unit {

    /**
     * Reads only the constructor properties and produces no result besides the composed UI.
     */
    @Composable
    override fun invoke() {
        // Root transparan menutupi seluruh area kartu
        Box(modifier = Modifier.fillMaxSize()) {

            // LAYER 1 - gambar hero di sisi kanan
            if (!customHeroImage.isNullOrBlank()) {
                // A non-blank customHeroImage goes to Coil as the model. Both branches use the
                // same modifier, alignment and Crop scaling, so a custom photo and the bundled
                // drawable cover the same right-hand area anchored to the end edge.
                AsyncImage(
                    model = customHeroImage,
                    contentDescription = "Custom Cafe Hero",
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.65f)
                        .align(Alignment.CenterEnd),
                    alignment = Alignment.CenterEnd,
                    contentScale = ContentScale.Crop
                )
            } else {
                // Taken when customHeroImage is null, empty or whitespace only, so the right side
                // of the card always shows an image.
                Image(
                    painter = painterResource(id = R.drawable.bg_cafe_hero),
                    contentDescription = "Cafe Table Coffee",
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.65f)
                        .align(Alignment.CenterEnd),
                    alignment = Alignment.CenterEnd,
                    contentScale = ContentScale.Crop
                )
            }

            // LAYER 2 - gradient overlay (solid krem di kiri -> menyatu ke transparan di kanan)
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colorStops = arrayOf(
                                0.0f to Color(0xFFFBF8F4),    // Krem ultra light = solid di zona teks kiri
                                0.36f to Color(0xFFFBF8F4),   // Solid bertahan sampai 36% agar teks tidak terganggu foto
                                0.48f to Color(0xFFFBF8F4).copy(alpha = 0.45f),
                                0.58f to Color(0xFFFBF8F4).copy(alpha = 0.0f),
                                1.0f to Color.Transparent
                            )
                        )
                    )
            )

            // LAYER 3 - TOP-RIGHT Date Pill aligned to the outer top-end boundary
            if (dateString.isNotBlank()) {
                // The pill appears only when dateString holds some non-whitespace text, so a blank
                // date removes the pill instead of leaving an empty white surface at the top end.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 12.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White.copy(alpha = 0.88f),
                    shadowElevation = 0.dp,
                    border = BorderStroke(0.8.dp, Color(0xFFD8CCC0).copy(alpha = 0.70f))
                ) {
                    // Receives dateString unchanged from the constructor.
                    CafeHeroDateLabel(dateString)
                }
            }

            // LAYER 4 - BOTTOM-RIGHT Change Foto Button positioned below date
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 12.dp, bottom = 12.dp)
                    .clickable { onChangeImageClick() },
                shape = RoundedCornerShape(12.dp),
                color = Color.White.copy(alpha = 0.90f),
                shadowElevation = 1.dp,
                border = BorderStroke(0.8.dp, Color(0xFFD8CCC0).copy(alpha = 0.70f))
            ) {
                // Shown on every composition, whether or not a custom image is set. The whole
                // Surface is the tap target and calls onChangeImageClick, so choosing and storing
                // the new image is up to the caller.
                CafeHeroChangeImageContent()
            }

            // LAYER CONTENT - kolom teks dan tombol aksi di atas gambar
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 18.dp, top = 16.dp, end = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // Pakai nama user, lalu fallback kalau kosong pakai label role teks sopan bahasa Indonesia
                val resolvedUserName = userName?.takeIf { it.isNotBlank() } ?: when (userRole?.uppercase()) {
                    "OWNER" -> "Owner"
                    "MANAGER" -> "Manager"
                    "CASHIER" -> "Kasir"
                    "WAITER" -> "Pelayan"
                    "KITCHEN" -> "Dapur"
                    else -> ""
                }
                // Example: with greeting "Selamat pagi", a blank userName and userRole "cashier",
                // the role uppercases to "CASHIER" and resolves to "Kasir", giving "Selamat pagi
                // Kasir". An unknown or null role resolves to "", and the greeting shows alone
                // with no trailing space.
                val fullGreeting = if (resolvedUserName.isNotBlank()) "$greeting $resolvedUserName" else greeting

                // The outer column uses SpaceBetween over the full height, so this text block
                // stays at the top and the action button is pushed to the bottom edge of the card.
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Line 1: Greeting + User Name
                    Text(
                        text = fullGreeting,
                        color = Color(0xFF756E68),
                        fontSize = 12.sp
                    )
                    // Keeps the greeting close to the store name so the two read as one heading.
                    Spacer(modifier = Modifier.height(2.dp))

                    // Line 2: Store Name + Coffee Icon
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Fallback ke "cafeku" kalau nama toko kosong
                        val displayStoreName = storeName.ifBlank { "cafeku" }
                        // storeName cannot be null, but an empty or whitespace-only value would
                        // leave the largest line of the card blank, hence the fallback computed
                        // just above.
                        Text(
                            text = displayStoreName,
                            color = Color(0xFF1A1D1A),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // A null contentDescription marks the cup icon as decorative, so
                        // accessibility services skip it and read only the store name.
                        Icon(
                            imageVector = Icons.Default.LocalCafe,
                            contentDescription = null,
                            modifier = Modifier.size(18.dp),
                            tint = Color(0xFF9E6B47)
                        )
                    }
                    // Separates the heading from the two shift status lines, which both switch on
                    // the same isShiftActive flag as the button below.
                    Spacer(modifier = Modifier.height(6.dp))

                    // Line 3: Pesan status shift
                    Text(
                        text = if (isShiftActive) "Cafe siap beroperasi." else "Shift belum dibuka.",
                        color = Color(0xFF2D2825),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )

                    // Line 4: Sub-pesan operasional
                    Text(
                        text = if (isShiftActive) "Mulai pesanan pertamamu hari ini." else "Buka sesi kasir untuk mulai transaksi.",
                        color = Color(0xFF756E68),
                        fontSize = 11.sp
                    )
                }

                // Tombol aksi tunggal: pesanan kalau shift aktif, buka shift kalau belum
                Surface(
                    modifier = Modifier.clickable {
                        // One button changes its action with isShiftActive: true calls
                        // onOrderClick and false calls onShiftClick. Because the status texts
                        // above read the same flag, the message and the tap always agree.
                        if (isShiftActive) onOrderClick() else onShiftClick()
                    },
                    shape = RoundedCornerShape(20.dp),
                    color = Color(0xFF134B38)
                ) {
                    // The badge gets the same isShiftActive value that picks the callback, so its
                    // content follows the action the tap will run.
                    CafeHeroShiftBadge(isShiftActive = isShiftActive)
                }
            }
        }
    }
}
