// Stand-in for the maker's common GUI library: shared fonts, one per font description.
package com.norrolix.common.gui.util;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class FontFactory
{
    private static final Map<String, Font> FONTS = new HashMap<String, Font>();

    // Keyed by the description's text, so a caller changing its FontData later does not alter the cache.
    public static synchronized Font getFont(FontData fontData)
    {
        return FONTS.computeIfAbsent(fontData.toString(), key -> new Font(Display.getDefault(), new FontData(key)));
    }
}
