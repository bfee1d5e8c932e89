/*
 * Parses a newspapers XML stream with SAX into two lists. The first holds newspapers, each with
 * its areas. The second holds categories that gather, under one category name, the areas carrying
 * an "id" attribute from every newspaper. processData drives the parse and copies both lists out
 * of the inner SaxXmlHandler only after parsing finishes; on an error it prints the stack trace
 * and the fields keep their earlier values. The handler builds state as tags open and close, so it
 * relies on a newspaper's name coming before its areas and each link sitting inside an area.
 */
package com.galleto.newspapers.cl.util;

import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.to.NewspaperTO;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class XmlHandler {

	private List<NewspaperTO> newspapers;
	private List<CategoryTO> categories;

	public List<CategoryTO> getCategories() {
		return categories;
	}

	public void setCategories(List<CategoryTO> categories) {
		this.categories = categories;
	}

	public List<NewspaperTO> getNewspapers() {
		return newspapers;
	}

	public void setNewspapers(List<NewspaperTO> newspapers) {
		this.newspapers = newspapers;
	}

	/**
	 * Call this before the getters. Without a successful parse, they return null or whatever a
	 * previous call or setter left.
	 */
	public void processData(InputStream is) {

		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Without namespaces the JVM's parser reports every localName as "".
		spf.setNamespaceAware(true);

		try {
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			// Do not resolve external entities
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException e) {
				// the parser does not support these features
			}

			SaxXmlHandler saxXmlHandler = new SaxXmlHandler();

			xr.setContentHandler(saxXmlHandler);

			InputSource src = new InputSource(is);

			src.setEncoding("utf-8");
			xr.parse(src);

			// Copied only after parse returns normally, so a failed parse never leaves half-built
			// lists here.
			newspapers = saxXmlHandler.getNewspapers();
			categories = saxXmlHandler.getCategories();

		} catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();

		}

	}

	private class SaxXmlHandler implements ContentHandler {

		// ===========================================================
		// Fields
		// ===========================================================

		private boolean currentElement;
		/**
		 * Text of the element being read. It is reset at each start tag and set to null at each
		 * end tag, so only leaf elements' text survives.
		 */
		private StringBuffer currentValue;
		private NewspaperTO newspaper;
		private CategoryTO category;
		private AreaTO area;
		private AreaTO areaCat;
		/**
		 * The position the current newspaper will take in newspapers, stamped on its areas. For
		 * example, with two newspapers already read, the third and all its areas get 2.
		 */
		private int newspaperId;
		private ArrayList<AreaTO> areas;
		ArrayList<CategoryTO> categories;
		ArrayList<NewspaperTO> newspapers;

		// ===========================================================
		// Getter & Setter
		// ===========================================================

		public ArrayList<NewspaperTO> getNewspapers() {
			return newspapers;
		}

		public ArrayList<CategoryTO> getCategories() {
			return categories;
		}

		// ===========================================================
		// Methods
		// ===========================================================

		@Override
		public void setDocumentLocator(Locator locator) {
		}

		@Override
		public void startDocument() throws SAXException {
		}

		@Override
		public void endDocument() throws SAXException {
		}

		@Override
		public void startPrefixMapping(String prefix, String uri)
				throws SAXException {
		}

		@Override
		public void endPrefixMapping(String prefix) throws SAXException {
		}

		@Override
		public void startElement(String namespaceURI, String localName,
				String qName, Attributes atts) throws SAXException {
			currentElement = true;
			currentValue = new StringBuffer();
			// newspapers is created only by the <newspapers> start tag, so that tag must open
			// before any <newspaper>.
			if ("newspapers".equals(localName)) {
				this.newspapers = new ArrayList<NewspaperTO>();
			} else if ("newspaper".equals(localName)) {
				this.newspaper = new NewspaperTO();
				this.newspaperId = newspapers.size();
			} else if ("areas".equals(localName)) {
				this.areas = new ArrayList<AreaTO>();
			} else if ("area".equals(localName)) {
				this.area = new AreaTO();
				this.area.setNewspaperId(newspaperId);
				/** The "id" attribute links the area to its category */
				int attrLength = atts.getLength();
				// Attributes are matched by local name, which the namespace-aware parser fills in.
				// An id creates areaCat, a separate area object with the same fields, plus a new
				// CategoryTO named through Categories.
				for (int i = 0; i < attrLength; i++) {
					String name = atts.getLocalName(i);
					String value = atts.getValue(i);
					if (name != null && "id".equals(name) && value != null) {
						this.area.setId(value);
						this.areaCat = new AreaTO();
						this.areaCat.setId(value);
						this.areaCat.setNewspaperId(newspaperId);
						this.category = new CategoryTO();
						this.category.setName(Categories
								.getCategoryNameById(value));
					}
				}
			}

		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			currentElement = false;
			/** set value */
			if ("name".equals(localName)) {
				// area stays null until the newspaper's first <area> opens and is cleared at
				// </newspaper>. A <name> before any area therefore names the newspaper, and later
				// ones name the current area.
				if (this.area == null)
					this.newspaper.setName(currentValue.toString());
				else {
					this.area.setName(currentValue.toString());
					if (areaCat != null) {
						this.areaCat.setName(currentValue.toString());
					}
					String viewName;
					if (currentValue.toString() != null) {
						// For example, newspaper "La Tercera" and area "Deportes" give the view
						// name "La Tercera - Deportes".
						viewName = this.newspaper.getName()
								+ " - "
								+ (currentValue.toString() != null ? currentValue
										.toString() : "");
					} else {
						viewName = this.newspaper.getName();
					}
					this.area.setViewName(viewName);
					if (areaCat != null) {
						this.areaCat.setViewName(viewName);
					}
				}

			} else if ("link".equals(localName)) {
				// A link is stored on the current area, so it must come after an <area> start tag.
				this.area.setLink(currentValue.toString());
				if (areaCat != null) {
					this.areaCat.setLink(currentValue.toString());
				}
			}
			currentValue = null;

			if ("newspaper".equals(localName)) {
				// The id is the list size before adding, so newspapers get 0, 1, 2 in document
				// order, matching newspaperId.
				this.newspaper.setId(newspapers.size());
				this.newspapers.add(newspaper);
				this.area = null;
				this.areaCat = null;
			}

			else if ("areas".equals(localName)) {
				this.newspaper.setAreas(areas);
			}

			else if ("area".equals(localName)) {
				this.areas.add(area);
				// An area reaches a category only when it had an id and a name. For an id unknown
				// to Categories, the category name is null.
				if (category != null && areaCat != null
						&& areaCat.getName() != null) {
					category.addArea(areaCat);
					processCategory(category);
				}
			}
		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may hand one text in several calls (at an entity, at the buffer's edge); each is
			// appended until the end tag.
			if (currentElement) {
				if (currentValue != null) {
					for (int i = start; i < start + length; i++) {
						currentValue.append(ch[i]);
					}
				}
			}

		}

		@Override
		public void ignorableWhitespace(char[] ch, int start, int length)
				throws SAXException {
		}

		@Override
		public void processingInstruction(String target, String data)
				throws SAXException {
		}

		@Override
		public void skippedEntity(String name) throws SAXException {
		}

		// ===========================================================
		// Auxiliar Methods
		// ===========================================================

		private void processCategory(CategoryTO newCategory) {

			// Merges the new category's first area into categories. A new name is appended with
			// the next index as its id. A known name gets the area unless it already holds one
			// with the same name and newspaper id. For example, two newspapers each with area id
			// "deportes" give one Deportes category holding both areas.
			initializeCategory();

			if (categories.size() > 0) {
				Integer existingIdx = getCategoryId(newCategory);
				if (existingIdx == null)
					addCategory(newCategory);
				else {
					if (!areaExistsCheck(existingIdx, newCategory.getAreas()
							.get(0)))
						this.categories.get(existingIdx).addArea(
								newCategory.getAreas().get(0));
				}
			} else
				addCategory(newCategory);
		}

		/**
		 * An area counts as a duplicate when both its name and its newspaper id match an area
		 * already in the category.
		 */
		private boolean areaExistsCheck(int categoryIndex, AreaTO testAreaTO) {

			boolean exists = false;
			for (AreaTO existingAreasTO : this.categories.get(categoryIndex)
					.getAreas()) {
				if (testAreaTO.getName().equals(existingAreasTO.getName())
						&& existingAreasTO.getNewspaperId() == testAreaTO
								.getNewspaperId()) {
					exists = true;
					break;
				}
			}

			return exists;
		}

		/**
		 * Returns the index of the first category whose name equals the new one ignoring case, or
		 * null if none does. A null name on either side never matches, so categories from unknown
		 * ids are each added separately.
		 */
		private Integer getCategoryId(CategoryTO newCategory) {

			Integer existingIdx = 0;
			Iterator<CategoryTO> itr = this.categories.iterator();
			boolean exists = false;
			while (itr.hasNext()) {
				CategoryTO existingCat = itr.next();
				if (existingCat == null)
					continue;

				if (existingCat.getName() != null
						&& existingCat.getName().equalsIgnoreCase(
								newCategory.getName())) {
					exists = true;
					break;
				}
				existingIdx++;
			}
			if (!exists)
				existingIdx = null;

			return existingIdx;
		}

		private void initializeCategory() {
			if (this.categories == null) {
				this.categories = new ArrayList<CategoryTO>();
			}
		}

		/**
		 * The id is the position in the list, so category ids run 0, 1, 2 in the order categories
		 * first appear.
		 */
		private void addCategory(CategoryTO newCategory) {
			newCategory.setId(this.categories.size());
			this.categories.add(newCategory);
		}

	}

}
