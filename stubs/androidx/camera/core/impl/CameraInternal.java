// Stand-in for CameraX's impl.CameraInternal (androidx.camera:camera-core): a bound camera and its observable state.
package androidx.camera.core.impl;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;

public interface CameraInternal extends Camera {
    enum State { OPEN, CLOSED }

    @NonNull
    Observable<State> getCameraState();
}
