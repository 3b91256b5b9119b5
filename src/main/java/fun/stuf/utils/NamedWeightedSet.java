package fun.stuf.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * A weighted pool in which every entry has a unique name and a unique value. pick returns an entry
 * with probability weight divided by totalWeight.
 */
public class NamedWeightedSet<E> {
    public NamedWeightedSet() { r = new Random(); }
    public NamedWeightedSet(Random r) { this.r = r; }

    /**
     * A non-static inner class, created as set.new Entry(...). Its fields are mutable, and
     * changing weight after adding leaves totalWeight wrong.
     */
    public class Entry {
        double weight;
        String name;
        E value;
        public Entry(double weight, String name, E value) {
            this.weight = weight;
            this.name = name;
            this.value = value;
        }
    }
    private final List<Entry> entries = new ArrayList<>();
    /**
     * This is a running sum of entry weights, and every add, remove and clear must keep it in
     * step.
     */
    private double totalWeight = 0;
    private Random r;
    
    /** Adds an entry to our pool
     * @param weight How much weight to add.
     * @param name The name of the entry
     * @param value What do we return when we choose this object?
     * @return This
     */
    public NamedWeightedSet<E> add(double weight, String name, E value) {
        if(name == null) {
            throw new IllegalArgumentException("Name can not be null");
        }
        if(value == null) {
            throw new IllegalArgumentException("Value can not be null");
        }
        // Zero is accepted. Such an entry is practically never picked unless every weight is 0, in
        // which case the first entry is returned.
        if(weight < 0) {
            throw new IllegalArgumentException("Weight must be positive, found "+weight);
        }
        // Names and values are compared with equals by a linear scan, so add costs O(n).
        for(Entry entry : this.entries) {
            if(name.equals(entry.name)) throw new IllegalArgumentException("Name can not be a duplicate");
            if(value.equals(entry.value)) throw new IllegalArgumentException("Value can not be a duplicate");
        }
        this.totalWeight += weight;
        this.entries.add(new Entry(weight, name, value));
        
        return this;
    }
    
    /** Adds an entry to our pool
     * @param entry Entry to add
     * @return This
     */
    public NamedWeightedSet<E> add(Entry entry) {
        // The entry is stored by reference with the same checks, which lets RandomBlock move one
        // Entry between an active set and its disabled map.
        if(entry.name == null) {
            throw new IllegalArgumentException("Name can not be null");
        }
        if(entry.value == null) {
            throw new IllegalArgumentException("Value can not be null");
        }
        if(entry.weight < 0) {
            throw new IllegalArgumentException("Weight must be positive, found "+entry.weight);
        }
        for(Entry ent : this.entries) {
            if(entry.name.equals(ent.name)) throw new IllegalArgumentException("Name can not be a duplicate");
            if(entry.value.equals(ent.value)) throw new IllegalArgumentException("Value can not be a duplicate");
        }
        this.totalWeight += entry.weight;
        this.entries.add(entry);
        
        return this;
    }

    /**
     * @param name Name of the entry to get
     * @return The entry / null if the name is not found
     */
    public Entry getEntry(String name) {
        for(Entry entry : this.entries) {
            // A null name throws NullPointerException here.
            if(name.equals(entry.name)) return entry;
        }
        return null;
    }

    /**
     * @param name Name of the entry to get
     * @return The value of the entry / null if the name is not found
     */
    public E getValue(String name) {
        for(Entry entry : this.entries) {
            if(name.equals(entry.name)) return entry.value;
        }
        return null;
    }
    
    /**
     * @return List of names
     */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for(Entry entry : this.entries) {
            names.add(entry.name);
        }
        return names;
    }
    
    /**
     * @return List of values
     */
    public List<E> values() {
        List<E> values = new ArrayList<>();
        for(Entry entry : this.entries) {
            values.add(entry.value);
        }
        return values;
    }
    
    /**
     * @return List of weights
     */
    public List<Double> weights() {
        List<Double> weights = new ArrayList<>();
        for(Entry entry : this.entries) {
            weights.add(entry.weight);
        }
        return weights;
    }
    
    /**
     * @param name Name of the entry to remove
     * @return Whether or not it found the name & removed it
     */
    public boolean remove(String name) {
        for(int i = 0; i < this.entries.size(); i++) {
            if(name.equals(this.entries.get(i).name)) {
                // Subtracting doubles can leave a tiny rounding residue in totalWeight after many
                // adds and removes.
                this.totalWeight -= this.entries.get(i).weight;
                this.entries.remove(i);
                return true;
            }
        }
        return false;
    }
    
    /**
     * @param value Value of the entry to remove
     * @return Whether or not it found the value & removed it
     */
    public boolean remove(E value) {
        for(int i = 0; i < this.entries.size(); i++) {
            if(value.equals(this.entries.get(i).value)) {
                this.totalWeight -= this.entries.get(i).weight;
                this.entries.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Pick a value from the set
     * @return Return the value that we chose
     */
    public E pick() {
        return pick(this.r);
    }

    /**
     * Pick a value from the set
     * @param r Reference to Random object
     * @return Return the value that we chose
     */
    public E pick(Random r) {
        if(this.entries.size() < 1) {
            throw new IllegalArgumentException("Must have at least 1 set to pick from");
        }
        // Example: weights 1 and 3 give a total of 4, and a draw of 0.5 gives rd = 2. Subtracting
        // 1 leaves 1, which is still above 0. Subtracting 3 gives -2, so the second entry is
        // returned. The first entry wins for draws up to 0.25.
        double rd = r.nextDouble()*this.totalWeight;
        for(int i = 0; i < this.entries.size(); i++) {
            rd -= this.entries.get(i).weight;
            if(rd <= 0) {
                return this.entries.get(i).value;
            }
        }

        // Reached only when rounding leaves rd just above 0 after the last subtraction.
        return this.entries.get(this.entries.size()-1).value;
    }

    public int size() {
        return this.entries.size();
    }

    public double getTotalWeight() {
        return this.totalWeight;
    }

    /**
     * @param name Name to check
     * @return true if it found it
     */
    public boolean contains(String name) {
        for(Entry entry : this.entries) {
            if(name.equals(entry.name)) return true;
        }
        return false;
    }

    /**
     * @param value Value to check
     * @return true if it found it
     */
    public boolean contains(E value) {
        for(Entry entry : this.entries) {
            if(value.equals(entry.value)) return true;
        }
        return false;
    }

    /**
     * Clear all the contents of this WeightedSet
     */
    public void clear() {
        this.entries.clear();
        this.totalWeight = 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NamedWeightedSet<?> that = (NamedWeightedSet<?>) o;
        // Entry does not override equals, so two sets compare equal only when they hold the very
        // same Entry instances. The Random is ignored.
        return Double.compare(that.totalWeight, totalWeight) == 0 &&
                entries.equals(that.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entries, totalWeight);
    }
}
