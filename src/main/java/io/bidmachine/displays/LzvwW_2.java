/*
 * Package-private final subclass of XJu_2 that only forwards its Ad to the superclass constructor.
 */
package io.bidmachine.displays;

import androidx.annotation.NonNull;

import com.ralrero.protobuf.adcom.Ad;

final class LzvwW_2 extends XJu_2 {

    LzvwW_2(@NonNull Ad ad) {
        super(ad);
    }

}
