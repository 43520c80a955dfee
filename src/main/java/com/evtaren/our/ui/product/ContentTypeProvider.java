/*
 * Maps every index to a content type of null, so all items of the captured list count as one type.
 */
package com.evtaren.our.ui.product;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ContentTypeProvider extends Lambda implements Function1 {
   final List items;

   public ContentTypeProvider(List items) {
      super(1);
      this.items = items;
   }

   @Override
   public Object invoke(Object index) {
      return invoke(((Number) index).intValue());
   }

   public final Object invoke(int index) {
      // The lookup result is discarded; it only has an effect by throwing for an index outside the
      // list.
      this.items.get(index);
      return null;
   }
}
