package com.galleto.newspapers.cl.to;

import java.util.ArrayList;
import java.util.List;

/**
 * A category and the areas of every newspaper that belong to it.
 */
public class CategoryTO {

    private int id;
    private String name;
    /**
     * An ArrayList, because CategoryListAdapter casts the list it is given to one.
     */
    private List<AreaTO> areas = new ArrayList<AreaTO>();

    /**
     * The category's index in the list of categories.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The display name of Categories, null when the XML id is unknown.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<AreaTO> getAreas() {
        return areas;
    }

    public void addArea(AreaTO area) {
        areas.add(area);
    }
}
