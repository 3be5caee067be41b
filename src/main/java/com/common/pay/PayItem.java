package com.common.pay;

/**
 * One product of the payConfig.json asset: its sku, name, description, price and product type (1 consumable, 2 non-consumable, 3 subscription).
 */
public class PayItem {
    private String sku;
    private String title;
    private String des;
    private String price;
    private int type;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
