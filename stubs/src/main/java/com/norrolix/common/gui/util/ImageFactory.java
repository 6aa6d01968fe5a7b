// Stand-in for the maker's common GUI library: images looked up on the classpath, in registered packages and class loaders.
package com.norrolix.common.gui.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;

public class ImageFactory
{
    private static final List<String> PACKAGES = new ArrayList<String>();
    private static final List<ClassLoader> LOADERS = new ArrayList<ClassLoader>();
    private static final Map<String, Image> IMAGES = new HashMap<String, Image>();

    // A package path such as "/com/x/resource/image" that holds images.
    public static synchronized void addImagePackage(String packagePath)
    {
        PACKAGES.add(packagePath);
    }

    public static synchronized void addClassLoader(ClassLoader loader)
    {
        LOADERS.add(loader);
    }

    // name is a full classpath path starting with "/". Null if not found.
    public static synchronized ImageDescriptor getImageDescriptor(String name)
    {
        List<ClassLoader> loaders = new ArrayList<ClassLoader>(LOADERS);
        loaders.add(ImageFactory.class.getClassLoader());
        for (ClassLoader loader : loaders)
        {
            URL url = loader.getResource(name.substring(1));
            if (url != null)
            {
                return ImageDescriptor.createFromURL(url);
            }
        }
        return null;
    }

    // Images are created once and shared; null when the image is missing or unreadable.
    public static synchronized Image getImage(String name)
    {
        Image image = IMAGES.get(name);
        if (image == null || image.isDisposed())
        {
            ImageDescriptor descriptor = getImageDescriptor(name);
            try
            {
                image = descriptor == null ? null : descriptor.createImage(false);
            }
            catch (SWTException e)
            {
                image = null;
            }
            if (image != null)
            {
                IMAGES.put(name, image);
            }
        }
        return image;
    }
}
