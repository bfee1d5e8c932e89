package com.galleto.newspapers.cl.util;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FileHandlerTest {

    @Test
    public void aCharacterAcrossTheEndOfAReadComesBackWhole() {
        // the two bytes of "ó" are the 1024th and 1025th
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1015; i++) {
            text.append('a');
        }
        text.append("producción");

        String read = FileHandler.convertFileToString(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)));
        assertEquals(text.toString(), read);
    }
}
