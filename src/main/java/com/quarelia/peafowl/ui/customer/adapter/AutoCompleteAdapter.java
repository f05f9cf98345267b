/*
 * Supplies auto-complete suggestions from a list of history strings, matched case-insensitively by
 * prefix, and shows each suggestion with a delete icon. Clicking the icon removes the entry from
 * the login-history database, from the shown list and from the history list. The filter builds
 * matches from a copy of historyList taken under mLock, then publishResults swaps mObjects and
 * notifies the list. mObjects stays null until the first publishResults, so the count, item and
 * view methods rely on one filter pass having run first.
 */
package com.quarelia.peafowl.ui.customer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.history.LoginHistoryDatabase;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
    private ArrayList<String> historyList;
    private Context context;
    /**
     * Current matches; each publishResults replaces it, and deletes remove from it in place.
     */
    private List<String> mObjects;//搜索出来的内容，显示在自动填充字段中
    private final Object mLock = new Object();
    private ArrayFilter mFilter;
    /**
     * Caps the number of prefix matches; a value of zero or below means no cap. The constructor
     * always overwrites the default of 5.
     */
    private int maxMatch = 5;//最多显示多少个选项,负数表示全部

    public AutoCompleteAdapter(Context context, ArrayList<String> historyList, int maxMatch) {
        this.context = context;
        // Keeps the caller's list itself rather than a copy, so deletes made here also change the
        // caller's list.
        this.historyList = historyList;
        this.maxMatch = maxMatch;
    }

    @Override
    public Filter getFilter() {
        // Created lazily, and the same instance is returned on every later call.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder item = null;
        // Inflates a row only when none is being recycled, and keeps its two views in a holder tag
        // so reused rows skip findViewById.
        if (convertView == null) {
            item = new ItemViewHolder();
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.customer_autocomplete_name, null);
            item.itemText = (TextView) convertView.findViewById(R.id.simple_item_0);
            item.deleteIcon = (ImageView) convertView.findViewById(R.id.simple_item_1);
            convertView.setTag(item);
        } else {
            item = (ItemViewHolder) convertView.getTag();
        }

        item.itemText.setText(mObjects.get(position));
        // A new listener is set on each bind, so the click always uses the position of the latest
        // bind of this row.
        item.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHistoryDatabase db = new LoginHistoryDatabase(v.getContext());
                // Reads the text at position before mObjects.remove below, because removing shifts
                // the later items down.
                db.deleteLoginHistory(mObjects.get(position));
                db.close();
                String obj = mObjects.remove(position);
                synchronized (mLock) {
                    // Removes the first equal string from the source list under mLock, because
                    // performFiltering copies that list on the filter's worker thread.
                    historyList.remove((Object) obj);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    //返回当前adapter中所有的关键字
    public ArrayList<String> getAllItems() {
        // Returns the live history list, which already reflects any deletes.
        return historyList;
    }


    //根据录入的关键字来进行匹配,改写FILTER
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // An empty or null prefix returns the whole history with no maxMatch cap.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    Log.i("tag", "historyList.size=" + historyList.size());
                    ArrayList<String> list = new ArrayList<String>(historyList);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                //根据用户输入的内容来过滤数据列表

                String prefixString = prefix.toString().toLowerCase();
                final ArrayList<String> values;
                synchronized (mLock) {
                    // Only the copy is taken under the lock, so the matching loop runs without
                    // holding it.
                    values = new ArrayList<String>(historyList);
                }
                final int count = values.size();
                final ArrayList<String> newValues = new ArrayList<String>(
                        count);
                for (int i = 0; i < count; i++) {
                    final String value = values.get(i);
                    final String valueText = value.toLowerCase();
                    // Both sides are lowercased, so the prefix "Ab" matches "abc" and "ABD".
                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    }
                    if (AutoCompleteAdapter.this.maxMatch > 0) {
                        // Checked after each value, so with maxMatch 5 the loop stops as soon as
                        // the fifth match is added (size 5 > 4).
                        if (newValues.size() > AutoCompleteAdapter.this.maxMatch - 1) {
                            break;
                        }
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence prefix, FilterResults results) {
            // results.values is always an ArrayList<String> from performFiltering, so this
            // unchecked cast holds. With zero matches the adapter is invalidated instead of
            // notified of a change.
            mObjects = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    /**
     * 自动填充数据和删除图标
     *
     */
    class ItemViewHolder {
        TextView itemText;
        ImageView deleteIcon;
    }
}
