package com.galleto.newspapers.cl.util;

import static org.junit.Assert.assertEquals;

import android.graphics.BitmapFactory;

import org.junit.Test;

public class UIHandlerTest {

    private static int sampleSize(int width, int height, int tile) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = width;
        options.outHeight = height;
        return UIHandler.calculateInSampleSize(options, tile, tile);
    }

    @Test
    public void sampleSizeIsTheLargestPowerOfTwoThatKeepsBothSidesAtTheTileSize() {
        assertEquals(1, sampleSize(100, 100, 106));
        assertEquals(4, sampleSize(424, 2000, 106));
        assertEquals(2, sampleSize(423, 2000, 106));
        assertEquals(2, sampleSize(2000, 212, 106));
    }
}
