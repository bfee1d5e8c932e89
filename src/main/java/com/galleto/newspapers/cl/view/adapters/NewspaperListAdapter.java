package com.galleto.newspapers.cl.view.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galleto.newspapers.cl.activities.NewspaperActivity;
import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.view.NewspaperArea;

import java.util.ArrayList;
import java.util.List;

public class NewspaperListAdapter extends BaseAdapter {

	private ArrayList<AreaTO> areas;
    private NewspaperActivity activity;
    
    /**
     * Areas are built lazily and kept for the adapter's lifetime, indexed by position; a position
     * not built yet holds null. convertView is never reused.
     */
    private ArrayList<NewspaperArea> areasLoaded;
    
	public NewspaperListAdapter(NewspaperActivity activity, List<AreaTO> entries){
        // entries must be an ArrayList, or this cast throws ClassCastException.
        this.areas = (ArrayList<AreaTO>) entries; 
        this.activity = activity;
        
        this.areasLoaded = new ArrayList<NewspaperArea>();
    }
	
	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		// Each area is kept at its own position, so positions may arrive in any order. If building
		// or loading throws, nothing is kept and an empty row is shown; the next call tries again.
		while (this.areasLoaded.size() <= position)
			this.areasLoaded.add(null);
		if (this.areasLoaded.get(position) == null){
	        try {
	        	NewspaperArea newspaperArea = new NewspaperArea(this.activity, this.areas.get(position));	        	
	        	newspaperArea.load();
	        	this.areasLoaded.set(position, newspaperArea);
			} catch (Exception e) {
				this.activity.showSourceUnavailable();
				e.printStackTrace();
				return new View(this.activity);
			}
		}
		
		this.cleanTheStackOfTasks(position);
		return areasLoaded.get(position);
	}
	
	private void cleanTheStackOfTasks(int position){
		this.cleanStackDownToUp(position);
		this.cleanStackUpToDown(position);
		this.reloadArea(position);
	}
	
	private void cleanStackDownToUp(int position){
		// Downloads 6 or more positions away are cancelled. Showing position 10 cancels area 4
		// and, if already built, area 16.
		int oldItem = position - 6;
		if (position >= 6 && this.areasLoaded.size() >= 6 && this.areasLoaded.get(oldItem) != null) {
			this.areasLoaded.get(oldItem).cancelDownloadArea();
		}
	}
	private void cleanStackUpToDown(int position){
		int oldItem = position + 6;
		if (this.areasLoaded.size() > oldItem && this.areasLoaded.get(oldItem) != null) {
			this.areasLoaded.get(oldItem).cancelDownloadArea();
		}
	}
	
	private void reloadArea(int position){
		// A cancelled area is loaded again when its position is shown.
		if (this.areasLoaded.get(position).downloadAreaIsCancelled()){
			this.areasLoaded.get(position).load();
		}
	}
}
