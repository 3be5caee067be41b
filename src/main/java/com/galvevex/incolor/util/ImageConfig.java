package com.galvevex.incolor.util;

/**
 * The lists of material files bundled in the assets, read at start-up, each as ",a,b,c," so that a
 * file name is found with contains("," + name + ","): the picture zips, their covers, and the
 * pictures kept out of some regions.
 */
public class ImageConfig {
    public static String zips = ",";
    public static String covers = ",";
    public static String sexPngs = ",";
}
