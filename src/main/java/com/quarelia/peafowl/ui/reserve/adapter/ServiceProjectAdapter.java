/*
 * Backs a list of one category's projects: getView inflates a row once, keeps its TextView in a
 * holder on the row's tag, and on every call rewrites the alias, the project id tag and the color.
 */
package com.quarelia.peafowl.ui.reserve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarelia.peafowl.android.R;
import com.quarelia.peafowl.data.model.reserve.ServiceProjectBean;

import java.util.ArrayList;

/**
 * Lists the projects of one category by alias. Each name view carries the project id as its tag,
 * and aliases found in the shared chosen list are drawn in the selected color.
 */
public class ServiceProjectAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ArrayList<ServiceProjectBean.PlistBean> mProjects;
    /**
     * Held by reference, so changes the caller makes to this list show on the next redraw;
     * contains uses equals, so projects sharing an alias are all drawn selected.
     */
    private ArrayList<String> mChosenAliases;
    private int selectedColor;
    private int normalColor;

    public ServiceProjectAdapter(Context context, ArrayList<ServiceProjectBean.PlistBean> projects, ArrayList<String> chosenAliases) {
        mInflater = LayoutInflater.from(context);
        mProjects = projects;
        mChosenAliases = chosenAliases;
        // Both colors are looked up once here: c4 for normal rows, c1 for chosen ones.
        normalColor = context.getResources().getColor(R.color.c4);
        selectedColor = context.getResources().getColor(R.color.c1);
    }

    @Override
    public int getCount() {
        return mProjects.size();
    }

    @Override
    public Object getItem(int position) {
        return mProjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions; the project id travels in the name view's tag instead.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProjectViewHolder holder;
        if (convertView == null) {
            holder = new ProjectViewHolder();
            // Inflated with a null parent, so the row root's XML layout params are not resolved
            // against the list.
            convertView = mInflater.inflate(R.layout.reserve_service_project_type_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.service_project_type_name);
            convertView.setTag(holder);
        } else {
            holder = (ProjectViewHolder) convertView.getTag();
        }
        ServiceProjectBean.PlistBean bean = mProjects.get(position);
        holder.nameText.setText(bean.getAppAlias());
        // Set on each bind so a reused row never keeps the id of the project it showed before.
        holder.nameText.setTag(bean.getId());
        // Both branches set a color, since a recycled row may still hold the selected color from
        // another project.
        if (mChosenAliases.contains(bean.getAppAlias())) {
            holder.nameText.setTextColor(selectedColor);
        } else {
            holder.nameText.setTextColor(normalColor);
        }
        return convertView;
    }

    class ProjectViewHolder {
        TextView nameText;
    }
}
