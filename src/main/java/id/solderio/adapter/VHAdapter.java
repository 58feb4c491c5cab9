/*
 * Base list adapter that keeps its rows in mItems and recycles row views, storing a holder in each
 * view's tag. getView asks the subclass for a new holder and view only when no recycled view is
 * given, then fills the holder for each position. Most mutators redraw through
 * notifyDataSetChanged, but the NoNotifyUI variants and replace leave that call to the caller.
 * Subclasses may override getCount and getItem to serve their own data instead.
 */
package id.solderio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class VHAdapter extends BaseAdapter{

    /**
     * This is only the starting capacity of mItems, not a limit.
     */
    private static int LIST_CAPACITY_SIZE = 20;

    protected LayoutInflater mInflater;

    protected Activity mContext;

    protected List<Object> mItems = new ArrayList<Object>(LIST_CAPACITY_SIZE);

    public VHAdapter(Activity context){
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * The old list is emptied before being swapped out. Because the caller's own list is stored, a
     * list passed in earlier is emptied by the next call.
     */
    public void setItems(ArrayList<Object> items) {
        mItems.clear();
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(mItems == null) return 0;
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        if (mItems.size() > 0 && position >= 0 && position < mItems.size())
            return mItems.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void removeAll() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void removeAllNoNotifyUI() {
        mItems.clear();
    }

    public void addNoNotifyUI(Object item) {
        mItems.add(item);
    }

    public void replace(int position, Object item) {
        if (mItems.size() > 0 && position >= 0 && position < mItems.size()) {
            mItems.set(position, item);
        }
    }

    public void add(Object item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void insert(int position, Object item) {
        if (position < 0) {
            position = 0;
        }
        // Only negative positions are clamped to 0; a position above the size throws from
        // ArrayList.add.
        mItems.add(position, item);
        notifyDataSetChanged();
    }

    public void insertNoNotifyUI(int position, Object mAlbum) {
        mItems.add(position, mAlbum);
    }

    public void update(Object old, Object obj) {
        // Matches by equals, so for Image any object with the same id gets replaced. The first
        // match is removed and the new object takes its index. The redraw happens even when
        // nothing matched.
        int index = mItems.indexOf(old);

        if (index >= 0 && index < mItems.size()) {
            mItems.remove(old);
            mItems.add(index, obj);
        }

        notifyDataSetChanged();
    }

    public void remove(Object object) {
        if (object != null) {
            mItems.remove(object);
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        if (mItems.size() > 0 && index >= 0 && index < mItems.size()) {
            mItems.remove(index);
            notifyDataSetChanged();
        }
    }

    public List<Object> items() {
        return mItems;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        VH holder = null;
        if (view == null) {
            // The position is also passed as the type argument to the holder methods, which
            // subclasses use to look rows up.
            holder = createViewHolder(position);
            view = createItemView(position, parent);
            if (view != null) {
                holder.setupViewItem(view, position);
                view.setTag(holder);
            } else {
                return null;
            }
        } else {
            // A recycled view without a holder tag skips filling and is returned as is.
            holder = (VH) view.getTag();
        }
        
        if (holder != null) {
            holder.fillViewItem(getItem(position), position);
        }
        
        return view;
    }

    protected abstract View createItemView(int position, ViewGroup parent);

    protected abstract VH createViewHolder(int type);

    protected abstract class VH {
        public abstract void setupViewItem(View view, int type);
        public abstract void fillViewItem(Object object, int type);
    }
}
