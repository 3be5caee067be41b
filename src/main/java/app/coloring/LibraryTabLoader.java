/*
 * Loads template groups from ColorBookRepository and turns them into the tab list for the library
 * screen, keeping the raw groups alongside. Each load replaces both lists and records the last
 * featured and new group positions. It then hands the groups, not the tabs, to the caller's
 * callback.
 */
package app.coloring;

import android.text.TextUtils;

import app.beautify.ColorBookRepository;
import app.beautify.WatermarkHelper;
import app.listeners.ResultCallback;
import app.zalrador.FeatureFlags;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;
import com.galvevex.incolor.bean.TemplateGroup;

import model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class LibraryTabLoader {
    public ArrayList<ItemInfo> tabs=new ArrayList<>();// 左边名称

    public List<TemplateGroup> groups = new ArrayList<>();

    /**
     * Starts at 1 when a hot tab exists and 0 otherwise; setSelectedIndex overwrites it.
     */
    private int  selectedIndex=FeatureFlags.hasHotTab()?1:0;  //加了热门后设置为1
    private int newIndex=3;
    private int featuredIndex=4;

    public ArrayList<ItemInfo> getTabs(){
        // Recreates the list if it was set to null through the public field.
        if (tabs==null){
            tabs=new ArrayList<>();
        }
        return tabs;
    }

    public void loadGroups(ResultCallback<List<TemplateGroup>> callback) {
        ColorBookRepository.getInstance().loadGroupSummaries(new ResultCallback<List<TemplateGroup>>() {
            @Override
            public void onResult(List<TemplateGroup> resGroups) {
                // A null result is treated as empty, which leaves both lists cleared.
                if (resGroups == null) {
                    resGroups = new ArrayList<>();
                }
                groups.clear();
                groups.addAll(resGroups);
                tabs.clear();
                TemplateGroup gd;
                for (int iIndex = 0; iIndex < groups.size(); iIndex++) {
                    gd = groups.get(iIndex);
                    // Both indices are positions in groups and keep the last matching group. A
                    // group for which hasSource is true never updates newIndex.
                    if (ColorBookRepository.getInstance().hasSource(gd.groupName)) {
                        featuredIndex = iIndex;
                    } else if (ColorBookRepository.getInstance().hasCache(gd.groupName)) {
                        newIndex = iIndex;
                    }
                    if (gd.groupId==ColorBookRepository.getInstance().favoriteCategoryId){
                        tabs.add(new ItemInfo(AppBaseApp.cur().getString(R.string.tuse_text_66), gd.getGroupId(),gd.groupName));
                    }else {
                        // The pinned default group is inserted at the front, so tab positions can
                        // differ from group positions: groups A, B, C with C pinned give tabs C,
                        // A, B.
                        if (gd.groupId==ColorBookRepository.getInstance().defaultLimit && FeatureFlags.pinDefaultGroup()){
                            tabs.add(0,new ItemInfo(localizeGroupName(gd.groupName),gd.getGroupId(),gd.groupName));
                        }else {
                            tabs.add(new ItemInfo(localizeGroupName(gd.groupName),gd.getGroupId(),gd.groupName));
                        }
                    }
                }
                // When the flag is on, the FB tab is appended after all group tabs, with id 0.
                if(FeatureFlags.showFbTab()){
                    tabs.add(new ItemInfo(AppBaseApp.cur().getString(R.string.tuse_text_127),0,"FB"));
                }
                if (callback != null) {
                    callback.onResult(groups);
                }
            }
        });
    }


    public String localizeGroupName(String name) {
        // Wallpaper is matched before the empty check. Null or empty names become an empty string,
        // and anything else goes through WatermarkHelper.translate.
        if ("Wallpaper".equals(name)) {
            return AppBaseApp.cur().getString(R.string.tuse_text_271);
        }
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return WatermarkHelper.getInstance().translate(name);
    }

    public void setSelectedIndex(int defaultIndex) {
        this.selectedIndex=defaultIndex;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public int getDefaultIndex(){
        return 0;
    }
}
