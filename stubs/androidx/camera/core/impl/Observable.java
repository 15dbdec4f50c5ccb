// Stand-in for CameraX's impl.Observable (androidx.camera:camera-core): a value observed through an executor.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.Executor;

public interface Observable<T> {
    void addObserver(@NonNull Executor executor, @NonNull Observer<? super T> observer);

    void removeObserver(@NonNull Observer<? super T> observer);

    interface Observer<T> {
        void onNewData(@Nullable T value);

        void onError(@NonNull Throwable t);
    }
}
