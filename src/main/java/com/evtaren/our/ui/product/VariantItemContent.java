/*
 * Composes one variant row per index of a lazy list. It reads the variant at that index, works out
 * whether removal is allowed and which accent to use, and passes these with the shared units and
 * business type to VariantItem. The per-index update and remove callbacks are remembered and
 * rebuilt only when the index changes. An item that shifts position therefore gets callbacks bound
 * to its new index. Service mode overrides the accent with a fixed color.
 */
package com.evtaren.our.ui.product;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.ColorKt;

import com.evtaren.our.data.model.BusinessType;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

public final class VariantItemContent extends Lambda implements Function4 {
   final List items;
   final long accentColor;
   final MutableState variants;
   final State units;
   final State businessType;
   final MutableState isService;

   public VariantItemContent(List items, long accentColor, MutableState variants, State units, State businessType, MutableState isService) {
      super(4);
      this.items = items;
      this.accentColor = accentColor;
      this.variants = variants;
      this.units = units;
      this.businessType = businessType;
      this.isService = isService;
   }

   @Override
   public Object invoke(Object scope, Object index, Object composer, Object changed) {
      invoke((LazyItemScope) scope, ((Number) index).intValue(), (Composer) composer, ((Number) changed).intValue());
      return Unit.INSTANCE;
   }

   public final void invoke(LazyItemScope scope, int index, Composer composer, int changed) {
      ComposerKt.sourceInformation(composer, "C188@8866L26:LazyDsl.kt#428nma");
      // When the caller left the scope and index flags unset, the composer is asked whether each
      // differs from the last composition, and the answer is recorded in the flags.
      if ((changed & 6) == 0) {
         changed |= composer.changed(scope) ? 4 : 2;
      }

      if ((changed & 48) == 0) {
         changed |= composer.changed(index) ? 32 : 16;
      }

      // The body reruns unless both parameters are known unchanged and the composer is skipping.
      if ((changed & 147) != 146 || !composer.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1091073711, changed, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:188)");
         }

         ProductVariantState variant = (ProductVariantState) this.items.get(index);
         composer.startReplaceGroup(1334548027);
         ComposerKt.sourceInformation(composer, "C*1024@55003L207,1029@55247L288,1016@54578L979:AddProductScreen.kt#u3wabz");
         // Matches the VariantRemover rule: removal is offered only while at least two variants
         // exist.
         boolean canRemove = ((List) this.variants.getValue()).size() > 1;
         List localUnits = (List) this.units.getValue();
         BusinessType localBusinessType = (BusinessType) this.businessType.getValue();
         // Service mode always uses the fixed color; otherwise the caller's accent is used.
         long variantAccent = ((Boolean) this.isService.getValue()) ? ColorKt.Color(4280640491L) : this.accentColor;
         boolean isServiceType = (Boolean) this.isService.getValue();

         // The callbacks are recreated whenever the item index changes
         composer.startReplaceGroup(-234031900);
         ComposerKt.sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp");
         // The callback is rebuilt when the index is flagged as changed, or when its status is
         // uncertain and the composer reports a change. For example, after index 3 becomes 2, a
         // fresh VariantUpdater writes to slot 2 instead of slot 3.
         boolean invalid = ((changed & 112) ^ 48) > 32 && composer.changed(index) || (changed & 48) == 32;
         Object remembered = composer.rememberedValue();
         if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new VariantUpdater(index, this.variants);
            composer.updateRememberedValue(remembered);
         }

         composer.endReplaceGroup();
         Function1 onChange = (Function1) remembered;
         composer.startReplaceGroup(-234024011);
         ComposerKt.sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp");
         // The same index check guards the remover, so both callbacks always target the same slot.
         invalid = ((changed & 112) ^ 48) > 32 && composer.changed(index) || (changed & 48) == 32;
         remembered = composer.rememberedValue();
         if (invalid || remembered == Composer.Companion.getEmpty()) {
            remembered = new VariantRemover(index, this.variants);
            composer.updateRememberedValue(remembered);
         }

         composer.endReplaceGroup();
         // The index's change flags are shifted down so they become VariantItem's flags for its
         // first parameter.
         AddProductScreenKt.VariantItem_Ccamzx0(index, variant, canRemove, localUnits, localBusinessType, variantAccent, isServiceType, onChange, (Function0) remembered, composer, (changed & 126) >> 3 & 14, 0);
         composer.endReplaceGroup();
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }

      } else {
         composer.skipToGroupEnd();
      }
   }
}
