// Stand-in for the maker's common GUI library: shared colours, one per RGB value.
package com.norrolix.common.gui.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Color;

public class ColorFactory
{
    private static final Map<Integer, Color> COLORS = new HashMap<Integer, Color>();

    public static synchronized Color getColor(int red, int green, int blue)
    {
        // Device-independent colours hold no OS resource, so they need no disposing.
        return COLORS.computeIfAbsent((red << 16) | (green << 8) | blue, key -> new Color(red, green, blue));
    }
}
