/*
 * Holds the title, instruction, an int image value and optional colour strings for one tutorial
 * entry. The chosen constructor decides whether the entry is flagged as first.
 */
package com.cylatro.data;

public class TutorialData {

    public String title;
    public String instruction;
    public int image;
    public boolean isFirst;
    public String blueColor;
    public String redColor;

    public String getBlueColor() {
        return blueColor;
    }

    public int getImage() {
        return image;
    }

    public String getInstruction() {
        return instruction;
    }

    public String getRedColor() {
        return redColor;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setBlueColor(String blueColor) {
        this.blueColor = blueColor;
    }

    public void setRedColor(String redColor) {
        this.redColor = redColor;
    }

    /**
     * Leaves blueColor and redColor null and sets isFirst to false.
     */
    public TutorialData(String title, String instruction, int image) {
        this.title = title;
        this.instruction = instruction;
        this.image = image;
        this.isFirst = false;
    }

    /**
     * Delegates to the three-argument constructor first, then fills in both colours and sets
     * isFirst to true, so only entries built this way start flagged as first.
     */
    public TutorialData(String title, String instruction, int image, String blueColor, String redColor) {
        this(title, instruction, image);
        this.setBlueColor(blueColor);
        this.setRedColor(redColor);
        this.isFirst = true;
    }
}
