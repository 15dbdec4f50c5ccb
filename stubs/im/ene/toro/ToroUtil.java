// Stand-in for Toro's ToroUtil (im.ene.toro3:toro): the visible share of a player's view inside its container.
package im.ene.toro;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class ToroUtil {
    private ToroUtil() {}

    /** Visible part of the player's view inside the container, from 0 (hidden or detached) to 1 (whole). */
    public static float visibleAreaOffset(ToroPlayer player, ViewParent container) {
        View view = player.getPlayerView();
        if (!(container instanceof ViewGroup) || view.getWidth() == 0 || view.getHeight() == 0) return 0f;
        ViewGroup group = (ViewGroup) container;
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        group.offsetDescendantRectToMyCoords(view, rect);
        if (!rect.intersect(0, 0, group.getWidth(), group.getHeight())) return 0f;
        return rect.width() * (float) rect.height() / (view.getWidth() * (float) view.getHeight());
    }
}
