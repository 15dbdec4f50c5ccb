// Stand-in for CameraX's UseCase (androidx.camera:camera-core): a use case knows the camera it is bound to.
package androidx.camera.core;

import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraInternal;

public abstract class UseCase {
    private CameraInternal camera;

    @Nullable
    public CameraInternal getCamera() {
        return camera;
    }

    /** Called by ProcessCameraProvider when it binds (camera) or unbinds (null) this use case. */
    public void onCameraChanged(@Nullable CameraInternal camera) {
        this.camera = camera;
    }
}
