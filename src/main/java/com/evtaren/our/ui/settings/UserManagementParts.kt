/*
 * Pieces of the staff-management screen: the staff summary card, one staff row with its actions,
 * the invite-QR dialog (the invite JSON drawn as a QR code for a staff phone to scan) and the
 * look-up of this device's LAN address that the invite carries.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.QrCode
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.User
import com.evtaren.our.data.model.StaffInviteData
import com.evtaren.our.utils.TableQrHelper
import java.net.Inet4Address
import java.net.NetworkInterface

/** Counts of all accounts and of non-owner staff, with the clear-all-staff action. */
@Composable
fun SummarySection(
    users: List<User>,
    borderColor: Color,
    cardColor: Color,
    primaryColor: Color,
    textPrimary: Color,
    textSecondary: Color,
    onClearAll: () -> Unit,
    accentGlow: Color
) {
    // Staff means every account whose role is not OWNER in any letter case, and every other
    // account counts as owner. For example, 5 accounts with 1 owner read "4 staf • 1 owner".
    val staffCount = users.count { !it.role.equals("OWNER", ignoreCase = true) }
    Surface(shape = RoundedCornerShape(16.dp), color = cardColor, border = BorderStroke(1.dp, borderColor)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            // The circle shows the total of all accounts, owners included, not only staff.
            Box(Modifier.size(44.dp).background(accentGlow, CircleShape), contentAlignment = Alignment.Center) {
                Text("${users.size}", color = primaryColor, fontWeight = FontWeight.ExtraBold, fontSize = 18.sp)
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the width left over, which pushes the clear button
            // to the right edge.
            Column(Modifier.weight(1f)) {
                Text("Total Akun Terdaftar", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Text("$staffCount staf • ${users.size - staffCount} owner", color = textSecondary, fontSize = 12.sp)
            }
            // The clear-all button appears only when at least one non-owner exists, so it is
            // hidden for an empty list or for owners only. onClearAll is passed straight through,
            // and any confirmation belongs to the caller.
            if (staffCount > 0) {
                IconButton(onClick = onClearAll) {
                    Icon(Icons.Default.DeleteSweep, contentDescription = "Hapus Semua Staf", tint = Color(0xFFEF4444))
                }
            }
        }
    }
}

/** One account: role icon, name, role badge and, when allowed, edit / invite QR / delete. */
@Composable
fun StaffListItem(
    user: User,
    roleMeta: RoleMeta,
    isSelf: Boolean,
    canModify: Boolean,
    cardColor: Color,
    textPrimary: Color,
    textSecondary: Color,
    onEdit: () -> Unit,
    onGenerateQr: () -> Unit,
    onDelete: () -> Unit
) {
    // The whole card acts as an edit tap only when canModify is true, which matches the action
    // buttons being hidden otherwise. The caller's own account gets a half-transparent role-colour
    // border, and other accounts get the role's tint.
    Surface(
        modifier = Modifier.fillMaxWidth().clickable(enabled = canModify, onClick = onEdit),
        shape = RoundedCornerShape(14.dp),
        color = cardColor,
        border = BorderStroke(1.dp, if (isSelf) roleMeta.color.copy(alpha = 0.5f) else roleMeta.bgTint)
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(40.dp).background(roleMeta.bgTint, CircleShape), contentAlignment = Alignment.Center) {
                Icon(roleMeta.icon, contentDescription = null, tint = roleMeta.color, modifier = Modifier.size(20.dp))
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                // The if-expression is the whole right operand of +, so " (Anda)" is appended only
                // to the caller's own account.
                Text(user.username + if (isSelf) " (Anda)" else "", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
                Text(roleMeta.title, color = roleMeta.color, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
                // maxLines = 1 cuts a long role description to a single line.
                Text(roleMeta.desc, color = textSecondary, fontSize = 10.5.sp, maxLines = 1)
            }
            // Without canModify, no action buttons are drawn at all.
            if (canModify) {
                IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Ubah", tint = textSecondary) }
                // An owner account offers only edit. Invite QR and delete use the same
                // case-insensitive OWNER check as the summary card, so they appear only for
                // non-owners.
                if (!user.role.equals("OWNER", ignoreCase = true)) {
                    IconButton(onClick = onGenerateQr) { Icon(Icons.Default.QrCode, contentDescription = "QR Undangan", tint = roleMeta.color) }
                    IconButton(onClick = onDelete) { Icon(Icons.Default.Delete, contentDescription = "Hapus", tint = Color(0xFFEF4444)) }
                }
            }
        }
    }
}

/** The invite as a QR code, with the store, server address and account it carries. */
@Composable
fun StaffInviteQrDialog(user: User, inviteData: StaffInviteData, onDismiss: () -> Unit) {
    // The JSON text from toJson is exactly what the QR code encodes.
    val json = inviteData.toJson()
    // The bitmap is remembered per distinct JSON string with size argument 600. It is built once
    // rather than on every recomposition, and rebuilt only when the invite content changes.
    val qr = remember(json) { TableQrHelper.generateQrBitmap(json, 600) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Undangan Staf: ${user.username}", fontWeight = FontWeight.Bold) },
        text = {
            Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The white background keeps a light area behind the code whatever the dialog's
                // own colours are.
                Image(bitmap = qr.asImageBitmap(), contentDescription = "QR Undangan Staf", modifier = Modifier.size(240.dp).background(Color.White))
                Text("Scan QR ini dari HP staf (menu \"Scan QR dari HP Kasir\").", fontSize = 12.sp, textAlign = TextAlign.Center)
                // The role label comes from getRoleMeta on the invite's role, not the user's role,
                // so it shows what the scanned invite will carry.
                Text("${inviteData.storeName} • ${getRoleMeta(inviteData.role).badgeName}", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                // The address and port shown here are the same values the QR carries, so the owner
                // can check them before a staff phone scans.
                Text("Server: ${inviteData.serverIp}:${inviteData.serverPort}", fontSize = 12.sp)
            }
        },
        confirmButton = { Button(onClick = onDismiss) { Text("Selesai") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Tutup") } }
    )
}

/** This device's IPv4 address on the local network (Wi-Fi/LAN), or "127.0.0.1" when it has none. */
fun getLocalDeviceIp(context: Context): String = try {
    lanIpv4FromConnectivity(context) ?: NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
        .filter { it.isUp && !it.isLoopback }
        .flatMap { it.inetAddresses.toList() }
        .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
        ?.hostAddress ?: "127.0.0.1"
} catch (e: Exception) {
    "127.0.0.1"
}

/** IPv4 address of a Wi-Fi or Ethernet network that is not a VPN, or null when none is found. */
private fun lanIpv4FromConnectivity(context: Context): String? = runCatching {
    // The result is null when the service is missing or is not a ConnectivityManager.
    val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return@runCatching null
    // The suppression covers the deprecated allNetworks call in this statement.
    @Suppress("DEPRECATION")
    cm.allNetworks.firstNotNullOfOrNull { network ->
        val caps = cm.getNetworkCapabilities(network)
        // A network counts as LAN only when its capabilities are known, it has no VPN transport,
        // and it has Wi-Fi or Ethernet transport.
        val isLan = caps != null && !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) &&
            (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
        // A non-LAN network yields null, so firstNotNullOfOrNull moves on to the next one. The
        // first network with a non-loopback IPv4 link address wins. runCatching turns any
        // exception into null, which sends the caller to its interface scan.
        if (!isLan) null
        else cm.getLinkProperties(network)?.linkAddresses
            ?.map { it.address }
            ?.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }
            ?.hostAddress
    }
}.getOrNull()

// Pieces of the alternative staff screen body (UserManagementScreenContent).

/** Shown to non-owners instead of the staff list. */
@Composable
internal fun UserManagementOwnerPrompt(textPrimary: Color, textSecondary: Color, onNavigateBack: () -> Unit) {
    // The only action here is the back button, which calls onNavigateBack.
    Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Text("Khusus Owner", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        Text("Hanya akun Owner yang dapat mengelola staf dan hak akses.", color = textSecondary, fontSize = 13.sp, textAlign = TextAlign.Center)
        Button(onClick = onNavigateBack) { Text("Kembali") }
    }
}

/**
 * Header card with the title and a role-guide button. The button only sets the caller's flag to
 * true, and showing and closing the sheet is left to the caller.
 */
@Composable
internal fun UserManagementHeader(
    showRoleGuideSheet: androidx.compose.runtime.MutableState<Boolean>, cardBorder: Color, cardBg: Color,
    primaryPine: Color, textPrimary: Color, textSecondary: Color
) {
    Surface(shape = RoundedCornerShape(16.dp), color = cardBg, border = BorderStroke(1.dp, cardBorder)) {
        Row(Modifier.fillMaxWidth().padding(14.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("Staf & Hak Akses", color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 15.sp)
                Text("Setiap staf login dengan nama dan PIN sesuai perannya", color = textSecondary, fontSize = 12.sp)
            }
            TextButton(onClick = { showRoleGuideSheet.value = true }) { Text("Panduan Peran", color = primaryPine) }
        }
    }
}

/**
 * Account and staff counts with a clear-all button that only raises the caller's confirmation
 * flag. The list is read through State, so a changed list recomposes this row.
 */
@Composable
internal fun UserManagementActions(
    users: androidx.compose.runtime.State<List<User>>, primaryPine: Color, textSecondary: Color,
    showClearAllStaffDialog: androidx.compose.runtime.MutableState<Boolean>
) {
    // Staff are counted the same way as in SummarySection: every role other than OWNER, in any
    // case.
    val staffCount = users.value.count { !it.role.equals("OWNER", ignoreCase = true) }
    Row(verticalAlignment = Alignment.CenterVertically) {
        Text("${users.value.size} akun • $staffCount staf", color = textSecondary, fontSize = 12.sp, modifier = Modifier.weight(1f))
        // The button is hidden when there are no non-owner accounts, so the dialog cannot be
        // raised for an empty staff list.
        if (staffCount > 0) TextButton(onClick = { showClearAllStaffDialog.value = true }) { Text("Hapus Semua Staf", color = Color(0xFFEF4444)) }
    }
}

/**
 * Empty-state text with a decorative icon. Its null contentDescription keeps the icon out of
 * accessibility output, and the prompt has no action of its own.
 */
@Composable
internal fun UserManagementInvitePrompt(primaryPine: Color, textPrimary: Color, textSecondary: Color) {
    Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text("Belum ada staf", color = textPrimary, fontWeight = FontWeight.Bold)
        Text("Tambahkan staf lalu bagikan QR undangan agar mereka bisa login dari HP masing-masing.", color = textSecondary, fontSize = 12.sp, textAlign = TextAlign.Center)
        Icon(Icons.Default.QrCode, contentDescription = null, tint = primaryPine)
    }
}

/** Inside of one account card of the alternative body; its actions set the caller's dialog holders. */
@Composable
internal fun UserManagementCard(
    cardBorder: Color, roleCfg: RoleMeta, user: User, textPrimary: Color, isCurrent: Boolean, pinePillBg: Color,
    primaryPine: Color, textSecondary: Color, editingUser: androidx.compose.runtime.MutableState<User?>,
    deletingUser: androidx.compose.runtime.MutableState<User?>, qrInviteUser: androidx.compose.runtime.MutableState<User?>
) {
    // Unlike StaffListItem, there is no canModify check, so edit is always shown. Each button only
    // stores this user in its holder, and what a non-null holder shows is up to the caller.
    Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.size(40.dp).background(roleCfg.bgTint, CircleShape), contentAlignment = Alignment.Center) {
            Icon(roleCfg.icon, contentDescription = null, tint = roleCfg.color, modifier = Modifier.size(20.dp))
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Text(user.username, color = textPrimary, fontWeight = FontWeight.Bold, fontSize = 14.sp)
            Text(roleCfg.label, color = roleCfg.color, fontSize = 11.sp)
            // background comes before padding in the chain, so the pill colour also fills the 6dp
            // horizontal padding around the text.
            if (isCurrent) Text("Sedang login", color = primaryPine, fontSize = 10.sp, modifier = Modifier.background(pinePillBg, RoundedCornerShape(6.dp)).padding(horizontal = 6.dp))
        }
        IconButton(onClick = { editingUser.value = user }) { Icon(Icons.Default.Edit, contentDescription = "Ubah", tint = textSecondary) }
        // Owner accounts get neither an invite QR nor delete, decided by the case-insensitive
        // OWNER check.
        if (!user.role.equals("OWNER", ignoreCase = true)) {
            IconButton(onClick = { qrInviteUser.value = user }) { Icon(Icons.Default.QrCode, contentDescription = "QR Undangan", tint = primaryPine) }
            IconButton(onClick = { deletingUser.value = user }) { Icon(Icons.Default.Delete, contentDescription = "Hapus", tint = Color(0xFFEF4444)) }
        }
    }
}
