/*
 * Feeds a list of category names to a ListView, each row a text with the category's icon on its
 * left. The names are copied once from the CategoryTO list in the constructor, with one extra
 * empty name appended, so the count is the number of categories plus one. Rows are recycled
 * through a ViewHolder kept in the view's tag.
 */
package com.galleto.newspapers.cl.view.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.util.Categories;

import java.util.ArrayList;
import java.util.List;

public class CategoriesListAdapter extends BaseAdapter {

	private List<String> categoryNames;
    private LayoutInflater mInflater;
    
    public CategoriesListAdapter(Activity activity, List<CategoryTO> categoriesTO){
        mInflater = LayoutInflater.from(activity);         
        List<String> categoryNames = new ArrayList<String>();
		for (CategoryTO n: categoriesTO){
			categoryNames.add(n.getName());
		}
        // This trailing blank entry adds a last row with no name, and it also goes through the
        // icon lookup.
        categoryNames.add("");
        	
		this.categoryNames = categoryNames;
    }
    
	@Override
	public int getCount() {
		return categoryNames.size();
	}

	@Override
	public Object getItem(int position) {
		return categoryNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 ViewHolder holder;
	        if (convertView == null) {
	            convertView = mInflater.inflate(R.layout.categories_list_item, null);
	            holder = new ViewHolder();
	            holder.name = convertView.findViewById(R.id.categories_list_item_text);
	            convertView.setTag(holder);
	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }
	        
	        holder.name.setText((String)getItem(position));
	        // Zeros for the top, right and bottom slots mean no drawable there.
	        holder.name.setCompoundDrawablesWithIntrinsicBounds(Categories.getIconByCategoryName((String) getItem(position)), 0, 0, 0);
	        
	        return convertView;
	}

	 private class ViewHolder {
	        TextView name;
	 }
}
