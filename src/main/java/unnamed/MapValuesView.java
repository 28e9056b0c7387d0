/*
 * Live Collection view of the values held in an ArrayMap2. Reads and removals go straight to the
 * map, so a change made through the view is a change to the map. Adding is unsupported and throws.
 * Every value-side call into the map passes 1 as its selector, as does the MapIterator this view
 * returns.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class MapValuesView implements Collection {

    public final ArrayMap2 map;

    public MapValuesView(ArrayMap2 map) {
        this.map = map;
    }

    @Override
    public boolean add(Object object) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(Collection collection) {
        throw new UnsupportedOperationException();
    }


    @Override
    public void clear() {
        // Delegates to map.clearAll, so clearing the view acts on the map itself.
        map.clearAll();
    }


    @Override
    public boolean contains(Object object) {
        // True when indexOfValue finds the value at a non-negative index.
        return map.indexOfValue(object) >= 0;
    }


    @Override
    public boolean containsAll(Collection collection) {
        // An empty argument collection returns true.
        for (Object object : collection){
            if(!contains(object)){
                return false;
            }
        }
        return true;
    }


    @Override
    public boolean isEmpty() {
        return map.getSize() == 0;
    }

    @Override
    public Iterator iterator() {
        return new MapIterator(map, 1);
    }


    @Override
    public boolean remove(Object object) {
        ArrayMap2 socMap = map;
        // Removes only the one entry at the index indexOfValue returns, even if other entries hold
        // an equal value.
        int index = socMap.indexOfValue(object);
        if (index >= 0) {
          socMap.removeAt(index);
            return true;
        }
        return false;
    }


    @Override
    public boolean removeAll(Collection collection) {
        ArrayMap2 socMap = map;
        int n = socMap.getSize();
        boolean result = false;
        // The loop treats removeAt(i) as moving later entries down one slot, so it decrements both
        // i and n to re-check the same index. Example: with values [a, b, c] and collection {a,
        // b}, i=0 removes a, the same index then removes b, and c stays.
        for (int i = 0; i < n; i++) {
            if (collection.contains(socMap.getEntry(i, 1))) {
               socMap.removeAt(i);
                i--;
                n--;
                result = true;
            }
        }
        return result;
    }


    @Override
    public boolean retainAll(Collection collection) {
        ArrayMap2 socMap = map;
        int n = socMap.getSize();
        boolean result = false;
        // Uses the same index bookkeeping as removeAll, but drops values that the collection does
        // not contain.
        for (int i = 0; i < n; i++) {
            if (!collection.contains(socMap.getEntry(i, 1))) {
                socMap.removeAt(i);
                i--;
                n--;
                result = true;
            }
        }
        return result;
    }


    @Override
    public int size() {
        return map.getSize();
    }


    @Override
    public Object[] toArray() {
        ArrayMap2 socMap = map;
        // Copies the values in index order into a new array sized to the current map size.
        int size = socMap.getSize();
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = socMap.getEntry(i, 1);
        }
        return result;
    }


    @Override
    public Object[] toArray(Object[] objects) {
        // The typed variant is left to map.toArrayHelper, with the same selector 1 used for values
        // elsewhere.
        return map.toArrayHelper(objects, 1);
    }
}
