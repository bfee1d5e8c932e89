package com.galleto.newspapers.cl.util;

public enum SharedPreferencesKeys {
	
	/**
	 * File name of the favorites preferences. Changing it leaves the stored favorites behind in
	 * the old file.
	 */
	FAVORITES_PREFERENCES("FavoritesPreference");
	
	private String Key;
	
	SharedPreferencesKeys(String Key){
		this.Key = Key;
	}
	
	public String getKey(){
		return Key;
	}
}
