/*
 * Builds the staff-management settings screen: a scrollable list of staff accounts with their
 * roles, plus the dialogs for adding, editing, deleting, clearing staff and showing an invite QR
 * code. getRoleMeta turns a stored role string into the label, icon and colors used by the list
 * and the role chips, and availableCafeRoles fixes the order those chips appear in.
 * UserManagementScreen reads users, the signed-in user's role and id from the view model as state.
 * It keeps one piece of local state per dialog, so setting a value opens that dialog and clearing
 * it closes it. Form input flows from StaffFormDialog through onConfirm into the view model's add
 * or update call, whose success callback decides whether the dialog closes.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material.icons.filled.Security
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.evtaren.our.data.local.entity.User
import kotlinx.coroutines.flow.collectLatest

/**
 * Built once when the file's top-level properties are initialized, by running each code through
 * getRoleMeta, so every entry carries the same metadata the list shows. The list order is the
 * order of the role chips in StaffFormDialog; OWNER sits first but is filtered out of every form
 * except an edit of an existing owner.
 */
val availableCafeRoles = listOf(
    getRoleMeta("OWNER"),
    getRoleMeta("MANAGER"),
    getRoleMeta("CASHIER"),
    getRoleMeta("WAITER"),
    getRoleMeta("KITCHEN"),
    getRoleMeta("MECHANIC")
)

/**
 * Maps a stored role string to its display metadata; any string is accepted, and unknown codes get
 * a generic fallback instead of an error.
 */
fun getRoleMeta(roleCode: String): RoleMeta {
    // Matching is done on the uppercased code, so "cashier" and "CASHIER" give the same entry.
    // BARISTA and MONTIR are aliases: "barista" returns the KITCHEN entry whose code is "KITCHEN",
    // not "BARISTA". The else branch keeps the raw roleCode (not uppercased) as code and as both
    // labels, so "Admin" yields code "Admin".
    return when (roleCode.uppercase()) {
        "OWNER" -> RoleMeta(
            "OWNER", "Owner (Pemilik Toko)", "Owner",
            "Akses super admin ke seluruh sistem, laporan laba rugi, staf & cloud",
            Icons.Default.Security, Color(0xFFD97706), Color(0xFFFEF3C7)
        )
        "MANAGER" -> RoleMeta(
            "MANAGER", "Manager / Supervisor", "Manager",
            "Akses operasional, kasir, meja, inventori stok & beban pengeluaran",
            Icons.Default.Badge, Color(0xFF059669), Color(0xFFD1FAE5)
        )
        "CASHIER" -> RoleMeta(
            "CASHIER", "Kasir Utama", "Kasir",
            "Akses kasir POS, sistem open bill meja, pembayaran, & cetak struk",
            Icons.Default.PointOfSale, Color(0xFF2563EB), Color(0xFFDBEAFE)
        )
        "WAITER" -> RoleMeta(
            "WAITER", "Pelayan (Waiter)", "Pelayan",
            "Akses bawa HP ke meja tamu untuk input pesanan & kirim ke kasir/dapur",
            Icons.Default.Person, Color(0xFFEA580C), Color(0xFFFFEDD5)
        )
        "KITCHEN", "BARISTA" -> RoleMeta(
            "KITCHEN", "Dapur & Barista", "Dapur/Bar",
            "Akses layar KDS untuk tiket antrean masak & barista serta centang selesai",
            Icons.Default.Restaurant, Color(0xFFE11D48), Color(0xFFFFE4E6)
        )
        "MECHANIC", "MONTIR" -> RoleMeta(
            "MECHANIC", "Mekanik / Montir", "Mekanik",
            "Penugasan pengerjaan servis bengkel, pengecekan kendaraan & pencatatan keluhan",
            Icons.Default.Engineering, Color(0xFF2563EB), Color(0xFFEFF6FF)
        )
        else -> RoleMeta(
            roleCode, roleCode, roleCode,
            "Hak akses staf standar",
            Icons.Default.Person, Color(0xFF64748B), Color(0xFFF1F5F9)
        )
    }
}

// ============================================================
// MAIN COMPOSABLE: UserManagementScreen
// ============================================================
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UserManagementScreen(
    onNavigateBack: () -> Unit,
    model: UserManagementViewModel = hiltViewModel()
) {
    // Held here only so the QR dialog below can pass it to getLocalDeviceIp.
    val context = androidx.compose.ui.platform.LocalContext.current
    // collectAsState makes this composable recompose whenever the view model publishes a new user
    // list, so add, edit and delete results show up without any manual refresh.
    val users by model.users.collectAsState()
    // Read together with currentUserId to decide, per list row, whether the signed-in user may
    // modify that row.
    val currentUserRole by model.currentUserRole.collectAsState()
    val currentUserId by model.currentUserId.collectAsState()

    // Each of these flags or nullable users drives one dialog below; a non-null user both opens
    // the dialog and names its target, and setting it back to null closes it.
    var showAddDialog by remember { mutableStateOf(false) }
    var editingUser by remember { mutableStateOf<User?>(null) }
    var deletingUser by remember { mutableStateOf<User?>(null) }
    var qrUser by remember { mutableStateOf<User?>(null) }
    var showHelp by remember { mutableStateOf(false) }
    var showClearAll by remember { mutableStateOf(false) }

    // Remembered so the same host survives recomposition; the message collector below and the
    // Scaffold must share this one instance.
    val snackbarHostState = remember { SnackbarHostState() }

    // Sync events from ViewModel
    LaunchedEffect(Unit) {
        // The collector starts once, when the screen enters composition, and stops when it leaves.
        // collectLatest cancels a snackbar still on screen when a newer message arrives, so the
        // newest message replaces the older one instead of queueing behind it.
        model.userMessage.collectLatest { msg ->
            snackbarHostState.showSnackbar(msg)
        }
    }

    // Dark mode is guessed from the theme's background red channel: a white background has red 1.0
    // and counts as light, while a background with red below 0.5 counts as dark. The same test is
    // repeated in StaffFormDialog, so both pick the same secondary text color.
    val isDark = MaterialTheme.colorScheme.background.red < 0.5f
    val DEEP_DARK    = MaterialTheme.colorScheme.background
    val CARD_DARK    = MaterialTheme.colorScheme.surface
    val BORDER       = MaterialTheme.colorScheme.outline
    val WHITE        = MaterialTheme.colorScheme.onBackground
    // The only color here not taken from the theme; it switches between two fixed values using the
    // isDark guess above.
    val TEXT_SECONDARY = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    val ACCENT       = MaterialTheme.colorScheme.primary
    val ACCENT_GLOW  = MaterialTheme.colorScheme.primaryContainer

    // The Scaffold supplies innerPadding so the content below clears the top bar and the floating
    // add button's area.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Decorative only, so contentDescription is null and screen readers skip
                        // it.
                        Icon(
                            androidx.compose.material.icons.Icons.Filled.Settings,
                            contentDescription = null,
                            tint = ACCENT,
                            modifier = Modifier.size(22.dp)
                        )
                        // Horizontal gap between the title icon and the title text.
                        Spacer(modifier = Modifier.width(8.dp))
                        // Fixed screen title, tinted with the theme's onBackground color.
                        Text(
                            "Manajemen Staf",
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp,
                            color = WHITE
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // AutoMirrored flips the arrow for right-to-left layouts; tapping it only
                        // calls onNavigateBack, so the caller decides where back leads.
                        Icon(
                            androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Kembali",
                            tint = WHITE
                        )
                    }
                },
                actions = {
                    IconButton(onClick = { showHelp = true }) {
                        // Tapping this only sets showHelp; no dialog in this file reads that flag.
                        Icon(
                            androidx.compose.material.icons.Icons.Default.Info,
                            contentDescription = "Panduan Staf",
                            tint = ACCENT
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DEEP_DARK)
            )
        },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        floatingActionButton = {
            FloatingActionButton(
                containerColor = ACCENT,
                contentColor = Color.White,
                onClick = { showAddDialog = true },
                shape = androidx.compose.foundation.shape.RoundedCornerShape(16.dp),
                content = {
                    Row(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The button shows an icon and a label in a Row instead of using an
                        // extended FAB; tapping it only sets showAddDialog.
                        Icon(androidx.compose.material.icons.Icons.Default.PersonAdd, contentDescription = null, modifier = Modifier.size(18.dp))
                        Spacer(modifier = Modifier.width(8.dp))
                        Text("Tambah Staf", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    }
                }
            )
        },
        containerColor = DEEP_DARK
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .background(DEEP_DARK)
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Summary Card Staff
            SummarySection(
                users = users,
                borderColor = BORDER,
                cardColor = CARD_DARK,
                primaryColor = ACCENT,
                textPrimary = WHITE,
                textSecondary = TEXT_SECONDARY,
                onClearAll = { showClearAll = true },
                accentGlow = ACCENT_GLOW
            )

            // Daftar Staf Section
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(CARD_DARK, androidx.compose.foundation.shape.RoundedCornerShape(16.dp))
                    .border(1.dp, BORDER, androidx.compose.foundation.shape.RoundedCornerShape(16.dp))
                    .padding(12.dp)
            ) {
                // Header row for the list card: title group on the left, hint text pushed to the
                // right edge by SpaceBetween.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Groups the list icon and the heading so they stay together on the left side.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Icon(androidx.compose.material.icons.Icons.Default.Group, contentDescription = null, tint = WHITE, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        // Card heading for the staff list; it uses the same primary text color as
                        // the screen title.
                        Text(
                            "Daftar Staf & Hak Akses (Role)",
                            fontWeight = FontWeight.Bold,
                            fontSize = 13.sp,
                            color = WHITE
                        )
                    }
                    // Italic hint telling the user that rows can be tapped to edit.
                    Text(
                        "Tap untuk ubah",
                        fontSize = 10.sp,
                        color = TEXT_SECONDARY,
                        fontStyle = androidx.compose.ui.text.font.FontStyle.Italic
                    )
                }

                // With no users, a centered placeholder message fills the card in place of the
                // list.
                if (users.isEmpty()) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // The text holds an embedded newline, and lineHeight spaces its two lines
                        // apart.
                        Text(
                            "Belum ada data akun staf.\nSilakan tambah staf di sistem Evtaren.",
                            fontSize = 12.sp,
                            color = TEXT_SECONDARY,
                            textAlign = TextAlign.Center,
                            lineHeight = 18.sp
                        )
                    }
                } else {
                    // The 80dp bottom padding leaves room below the last card so the floating add
                    // button does not cover it when the list is scrolled to the end.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        contentPadding = PaddingValues(bottom = 80.dp)
                    ) {
                        // Rows are keyed by position, since no key is passed to items.
                        items(users) { user ->
                            val roleMeta = getRoleMeta(user.role)
                            // Marks the row for the signed-in account, so that user can always
                            // change their own entry.
                            val isSelf = user.id == currentUserId
                            // Role comparison ignores case, so a stored "owner" also counts as
                            // owner rights.
                            val isOwnerRole = currentUserRole.equals("OWNER", ignoreCase = true)
                            
                            // An owner may modify any row; anyone else only their own. For
                            // example, a cashier viewing a waiter's row gets false, while viewing
                            // their own row gets true.
                            val clickEnabled = isOwnerRole || isSelf

                            // The row gets no way to open dialogs itself; its three callbacks only
                            // set the screen's dialog state to this user, and canModify is handed
                            // over for the row to apply.
                            StaffListItem(
                                user = user,
                                roleMeta = roleMeta,
                                isSelf = isSelf,
                                canModify = clickEnabled,
                                cardColor = CARD_DARK,
                                textPrimary = WHITE,
                                textSecondary = TEXT_SECONDARY,
                                onEdit = { editingUser = user },
                                onGenerateQr = { qrUser = user },
                                onDelete = { deletingUser = user }
                            )
                        }
                    }
                }
            }
        }
    }

    // ============================================================
    // QR Dialog
    // ============================================================
    if (qrUser != null) {
        // A delegated state property cannot be smart-cast, so the value is asserted non-null right
        // after the check and kept in a local for this pass.
        val user = qrUser!!
        
        // Dapatkan IP lokal perangkat
        val ipAddress = remember(context) {
            // Keyed on context, so the address is looked up once while the dialog stays shown,
            // instead of on every recomposition.
            getLocalDeviceIp(context)
        }
        // Remembered per user and address, so the invite (and its server start and cloud upload)
        // is created once while the dialog is open.
        val inviteData = remember(user, ipAddress) { model.createStaffInvite(user, ipAddress) }

        // Dismissing only clears qrUser, which removes this block and the dialog from composition.
        StaffInviteQrDialog(
            user = user,
            inviteData = inviteData,
            onDismiss = { qrUser = null }
        )
    }

    // ============================================================
    // Modal Form Tambah Staf
    // ============================================================
    if (showAddDialog) {
        // A new form always starts with CASHIER preselected and an empty name.
        StaffFormDialog(
            title = "Tambah Staf Baru",
            initialUsername = "",
            initialRole = "CASHIER",
            isNew = true,
            onDismiss = { showAddDialog = false },
            onConfirm = { username, pin, role ->
                model.addUser(username, pin, role) { success ->
                    if (success) showAddDialog = false
                }
            }
        )
    }

    // ============================================================
    // Modal Form Edit Staf
    // ============================================================
    if (editingUser != null) {
        // Captured in a local so the onConfirm lambda keeps the user being edited even if
        // editingUser changes later.
        val userToEdit = editingUser!!
        // Since the dialog lives inside this if block, closing it discards its remembered fields,
        // and opening it again starts from the user's current name and role with an empty PIN.
        StaffFormDialog(
            title = "Edit Data Staf",
            initialUsername = userToEdit.username,
            initialRole = userToEdit.role,
            isNew = false,
            onDismiss = { editingUser = null },
            onConfirm = { username, pin, role ->
                model.updateUser(userToEdit, username, pin, role) { success ->
                    if (success) editingUser = null
                }
            }
        )
    }

    // ============================================================
    // Konfirmasi Hapus Staf
    // ============================================================
    if (deletingUser != null) {
        // Captured so the delete callback targets the user named in this dialog, not whatever
        // deletingUser holds when the callback fires.
        val userToDelete = deletingUser!!
        // The same layout as the clear-all dialog below, but it removes a single account.
        AlertDialog(
            onDismissRequest = { deletingUser = null },
            confirmButton = {
                Button(
                    onClick = {
                        model.deleteUser(userToDelete) { success ->
                            if (success) {
                                // Cleared only when the view model reports success, so after a
                                // failed delete the confirmation stays open for another try or a
                                // cancel.
                                deletingUser = null
                            }
                        }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                ) {
                    // Confirm label on the delete button.
                    Text("Hapus", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = Color.White)
                }
            },
            dismissButton = {
                OutlinedButton(
                    onClick = { deletingUser = null },
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                ) {
                    // Cancel only closes the dialog and never calls the view model.
                    Text("Batal", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                }
            },
            icon = {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(Color(0xFFE53935).copy(alpha = 0.12f), CircleShape)
                        .border(1.dp, Color(0xFFE53935).copy(alpha = 0.2f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Decorative icon inside a tinted circular badge; the colors come from fixed
                    // values, not the theme.
                    Icon(androidx.compose.material.icons.Icons.Default.DeleteForever, contentDescription = null, tint = Color(0xFFE53935), modifier = Modifier.size(24.dp))
                }
            },
            title = {
                Text(
                    text = "Hapus Staf ${userToDelete.username}?",
                    color = WHITE,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            },
            text = {
                Text(
                    text = "Akun '${userToDelete.username}' dengan peran '${userToDelete.role}' akan dihapus secara permanen. Staf ini tidak akan dapat login lagi ke kasir.",
                    color = TEXT_SECONDARY,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            },
            shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp),
            containerColor = CARD_DARK
        )
    }

    // ============================================================
    // Clear All Modal
    // ============================================================
    if (showClearAll) {
        // Confirmation for deleteAllNonOwnerStaff; per its text, the owner account is kept.
        AlertDialog(
            onDismissRequest = { showClearAll = false },
            confirmButton = {
                Button(
                    onClick = {
                        model.deleteAllNonOwnerStaff { showClearAll = false }
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFEF4444)),
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                ) {
                    // Confirming calls deleteAllNonOwnerStaff, and its callback closes the dialog.
                    // The callback takes no success flag, so this dialog closes on whatever
                    // outcome the view model reports through it.
                    Text("Ya, Hapus Semua", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = Color.White)
                }
            },
            dismissButton = {
                OutlinedButton(
                    onClick = { showClearAll = false },
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                ) {
                    // Cancel only clears showClearAll; no deletion runs.
                    Text("Batal", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
                }
            },
            icon = {
                Box(
                    modifier = Modifier
                        .size(48.dp)
                        .background(Color(0xFFE53935).copy(alpha = 0.12f), CircleShape)
                        .border(1.dp, Color(0xFFE53935).copy(alpha = 0.2f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    // Warning icon in a circular badge, drawn the same way as the delete dialog's
                    // icon.
                    Icon(androidx.compose.material.icons.Icons.Default.WarningAmber, contentDescription = null, tint = Color(0xFFE53935), modifier = Modifier.size(24.dp))
                }
            },
            title = {
                Text(
                    text = "Hapus Semua Akun Staf?",
                    color = WHITE,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            },
            text = {
                Text(
                    text = "Semua akun staf tambahan akan dihapus dari sistem. Akun Owner utama Anda tetap aman. Anda dapat membuat akun staf baru sendiri kapan saja.",
                    color = TEXT_SECONDARY,
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 18.sp
                )
            },
            shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp),
            containerColor = CARD_DARK
        )
    }
}

// ============================================================
// SUB COMPOSITE: Form Dialog Tambah/Edit Staf
// ============================================================
@Composable
fun StaffFormDialog(
    title: String,
    initialUsername: String,
    initialRole: String,
    isNew: Boolean,
    onDismiss: () -> Unit,
    onConfirm: (String, String, String) -> Unit
) {
    // Same theme lookups and isDark test as in UserManagementScreen, repeated because this dialog
    // is a separate composable that does not receive those values.
    val CARD_DARK = MaterialTheme.colorScheme.surface
    val BORDER = MaterialTheme.colorScheme.outline
    val WHITE = MaterialTheme.colorScheme.onBackground
    val isDark = MaterialTheme.colorScheme.background.red < 0.5f
    val TEXT_SECONDARY = if (isDark) Color(0xFF94A3B8) else Color(0xFF64748B)
    val ACCENT = MaterialTheme.colorScheme.primary

    // remember has no key, so the field keeps what the user typed even if initialUsername changes
    // while the dialog is shown.
    var username by remember { mutableStateOf(initialUsername) }
    // The PIN field always starts empty, even when editing, so an existing PIN is never shown.
    var pin by remember { mutableStateOf("") }
    // A new account cannot start as OWNER because the OWNER chip is hidden for new accounts. So
    // isNew with initialRole "owner" gives "CASHIER", while an edit keeps the stored role as is.
    val defaultRole = remember(isNew, initialRole) { if (isNew && initialRole.equals("OWNER", ignoreCase = true)) "CASHIER" else initialRole }
    // Holds the exact code of the chip last tapped; it is passed unchanged to onConfirm.
    var role by remember { mutableStateOf(defaultRole) }
    // Controls only how the PIN is drawn (masked or plain text); it has no effect on the value
    // that gets submitted.
    var showPin by remember { mutableStateOf(false) }

    // Chooses which role chips appear. New accounts and edits of non-owners get the five non-OWNER
    // roles. Editing an owner gets only the OWNER chip, so an owner's role cannot be changed from
    // this form.
    val rolesToShow = remember(isNew, initialRole) {
        if (isNew) {
            // Leaves MANAGER, CASHIER, WAITER, KITCHEN and MECHANIC, in the order of
            // availableCafeRoles.
            availableCafeRoles.filter { !it.code.equals("OWNER", ignoreCase = true) }
        } else {
            // Case-insensitive, matching how getRoleMeta treats stored role codes.
            if (initialRole.equals("OWNER", ignoreCase = true)) {
                // Mencegah pengubahan role Owner lain / diri sendiri
                listOf(getRoleMeta("OWNER"))
            } else {
                // Same list as for new accounts, so an existing staff member can be moved between
                // non-owner roles but never promoted to OWNER here.
                availableCafeRoles.filter { !it.code.equals("OWNER", ignoreCase = true) }
            }
        }
    }

    // The dialog is shown for as long as the caller keeps it in composition; tapping outside or
    // pressing back calls onDismiss, which leaves the closing to the caller's state.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Button(
                onClick = {
                    val cleanUser = username.trim()
                    val cleanPin = pin.trim()
                    if (cleanUser.isNotBlank() && (cleanPin.length == 4 || (!isNew && cleanPin.isEmpty()))) {
                        // Reached only when the trimmed name is not blank and the trimmed PIN has
                        // exactly four characters, or is left empty on an edit to keep the old
                        // PIN; the trimmed values are passed on, not the raw field text. The dialog does not close itself here; the caller closes it
                        // after a successful save.
                        onConfirm(cleanUser, cleanPin, role)
                    }
                },
                colors = ButtonDefaults.buttonColors(containerColor = ACCENT),
                enabled = username.trim().isNotBlank() && (pin.trim().length == 4 || (!isNew && pin.trim().isEmpty())),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
            ) {
                // The button label follows isNew, so one form serves both adding and editing.
                Text(if (isNew) "Tambah Staf" else "Simpan Perubahan", fontWeight = FontWeight.Bold, fontSize = 13.sp, color = Color.White)
            }
        },
        dismissButton = {
            OutlinedButton(
                onClick = onDismiss,
                shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
            ) {
                // Cancel goes through the same onDismiss as tapping outside the dialog.
                Text("Batal", fontWeight = FontWeight.SemiBold, fontSize = 13.sp)
            }
        },
        title = {
            Text(
                text = title,
                color = WHITE,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // Input Username
                OutlinedTextField(
                    value = username,
                    onValueChange = { username = it },
                    label = { Text("Nama Panggilan Pengguna", fontSize = 12.sp, color = TEXT_SECONDARY) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        unfocusedContainerColor = CARD_DARK,
                        focusedContainerColor = CARD_DARK,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = BORDER,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedTextColor = WHITE,
                        unfocusedTextColor = WHITE
                    ),
                    textStyle = androidx.compose.ui.text.TextStyle(fontSize = 12.sp)
                )

                // Input PIN 4 Digit
                OutlinedTextField(
                    value = pin,
                    onValueChange = { if (it.length <= 4) pin = it },
                    label = { Text(if (isNew) "PIN Kasir (4 Angka Wajib)" else "Ganti PIN (Kosongkan jika tetap)", fontSize = 12.sp, color = TEXT_SECONDARY) },
                    modifier = Modifier.fillMaxWidth(),
                    singleLine = true,
                    shape = androidx.compose.foundation.shape.RoundedCornerShape(10.dp),
                    visualTransformation = if (showPin) VisualTransformation.None else PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                    trailingIcon = {
                        IconButton(onClick = { showPin = !showPin }) {
                            Icon(
                                if (showPin) androidx.compose.material.icons.Icons.Default.Visibility else androidx.compose.material.icons.Icons.Default.VisibilityOff,
                                contentDescription = "Toggle Tampilan PIN",
                                tint = TEXT_SECONDARY,
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    },
                    colors = OutlinedTextFieldDefaults.colors(
                        unfocusedContainerColor = CARD_DARK,
                        focusedContainerColor = CARD_DARK,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = BORDER,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedTextColor = WHITE,
                        unfocusedTextColor = WHITE
                    ),
                    textStyle = androidx.compose.ui.text.TextStyle(fontSize = 12.sp)
                )

                // Pilihan Peran Cepat (Role Selection Chips)
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Heading above the role chip grid.
                    Text(
                        "Hak Akses Jabatan / Posisi:",
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        color = TEXT_SECONDARY
                    )
                    
                    // Grid Horizontal Chip List
                    val chips = rolesToShow
                    // Three chips per row; changing this number changes both the row count and the
                    // width of each cell.
                    val rowSize = 3
                    // Rounds up: five chips give (5 + 2) / 3 = 2 rows, and a single OWNER chip
                    // gives (1 + 2) / 3 = 1 row.
                    val loopCount = (chips.size + rowSize - 1) / rowSize

                    // Each pass builds one row of up to rowSize cells.
                    for (i in 0 until loopCount) {
                        // spacedBy puts an 8dp gap between cells, and weight splits the rest of
                        // the width equally.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Always runs rowSize times, so every row has the same number of cells
                            // and the chips line up in columns.
                            for (j in 0 until rowSize) {
                                // Turns row and column into a list position; with five chips, row
                                // 1 column 2 gives index 5, which is past the end and becomes an
                                // empty spacer.
                                val index = i * rowSize + j
                                // Cells past the last chip become weighted spacers, so a partly
                                // filled last row keeps the same cell widths as full rows.
                                if (index < chips.size) {
                                    // Role metadata for this cell, taken from the filtered
                                    // rolesToShow list.
                                    val meta = chips[index]
                                    // Exact, case-sensitive match against the chip code. A stored
                                    // role such as "BARISTA" or "cashier" highlights no chip until
                                    // one is tapped, and is submitted unchanged if none is tapped.
                                    val isSelected = role == meta.code

                                    // Tapping anywhere in the cell sets role to this chip's code;
                                    // the chip's color marks the selected cell.
                                    Box(
                                        modifier = Modifier
                                            .weight(1f)
                                            .background(
                                                if (isSelected) meta.color.copy(alpha = 0.15f) else MaterialTheme.colorScheme.surfaceVariant,
                                                androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                                            )
                                            .border(
                                                1.dp,
                                                if (isSelected) meta.color else BORDER,
                                                androidx.compose.foundation.shape.RoundedCornerShape(10.dp)
                                            )
                                            .clickable { role = meta.code }
                                            .padding(vertical = 10.dp, horizontal = 6.dp)
                                    ) {
                                        // Shows the short badge text on one line, so longer labels
                                        // are cut off instead of making the cell taller.
                                        Text(
                                            text = meta.badgeName,
                                            fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.SemiBold,
                                            fontSize = 11.sp,
                                            color = if (isSelected) meta.color else TEXT_SECONDARY,
                                            textAlign = TextAlign.Center,
                                            maxLines = 1
                                        )
                                    }
                                } else {
                                    // Spacer untuk sel kosong di baris terakhir
                                    Spacer(modifier = Modifier.weight(1f))
                                }
                            }
                        }
                    }
                }
            }
        },
        shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp),
        containerColor = CARD_DARK
    )
}
