/*
 * Shows only the newspapers marked as favourites, or an empty-state layout when there are none.
 * Preferences and the full newspaper list are loaded in onCreate. onCreateView picks the layout by
 * whether any stored preference value is Boolean true. onActivityCreated repeats that test, so it
 * looks for the list only when the favourites layout was the one chosen. The filtered list is
 * built fresh and shared by the adapter and the click listener, so the blank row the adapter
 * appends is in both.
 */
package com.galleto.newspapers.cl.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.biz.NewspapersManager;
import com.galleto.newspapers.cl.cl.adapters.NewspapersListAdapter;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.util.SharedPreferencesKeys;
import com.galleto.newspapers.cl.view.listeners.NewspapersListListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FavoritesFragment extends Fragment {
	private Activity activity;
	private Context context;
	private List<NewspaperTO> newspapersTO;

	private SharedPreferences favorites;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		context = activity.getApplicationContext();
		newspapersTO = new NewspapersManager(activity).getAllNewspapers();
		favorites = context.getSharedPreferences(
				SharedPreferencesKeys.FAVORITES_PREFERENCES.getKey(), Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		// getAll returns every stored entry, and containsValue(true) holds when at least one key
		// maps to Boolean true. For example, {A=true, B=false} picks the favourites layout, while
		// {} or all-false values pick the empty one.
		if(favorites.getAll().containsValue(true))
			return inflater.inflate(R.layout.favorites, container, false);
		else
			return inflater.inflate(R.layout.favorites_empty, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if(favorites.getAll().containsValue(true)){

			NewspaperTO auxNewspaper;
			List<NewspaperTO> favoritesNewspapersList = new ArrayList<NewspaperTO>();
			Iterator<NewspaperTO> newspapersIterator = newspapersTO.iterator();
			while (newspapersIterator.hasNext()) {
				auxNewspaper = newspapersIterator.next();
				// Keeps the manager's order. A newspaper stays when isFavorite reports it against
				// the same preferences used to choose the layout.
				if (auxNewspaper.isFavorite(favorites))
					favoritesNewspapersList.add(auxNewspaper);
			}

			ListView favoritesList = activity
					.findViewById(R.id.favoritesList);
			favoritesList.setAdapter(new NewspapersListAdapter(activity,
					favoritesNewspapersList));

			favoritesList
					.setOnItemClickListener(new NewspapersListListener(activity, favoritesNewspapersList));

		}
		
	}

}
