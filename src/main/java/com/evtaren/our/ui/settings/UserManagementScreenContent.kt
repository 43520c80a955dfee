/*
 * Lays out the user management body inside the padding it is given. When the role is not exactly
 * OWNER, the screen shows only a centred card with an owner prompt and the back action. For OWNER,
 * it shows a lazy list of a header, an actions row, one card per user, and an invite prompt when
 * every listed user is an owner. Colours are fixed at construction, but users, currentUserId and
 * currentUserRole are State values read during composition, so changes to them recompose the
 * screen. The dialog and editing MutableState holders are only passed down here so that the child
 * composables share them.
 */
package com.evtaren.our.ui.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.evtaren.our.data.local.entity.User

internal class UserManagementScreenContent(
    private val bgColor: Color,
    private val cardBorder: Color,
    private val cardBg: Color,
    private val primaryPine: Color,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val users: State<List<User>>,
    private val currentUserId: State<Long?>,
    private val pinePillBg: Color,
    private val currentUserRole: State<String>,
    private val onNavigateBack: () -> Unit,
    private val showRoleGuideSheet: MutableState<Boolean>,
    private val showClearAllStaffDialog: MutableState<Boolean>,
    private val editingUser: MutableState<User?>,
    private val deletingUser: MutableState<User?>,
    private val qrInviteUser: MutableState<User?>,
) : @Composable (PaddingValues) -> Unit {
  @Composable
  override fun invoke(padding: PaddingValues) {
    // The role is read once per composition, so a role change recomposes and can switch between
    // the two branches.
    val role = currentUserRole.value

    // This check is case-sensitive, so a role of "owner" gets the prompt, whereas the invite check
    // further down ignores case.
    if (role != "OWNER") {
      Box(
          modifier = Modifier.fillMaxSize().padding(padding).background(bgColor),
          contentAlignment = Alignment.Center,
      ) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.9f).padding(16.dp),
            shape = RoundedCornerShape(20.dp),
            color = cardBg,
            border = BorderStroke(1.dp, cardBorder),
        ) {
          UserManagementOwnerPrompt(textPrimary, textSecondary, onNavigateBack)
        }
      }
    } else {
      LazyColumn(
          modifier = Modifier.fillMaxSize().padding(padding).background(bgColor),
          contentPadding = PaddingValues(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 96.dp),
          verticalArrangement = Arrangement.spacedBy(12.dp),
      ) {
        item {
          UserManagementHeader(
              showRoleGuideSheet = showRoleGuideSheet,
              cardBorder = cardBorder,
              cardBg = cardBg,
              primaryPine = primaryPine,
              textPrimary = textPrimary,
              textSecondary = textSecondary,
          )
        }

        item {
          UserManagementActions(
              users = users,
              primaryPine = primaryPine,
              textSecondary = textSecondary,
              showClearAllStaffDialog = showClearAllStaffDialog,
          )
        }

        // The list is read once so that count, keys, content types and rows all index the same
        // snapshot. Separate reads of users.value in each lambda could disagree if the list
        // changed in between.
        val userList = users.value
        items(
            count = userList.size,
            key = { userList[it].id },
            contentType = ItemContentType(contentType = { null }, items = userList),
            itemContent =
                UserManagementItemContent(
                    items = userList,
                    primaryPine = primaryPine,
                    cardBorder = cardBorder,
                    cardBg = cardBg,
                    currentUserId = currentUserId,
                    textPrimary = textPrimary,
                    pinePillBg = pinePillBg,
                    textSecondary = textSecondary,
                    editingUser = editingUser,
                    deletingUser = deletingUser,
                    qrInviteUser = qrInviteUser,
                ),
        )

        // Shown while the list holds no one but owners
        if (userList.all { it.role.equals("OWNER", ignoreCase = true) }) {
          // all() is true on an empty list, so this prompt also appears when there are no users at
          // all. A list holding only "OWNER" and "owner" roles shows it too.
          item {
            UserManagementInvitePrompt(
                primaryPine = primaryPine,
                textPrimary = textPrimary,
                textSecondary = textSecondary,
            )
          }
        }
      }
    }
  }
}
