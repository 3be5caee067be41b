/*
 * Keeps a fixed table from price-point id strings to price values and starts the Amazon Publisher
 * Services ad SDK as one subclass of a shared init manager. The table is filled once by the static
 * initializer when the class loads, and the static getPrice is its only reader: it strips "v_",
 * looks the id up and yields 0 for anything it cannot match. One instance is created lazily
 * through getInstance, and initPlatforSDK registers the SDK with the inherited FIRSTID, sets MRAID
 * support, then reports success through the inherited OnInitSuccess. setMaxMediation is a separate
 * call, and nothing in this class orders it against initialization. getPrice needs neither the
 * instance nor a started SDK.
 */
package com.synovan.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.MRAIDPolicy;

import java.util.HashMap;

/**
 * Extends AppBaseInitManager, which supplies the TAG and FIRSTID fields and the OnInitSuccess
 * callback used here, and declares the initPlatforSDK hook that this class overrides. The
 * constructor is private, so code outside the class gets an object only through getInstance. The
 * price table and getPrice are static and belong to the class, not the instance, so price lookups
 * can run before any instance exists or the SDK is started.
 */
public class AmazonAdapter extends AppBaseInitManager {
    /**
     * Holds the single instance once getInstance has created it and stays null until then. It is
     * public and static, so other code can read it directly, but it is only filled in getInstance
     * below.
     */
    public static AmazonAdapter instance;
    // Maps price point ids to their bid prices
    private static HashMap<String, Float> priceList = new HashMap<>();

    static {
        // Each put stores an opaque id ending in "_spp" with its price. Because this runs in a
        // static block, the table is complete before any static method of the class, including
        // getPrice, can run. If the same id were put twice, HashMap keeps the later value. The
        // first tier, from here to the 2.00 entry, rises in steps of 0.01 starting at 0.01, which
        // gives 200 entries across fifty rows of four.
        priceList.put("kmt10000_spp", 0.01f); priceList.put("49n30000_spp", 0.02f); priceList.put("ovg50000_spp", 0.03f); priceList.put("8ia70000_spp", 0.04f);
        priceList.put("s4490000_spp", 0.05f); priceList.put("crxa0000_spp", 0.06f); priceList.put("wdrc0000_spp", 0.07f); priceList.put("g0le0000_spp", 0.08f);
        priceList.put("0neg0000_spp", 0.09f); priceList.put("k98i0000_spp", 0.10f); priceList.put("4w1k0000_spp", 0.11f); priceList.put("oivl0000_spp", 0.12f);
        priceList.put("85pn0000_spp", 0.13f); priceList.put("srip0000_spp", 0.14f); priceList.put("cecr0000_spp", 0.15f); priceList.put("w06t0000_spp", 0.16f);
        priceList.put("gnzu0000_spp", 0.17f); priceList.put("0atw0000_spp", 0.18f); priceList.put("kwmy0000_spp", 0.19f); priceList.put("4jg01000_spp", 0.20f);
        priceList.put("o5a21000_spp", 0.21f); priceList.put("8s341000_spp", 0.22f); priceList.put("sex51000_spp", 0.23f); priceList.put("c1r71000_spp", 0.24f);
        priceList.put("wnk91000_spp", 0.25f); priceList.put("gaeb1000_spp", 0.26f); priceList.put("0x7d1000_spp", 0.27f); priceList.put("kj1f1000_spp", 0.28f);
        priceList.put("46vg1000_spp", 0.29f); priceList.put("osoi1000_spp", 0.30f); priceList.put("8fik1000_spp", 0.31f); priceList.put("s1cm1000_spp", 0.32f);
        priceList.put("co5o1000_spp", 0.33f); priceList.put("wazp1000_spp", 0.34f); priceList.put("gxsr1000_spp", 0.35f); priceList.put("0kmt1000_spp", 0.36f);
        priceList.put("k6gv1000_spp", 0.37f); priceList.put("4t9x1000_spp", 0.38f); priceList.put("of3z1000_spp", 0.39f); priceList.put("82x02000_spp", 0.40f);
        priceList.put("soq22000_spp", 0.41f); priceList.put("cbk42000_spp", 0.42f); priceList.put("wxd62000_spp", 0.43f); priceList.put("gk782000_spp", 0.44f);
        priceList.put("071a2000_spp", 0.45f); priceList.put("ktub2000_spp", 0.46f); priceList.put("4god2000_spp", 0.47f); priceList.put("o2if2000_spp", 0.48f);
        priceList.put("8pbh2000_spp", 0.49f); priceList.put("sb5j2000_spp", 0.50f); priceList.put("cyyk2000_spp", 0.51f); priceList.put("wksm2000_spp", 0.52f);
        priceList.put("g7mo2000_spp", 0.53f); priceList.put("0ufq2000_spp", 0.54f); priceList.put("kg9s2000_spp", 0.55f); priceList.put("433u2000_spp", 0.56f);
        priceList.put("opwv2000_spp", 0.57f); priceList.put("8cqx2000_spp", 0.58f); priceList.put("syjz2000_spp", 0.59f); priceList.put("cld13000_spp", 0.60f);
        priceList.put("w7733000_spp", 0.61f); priceList.put("gu053000_spp", 0.62f); priceList.put("0hu63000_spp", 0.63f); priceList.put("k3o83000_spp", 0.64f);
        priceList.put("4qha3000_spp", 0.65f); priceList.put("ocbc3000_spp", 0.66f); priceList.put("8z4e3000_spp", 0.67f); priceList.put("slyf3000_spp", 0.68f);
        priceList.put("c8sh3000_spp", 0.69f); priceList.put("wulj3000_spp", 0.70f); priceList.put("ghfl3000_spp", 0.71f); priceList.put("049n3000_spp", 0.72f);
        priceList.put("kq2p3000_spp", 0.73f); priceList.put("4dwq3000_spp", 0.74f); priceList.put("ozps3000_spp", 0.75f); priceList.put("8mju3000_spp", 0.76f);
        priceList.put("s8dw3000_spp", 0.77f); priceList.put("cv6y3000_spp", 0.78f); priceList.put("wh004000_spp", 0.79f); priceList.put("g4u14000_spp", 0.80f);
        priceList.put("0rn34000_spp", 0.81f); priceList.put("kdh54000_spp", 0.82f); priceList.put("40b74000_spp", 0.83f); priceList.put("om494000_spp", 0.84f);
        priceList.put("89ya4000_spp", 0.85f); priceList.put("svrc4000_spp", 0.86f); priceList.put("cile4000_spp", 0.87f); priceList.put("w4fg4000_spp", 0.88f);
        priceList.put("gr8i4000_spp", 0.89f); priceList.put("0e2k4000_spp", 0.90f); priceList.put("k0wl4000_spp", 0.91f); priceList.put("4npn4000_spp", 0.92f);
        priceList.put("o9jp4000_spp", 0.93f); priceList.put("8wcr4000_spp", 0.94f); priceList.put("si6t4000_spp", 0.95f); priceList.put("c50v4000_spp", 0.96f);
        priceList.put("wrtw4000_spp", 0.97f); priceList.put("geny4000_spp", 0.98f); priceList.put("01h05000_spp", 0.99f); priceList.put("kna25000_spp", 1.00f);
        priceList.put("4a445000_spp", 1.01f); priceList.put("owx55000_spp", 1.02f); priceList.put("8jr75000_spp", 1.03f); priceList.put("s5l95000_spp", 1.04f);
        priceList.put("cseb5000_spp", 1.05f); priceList.put("we8d5000_spp", 1.06f); priceList.put("g12f5000_spp", 1.07f); priceList.put("0ovg5000_spp", 1.08f);
        priceList.put("kapi5000_spp", 1.09f); priceList.put("4xik5000_spp", 1.10f); priceList.put("ojcm5000_spp", 1.11f); priceList.put("866o5000_spp", 1.12f);
        priceList.put("sszp5000_spp", 1.13f); priceList.put("cftr5000_spp", 1.14f); priceList.put("w1nt5000_spp", 1.15f); priceList.put("gogv5000_spp", 1.16f);
        priceList.put("0bax5000_spp", 1.17f); priceList.put("kx3z5000_spp", 1.18f); priceList.put("4kx06000_spp", 1.19f); priceList.put("o6r26000_spp", 1.20f);
        priceList.put("8tk46000_spp", 1.21f); priceList.put("sfe66000_spp", 1.22f); priceList.put("c2886000_spp", 1.23f); priceList.put("wo1a6000_spp", 1.24f);
        priceList.put("gbvb6000_spp", 1.25f); priceList.put("0yod6000_spp", 1.26f); priceList.put("kkif6000_spp", 1.27f); priceList.put("47ch6000_spp", 1.28f);
        priceList.put("ot5j6000_spp", 1.29f); priceList.put("8gzk6000_spp", 1.30f); priceList.put("s2tm6000_spp", 1.31f); priceList.put("cpmo6000_spp", 1.32f);
        priceList.put("wbgq6000_spp", 1.33f); priceList.put("gy9s6000_spp", 1.34f); priceList.put("0l3u6000_spp", 1.35f); priceList.put("k7xv6000_spp", 1.36f);
        priceList.put("4uqx6000_spp", 1.37f); priceList.put("ogkz6000_spp", 1.38f); priceList.put("83e17000_spp", 1.39f); priceList.put("sp737000_spp", 1.40f);
        priceList.put("cc157000_spp", 1.41f); priceList.put("wyu67000_spp", 1.42f); priceList.put("glo87000_spp", 1.43f); priceList.put("08ia7000_spp", 1.44f);
        priceList.put("kubc7000_spp", 1.45f); priceList.put("4h5e7000_spp", 1.46f); priceList.put("o3zf7000_spp", 1.47f); priceList.put("8qsh7000_spp", 1.48f);
        priceList.put("scmj7000_spp", 1.49f); priceList.put("czfl7000_spp", 1.50f); priceList.put("wl9n7000_spp", 1.51f); priceList.put("g83p7000_spp", 1.52f);
        priceList.put("0vwq7000_spp", 1.53f); priceList.put("khqs7000_spp", 1.54f); priceList.put("44ku7000_spp", 1.55f); priceList.put("oqdw7000_spp", 1.56f);
        priceList.put("8d7y7000_spp", 1.57f); priceList.put("sz008000_spp", 1.58f); priceList.put("cmu18000_spp", 1.59f); priceList.put("w8o38000_spp", 1.60f);
        priceList.put("gvh58000_spp", 1.61f); priceList.put("0ib78000_spp", 1.62f); priceList.put("k4598000_spp", 1.63f); priceList.put("4rya8000_spp", 1.64f);
        priceList.put("odsc8000_spp", 1.65f); priceList.put("80me8000_spp", 1.66f); priceList.put("smfg8000_spp", 1.67f); priceList.put("c99i8000_spp", 1.68f);
        priceList.put("wv2k8000_spp", 1.69f); priceList.put("giwl8000_spp", 1.70f); priceList.put("05qn8000_spp", 1.71f); priceList.put("krjp8000_spp", 1.72f);
        priceList.put("4edr8000_spp", 1.73f); priceList.put("o07t8000_spp", 1.74f); priceList.put("8n0v8000_spp", 1.75f); priceList.put("s9uw8000_spp", 1.76f);
        priceList.put("cwny8000_spp", 1.77f); priceList.put("wih09000_spp", 1.78f); priceList.put("g5b29000_spp", 1.79f); priceList.put("0s449000_spp", 1.80f);
        priceList.put("key59000_spp", 1.81f); priceList.put("41s79000_spp", 1.82f); priceList.put("onl99000_spp", 1.83f); priceList.put("8afb9000_spp", 1.84f);
        priceList.put("sw8d9000_spp", 1.85f); priceList.put("cj2f9000_spp", 1.86f); priceList.put("w5wg9000_spp", 1.87f); priceList.put("gspi9000_spp", 1.88f);
        priceList.put("0fjk9000_spp", 1.89f); priceList.put("k1dm9000_spp", 1.90f); priceList.put("4o6o9000_spp", 1.91f); priceList.put("oa0q9000_spp", 1.92f);
        priceList.put("8xtr9000_spp", 1.93f); priceList.put("sjnt9000_spp", 1.94f); priceList.put("c6hv9000_spp", 1.95f); priceList.put("wsax9000_spp", 1.96f);
        priceList.put("gf4z9000_spp", 1.97f); priceList.put("02y0a000_spp", 1.98f); priceList.put("kor2a000_spp", 1.99f); priceList.put("4bl4a000_spp", 2.00f);
        // From here the step widens to 0.05, running from 2.05 up to 10.00. That is 160 further
        // entries over forty rows. Between two listed prices there is no id, so a price such as
        // 2.07 has no key and cannot be returned by getPrice.
        priceList.put("wfpda000_spp", 2.05f); priceList.put("oktma000_spp", 2.10f); priceList.put("gpxva000_spp", 2.15f); priceList.put("8u15b000_spp", 2.20f);
        priceList.put("0z5eb000_spp", 2.25f); priceList.put("s3anb000_spp", 2.30f); priceList.put("k8ewb000_spp", 2.35f); priceList.put("cdi5c000_spp", 2.40f);
        priceList.put("4imec000_spp", 2.45f); priceList.put("wmqnc000_spp", 2.50f); priceList.put("oruwc000_spp", 2.55f); priceList.put("gwy5d000_spp", 2.60f);
        priceList.put("813fd000_spp", 2.65f); priceList.put("067od000_spp", 2.70f); priceList.put("sabxd000_spp", 2.75f); priceList.put("kff6e000_spp", 2.80f);
        priceList.put("ckjfe000_spp", 2.85f); priceList.put("4pnoe000_spp", 2.90f); priceList.put("wtrxe000_spp", 2.95f); priceList.put("oyv6f000_spp", 3.00f);
        priceList.put("g30gf000_spp", 3.05f); priceList.put("884pf000_spp", 3.10f); priceList.put("0d8yf000_spp", 3.15f); priceList.put("shc7g000_spp", 3.20f);
        priceList.put("kmggg000_spp", 3.25f); priceList.put("crkpg000_spp", 3.30f); priceList.put("4woyg000_spp", 3.35f); priceList.put("w0t7h000_spp", 3.40f);
        priceList.put("o5xgh000_spp", 3.45f); priceList.put("ga1qh000_spp", 3.50f); priceList.put("8f5zh000_spp", 3.55f); priceList.put("0k98i000_spp", 3.60f);
        priceList.put("sodhi000_spp", 3.65f); priceList.put("kthqi000_spp", 3.70f); priceList.put("cylzi000_spp", 3.75f); priceList.put("43q8j000_spp", 3.80f);
        priceList.put("w7uhj000_spp", 3.85f); priceList.put("ocyqj000_spp", 3.90f); priceList.put("gh20k000_spp", 3.95f); priceList.put("8m69k000_spp", 4.00f);
        priceList.put("0raik000_spp", 4.05f); priceList.put("sverk000_spp", 4.10f); priceList.put("k0j0l000_spp", 4.15f); priceList.put("c5n9l000_spp", 4.20f);
        priceList.put("4aril000_spp", 4.25f); priceList.put("wevrl000_spp", 4.30f); priceList.put("ojz0m000_spp", 4.35f); priceList.put("go3am000_spp", 4.40f);
        priceList.put("8t7jm000_spp", 4.45f); priceList.put("0ybsm000_spp", 4.50f); priceList.put("s2g1n000_spp", 4.55f); priceList.put("k7kan000_spp", 4.60f);
        priceList.put("ccojn000_spp", 4.65f); priceList.put("4hssn000_spp", 4.70f); priceList.put("wlw1o000_spp", 4.75f); priceList.put("oq0bo000_spp", 4.80f);
        priceList.put("gv4ko000_spp", 4.85f); priceList.put("809to000_spp", 4.90f); priceList.put("05d2p000_spp", 4.95f); priceList.put("s9hbp000_spp", 5.00f);
        priceList.put("kelkp000_spp", 5.05f); priceList.put("cjptp000_spp", 5.10f); priceList.put("4ot2q000_spp", 5.15f); priceList.put("wsxbq000_spp", 5.20f);
        priceList.put("ox1lq000_spp", 5.25f); priceList.put("g26uq000_spp", 5.30f); priceList.put("87a3r000_spp", 5.35f); priceList.put("0cecr000_spp", 5.40f);
        priceList.put("sgilr000_spp", 5.45f); priceList.put("klmur000_spp", 5.50f); priceList.put("cqq3s000_spp", 5.55f); priceList.put("4vucs000_spp", 5.60f);
        priceList.put("wzyls000_spp", 5.65f); priceList.put("o43vs000_spp", 5.70f); priceList.put("g974t000_spp", 5.75f); priceList.put("8ebdt000_spp", 5.80f);
        priceList.put("0jfmt000_spp", 5.85f); priceList.put("snjvt000_spp", 5.90f); priceList.put("ksn4u000_spp", 5.95f); priceList.put("cxrdu000_spp", 6.00f);
        priceList.put("42wmu000_spp", 6.05f); priceList.put("w60wu000_spp", 6.10f); priceList.put("ob45v000_spp", 6.15f); priceList.put("gg8ev000_spp", 6.20f);
        priceList.put("8lcnv000_spp", 6.25f); priceList.put("0qgwv000_spp", 6.30f); priceList.put("suk5w000_spp", 6.35f); priceList.put("kzoew000_spp", 6.40f);
        priceList.put("c4tnw000_spp", 6.45f); priceList.put("49xww000_spp", 6.50f); priceList.put("wd16x000_spp", 6.55f); priceList.put("oi5fx000_spp", 6.60f);
        priceList.put("gn9ox000_spp", 6.65f); priceList.put("8sdxx000_spp", 6.70f); priceList.put("0xh6y000_spp", 6.75f); priceList.put("s1mfy000_spp", 6.80f);
        priceList.put("k6qoy000_spp", 6.85f); priceList.put("cbuxy000_spp", 6.90f); priceList.put("4gy6z000_spp", 6.95f); priceList.put("wk2gz000_spp", 7.00f);
        priceList.put("op6pz000_spp", 7.05f); priceList.put("guayz000_spp", 7.10f); priceList.put("8ze70100_spp", 7.15f); priceList.put("04jg0100_spp", 7.20f);
        priceList.put("s8np0100_spp", 7.25f); priceList.put("kdry0100_spp", 7.30f); priceList.put("civ71100_spp", 7.35f); priceList.put("4nzg1100_spp", 7.40f);
        priceList.put("wr3q1100_spp", 7.45f); priceList.put("ow7z1100_spp", 7.50f); priceList.put("g1c82100_spp", 7.55f); priceList.put("86gh2100_spp", 7.60f);
        priceList.put("0bkq2100_spp", 7.65f); priceList.put("sfoz2100_spp", 7.70f); priceList.put("kks83100_spp", 7.75f); priceList.put("cpwh3100_spp", 7.80f);
        priceList.put("4u0r3100_spp", 7.85f); priceList.put("wy404100_spp", 7.90f); priceList.put("o3994100_spp", 7.95f); priceList.put("g8di4100_spp", 8.00f);
        priceList.put("8dhr4100_spp", 8.05f); priceList.put("0il05100_spp", 8.10f); priceList.put("smp95100_spp", 8.15f); priceList.put("krti5100_spp", 8.20f);
        priceList.put("cwxr5100_spp", 8.25f); priceList.put("41216100_spp", 8.30f); priceList.put("w56a6100_spp", 8.35f); priceList.put("oaaj6100_spp", 8.40f);
        priceList.put("gfes6100_spp", 8.45f); priceList.put("8ki17100_spp", 8.50f); priceList.put("0pma7100_spp", 8.55f); priceList.put("stqj7100_spp", 8.60f);
        priceList.put("kyus7100_spp", 8.65f); priceList.put("c3z18100_spp", 8.70f); priceList.put("483b8100_spp", 8.75f); priceList.put("wc7k8100_spp", 8.80f);
        priceList.put("ohbt8100_spp", 8.85f); priceList.put("gmf29100_spp", 8.90f); priceList.put("8rjb9100_spp", 8.95f); priceList.put("0wnk9100_spp", 9.00f);
        priceList.put("s0st9100_spp", 9.05f); priceList.put("k5w2a100_spp", 9.10f); priceList.put("ca0ca100_spp", 9.15f); priceList.put("4f4la100_spp", 9.20f);
        priceList.put("wj8ua100_spp", 9.25f); priceList.put("ooc3b100_spp", 9.30f); priceList.put("gtgcb100_spp", 9.35f); priceList.put("8yklb100_spp", 9.40f);
        priceList.put("03pub100_spp", 9.45f); priceList.put("s7t3c100_spp", 9.50f); priceList.put("kcxcc100_spp", 9.55f); priceList.put("ch1mc100_spp", 9.60f);
        priceList.put("4m5vc100_spp", 9.65f); priceList.put("wq94d100_spp", 9.70f); priceList.put("ovddd100_spp", 9.75f); priceList.put("g0imd100_spp", 9.80f);
        priceList.put("85mvd100_spp", 9.85f); priceList.put("0aq4e100_spp", 9.90f); priceList.put("seude100_spp", 9.95f); priceList.put("kjyme100_spp", 10.00f);
        // Between 10.00 and 30.00 the grid uses every tenth plus the quarter marks. That gives
        // twelve entries per whole unit: .10, .20, .25, .30, .40, .50, .60, .70, .75, .80, .90 and
        // the next whole value. As a check, 10.10 through 11.00 fill exactly the twelve slots of
        // this row and the next two, and twenty such units give 240 entries.
        priceList.put("4t65f100_spp", 10.10f); priceList.put("o2fnf100_spp", 10.20f); priceList.put("g7jwf100_spp", 10.25f); priceList.put("8cn5g100_spp", 10.30f);
        priceList.put("slvng100_spp", 10.40f); priceList.put("cv36h100_spp", 10.50f); priceList.put("w4coh100_spp", 10.60f); priceList.put("gek6i100_spp", 10.70f);
        priceList.put("8jofi100_spp", 10.75f); priceList.put("0osoi100_spp", 10.80f); priceList.put("kx07j100_spp", 10.90f); priceList.put("479pj100_spp", 11.00f);
        priceList.put("ogh7k100_spp", 11.10f); priceList.put("8qppk100_spp", 11.20f); priceList.put("0vtyk100_spp", 11.25f); priceList.put("szx7l100_spp", 11.30f);
        priceList.put("c96ql100_spp", 11.40f); priceList.put("wie8m100_spp", 11.50f); priceList.put("gsmqm100_spp", 11.60f); priceList.put("02v8n100_spp", 11.70f);
        priceList.put("s6zhn100_spp", 11.75f); priceList.put("kb3rn100_spp", 11.80f); priceList.put("4lb9o100_spp", 11.90f); priceList.put("oujro100_spp", 12.00f);
        priceList.put("84s9p100_spp", 12.10f); priceList.put("sd0sp100_spp", 12.20f); priceList.put("ki41q100_spp", 12.25f); priceList.put("cn8aq100_spp", 12.30f);
        priceList.put("wwgsq100_spp", 12.40f); priceList.put("g6par100_spp", 12.50f); priceList.put("0gxsr100_spp", 12.60f); priceList.put("kp5bs100_spp", 12.70f);
        priceList.put("cu9ks100_spp", 12.75f); priceList.put("4zdts100_spp", 12.80f); priceList.put("o8mbt100_spp", 12.90f); priceList.put("8iutt100_spp", 13.00f);
        priceList.put("sr2cu100_spp", 13.10f); priceList.put("c1buu100_spp", 13.20f); priceList.put("46f3v100_spp", 13.25f); priceList.put("wajcv100_spp", 13.30f);
        priceList.put("gkruv100_spp", 13.40f); priceList.put("0uzcw100_spp", 13.50f); priceList.put("k38vw100_spp", 13.60f); priceList.put("4dgdx100_spp", 13.70f);
        priceList.put("whkmx100_spp", 13.75f); priceList.put("omovx100_spp", 13.80f); priceList.put("8wwdy100_spp", 13.90f); priceList.put("s55wy100_spp", 14.00f);
        priceList.put("cfdez100_spp", 14.10f); priceList.put("wolwz100_spp", 14.20f); priceList.put("otp50200_spp", 14.25f); priceList.put("gyte0200_spp", 14.30f);
        priceList.put("082x0200_spp", 14.40f); priceList.put("khaf1200_spp", 14.50f); priceList.put("4rix1200_spp", 14.60f); priceList.put("o0rf2200_spp", 14.70f);
        priceList.put("g5vo2200_spp", 14.75f); priceList.put("8azx2200_spp", 14.80f); priceList.put("sj7g3200_spp", 14.90f); priceList.put("ctfy3200_spp", 15.00f);
        priceList.put("w2og4200_spp", 15.10f); priceList.put("gcwy4200_spp", 15.20f); priceList.put("8h085200_spp", 15.25f); priceList.put("0m4h5200_spp", 15.30f);
        priceList.put("kvcz5200_spp", 15.40f); priceList.put("45lh6200_spp", 15.50f); priceList.put("oetz6200_spp", 15.60f); priceList.put("8o1i7200_spp", 15.70f);
        priceList.put("0t5r7200_spp", 15.75f); priceList.put("sx908200_spp", 15.80f); priceList.put("c7ii8200_spp", 15.90f); priceList.put("wgq09200_spp", 16.00f);
        priceList.put("gqyi9200_spp", 16.10f); priceList.put("0071a200_spp", 16.20f); priceList.put("s4baa200_spp", 16.25f); priceList.put("k9fja200_spp", 16.30f);
        priceList.put("4jn1b200_spp", 16.40f); priceList.put("osvjb200_spp", 16.50f); priceList.put("8242c200_spp", 16.60f); priceList.put("sbckc200_spp", 16.70f);
        priceList.put("kggtc200_spp", 16.75f); priceList.put("clk2d200_spp", 16.80f); priceList.put("wuskd200_spp", 16.90f); priceList.put("g413e200_spp", 17.00f);
        priceList.put("0e9le200_spp", 17.10f); priceList.put("knh3f200_spp", 17.20f); priceList.put("cslcf200_spp", 17.25f); priceList.put("4xplf200_spp", 17.30f);
        priceList.put("o6y3g200_spp", 17.40f); priceList.put("8g6mg200_spp", 17.50f); priceList.put("spe4h200_spp", 17.60f); priceList.put("czmmh200_spp", 17.70f);
        priceList.put("44rvh200_spp", 17.75f); priceList.put("w8v4i200_spp", 17.80f); priceList.put("gi3ni200_spp", 17.90f); priceList.put("0sb5j200_spp", 18.00f);
        priceList.put("k1knj200_spp", 18.10f); priceList.put("4bs5k200_spp", 18.20f); priceList.put("wfwek200_spp", 18.25f); priceList.put("ok0ok200_spp", 18.30f);
        priceList.put("8u86l200_spp", 18.40f); priceList.put("s3hol200_spp", 18.50f); priceList.put("cdp6m200_spp", 18.60f); priceList.put("wmxom200_spp", 18.70f);
        priceList.put("or1ym200_spp", 18.75f); priceList.put("gw57n200_spp", 18.80f); priceList.put("06epn200_spp", 18.90f); priceList.put("kfm7o200_spp", 19.00f);
        priceList.put("4pupo200_spp", 19.10f); priceList.put("oy28p200_spp", 19.20f); priceList.put("g37hp200_spp", 19.25f); priceList.put("88bqp200_spp", 19.30f);
        priceList.put("shj8q200_spp", 19.40f); priceList.put("crrqq200_spp", 19.50f); priceList.put("w009r200_spp", 19.60f); priceList.put("ga8rr200_spp", 19.70f);
        priceList.put("8fc0s200_spp", 19.75f); priceList.put("0kg9s200_spp", 19.80f); priceList.put("ktors200_spp", 19.90f); priceList.put("43x9t200_spp", 20.00f);
        priceList.put("oc5st200_spp", 20.10f); priceList.put("8mdau200_spp", 20.20f); priceList.put("0rhju200_spp", 20.25f); priceList.put("svlsu200_spp", 20.30f);
        priceList.put("c5uav200_spp", 20.40f); priceList.put("we2tv200_spp", 20.50f); priceList.put("goabw200_spp", 20.60f); priceList.put("0yitw200_spp", 20.70f);
        priceList.put("s2n2x200_spp", 20.75f); priceList.put("k7rbx200_spp", 20.80f); priceList.put("4hztx200_spp", 20.90f); priceList.put("oq7cy200_spp", 21.00f);
        priceList.put("80guy200_spp", 21.10f); priceList.put("s9ocz200_spp", 21.20f); priceList.put("keslz200_spp", 21.25f); priceList.put("cjwuz200_spp", 21.30f);
        priceList.put("ws4d0300_spp", 21.40f); priceList.put("g2dv0300_spp", 21.50f); priceList.put("0cld1300_spp", 21.60f); priceList.put("kltv1300_spp", 21.70f);
        priceList.put("cqx42300_spp", 21.75f); priceList.put("4v1e2300_spp", 21.80f); priceList.put("o4aw2300_spp", 21.90f); priceList.put("8eie3300_spp", 22.00f);
        priceList.put("snqw3300_spp", 22.10f); priceList.put("cxye4300_spp", 22.20f); priceList.put("423o4300_spp", 22.25f); priceList.put("w67x4300_spp", 22.30f);
        priceList.put("ggff5300_spp", 22.40f); priceList.put("0qnx5300_spp", 22.50f); priceList.put("kzvf6300_spp", 22.60f); priceList.put("494y6300_spp", 22.70f);
        priceList.put("wd877300_spp", 22.75f); priceList.put("oicg7300_spp", 22.80f); priceList.put("8sky7300_spp", 22.90f); priceList.put("s1tg8300_spp", 23.00f);
        priceList.put("cb1z8300_spp", 23.10f); priceList.put("wk9h9300_spp", 23.20f); priceList.put("opdq9300_spp", 23.25f); priceList.put("guhz9300_spp", 23.30f);
        priceList.put("04qha300_spp", 23.40f); priceList.put("kdyza300_spp", 23.50f); priceList.put("4n6ib300_spp", 23.60f); priceList.put("owe0c300_spp", 23.70f);
        priceList.put("g1j9c300_spp", 23.75f); priceList.put("86nic300_spp", 23.80f); priceList.put("sfv0d300_spp", 23.90f); priceList.put("cp3jd300_spp", 24.00f);
        priceList.put("wyb1e300_spp", 24.10f); priceList.put("g8kje300_spp", 24.20f); priceList.put("8dose300_spp", 24.25f); priceList.put("0is1f300_spp", 24.30f);
        priceList.put("kr0kf300_spp", 24.40f); priceList.put("4192g300_spp", 24.50f); priceList.put("oahkg300_spp", 24.60f); priceList.put("8kp2h300_spp", 24.70f);
        priceList.put("0ptbh300_spp", 24.75f); priceList.put("stxkh300_spp", 24.80f); priceList.put("c363i300_spp", 24.90f); priceList.put("wceli300_spp", 25.00f);
        priceList.put("gmm3j300_spp", 25.10f); priceList.put("0wulj300_spp", 25.20f); priceList.put("s0zuj300_spp", 25.25f); priceList.put("k534k300_spp", 25.30f);
        priceList.put("4fbmk300_spp", 25.40f); priceList.put("ooj4l300_spp", 25.50f); priceList.put("8yrml300_spp", 25.60f); priceList.put("s705m300_spp", 25.70f);
        priceList.put("kc4em300_spp", 25.75f); priceList.put("ch8nm300_spp", 25.80f); priceList.put("wqg5n300_spp", 25.90f); priceList.put("g0pnn300_spp", 26.00f);
        priceList.put("0ax5o300_spp", 26.10f); priceList.put("kj5oo300_spp", 26.20f); priceList.put("co9xo300_spp", 26.25f); priceList.put("4td6p300_spp", 26.30f);
        priceList.put("o2mop300_spp", 26.40f); priceList.put("8cu6q300_spp", 26.50f); priceList.put("sl2pq300_spp", 26.60f); priceList.put("cva7r300_spp", 26.70f);
        priceList.put("40fgr300_spp", 26.75f); priceList.put("w4jpr300_spp", 26.80f); priceList.put("ger7s300_spp", 26.90f); priceList.put("0ozps300_spp", 27.00f);
        priceList.put("kx78t300_spp", 27.10f); priceList.put("47gqt300_spp", 27.20f); priceList.put("wbkzt300_spp", 27.25f); priceList.put("ogo8u300_spp", 27.30f);
        priceList.put("8qwqu300_spp", 27.40f); priceList.put("sz49v300_spp", 27.50f); priceList.put("c9drv300_spp", 27.60f); priceList.put("wil9w300_spp", 27.70f);
        priceList.put("onpiw300_spp", 27.75f); priceList.put("gstrw300_spp", 27.80f); priceList.put("022ax300_spp", 27.90f); priceList.put("kbasx300_spp", 28.00f);
        priceList.put("4liay300_spp", 28.10f); priceList.put("ouqsy300_spp", 28.20f); priceList.put("gzu1z300_spp", 28.25f); priceList.put("84zaz300_spp", 28.30f);
        priceList.put("sd7tz300_spp", 28.40f); priceList.put("cnfb0400_spp", 28.50f); priceList.put("wwnt0400_spp", 28.60f); priceList.put("g6wb1400_spp", 28.70f);
        priceList.put("8b0l1400_spp", 28.75f); priceList.put("0g4u1400_spp", 28.80f); priceList.put("kpcc2400_spp", 28.90f); priceList.put("4zku2400_spp", 29.00f);
        priceList.put("o8tc3400_spp", 29.10f); priceList.put("8i1v3400_spp", 29.20f); priceList.put("0n544400_spp", 29.25f); priceList.put("sr9d4400_spp", 29.30f);
        priceList.put("c1iv4400_spp", 29.40f); priceList.put("waqd5400_spp", 29.50f); priceList.put("gkyv5400_spp", 29.60f); priceList.put("0u6e6400_spp", 29.70f);
        priceList.put("syan6400_spp", 29.75f); priceList.put("k3fw6400_spp", 29.80f); priceList.put("4dne7400_spp", 29.90f); priceList.put("omvw7400_spp", 30.00f);
        // Between 30.00 and 50.00 the grid thins to multiples of 0.20 and of 0.25. That is eight
        // entries per whole unit, for example 30.20, 30.25, 30.40, 30.50, 30.60, 30.75, 30.80 and
        // 31.00, giving 160 entries for this tier.
        priceList.put("s5cx8400_spp", 30.20f); priceList.put("kag69400_spp", 30.25f); priceList.put("wosx9400_spp", 30.40f); priceList.put("gy0ga400_spp", 30.50f);
        priceList.put("089ya400_spp", 30.60f); priceList.put("cmlpb400_spp", 30.75f); priceList.put("4rpyb400_spp", 30.80f); priceList.put("8a6zc400_spp", 31.00f);
        priceList.put("ctmzd400_spp", 31.20f); priceList.put("4yq8e400_spp", 31.25f); priceList.put("gc30f400_spp", 31.40f); priceList.put("0mbif400_spp", 31.50f);
        priceList.put("kvj0g400_spp", 31.60f); priceList.put("w9wrg400_spp", 31.75f); priceList.put("oe01h400_spp", 31.80f); priceList.put("sxg1i400_spp", 32.00f);
        priceList.put("wgx1j400_spp", 32.20f); priceList.put("ol1bj400_spp", 32.25f); priceList.put("00e2k400_spp", 32.40f); priceList.put("k9mkk400_spp", 32.50f);
        priceList.put("4ju2l400_spp", 32.60f); priceList.put("gx6ul400_spp", 32.75f); priceList.put("82b3m400_spp", 32.80f); priceList.put("clr3n400_spp", 33.00f);
        priceList.put("g484o400_spp", 33.20f); priceList.put("89cdo400_spp", 33.25f); priceList.put("kno4p400_spp", 33.40f); priceList.put("4xwmp400_spp", 33.50f);
        priceList.put("o655q400_spp", 33.60f); priceList.put("0lhwq400_spp", 33.75f); priceList.put("spl5r400_spp", 33.80f); priceList.put("w826s400_spp", 34.00f);
        priceList.put("0si6t400_spp", 34.20f); priceList.put("swmft400_spp", 34.25f); priceList.put("4bz6u400_spp", 34.40f); priceList.put("ok7pu400_spp", 34.50f);
        priceList.put("8uf7v400_spp", 34.60f); priceList.put("k8syv400_spp", 34.75f); priceList.put("cdw7w400_spp", 34.80f); priceList.put("gwc8x400_spp", 35.00f);
        priceList.put("kft8y400_spp", 35.20f); priceList.put("ckxhy400_spp", 35.25f); priceList.put("oy99z400_spp", 35.40f); priceList.put("88irz400_spp", 35.50f);
        priceList.put("shq90500_spp", 35.60f); priceList.put("4w211500_spp", 35.75f); priceList.put("w07a1500_spp", 35.80f); priceList.put("0kna2500_spp", 36.00f);
        priceList.put("434b3500_spp", 36.20f); priceList.put("w78k3500_spp", 36.25f); priceList.put("8mkb4500_spp", 36.40f); priceList.put("svst4500_spp", 36.50f);
        priceList.put("c51c5500_spp", 36.60f); priceList.put("ojd36500_spp", 36.75f); priceList.put("gohc6500_spp", 36.80f); priceList.put("k7yc7500_spp", 37.00f);
        priceList.put("oqed8500_spp", 37.20f); priceList.put("gvim8500_spp", 37.25f); priceList.put("s9vd9500_spp", 37.40f); priceList.put("cj3w9500_spp", 37.50f);
        priceList.put("wsbea500_spp", 37.60f); priceList.put("87o5b500_spp", 37.75f); priceList.put("0cseb500_spp", 37.80f); priceList.put("4v8fc500_spp", 38.00f);
        priceList.put("8epfd500_spp", 38.20f); priceList.put("0jtod500_spp", 38.25f); priceList.put("cx5ge500_spp", 38.40f); priceList.put("w6eye500_spp", 38.50f);
        priceList.put("ggmgf500_spp", 38.60f); priceList.put("suy7g500_spp", 38.75f); priceList.put("kz2hg500_spp", 38.80f); priceList.put("oijhh500_spp", 39.00f);
        priceList.put("s10ii500_spp", 39.20f); priceList.put("k64ri500_spp", 39.25f); priceList.put("wkgij500_spp", 39.40f); priceList.put("guo0k500_spp", 39.50f);
        priceList.put("04xik500_spp", 39.60f); priceList.put("ci9al500_spp", 39.75f); priceList.put("4ndjl500_spp", 39.80f); priceList.put("86ujm500_spp", 40.00f);
        priceList.put("cpakn500_spp", 40.20f); priceList.put("4uetn500_spp", 40.25f); priceList.put("g8rko500_spp", 40.40f); priceList.put("0iz2p500_spp", 40.50f);
        priceList.put("kr7lp500_spp", 40.60f); priceList.put("w5kcq500_spp", 40.75f); priceList.put("oaolq500_spp", 40.80f); priceList.put("st4mr500_spp", 41.00f);
        priceList.put("wclms500_spp", 41.20f); priceList.put("ohpvs500_spp", 41.25f); priceList.put("0w1nt500_spp", 41.40f); priceList.put("k5a5u500_spp", 41.50f);
        priceList.put("4finu500_spp", 41.60f); priceList.put("gtuev500_spp", 41.75f); priceList.put("8yynv500_spp", 41.80f); priceList.put("chfow500_spp", 42.00f);
        priceList.put("g0wox500_spp", 42.20f); priceList.put("850yx500_spp", 42.25f); priceList.put("kjcpy500_spp", 42.40f); priceList.put("4tk7z500_spp", 42.50f);
        priceList.put("o2tpz500_spp", 42.60f); priceList.put("0h5h0600_spp", 42.75f); priceList.put("sl9q0600_spp", 42.80f); priceList.put("w4qq1600_spp", 43.00f);
        priceList.put("0o6r2600_spp", 43.20f); priceList.put("ssa03600_spp", 43.25f); priceList.put("47nr3600_spp", 43.40f); priceList.put("ogv94600_spp", 43.50f);
        priceList.put("8q3s4600_spp", 43.60f); priceList.put("k4gj5600_spp", 43.75f); priceList.put("c9ks5600_spp", 43.80f); priceList.put("gs0t6600_spp", 44.00f);
        priceList.put("kbht7600_spp", 44.20f); priceList.put("cgl28600_spp", 44.25f); priceList.put("ouxt8600_spp", 44.40f); priceList.put("846c9600_spp", 44.50f);
        priceList.put("sdeu9600_spp", 44.60f); priceList.put("4sqla600_spp", 44.75f); priceList.put("wwuua600_spp", 44.80f); priceList.put("0gbvb600_spp", 45.00f);
        priceList.put("4zrvc600_spp", 45.20f); priceList.put("w3w4d600_spp", 45.25f); priceList.put("8i8wd600_spp", 45.40f); priceList.put("srgee600_spp", 45.50f);
        priceList.put("c1pwe600_spp", 45.60f); priceList.put("of1of600_spp", 45.75f); priceList.put("gk5xf600_spp", 45.80f); priceList.put("k3mxg600_spp", 46.00f);
        priceList.put("om2yh600_spp", 46.20f); priceList.put("gr67i600_spp", 46.25f); priceList.put("s5jyi600_spp", 46.40f); priceList.put("cfrgj600_spp", 46.50f);
        priceList.put("wozyj600_spp", 46.60f); priceList.put("83cqk600_spp", 46.75f); priceList.put("08gzk600_spp", 46.80f); priceList.put("4rwzl600_spp", 47.00f);
        priceList.put("8ad0n600_spp", 47.20f); priceList.put("0fh9n600_spp", 47.25f); priceList.put("ctt0o600_spp", 47.40f); priceList.put("w22jo600_spp", 47.50f);
        priceList.put("gca1p600_spp", 47.60f); priceList.put("sqmsp600_spp", 47.75f); priceList.put("kvq1q600_spp", 47.80f); priceList.put("oe72r600_spp", 48.00f);
        priceList.put("sxn2s600_spp", 48.20f); priceList.put("k2sbs600_spp", 48.25f); priceList.put("wg43t600_spp", 48.40f); priceList.put("gqclt600_spp", 48.50f);
        priceList.put("00l3u600_spp", 48.60f); priceList.put("cexuu600_spp", 48.75f); priceList.put("4j14v600_spp", 48.80f); priceList.put("82i4w600_spp", 49.00f);
        priceList.put("cly4x600_spp", 49.20f); priceList.put("4q2ex600_spp", 49.25f); priceList.put("g4f5y600_spp", 49.40f); priceList.put("0enny600_spp", 49.50f);
        priceList.put("knv5z600_spp", 49.60f); priceList.put("w18xz600_spp", 49.75f); priceList.put("o6c60700_spp", 49.80f); priceList.put("sps61700_spp", 50.00f);
        // Above 50.00 the step is a flat 0.25 up to 100.00, four entries per whole unit, giving
        // 200 entries. The whole table then holds 960 puts, and the highest value any id maps to
        // is 100.00.
        priceList.put("oddg2700_spp", 50.25f); priceList.put("k1yp3700_spp", 50.50f); priceList.put("gpiz4700_spp", 50.75f); priceList.put("cd396700_spp", 51.00f);
        priceList.put("81oi7700_spp", 51.25f); priceList.put("4p8s8700_spp", 51.50f); priceList.put("0dt1a700_spp", 51.75f); priceList.put("w0ebb700_spp", 52.00f);
        priceList.put("soykc700_spp", 52.25f); priceList.put("ocjud700_spp", 52.50f); priceList.put("k044f700_spp", 52.75f); priceList.put("goodg700_spp", 53.00f);
        priceList.put("cc9nh700_spp", 53.25f); priceList.put("80uwi700_spp", 53.50f); priceList.put("4oe6k700_spp", 53.75f); priceList.put("0czfl700_spp", 54.00f);
        priceList.put("wzjpm700_spp", 54.25f); priceList.put("sn4zn700_spp", 54.50f); priceList.put("obp8p700_spp", 54.75f); priceList.put("kz9iq700_spp", 55.00f);
        priceList.put("gnurr700_spp", 55.25f); priceList.put("cbf1t700_spp", 55.50f); priceList.put("8zzau700_spp", 55.75f); priceList.put("4nkkv700_spp", 56.00f);
        priceList.put("0b5uw700_spp", 56.25f); priceList.put("wyp3y700_spp", 56.50f); priceList.put("smadz700_spp", 56.75f); priceList.put("oavm0800_spp", 57.00f);
        priceList.put("kyfw1800_spp", 57.25f); priceList.put("gm063800_spp", 57.50f); priceList.put("calf4800_spp", 57.75f); priceList.put("8y5p5800_spp", 58.00f);
        priceList.put("4mqy6800_spp", 58.25f); priceList.put("0ab88800_spp", 58.50f); priceList.put("wxvh9800_spp", 58.75f); priceList.put("slgra800_spp", 59.00f);
        priceList.put("o911c800_spp", 59.25f); priceList.put("kxlad800_spp", 59.50f); priceList.put("gl6ke800_spp", 59.75f); priceList.put("c9rtf800_spp", 60.00f);
        priceList.put("8xb3h800_spp", 60.25f); priceList.put("4lwci800_spp", 60.50f); priceList.put("09hmj800_spp", 60.75f); priceList.put("ww1wk800_spp", 61.00f);
        priceList.put("skm5m800_spp", 61.25f); priceList.put("o87fn800_spp", 61.50f); priceList.put("kwroo800_spp", 61.75f); priceList.put("gkcyp800_spp", 62.00f);
        priceList.put("c8x7r800_spp", 62.25f); priceList.put("8whhs800_spp", 62.50f); priceList.put("4k2rt800_spp", 62.75f); priceList.put("08n0v800_spp", 63.00f);
        priceList.put("wv7aw800_spp", 63.25f); priceList.put("sjsjx800_spp", 63.50f); priceList.put("o7dty800_spp", 63.75f); priceList.put("kvx20900_spp", 64.00f);
        priceList.put("gjic1900_spp", 64.25f); priceList.put("c73m2900_spp", 64.50f); priceList.put("8vnv3900_spp", 64.75f); priceList.put("4j855900_spp", 65.00f);
        priceList.put("07te6900_spp", 65.25f); priceList.put("wudo7900_spp", 65.50f); priceList.put("siyx8900_spp", 65.75f); priceList.put("o6j7a900_spp", 66.00f);
        priceList.put("ku3hb900_spp", 66.25f); priceList.put("gioqc900_spp", 66.50f); priceList.put("c690e900_spp", 66.75f); priceList.put("8ut9f900_spp", 67.00f);
        priceList.put("4iejg900_spp", 67.25f); priceList.put("06zsh900_spp", 67.50f); priceList.put("wtj2j900_spp", 67.75f); priceList.put("sh4ck900_spp", 68.00f);
        priceList.put("o5pll900_spp", 68.25f); priceList.put("kt9vm900_spp", 68.50f); priceList.put("ghu4o900_spp", 68.75f); priceList.put("c5fep900_spp", 69.00f);
        priceList.put("8tznq900_spp", 69.25f); priceList.put("4hkxr900_spp", 69.50f); priceList.put("0557t900_spp", 69.75f); priceList.put("wspgu900_spp", 70.00f);
        priceList.put("sgaqv900_spp", 70.25f); priceList.put("o4vzw900_spp", 70.50f); priceList.put("ksf9y900_spp", 70.75f); priceList.put("gg0jz900_spp", 71.00f);
        priceList.put("c4ls0a00_spp", 71.25f); priceList.put("8s522a00_spp", 71.50f); priceList.put("4gqb3a00_spp", 71.75f); priceList.put("04bl4a00_spp", 72.00f);
        priceList.put("wrvu5a00_spp", 72.25f); priceList.put("sfg47a00_spp", 72.50f); priceList.put("o31e8a00_spp", 72.75f); priceList.put("krln9a00_spp", 73.00f);
        priceList.put("gf6xaa00_spp", 73.25f); priceList.put("c3r6ca00_spp", 73.50f); priceList.put("8rbgda00_spp", 73.75f); priceList.put("4fwpea00_spp", 74.00f);
        priceList.put("03hzfa00_spp", 74.25f); priceList.put("wq19ha00_spp", 74.50f); priceList.put("semiia00_spp", 74.75f); priceList.put("o27sja00_spp", 75.00f);
        priceList.put("kqr1la00_spp", 75.25f); priceList.put("gecbma00_spp", 75.50f); priceList.put("c2xkna00_spp", 75.75f); priceList.put("8qhuoa00_spp", 76.00f);
        priceList.put("4e24qa00_spp", 76.25f); priceList.put("02ndra00_spp", 76.50f); priceList.put("wp7nsa00_spp", 76.75f); priceList.put("sdswta00_spp", 77.00f);
        priceList.put("o1d6va00_spp", 77.25f); priceList.put("kpxfwa00_spp", 77.50f); priceList.put("gdipxa00_spp", 77.75f); priceList.put("c13zya00_spp", 78.00f);
        priceList.put("8pn80b00_spp", 78.25f); priceList.put("4d8i1b00_spp", 78.50f); priceList.put("01tr2b00_spp", 78.75f); priceList.put("wod14b00_spp", 79.00f);
        priceList.put("scya5b00_spp", 79.25f); priceList.put("o0jk6b00_spp", 79.50f); priceList.put("ko3u7b00_spp", 79.75f); priceList.put("gco39b00_spp", 80.00f);
        priceList.put("c09dab00_spp", 80.25f); priceList.put("8otmbb00_spp", 80.50f); priceList.put("4cewcb00_spp", 80.75f); priceList.put("00z5eb00_spp", 81.00f);
        priceList.put("wnjffb00_spp", 81.25f); priceList.put("sb4pgb00_spp", 81.50f); priceList.put("ozoyhb00_spp", 81.75f); priceList.put("kn98jb00_spp", 82.00f);
        priceList.put("gbuhkb00_spp", 82.25f); priceList.put("czerlb00_spp", 82.50f); priceList.put("8nz0nb00_spp", 82.75f); priceList.put("4bkaob00_spp", 83.00f);
        priceList.put("0z4kpb00_spp", 83.25f); priceList.put("wmptqb00_spp", 83.50f); priceList.put("saa3sb00_spp", 83.75f); priceList.put("oyuctb00_spp", 84.00f);
        priceList.put("kmfmub00_spp", 84.25f); priceList.put("ga0wvb00_spp", 84.50f); priceList.put("cyk5xb00_spp", 84.75f); priceList.put("8m5fyb00_spp", 85.00f);
        priceList.put("4aqozb00_spp", 85.25f); priceList.put("0yay0c00_spp", 85.50f); priceList.put("wlv72c00_spp", 85.75f); priceList.put("s9gh3c00_spp", 86.00f);
        priceList.put("ox0r4c00_spp", 86.25f); priceList.put("kll06c00_spp", 86.50f); priceList.put("g96a7c00_spp", 86.75f); priceList.put("cxqj8c00_spp", 87.00f);
        priceList.put("8lbt9c00_spp", 87.25f); priceList.put("49w2bc00_spp", 87.50f); priceList.put("0xgccc00_spp", 87.75f); priceList.put("wk1mdc00_spp", 88.00f);
        priceList.put("s8mvec00_spp", 88.25f); priceList.put("ow65gc00_spp", 88.50f); priceList.put("kkrehc00_spp", 88.75f); priceList.put("g8coic00_spp", 89.00f);
        priceList.put("cwwxjc00_spp", 89.25f); priceList.put("8kh7lc00_spp", 89.50f); priceList.put("482hmc00_spp", 89.75f); priceList.put("0wmqnc00_spp", 90.00f);
        priceList.put("wj70pc00_spp", 90.25f); priceList.put("s7s9qc00_spp", 90.50f); priceList.put("ovcjrc00_spp", 90.75f); priceList.put("kjxssc00_spp", 91.00f);
        priceList.put("g7i2uc00_spp", 91.25f); priceList.put("cv2cvc00_spp", 91.50f); priceList.put("8jnlwc00_spp", 91.75f); priceList.put("478vxc00_spp", 92.00f);
        priceList.put("0vs4zc00_spp", 92.25f); priceList.put("wide0d00_spp", 92.50f); priceList.put("s6yn1d00_spp", 92.75f); priceList.put("ouix2d00_spp", 93.00f);
        priceList.put("ki374d00_spp", 93.25f); priceList.put("g6og5d00_spp", 93.50f); priceList.put("cu8q6d00_spp", 93.75f); priceList.put("8itz7d00_spp", 94.00f);
        priceList.put("46e99d00_spp", 94.25f); priceList.put("0uyiad00_spp", 94.50f); priceList.put("whjsbd00_spp", 94.75f); priceList.put("s542dd00_spp", 95.00f);
        priceList.put("otobed00_spp", 95.25f); priceList.put("kh9lfd00_spp", 95.50f); priceList.put("g5uugd00_spp", 95.75f); priceList.put("cte4id00_spp", 96.00f);
        priceList.put("8hzdjd00_spp", 96.25f); priceList.put("45knkd00_spp", 96.50f); priceList.put("0t4xld00_spp", 96.75f); priceList.put("wgp6nd00_spp", 97.00f);
        priceList.put("s4agod00_spp", 97.25f); priceList.put("osuppd00_spp", 97.50f); priceList.put("kgfzqd00_spp", 97.75f); priceList.put("g409sd00_spp", 98.00f);
        priceList.put("cskitd00_spp", 98.25f); priceList.put("8g5sud00_spp", 98.50f); priceList.put("44q1wd00_spp", 98.75f); priceList.put("0sabxd00_spp", 99.00f);
        // The final put maps its id to 100.00, the largest value in the table. getPrice has no
        // clamping or rounding, so every value it can return is either one of the listed prices or
        // the fallback 0.
        priceList.put("wfvkyd00_spp", 99.25f); priceList.put("s3guzd00_spp", 99.50f); priceList.put("or041e00_spp", 99.75f); priceList.put("kfld2e00_spp", 100.00f);
    }

    /**
     * Private so that the only construction path is through getInstance, which keeps at most one
     * AmazonAdapter in normal use.
     */
    private AmazonAdapter(){
        // Assigns the inherited TAG field a fixed label for this subclass, with the trailing space
        // kept exactly as written. It is set once per instance at construction.
        TAG = "AmazonInitManager ";
    }
    /**
     * Returns the lazily created single instance, creating it on the first call. The outer null
     * check lets later calls return without taking a lock. The inner check inside the synchronized
     * block covers the case where two threads both see null at the same moment.
     */
    public static AmazonAdapter getInstance(){
        // This first test is done without a lock, so once instance is set, every later caller
        // skips synchronization entirely and goes straight to the return.
        if(instance == null){
            // Locks on the class object, so only one thread at a time can run the creation step
            // for this class.
            synchronized (AmazonAdapter.class){
                // Re-checks inside the lock. If another thread created the instance while this one
                // waited to enter the block, instance is no longer null here and no second object
                // is made.
                if(instance == null){
                    // The private constructor runs exactly once on this path, setting TAG before
                    // the reference is stored in the static field.
                    instance = new AmazonAdapter();
                }
            }
        }
        // Returns the stored reference, either the object just created or the one made by an
        // earlier call.
        return instance;
    }

    /**
     * Turns a price-point id into its numeric price for callers that hold an id string. A null or
     * empty id, an id not in the table, and an id that differs only by case or extra whitespace
     * all give 0, so 0 means no match rather than a real price. For example, "kmt10000_spp" gives
     * 0.01 (as a widened float) and "v_kmt10000_spp" gives the same value.
     */
    public static double getPrice(String pid) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so this line covers
        // null input before replace can be called on it, and returns 0 at once.
        if (TextUtils.isEmpty(pid)) return 0;
        // String.replace removes every occurrence of "v_", not only one at the start, and returns
        // a new string assigned to the local parameter; the caller's string is unchanged. For
        // example, "v_k98i0000_spp" becomes "k98i0000_spp", which is in the table. An id with no
        // "v_" in it passes through as it is.
        pid = pid.replace("v_", "");
        // The lookup is exact and case sensitive, using String equality. The stored Float is
        // unboxed and widened to double, so the result carries float rounding: 0.10f comes back as
        // about 0.10000000149, not exactly 0.1. No null value is ever put into the table, so after
        // a successful containsKey check the get cannot return null here.
        if (priceList.containsKey(pid)) return priceList.get(pid);
        // Reached for any non-empty id that still has no key after "v_" is removed. This gives the
        // same 0 as empty input, so callers cannot tell those two cases apart by the result.
        return 0;
    }

    /**
     * Overrides the base-class hook that starts this ad platform's SDK with a Context. The three
     * SDK calls run in the order written, and success is then reported synchronously on the
     * calling thread.
     */
    @Override
    public void initPlatforSDK(Context activity) {
        // Passes the inherited FIRSTID as the application key together with the given Context to
        // AdRegistration.getInstance. The returned object is not used; the call is made for its
        // registration effect. It comes first so that the SDK settings on the next two lines apply
        // to a registered SDK.
        AdRegistration.getInstance(FIRSTID, activity);
        // Declares the MRAID versions this app's ad rendering accepts as exactly 1.0, 2.0 and 3.0.
        // The list is passed as a new array on each initialization.
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        // Chooses the CUSTOM MRAID policy, which goes with the explicit version list set on the
        // line before rather than a preset policy.
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
        // Reports success right away with an empty string. This method does not wait for any SDK
        // callback or check the result of registration, so success is signalled as soon as the
        // three calls above return. If any of them throws, this line is not reached and no success
        // is reported.
        OnInitSuccess("");
    }

    /**
     * Tells the SDK that its ad requests are mediated through the MAX network. This is a separate
     * public method that initPlatforSDK does not call, so whether and when it runs depends on the
     * caller.
     */
    public void setMaxMediation() {
        // Builds a fresh DTBAdNetworkInfo for DTBAdNetwork.MAX on each call and hands it to the
        // static AdRegistration setter. The method keeps no state of its own.
        AdRegistration.setAdNetworkInfo(new DTBAdNetworkInfo(DTBAdNetwork.MAX));
    }
}
