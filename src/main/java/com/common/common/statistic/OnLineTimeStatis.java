package com.common.common.statistic;

import java.util.ArrayList;

/**
 * The bundled AppUserTimeConfig.json: for phones and for tablets, the online-time thresholds (in
 * minutes) and the events reported when the player reaches each of them.
 */
public class OnLineTimeStatis {
    private ArrayList<EventItem> phone;
    private ArrayList<EventItem> pad;

    public ArrayList<EventItem> getPhone() {
        return phone;
    }

    public ArrayList<EventItem> getPad() {
        return pad;
    }

    public static class EventItem {
        private double minTime;
        private ArrayList<String> events = new ArrayList<>();

        public double getMinTime() {
            return minTime;
        }

        public ArrayList<String> getEvents() {
            return events;
        }
    }
}
