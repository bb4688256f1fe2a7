/*
 * Describes one purchase for the payment flow: the game's order id, the amount, the goods name,
 * the quantity and a description. All are plain fields with accessors.
 */
package com.velritec.fgsdk.module.pay.bean;

/**
 * 计费点信息：游戏订单号、金额（元）、商品名称、数量和描述
 */
public class PayBean {

    private String orderid;
    /**
     * Held as a double in yuan, so 6 yuan is 6.0, not a count of fen.
     */
    private double money;
    private String goodsname;
    /**
     * Quantity of goods; it stays 0 if never set.
     */
    private int goodsnum;
    private String goodsdesc;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getGoodsname() {
        return goodsname;
    }

    public void setGoodsname(String goodsname) {
        this.goodsname = goodsname;
    }

    public int getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(int goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getGoodsdesc() {
        return goodsdesc;
    }

    public void setGoodsdesc(String goodsdesc) {
        this.goodsdesc = goodsdesc;
    }
}
