/*
 * Comparator over Integer keys that defers to the flatbuffer Table's keysCompare against the
 * ByteBuffer it was built with, so sorts and searches follow the table's key order; both arguments
 * must be Integer.
 */
package unnamed;

import androidx.emoji2.text.flatbuffer.Table;

import java.nio.ByteBuffer;
import java.util.Comparator;

public final class KeyComparator implements Comparator {
   public final Table table;
   public final ByteBuffer buffer;

   public KeyComparator(Table table, ByteBuffer buffer) {
      this.table = table;
      this.buffer = buffer;
   }

   @Override
   public final int compare(Object first, Object second) {
      Integer key0 = (Integer) first;
      Integer key1 = (Integer) second;
      return this.table.keysCompare(key0, key1, this.buffer);
   }
}
