// Stand-in for CameraX's Camera (androidx.camera:camera-core): what bindToLifecycle returns.
package androidx.camera.core;

public interface Camera {
}
