package com.common.account.bean;

import java.util.Comparator;

/**
 * One country of the phone login area picker: its display name, the name's sort key (pinyin in
 * Chinese), the group letter, the dialling code ("+44") and the country code it belongs to.
 */
public class AreaPhoneBean {
    public String name;
    public String name_py;
    public String firstSpell;
    public String code;
    public String locale;

    /** Orders areas by group letter, then by sort key, ignoring case. */
    public static class ComparatorPY implements Comparator<AreaPhoneBean> {
        @Override
        public int compare(AreaPhoneBean a, AreaPhoneBean b) {
            int c = String.valueOf(a.firstSpell).compareToIgnoreCase(String.valueOf(b.firstSpell));
            if (c != 0) {
                return c;
            }
            return String.valueOf(a.name_py).compareToIgnoreCase(String.valueOf(b.name_py));
        }
    }
}
