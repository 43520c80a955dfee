/*
 * Adds a help card to a lazy settings list offering assistance with updating the app. The single
 * extension function contributes one list item: a bordered card holding an info badge, a two-line
 * prompt and a button. Tapping the button builds a WhatsApp link whose prefilled message ends with
 * the app title for the given business type, and starts it through the supplied context. All
 * colours come from the caller, so the card follows whatever theme the surrounding screen uses.
 */
package com.evtaren.our.ui.settings

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.model.BusinessType
import com.evtaren.our.utils.EcosystemHelper

/**
 * As an extension on LazyListScope it can only be called inside a lazy list's content block, and
 * each call appends exactly one item.
 */
internal fun LazyListScope.AppUpdateCardItem(
    cardBorder: Color,
    cardBg: Color,
    primaryAccent: Color,
    businessType: BusinessType,
    context: Context,
    textPrimary: Color,
    textSecondary: Color,
) {
    item {
        val shape = RoundedCornerShape(16.dp)
        val stroke = BorderStroke(1.dp, cardBorder)
        // The 24 dp bottom padding sits outside the border, separating this card from whatever
        // item follows it in the list.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            shape = shape,
            color = cardBg
            ,
            border = stroke,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 22 dp icon plus 10 dp padding on each side gives 42 dp, exactly filling this
                // circle so the icon sits centred in it. The background is the accent colour at
                // 12% opacity.
                Surface(
                    modifier = Modifier.size(42.dp),
                    shape = CircleShape,
                    color = primaryAccent.copy(alpha = 0.12f)
                    ,
                    content = {
                        Icon(
                            imageVector = Icons.Filled.Info,
                            contentDescription = "Bantuan",
                            tint = primaryAccent,
                            modifier = Modifier
                                .padding(10.dp)
                                .size(22.dp)
                        )
                    }
                )
                Spacer(Modifier.width(12.dp))
                // Weight 1f gives the text column all the width left after the badge, spacer and
                // button. The button therefore stays pinned at the row's end, and long text wraps
                // instead of pushing it off screen.
                Column(Modifier.weight(1f)) {
                    Text(
                        text = "Butuh Bantuan Update?",
                        color = textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.5.sp
                    )
                    Text(
                        text = "Tim Evtaren siap memandu instalasi",
                        color = textSecondary,
                        fontSize = 11.5.sp
                    )
                }

                // The run block keeps this 10 dp button shape separate from the card's 16 dp shape
                // declared above.
                run {
                    val shape = RoundedCornerShape(10.dp)
                    val colors = ButtonDefaults.buttonColors(containerColor = primaryAccent)
                    val paddingValues = PaddingValues(horizontal = 14.dp, vertical = 8.dp)
                    // The message text in the URL is already percent-encoded. Only the app title
                    // is encoded at click time, so spaces or symbols in it cannot break the query
                    // string.
                    Button(
                        onClick = {
                            // Opens a WhatsApp chat with support, prefilled with the app title
                            val encoded = Uri.encode(EcosystemHelper.getAppTitle(businessType))
                            val intent = Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://wa.me/620000000000?text=Halo%20Admin%20Evtaren,%20saya%20butuh%20bantuan%20update%20aplikasi%20$encoded")
                            )
                            context.startActivity(intent)
                        },
                        modifier = Modifier,
                        enabled = true,
                        shape = shape,
                        colors = colors,
                        border = null,
                        contentPadding = paddingValues,
                        interactionSource = null
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The content description is null because the text label beside the
                            // icon already describes the button.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.Chat,
                                contentDescription = null,
                                modifier = Modifier.size(14.dp)
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "Hubungi Tim Evtaren",
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                }
            }
        }
    }
}
