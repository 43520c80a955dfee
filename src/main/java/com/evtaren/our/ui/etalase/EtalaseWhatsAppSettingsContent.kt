/*
 * Shows the WhatsApp settings section of the storefront setup: a heading and explanation whose
 * wording depends on isRetail, then a phone number field and a message template field. Both fields
 * read from and write straight into MutableState objects passed in by the caller, so the caller
 * holds the edited values and sees each keystroke without any callback. Colours come in as
 * parameters so the section follows the surrounding screen theme.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * isRetail only picks the text of the heading and description; the two inputs behave the same in
 * both modes.
 */
@Composable
fun EtalaseWhatsAppSettingsContent(
    isRetail: Boolean,
    textPrimary: Color,
    textSecondary: Color,
    primaryAccent: Color,
    cardBorder: Color,
    waPhoneInput: MutableState<String>,
    waTemplateInput: MutableState<String>
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            if (isRetail) "Nomor WhatsApp Pemesanan Toko" else "WhatsApp Layanan Pelanggan",
            color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(4.dp))
        Text(
            if (isRetail) "Nomor WhatsApp kasir/pemilik toko yang akan menerima rincian belanjaan dan alamat kirim dari pelanggan." else "Nomor WhatsApp untuk bantuan, pesan antar, atau konfirmasi pesanan tamu.",
            color = textSecondary, fontSize = 12.sp
        )
        Spacer(Modifier.height(12.dp))
        // Filtering runs on every change, including pastes, so typing "+62 812-3" stores "628123";
        // an empty result is allowed, and the 62 in the label is only a hint, since no prefix is
        // checked or added.
        OutlinedTextField(
            value = waPhoneInput.value,
            // Keep only digits of the phone number
            onValueChange = { waPhoneInput.value = it.filter { c -> c.isDigit() } },
            modifier = Modifier.fillMaxWidth(),
            label = { Text("Nomor Telepon (62...)") },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Phone,
                imeAction = ImeAction.Next
            ),
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedBorderColor = primaryAccent,
                unfocusedBorderColor = cardBorder
            )
        )
        Spacer(Modifier.height(10.dp))
        // The template has no filter and no singleLine, so it takes any text including line breaks
        // and scrolls inside its fixed 100dp height; it also sets no keyboard options.
        OutlinedTextField(
            value = waTemplateInput.value,
            onValueChange = { waTemplateInput.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .height(100.dp),
            label = { Text("Template Pesan Awal") },
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedBorderColor = primaryAccent,
                unfocusedBorderColor = cardBorder
            )
        )
    }
}
