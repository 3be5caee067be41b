/*
 * Public-field holder pairing a product sku with its price and three country fields, all kept as
 * strings, with no methods.
 */
package com.galvevex.incolor.aebn;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProductPrice implements Serializable {
    public String sku;
    public String price;
    public String priceCountryApiCode;
    public String priceCountryApiType;
    public String priceCountryCode;
}
