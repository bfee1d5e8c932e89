package com.galleto.newspapers.cl.to;

/**
 * One area (section) of a newspaper. A new AreaTO has no name and no link; the activities append
 * one as the blank last row.
 */
public class AreaTO {

    private String id;
    private String name;
    private String viewName;
    private String link;
    private int newspaperId;

    /**
     * The category id of the XML "id" attribute.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name shown in category lists, e.g. "La Tercera - Deportes".
     */
    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    /**
     * The area's RSS feed, or the newspaper's page for a newspaper with a single area.
     */
    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getNewspaperId() {
        return newspaperId;
    }

    public void setNewspaperId(int newspaperId) {
        this.newspaperId = newspaperId;
    }
}
