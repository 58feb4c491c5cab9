/*
 * Base RecyclerView adapter that keeps its own copy of the items and sends the matching change
 * notice after each edit. Subclasses create holders with a shared LayoutInflater and bind each one
 * with the item at its position; a click listener field is kept for them to call. Edits by item
 * use indexOf, so they depend on the item type's equals.
 */
package id.vellatec.base;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * The adapter's own list: the constructors and setList copy into it rather than keeping the
     * caller's list.
     */
    private final List<T> mList = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    public BaseListAdapter(List<T> list) {
        if (list != null) {
            mList.addAll(list);
        }
    }

    public BaseListAdapter() {
        this(null);
    }

    public void setList(List<T> list) {
        if (list == null) return;
        // An equal list (same items in the same order) skips the copy and the full refresh.
        if (mList.equals(list)) {
            return;
        }
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void add(T info) {
        if (info == null) return;
        int start = mList.size();
        mList.add(info);
        notifyItemRangeInserted(start, 1);
    }
    public void addFirst(T info) {
        if (info == null) return;
        int start = mList.size();
        mList.add(0,info);
        notifyItemRangeInserted(0, 1);
    }

    public void remove(T info) {
        if (info == null) return;
        int pos = mList.indexOf(info);
        // indexOf gives -1 for an absent item, which checkPosition rejects, so missing items are
        // ignored.
        if (checkPosition(pos)) {
            mList.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    public void remove(int position) {
        if (checkPosition(position)) {
            mList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so their position-based state stays current;
            // e.g. removing 2 of 6 rebinds the 3 rows now at 2 to 4.
            notifyItemRangeChanged(position, mList.size() - position);
        }
        // An empty list also gets a full refresh.
        if (mList.isEmpty()) notifyDataSetChanged();
    }

    public void modify(T info) {
        if (info == null) return;
        final int pos = mList.indexOf(info);
        if (checkPosition(pos)) {
            notifyItemChanged(pos);
        }
    }

    public void move(T info, int toIndex) {
        if (info == null) return;
        final int fromIndex = mList.indexOf(info);
        if (checkPosition(fromIndex) && checkPosition(toIndex)) {
            // The item is taken out first and then inserted at toIndex in the shortened list,
            // while toIndex was checked against the size before removal.
            mList.add(toIndex, mList.remove(fromIndex));
            notifyItemMoved(fromIndex, toIndex);
        }
    }

    private boolean checkPosition(int position) {
        return position >= 0 && position < mList.size();
    }

    public void add(int index, Collection<T> list) {
        mList.addAll(index, list);
        // index must lie within 0 to size, or addAll throws.
        notifyItemRangeInserted(index, list.size());
    }

    public void add(Collection<T> list) {
        final int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }
    public void addNotify(Collection<T> list) {
        final int start = mList.size();
        mList.addAll(list);
       // Unlike add(Collection), this refreshes the whole list instead of announcing the inserted
       // range.
       notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One LayoutInflater from the parent's context is passed to the subclass hook.
        return onCreateViewHolder(parent, viewType, LayoutInflater.from(parent.getContext()));
    }

    public abstract VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType, LayoutInflater layoutInflater);

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        onBindViewHolder(holder, position, mList.get(position));
    }

    public abstract void onBindViewHolder(VH holder, int position, T item);

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public List<T> getList() {
        // Returns the live internal list; changes made through it send no notices.
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
