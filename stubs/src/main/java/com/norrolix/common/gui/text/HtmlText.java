// Stand-in for the maker's common GUI library: a read-only StyledText that shows a small HTML subset (<b>, <font color=...>, <br>).
package com.norrolix.common.gui.text;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Composite;

import com.norrolix.common.gui.util.ColorFactory;

public class HtmlText extends StyledText
{
    private static final Pattern TAG = Pattern.compile("<(/?)(\\w+)([^>]*)>");
    private static final Pattern COLOR = Pattern.compile("color\\s*=\\s*[\"']?#([0-9a-fA-F]{6})");

    public HtmlText(Composite parent, int style)
    {
        super(parent, style | SWT.READ_ONLY);
    }

    // Shows the text without its tags; bold and coloured runs become style ranges. Unknown tags are dropped.
    @Override
    public void setText(String html)
    {
        StringBuilder plain = new StringBuilder();
        List<StyleRange> ranges = new ArrayList<StyleRange>();
        Deque<Color> colors = new ArrayDeque<Color>();
        int bold = 0;
        Matcher m = TAG.matcher(html);
        int pos = 0;
        while (true)
        {
            boolean found = m.find();
            String run = html.substring(pos, found ? m.start() : html.length());
            if (!run.isEmpty() && (bold > 0 || !colors.isEmpty()))
            {
                StyleRange range = new StyleRange(plain.length(), run.length(), colors.peek(), null,
                    bold > 0 ? SWT.BOLD : SWT.NORMAL);
                ranges.add(range);
            }
            plain.append(run);
            if (!found)
            {
                break;
            }
            pos = m.end();
            boolean close = !m.group(1).isEmpty();
            String tag = m.group(2).toLowerCase();
            if (tag.equals("b"))
            {
                bold = Math.max(0, bold + (close ? -1 : 1));
            }
            else if (tag.equals("br"))
            {
                plain.append('\n');
            }
            else if (tag.equals("font") && close)
            {
                colors.poll();
            }
            else if (tag.equals("font"))
            {
                Matcher c = COLOR.matcher(m.group(3));
                int rgb = c.find() ? Integer.parseInt(c.group(1), 16) : -1;
                colors.push(rgb < 0 ? (colors.isEmpty() ? getForeground() : colors.peek())
                    : ColorFactory.getColor(rgb >> 16, (rgb >> 8) & 0xff, rgb & 0xff));
            }
        }
        super.setText(plain.toString());
        setStyleRanges(ranges.toArray(new StyleRange[0]));
    }
}
