/*
 * Equality and hashing use only id, so two buckets with the same id act as one key in sets and
 * maps whatever their names.
 */
package id.solderio.album;

/**
 * A folder of pictures (MediaStore bucket); two buckets are the same when their ids match.
 */
public class Bucket {
    public long id;
    public String name;

    public Bucket(long id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Bucket && ((Bucket) o).id == id;
    }

    @Override
    public int hashCode() {
        // The same value as Long.hashCode(id).
        return Long.valueOf(id).hashCode();
    }
}
