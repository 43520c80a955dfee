/*
 * Draws a dashboard hero card as a stack of layers: a picture on the right, a gradient that fades
 * the card background over it, two small floating badges, and a left column with the greeting,
 * store name, status text and action buttons. Every value and callback comes in through the
 * constructor, and invoke() only reads them, so the card keeps no state of its own and redraws
 * from whatever the caller passes. Taps go back out through the lambdas: the main button picks the
 * order or shift callback by isShiftActive, and both queue controls call onQueueClick. The outer
 * Box draws its children in declaration order, so each later child paints over the earlier ones.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Notifications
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.evtaren.our.R

/**
 * Holds the data, colors and callbacks for one card. The three colors come from the caller, so
 * theming happens outside this class. Because every property is a read-only val, showing new data
 * means building a new instance and composing it again.
 */
class WorkshopHeroCardBody(
    private val customHeroImage: String?,
    private val workshopBg: Color,
    private val dateString: String,
    private val onChangeImageClick: () -> Unit,
    private val workshopPrimary: Color,
    private val userName: String?,
    private val userRole: String?,
    private val greeting: String,
    private val isShiftActive: Boolean,
    private val activeServiceCount: Int,
    private val onQueueClick: () -> Unit,
    private val storeName: String,
    private val onOrderClick: () -> Unit,
    private val onShiftClick: () -> Unit,
    private val workshopAmber: Color
) {

    /**
     * Being an operator invoke, an instance is called like a function inside composable code, for
     * example WorkshopHeroCardBody(...)(), and that call emits the whole card.
     */
    @Composable
    operator fun invoke() {
        // Fills whatever space the caller gives it, so the caller's container sets the card's
        // size. The TopStart default only affects children that set no alignment of their own,
        // which here is the left text column.
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // A non-null string with visible characters is loaded through Coil's AsyncImage. Null,
            // empty or whitespace-only values fall back to the bundled drawable. Both branches use
            // the same size, crop and alignment, so the layout does not jump when the image source
            // changes.
            if (!customHeroImage.isNullOrBlank()) {
                // fillMaxWidth(0.68f) with CenterEnd places the picture over the right 68% of the
                // card, cropped to the full height. The left 32% shows only the gradient layer
                // that is drawn next.
                AsyncImage(
                    model = customHeroImage,
                    contentDescription = "Custom Workshop Hero",
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.68f)
                        .align(Alignment.CenterEnd),
                    contentScale = ContentScale.Crop,
                    alignment = Alignment.CenterEnd
                )
            } else {
                Image(
                    painter = painterResource(id = R.drawable.bg_workshop_hero),
                    contentDescription = "Evtaren Workshop Hero",
                    modifier = Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(0.68f)
                        .align(Alignment.CenterEnd),
                    contentScale = ContentScale.Crop,
                    alignment = Alignment.CenterEnd
                )
            }
            // Drawn after the image so it paints on top of it. The gradient is solid workshopBg
            // from 0 to 38% of the width, 65% alpha at 50%, and fully transparent from 65% onward.
            // The image starts at 32% of the width, so its first six percent is fully hidden and
            // it fades into view between 38% and 65%. This keeps the text on the left over a solid
            // color.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            0f to workshopBg,
                            0.38f to workshopBg,
                            0.50f to workshopBg.copy(alpha = 0.65f),
                            0.65f to workshopBg.copy(alpha = 0f),
                            1.0f to Color.Transparent
                        )
                    )
            )
            // The whole date badge, label included, is left out when dateString is empty or only
            // whitespace.
            if (dateString.isNotBlank()) {
                // Pinned to the top-right corner, inset by its padding, so it sits over the
                // picture area.
                Surface(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 10.dp, end = 12.dp),
                    shape = RoundedCornerShape(12.dp),
                    color = Color.White.copy(alpha = 0.94f),
                    border = BorderStroke(0.8.dp, Color(0xFFCBD5E1))
                ) {
                    // The small caption and the date are stacked and centered horizontally, so the
                    // badge's width follows the longer of the two texts.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "TANGGAL HARI INI",
                            color = workshopPrimary,
                            fontSize = 7.sp,
                            fontWeight = FontWeight.ExtraBold,
                            letterSpacing = 0.3.sp
                        )
                        Spacer(modifier = Modifier.height(1.dp))
                        Text(
                            text = dateString,
                            color = DashboardTextPrimary,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            // The change-image badge is always shown at the bottom-right, whichever image source
            // is in use. clickable comes after padding in the chain, so the outer padding is not
            // part of the tap area.
            Surface(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 12.dp, bottom = 12.dp)
                    .clickable { onChangeImageClick() },
                shape = RoundedCornerShape(12.dp),
                color = Color.White.copy(alpha = 0.94f),
                border = BorderStroke(0.8.dp, Color(0xFFCBD5E1)),
                shadowElevation = 1.dp
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp)
                ) {
                    Icon(
                        imageVector = Icons.Default.Edit,
                        contentDescription = null,
                        tint = workshopPrimary,
                        modifier = Modifier.size(13.dp)
                    )
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(
                        text = "Ganti Gambar",
                        color = DashboardTextPrimary,
                        fontSize = 9.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            // Fills the card's height. SpaceBetween pushes the text block to the top and the
            // button row to the bottom, with the leftover height between them.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = 18.dp, end = 16.dp, top = 16.dp, bottom = 16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // A non-blank userName is used as given. Otherwise userRole is compared
                // case-insensitively, and a null or unmatched role gives an empty name. For
                // example, a null userName with role "montir" gives the same result as "MECHANIC".
                val displayName = if (!userName.isNullOrBlank()) {
                    userName
                } else {
                    when {
                        userRole.equals("OWNER", true) -> "Owner"
                        userRole.equals("MANAGER", true) -> "Manager"
                        userRole.equals("MECHANIC", true) || userRole.equals("MONTIR", true) -> "Mekanik"
                        userRole.equals("CASHIER", true) -> "Kasir"
                        else -> ""
                    }
                }
                // With a greeting of "Hi" and displayName "Kasir", the result is "Hi Kasir". With
                // an empty displayName, the greeting is shown alone, with no trailing space.
                val dynamicGreeting = if (displayName.isNotBlank()) "$greeting $displayName" else greeting

                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    Text(text = dynamicGreeting, color = Color(0xFF64748B), fontSize = 12.sp)
                    Spacer(modifier = Modifier.height(2.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A blank store name falls back to a fixed brand title. The Build icon
                        // beside it is 6dp away, set by spacedBy.
                        Text(
                            text = if (storeName.isBlank()) "Evtaren Bengkel" else storeName,
                            color = Color(0xFF0F172A),
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Icon(
                            imageVector = Icons.Default.Build,
                            contentDescription = null,
                            tint = workshopPrimary,
                            modifier = Modifier.size(20.dp)
                        )
                    }
                    Spacer(modifier = Modifier.height(4.dp))
                    // This status line depends only on isShiftActive and is always shown, whatever
                    // the queue count is.
                    Text(
                        text = if (isShiftActive) "Bengkel siap melayani servis & sparepart." else "Shift kasir belum dibuka.",
                        color = Color(0xFF1E293B),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                    // With one or more active services, a tappable amber chip showing the count
                    // replaces the hint text. A count of zero or below shows the hint instead. The
                    // same condition controls the queue pill in the button row, so the chip and
                    // the pill always appear together.
                    if (activeServiceCount > 0) {
                        Spacer(modifier = Modifier.height(4.dp))
                        Surface(
                            modifier = Modifier.clickable { onQueueClick() },
                            shape = RoundedCornerShape(6.dp),
                            color = Color(0xFFFEF3C7)
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)) {
                                Icon(Icons.Default.Info, contentDescription = null, tint = Color(0xFFF5A623), modifier = Modifier.size(9.dp))
                                Spacer(modifier = Modifier.width(3.dp))
                                Text(
                                    text = "ANTREAN AKTIF (${activeServiceCount}) >",
                                    color = DashboardTextPrimary,
                                    fontSize = 8.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    letterSpacing = 0.3.sp
                                )
                            }
                        }
                    } else {
                        // The hint is chosen by isShiftActive, just like the status line above it.
                        Text(
                            text = if (isShiftActive) "Buat SPK baru atau catat servis masuk." else "Buka sesi kasir untuk mencatat transaksi.",
                            color = Color(0xFF64748B),
                            fontSize = 11.sp
                        )
                    }
                }
                // This row is the bottom child of the SpaceBetween column, so it stays at the
                // lower edge however tall the text block above it is.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // One button serves two actions. Its label and its callback are both chosen
                    // from the same isShiftActive value, so they always match. While the shift is
                    // closed, a tap calls onShiftClick. While it is open, a tap calls
                    // onOrderClick.
                    Surface(
                        modifier = Modifier.clickable { if (isShiftActive) onOrderClick() else onShiftClick() },
                        shape = RoundedCornerShape(20.dp),
                        color = workshopPrimary
                    ) {
                        Text(
                            text = if (isShiftActive) "Mulai Layanan Servis" else "Buka Shift Bengkel",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                        )
                    }
                    // The secondary pill shows the same count as the chip and calls the same
                    // onQueueClick, so it is just a second way into the queue.
                    if (activeServiceCount > 0) {
                        Surface(
                            modifier = Modifier.clickable { onQueueClick() },
                            shape = RoundedCornerShape(20.dp),
                            color = Color.White,
                            border = BorderStroke(1.dp, Color(0xFFF59E0B))
                        ) {
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                            ) {
                                // The bell is tinted with the caller's workshopAmber. The pill's
                                // border uses a fixed color, so the two can differ if the caller
                                // passes a different amber.
                                Icon(
                                    imageVector = Icons.Default.Notifications,
                                    contentDescription = null,
                                    tint = workshopAmber,
                                    modifier = Modifier.size(12.dp)
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text("Antrean (${activeServiceCount})", color = Color(0xFF444444), fontSize = 10.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                    }
                }
            }
        }
    }
}
