// Stand-in for CameraX's (pre-1.1) VideoCapture (androidx.camera:camera-core): with no camera device, a take writes its
// output file and reports it saved when recording stops; where the host has `ffmpeg`, the file holds a test picture and
// a tone as long as the take (device clock), at the configured resolution and audio sample rate, else it stays empty.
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
    private long recordingStart;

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
        recordingStart = android.os.SystemClock.uptimeMillis();
    }

    /** What a camera and microphone would have written during the take, made by the host's ffmpeg when present. */
    private void writeTake(File file) {
        // A take shorter than one second is written as one second long, unlike CameraX, whose file
        // lasts as long as the take.
        double seconds = Math.max(1000, android.os.SystemClock.uptimeMillis() - recordingStart) / 1000.0;
        Size size = config.targetResolution != null ? config.targetResolution : new Size(480, 480);
        int sampleRate = config.audioSampleRate > 0 ? config.audioSampleRate : 44100;
        try {
            new ProcessBuilder("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=size=" + size.getWidth() + "x" + size.getHeight() + ":rate=15",
                    "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=" + sampleRate, "-t", String.valueOf(seconds),
                    "-c:v", "mpeg4", "-c:a", "aac", "-ac", "1", file.getAbsolutePath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
        } catch (IOException e) {
            // no ffmpeg on this host: the take stays an empty file
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopRecording() {
        if (recordingFile == null) return;
        // The file is written on the calling thread before the saved callback is queued, so
        // stopRecording blocks until ffmpeg exits; CameraX finishes encoding in the background.
        writeTake(recordingFile);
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
        /**
         * Of these only the sample rate reaches the file; bit rate, channel count, record source
         * and buffer size are stored and ignored, and audio is always mono, whereas CameraX
         * configures its audio recorder and encoder with them.
         */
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
