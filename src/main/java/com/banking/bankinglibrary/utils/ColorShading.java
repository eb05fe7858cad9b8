/*
 * Darkens a packed color by converting Android's HSV form into HSL, subtracting from the
 * lightness, and converting back. Hue passes through unchanged, and saturation, value and
 * lightness stay in the 0–1 range.
 */
package com.banking.bankinglibrary.utils;

import android.graphics.Color;

public class ColorShading {

    // Lowers the HSL lightness of the color by shadeLevel percent
    public static int darkenColor(int color, int shadeLevel){
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        float[] hsl = hsvToHsl(hsv);
        // shadeLevel is a percent of the full lightness range, so 20 turns lightness 0.5 into 0.3,
        // and anything that would go below 0 is clamped to black.
        float percentage = shadeLevel /100f;
        hsl[2]= hsl[2] - percentage;
        if(hsl[2] < 0) hsl[2] = 0;
        hsv = hslToHsv(hsl);

        return Color.HSVToColor(hsv);
    }

    public static float [] hslToHsv(float[] hslVals){
        float h = hslVals[0];
        float l = hslVals[2];
        float s = hslVals[1];

        float hsv[] = new float[3];

        float v = l < 0.5 ? l : 1 - l;
        float sv = s * v;
        float newSv = (l + sv) == 0 ? 0 : 2 * sv / (l + sv);
        l = l + sv;

        hsv[0] = h;
        hsv[1] = newSv;
        hsv[2] = l;

        return hsv;
    }

    public static float[] hsvToHsl(float[] hsvVals){
        float h = hsvVals[0];
        float v = hsvVals[2];
        float s = hsvVals[1];

        float hsl[] = new float[3];

        float l = (2 - s) * v;
        float temp = (l < 1 ? l : 2 - l);
        s = temp == 0 ? 0 : s * v / temp;
        if (s > 1)
            s = 1;
        l /= 2;

        hsl[0] = h;
        hsl[1] = s;
        hsl[2] = l;

        return hsl;
    }



}
