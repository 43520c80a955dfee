/*
 * The business-profile card of the settings home: logo picked from the gallery, store name,
 * address and phone, saved through SettingsViewModel.saveStoreInfo, which stores them locally and
 * then syncs the store profile to the cloud with this device's id and licence key. The name and
 * address inputs are owned by the caller; the phone input starts from the stored phone.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage

/**
 * Draws the profile card inside SettingsDropdownCard under the section key "profile". The name and
 * address fields write straight into the caller's MutableState, so the caller sees each keystroke.
 * The phone field and the saving flag are held here instead. The slug, licence key and device id
 * are not editable here; they are only shown or sent with the save.
 */
@Composable
fun ProfileSection(
    storeName: State<String>,
    expandedSections: MutableState<Set<String>>,
    nameInput: MutableState<String>,
    addressInput: MutableState<String>,
    viewModel: SettingsViewModel,
    storeSlug: State<String?>,
    storePhone: State<String?>,
    deviceId: String,
    licenseKey: State<String?>,
    context: Context,
    primaryViolet: Color,
    galleryLauncher: ManagedActivityResultLauncher<String, Uri?>,
    logoUri: MutableState<Uri?>
) {
    // Keyed on the stored phone, so when storePhone changes the input is rebuilt from it and any
    // unsaved typing is dropped; a null stored phone starts the field as "". This state sits above
    // the card's content, so it survives collapsing and reopening the card.
    var phoneInput by remember(storePhone.value) { mutableStateOf(storePhone.value ?: "") }
    // True from the tap on Save until saveStoreInfo calls back. While it is true the button is
    // disabled and reads "Menyimpan...", so a second save cannot be started in between.
    var isSaving by remember { mutableStateOf(false) }
    // The subtitle falls back to a placeholder when the stored name is blank; for example, "   "
    // counts as blank. The card is open only while expandedSections holds "profile", and tapping
    // the header passes that key to toggleSection.
    SettingsDropdownCard(
        icon = Icons.Default.Storefront,
        iconTint = primaryViolet,
        title = "Profil Bisnis",
        subtitle = storeName.value.ifBlank { "Nama toko belum diatur" },
        isExpanded = expandedSections.value.contains("profile"),
        onClick = { toggleSection(expandedSections, "profile") }
    ) {
        Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Surface(
                    modifier = Modifier.size(64.dp).clip(RoundedCornerShape(14.dp)).clickable { galleryLauncher.launch("image/*") },
                    shape = RoundedCornerShape(14.dp),
                    color = primaryViolet.copy(alpha = 0.1f),
                    border = BorderStroke(1.dp, primaryViolet.copy(alpha = 0.4f))
                ) {
                    Box(contentAlignment = Alignment.Center) {
                        // Read once into a local so the null check and the AsyncImage call see the
                        // same value. With no picked image the tile shows the add-photo icon
                        // instead.
                        val uri = logoUri.value
                        if (uri != null) {
                            AsyncImage(model = uri, contentDescription = "Logo Toko", contentScale = ContentScale.Crop, modifier = Modifier.size(64.dp))
                        } else {
                            Icon(Icons.Default.AddAPhoto, contentDescription = "Pilih Logo", tint = primaryViolet)
                        }
                    }
                }
                Spacer(Modifier.width(12.dp))
                Column {
                    Text("Logo Toko", fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    Text("Ketuk untuk memilih dari galeri", fontSize = 11.sp, color = Color.Gray)
                    // The storefront slug line appears only when a non-blank slug is stored; the
                    // slug is sent unchanged on save.
                    if (!storeSlug.value.isNullOrBlank()) Text("Slug etalase: ${storeSlug.value}", fontSize = 11.sp, color = primaryViolet)
                }
            }
            // Writes to the caller-owned nameInput on every keystroke; the text is trimmed only
            // when it is saved.
            OutlinedTextField(
                value = nameInput.value,
                onValueChange = { nameInput.value = it },
                label = { Text("Nama Toko") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp)
            )
            OutlinedTextField(
                value = addressInput.value,
                onValueChange = { addressInput.value = it },
                label = { Text("Alamat") },
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp)
            )
            // The Phone keyboard type only changes the on-screen keyboard; whatever characters are
            // typed still reach phoneInput and are saved after trimming.
            OutlinedTextField(
                value = phoneInput,
                onValueChange = { phoneInput = it },
                label = { Text("No. Telepon / WhatsApp") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(10.dp)
            )
            // Arguments are built at tap time. Name, address and phone are trimmed, so " Toko A "
            // becomes "Toko A"; a null slug or licence key is sent as "". A name of only spaces is
            // blank and keeps the button disabled, so the trimmed name sent is never empty.
            Button(
                onClick = {
                    isSaving = true
                    viewModel.saveStoreInfo(
                        nameInput.value.trim(),
                        storeSlug.value ?: "",
                        addressInput.value.trim(),
                        phoneInput.trim(),
                        deviceId,
                        licenseKey.value ?: ""
                    ) { success, message ->
                        isSaving = false
                        // Both branches append the message from the callback. The failure text
                        // tells the user the profile was kept on the device while the cloud sync
                        // failed.
                        Toast.makeText(context, if (success) "Profil toko disimpan. $message" else "Profil disimpan di perangkat, sinkron cloud gagal: $message", Toast.LENGTH_SHORT).show()
                    }
                },
                enabled = !isSaving && nameInput.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth().height(46.dp),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryViolet)
            ) {
                Text(if (isSaving) "Menyimpan..." else "Simpan Profil")
            }
        }
    }
}
