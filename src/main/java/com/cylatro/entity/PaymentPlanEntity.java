/*
 * Serializable record of one payment plan: a numeric id, a plan name, the button and title texts,
 * and plan_google_id. The only constructor takes every field, so a plan is fully set at creation,
 * though the setters allow later changes.
 */
package com.cylatro.entity;

import java.io.Serializable;

public class PaymentPlanEntity implements Serializable {
    /**
     * Primitive int, unlike the boxed Long ids of the other entities, so it can never be null.
     */
    public int id;
    public String plan_name;
    public String button_text;
    public String title_text;
    public String plan_google_id;

    /**
     * Parameters follow field order; the four String parameters share one type, so passing
     * button_text and title_text in the wrong order still compiles.
     */
    public PaymentPlanEntity(int id, String plan_name, String button_text, String title_text, String plan_google_id) {
        this.id = id;
        this.plan_name = plan_name;
        this.button_text = button_text;
        this.title_text = title_text;
        this.plan_google_id = plan_google_id;
    }

    public String getButton_text() {
        return button_text;
    }

    public int getId() {
        return id;
    }

    public String getPlan_google_id() {
        return plan_google_id;
    }

    public String getPlan_name() {
        return plan_name;
    }

    public String getTitle_text() {
        return title_text;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlan_google_id(String plan_google_id) {
        this.plan_google_id = plan_google_id;
    }

    public void setPlan_name(String plan_name) {
        this.plan_name = plan_name;
    }

    public void setTitle_text(String title_text) {
        this.title_text = title_text;
    }
}
