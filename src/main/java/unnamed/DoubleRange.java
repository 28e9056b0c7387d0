/*
 * Closed range of doubles implementing Kotlin's ClosedFloatingPointRange, with bounds boxed
 * through the Comparable-typed interface methods. All empty ranges are equal and share the hash
 * -1, so equality and hashing treat them as one value.
 */
package unnamed;

import kotlin.ranges.ClosedFloatingPointRange;

public final class DoubleRange implements ClosedFloatingPointRange {
   public final double start;
   public final double endInclusive;

   public DoubleRange(double start, double endInclusive) {
      this.start = start;
      this.endInclusive = endInclusive;
   }

   /**
    * The value must be a Number; for 1.0..2.0, both 1.0 and 2.0 are contained since both ends are
    * inclusive.
    */
   public final boolean contains(Comparable value) {
      double doubleValue = ((Number) value).doubleValue();
      return doubleValue >= this.start && doubleValue <= this.endInclusive;
   }

   public final boolean equals(Object other) {
      if (!(other instanceof DoubleRange)) {
         return false;
      } else {
         // Two empty ranges such as 3.0..1.0 and 5.0..0.0 are equal whatever their bounds;
         // otherwise both bounds must match.
         return this.isEmpty() && ((DoubleRange)other).isEmpty() ? true : this.start == ((DoubleRange)other).start && this.endInclusive == ((DoubleRange)other).endInclusive;
      }
   }

   public final Comparable getEndInclusive() {
      return this.endInclusive;
   }

   public final Comparable getStart() {
      return this.start;
   }

   public final int hashCode() {
      // Matching equals, every empty range hashes to -1.
      if (this.isEmpty()) {
         return -1;
      }

      double localStart = this.start;
      double localEndInclusive = this.endInclusive;
      // Each bound is folded the way Double.hashCode folds it, and the two are combined as
      // startHash * 31 + endHash.
      long localTemp = Double.doubleToLongBits(localStart);
      int localHash = (int)(localTemp ^ localTemp >>> 32);
      localTemp = Double.doubleToLongBits(localEndInclusive);
      return localHash * 31 + (int)(localTemp ^ localTemp >>> 32);
   }

   public final boolean isEmpty() {
      // Written as a negation so that a NaN bound, for which <= is false, also makes the range
      // empty.
      return !(this.start <= this.endInclusive);
   }

   public final boolean lessThanOrEquals(Comparable a, Comparable b) {
      return ((Number) a).doubleValue() <= ((Number) b).doubleValue();
   }

   public final String toString() {
      return this.start + ".." + this.endInclusive;
   }
}
