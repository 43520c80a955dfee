/*
 * Adapts a two-argument (index, item) key function to an index-only function, as a lazy list
 * needs, by looking up the item in the captured list.
 */
package com.evtaren.our.ui.product;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class ItemKeyProvider extends Lambda implements Function1 {
   final Function2 key;
   final List items;

   public ItemKeyProvider(Function2 key, List items) {
      super(1);
      this.key = key;
      this.items = items;
   }

   @Override
   public Object invoke(Object index) {
      return invoke(((Number) index).intValue());
   }

   public final Object invoke(int index) {
      // The index must be within items. For example, index 2 passes 2 and items.get(2) to the key
      // function.
      return this.key.invoke(index, this.items.get(index));
   }
}
