/*
 * Draws one user's card as a lazy list row: it takes the user at the given index, looks up role
 * metadata and checks whether this user is the current one. The current user's card gets a
 * half-transparent primaryPine border, while every other card keeps the plain cardBorder. The
 * editingUser, deletingUser and qrInviteUser holders are passed unchanged to UserManagementCard.
 * They are the same holder objects the screen content builds this row with, so both sides share
 * one set of states.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.User

internal class UserManagementItemContent(
    private val items: List<User>,
    private val primaryPine: Color,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val currentUserId: State<Long?>,
    private val textPrimary: Color,
    private val pinePillBg: Color,
    private val textSecondary: Color,
    private val editingUser: MutableState<User?>,
    private val deletingUser: MutableState<User?>,
    private val qrInviteUser: MutableState<User?>,
) : @Composable (LazyItemScope, Int) -> Unit {
  @Composable
  override fun invoke(scope: LazyItemScope, index: Int) {
    // The index must be in range. The screen builds this object with the same list whose size it
    // passes as the row count, so indices run from 0 to size minus one.
    val user = items[index]
    val roleCfg = getRoleMeta(user.role)
    // Reading currentUserId.value during composition ties this row to that state, so a change of
    // current user recomposes the row and moves the highlight.
    val isCurrent = currentUserId.value == user.id
    val cardShape = RoundedCornerShape(16.dp)
    val cardBorderActive =
        if (isCurrent) primaryPine.copy(alpha = 0.5f) else cardBorder

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = cardShape,
        color = cardBg,
        border = BorderStroke(1.dp, cardBorderActive),
        shadowElevation = 1.dp,
    ) {
      UserManagementCard(
          cardBorder = cardBorder,
          roleCfg = roleCfg,
          user = user,
          textPrimary = textPrimary,
          isCurrent = isCurrent,
          pinePillBg = pinePillBg,
          primaryPine = primaryPine,
          textSecondary = textSecondary,
          editingUser = editingUser,
          deletingUser = deletingUser,
          qrInviteUser = qrInviteUser,
      )
    }
  }
}
