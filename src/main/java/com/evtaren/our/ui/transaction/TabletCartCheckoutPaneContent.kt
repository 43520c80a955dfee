/*
 * Draws the checkout pane where a cashier picks between workshop service and anonymous customer
 * checkout, and, for workshop service, fills in vehicle plate, model, mileage, mechanic and
 * service notes. The class is itself a composable lambda: a caller builds it with colours and
 * MutableState holders, then invokes it inside a composition. Every value the pane shows or edits
 * lives in those holders, so the caller owns the data and reads the same objects after the user
 * types. Writing to a holder triggers recomposition, and that is how mode switches, the
 * collapsible detail section and the mechanic menu show and hide their parts. Nothing here resets
 * a field, so hidden inputs keep their text.
 */
package com.evtaren.our.ui.transaction

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.ArrowDropUp
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.Engineering
import androidx.compose.material.icons.filled.Notes
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evtaren.our.data.local.entity.User

@OptIn(ExperimentalMaterial3Api::class)
internal class TabletCartCheckoutPaneContent(
    private val paneTextPrimary: Color,
    private val paneAccent: Color,
    private val paneCardBorder: Color,
    private val isWorkshopServiceMode: MutableState<Boolean>,
    private val paneTextSecondary: Color,
    private val vehiclePlate: MutableState<String>,
    private val isWorkshopDetailExpanded: MutableState<Boolean>,
    private val vehicleModel: MutableState<String>,
    private val vehicleMileageText: MutableState<String>,
    private val mechanicExpanded: MutableState<Boolean>,
    private val selectedMechanicName: MutableState<String>,
    private val staffUsers: State<List<User>>,
    private val serviceNotes: MutableState<String>,
) : @Composable () -> Unit {
    /**
     * Reads each state's `.value` during composition, so a change to any holder re-runs the parts
     * that read it. Layout from top to bottom: the mode chooser, then the workshop block only when
     * workshop mode is on.
     */
    @Composable
    override fun invoke() {
        // The outer column spaces every direct child 8dp apart, including the workshop fields,
        // because they are emitted straight into this column and not into a nested one.
        Column(
            modifier = Modifier.padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
                                    // Two cards side by side act as a pair of radio buttons over
                                    // one Boolean, `isWorkshopServiceMode`. Both use weight 1f, so
                                    // each gets half of the row width after the 6dp gap.
                                    Row(
                                        modifier = Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                                        verticalAlignment = Alignment.Top
                                    ) {
                                        // Tapping this card always sets the mode to true and never
                                        // toggles it, so a tap on the card that is already
                                        // selected changes nothing. The selected card gets an
                                        // accent fill at 12% alpha and an accent border, and the
                                        // other card gets a white fill with the normal card
                                        // border. The ternaries in the two cards are mirror images
                                        // of each other, so exactly one card looks selected at any
                                        // time.
                                        Surface(
                                            modifier = Modifier
                                                .weight(1f)
                                                .clickable { isWorkshopServiceMode.value = true },
                                            shape = RoundedCornerShape(8.dp),
                                            color = if (isWorkshopServiceMode.value) paneAccent.copy(alpha = 0.12f) else Color.White,
                                            border = BorderStroke(1.dp, if (isWorkshopServiceMode.value) paneAccent else paneCardBorder)
                                        ) {
                                            // The title takes the accent colour only while this
                                            // card is selected. The subtitle always stays
                                            // secondary, so selection is shown by the fill, the
                                            // border and the title colour.
                                            Column(modifier = Modifier.padding(8.dp)) {
                                                Text(
                                                    "Workshop service",
                                                    color = if (isWorkshopServiceMode.value) paneAccent else paneTextSecondary,
                                                    fontWeight = FontWeight.Bold,
                                                    fontSize = 11.sp
                                                )
                                                Text(
                                                    "Plate, mileage and mechanic",
                                                    color = paneTextSecondary,
                                                    fontSize = 9.sp
                                                )
                                            }
                                        }
                                        // Mirror of the workshop card: a tap sets the mode to
                                        // false, and every colour test is negated. Switching to
                                        // this mode only hides the workshop inputs. Plate, model,
                                        // mileage, mechanic and notes keep their values in the
                                        // caller's holders, because no code here clears them.
                                        Surface(
                                            modifier = Modifier
                                                .weight(1f)
                                                .clickable { isWorkshopServiceMode.value = false },
                                            shape = RoundedCornerShape(8.dp),
                                            color = if (!isWorkshopServiceMode.value) paneAccent.copy(alpha = 0.12f) else Color.White,
                                            border = BorderStroke(1.dp, if (!isWorkshopServiceMode.value) paneAccent else paneCardBorder)
                                        ) {
                                            Column(modifier = Modifier.padding(8.dp)) {
                                                Text(
                                                    "Customer info",
                                                    color = if (!isWorkshopServiceMode.value) paneAccent else paneTextSecondary,
                                                    fontWeight = FontWeight.Bold,
                                                    fontSize = 11.sp
                                                )
                                                Text(
                                                    "Anonymous checkout",
                                                    color = paneTextSecondary,
                                                    fontSize = 9.sp
                                                )
                                            }
                                        }
                                    }

                                    // The whole workshop section exists only in composition while
                                    // the flag is true. Its children go straight into the outer
                                    // column, so they share its 8dp spacing.
                                    if (isWorkshopServiceMode.value) {
                                        // The plate field is always shown in workshop mode, while
                                        // the other details sit behind the toggle below. Each edit
                                        // is stored upper-cased, so typing "ab12" leaves "AB12" in
                                        // `vehiclePlate`, and the field then displays the stored
                                        // value. The text is not otherwise filtered or formatted,
                                        // so spaces and any other characters pass through.
                                        OutlinedTextField(
                                            value = vehiclePlate.value,
                                            onValueChange = { vehiclePlate.value = it.uppercase() },
                                            modifier = Modifier.fillMaxWidth(),
                                            placeholder = {
                                                Text(
                                                    "Vehicle plate (e.g. BK 5678 AB)",
                                                    color = paneTextSecondary,
                                                    fontSize = 13.sp
                                                )
                                            },
                                            leadingIcon = {
                                                Icon(
                                                    Icons.Default.Badge,
                                                    contentDescription = null,
                                                    tint = paneAccent,
                                                    modifier = Modifier.size(18.dp)
                                                )
                                            },
                                            singleLine = true,
                                            shape = RoundedCornerShape(8.dp),
                                            colors = OutlinedTextFieldDefaults.colors(
                                                focusedTextColor = paneTextPrimary,
                                                unfocusedTextColor = paneTextPrimary,
                                                focusedContainerColor = Color.White,
                                                unfocusedContainerColor = Color.White,
                                                focusedBorderColor = paneAccent,
                                                unfocusedBorderColor = paneCardBorder
                                            )
                                        )

                                        // A tappable header that flips `isWorkshopDetailExpanded`
                                        // on every tap. While open, it uses an 8% accent fill and
                                        // a 40% accent border, and while closed it is white with
                                        // the card border. Because the flag is a caller-owned
                                        // MutableState, the open or closed choice persists as long
                                        // as the caller keeps that holder.
                                        Surface(
                                            modifier = Modifier
                                                .fillMaxWidth()
                                                .clickable { isWorkshopDetailExpanded.value = !isWorkshopDetailExpanded.value },
                                            shape = RoundedCornerShape(6.dp),
                                            color = if (isWorkshopDetailExpanded.value) paneAccent.copy(alpha = 0.08f) else Color.White,
                                            border = BorderStroke(
                                                0.8.dp,
                                                if (isWorkshopDetailExpanded.value) paneAccent.copy(alpha = 0.4f) else paneCardBorder
                                            )
                                        ) {
                                            // Holds the arrow icon and the label in one row,
                                            // vertically centred. The tap target is the whole
                                            // Surface, not only the row.
                                            Row(
                                                modifier = Modifier.padding(
                                                    horizontal = 10.dp,
                                                    vertical = 5.dp
                                                ),
                                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // The arrow points up while the section is open and
                                                // down while it is closed, following the same flag
                                                // the header toggles.
                                                Icon(
                                                    if (isWorkshopDetailExpanded.value) Icons.Default.ArrowDropUp else Icons.Default.ArrowDropDown,
                                                    contentDescription = null,
                                                    tint = paneAccent,
                                                    modifier = Modifier.size(14.dp)
                                                )
                                                Text(
                                                    "Mileage, mechanic and service notes",
                                                    color = paneAccent,
                                                    fontSize = 10.sp,
                                                    fontWeight = FontWeight.SemiBold
                                                )
                                            }
                                        }

                                        // Collapsing the section removes the model, mileage,
                                        // mechanic and notes inputs from composition, but their
                                        // holders keep whatever was entered. Reopening the section
                                        // shows the old values again.
                                        if (isWorkshopDetailExpanded.value) {
                                            // Model and mileage share one row with weights 1.1 and
                                            // 0.9, so after the 8dp gap the model field gets
                                            // 1.1/2.0 = 55% of the width and the mileage field
                                            // gets 45%.
                                            Row(
                                                modifier = Modifier.fillMaxWidth(),
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                                verticalAlignment = Alignment.Top
                                            ) {
                                                // Free text with no transformation: whatever the
                                                // user types is stored as is, including an empty
                                                // string.
                                                OutlinedTextField(
                                                    value = vehicleModel.value,
                                                    onValueChange = { vehicleModel.value = it },
                                                    modifier = Modifier.weight(1.1f),
                                                    placeholder = {
                                                        Text(
                                                            "Model (optional)",
                                                            color = paneTextSecondary,
                                                            fontSize = 13.sp
                                                        )
                                                    },
                                                    singleLine = true,
                                                    shape = RoundedCornerShape(8.dp),
                                                    colors = OutlinedTextFieldDefaults.colors(
                                                        focusedTextColor = paneTextPrimary,
                                                        unfocusedTextColor = paneTextPrimary,
                                                        focusedContainerColor = Color.White,
                                                        unfocusedContainerColor = Color.White,
                                                        focusedBorderColor = paneAccent,
                                                        unfocusedBorderColor = paneCardBorder
                                                    )
                                                )

                                                // A candidate edit is checked as a whole. "120a" is
                                                // rejected and the field keeps its previous text,
                                                // while "1205" is accepted. An empty string passes
                                                // `all`, so the user can delete every digit and
                                                // clear the field. Leading zeros such as "007" are
                                                // kept, and the value stays a String. Char.isDigit
                                                // also accepts non-ASCII decimal digits. The Number
                                                // keyboard only changes the on-screen keyboard
                                                // layout, so the filter is what actually limits the
                                                // stored text.
                                                OutlinedTextField(
                                                    value = vehicleMileageText.value,
                                                    // Only digit-only input is accepted
                                                    onValueChange = { next ->
                                                        if (next.all { it.isDigit() }) vehicleMileageText.value =
                                                            next
                                                    },
                                                    modifier = Modifier.weight(0.9f),
                                                    placeholder = {
                                                        Text(
                                                            "Mileage (km)",
                                                            color = paneTextSecondary,
                                                            fontSize = 13.sp
                                                        )
                                                    },
                                                    leadingIcon = {
                                                        Icon(
                                                            Icons.Default.Speed,
                                                            contentDescription = null,
                                                            tint = paneTextSecondary,
                                                            modifier = Modifier.size(18.dp)
                                                        )
                                                    },
                                                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                                                    singleLine = true,
                                                    shape = RoundedCornerShape(8.dp),
                                                    colors = OutlinedTextFieldDefaults.colors(
                                                        focusedTextColor = paneTextPrimary,
                                                        unfocusedTextColor = paneTextPrimary,
                                                        focusedContainerColor = Color.White,
                                                        unfocusedContainerColor = Color.White,
                                                        focusedBorderColor = paneAccent,
                                                        unfocusedBorderColor = paneCardBorder
                                                    )
                                                )
                                            }

                                            // The box reports taps on the anchored field through
                                            // `onExpandedChange`, which copies the requested state
                                            // into `mechanicExpanded`. Opening and closing
                                            // therefore go through the caller's holder, the same
                                            // one the trailing icon and the menu read.
                                            ExposedDropdownMenuBox(
                                                expanded = mechanicExpanded.value,
                                                onExpandedChange = { mechanicExpanded.value = it },
                                                modifier = Modifier.fillMaxWidth()
                                            ) {
                                                // Read-only, and `onValueChange` ignores input, so
                                                // the shown name can only change through a menu
                                                // item's onClick. `menuAnchor` marks this field as
                                                // the box's anchor, which is what makes taps on it
                                                // toggle the menu. The trailing icon flips its arrow
                                                // from the same expanded flag. An empty
                                                // `selectedMechanicName` shows the placeholder
                                                // instead.
                                                OutlinedTextField(
                                                    value = selectedMechanicName.value,
                                                    onValueChange = {},
                                                    readOnly = true,
                                                    placeholder = {
                                                        Text(
                                                            "Select mechanic (Admin / CEO role)",
                                                            color = paneTextSecondary,
                                                            fontSize = 13.sp
                                                        )
                                                    },
                                                    leadingIcon = {
                                                        Icon(
                                                            Icons.Default.Engineering,
                                                            contentDescription = null,
                                                            tint = paneTextSecondary,
                                                            modifier = Modifier.size(18.dp)
                                                        )
                                                    },
                                                    trailingIcon = {
                                                        ExposedDropdownMenuDefaults.TrailingIcon(
                                                            mechanicExpanded.value
                                                        )
                                                    },
                                                    singleLine = true,
                                                    shape = RoundedCornerShape(8.dp),
                                                    modifier = Modifier
                                                        .menuAnchor()
                                                        .fillMaxWidth(),
                                                    colors = OutlinedTextFieldDefaults.colors(
                                                        focusedTextColor = paneTextPrimary,
                                                        unfocusedTextColor = paneTextPrimary,
                                                        focusedContainerColor = Color.White,
                                                        unfocusedContainerColor = Color.White,
                                                        focusedBorderColor = paneAccent,
                                                        unfocusedBorderColor = paneCardBorder
                                                    )
                                                )

                                                // A plain DropdownMenu driven by the shared flag. A
                                                // tap outside or a back press calls
                                                // onDismissRequest, which closes it without changing
                                                // the selection. The white background matches the
                                                // white field containers.
                                                DropdownMenu(
                                                    expanded = mechanicExpanded.value,
                                                    onDismissRequest = { mechanicExpanded.value = false },
                                                    modifier = Modifier.background(Color.White)
                                                ) {
                                                    // One item is built per entry in the current staff
                                                    // list, in list order, and the list is re-read on
                                                    // each recomposition. If `staffUsers` is empty, the
                                                    // menu opens with no items and nothing can be
                                                    // picked. A click stores only the username, not the
                                                    // User object, and closes the menu, so two users
                                                    // with the same username cannot be told apart
                                                    // afterwards.
                                                    staffUsers.value.forEach { mechanic ->
                                                        DropdownMenuItem(
                                                            text = {
                                                                Text(
                                                                    mechanic.username,
                                                                    color = paneTextPrimary
                                                                )
                                                            },
                                                            onClick = {
                                                                selectedMechanicName.value =
                                                                    mechanic.username
                                                                mechanicExpanded.value = false
                                                            }
                                                        )
                                                    }
                                                }
                                            }

                                            // Single-line optional notes, stored exactly as typed.
                                            // This is the last input of the collapsible workshop
                                            // section, so it is hidden whenever the section is
                                            // closed or the customer-info mode is chosen, while
                                            // its holder keeps the text.
                                            OutlinedTextField(
                                                value = serviceNotes.value,
                                                onValueChange = { serviceNotes.value = it },
                                                modifier = Modifier.fillMaxWidth(),
                                                placeholder = {
                                                    Text(
                                                        "Service notes (optional)",
                                                        color = paneTextSecondary,
                                                        fontSize = 13.sp
                                                    )
                                                },
                                                leadingIcon = {
                                                    Icon(
                                                        Icons.Default.Notes,
                                                        contentDescription = null,
                                                        tint = paneTextSecondary,
                                                        modifier = Modifier.size(18.dp)
                                                    )
                                                },
                                                singleLine = true,
                                                shape = RoundedCornerShape(8.dp),
                                                colors = OutlinedTextFieldDefaults.colors(
                                                    focusedTextColor = paneTextPrimary,
                                                    unfocusedTextColor = paneTextPrimary,
                                                    focusedContainerColor = Color.White,
                                                    unfocusedContainerColor = Color.White,
                                                    focusedBorderColor = paneAccent,
                                                    unfocusedBorderColor = paneCardBorder
                                                )
                                            )
                                        }
                                    }

        }
    }
}
