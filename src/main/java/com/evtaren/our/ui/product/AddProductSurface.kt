/*
 * Wraps the product save button in an elevated, full-width Surface that sits above the system
 * navigation bar. The Surface holds no state of its own. The form state holders, the view model,
 * the navigation callback, the accent colour and the business type all pass unchanged to
 * AddProductSurfaceBody, which does the validation and saving.
 */
package com.evtaren.our.ui.product

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.model.BusinessType

@Composable
internal fun AddProductSurface(
    productId: Long?,
    viewModel: ProductViewModel,
    onNavigateBack: () -> Unit,
    accentColor: Color,
    name: MutableState<String>,
    errorMessage: MutableState<String?>,
    selectedCategoryId: MutableState<Long?>,
    variants: MutableState<List<ProductVariantState>>,
    isService: MutableState<Boolean>,
    description: MutableState<String>,
    photoUri: MutableState<android.net.Uri?>,
    showOnline: MutableState<Boolean>,
    businessType: State<BusinessType>
) {
    // The 8.dp shadow sets the bar apart from the content around it, and navigationBarsPadding
    // keeps the button clear of the system navigation area.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        color = MaterialTheme.colorScheme.surface,
        shadowElevation = 8.dp,
        content = {
            AddProductSurfaceBody(
                productId = productId,
                viewModel = viewModel,
                onNavigateBack = onNavigateBack,
                accentColor = accentColor,
                name = name,
                errorMessage = errorMessage,
                selectedCategoryId = selectedCategoryId,
                variants = variants,
                isService = isService,
                description = description,
                photoUri = photoUri,
                showOnline = showOnline,
                businessType = businessType
            )
        }
    )
}
