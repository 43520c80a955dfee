/*
 * Draws one row of a lazily composed product grid. The list scope passes an index, the row of
 * products at that index is read from items, and each product becomes a ProductGridCardItem that
 * shares the row width equally. For each card it derives stock, price, SKU, category name, service
 * status, icon and colors from the product's first variant, the category and business-type states
 * and the cafe flag. Reading the State values during composition ties each row to those states, so
 * changes to categories, business type or user role redraw it. The edit and variant callbacks are
 * remembered per product, so cards keep stable actions across recompositions.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.LocalCafe
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.Product
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.model.BusinessType
import java.util.Locale
import kotlin.jvm.internal.Lambda

// Renders one grid row of product cards; each list item is a row of products.
class ProductItemContent(val items: List<List<ProductWithVariants>>, val isCafe: Boolean, val onEditProduct: (Product) -> Unit, val viewModel: ProductViewModel, val dbCategories: State<List<Category>>, val businessType: State<BusinessType>, val userRole: State<String>) : Lambda<Unit>(4), Function4<LazyItemScope, Int, Composer, Int, Unit> {
                        /**
                         * The index must lie within items. An empty row draws an empty Row with no
                         * spacer.
                         */
                        private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
                            val rowItems = items[index]

                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                                for (item in rowItems) {
                                    val product = item.product
                                    // Only the first variant feeds stock, price and barcode. A
                                    // product with no variants shows stock 0, price Rp 0 and a
                                    // generated SKU.
                                    val variant = item.variants.firstOrNull()
                                    // toInt truncates toward zero, so a stock of 2.9 shows as 2;
                                    // price is truncated the same way.
                                    val stock = (variant?.stock ?: 0.0).toInt()
                                    val price = (variant?.price ?: 0.0).toInt()
                                    // The fallback SKU is built from the product id, so id 42
                                    // gives PRD-42.
                                    val sku = variant?.barcode ?: "PRD-${product.id}"
                                    // A linear search over the current category list; a category
                                    // id with no match falls back to the default name.
                                    val categoryName = dbCategories.value.find { it.id == product.categoryId }?.name ?: "Umum"

                                    val isRetail = businessType.value == BusinessType.RETAIL
                                    // A product counts as a service when it is flagged as one, or,
                                    // for the WORKSHOP business type only, when its category name
                                    // or product name contains one of the listed words in any
                                    // case. For example, a workshop product named "ganti oli" is
                                    // treated as a service even when isService is false.
                                    val isService = product.isService || (businessType.value == BusinessType.WORKSHOP && (categoryName.contains("Jasa", ignoreCase = true) || product.name.contains("Jasa", ignoreCase = true) || product.name.contains("Servis", ignoreCase = true) || product.name.contains("Pasang", ignoreCase = true) || product.name.contains("Ganti", ignoreCase = true)))

                                    // Branch order sets priority: a service shown in cafe mode
                                    // still gets the Build icon, and isCafe outranks the retail
                                    // check.
                                    val icon = when {
                                        isService -> Icons.Default.Build
                                        isCafe -> Icons.Default.LocalCafe
                                        isRetail -> Icons.Default.Storefront
                                        else -> Icons.Default.ShoppingBag
                                    }

                                    // The tint follows the same priority as the icon, so a card's
                                    // icon and color always come from the same branch.
                                    val iconTint = when {
                                        isService -> Color(0xFF2563EB)
                                        isCafe -> Color(0xFF134B38)
                                        isRetail -> Color(0xFF1E40AF)
                                        else -> Color(0xFF8B5CF6)
                                    }

                                    // Cafe cards show the category as their description; all other
                                    // cards show the SKU.
                                    val productDesc = if (isCafe) categoryName else sku
                                    // Stock label colors depend only on the cafe and retail flags,
                                    // not on whether the product is a service.
                                    val stockLabelColor = if (isCafe) Color(0xFF134B38) else if (isRetail) Color(0xFF1E40AF) else Color(0xFF2563EB)
                                    val stockBg = if (isCafe) Color(0xFFE8F5EE) else if (isRetail) Color(0xFFEFF6FF) else Color(0xFFDBEAFE)

                                    // %,d groups thousands with the locale's separator, and any
                                    // commas then become dots. With an English default locale,
                                    // 1500000 becomes "Rp 1.500.000"; locales that group with
                                    // another character keep that character.
                                    val priceFormatted = "Rp ${String.format(Locale.US, "%,d", price).replace(',', '.')}"

                                    val imageUrl = product.photoUri

                                    // weight(1f) gives every card in the row an equal share of the
                                    // width.
                                    ProductGridCardItem(
                                        name = product.name,
                                        description = productDesc,
                                        categoryName = categoryName,
                                        stockLabelColor = stockLabelColor,
                                        stockBg = stockBg,
                                        stock = stock,
                                        price = priceFormatted,
                                        imageUrl = imageUrl,
                                        colorIcon = icon,
                                        iconTint = iconTint,
                                        modifier = Modifier.weight(1f),
                                        userRole = userRole.value,
                                        businessType = businessType.value,
                                        isService = isService,
                                        onEdit = remember(onEditProduct, product) { EditProductAction(onEditProduct, product) },
                                        onVariants = remember(viewModel, item) {
                                            // Keyed on viewModel and item, so a new action is
                                            // built only when either one changes.
                                            ProductVariantsAction(viewModel, item)
                                        }
                                    )
                                }

                                // A lone card in the last row keeps half the width
                                if (rowItems.size == 1) {
                                    // Rows of any size other than one, including empty rows, get
                                    // no filler.
                                    Spacer(Modifier.weight(1f))
                                }
                            }
                        }

                        /**
                         * The lazy list calls this once for each composed index; scope, index,
                         * composer and change flags are forwarded to content unchanged.
                         */
                        override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
                            // A composable lambda takes the composer and change flags as its trailing arguments
                            @Suppress("UNCHECKED_CAST")
                            (content as (LazyItemScope, Int, Composer, Int) -> Unit)(scope, index, composer, changed)
                        }
                    }
