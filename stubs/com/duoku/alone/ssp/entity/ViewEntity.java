// Stand-in for the Baidu ad SDK (not on a public registry): describes one ad slot.
package com.duoku.alone.ssp.entity;

/** The ad asked for: type, screen direction and ad slot id. */
public class ViewEntity {
    private int type;
    private int direction;
    private int seatId;

    public void setType(int type) {
        this.type = type;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    @Override
    public String toString() {
        return "ViewEntity{type=" + type + ", direction=" + direction + ", seatId=" + seatId + "}";
    }
}
