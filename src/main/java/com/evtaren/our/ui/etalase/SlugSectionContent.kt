/*
 * Renders the store web-address section, where the owner views or edits the shop's URL slug. The
 * caller owns the slug text and the edit-mode flag as MutableState. This composable writes both:
 * the text field updates the slug, and the trailing pencil button from SlugTrailingIconContent
 * turns on edit mode. While the slug is locked and edit mode is off, the field is read-only and a
 * hint shows the active address. Tapping the pencil flips edit mode, which unlocks the field on
 * the next recomposition. Availability is only displayed, as passed in through isSlugAvailable.
 */
package com.evtaren.our.ui.etalase

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.text.Regex

@Composable
fun SlugSectionContent(
    textPrimary: Color,
    textSecondary: Color,
    isSlugLocked: Boolean,
    primaryAccent: Color,
    cardBorder: Color,
    slugInput: MutableState<String>,
    isSlugEditMode: MutableState<Boolean>,
    isSlugAvailable: Boolean
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(text = "Tautan & Alamat Web Toko", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
        Spacer(modifier = Modifier.height(4.dp))
        Text(text = "Alamat website toko online Anda untuk dibagikan ke pelanggan.", color = textSecondary, fontSize = 12.sp)
        Spacer(modifier = Modifier.height(12.dp))

        // Locked only when both conditions hold: locked=true with edit=false gives true,
        // locked=true with edit=true gives false, and locked=false always gives false.
        val isLocked = if (isSlugLocked && !isSlugEditMode.value) true else false

        // The onValueChange guard repeats readOnly as a second block on edits while locked. Spaces
        // become hyphens before the filter runs, so they survive as "-" instead of being dropped.
        // For example, "/My Toko_1" becomes "my toko_1", then "my-toko_1", then "my-toko1". Only
        // one leading "/" is removed by removePrefix, but the regex strips any remaining slashes.
        OutlinedTextField(
            value = slugInput.value,
            onValueChange = { 
                // Normalisasi slug: buang "/" di depan, huruf kecil, spasi jadi "-", sisakan hanya a-z, 0-9 dan "-"
                if (!isLocked) slugInput.value = it.removePrefix("/").lowercase().replace(" ", "-").replace(Regex("[^a-z0-9-]"), "") 
            },
            modifier = Modifier.fillMaxWidth(),
            readOnly = isLocked,
            label = { 
                Text("Tautan & Alamat Web Toko") 
            },
            trailingIcon = {
                SlugTrailingIconContent(
                    canEditSlug = !isLocked,
                    isSlugAvailable = isSlugAvailable,
                    isSlugEditMode = isSlugEditMode,
                    primaryAccent = primaryAccent,
                    slugInput = slugInput
                )
            },
            singleLine = true,
            shape = RoundedCornerShape(10.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = textPrimary,
                unfocusedTextColor = textPrimary,
                focusedBorderColor = primaryAccent,
                unfocusedBorderColor = cardBorder
            )
        )

        // The hint appears only in the locked state and embeds the current slug value.
        if (isLocked) {
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = "Tautan aktif: shopsite.example/${slugInput.value}. Ketuk ikon pensil jika ingin mengubahnya.",
                color = textSecondary,
                fontSize = 11.5.sp,
                modifier = Modifier.padding(start = 4.dp)
            )
        }
    }
}
