// Stand-in for the maker's common library: looks up texts in the registered properties bundles.
package com.norrolix.common.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class Messages
{
    // Registered bundle paths with the class that loads them, in registration order.
    private static final List<String> paths = new ArrayList<String>();
    private static final List<Class<?>> owners = new ArrayList<Class<?>>();
    // Loaded files, keyed by full resource name; an absent file is cached as empty.
    private static final Map<String, Properties> cache = new HashMap<String, Properties>();
    private static Locale defaultLocale = Locale.getDefault();

    public static void registerResource(String path)
    {
        registerResource(path, Messages.class);
    }

    // owner is a Class or an object whose class loads the bundle.
    public static synchronized void registerResource(String path, Object owner)
    {
        int index = paths.indexOf(path);
        if (index >= 0)
        {
            paths.remove(index);
            owners.remove(index);
        }
        paths.add(path);
        owners.add(owner instanceof Class ? (Class<?>) owner : owner.getClass());
    }

    public static synchronized Locale getDefaultLocale()
    {
        return defaultLocale;
    }

    public static synchronized void setDefaultLocale(Locale locale)
    {
        if (locale != null)
        {
            defaultLocale = locale;
        }
    }

    public static String getMessage(String key)
    {
        return getMessage(key, getDefaultLocale(), new Object[0]);
    }

    public static String getMessage(String key, Object... args)
    {
        return getMessage(key, getDefaultLocale(), args);
    }

    public static String getMessage(String key, Locale locale)
    {
        return getMessage(key, locale, new Object[0]);
    }

    private static synchronized String getMessage(String key, Locale locale, Object[] args)
    {
        String[] suffixes = { "_" + locale.getLanguage() + "_" + locale.getCountry(), "_" + locale.getLanguage(), "" };
        // A later registration wins for a key it holds; keys it lacks come from earlier ones.
        for (int i = paths.size() - 1; i >= 0; i--)
        {
            for (String suffix : suffixes)
            {
                String text = load(owners.get(i), paths.get(i) + suffix + ".properties").getProperty(key);
                if (text != null)
                {
                    try
                    {
                        return new MessageFormat(text, locale).format(args == null ? new Object[0] : args);
                    }
                    catch (IllegalArgumentException e)
                    {
                        return text;
                    }
                }
            }
        }
        return key;
    }

    private static Properties load(Class<?> owner, String name)
    {
        Properties properties = cache.get(name);
        if (properties == null)
        {
            properties = new Properties();
            try (InputStream in = owner.getResourceAsStream(name))
            {
                if (in != null)
                {
                    properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                }
            }
            catch (IOException e)
            {
                properties.clear();
            }
            cache.put(name, properties);
        }
        return properties;
    }
}
