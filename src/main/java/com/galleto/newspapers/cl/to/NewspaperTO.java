package com.galleto.newspapers.cl.to;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A newspaper and its areas. A new NewspaperTO has the name "" and id 0; the adapters append one
 * as the blank last row, whose areas stay null.
 */
public class NewspaperTO {

    private int id;
    private String name = "";
    private ArrayList<AreaTO> areas;

    /**
     * The newspaper's index in the list of newspapers.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaTO> getAreas() {
        return areas;
    }

    public void setAreas(ArrayList<AreaTO> areas) {
        this.areas = areas;
    }

    /**
     * Favorites are stored as name -> Boolean by FavoriteCheckBoxListener.
     */
    public boolean isFavorite(SharedPreferences favorites) {
        return favorites.getBoolean(name, false);
    }
}
