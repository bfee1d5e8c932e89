/*
 * Lists every newspaper from NewspapersManager in a ListView and routes clicks to a
 * NewspapersListListener. The list is loaded in onCreate, and the view is wired in
 * onActivityCreated, after onCreateView has inflated the layout. The adapter and the listener get
 * the same list object, and the adapter appends a blank entry to it. Click positions therefore
 * line up with the rows shown, including the blank last one.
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
import com.galleto.newspapers.cl.cl.adapters.NewspapersListAdapter;
import com.galleto.newspapers.cl.to.NewspaperTO;
import com.galleto.newspapers.cl.view.listeners.NewspapersListListener;

import java.util.List;

public class NewspapersFragment extends Fragment {

	private Activity activity;
	private List<NewspaperTO> newspapersTO;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		newspapersTO = new NewspapersManager(activity).getAllNewspapers();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.newspapers, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ListView newspapersList = activity.findViewById(R.id.newspapersList);
		newspapersList.setAdapter(new NewspapersListAdapter(activity, newspapersTO));
		
		newspapersList.setOnItemClickListener(new NewspapersListListener(activity, newspapersTO));
	}

}
