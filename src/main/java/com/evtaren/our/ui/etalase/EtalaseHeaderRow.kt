/*
 * Builds the storefront header, with the shop address and a count of online products on the left
 * and a button on the right that asks the ProductViewModel to push every online product. The sync
 * flag is read twice: once to disable the button and once, through EtalaseUploadLabel, to show a
 * spinner, so both follow the same State. The callback's message is shown as a short Toast through
 * the given Context.
 */
package com.evtaren.our.ui.etalase

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.ui.product.ProductViewModel

internal class EtalaseHeaderRow(
    private val primaryAccent: Color,
    private val productViewModel: ProductViewModel,
    private val context: Context,
    private val displaySlug: String,
    private val textSecondary: Color,
    private val onlineProducts: State<List<ProductWithVariants>>,
    private val isSyncingOnline: State<Boolean>,
    private val isRetail: Boolean
) {
    @Composable
    operator fun invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 14.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // Weight 1 gives the text column whatever width the button leaves, so the button keeps
            // its natural size even with a long slug.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    "toko.example/$displaySlug",
                    color = primaryAccent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(2.dp))
                // The count is the size of the current list in the State, so three products show
                // "3 item aktif", and the line recomposes whenever the list changes.
                Text(
                    "${onlineProducts.value.size} item aktif siap dipesan online",
                    color = textSecondary,
                    fontSize = 11.5.sp
                )
            }

            // The button is disabled while a sync runs, so taps cannot start a second one; the
            // callback's first argument is ignored and only the message is toasted.
            Button(
                onClick = {
                    productViewModel.syncAllOnlineProductsExplicitly { _, message ->
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                },
                enabled = !isSyncingOnline.value,
                shape = RoundedCornerShape(8.dp),
                colors = ButtonDefaults.buttonColors(containerColor = primaryAccent),
                contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
            ) {
                EtalaseUploadLabel(
                    isRetail = isRetail,
                    isSyncingOnline = isSyncingOnline
                )()
            }
        }
    }
}
