/*
 * Draws a loyalty-point settings form in three stacked sections: how much spending earns a point,
 * how many points buy a Rupiah discount, and how many days points last. One Column lays everything
 * out top to bottom. Dividers separate the sections, and each heading has a gray subtitle and a
 * tinted example line. The two ratio sections pair fields in a Row around an " = " label, while
 * the expiry field spans the full width. Placeholders and trailing icons come from lambda5 through
 * lambda12, and the function keeps no state of its own.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Being composable, it must be called from another composable, and every recomposition rebuilds
 * the whole form from the same literals.
 */
@Composable
fun LoyaltyPointSettingsScreenLambda13() {
    // Konfigurasi Poin
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
        androidx.compose.material3.Text(text = "Konfigurasi Poin", modifier = Modifier.padding(bottom = 16.dp), fontWeight = FontWeight.Bold, fontSize = 14.sp)
        
        // Poin per Rupiah (belanja)
        androidx.compose.material3.Text(text = "Rasio Perolehan Poin", fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
        androidx.compose.material3.Text(text = "Belanja berapa Rupiah = dapat berapa poin", fontSize = 11.sp, color = Color.Gray)
        
        // CenterVertically keeps the " = " label level with the middle of the taller text fields
        // on either side.
        Row(modifier = Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            // Both fields carry weight 1f, so the Row measures the unweighted " = " label first
            // and splits the remaining width evenly. For example, on a 300dp row where the label
            // takes 30dp, each field gets 135dp.
            OutlinedTextField(
                value = "",
                onValueChange = {},
                modifier = Modifier.weight(1f),
                placeholder = lambda5(),
                shape = RoundedCornerShape(8.dp)
            )
            
            androidx.compose.material3.Text(text = " = ", modifier = Modifier.padding(horizontal = 8.dp), fontWeight = FontWeight.Bold)
            
            // The trailing icon from lambda7 is drawn inside this field's end, so it shares the
            // field's half of the row rather than taking width from the Row.
            OutlinedTextField(
                value = "",
                onValueChange = {},
                modifier = Modifier.weight(1f),
                placeholder = lambda6(),
                trailingIcon = lambda7(),
                shape = RoundedCornerShape(8.dp)
            )
        }
        
        // This example is a fixed string and does not change with what is entered in the fields
        // above.
        androidx.compose.material3.Text(text = "Contoh: Belanja Rp 10.000 = 1 poin", fontSize = 11.sp, color = Color(0xFF10B981))
        
        // Nilai konversi poin ke Rupiah
        androidx.compose.material3.Divider(modifier = Modifier.padding(vertical = 12.dp))
        
        androidx.compose.material3.Text(text = "Nilai Penukaran Poin", fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
        androidx.compose.material3.Text(text = "Berapa poin untuk ditukar diskon berapa Rupiah", fontSize = 11.sp, color = Color.Gray)
        
        // The layout matches the earning row, but here the trailing icon, from lambda9, is on the
        // left field instead of the right.
        Row(modifier = Modifier.padding(vertical = 8.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            OutlinedTextField(
                value = "",
                onValueChange = {},
                modifier = Modifier.weight(1f),
                placeholder = lambda8(),
                trailingIcon = lambda9(),
                shape = RoundedCornerShape(8.dp)
            )
            
            androidx.compose.material3.Text(text = " = ", modifier = Modifier.padding(horizontal = 8.dp), fontWeight = FontWeight.Bold)
            
            OutlinedTextField(
                value = "",
                onValueChange = {},
                modifier = Modifier.weight(1f),
                placeholder = lambda10(),
                shape = RoundedCornerShape(8.dp)
            )
        }
        
        // As with the earning example, this line is constant text.
        androidx.compose.material3.Text(text = "Contoh: 100 poin = Rp 1.000 diskon", fontSize = 11.sp, color = Color(0xFF10B981))
        
        // Masa berlaku poin (expiry)
        androidx.compose.material3.Divider(modifier = Modifier.padding(vertical = 12.dp))
        
        androidx.compose.material3.Text(text = "Masa Berlaku Poin", fontWeight = FontWeight.SemiBold, fontSize = 12.sp)
        androidx.compose.material3.Text(text = "Jumlah hari sampai poin kadaluarsa", fontSize = 11.sp, color = Color.Gray)
        // Unlike the ratio fields, this one has no Row or weight, so fillMaxWidth gives it the
        // whole Column width minus the 16dp padding on each side.
        OutlinedTextField(
            value = "",
            onValueChange = {},
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp),
            placeholder = lambda11(),
            trailingIcon = lambda12(),
            shape = RoundedCornerShape(8.dp)
        )
        
        // The \n escapes split the note into three lines inside a single Text. The zero-day rule
        // it states is not applied anywhere in this function.
        androidx.compose.material3.Text(
            text = "Catatan:\n- Jika diset 0 hari = poin tidak pernah kadaluarsa\n- Sistem otomatis tidak menghitung poin yang sudah expired",
            modifier = Modifier.padding(top = 8.dp),
            fontSize = 11.sp,
            color = Color(0xFF10B981)
        )
    }
}

// Placeholders and trailing units of the form fields above, following the examples under each row.
private fun lambda5(): @Composable () -> Unit = { androidx.compose.material3.Text("Rp 10000") }
private fun lambda6(): @Composable () -> Unit = { androidx.compose.material3.Text("1") }
private fun lambda7(): @Composable () -> Unit = { androidx.compose.material3.Text("poin", fontSize = 12.sp) }
private fun lambda8(): @Composable () -> Unit = { androidx.compose.material3.Text("100") }
private fun lambda9(): @Composable () -> Unit = { androidx.compose.material3.Text("poin", fontSize = 12.sp) }
private fun lambda10(): @Composable () -> Unit = { androidx.compose.material3.Text("Rp 1000") }
private fun lambda11(): @Composable () -> Unit = { androidx.compose.material3.Text("0") }
private fun lambda12(): @Composable () -> Unit = { androidx.compose.material3.Text("hari", fontSize = 12.sp) }
