package com.galvevex.incolor.callback;

import com.galvevex.incolor.bean.MusicBean;

/**
 * Tells the music panel which track was picked and where it stands in the list.
 */
public interface MusicSelectListener {
    void onSelect(MusicBean music, int position);
}
