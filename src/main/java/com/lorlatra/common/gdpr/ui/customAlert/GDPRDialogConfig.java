package com.lorlatra.common.gdpr.ui.customAlert;

/**
 * Settings shared by the GDPR dialogs; the theme colour (#RGB or #RRGGBB) comes from the online
 * config GDPR_Control.
 */
public class GDPRDialogConfig {
    public static String themeColor = "#4159EB";
}
