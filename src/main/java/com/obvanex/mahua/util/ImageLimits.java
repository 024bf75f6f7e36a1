package com.obvanex.mahua.util;

/**
 * The smallest size in pixels that ImageResizer samples an image down to.
 */
public class ImageLimits {
    public static int minWidth = 100;
    public static int minHeight = 100;
}
