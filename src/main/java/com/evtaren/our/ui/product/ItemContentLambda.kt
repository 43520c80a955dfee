/*
 * Draws one selectable template-item card in a lazy list, picked out of items by its index.
 * Selection lives in the shared selectedIds list, so tapping a card adds or removes its id there,
 * and every card reading that list recomposes. Clicks are ignored while isSubmittingDelegate holds
 * true. invoke passes the lazy scope, index, composer and change flags straight on to the content
 * lambda. It does this by casting that lambda to a four-argument function.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Restaurant
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil3.compose.AsyncImage
import coil3.compose.LocalPlatformContext
import coil3.request.ImageRequest
import coil3.request.crossfade

import com.evtaren.our.data.model.CafeTemplateItem

import java.util.Locale

/**
 * Every index rendered must hold a CafeTemplateItem in items, otherwise the cast in the row
 * content throws. selectedIds belongs to the caller and is changed here in place.
 */
class ItemContentLambda(
    private val items: List<Any?>,
    private val selectedIds: SnapshotStateList<String>,
    private val cardBg: Color,
    private val pineGreen: Color,
    private val cardBorder: Color,
    private val isSubmittingDelegate: MutableState<Boolean>,
    private val textSecondary: Color,
    private val iconBg: Color,
    private val textPrimary: Color
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    // Row content for one template item; compiled into a function that also takes the composer and change flags
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
      val item = items[index] as CafeTemplateItem
      val isSelected = item.id in selectedIds
      val formattedPrice =
              "Rp ${String.format(Locale.US, "%,d", item.basePrice.toInt()).replace(',', '.')}"
      val variantSummary =
              if (item.variants.isNotEmpty()) {
                " • ${item.variants.size} varian (${item.variants.joinToString(", ") { it.name }})"
              } else ""
              Surface(
                      modifier = Modifier.fillMaxWidth().clickable(
                enabled = !isSubmittingDelegate.value) {
                // isSelected was read when the card was composed, so a tap toggles from that
                // value. Because selectedIds is snapshot state, the change recomposes the card
                // with the new value.
                if (isSelected) {
                  // remove drops the first matching id. The add branch only runs when the id is
                  // absent, so taps here never create duplicates.
                  selectedIds.remove(item.id)
                } else {
                  selectedIds.add(item.id)
                }
              } ,
                      shape = RoundedCornerShape(14.dp),
                      color = cardBg,
                      border =
                              BorderStroke(
                                      width = if (isSelected) 1.5.dp else 1.dp,
                                      color =
                                              if (isSelected) pineGreen.copy(alpha = 0.6f)
                                              else cardBorder
                              )
              ) {
                      // Lays out, left to right: the selection dot, the image or placeholder, then
                      // the text column.
                      Row(
                              modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp),
                              verticalAlignment = Alignment.CenterVertically
                      ) {
                              // An 18dp circle that is filled with pineGreen when selected.
                              // Otherwise it is transparent with an outline, so the row always
                              // shows a visible dot.
                              Box(
                              modifier =
                                      Modifier.size(18.dp)
                                              .clip(CircleShape)
                                              .background(
                                                      if (isSelected) pineGreen
                                                      else androidx.compose.ui.graphics.Color.Transparent
                                              )
                                              .then(
                                      if (!isSelected) {
                                        // The outline is added only in the unselected state. A
                                        // selected dot relies on its fill instead.
                                        Modifier.border(
                                      width = 1.5.dp,
                                      color = textSecondary,
                                      shape = CircleShape
                              )
                      } else {
                        // The empty Modifier adds nothing, which leaves the selected dot with just
                        // its fill and clip.
                        Modifier
                      }),
                      contentAlignment = Alignment.Center
              ) {
                      // The white check mark is drawn only on the filled dot, and sized to fit
                      // inside it.
                      if (isSelected) {
                        Icon(
                      imageVector = Icons.Default.Check,
                      contentDescription = "Terpilih",
                      tint = androidx.compose.ui.graphics.Color.White,
                      modifier = Modifier.size(12.dp)
              )
              }
              }
              // Fixed gap between the dot and the image.
              androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(12.dp))
                      // An empty or whitespace-only imageUrl falls back to the placeholder, so no
                      // request is made for it.
                      if (item.imageUrl.isNotBlank()) {
                        // The image loads asynchronously with a crossfade and is cropped into the
                        // same 54dp rounded square as the placeholder. This keeps rows aligned
                        // whether or not an image exists.
                        AsyncImage(
                      model =
                              ImageRequest.Builder(
                              LocalPlatformContext.current
                      )
                              .data(item.imageUrl)
                              .crossfade(true)
                              .build(),
                      contentDescription = item.name,
                      contentScale = ContentScale.Crop,
                      modifier = Modifier.size(54.dp).clip(RoundedCornerShape(10.dp))
              )
              } else {
                        // Placeholder tile with the iconBg colour, used when there is no usable
                        // image URL.
                        Box(
                      modifier =
                              Modifier.size(54.dp)
                                      .clip(RoundedCornerShape(10.dp))
                                      .background(iconBg),
                      contentAlignment = Alignment.Center
              ) {
                        // The icon has no contentDescription because the item name is already
                        // announced by the text beside it.
                        Icon(
                      imageVector = Icons.Default.Restaurant,
                      contentDescription = null,
                      tint = pineGreen,
                      modifier = Modifier.size(26.dp)
              )
              }
              }
              // Same 12dp gap between the image and the text.
              androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(12.dp))
                      // weight(1f) gives the text column all the width left after the fixed-size
                      // dot, gaps and image.
                      Column(modifier = Modifier.weight(1f)) {
                                // The name turns bold when selected and stays semibold otherwise.
                                // The only other cues for selection are the dot and border.
                                Text(
                            text = item.name,
                            fontSize = 14.sp,
                            fontWeight =
                                    if (isSelected) FontWeight.Bold
                                    else FontWeight.SemiBold,
                            color = textPrimary,
                        )
              // Small vertical gap between the name and the price line.
              androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(2.dp))
                      // The price and the variant summary sit side by side on one line.
                      Row(verticalAlignment = Alignment.CenterVertically) {
                                // basePrice is truncated with toInt and grouped by the default
                                // locale. Any commas are then replaced with dots, so 25000 in a
                                // comma-grouping locale shows as Rp 25.000.
                                Text(
                                text = formattedPrice,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                color = pineGreen
                        )
                                // The summary is empty when there are no variants. Two variants
                                // named A and B show as " • 2 varian (A, B)", with its own leading
                                // separator.
                                Text(
                                text = variantSummary,
                                fontSize = 12.sp,
                                color = textSecondary
                        )
              }
              }
              }
              }
    }

    /**
     * The scope, index, composer and changed flags are passed through unchanged, so the card takes
     * part in the caller's composition. The unchecked cast is what allows the composable lambda to
     * be called directly with them.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
            scope: LazyItemScope,
            index: Int,
            composer: Composer,
            changed: Int
    ) {
      (content as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(scope, index, composer, changed)
    }
}
