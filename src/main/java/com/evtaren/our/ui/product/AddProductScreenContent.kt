/*
 * Lays out the add-product screen as one scrolling LazyColumn with a header, the main form, a
 * variants heading, one row per product variant, and a footer. The class owns none of the screen's
 * state. It passes the same MutableState holders down to every item composable, so an edit made in
 * one item is seen by the other items and by whoever created the holders. invoke takes the outer
 * padding and applies it before the column's own spacing.
 */
package com.evtaren.our.ui.product

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Category
import com.evtaren.our.data.local.entity.UnitOfMeasure
import com.evtaren.our.data.model.BusinessType

/**
 * Holds references to state holders plus fixed styling values. The caller must keep these holders
 * alive across recompositions, because the items read and write them directly.
 */
class AddProductScreenContent(
    private val businessType: State<BusinessType>,
    private val accentColor: Color,
    private val isCafe: Boolean,
    private val categories: State<List<Category>>,
    private val units: State<List<UnitOfMeasure>>,
    private val errorMessage: MutableState<String?>,
    private val showPhotoOptions: MutableState<Boolean>,
    private val photoUri: MutableState<Uri?>,
    private val isService: MutableState<Boolean>,
    private val name: MutableState<String>,
    private val expandedCategory: MutableState<Boolean>,
    private val selectedCategoryId: MutableState<Long?>,
    private val showAddCategoryDialog: MutableState<Boolean>,
    private val skuManual: MutableState<Boolean>,
    private val variants: MutableState<List<ProductVariantState>>,
    private val showBarcodeScanner: MutableState<Boolean>,
    private val description: MutableState<String>,
    private val showOnline: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Padding is applied before fillMaxSize and background, so the background colour fills
        // only the area inside the padding passed in.
        val columnModifier = Modifier
            .padding(padding)
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)

        // There are 16 dp around the list content and 16 dp between consecutive items.
        val contentPadding = PaddingValues(16.dp)
        val verticalArrangement = Arrangement.spacedBy(16.dp)
        // The keys are the State holders themselves, not their values. The list-building lambda is
        // rebuilt only when a different holder, colour or isCafe flag is passed in. Changed values
        // still reach the items through the shared holders.
        val headerItem = remember(businessType, accentColor, isCafe, categories, units) {
            // Items are emitted in a fixed order: header, form, variants heading, variant rows,
            // footer. The row count comes from variants.value, read when LazyColumn runs this
            // block. For example, three variants give rows with indices 0 to 2 between the heading
            // and the footer. With a null key, rows are identified by position. Each row receives
            // its index, the list read here and the variants holder itself.
            val block: LazyListScope.() -> Unit = {
                val headerContent: @Composable LazyItemScope.() -> Unit = {
                    AddProductScreenHeaderItem(
                        errorMessage = errorMessage,
                        showPhotoOptions = showPhotoOptions,
                        photoUri = photoUri,
                        businessType = businessType
                    )
                }
                item { headerContent() }
                val formContent: @Composable LazyItemScope.() -> Unit = {
                    AddProductItemContent(
                        isCafe = isCafe,
                        accentColor = accentColor,
                        isService = isService,
                        name = name,
                        businessType = businessType,
                        expandedCategory = expandedCategory,
                        categories = categories,
                        selectedCategoryId = selectedCategoryId,
                        showAddCategoryDialog = showAddCategoryDialog,
                        skuManual = skuManual,
                        variants = variants,
                        showBarcodeScanner = showBarcodeScanner,
                        description = description,
                        showOnline = showOnline
                    )
                }
                item { formContent() }
                val variantHeaderContent: @Composable LazyItemScope.() -> Unit = {
                    AddProductScreenVariantsHeader(accentColor = accentColor, variants = variants)
                }
                item { variantHeaderContent() }
                val variantList = variants.value
                val itemCount = variantList.size
                val key: ((Int) -> Any)? = null
                val contentType: (Int) -> Any? = { null }
                items(count = itemCount, key = key, contentType = contentType) { index ->
                    AddProductScreenVariantItem(index, variantList, accentColor, units, businessType, isService, variants)
                }
                val footerContent: @Composable LazyItemScope.() -> Unit = {
                    AddProductScreenFooter()
                }
                item { footerContent() }
            }
            // The remembered lambda is handed to LazyColumn as its content builder.
            block
        }
        LazyColumn(
            modifier = columnModifier,
            contentPadding = contentPadding,
            verticalArrangement = verticalArrangement,
            content = headerItem
        )
    }
}
