/*
 * Holds a copied list of items plus a count and a flag. The constructor always sets the flag to
 * false, and equality and hashing use only the items and the flag, so two batches that differ only
 * in count are equal.
 */
package app.selection;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch of items.
 */
public final class ItemBatch {
    /**
     * The items of the batch.
     */
    public final ArrayList items;
    
    public final int count;
    
    public final boolean flag;
    
    public ItemBatch(List list, int count) {
        // The new ArrayList copies the given list's elements, so later changes to that list do not
        // affect the batch; a null list throws NullPointerException.
        this.items = new ArrayList(list);
        this.count = count;
        this.flag = false;
    }
    public boolean equals(Object o) {
        if (! (o instanceof ItemBatch) ) {
            return false;
        }
        ItemBatch batch = (ItemBatch)o;
        return this.items.equals(batch.items) && this.flag == batch.flag;
    }
    public int hashCode() {
        return items.hashCode() ^ Boolean.valueOf(this.flag).hashCode();
    }
    public String toString() {
        return "{ " + this.items + " }";
    }
}
