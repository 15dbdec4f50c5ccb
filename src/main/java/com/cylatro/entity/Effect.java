/*
 * Describes an audio effect by display name and resource value, and derives its numeric type from
 * the name. The two static helpers map names to codes 1 to 5 and back. Any name or code they do
 * not recognise falls back to Normal (1).
 */
package com.cylatro.entity;

public class Effect {
    /*
        1 - (default) Normal
        2 - Echo
        3 - Reverb
        4 - Robot
        5 - Detune*/
    public String name;
    public int type;  //Normal,Echo,Reverb,Robot,Detune
    public int resource;

    public Effect(String name, int resource) {
        this.name = name;
        // The type comes from the name: "Reverb" gives 3, but "reverb" gives 1 because matching is
        // case-sensitive. A null name throws NullPointerException, because switching on a null
        // String does.
        this.type = Effect.getTypeAsInt(name);
        this.resource = resource;
    }

    /**
     * Yields 1, the code getTypeAsInt returns for "Normal".
     */
    public static int getDefaultEffectId() {
        return getTypeAsInt("Normal");
    }

    public static int getTypeAsInt(String type) {
        switch (type) {
            case "Echo":
                return 2;
            case "Reverb":
                return 3;
            case "Robot":
                return 4;
            case "Detune":
                return 5;
            case "Normal":
            default:
                return 1;
        }
    }

    /**
     * The switch unboxes type, so a null Integer throws NullPointerException; any other code
     * outside 2 to 5, such as 0 or 7, yields "Normal".
     */
    public static String getTypeAsString(Integer type) {
        switch (type) {
            case 2:
                return "Echo";
            case 3:
                return "Reverb";
            case 4:
                return "Robot";
            case 5:
                return "Detune";
            case 1:
            default:
                return "Normal";
        }
    }

    public String getName() {
        return name;
    }

    public int getResource() {
        return resource;
    }

    public int getType() {
        return type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    /**
     * Changes only the code, so afterwards name and type can disagree, for example name "Echo"
     * with type 4.
     */
    public void setType(int type) {
        this.type = type;
    }

}
