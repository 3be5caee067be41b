/*
 * Single callback that hands over the loaded ProductInfo list.
 */
package billing;

import com.common.ad.ProductInfo;

import java.util.List;

public interface ProductInfoCallback {
    void onProductInfoLoaded(List<ProductInfo> infoList);
}
