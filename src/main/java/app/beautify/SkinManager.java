/*
 * Supplies the current skin configuration and applies skin images to views. getSkinConfig builds a
 * default configuration on first use and caches it in the public skinConfig field for later calls.
 * The default holds background and explore image names, normal and pressed tab icon resources, and
 * tab colours resolved through ColorResolver.
 */
package app.beautify;

import android.view.View;
import android.widget.ImageView;

import com.galvevex.incolor.R;
import com.galvevex.incolor.aebn.skin.SkinConfig;

import app.zalrador.ColorResolver;


public class SkinManager {
    private static SkinManager instance;
    /**
     * Name given to the built-in configuration that getSkinConfig creates.
     */
    public final String defaultSkinName = "DEF";
    /**
     * Public and mutable: assigning it replaces what getSkinConfig returns, and if it is left null
     * the default is built on the next access.
     */
    public SkinConfig skinConfig;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        if (instance == null) {
            synchronized (SkinManager.class) {
                if (instance == null) {
                    instance = new SkinManager();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when the view has no child with id skin_bg_my, so it can be called on any
     * layout.
     */
    public void applyBackground(View root) {
        ImageView background = root.findViewById(R.id.skin_bg_my);
        if (background != null) {
            applySkinImage(background, getSkinConfig().getBgMy());
        }
    }

    public boolean applySkinImage(ImageView view, String imageName) {
        return false;
    }

    /**
     * A zero id means no icon was configured, since Android never issues zero as a resource id; in
     * that case the view keeps its current image.
     */
    public void setImageResourceIfSet(ImageView imageView, int resId) {
        if (resId != 0) {
            imageView.setImageResource(resId);
        }
    }

    public SkinConfig getSkinConfig() {
        if (skinConfig == null) {
            skinConfig = new SkinConfig();
            skinConfig.setBgMy("bg_my");
            skinConfig.setExpJianxuan("eplore_img_select");
            skinConfig.setExpManhe("eplore_img_blindbox");
            skinConfig.setExpXiaoyuan("eplore_img_college");
            skinConfig.setExpZhuti("eplore_img_theme");

            skinConfig.setTabHome(R.mipmap.qw16963522);
            skinConfig.setTabExp(R.mipmap.qw01338525803);
            skinConfig.setTabAct(R.mipmap.qw793209330);
            skinConfig.setTabMy(R.mipmap.qw1325952015);

            skinConfig.setTabHomePer(R.mipmap.qw2035584038);
            skinConfig.setTabExpPer(R.mipmap.qw01063302535);
            skinConfig.setTabActPer(R.mipmap.qw0240875946);
            skinConfig.setTabMyPer(R.mipmap.qw1722626547);
            skinConfig.setSkinName(defaultSkinName);
            skinConfig.setTabColor(ColorResolver.getColorById(R.color.tuse_color_18));
            skinConfig.setTabColorPer(ColorResolver.getColorById(R.color.tuse_color_17));
        }

        return skinConfig;
    }
}
