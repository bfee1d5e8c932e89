/*
 * Supplies the main screen's three tabs to a ViewPager: position 0 is newspapers, 1 is categories
 * and 2 is favorites. getItem and getPageTitle must keep that same order. The context is kept only
 * to read the tab title strings.
 */
package com.galleto.newspapers.cl.view.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.galleto.newspapers.cl.R;
import com.galleto.newspapers.cl.fragment.CategoriesFragment;
import com.galleto.newspapers.cl.fragment.FavoritesFragment;
import com.galleto.newspapers.cl.fragment.NewspapersFragment;

public class MainViewPagerAdapter extends FragmentPagerAdapter {

	 private Context context;
	 
	 public MainViewPagerAdapter(Context context, FragmentManager fm) {
		      super(fm);
		      this.context = context;
	  }

	  @Override
	  public int getCount() {
	      return 3;
	  }

	  @Override
	  public Fragment getItem(int position) {
	    Fragment fragment = null;
	    
		  // FragmentPagerAdapter calls this only when the page's fragment isn't already held by
		  // the FragmentManager; a position outside 0 to 2 yields null.
		  switch (position){
		  	case 0:
		  		fragment = new NewspapersFragment();
		  		break;
		  	case 1:
		  		fragment = new CategoriesFragment();
		  		break;
		  	case 2:
		  		fragment = new FavoritesFragment();
		  		break;
		  }
	    
	    return fragment;
	  }

	  @Override
	  public CharSequence getPageTitle(int position){
		  String tabTitle = null;
		  
		  // Same position order as getItem, so each title matches its fragment.
		  switch (position){
		  	case 0:
		  		tabTitle = context.getResources().getString(R.string.newspapers);
		  		break;
		  	case 1:
		  		tabTitle = context.getResources().getString(R.string.categories);
		  		break;
		  	case 2:
		  		tabTitle = context.getResources().getString(R.string.favorites);
		  		break;
		  }
		  
		  return tabTitle;
	  }
		 
}
