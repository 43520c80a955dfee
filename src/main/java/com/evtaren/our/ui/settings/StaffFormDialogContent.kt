/*
 * Renders a staff form with three parts: a username field, a six-digit PIN field with a show/hide
 * toggle, and a list of role cards that act as a single radio group. All values live in
 * MutableState holders supplied by the caller. Every edit writes straight back into those holders,
 * and the caller reads them when the form is submitted. The class fixes the role list, the mode
 * and the palette when it is constructed, and invoke is called on each composition with the
 * current state. isNewUser changes only the labels, placeholders and the extra hint under the role
 * header.
 */
package com.evtaren.our.ui.settings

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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The constructor fixes the data and colours that do not change between compositions, and
 * selectableRoles gives the order in which the role cards appear on screen.
 */
private class StaffFormDialogContent(
    private val selectableRoles: List<RoleMeta>,
    private val isNewUser: Boolean,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val cardBg: Color,
    private val cardBorder: Color,
) {

    /**
     * As an operator, an instance can be called like a function, for example content(role, name,
     * pin, visible). Each state argument is both read and written, so the caller must keep the
     * same holders across recompositions.
     */
    @Composable
    operator fun invoke(
        selectedRole: MutableState<String>,
        username: MutableState<String>,
        pin: MutableState<String>,
        isPinVisible: MutableState<Boolean>,
    ) {
        // The column scrolls when its content is taller than the available height. The PIN field
        // keeps an edit only if the result has at most 6 characters and all of them are digits;
        // otherwise the old value stays. For example, typing "12a" leaves "12", and pasting
        // "1234567" is dropped entirely.
        Column(
            modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(vertical = 4.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Form Username
            OutlinedTextField(
                value = username.value,
                onValueChange = { username.value = it },
                label = { Text("Nama Pengguna (Tanpa Spasi)") },
                placeholder = { Text("Contoh: budi_kasir") },
                leadingIcon = {
                    Icon(Icons.Default.Person, contentDescription = null, tint = textSecondary)
                },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp),
                singleLine = true
            )

            // Form PIN Rahasia
            OutlinedTextField(
                value = pin.value,
                onValueChange = { if (it.length <= 6 && it.all { c -> c.isDigit() }) pin.value = it },
                label = { Text(if (isNewUser) "PIN Rahasia (6 Digit)" else "Reset PIN Rahasia (Biarkan Kosong Jika Tak Ganti)") },
                placeholder = { Text(if (isNewUser) "Contoh: 123456" else "Ganti PIN...") },
                leadingIcon = {
                    Icon(Icons.Default.Lock, contentDescription = null, tint = textSecondary)
                },
                trailingIcon = {
                    IconButton(onClick = { isPinVisible.value = !isPinVisible.value }) {
                        // The icon shows VisibilityOff while the PIN is in plain text and
                        // Visibility while it is masked. The same isPinVisible flag also switches
                        // the field's visualTransformation.
                        Icon(
                            imageVector = if (isPinVisible.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                            contentDescription = "Toggle visibility",
                            tint = textSecondary
                        )
                    }
                },
                visualTransformation = if (isPinVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(12.dp)
            )

            // Role Header
            Column(verticalArrangement = Arrangement.Top) {
                // The header wording depends on whether a new account is being created.
                Text(
                    text = if (isNewUser) "Pilih Hak Akses / Peran Staf:" else "Hak Akses / Peran:",
                    color = textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                // The hint about the Owner account and employee roles appears only in new-user
                // mode.
                if (isNewUser) {
                    Text(
                        text = "Akun Owner utama adalah pemegang lisensi toko. Pilih peran Manager, Kasir, Pelayan, atau Dapur untuk karyawan.",
                        color = textSecondary,
                        fontSize = 11.sp,
                        lineHeight = 15.sp,
                        modifier = Modifier.padding(top = 2.dp)
                    )
                }
            }

            // ── Role Selection RadioButton Cards ───────────────
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // One card is drawn per role, in list order. An empty list leaves only the header,
                // and selectedRole then cannot be changed from this view.
                selectableRoles.forEach { role ->
                    // Role codes are compared case-insensitively
                    val isSelected = selectedRole.value.equals(role.code, ignoreCase = true)
                    // Tapping anywhere on the card stores role.code exactly as written. Because
                    // selection is matched ignoring case, a stored "MANAGER" still highlights the
                    // "manager" card, but a tap rewrites it in role.code's casing. A selected card
                    // gets a 10%-alpha tint of the role colour and a 1.5dp border instead of 1dp.
                    Surface(
                        modifier = Modifier.fillMaxWidth().clickable { selectedRole.value = role.code },
                        shape = RoundedCornerShape(12.dp),
                        color = if (isSelected) role.color.copy(alpha = 0.1f) else cardBg,
                        border = androidx.compose.foundation.BorderStroke(
                            if (isSelected) 1.5.dp else 1.dp,
                            if (isSelected) role.color else cardBorder
                        )
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The 40dp icon badge always uses a 15%-alpha role colour, whether or
                            // not the card is selected.
                            Box(
                                modifier = Modifier
                                    .size(40.dp)
                                    .background(role.color.copy(alpha = 0.15f), RoundedCornerShape(10.dp)),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(role.icon, contentDescription = null, tint = role.color, modifier = Modifier.size(22.dp))
                            }
                            Spacer(Modifier.width(12.dp))
                            // weight(1f) gives the text column all the width left over, which
                            // keeps the radio button at the card's right edge.
                            Column(Modifier.weight(1f)) {
                                Text(role.label, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                                // Only the MANAGER role shows this fixed text in place of
                                // role.desc. This comparison is case-sensitive, unlike the
                                // selection check.
                                Text(
                                    if (role.code == "MANAGER") {
                                        "Puncak kepegawaian tertinggi setelah Owner utama. Memiliki akses finansial, manajemen staf kasir, serta operasional laporan."
                                    } else role.desc,
                                    color = textSecondary,
                                    fontSize = 11.sp,
                                    lineHeight = 15.sp
                                )
                            }
                            // The radio button writes the same value as the card's click handler,
                            // so both paths leave selectedRole in the same state. The button is
                            // coloured with the role colour when selected.
                            RadioButton(
                                selected = isSelected,
                                onClick = { selectedRole.value = role.code },
                                colors = RadioButtonDefaults.colors(selectedColor = role.color)
                            )
                        }
                    }
                }
            }
        }
    }
}
