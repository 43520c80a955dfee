/*
 * Places DashboardHeaderContent in a rounded Surface of fixed height so it fits as one lazy list
 * item. The user, store and shift values arrive as State holders. This class never reads their
 * values and forwards the holders unchanged, so reading them is left to DashboardHeaderContent.
 */
package com.evtaren.our.ui.dashboard

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.evtaren.our.data.local.entity.Shift

class DashboardHeaderItem(
    private val greeting: String,
    private val onMenuClick: (String) -> Unit,
    private val userName: State<String>,
    private val userRole: State<String>,
    private val storeName: State<String>,
    private val activeShift: State<Shift?>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // The 210dp height is fixed, so the header cannot grow with its content. The transparent
        // color means this Surface adds only the 24dp rounded shape and the size, with no
        // background of its own.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .height(210.dp),
            shape = RoundedCornerShape(24.dp),
            color = Color.Transparent,
        ) {
            DashboardHeaderContent(
                greeting = greeting,
                onMenuClick = onMenuClick,
                userName = userName,
                userRole = userRole,
                storeName = storeName,
                activeShift = activeShift,
            )
        }
    }
}
