/*
 * Keeps an in-memory list of string pairs (a URL or its hash first, an attribute string second)
 * alongside files holding attributes under the data cache directory. One instance, built from the
 * application context, sets the shared directory paths. The list is filled through setItems or
 * addItem, and parseItems and writeItemsXml convert lists to and from an items/item XML form.
 * loadItemFromCache and saveItem use files in attributeDir instead of the list. Methods that
 * change or search the list are synchronized on the instance.
 */
package com.obvanex.mahua.util;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

import com.obvanex.mahua.model.StringPair;

public class ItemStore {
    private List<StringPair> items;
    private static ItemStore instance;
    /**
     * These static paths stay null until getInstance first builds the instance.
     */
    public static String rootDir = null;
    public static String attributeDir = null;
    private Context appContext;

    public static ItemStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new ItemStore(ctx);
        }
        return instance;
    }

    private ItemStore(Context context) {
        // The application context is kept so this long-lived instance does not hold on to the
        // caller's context.
        this.appContext = context.getApplicationContext();
        initPaths();
    }

    private void initPaths() {
        rootDir = CacheDirs.getSubDir(appContext, "");
        attributeDir = CacheDirs.getSubDir(appContext, CacheDirs.dataDir);
    }

    /**
     * Matches a pair's first value against the MD5 hex of the URL, so lookups find only pairs
     * stored under the hash. Returns the first match, or null for an empty list or a null or blank
     * URL.
     */
    public synchronized StringPair findItemByUrl(final String url) {
        StringPair result = null;
        if (items == null || items.size() == 0 || url == null || url.trim().length() == 0) {
            return result;
        }
        String md5Hex = AppConfig.md5Hex(url);
        for (StringPair item : items) {
            if (item.getFirst().equals(md5Hex)) {
                result = item;
                break;
            }
        }
        return result;
    }


    /**
     * Reads the file named by the URL's MD5 hex from attributeDir. Returns a pair of the raw URL
     * and that content, or null when the content is empty or the URL is null.
     */
    public synchronized StringPair loadItemFromCache(final String url) {
        StringPair item = null;
        StringPair candidate = new StringPair();
        if (url != null) {
            String md5Hex = AppConfig.md5Hex(url);
            String uiAttribute = FileUtil.readFileIn(attributeDir, md5Hex);
            candidate.setFirst(url);
            Log.i("MD5", "MD5:" + md5Hex + "uiAttribute:" + uiAttribute);
            if (uiAttribute.length() != 0) {
                candidate.setSecond(uiAttribute);
                item = candidate;
            }
        }
        return item;
    }

    /**
     * Writes the second value to a file in attributeDir whose name is the pair's first value as
     * given.
     */
    public synchronized void saveItem(StringPair item) {
        if (item != null) {
            Log.i("Write URL", item.getFirst());
            FileUtil.writeString(attributeDir, item.getFirst(), item.getSecond());
        }
    }

    /**
     * Only the URL decides which entry goes: the first pair whose first value equals its MD5 hex.
     * uiAttribute plays no part in the match.
     */
    public synchronized void removeItem(final String url, final String uiAttribute) {
        if (items == null || items.size() == 0) {
            return;
        }
        String md5Hex = AppConfig.md5Hex(url);
        AppConfig.md5Hex(uiAttribute);
        StringPair found = null;
        // The loop only finds the match and breaks; removal happens after the loop, so the list is
        // never changed while being iterated.
        Iterator<StringPair> it = items.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            StringPair item = it.next();
            if (item.getFirst().equals(md5Hex)) {
                found = item;
                break;
            }
        }
        if (found != null) {
            items.remove(found);
        }
    }

    /**
     * A pair whose first value equals the new pair's first value is replaced. Because the new pair
     * is appended, a replaced entry moves to the end of the list.
     */
    public synchronized void addItem(StringPair item) {
        if (item != null) {
            String url = item.getFirst();
            if (items == null) {
                items = new ArrayList<StringPair>();
            }
            synchronized (instance) {
                StringPair found = null;
                Iterator<StringPair> it = items.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    StringPair existing = it.next();
                    if (existing.getFirst().equals(url)) {
                        found = existing;
                        break;
                    }
                }
                if (found != null) {
                    items.remove(found);
                }
                items.add(item);
            }
        }
    }

    /**
     * Produces <items><item url=".." attribute=".." />...</items> with a UTF-8 declaration. The
     * returned text is writer.toString(), which holds the XML for a StringWriter. Any failure
     * returns null.
     */
    public String writeItemsXml(List<StringPair> items, Writer writer) {
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(writer);

            serializer.startDocument("UTF-8", true);
            serializer.startTag("", "items");
            for (StringPair item : items) {
                serializer.startTag("", "item");
                serializer.attribute("", "url", item.getFirst().toString());
                serializer.attribute("", "attribute", item.getSecond().toString());
                serializer.endTag("", "item");
            }
            serializer.endTag("", "items");
            serializer.endDocument();
            return writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The list is created at START_DOCUMENT and each item is added at its closing tag. A missing
     * url or attribute becomes a single space, not null. Tag names match case-insensitively. Any
     * parse error returns null rather than a partial list, and the stream is closed on both paths.
     */
    public List<StringPair> parseItems(InputStream in) {
        List<StringPair> itemList = null;
        StringPair subject = null;

        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(in, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        itemList = new ArrayList<StringPair>();
                        break;
                    case XmlPullParser.START_TAG:
                        if (parser.getName().equalsIgnoreCase("item")) {
                            subject = new StringPair();
                            // get the url
                            String url = parser.getAttributeValue(null, "url");
                            if (url == null) {
                                url = " ";
                            }
                            subject.setFirst(url);

                            // get the attribute
                            String uiAttribute = parser.getAttributeValue(null, "attribute");
                            if (uiAttribute == null) {
                                uiAttribute = " ";
                            }
                            subject.setSecond(uiAttribute);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // The null check ignores an </item> end tag that has no opening item.
                        if (parser.getName().equalsIgnoreCase("item") && subject != null) {
                            itemList.add(subject);
                            subject = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = parser.next();
            }
            in.close();
        } catch (Exception e) {
            itemList = null;
            e.printStackTrace();
            try {
                in.close();
            } catch (Exception closeException) {
            }
        }
        return itemList;
    }

    public void setItems(List<StringPair> items) {
        this.items = items;
    }

    public List<StringPair> getItems() {
        return items;
    }

}
