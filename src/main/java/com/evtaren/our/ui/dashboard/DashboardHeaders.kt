/*
 * The dashboard's top rows: the themed headers for cafe, retail and workshop, the general top bar
 * of the default layout, the pending online orders banner, and the default layout's hero content.
 * Headers show the store, the active tab label, the date, the signed-in user and status chips for
 * online orders and the connection; every chip only reports its tap to the caller.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.DarkMode
import androidx.compose.material.icons.filled.LightMode
import androidx.compose.material.icons.filled.NotificationsActive
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.TableBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.Shift
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/** Indonesian label for a session role. */
internal fun roleLabel(role: String?): String = when (role?.uppercase()) {
    "OWNER" -> "Owner"
    "MANAGER" -> "Manager"
    "CASHIER" -> "Kasir"
    "WAITER" -> "Pelayan"
    "KITCHEN" -> "Dapur"
    // The input is uppercased before matching, so "cashier" and "Cashier" both give "Kasir". Any
    // other non-null role, such as "admin", falls to else and comes back unchanged in its own
    // case. An empty string is not null, so it yields an empty label, which is why
    // DashboardHeaderContent turns a blank role into null first.
    null -> "Belum masuk"
    else -> role.orEmpty()
}

/**
 * A pill whose background is the tint at 12% alpha, with icon and text in the full tint. The whole
 * surface is clickable and only forwards the tap to onClick.
 */
@Composable
private fun HeaderChip(icon: ImageVector, text: String?, tint: Color, onClick: () -> Unit) {
    Surface(
        modifier = Modifier.clickable { onClick() },
        shape = RoundedCornerShape(20.dp),
        color = tint.copy(alpha = 0.12f)
    ) {
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 5.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, contentDescription = text, tint = tint, modifier = Modifier.size(16.dp))
            // With null text the chip is icon-only, with no spacer and no content description.
            // Every caller in this file passes text.
            if (text != null) {
                Spacer(Modifier.width(4.dp))
                Text(text, color = tint, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/** The row shared by the three themed headers. */
@Composable
private fun ThemedHeader(
    storeName: String,
    activeTabLabel: String,
    dateString: String,
    onlineOrdersCount: Int,
    extraChip: (@Composable () -> Unit)?,
    isOnline: Boolean,
    storeSlug: String,
    deviceRole: String,
    userRole: String?,
    userName: String?,
    onOnlineOrdersClick: () -> Unit,
    onConnectionClick: () -> Unit,
    onUserRoleClick: () -> Unit,
    onProfileClick: () -> Unit
) {
    // The palette comes from the LocalDashboardColors composition local, so all three themed
    // headers take their colors from whatever value is provided above them.
    val colors = LocalDashboardColors.current
    Surface(color = colors.headerBg, modifier = Modifier.fillMaxWidth()) {
        // statusBarsPadding runs before the inner padding, so the Surface color reaches under the
        // status bar while the content starts below it.
        Column(modifier = Modifier.statusBarsPadding().padding(horizontal = 16.dp, vertical = 10.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(storeName, color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                        maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The tab label and the date are joined with a middle dot, and "@slug" is
                    // added only when the slug is not blank. For example, tab "Menu", date D and
                    // slug "toko" give "Menu · D · @toko".
                    Text(
                        "$activeTabLabel · $dateString" + if (storeSlug.isNotBlank()) " · @$storeSlug" else "",
                        color = colors.textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis
                    )
                }
                Box(
                    modifier = Modifier.size(38.dp).clip(CircleShape).background(colors.accentPurple.copy(alpha = 0.15f))
                        .clickable { onProfileClick() },
                    contentAlignment = Alignment.Center
                ) {
                    // The avatar shows the first character left after trimming, uppercased, so "
                    // xy" gives "X". A null, empty or whitespace-only name shows the person icon
                    // instead.
                    val initial = userName?.trim()?.firstOrNull()?.uppercaseChar()
                    if (initial != null) Text("$initial", color = colors.accentPurple, fontWeight = FontWeight.Bold)
                    else Icon(Icons.Default.Person, contentDescription = "Profil", tint = colors.accentPurple)
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // A null name is shown as "-" and the role goes through roleLabel, so a signed-out
                // state reads "- · Belum masuk".
                HeaderChip(Icons.Default.Person, "${userName ?: "-"} · ${roleLabel(userRole)}", colors.accentPurple, onUserRoleClick)
                // The green and red here are the same values the connection dialog and the top bar
                // use for online and offline.
                HeaderChip(
                    if (isOnline) Icons.Default.Cloud else Icons.Default.CloudOff,
                    if (isOnline) "Online" else "Offline",
                    if (isOnline) Color(0xFF059669) else Color(0xFFDC2626),
                    onConnectionClick
                )
                // The online orders chip appears only for a positive count, so zero hides it
                // entirely.
                if (onlineOrdersCount > 0) {
                    HeaderChip(Icons.Default.NotificationsActive, "$onlineOrdersCount", colors.accentPink, onOnlineOrdersClick)
                }
                // extraChip is null for cafe and retail. Workshop passes a plain Text rather than
                // a HeaderChip, so its queue count cannot be tapped.
                extraChip?.invoke()
                // The device role is hidden only for the exact string "STANDALONE". The check is
                // case-sensitive, so "standalone" would still be shown.
                if (deviceRole != "STANDALONE") {
                    Text(deviceRole, color = colors.textSecondary, fontSize = 10.sp)
                }
            }
        }
    }
}

/**
 * This forwards everything to ThemedHeader with no extra chip. RetailHeaderSection below passes
 * the same arguments, so the two headers currently render alike.
 */
@Composable
fun CafeHeaderSection(
    storeName: String,
    activeTabLabel: String,
    dateString: String,
    onlineOrdersCount: Int,
    isOnline: Boolean,
    storeSlug: String,
    deviceRole: String,
    userRole: String?,
    userName: String?,
    onOnlineOrdersClick: () -> Unit,
    onConnectionClick: () -> Unit,
    onUserRoleClick: () -> Unit,
    onProfileClick: () -> Unit
) = ThemedHeader(storeName, activeTabLabel, dateString, onlineOrdersCount, null, isOnline, storeSlug, deviceRole,
    userRole, userName, onOnlineOrdersClick, onConnectionClick, onUserRoleClick, onProfileClick)

/**
 * Same call as CafeHeaderSection. A visual difference between the two would need a new
 * ThemedHeader parameter.
 */
@Composable
fun RetailHeaderSection(
    storeName: String,
    activeTabLabel: String,
    dateString: String,
    onlineOrdersCount: Int,
    isOnline: Boolean,
    storeSlug: String,
    deviceRole: String,
    userRole: String?,
    userName: String?,
    onOnlineOrdersClick: () -> Unit,
    onConnectionClick: () -> Unit,
    onUserRoleClick: () -> Unit,
    onProfileClick: () -> Unit
) = ThemedHeader(storeName, activeTabLabel, dateString, onlineOrdersCount, null, isOnline, storeSlug, deviceRole,
    userRole, userName, onOnlineOrdersClick, onConnectionClick, onUserRoleClick, onProfileClick)

/** Also shows how many service orders are open (activeFnbCount). */
@Composable
fun WorkshopHeaderSection(
    storeName: String,
    activeTabLabel: String,
    dateString: String,
    onlineOrdersCount: Int,
    activeFnbCount: Int,
    isOnline: Boolean,
    storeSlug: String,
    deviceRole: String,
    userRole: String?,
    userName: String?,
    onOnlineOrdersClick: () -> Unit,
    onConnectionClick: () -> Unit,
    onUserRoleClick: () -> Unit,
    onProfileClick: () -> Unit
) = ThemedHeader(
    storeName, activeTabLabel, dateString, onlineOrdersCount,
    { Text("$activeFnbCount antrean", color = LocalDashboardColors.current.accentPink, fontSize = 11.sp, fontWeight = FontWeight.Bold) },
    isOnline, storeSlug, deviceRole, userRole, userName, onOnlineOrdersClick, onConnectionClick, onUserRoleClick, onProfileClick
)

/**
 * The default layout's top bar: app title and store, then buttons for the table map (table-based
 * types with table management on), online orders, connection, user, theme and settings.
 */
@Composable
fun TopBarSection(
    storeName: String?,
    isDarkMode: Boolean,
    businessType: BusinessType,
    activeFnbCount: Int,
    isTableManagementEnabled: Boolean,
    onlineOrdersCount: Int,
    isOnline: Boolean,
    storeSlug: String,
    deviceRole: String,
    userRole: String?,
    userName: String?,
    onTableMatrixClick: () -> Unit,
    onThemeToggle: () -> Unit,
    onSettingsClick: () -> Unit,
    onOnlineOrdersClick: () -> Unit,
    onConnectionClick: () -> Unit,
    onUserRoleClick: () -> Unit
) {
    val colors = LocalDashboardColors.current
    Row(
        modifier = Modifier.fillMaxWidth().statusBarsPadding().padding(start = 16.dp, end = 4.dp, top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(Modifier.weight(1f)) {
            Text(EcosystemHelper.getAppTitle(businessType), color = colors.accentPurple, fontSize = 11.sp, fontWeight = FontWeight.Bold)
            // Only a null store name falls back to businessType.displayName. A blank string is
            // shown as it is, unlike the hero, which also treats blank as missing.
            Text(storeName ?: businessType.displayName, color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold,
                maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The line is built from name and role, then "@slug" when the slug is not blank, then
            // the device role unless it equals "STANDALONE". For example, a null name, role
            // "WAITER", an empty slug and device role R give "- · Pelayan · R". Tapping the line
            // opens the user dialog through onUserRoleClick.
            Text(
                "${userName ?: "-"} · ${roleLabel(userRole)}" + (if (storeSlug.isNotBlank()) " · @$storeSlug" else "") +
                    (if (deviceRole != "STANDALONE") " · $deviceRole" else ""),
                color = colors.textSecondary, fontSize = 11.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.clickable { onUserRoleClick() }
            )
        }
        // The table button needs both the settings flag and a table-based business type from
        // EcosystemHelper. The badge is added only when activeFnbCount is positive.
        if (isTableManagementEnabled && EcosystemHelper.isTableBased(businessType)) {
            Box {
                IconButton(onClick = onTableMatrixClick) {
                    Icon(Icons.Default.TableBar, contentDescription = "Meja", tint = colors.textPrimary)
                }
                if (activeFnbCount > 0) CountBadge(activeFnbCount, colors.accentPink)
            }
        }
        // The online orders button disappears at zero, while the connection, theme and settings
        // buttons are always shown.
        if (onlineOrdersCount > 0) {
            Box {
                IconButton(onClick = onOnlineOrdersClick) {
                    Icon(Icons.Default.NotificationsActive, contentDescription = "Pesanan Online", tint = colors.accentPink)
                }
                CountBadge(onlineOrdersCount, colors.accentPink)
            }
        }
        IconButton(onClick = onConnectionClick) {
            Icon(if (isOnline) Icons.Default.Cloud else Icons.Default.CloudOff, contentDescription = "Koneksi",
                tint = if (isOnline) Color(0xFF059669) else Color(0xFFDC2626))
        }
        IconButton(onClick = onThemeToggle) {
            // The icon shows the opposite of the current mode: dark mode shows LightMode, and
            // light mode shows DarkMode.
            Icon(if (isDarkMode) Icons.Default.LightMode else Icons.Default.DarkMode, contentDescription = "Tema", tint = colors.textPrimary)
        }
        IconButton(onClick = onSettingsClick) {
            Icon(Icons.Default.Settings, contentDescription = "Pengaturan", tint = colors.textPrimary)
        }
    }
}

@Composable
private fun CountBadge(count: Int, color: Color) {
    // The offset is fixed from the top-left of the enclosing Box. The 16dp circle lands over the
    // icon's upper right only because both callers put it in a Box that starts with an IconButton.
    Box(
        modifier = Modifier.offset(x = 28.dp, y = 4.dp).size(16.dp).clip(CircleShape).background(color),
        contentAlignment = Alignment.Center
    ) {
        // Counts above 9 become "9+" so the text fits the 16dp circle, e.g. 12 gives "9+". Both
        // callers show the badge only for positive counts.
        Text(if (count > 9) "9+" else "$count", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold)
    }
}

/** A banner for waiting online (QR) orders; the whole banner opens them. */
@Composable
fun DashboardOnlineOrdersBanner(onlineOrdersCount: Int, onClick: () -> Unit) {
    val colors = LocalDashboardColors.current
    // The whole card is one click target. The caller decides when to show the banner, and the
    // count is printed exactly as it is passed in.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable { onClick() },
        shape = RoundedCornerShape(16.dp),
        color = colors.bannerCardBg
    ) {
        Row(modifier = Modifier.padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon's circle is bannerCardTextSecondary at the alpha given by
            // bannerCardIconBgFilter, so each palette sets how strong that backdrop is.
            Box(
                modifier = Modifier.size(40.dp).clip(CircleShape)
                    .background(colors.bannerCardTextSecondary.copy(alpha = colors.bannerCardIconBgFilter)),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.NotificationsActive, contentDescription = null, tint = colors.bannerCardTextSecondary)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                Text("$onlineOrdersCount pesanan online menunggu", color = colors.bannerCardTextPrimary,
                    fontSize = 14.sp, fontWeight = FontWeight.Bold)
                Text("Ketuk untuk terima, gabungkan atau tolak", color = colors.bannerCardTextSecondary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * The default layout's hero: greeting and user, store name and role, and the shift state with one
 * button (to the cashier when a shift is open, to the shift screen otherwise).
 */
@Composable
fun DashboardHeaderContent(
    greeting: String,
    onMenuClick: (String) -> Unit,
    userName: State<String>,
    userRole: State<String>,
    storeName: State<String>,
    activeShift: State<Shift?>
) {
    val colors = LocalDashboardColors.current
    // The shift state is read from the State, which subscribes this composable to it.
    // isShiftActive then drives the status line, the button label and the value passed to
    // onMenuClick.
    val isShiftActive = activeShift.value != null
    Box(
        modifier = Modifier.fillMaxSize()
            .background(Brush.linearGradient(listOf(colors.heroGradientStart, colors.heroGradientEnd)))
    ) {
        // Both decorative circles use fixed offsets from the left edge (220dp and 260dp), not from
        // the right, so where they sit depends on how wide the hero is.
        Box(Modifier.size(180.dp).offset(x = 220.dp, y = (-40).dp).clip(CircleShape).background(colors.heroWave1))
        Box(Modifier.size(120.dp).offset(x = 260.dp, y = 110.dp).clip(CircleShape).background(colors.heroWave2))
        Column(
            modifier = Modifier.fillMaxSize().padding(20.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                // trim drops the extra space when either part is empty, e.g. greeting "Halo" with
                // an empty name gives "Halo".
                Text("$greeting ${userName.value}".trim(), color = colors.heroSubText, fontSize = 13.sp)
                // A blank store name is replaced by a fixed fallback name.
                Text(storeName.value.ifBlank { "Toko Evtaren" }, color = colors.heroText, fontSize = 22.sp,
                    fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A blank role is turned into null first, so roleLabel returns "Belum masuk"
                // instead of an empty label.
                Text(roleLabel(userRole.value.ifBlank { null }), color = colors.heroSubText, fontSize = 12.sp)
                Spacer(Modifier.height(6.dp))
                Text(
                    if (isShiftActive) "Shift sedang berjalan. Siap melayani pelanggan." else "Shift belum dibuka.",
                    color = colors.heroText, fontSize = 12.sp, fontWeight = FontWeight.SemiBold
                )
            }
            // onMenuClick gets "Kasir" while a shift is open and "Shift Baru" otherwise. The
            // button label below switches on the same isShiftActive flag, so the text and the
            // target always match.
            Surface(
                modifier = Modifier.clickable { onMenuClick(if (isShiftActive) "Kasir" else "Shift Baru") },
                shape = RoundedCornerShape(20.dp),
                color = colors.heroBtnBg
            ) {
                Text(if (isShiftActive) "Mulai Transaksi" else "Buka Shift", color = colors.heroBtnText, fontSize = 13.sp,
                    fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp))
            }
        }
    }
}
