package com.banking.bankinglibrary.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;


import com.banking.bankinglibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ColorShadingTest {

    @Test
    public void appResourcesLoadUnderRobolectric() {
        assertEquals("Banking", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }

    @Test
    public void darkenColorLowersLightnessAndKeepsHue() {
        int color = Color.rgb(40, 120, 200);
        float[] before = new float[3];
        float[] after = new float[3];
        Color.colorToHSV(color, before);
        Color.colorToHSV(ColorShading.darkenColor(color, 32), after);
        assertEquals(before[0], after[0], 1f);
        assertTrue(after[2] < before[2]);
        assertEquals(Color.BLACK, ColorShading.darkenColor(color, 100));
    }
}
