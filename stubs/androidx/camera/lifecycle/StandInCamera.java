// Part of the CameraX stand-in (androidx.camera:camera-lifecycle): the one camera ProcessCameraProvider binds to, whose
// state observers get the current state on subscribing and every change after.
package androidx.camera.lifecycle;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.Observable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

final class StandInCamera implements CameraInternal, Observable<CameraInternal.State> {
    private final Map<Observer<? super State>, Executor> observers = new ConcurrentHashMap<>();
    private volatile State state = State.CLOSED;

    @NonNull
    @Override
    public Observable<State> getCameraState() {
        return this;
    }

    void setState(State newState) {
        if (state == newState) return;
        state = newState;
        // Only OPEN and CLOSED are ever set, so observers never see CameraX's intermediate states
        // such as OPENING or CLOSING.
        observers.forEach((observer, executor) -> executor.execute(() -> observer.onNewData(newState)));
    }

    @Override
    public void addObserver(@NonNull Executor executor, @NonNull Observer<? super State> observer) {
        observers.put(observer, executor);
        State current = state;
        executor.execute(() -> observer.onNewData(current));
    }

    @Override
    public void removeObserver(@NonNull Observer<? super State> observer) {
        observers.remove(observer);
    }
}
