/*
 * Renders one lazy-list item: a full-width row with a bold title on the left and a text button on
 * the right, tinted with the accent color and pushed apart by space-between arrangement. Clicking
 * the button appends a default ProductVariantState to the shared variants state. Any composable
 * reading that state, such as the per-variant rows built by VariantItemContent, then recomposes
 * with one more entry. The row node is emitted by hand through the composer. The code starts a
 * reusable node, creates or reuses it, then sets the measure policy, composition locals, key hash
 * and modifier before composing the children. It then closes every marker it opened, in reverse
 * order.
 */
package com.evtaren.our.ui.product;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.font.FontWeight;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Acts as a lazy-list item body taking (LazyItemScope, Composer, change flags). Both fields are
 * captured once, when the item lambda is built.
 */
final class PriceStockHeader implements Function3 {
    final long accentColor;
    /**
     * Shared with the add-button callback. Writes replace the whole list instead of mutating it in
     * place.
     */
    final MutableState<List<ProductVariantState>> variants;

    PriceStockHeader(long accentColor, MutableState<List<ProductVariantState>> variants) {
        this.accentColor = accentColor;
        this.variants = variants;
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        invoke((LazyItemScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope scope, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter(scope, "$this$item");
        ComposerKt.sourceInformation(composer, "C997@53540L901:AddProductScreen.kt#u3wabz");
        // When the flags say nothing relevant changed and the composer is skipping, jumping to the
        // group end keeps the previous children and remembered values untouched.
        if ((changed & 17) == 16 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        // The trace start must pair with the traceEventEnd at the bottom, so an early return
        // between them would leave the trace open.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(611814523, changed, -1,
                    "com.evtaren.our.ui.product.AddProductScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddProductScreen.kt:997)");
        }

        // Row with the section title and a button that appends an empty variant
        Modifier modifier = SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0F, 1, null);
        Arrangement.Horizontal spaceBetween = Arrangement.INSTANCE.getSpaceBetween();
        Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
        long buttonColor = this.accentColor;
        // Copied into a local so the remembered click lambda captures the state object itself, not
        // this header instance.
        MutableState<List<ProductVariantState>> variantsState = this.variants;
        ComposerKt.sourceInformationMarkerStart(composer, 693286680,
                "CC(Row)P(2,1,3)99@5018L58,100@5081L130:Row.kt#2w3rfo");
        // Space-between with a start and an end child puts the title flush left and the button
        // flush right, both vertically centered.
        MeasurePolicy measurePolicy = RowKt.rowMeasurePolicy(spaceBetween, centerVertically, composer, 54);
        ComposerKt.sourceInformationMarkerStart(composer, -1323940314,
                "CC(Layout)P(!1,2)79@3208L23,82@3359L411:Layout.kt#80mrfh");
        int compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
        Modifier modifiedModifier = ComposedModifierKt.materializeModifier(composer, modifier);
        Function0<ComposeUiNode> factory = ComposeUiNode.Companion.getConstructor();
        ComposerKt.sourceInformationMarkerStart(composer, -692256719,
                "CC(ReusableComposeNode)P(1,2)376@14062L9:Composables.kt#9igjgp");
        if (!(composer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        composer.startReusableNode();
        // A fresh node is created only on first insertion; on recomposition the existing node is
        // reused. The setters below run in both cases so the node always holds the current values.
        if (composer.getInserting()) {
            composer.createNode(factory);
        } else {
            composer.useNode();
        }
        Composer updater = Updater.constructor_impl(composer);
        Updater.set_impl_2(updater, measurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
        Updater.set_impl_2(updater, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
        Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
        // The key hash is pushed to the node only on insertion or when it differs from the
        // remembered one, which avoids redundant node writes on recomposition.
        if (updater.getInserting()
                || !Intrinsics.areEqual(updater.rememberedValue(), Integer.valueOf(compositeKeyHash))) {
            updater.updateRememberedValue(compositeKeyHash);
            updater.apply(compositeKeyHash, setCompositeKeyHash);
        }
        Updater.set_impl_2(updater, modifiedModifier, ComposeUiNode.Companion.getSetModifier());
        ComposerKt.sourceInformationMarkerStart(composer, -407840262, "C101@5126L9:Row.kt#2w3rfo");
        RowScope rowScope = RowScopeInstance.INSTANCE;
        ComposerKt.sourceInformationMarkerStart(composer, 510792130,
                "C1002@53871L11,1002@53798L98,1004@53971L47,1005@54072L44,1003@53921L498:AddProductScreen.kt#u3wabz");
        FontWeight bold = FontWeight.Companion.getBold();
        long onBackground = MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)
                .getOnBackground_0d7_KjU();
        TextKt.Text__4IGK_g("Harga & Stok", null, onBackground, 0L, null, bold, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, null, composer, 196614, 0, 131034);
        composer.startReplaceGroup(-399159869);
        ComposerKt.sourceInformation(composer, "CC(remember):AddProductScreen.kt#9igjgp");
        // The click lambda is remembered once for this position and kept across recompositions.
        // This is correct because it captures only the state object.
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = (Function0<Unit>) () -> {
                // The current value is read at click time, so the lambda always extends the latest
                // list. For example, two variants become three, with the new one last and holding
                // defaults. The new list instance is what makes the state notify its readers.
                variantsState.setValue(CollectionsKt.plus(variantsState.getValue(),
                        new ProductVariantState(0L, null, null, null, null, null, null, null, null, 511, null)));
                return Unit.INSTANCE;
            };
            composer.updateRememberedValue(remembered);
        }
        Function0 onAddVariant = (Function0) remembered;
        composer.endReplaceGroup();
        // Only the content color is overridden, with the accent. The button label comes from a
        // shared singleton composable lambda.
        ButtonKt.TextButton(onAddVariant, null, false, null,
                ButtonDefaults.INSTANCE.textButtonColors_ro_MJ88(0L, buttonColor, 0L, 0L, composer,
                        ButtonDefaults.$stable << 12, 13),
                null, null, null, null,
                ComposableSingletons$AddProductScreenKt.INSTANCE.getLambda_11$app_retailRelease(), composer,
                805306374, 494);
        // Markers close in reverse order of opening, with endNode between them closing the row
        // node. Dropping or reordering any of these would unbalance the composition groups.
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        composer.endNode();
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        ComposerKt.sourceInformationMarkerEnd(composer);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}
