/*
 * Supplies the tutorial's two tips from string resources and keeps a page index. getTitles
 * rebuilds the tip list on each call and copies each tip's title in the same order.
 */
package app.coloring;

import com.weltaria.app.base.AppBaseApp;
import com.galvevex.incolor.R;

import model.ItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TutorialModel {

    private int   index = 0;
    /**
     * The index is stored as given, with no check against the tip count.
     */
    public void   setIndex(int  i)   {
         this.index = i ;
    }

    public List<ItemInfo> buildTips()    {
        List<ItemInfo>    list = new ArrayList<>();
        list.add(new ItemInfo(AppBaseApp.cur().getString(R.string.tuse_text_5) )) ;
        list.add(new ItemInfo(AppBaseApp.cur().getString(R.string.tuse_text_6) )) ;
        return list ;
    }

    /** The tab titles, in the order of buildTips. */
    public String[] getTitles() {
        List<ItemInfo> tips = buildTips();
        String[] titles = new String[tips.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = tips.get(i).getTitle();
        }
        return titles;
    }

    public int     getIndex()  {
        return  this.index ;
    }

    public int  identity(int  i){
        return  i ;
    }

}
