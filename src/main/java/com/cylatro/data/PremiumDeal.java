/*
 * Holds one premium deal record as mutable fields, each paired with a plain getter and setter that
 * do no checks. The fields are also public, so direct writes and setter calls read and change the
 * same state.
 */
package com.cylatro.data;

public class PremiumDeal {

    public int id;
    public String img;
    public String plan_cond;
    public String plan_descr;
    /**
     * plan_monto is kept as a String, so nothing here parses it or rejects a value that is not a
     * number.
     */
    public String plan_monto;
    public String plan_name;
    public String plan_type;
    public String plan_web_descr;
    /**
     * position and id are ints, so an object whose values were never set reports 0 rather than
     * null. Nothing in this class sorts by position.
     */
    public int position;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getPlan_cond() {
        return plan_cond;
    }

    public String getPlan_descr() {
        return plan_descr;
    }

    public String getPlan_monto() {
        return plan_monto;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getPlan_type() {
        return plan_type;
    }

    public String getPlan_web_descr() {
        return plan_web_descr;
    }

    public int getPosition() {
        return position;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setPlan_cond(String plan_cond) {
        this.plan_cond = plan_cond;
    }

    public void setPlan_descr(String plan_descr) {
        this.plan_descr = plan_descr;
    }

    public void setPlan_monto(String plan_monto) {
        this.plan_monto = plan_monto;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public void setPlan_type(String plan_type) {
        this.plan_type = plan_type;
    }

    public void setPlan_web_descr(String plan_web_descr) {
        this.plan_web_descr = plan_web_descr;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
