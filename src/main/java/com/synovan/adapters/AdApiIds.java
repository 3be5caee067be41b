/*
 * Static lookup tables of two-element int pairs whose first element is the key that callers search
 * by. 522 and 524 appear in both tables.
 */
package com.synovan.adapters;

public class AdApiIds {
    /**
     * The getVideoIntersApiIds lookup searches only this smaller table.
     */
    public static final int[][] ADV_VIDEO_INTERS_API_IDS = {
            {522, 22},
            {524, 24}
    };
    /**
     * Second values are not in key order; for example 517 maps to 1 and 501 maps to 2.
     */
    public static final int[][] ADV_API_IDS = {
            {501, 2},
            {502, 4},
            {503, 5},
            {504,6},
            {505,7},
            {506,8},
            {507,9},
            {508,10},
            {509,11},
            {510,12},
            {511,13},
            {512,14},
            {513,15},
            {514, 16},
            {515, 17},
            {516, 18},
            {517, 1},
            {518, 3},
            {519, 19},
            {520, 20},
            {521, 21},
            {522, 22},
            {523, 23},
            {524, 24},
            {525, 25},
            {526, 26},
            {527, 27},
            {528, 28},
            {529, 29},
            {530, 30},
            {531, 31},
            {532, 32},
            {533, 33},
            {534, 34},
            {535, 35},
            {536, 36},
            {537, 37},
            {538, 38},
            {539, 39},
            {540, 40}
    };


    /**
     * Linear scan that returns the first row whose first element equals apiId, or null if none
     * does. The returned array is the table row itself, so writing to it changes the table. For
     * example, getApiIds(517) returns {517, 1}.
     */
    public static int[] getApiIds(int apiId) {
        for (int[] ids : ADV_API_IDS) {
            if (ids[0] == apiId) {
                return ids;
            }
        }
        return null;
    }

    public static int[] getVideoIntersApiIds(int apiId) {
        for (int[] ids : ADV_VIDEO_INTERS_API_IDS) {
            if (ids[0] == apiId) {
                return ids;
            }
        }
        return null;
    }
}
