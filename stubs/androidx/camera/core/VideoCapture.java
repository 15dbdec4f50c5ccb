// Stand-in for CameraX's (pre-1.1) VideoCapture (androidx.camera:camera-core): with no camera device, a take writes its
// (empty) output file and reports it saved when recording stops.
package androidx.camera.core;

import android.net.Uri;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.CameraInternal;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class VideoCapture extends UseCase {
    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    private static final int ERROR_FILE_IO = 4;
    private static final int ERROR_INVALID_CAMERA = 5;

    public interface OnVideoSavedCallback {
        void onVideoSaved(@NonNull OutputFileResults outputFileResults);

        void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause);
    }

    private final Builder config;
    private File recordingFile;
    private Executor recordingExecutor;
    private OnVideoSavedCallback recordingCallback;

    private VideoCapture(Builder config) {
        this.config = config;
    }

    public void startRecording(@NonNull OutputFileOptions outputFileOptions, @NonNull Executor executor,
            @NonNull OnVideoSavedCallback callback) {
        if (getCamera() == null) {
            executor.execute(() -> callback.onError(ERROR_INVALID_CAMERA, "Not bound to a Camera", null));
            return;
        }
        if (recordingFile != null) {
            executor.execute(() -> callback.onError(ERROR_RECORDING_IN_PROGRESS, "It is still in video recording!", null));
            return;
        }
        File file = outputFileOptions.file;
        try {
            if (!file.exists() && !file.createNewFile()) throw new IOException("cannot create " + file);
        } catch (IOException e) {
            executor.execute(() -> callback.onError(ERROR_FILE_IO, "Unable to create the output file", e));
            return;
        }
        recordingFile = file;
        recordingExecutor = executor;
        recordingCallback = callback;
    }

    public void stopRecording() {
        if (recordingFile == null) return;
        OutputFileResults results = new OutputFileResults(Uri.fromFile(recordingFile));
        OnVideoSavedCallback callback = recordingCallback;
        recordingExecutor.execute(() -> callback.onVideoSaved(results));
        recordingFile = null;
        recordingExecutor = null;
        recordingCallback = null;
    }

    @Override
    public void onCameraChanged(@Nullable CameraInternal camera) {
        if (camera == null) stopRecording();
        super.onCameraChanged(camera);
    }

    public static final class Builder {
        private int audioBitRate, audioSampleRate, audioChannelCount, audioRecordSource, audioMinBufferSize;
        private Size targetResolution;

        public Builder setAudioBitRate(int bitRate) {
            audioBitRate = bitRate;
            return this;
        }

        public Builder setAudioSampleRate(int sampleRate) {
            audioSampleRate = sampleRate;
            return this;
        }

        public Builder setAudioChannelCount(int channelCount) {
            audioChannelCount = channelCount;
            return this;
        }

        public Builder setAudioRecordSource(int source) {
            audioRecordSource = source;
            return this;
        }

        public Builder setAudioMinBufferSize(int minBufferSize) {
            audioMinBufferSize = minBufferSize;
            return this;
        }

        public Builder setTargetResolution(Size resolution) {
            targetResolution = resolution;
            return this;
        }

        public VideoCapture build() {
            return new VideoCapture(this);
        }
    }

    public static final class OutputFileOptions {
        private final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(@NonNull File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        @Nullable
        public Uri getSavedUri() {
            return savedUri;
        }
    }
}
