/*
 * Builds the raw-material stock screen body: a tab row on top, then either the searchable
 * raw-material list with its template and low-stock controls, or the recipe tab. Everything it
 * shows comes in through the constructor as colours, a view model and Compose state holders.
 * Composition reads those holders and click handlers write them, so each change triggers a
 * recomposition that redraws the affected part. Items picked from the template dialog are inserted
 * through viewModel.insertRawMaterial. The four per-material holders are only handed on to each
 * list item.
 */
package com.evtaren.our.ui.stok

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evtaren.our.data.local.dao.RecipeItemWithMaterial
import com.evtaren.our.data.local.entity.ProductWithVariants
import com.evtaren.our.data.local.entity.RawMaterial
import com.evtaren.our.data.model.RawMaterialTemplates

/**
 * filteredMaterials is a plain list fixed when the instance is built, unlike searchQuery and the
 * other holders, whose current values are read on every composition.
 */
internal class RawMaterialListScreen6(private val bg: Color, private val pineGreen: Color, private val viewModel: RawMaterialViewModel, private val isDarkMode: Boolean, private val cardBg: Color, private val cardBorder: Color, private val textPrimary: Color, private val textSecondary: Color, private val selectedTab: MutableIntState, private val rawMaterials: State<List<RawMaterial>>, private val context: Context, private val filteredMaterials: List<RawMaterial>, private val mintBg: Color, private val mintIconTint: Color, private val onNavigateToHistory: () -> Unit, private val searchQuery: MutableState<String>, private val showTemplateDialog: MutableState<Boolean>, private val filterLowStockOnly: MutableState<Boolean>, private val materialForAddStock: MutableState<RawMaterial?>, private val materialForReduce: MutableState<RawMaterial?>, private val materialForEdit: MutableState<RawMaterial?>, private val materialForDelete: MutableState<RawMaterial?>, private val products: State<List<ProductWithVariants>>, private val allRecipes: State<List<RecipeItemWithMaterial>>) {
    /**
     * Declared as an invoke operator, so an instance is called like a composable function with the
     * padding its caller reserves.
     */
    @Composable
    public operator fun invoke(

        paddingValues: PaddingValues
    ) {
        Column(modifier=Modifier.fillMaxSize().padding(paddingValues), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
         // Reading selectedTab.intValue here subscribes this composition, so changing the holder
         // moves the indicator and swaps the content branch below.
         TabRow(selectedTabIndex=selectedTab.intValue, containerColor=bg, contentColor=pineGreen, divider={
          RawMaterialDividerContent(

              cardBorder).Content()
        }) {
          // Receives the selectedTab holder itself rather than its current int, together with the
          // rawMaterials state.
          RawMaterialTabs(selectedTab,
              pineGreen,
              textSecondary,
              rawMaterials).Content()
        }
         // Tab 0 lists the raw materials; any other tab shows the recipes
         if (selectedTab.intValue==0) {
          // This Column's scope is what allows the empty-state Box further down to use weight(1f).
          Column(modifier=Modifier.fillMaxSize().padding(horizontal=16.dp, vertical=10.dp), verticalArrangement=Arrangement.Top, horizontalAlignment=Alignment.Start) {
           Surface(modifier=Modifier.fillMaxWidth().height(50.dp), shape=RoundedCornerShape(16.dp), color=cardBg, border=BorderStroke(1.dp, cardBorder)) {
            RawMaterialSearchField(textSecondary,
                textPrimary,
                searchQuery)
          }
           Spacer(modifier=Modifier.height(10.dp))
           Row(modifier=Modifier.fillMaxWidth(), horizontalArrangement=Arrangement.SpaceBetween, verticalAlignment=Alignment.CenterVertically) {
            // Counts the filtered list, so with 10 materials of which 3 match the search, the
            // label shows 3.
            androidx.compose.material3.Text(text="${filteredMaterials.size} bahan", color=textSecondary, fontSize=12.sp)
             Row(horizontalArrangement=Arrangement.spacedBy(8.dp), verticalAlignment=Alignment.CenterVertically) {
              // Clipping before clickable keeps the press ripple inside the rounded corners; a tap
              // only raises showTemplateDialog.
              Surface(modifier=Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick={
                showTemplateDialog.value=true
              }), shape=RoundedCornerShape(12.dp), color=mintBg, border=BorderStroke(1.dp, pineGreen.copy(alpha=0.3f))) {
               RawMaterialMintChip(pineGreen)
             }
              // Each tap flips filterLowStockOnly; while it is true, the background and border
              // switch from the card colours to two fixed ARGB values.
              Surface(modifier=Modifier.clip(RoundedCornerShape(12.dp)).clickable(onClick={
                filterLowStockOnly.value=!filterLowStockOnly.value
              }), shape=RoundedCornerShape(12.dp), color=( if (filterLowStockOnly.value) Color(4294894306L) else cardBg ), border=BorderStroke(1.dp, ( if (filterLowStockOnly.value) Color(4293870660L) else cardBorder ))) {
               RawMaterialFilterChip(textSecondary,
                   filterLowStockOnly)
             }
           }
         }
          // The dialog exists only while the flag is true; its first callback clears the flag to
          // dismiss it.
          if (showTemplateDialog.value) {
           // Picking one template inserts it with all seven fields and shows a short toast, but
           // leaves the dialog open for further picks.
           RawMaterialTemplateDialog(

               isDarkMode, { showTemplateDialog.value=false }, { item ->
                viewModel.insertRawMaterial( item.name, item.sku, item.unit, item.costPrice, item.stock, item.minStock, item.supplier)
                 Toast.makeText(context, "Bahan \"${item.name}\" berhasil ditambahkan!",
                     Toast.LENGTH_SHORT).show()
              },
               {
                // The add-all path makes one insertRawMaterial call per default template, in list
                // order.
                RawMaterialTemplates.defaultTemplates.forEach  { item->
                  viewModel.insertRawMaterial( item.name, item.sku, item.unit, item.costPrice, item.stock, item.minStock, item.supplier)
                }
                 // The dialog is closed only after the loop has issued every insert, followed by a
                 // long toast.
                 showTemplateDialog.value=false
                 Toast.makeText(context, "Semua template bahan berhasil ditambahkan ke inventori!", Toast.LENGTH_LONG).show()
              })
        }
           Spacer(modifier=Modifier.height(10.dp))
           if (filteredMaterials.isEmpty()) {
            // weight(1f) takes whatever height is left below the header rows, so the icon and text
            // centre in the free area.
            Box(modifier=Modifier.fillMaxWidth().weight(1f), contentAlignment=Alignment.Center) {
             Column(horizontalAlignment=Alignment.CenterHorizontally) {
              Icon(imageVector=Icons.Default.Inventory2, contentDescription=null, modifier=Modifier.size(48.dp), tint=textSecondary)
               Spacer(modifier=Modifier.height(10.dp))
              // A non-empty search query chooses the not-found text; an empty query shows the
              // no-materials text, even when the list is empty only because of the low-stock
              // filter.
              androidx.compose.material3.Text(text=( if (searchQuery.value.length>0) "Bahan tidak ditemukan" else "Belum ada bahan baku" ), color=textSecondary, fontSize=14.sp)
            }
          }
        } else {
            // The 80dp bottom content padding leaves blank space after the last card; 12dp
            // separates the cards.
            LazyColumn(modifier=Modifier.fillMaxSize(), contentPadding=PaddingValues(bottom=80.dp), verticalArrangement=Arrangement.spacedBy(12.dp)) {
              // Keying by id lets item state follow its material when the order changes. Compose
              // rejects duplicate keys, so ids must be unique within filteredMaterials.
              items(count=filteredMaterials.size, key={ index ->
                filteredMaterials.get(index).id
              }) { index ->
               val material=filteredMaterials.get(index)
                // Each item gets the history callback and the add-stock, reduce, edit and delete
                // holders unchanged.
                RawMaterialListItem(material,
                    cardBg,
                    cardBorder,
                    mintBg,
                    mintIconTint,
                    textPrimary,
                    textSecondary,
                        onNavigateToHistory,
                    materialForAddStock,
                    materialForReduce,
                    materialForEdit,
                    materialForDelete)
              }
            }
          }
        }
      } else {
         // The recipe tab receives current snapshots of products, recipes and the full, unfiltered
         // rawMaterials list. Reading .value here recomposes it when any of them changes.
         RecipeTabContent(

             products=products.value,
             allRecipes=allRecipes.value,
             rawMaterials=rawMaterials.value,
             viewModel=viewModel,
             isDarkMode=isDarkMode,
             cardBg=cardBg,
             cardBorder=cardBorder,
             textPrimary=textPrimary,
             textSecondary=textSecondary,
             pineGreen=pineGreen)
      }
     }
  }
}
