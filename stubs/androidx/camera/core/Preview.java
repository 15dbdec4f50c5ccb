// Stand-in for CameraX's Preview (androidx.camera:camera-core): a preview use case that keeps its surface provider; the
// stand-in camera sends it no frames.
package androidx.camera.core;

import android.util.Size;

import androidx.annotation.Nullable;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
    }

    private final Size targetResolution;
    private SurfaceProvider surfaceProvider;

    private Preview(Size targetResolution) {
        this.targetResolution = targetResolution;
    }

    public void setSurfaceProvider(@Nullable SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        private Size targetResolution;

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public Preview build() {
            return new Preview(targetResolution);
        }
    }
}
