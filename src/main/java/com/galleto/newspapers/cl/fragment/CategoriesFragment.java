/*
 * Shows every category from NewspapersManager in a ListView, with a CategoriesListListener
 * handling clicks. The categories are loaded once in onCreate, before any view exists. The same
 * list goes to both the adapter and the listener, so a clicked position indexes the row that was
 * shown. The ListView is found through the activity rather than through the fragment's own view.
 */
package com.galleto.newspapers.cl.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.biz.NewspapersManager;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.view.adapters.CategoriesListAdapter;
import com.galleto.newspapers.cl.view.listeners.CategoriesListListener;

import java.util.List;

public class CategoriesFragment extends Fragment {

	private ListView categoriesList;
	private Activity activity;
	private List<CategoryTO> categoriesTO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		categoriesTO = new NewspapersManager(activity).getAllCategories();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.categories, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		categoriesList = activity.findViewById(R.id.categoriesList);
		categoriesList.setAdapter(new CategoriesListAdapter(activity, categoriesTO));
		
		categoriesList.setOnItemClickListener(new CategoriesListListener(activity, categoriesTO));
		
	}


}
