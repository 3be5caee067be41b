/*
 * Answers whether a VIP grant is active, from a flag and an expiry time read through emp.ClcFd.
 * The one shared instance is created lazily. Once an unexpired grant has been seen, vipCached
 * keeps the answer true for that instance's lifetime, even after expiry resets the flag.
 */
package com.galvevex.incolor.eganamr;

import java.util.ArrayList;
import java.util.HashMap;

public class NRmil {

    private static NRmil instance;


    /**
     * Becomes true on the first unexpired check and is never set back to false.
     */
    private boolean vipCached = false;

    private NRmil() {
        new ArrayList<>();
        new HashMap<>();
        new HashMap<>();
        new ArrayList<>();
    }

    public static NRmil getInstance() {
        if (instance == null) {
            synchronized (NRmil.class) {
                if (instance == null) {
                    instance = new NRmil();
                }
            }
        }
        return instance;
    }

    public boolean isVip(){
        String vipControl = (String) com.galvevex.incolor.itul.emp.ClcFd("VIP_GIVE","0");
        if("1".equals(vipControl)){ //打开了vip配置
            long endTime = (Long) com.galvevex.incolor.itul.emp.ClcFd("VIP_GIVE_END",0L);
            if(endTime >= System.currentTimeMillis()){
                vipCached = true;
                return true;
            }else{
                // Clears the flag after expiry so later calls skip the time check.
                com.galvevex.incolor.itul.emp.kE("VIP_GIVE","0");
            }
        }
        return vipCached || false;
    }



}
