/*
 * Immutable event whose type is LAYOUT_PROGRESS or LAYOUT_ERROR, with a name and an int
 * visibility. All three are set only by the constructor, and the getters and toString merely read
 * them.
 */
package com.qihoo360.bang.recyclingserving.bean.bus;

public class ChangeWebViewWarpperStatuViewVisibilityEvent {
    public static final int LAYOUT_PROGRESS = 1;
    public static final int LAYOUT_ERROR = 2;
    
    private int type;
    private String name;
    private int visibility;

    public ChangeWebViewWarpperStatuViewVisibilityEvent(int type, String name, int visibility) {
        this.type = type;
        this.name = name;
        this.visibility = visibility;
    }

    public String getName() {
        return name;
    }

    public int getVisibility() {
        return visibility;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ChangeWebViewWarpperStatuViewVisibilityEvent{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", visibility=" + visibility +
                '}';
    }
}
