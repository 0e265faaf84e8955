/*
 * Compares two offline buffer entries by the "uid" in the attribute map at index 1 of each entry's
 * value array. It returns 0 when the uids are equal and 1 otherwise, including when either entry
 * is null.
 */
package de.ixravan.stream;

import de.ixravan.util.android.TimedObject;

import java.util.Comparator;
import java.util.Map;

public final class EntryComparator implements Comparator {
   @Override
   public final int compare(Object r1, Object r2) {
      TimedObject p1 = (TimedObject)r1;
      TimedObject p2 = (TimedObject)r2;
      int diff;
      if (p1 != null && p2 != null) {
         Map par1 = (Map)((Object[])(Object[])p1.value)[1];
         Map par2 = (Map)((Object[])(Object[])p2.value)[1];
         if (par1.get("uid").equals(par2.get("uid"))) {
            diff = 0;
         } else {
            diff = 1;
         }
      } else {
         diff = 1;
      }

      return diff;
   }
}
