package app.karaoke.listeners;

import com.cylatro.presentation.activity.RecordingDetailActivity;

import io.github.armcha.autolink.AutoLinkItem;

import kotlin.jvm.functions.Function1;

/**
 * Click handler that forwards a clicked {@link AutoLinkItem} together with its callback to
 * {@link RecordingDetailActivity}.
 */
public final class AutoLinkClickHandler implements Function1 {

    /**
     * The same callback is passed on with every click and is not null-checked.
     */
    private final Function1 callback;

    /**
     * Creates a new click handler.
     *
     * @param callback callback passed on with every click
     */
    public AutoLinkClickHandler(final Function1 callback) {
        this.callback = callback;
    }

    @Override
    public Object invoke(final Object autoLinkItem) {
        // The argument must be an AutoLinkItem; anything else throws ClassCastException.
        RecordingDetailActivity.onHashtagLinkClicked(callback, (AutoLinkItem) autoLinkItem);
        // Returns null rather than a result, so callers must not rely on the return value.
        return null;
    }
}
