/*
 * Fixed table of news categories, each holding the id used in the newspapers XML, a display name
 * with Spanish accents, and an icon resource. The static lookups scan every constant and compare
 * case-insensitively. XmlHandler turns an area's "id" attribute into a category name through
 * getCategoryNameById.
 */
package com.galleto.newspapers.cl.util;

import com.galleto.newspapers.cl.R;

public enum Categories {

	TOPNEWS("TopNews", "Avances", R.drawable.topnews), NACIONALES(
			"Nacionales", "Nacionales", R.drawable.nacionales), INTERNACIONALES(
			"Internacionales", "Internacionales", R.drawable.internacional), POLITICA(
			"Politica", "Política", R.drawable.politica), CULTURA("Cultura",
			"Cultura", R.drawable.cultura), ECONOMIA("Economia", "Economía",
			R.drawable.economia), DEPORTES("Deportes", "Deportes",
			R.drawable.deportes), SOCIALES("Sociales", "Sociales",
			R.drawable.sociedad), NEGOCIOS("Negocios", "Negocios",
			R.drawable.empresas_negocios), TECNOLOGIA("Tecnologia",
			"Tecnología", R.drawable.tecnologia), CIENCIA("Ciencia", "Ciencia",
			R.drawable.ciencia);

	private final String xmlId;
	private final String catName;
	private final int catIcon;

	Categories(String xmlId, String catName, int catIcon) {
		this.xmlId = xmlId;
		this.catName = catName;
		this.catIcon = catIcon;
	}

	public String getXmlId() {
		return xmlId;
	}

	public String getCatName() {
		return catName;
	}

	public int getCatIcon() {
		return catIcon;
	}

	/**
	 * Returns the display name for an XML id; for example, "politica" gives "Política". An unknown
	 * or null id gives null, since equalsIgnoreCase(null) is false.
	 */
	public static String getCategoryNameById(String catId) {

		String catName = null;
		for (Categories category : Categories.values()) {
			if (category.getXmlId().equalsIgnoreCase(catId))
				catName = category.getCatName();
		}
		return catName;
	}

	/**
	 * Same scan as the lookup by id, returning 0 when nothing matches.
	 */
	public static int getIconByCategoryId(String catId) {

		int catIcon = 0;
		for (Categories category : Categories.values()) {
			if (category.getXmlId().equalsIgnoreCase(catId))
				catIcon = category.getCatIcon();
		}
		return catIcon;
	}

	/**
	 * Matches the display name with accents included, so "Politica" without the accent finds
	 * nothing and returns 0.
	 */
	public static int getIconByCategoryName(String catName) {

		int catIcon = 0;
		for (Categories category : Categories.values()) {
			if (category.getCatName().equalsIgnoreCase(catName))
				catIcon = category.getCatIcon();
		}
		return catIcon;
	}

}
