package com.galleto.newspapers.cl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galleto.newspapers.cl.to.AreaTO;
import com.galleto.newspapers.cl.to.CategoryTO;
import com.galleto.newspapers.cl.to.NewspaperTO;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class XmlHandlerTest {

    private static XmlHandler parse(String newspapers) {
        XmlHandler handler = new XmlHandler();
        handler.processData(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<newspapers>"
                + newspapers + "</newspapers>").getBytes(StandardCharsets.UTF_8)));
        return handler;
    }

    private static String newspaper(String name, String areas) {
        return "<newspaper><name>" + name + "</name><areas>" + areas + "</areas></newspaper>\n";
    }

    private static String area(String id, String name, String link) {
        return "<area" + (id == null ? "" : " id=\"" + id + "\"") + "><name>" + name + "</name><link>" + link
                + "</link></area>";
    }

    @Test
    public void readsNewspapersWithAccentedNamesAndPositionsAsIds() {
        XmlHandler handler = parse(newspaper("Las Últimas Noticias", area("Politica", "Política", "http://lun/p"))
                + newspaper("Diario Chañarcillo", area(null, "Portada", "http://chanarcillo/"))
                + newspaper("Diario Financiero", area(null, "Economía &amp; Negocios", "https://df/rss?seccion=pais&amp;formato=rss")));

        List<NewspaperTO> newspapers = handler.getNewspapers();
        assertEquals(3, newspapers.size());
        assertEquals("Las Últimas Noticias", newspapers.get(0).getName());
        assertEquals("Diario Chañarcillo", newspapers.get(1).getName());
        assertEquals(1, newspapers.get(1).getId());

        AreaTO area = newspapers.get(0).getAreas().get(0);
        assertEquals("Política", area.getName());
        assertEquals("Las Últimas Noticias - Política", area.getViewName());
        assertEquals("http://lun/p", area.getLink());
        AreaTO single = newspapers.get(1).getAreas().get(0);
        assertEquals(1, single.getNewspaperId());
        assertEquals("http://chanarcillo/", single.getLink());
        // an entity splits the text into several characters() calls; all of them are kept
        AreaTO entities = newspapers.get(2).getAreas().get(0);
        assertEquals("Economía & Negocios", entities.getName());
        assertEquals("https://df/rss?seccion=pais&formato=rss", entities.getLink());

        // an area without an id belongs to no category
        assertEquals(1, handler.getCategories().size());
        assertEquals("Política", handler.getCategories().get(0).getName());
    }

    @Test
    public void mergesAreasOfTheSameCategoryAndKeepsUnknownIdsApart() {
        XmlHandler handler = parse(
                newspaper("La Tercera", area("Deportes", "Deportes", "http://lt/d") + area("Farandula", "Farándula", "http://lt/f"))
                + newspaper("La Cuarta", area("deportes", "Fútbol", "http://lc/f") + area("Deportes", "Fútbol", "http://lc/f2")
                        + area("Farandula", "Show", "http://lc/s")));

        List<CategoryTO> categories = handler.getCategories();
        assertEquals(3, categories.size());

        CategoryTO sports = categories.get(0);
        assertEquals("Deportes", sports.getName());
        // the id is matched ignoring case; the same area name of the same newspaper is kept once
        assertEquals(2, sports.getAreas().size());
        assertEquals("La Tercera - Deportes", sports.getAreas().get(0).getViewName());
        assertEquals("La Cuarta - Fútbol", sports.getAreas().get(1).getViewName());
        assertEquals(1, sports.getAreas().get(1).getNewspaperId());

        // an unknown id has no category name, so each such area is a category of its own
        assertNull(categories.get(1).getName());
        assertEquals("Farándula", categories.get(1).getAreas().get(0).getName());
        assertNull(categories.get(2).getName());
        assertEquals("La Cuarta - Show", categories.get(2).getAreas().get(0).getViewName());
    }
}
