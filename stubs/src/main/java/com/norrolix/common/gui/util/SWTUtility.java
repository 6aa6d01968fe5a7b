// Stand-in for the maker's common GUI library: display checks, shell centring and DPI scaling.
package com.norrolix.common.gui.util;

import java.util.IdentityHashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SWTUtility
{
    private static final Map<Image, Image> SCALED = new IdentityHashMap<Image, Image>();

    // On X11 systems a display needs DISPLAY (or WAYLAND_DISPLAY); then opening it must succeed.
    public static boolean canInitGUI()
    {
        String os = System.getProperty("os.name").toLowerCase();
        if (!os.startsWith("windows") && !os.startsWith("mac") && isBlank(System.getenv("DISPLAY"))
            && isBlank(System.getenv("WAYLAND_DISPLAY")))
        {
            return false;
        }
        try
        {
            Display.getDefault();
            return true;
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    private static boolean isBlank(String s)
    {
        return s == null || s.trim().isEmpty();
    }

    // Centres the shell on the monitor it is on.
    public static void centerShell(Shell shell)
    {
        Rectangle area = shell.getMonitor().getClientArea();
        Point size = shell.getSize();
        shell.setLocation(area.x + (area.width - size.x) / 2, area.y + (area.height - size.y) / 2);
    }

    // The display's DPI relative to the 96 DPI the sizes were designed for.
    private static double factor()
    {
        Display display = Display.getCurrent() != null ? Display.getCurrent() : Display.getDefault();
        return display.getDPI().x / 96.0;
    }

    public static int scaleByDPI(int value)
    {
        return (int) Math.round(value * factor());
    }

    // Returns the image itself at 96 DPI, else a scaled copy made once per image.
    public static synchronized Image scaleByDPI(Image image)
    {
        if (image == null || factor() == 1.0)
        {
            return image;
        }
        Image scaled = SCALED.get(image);
        if (scaled == null || scaled.isDisposed())
        {
            Rectangle b = image.getBounds();
            ImageData data = image.getImageData().scaledTo(scaleByDPI(b.width), scaleByDPI(b.height));
            scaled = new Image(image.getDevice(), data);
            SCALED.put(image, scaled);
        }
        return scaled;
    }

    public static ImageDescriptor scaleByDPI(ImageDescriptor descriptor)
    {
        if (descriptor == null || factor() == 1.0)
        {
            return descriptor;
        }
        ImageData data;
        try
        {
            data = descriptor.getImageData(100);
        }
        catch (SWTException e)
        {
            data = null;
        }
        if (data == null)
        {
            return descriptor;
        }
        ImageData scaled = data.scaledTo(scaleByDPI(data.width), scaleByDPI(data.height));
        return ImageDescriptor.createFromImageDataProvider(zoom -> zoom == 100 ? scaled : null);
    }
}
