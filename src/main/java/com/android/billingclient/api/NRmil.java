/*
 * Static builders for Play Billing internal messages: ClcFd makes a zzff carrying only a response
 * code, and MRmTA makes a zzfb holding the response code and one item built from skuDetail's two
 * values plus the transaction type.
 */
package com.android.billingclient.api;

import com.google.android.gms.internal.play_billing.zzfa;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzfe;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfh;
import com.google.android.gms.internal.play_billing.zzfj;

public final class NRmil {
    public NRmil() {
    }

    public static zzff ClcFd(int responseCode) {
        zzfe builder = zzff.zzv();
        builder.zzi(responseCode);
        return (zzff) builder.zzc();
    }

    public static zzfb MRmTA(int transactionType, int responseCode, XWtGO skuDetail) {
        zzfa builder = zzfb.zzv();
        zzfh itemBuilder = zzfj.zzv();
        // Both skuDetail values are read here, so skuDetail must not be null.
        itemBuilder.zzj(skuDetail.ClcFd());
        itemBuilder.zzi(skuDetail.MRmTA());
        itemBuilder.zzk(transactionType);
        builder.zzi(itemBuilder);
        builder.zzj(responseCode);
        return (zzfb) builder.zzc();
    }
}
