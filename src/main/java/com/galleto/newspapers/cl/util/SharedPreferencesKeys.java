/*
 * Names SharedPreferences files; FAVORITES_PREFERENCES names the one holding favourites.
 */
package com.galleto.newspapers.cl.util;

public enum SharedPreferencesKeys {
	
	FAVORITES_PREFERENCES("FavoritesPreference");
	
	private String key;
	
	SharedPreferencesKeys(String key){
		this.key = key;
	}
	
	public String getKey(){
		return key;
	}
}
