/*
 * Wraps the Camera2 API to show a live camera preview on a TextureView and to record MP4 video
 * with MediaRecorder, reporting failures and recording start and stop moments through the
 * EventDispatcher. start() starts a background handler thread and requests the camera chosen by
 * facing. The device callback then builds either a preview-only capture session or, if startVideo
 * ran while the camera was still opening, a recording session. openCamera also fills in the camera
 * id, sensor orientation, preview size and video size that session and recorder setup read later.
 * startVideo, pauseVideo and stopVideo switch between a session feeding both preview and recorder
 * surfaces and a preview-only one, with isRecording and isPaused deciding whether a recorder is
 * reused or rebuilt; stop() finishes any recording, closes the camera under the open/close
 * semaphore and joins the thread.
 */
package com.cylatro.widgets.camera2

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CameraMetadata
import android.hardware.camera2.CaptureRequest
import android.media.AudioManager
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.HandlerThread
import android.util.Size
import android.util.SparseIntArray
import android.view.Display
import android.view.Surface
import android.view.TextureView
import android.view.WindowManager

import androidx.annotation.RequiresApi

import com.cylatro.helper.MPEvents
import com.cylatro.widgets.camera2.Constants.DIRECTION_BACK
import com.cylatro.widgets.camera2.Constants.DIRECTION_FRONT
import com.cylatro.widgets.camera2.Defaults.DEFAULT_FACING
import com.cylatro.widgets.camera2.events.Error
import com.cylatro.widgets.camera2.events.EventDispatcher
import com.cylatro.widgets.camera2.events.TimerEvent

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit

/**
 * The context must be an Activity once recording starts, because setUpMediaRecorder casts it to
 * read the display rotation.
 */
class CameraHelper(val context: Context, val eventDispatcher: EventDispatcher) {

    companion object {
        @JvmStatic
        val TAG: String = CameraHelper::class.java.simpleName

        /**
         * Only these two sensor mountings get an orientation hint in setUpMediaRecorder; a sensor
         * reporting 0 or 180 records with no hint set.
         */
        const val SENSOR_ORIENTATION_DEFAULT_DEGREES: Int = 90
        const val SENSOR_ORIENTATION_INVERSE_DEGREES: Int = 270
        /**
         * Maps display rotation to the recorder's orientation hint for a sensor mounted at 90
         * degrees, e.g. ROTATION_0 gives 90 and ROTATION_90 gives 0.
         */
        private val DEFAULT_ORIENTATIONS: SparseIntArray = SparseIntArray().apply {
            append(Surface.ROTATION_0, 90)
            append(Surface.ROTATION_90, 0)
            append(Surface.ROTATION_180, 270)
            append(Surface.ROTATION_270, 180)
        }
        /**
         * Same lookup for a sensor mounted at 270 degrees, e.g. ROTATION_0 gives 270 and
         * ROTATION_270 gives 0.
         */
        private val INVERSE_ORIENTATIONS: SparseIntArray = SparseIntArray().apply {
            append(Surface.ROTATION_0, 270)
            append(Surface.ROTATION_90, 180)
            append(Surface.ROTATION_180, 90)
            append(Surface.ROTATION_270, 0)
        }

        /**
         * Type codes accepted by getOutputMediaFile; any other value makes it return null.
         */
        @JvmStatic
        var MEDIA_TYPE_IMAGE = 1
            private set
        @JvmStatic
        var MEDIA_TYPE_VIDEO = 2
            private set
    }

    /**
     * Must be assigned before start(), since startPreview and startVideo read its surfaceTexture
     * as soon as the camera opens.
     */
    lateinit var texture: TextureView
    /**
     * Empty until openCamera or getPreviewSize fills it; getCamIdNum parses it, and a non-numeric
     * id means no camcorder profile is looked up.
     */
    private var cameraId: String = ""
    /**
     * Compared with DIRECTION_FRONT and DIRECTION_BACK in getActualCameraId; any other value falls
     * through to getDefaultCamera.
     */
    var facing: Int = DEFAULT_FACING
    var zoomLevel: Int = 1
    private var zoomRect: Rect? = null


    private var manager: CameraManager
    /**
     * Null until onOpened and again after a disconnect, an error or closeCamera; startPreview and
     * updatePreview return early on null, and startVideo defers itself instead.
     */
    private var cameraDevice: CameraDevice? = null
    private var captureSession: CameraCaptureSession? = null
    /**
     * Rebuilt by each startPreview or startVideo with the preview or record template;
     * updatePreview builds the repeating request from whichever was made last.
     */
    private lateinit var previewRequestBuilder: CaptureRequest.Builder
    private var mediaRecorder: MediaRecorder? = null
    /**
     * Set true only once a recording session is configured; stop() checks it together with
     * isPaused to decide whether the recording must be finished first.
     */
    private var isRecording = false
    /**
     * Set when startVideo runs before the device is open, so onOpened starts recording instead of
     * the plain preview.
     */
    private var isWaitingForCamera = false
    /**
     * Receives the finished file after a successful stopRecording and is then cleared; onOpened
     * relies on startVideo having set it before isWaitingForCamera.
     */
    private var videoCallback: ((file: File) -> Unit)? = null
    /**
     * A new temporary .mp4 for each recording, kept across a pause so resuming appends to the same
     * file.
     */
    private lateinit var outputVideoFile: File
    /**
     * True after a successful pause; it makes startVideo keep the existing file and recorder and
     * call resume() instead of start().
     */
    private var isPaused = false

    private lateinit var previewSize: Size
    /**
     * Always 640x480 after getPreviewSize; setUpMediaRecorder uses it as the encoded frame size.
     */
    lateinit var videoSize: Size
        private set
    private var sensorOrientation: Int = 0

    /**
     * Capture session callbacks and repeating requests run on this thread's handler, created in
     * start() and torn down in stop().
     */
    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null

    /**
     * One permit: held from an open request until the device callback answers, so closeCamera
     * waits for a pending open.
     */
    private val cameraOpenCloseLock = Semaphore(1)

    /**
     * Receives the result of manager.openCamera; each outcome releases the semaphore that
     * openCamera left held.
     */
    private val stateCallback = object : CameraDevice.StateCallback() {

        override fun onOpened(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            this@CameraHelper.cameraDevice = cameraDevice
            // A startVideo that arrived while the camera was opening wins over the preview.
            if(isWaitingForCamera) {
                startVideo(videoCallback!!)
            }
            else {
                startPreview()
            }
        }

        // The device is closed and forgotten, but no event is dispatched and no session is rebuilt
        // here.
        override fun onDisconnected(cameraDevice: CameraDevice) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@CameraHelper.cameraDevice = null
        }

        // Handled the same as a disconnect; the error code is not reported through the dispatcher.
        override fun onError(cameraDevice: CameraDevice, error: Int) {
            cameraOpenCloseLock.release()
            cameraDevice.close()
            this@CameraHelper.cameraDevice = null
        }

    }

    init {
        manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
    }

    /**
     * Closes the session before taking the semaphore, then closes the device and releases the
     * recorder without stopping it; stop() finishes any recording first so its file is complete.
     */
    private fun closeCamera() {
        try {
            captureSession?.close()
            captureSession = null

            cameraOpenCloseLock.acquire()

            closePreviewSession()

            cameraDevice?.close()
            cameraDevice = null

            mediaRecorder?.release()
            mediaRecorder = null
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera closing.", e)
        } finally {
            cameraOpenCloseLock.release()
        }
    }

    private fun closePreviewSession() {
        captureSession?.close()
        captureSession = null
    }

    /**
     * Top-tier Samsung models are treated as ignoring the requested bit rate, which switches
     * setUpMediaRecorder to its fixed rate.
     */
    private fun deviceRespectsBitrate(): Boolean {
        return !isTopTierSamsungDevice()
    }

    /**
     * Front and back are resolved by position in the camera id list, not by lens facing; see
     * getDefaultFrontCamera and getDefaultBackCamera.
     */
    private fun getActualCameraId(): String? =
            if (facing == DIRECTION_FRONT) getDefaultFrontCamera() else if (facing == DIRECTION_BACK) getDefaultBackCamera() else getDefaultCamera()

    /**
     * "0" gives 0; any id that is not a plain integer gives null, so CamcorderProfile is skipped.
     */
    private fun getCamIdNum(): Int? = cameraId.toIntOrNull()

    /**
     * Parses Build.MODEL: "SM-G991B" strips to "G991B", series 'G', number 99 > 92, so true;
     * "SM-G920F" gives 92 and false; any 'J', 'E' or 'W' series is false. A model too short for
     * the substrings, or without two digits after the series letter, throws.
     */
    private fun isTopTierSamsungDevice(): Boolean {
        val model = Build.MODEL
        if (!model.startsWith("SM")) {
            return false // Not a Samsung device
        }

        val modelStripped = model.substring(3)
        val series = modelStripped.firstOrNull() ?: 'A'

        if (series in listOf('J', 'E', 'W')) {
            return false
        }

        val number = modelStripped.substring(1, 3).toInt()

        if (series == 'G' && number <= 92) {
            return false
        }

        return true
    }

    @SuppressLint("MissingPermission")
    private fun openCamera() {
        var lockHeld = false
        try {
            // Stays held until stateCallback releases it in onOpened, onDisconnected or onError,
            // so a close cannot run while an open is still pending. It times out after 2.5 s.
            // If the open is never requested, the finally block below releases it.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw RuntimeException("Time out waiting to lock camera opening.")
            }
            lockHeld = true

            // No usable camera raises an exception that is not dispatched but propagates out of
            // start(); the finally block still returns the permit since lockHeld is true.
            val cameraId = getActualCameraId() ?: throw RuntimeException("No camera available")
            this.cameraId = cameraId

            manager.openCamera(cameraId, stateCallback, null)
            // From here the stateCallback owns the permit, so the finally block must not release
            // it again.
            lockHeld = false

            // Sets cameraId, sensorOrientation, videoSize and previewSize, which startPreview and
            // setUpMediaRecorder read later. The 640x480 target is used when the camera has no
            // 480p profile.
            getPreviewSize(Size(640, 480))
        } catch (e: CameraAccessException) {
            // Access and null-pointer failures become Error events instead of propagating; if
            // openCamera itself threw, lockHeld is still true and the permit is returned.
            eventDispatcher.dispatch(Error(e))
        } catch (e: NullPointerException) {
            eventDispatcher.dispatch(Error(e))
        } catch (e: InterruptedException) {
            throw RuntimeException("Interrupted while trying to lock camera opening.")
        } finally {
            if (lockHeld) cameraOpenCloseLock.release()
        }
    }

    /**
     * MediaRecorder.pause needs API 24; pauseVideo only calls this on such devices.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun pauseRecording() {
        isRecording = false

        try {
            mediaRecorder?.apply {
                pause()
                eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStopRecording"))
            }
            // Only reached if pause() did not throw; on failure isPaused stays false, so the next
            // startVideo makes a new file and recorder.
            isPaused = true
        } catch (e: RuntimeException) {
            // A failed pause discards the recorder: both stop events and the Error are dispatched
            // and the partial recording is abandoned.
            mediaRecorder?.apply {
                reset()
                eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStopRecording"))
                eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStopBeforeStarting"))
                release()
            }
            mediaRecorder = null
            eventDispatcher.dispatch(Error(e))
        }
    }

    /**
     * A null builder is ignored; otherwise auto exposure, focus and white balance are requested
     * for every frame.
     */
    private fun setUpCaptureRequestBuilder(builder: CaptureRequest.Builder?) {
        builder?.set(CaptureRequest.CONTROL_MODE, CameraMetadata.CONTROL_MODE_AUTO)
    }

    /**
     * MediaRecorder requires this order: sources, output format, encoders and sizes, output file,
     * then prepare(). An IOException from prepare() reaches startVideo, which releases the
     * recorder.
     */
    @Throws(IOException::class)
    private fun setUpMediaRecorder() {

        mediaRecorder = MediaRecorder()
        val wm: WindowManager = (context as Activity).windowManager
        val currentDisplay: Display = wm.defaultDisplay

        // set rotation orientation
        val rotation = currentDisplay.rotation

        // Example: sensor at 90 and display at ROTATION_90 gives a hint of 0; other sensor values
        // leave the hint unset.
        when (sensorOrientation) {
            SENSOR_ORIENTATION_DEFAULT_DEGREES -> {
                mediaRecorder?.setOrientationHint(DEFAULT_ORIENTATIONS[rotation])
            }
            SENSOR_ORIENTATION_INVERSE_DEGREES -> {
                mediaRecorder?.setOrientationHint(INVERSE_ORIENTATIONS[rotation])
            }
        }

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val sampleRate = audioManager.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)

        // The 480p profile supplies bit rate and frame rate hints only; the frame size always
        // comes from videoSize.
        val camProfile = if ((getCamIdNum() != null) && CamcorderProfile.hasProfile(getCamIdNum()!!, CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile.get(getCamIdNum()!!, CamcorderProfile.QUALITY_480P)
        } else {
            null
        }

        val videoWidth = camProfile?.videoFrameWidth

        mediaRecorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.CAMCORDER)
            setVideoSource(MediaRecorder.VideoSource.SURFACE)
            setAudioSamplingRate(sampleRate.toInt())
            setAudioChannels(1)
            setAudioEncodingBitRate(128000)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            // Devices that don't respect the requested bit rate get a fixed low one.
            val respectsBitrate = deviceRespectsBitrate()

            // A profile rate of 2.5 Mbps becomes 2 Mbps and 800 kbps becomes 1 Mbps; with no
            // profile this is null and 1.5 Mbps is used instead.
            val lesserBitRate = camProfile?.videoBitRate?.coerceIn(
                    1000000,
                    2000000
            )

            val higherBitRate = 1500000
            val videoBitRate: Int
            if (respectsBitrate) {
                videoBitRate = lesserBitRate ?: higherBitRate
                setVideoEncodingBitRate(videoBitRate)
            } else {
                videoBitRate = 750000
                setVideoEncodingBitRate(videoBitRate)
            }

            // Must be a size the camera can output to the recorder surface; getPreviewSize fixes
            // it at 640x480.
            setVideoSize(videoSize.width, videoSize.height)
            // A profile at 30 fps is clamped to 20; with no profile 15 fps is used.
            val coercedFrameRate = camProfile?.videoFrameRate?.coerceIn(
                    10,
                    20
            )
            val videoFrameRate = coercedFrameRate ?: 15
            setVideoFrameRate(videoFrameRate)
            setOutputFile(outputVideoFile.absolutePath)

            prepare()

            // Reports the raw profile values next to the clamped and finally applied ones, so the
            // effect of each clamp can be compared.
            MPEvents.getInstance().sendCameraConfiguration(
                    sampleRate,
                    1,
                    128000,
                    respectsBitrate,
                    camProfile?.videoBitRate,
                    lesserBitRate,
                    videoBitRate,
                    videoSize,
                    camProfile?.videoFrameRate,
                    coercedFrameRate,
                    videoFrameRate
            )
        }

    }

    /**
     * Must run before any capture session is created, because sessions and repeating requests are
     * posted to backgroundHandler.
     */
    private fun startBackgroundThread() {
        backgroundThread = HandlerThread("CameraBackground").also {
            it.start()
            backgroundHandler = Handler(it.looper)
        }
    }

    /**
     * Builds a preview-only session; also used after stopping or pausing a recording to drop the
     * recorder surface from the camera output.
     */
    private fun startPreview() {
        if (cameraDevice == null) return
        try {
            closePreviewSession()
            val texture = texture.surfaceTexture
            // The buffer is sized to previewSize, which was picked from the SurfaceTexture output
            // sizes so the camera can stream into it.
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)
            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW)

            val previewSurface = Surface(texture)
            previewRequestBuilder.addTarget(previewSurface)

            cameraDevice?.createCaptureSession(listOf(previewSurface),
                    object : CameraCaptureSession.StateCallback() {

                        // Preview frames begin only after the session is stored and updatePreview
                        // issues the repeating request.
                        override fun onConfigured(session: CameraCaptureSession) {
                            captureSession = session
                            updatePreview()
                        }

                        // The failure is wrapped in a RuntimeException so it travels through the
                        // same Error event as other failures.
                        override fun onConfigureFailed(session: CameraCaptureSession) {
                            try {
                                throw RuntimeException("Preview Create Capture Session")
                            } catch (e:Exception){
                                eventDispatcher.dispatch(Error(e))
                            }
                        }
                    }, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.toString()
            eventDispatcher.dispatch(Error(e))
        }
    }

    /**
     * quitSafely lets queued callbacks finish before the looper exits, and join waits for the
     * thread to end; if interrupted, the fields keep their old values.
     */
    private fun stopBackgroundThread() {
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
            backgroundThread = null
            backgroundHandler = null
        } catch (e: InterruptedException) {
            e.toString()
        }
    }

    /**
     * Flags are cleared first so stop() does not repeat this on a later call. MediaRecorder.stop()
     * throws when no valid data was recorded, for instance right after start.
     */
    private fun stopRecording() {

        isRecording = false
        isPaused = false

        try {
            mediaRecorder?.apply {
                stop()
                eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStopRecording"))
                reset()
                release()
            }
            mediaRecorder = null

            // Only a recording that stopped cleanly reaches the callback; after a failure the
            // callback is kept and not invoked.
            videoCallback?.invoke(
                    outputVideoFile
            )

            videoCallback = null

        } catch (e: RuntimeException) {
            // stop() threw before reset and release, so the recorder is torn down here and the
            // failure reported.
            mediaRecorder?.apply {
                reset()
                eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStopRecording"))
                eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStopBeforeStarting"))
                release()
            }
            mediaRecorder = null
            eventDispatcher.dispatch(Error(e))
        }
    }

    /**
     * Shared by preview and recording sessions: the repeating request targets every surface added
     * to the builder, which is what feeds frames to the recorder.
     */
    private fun updatePreview() {
        if (cameraDevice == null) return
        try {
            setUpCaptureRequestBuilder(previewRequestBuilder)
            captureSession?.setRepeatingRequest(previewRequestBuilder.build(), null, backgroundHandler)
        } catch (e: CameraAccessException) {
            e.toString()
            eventDispatcher.dispatch(Error(e))
        }
    }

    /**
     * Keeps choices with exactly the requested aspect ratio, compared in integer math, that are at
     * least width by height, and returns the smallest by area; with none, the first choice. Empty
     * choices throw.
     */
    fun chooseOptimalSize(
            choices: Array<Size>,
            width: Int,
            height: Int,
            aspectRatio: Size
    ): Size {
        val w = aspectRatio.width
        val h = aspectRatio.height
        val bigEnough = choices.filter {
            // Example with a 640x480 ratio, width 480 and height 720: height must equal width*3/4
            // and be at least 720, so 960x720 is the smallest match.
            it.height == it.width * h / w && it.width >= width && it.height >= height
        }

        return if (bigEnough.isNotEmpty())
            bigEnough.minByOrNull { it.width * it.height }!!
        else
            choices[0]
    }

    /**
     * Picks the choice whose height is closest to size.height among those within 0.1 of its aspect
     * ratio, else the closest height of any ratio; ties keep the earlier item. An empty array
     * throws at the final unwrap.
     */
    fun chooseVideoSize(choices: Array<Size>, size: Size): Size {
        val w = size.width
        val h = size.height
        val aspectRatio = w.toDouble() / h.toDouble()

        val list = choices.asIterable()

        var pair: Size? = null
        var diff = Double.MAX_VALUE
        for (item in list) {
            val heightDiff: Int?
            val itemRatio = item.width.toDouble() / item.height

            // Example for 640x480 (ratio 1.333): 1280x720 (1.778) and 720x480 (1.5) are skipped,
            // 800x600 differs by 120 and 640x480 by 0, so 640x480 wins.
            if (Math.abs(itemRatio - aspectRatio) > 0.1) continue
            heightDiff = Math.abs(item.height - h)
            if (heightDiff < diff) {
                pair = item
                diff = heightDiff.toDouble()
            }
        }

        if (pair == null) {
            diff = Double.MAX_VALUE
            for (item in list) {
                val h3 = item.height
                val diff2 = Math.abs(h3 - h)
                if (diff2 < diff) {
                    pair = item
                    diff = diff2.toDouble()
                }
            }
        }

        return pair!!
    }

    /**
     * Assumes the first listed id is a back camera without checking its lens facing; the fallback
     * runs only on an empty list, where it yields null.
     */
    fun getDefaultBackCamera(): String? {
        val ids = manager.cameraIdList
        if (ids.isNotEmpty()) {
            return manager.cameraIdList[0]
        }

        return getDefaultCamera()
    }

    // A front camera is returned at once; otherwise the first back camera, or null.
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    fun getDefaultCamera(): String? {
        val ids = manager.cameraIdList
        // Empty means no back camera seen yet; only the first back camera is remembered.
        var backCameraId = ""
        for (id in ids) {
            val characteristics = manager.getCameraCharacteristics(id)
            if (characteristics[CameraCharacteristics.LENS_FACING]?.toInt() == CameraCharacteristics.LENS_FACING_FRONT) {
                return id
            }
            if (characteristics[CameraCharacteristics.LENS_FACING]?.toInt() == CameraCharacteristics.LENS_FACING_BACK) {
                if (backCameraId.isEmpty()) {
                    backCameraId = id
                }
            }
        }

        return if (backCameraId.isNotEmpty()) {
            backCameraId
        } else null
    }

    /**
     * Assumes the second listed id is a front camera; with fewer than two ids, getDefaultCamera
     * searches by lens facing instead.
     */
    fun getDefaultFrontCamera(): String? {
        val ids = manager.cameraIdList
        if (ids.size > 1) {
            return manager.cameraIdList[1]
        }

        return getDefaultCamera()
    }

    val hasCamera: Boolean
        get() {
            val ids = manager.cameraIdList
            return !ids.isEmpty()
        }

    /**
     * Like chooseVideoSize, but a size is accepted only if previewSizes also contains it, and a
     * null supported list is replaced by previewSizes; returns null when nothing matches.
     */
    fun getOptimalVideoSize(
            supportedVideoSizes: List<Size>?,
            previewSizes: List<Size>,
            w: Int,
            h: Int
    ): Size? {
        val aspectRatio = w.toDouble() / h.toDouble()
        var list = supportedVideoSizes

        if (list == null) {
            list = previewSizes
        }

        var pair: Size? = null
        var diff = Double.MAX_VALUE
        for (item in list) {
            val itemRatio = item.width.toDouble() / item.height

            if (Math.abs(itemRatio - aspectRatio) > 0.1) continue
            val heightDiff = Math.abs(item.height - h)
            if (heightDiff < diff && previewSizes.contains(item)) {
                pair = item
                diff = heightDiff.toDouble()
            }
        }

        if (pair == null) {
            diff = Double.MAX_VALUE
            for (item in list) {
                val h3 = item.height
                val diff2 = Math.abs(h3 - h)
                if (diff2 < diff && previewSizes.contains(item)) {
                    pair = item
                    diff = diff2.toDouble()
                }
            }
        }

        return pair
    }

    /**
     * Returns null if external storage is not mounted, the folder cannot be created, or type is
     * neither media code.
     */
    fun getOutputMediaFile(type: Int): File? {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED, true)) {
            return null
        }

        val mediaStorageDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraSample")

        mediaStorageDir.apply {
            if (!exists()) {
                if (!mkdirs()) {
                    return null
                }
            }
        }

        // US locale keeps the digits ASCII; two calls within the same second produce the same file
        // name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val path =
                if (type == MEDIA_TYPE_IMAGE) mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg" else if (type == MEDIA_TYPE_VIDEO) mediaStorageDir.path + File.separator + "VID_" + timeStamp + ".mp4" else return null

        return File(path).apply { absolutePath }
    }

    /**
     * Returns null without changing state when no camera is found, and throws if the camera has no
     * stream configuration map.
     */
    fun getPreviewSize(size: Size): Size? {

        var targetSize: Size = size
        val cameraId = getActualCameraId()

        if (cameraId == null) return null
        this.cameraId = cameraId
        val characteristics = manager.getCameraCharacteristics(cameraId)

        val map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
                ?: throw RuntimeException("Could not get camera config map")

        sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION)?.toInt()
                ?: 0

        var camProfile = if ((getCamIdNum() != null) && CamcorderProfile.hasProfile(getCamIdNum()!!, CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile.get(getCamIdNum()!!, CamcorderProfile.QUALITY_480P)
        } else {
            null
        }

        val videoWidth = camProfile?.videoFrameWidth


        // Example: a 720x480 profile makes the target 720x480; width and height are passed swapped
        // below, so chooseOptimalSize looks for a 4:3 size at least 480 wide and 720 high, such as
        // 960x720.
        if (camProfile != null) {
            targetSize = Size(camProfile.videoFrameWidth, camProfile.videoFrameHeight)
        }

        videoSize = Size(640, 480)
        "videoSize: $videoSize"
        previewSize = chooseOptimalSize(
                map.getOutputSizes(SurfaceTexture::class.java),
                targetSize.height,
                targetSize.width,
                videoSize
        )
        "previewSize: $previewSize"

        return previewSize

    }

    /**
     * On API 24 and above the recorder is paused and the camera returns to a preview-only session;
     * below that the recording is finished and delivered instead.
     */
    fun pauseVideo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            pauseRecording()
            startPreview()
        } else {
            stopVideo()
        }
    }

    /**
     * With a null handler the device callback runs on the calling thread's looper, so on that
     * thread onOpened comes only after openCamera has set the sizes that startPreview reads.
     */
    fun start() {
        startBackgroundThread()
        openCamera()
    }

    /**
     * If the device is not open yet, the request is parked and onOpened calls this again with the
     * stored callback.
     */
    fun startVideo(videoCallback: (file: File) -> Unit) {
        "camhelper startvideo. camera: $cameraDevice"

        this.videoCallback = videoCallback

        if (cameraDevice == null) {
            isWaitingForCamera = true
            return
        }
        isWaitingForCamera = false

        try {
            closePreviewSession()

            // A paused recording keeps its file and prepared recorder; otherwise both are created
            // fresh, and the recorder surface below is valid only after prepare().
            if (!isPaused) {
                outputVideoFile = createTempFile(
                        suffix = ".mp4"
                )
                setUpMediaRecorder()
            }

            val texture = texture.surfaceTexture
            texture.setDefaultBufferSize(previewSize.width, previewSize.height)

            val previewSurface = Surface(texture)
            val recorderSurface = mediaRecorder!!.surface

            val surfaces = ArrayList<Surface>().apply {
                add(previewSurface)
                add(recorderSurface)
            }

            previewRequestBuilder = cameraDevice!!.createCaptureRequest(CameraDevice.TEMPLATE_RECORD).apply {
                addTarget(previewSurface)
                addTarget(recorderSurface)
            }

            cameraDevice?.createCaptureSession(surfaces, object : CameraCaptureSession.StateCallback() {

                override fun onConfigured(cameraCaptureSession: CameraCaptureSession) {
                    captureSession = cameraCaptureSession

                    updatePreview()

                    // Set before start() so a stop() arriving meanwhile still finishes the
                    // recording.
                    isRecording = true

                    TAG
                    try {
                        if (isPaused && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            mediaRecorder?.resume()
                        } else {
                            mediaRecorder?.start()
                        }
                        isPaused = false
                        eventDispatcher.dispatch(TimerEvent(System.currentTimeMillis(), "CameraStartRecording"))
                    } catch (e: IllegalStateException) {
                        TAG
                        eventDispatcher.dispatch(Error(e))
                        stopRecording()
                    }
                }

                override fun onConfigureFailed(cameraCaptureSession: CameraCaptureSession) {
                    TAG
                    try {
                        throw RuntimeException("Start Create Capture Session")
                    } catch (e:Exception){
                        eventDispatcher.dispatch(Error(e))
                    }
                }
            }, backgroundHandler)

        } catch (e: CameraAccessException) {
            eventDispatcher.dispatch(Error(e))
        } catch (e: IOException) {
            mediaRecorder?.release()
            mediaRecorder = null
            eventDispatcher.dispatch(Error(e))
        }

    }

    /**
     * Finishing the recording first delivers the file to the callback before closeCamera releases
     * the recorder; the thread is joined only after the camera is closed.
     */
    fun stop() {
        if (isRecording || isPaused) {
            stopRecording()
        }

        closeCamera()
        stopBackgroundThread()
    }

    /**
     * Finishes and delivers the recording, then rebuilds the preview-only session on the
     * still-open device.
     */
    fun stopVideo() {
        stopRecording()
        startPreview()
    }
}
