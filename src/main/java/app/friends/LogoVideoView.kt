/*
 * Plays a video on a transparent OpenGL surface, with a game icon layered over it, and animates
 * both between full-screen and two on-screen logo frames. The view turns the logo frames' screen
 * rectangles into 0..1 rectangles inside itself and passes them, with the video and surface aspect
 * ratios, to Renderer.updateMatrices. updateMatrices then fills the animation targets of
 * VideoLayer and GameLayer. Each onDrawFrame takes a clock from the player's position, uploads any
 * pending icon bitmap, latches the newest video frame and draws both layers. videoReady and
 * animationComplete report the first video frame and the end of the fade-out (or a GL failure) to
 * callers.
 */
package app.friends

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.SurfaceTexture
import android.graphics.drawable.BitmapDrawable
import android.media.MediaPlayer
import android.opengl.GLES11Ext
import android.opengl.GLES20
import android.opengl.GLSurfaceView
import android.opengl.GLUtils
import android.opengl.Matrix
import android.view.Surface
import kotlinx.coroutines.CompletableDeferred
import app.animation.AnimationInterpolators
import app.ui.getFrameOnScreen
import app.ui.successUiWith
import app.ui.task
import com.sellerex.id.SupercellId
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.opengles.GL10

class LogoVideoView(context: Context, player: MediaPlayer, game: String) : GLSurfaceView(context) {

	// --- State ---
	val videoReady = CompletableDeferred<Unit>()
	/**
	 * Completed once the fade-out passes 800 ms after fadeStartTime, or completed exceptionally
	 * when drawing or GL setup throws.
	 */
	val animationComplete = CompletableDeferred<Unit>()

	/**
	 * Screen-space frame of the ID logo; the setter only recomputes when the rectangle actually
	 * differs, because each change rebuilds the renderer's matrices.
	 */
	var idLogoFrameOnScreen: Rect = Rect()
		set(value) {
			if (field != value) {
				field = value
				updateIdLogoRect(width, height)
			}
		}

	/**
	 * Screen-space frame that the game icon ends at when its animation reaches the interpolated
	 * value 1; handled the same way as idLogoFrameOnScreen.
	 */
	var gameLogoFrameOnScreen: Rect = Rect()
		set(value) {
			if (field != value) {
				field = value
				updateGameLogoRect(width, height)
			}
		}

	// --- Renderer ---
	val renderer = Renderer(player, "AppIcon_" + game + ".png")

	// --- Constructor ---
	init {
		// The player reports its frame size here, off the GL thread; the renderer fields it writes
		// are volatile so the GL thread sees them.
		player.setOnVideoSizeChangedListener(object : MediaPlayer.OnVideoSizeChangedListener {
			override fun onVideoSizeChanged(player: MediaPlayer, width: Int, height: Int) {
				// A zero or negative size falls back to a square aspect instead of dividing by
				// zero.
				val aspect = if (width > 0 && height > 0) width.toFloat() / height else 1f
				if (renderer.videoAspect != aspect) {
					renderer.videoAspect = aspect
					renderer.updateMatrices()
				}
			}
		})
		// These callbacks are invoked from the GL thread, not the UI thread.
		renderer.videoLayer.onVideoReady = {
			videoReady.complete(Unit)
		}
		renderer.onAnimationComplete = {
			animationComplete.complete(Unit)
		}
		renderer.onError = { e ->
			e.message
			animationComplete.completeExceptionally(e)
		}
		// The surface is GLES 2, RGBA8888 with no depth or stencil buffer, and is placed above the
		// window so the cleared translucent background shows what lies beneath it.
		setEGLContextClientVersion(2)
		setZOrderOnTop(true)
		setEGLConfigChooser(8, 8, 8, 8, 0, 0)
		holder.setFormat(PixelFormat.RGBA_8888)
		setRenderer(renderer)
		// A clickable view keeps touches from reaching the views under the overlay.
		isClickable = true
	}

	// --- Layout / rect helpers ---
	private fun updateGameLogoRect(width: Int, height: Int) {
		// Before layout the size is zero, so the division below would be meaningless;
		// onSizeChanged repeats this once a size exists.
		if (width <= 0 || height <= 0) {
			return
		}
		val rectOnScreen = getFrameOnScreen()
		val leftInView = gameLogoFrameOnScreen.left - rectOnScreen.left
		val topInView = gameLogoFrameOnScreen.top - rectOnScreen.top
		val rightInView = leftInView + gameLogoFrameOnScreen.width()
		val bottomInView = topInView + gameLogoFrameOnScreen.height()
		// Example: the view at screen (0,100) sized 1080x1920 and a frame (440,300,640,500) give
		// local (440,200,640,400), normalized to about (0.407, 0.104, 0.593, 0.208).
		val rectNormalized = RectF(
			leftInView / width.toFloat(),
			topInView / height.toFloat(),
			rightInView / width.toFloat(),
			bottomInView / height.toFloat()
		)
		gameLogoFrameOnScreen.toString()
		rectNormalized.toString()
		// RectF equality avoids rebuilding the matrices when layout repeats with the same
		// geometry.
		if (renderer.gameLogoRect != rectNormalized) {
			renderer.gameLogoRect = rectNormalized
			renderer.updateMatrices()
		}
	}

	private fun updateIdLogoRect(width: Int, height: Int) {
		if (width <= 0 || height <= 0) {
			return
		}
		val rectOnScreen = getFrameOnScreen()
		val leftInView = idLogoFrameOnScreen.left - rectOnScreen.left
		val topInView = idLogoFrameOnScreen.top - rectOnScreen.top
		val rightInView = leftInView + idLogoFrameOnScreen.width()
		val bottomInView = topInView + idLogoFrameOnScreen.height()
		val rectNormalized = RectF(
			leftInView / width.toFloat(),
			topInView / height.toFloat(),
			rightInView / width.toFloat(),
			bottomInView / height.toFloat()
		)
		idLogoFrameOnScreen.toString()
		rectNormalized.toString()
		if (renderer.idLogoRect != rectNormalized) {
			renderer.idLogoRect = rectNormalized
			renderer.updateMatrices()
		}
	}

	// --- View lifecycle ---
	protected override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
		super.onSizeChanged(w, h, oldw, oldh)
		// Both frames are recomputed against the new size, since their normalized values depend on
		// it even when the screen rectangles are unchanged.
		updateIdLogoRect(w, h)
		updateGameLogoRect(w, h)
	}

	// --- Renderer inner class ---
	class Renderer(player: MediaPlayer, image: String) : GLSurfaceView.Renderer {

		// --- State ---
		val gameLayer: GameLayer
		val videoLayer: VideoLayer
		var onAnimationComplete: (() -> Unit)? = null
		var onError: ((Exception) -> Unit)? = null
		/**
		 * Guards onAnimationComplete so it fires once, even though frames keep arriving after the
		 * fade ends.
		 */
		private var completed = false
		/**
		 * With Float.MAX_VALUE the fade-out never begins; something must set this to a playback
		 * time in ms to start the ending.
		 */
		var fadeStartTime = Float.MAX_VALUE

		// --- Surface and rect state ---
		@Volatile var surfaceAspect = 1f
		@Volatile var videoAspect = 1f
		@Volatile var idLogoRect = RectF()
		@Volatile var gameLogoRect = RectF()

		// --- Quad vertex data ---
		private val vertexBuffer: FloatBuffer = ByteBuffer
			.allocateDirect(80)
			.order(ByteOrder.nativeOrder())
			.asFloatBuffer()
			.put(floatArrayOf(
				// position, uv
				-1f, -1f, 0f,  0f, 0f,
				1f, -1f, 0f,  1f, 0f,
				-1f,  1f, 0f,  0f, 1f,
				1f,  1f, 0f,  1f, 1f,
			))
			.let { it.position(0); it }

		// --- Constructor ---
		init {
			// Creating GameLayer starts the asynchronous icon load; the GL objects for both layers
			// are only made later, in onSurfaceCreated.
			gameLayer = GameLayer(image)
			videoLayer = VideoLayer(player)
		}

		// --- Matrix setup ---
		fun updateMatrices() {
			var rectScaleX: Float
			var rectScaleY: Float
			// Cover fit: the full-screen quad is stretched on one axis so the video keeps its
			// aspect and fills the surface. Example: surface 0.5 and video 16/9 give rectScaleY 1
			// and rectScaleX about 3.556, so the sides are cropped.
			if (surfaceAspect > videoAspect) {
				rectScaleX = 1f
				rectScaleY = surfaceAspect / videoAspect
			} else {
				rectScaleY = 1f
				rectScaleX = videoAspect / surfaceAspect
			}
			val fullWidth: Float
			val fullHeight: Float
			// Size of the visible part of the video in a 1920-based unit along its longer side.
			// Continuing the example, video 16/9 over surface 0.5 gives fullWidth 540 and
			// fullHeight 1080.
			if (videoAspect > 1) {
				fullWidth = Math.rint((1920f / rectScaleX).toDouble()).toFloat()
				fullHeight = Math.rint((1920f / (rectScaleX * surfaceAspect)).toDouble()).toFloat()
			} else {
				fullWidth = Math.rint((1920f / (rectScaleY / surfaceAspect)).toDouble()).toFloat()
				fullHeight = Math.rint((1920f / rectScaleY).toDouble()).toFloat()
			}
			videoLayer.run {
				// Scale the video quad to when it sits on the ID logo. With an ID rect 0.2 wide
				// and fullWidth 540, targetScaleX is 0.2*540/592, about 0.182.
				targetScaleX = idLogoRect.width() * fullWidth / 592f
				targetScaleY = idLogoRect.height() * fullHeight / 592f
				// Maps the rect centre from 0..1 view space, y down, to -1..1 clip space, y up,
				// plus a small upward offset measured in the same 1920-based units.
				targetTranslateX = (idLogoRect.centerX() * 2 - 1f)
				targetTranslateY = (1f - idLogoRect.centerY() * 2) + 6.5f / fullHeight * 2f
				startScaleX = rectScaleX
				startScaleY = rectScaleY
			}
			// Same monitor that GameLayer.draw holds while reading viewProjectionMatrix, so a
			// frame never mixes old and new matrices.
			synchronized(gameLayer) {
				gameLayer.run {
					initialScaleX = gameLogoRect.width() * fullWidth / 1920f
					initialScaleY = gameLogoRect.height() * fullHeight / 1920f
					// Translations are in the camera's world units, where the visible half-width
					// is fullWidth/1920, hence the extra factor compared with the video layer.
					startTranslateX = (gameLogoRect.centerX() * 2 - 1f) * fullWidth / 1920f
					startTranslateY = (1f - gameLogoRect.centerY() * 2) * fullHeight / 1920f
					Matrix.setIdentityM(viewMatrix, 0)
					// The camera is placed so that with fullHeight 1920 a quad of height 2 at z=0
					// fills the view exactly.
					val tanHalfFov = Math.tan(0.3455752f.toDouble()).toFloat()
					val distance = 1f / tanHalfFov
					Matrix.translateM(viewMatrix, 0, 0f, 0f, -distance)
					// The vertical field of view narrows with fullHeight. For fullHeight 1080 the
					// visible half-height at z=0 is 0.5625 units instead of 1, and the far plane
					// leaves depth for the quad as it turns.
					Matrix.perspectiveM(
						projectionMatrix, 0,
						Math.atan((tanHalfFov * fullHeight / 1920f).toDouble()).toFloat() * 2f * 180f / Math.PI.toFloat(),
						fullWidth / fullHeight, 0.1f, 2f + distance
					)
					Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrix, 0, viewMatrix, 0)
				}
			}
		}

		// --- GLSurfaceView.Renderer ---
		override fun onDrawFrame(glUnused: GL10) {
			try {
				// The icon upload and the video frame latch must run here on the GL thread, before
				// drawing, so this frame uses the newest texture contents.
				gameLayer.uploadBitmap()
				videoLayer.updateFrame()
				// Playback time in ms; it stays 0 until the player has reported a position.
				val videoTime = videoLayer.getPlaybackTimeMs()

				// The video animation runs over the first 800 ms of playback. Example: 400 ms
				// gives 0.5 and anything past 800 ms stays at 1.
				val rawGameProgress = videoTime / 800f
				val gameProgress: Float
				gameProgress = if (rawGameProgress < 0f) {
					0f
				} else {
					var clamped = rawGameProgress
					if (rawGameProgress > 1f) {
						clamped = 1f
					}
					clamped
				}

				// Fade-out progress also spans 800 ms, counted from fadeStartTime.
				val fadeOutProgress =
					if (videoTime <= fadeStartTime) 0f else (videoTime - fadeStartTime) / 800f
				// Once the fade is over nothing more is drawn, and the completion callback is
				// guarded by completed.
				if (fadeOutProgress >= 1f) {
					if (!completed) {
						completed = true
						onAnimationComplete?.invoke()
					}
					return
				}

				// The backdrop darkens to 30% alpha as the video animation advances and lightens
				// again as the fade proceeds.
				GLES20.glClearColor(0f, 0f, 0f, 0.3f * gameProgress * (1f - fadeOutProgress))
				GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT)

				// The icon is only drawn once playback passes 1600 ms, and it animates with the
				// fade-out progress rather than the video progress.
				if (videoTime > 1600f) {
					gameLayer.draw(vertexBuffer, fadeOutProgress)
				}
				// The video is drawn after the icon, so it blends on top of it.
				videoLayer.draw(vertexBuffer, gameProgress)

				GLES20.glFinish()
			} catch (e: Exception) {
				// Any GL or texture failure ends the animation through onError rather than
				// crashing the GL thread.
				onError?.invoke(e)
			}
		}

		override fun onSurfaceChanged(glUnused: GL10, width: Int, height: Int) {
			// Surface size changes reach updateMatrices here, on the GL thread, while video and
			// rect changes arrive from other threads.
			val aspect = if (width > 0 && height > 0) width.toFloat() / height else 1f
			if (surfaceAspect != aspect) {
				surfaceAspect = aspect
				updateMatrices()
			}
		}

		override fun onSurfaceCreated(glUnused: GL10, config: EGLConfig) {
			try {
				// One texture name each: the first becomes the external video texture, the second
				// the icon's 2D texture.
				val textures = IntArray(2)
				GLES20.glGenTextures(2, textures, 0)
				videoLayer.initialize(textureId = textures[0])
				gameLayer.initialize(textureId = textures[1])
			} catch (e: Exception) {
				onError?.invoke(e)
			}
		}

		// --- VideoLayer ---
		// Draws the video from a GL_TEXTURE_EXTERNAL_OES texture, deriving alpha from its color
		// channels, with animated scale/translate towards the ID logo frame.
		class VideoLayer(val player: MediaPlayer) : SurfaceTexture.OnFrameAvailableListener {
			private var program = 0
			private var textureId = 0
			private var mvpMatrixHandle = 0
			private var stMatrixHandle = 0
			private var positionHandle = 0
			private var textureCoordHandle = 0
			private var surfaceTexture: SurfaceTexture? = null
			/**
			 * Set by onFrameAvailable on the SurfaceTexture callback thread and consumed by
			 * updateFrame; both are synchronized on this layer.
			 */
			private var frameAvailable = false
			/**
			 * Latest player position in ms that was seen to advance; -1 means none yet.
			 */
			private var lastPosition = -1
			/**
			 * System.nanoTime at which lastPosition was recorded; getPlaybackTimeMs extrapolates
			 * from it.
			 */
			private var frameTimeNanos = 0L
			private val mvpMatrix = FloatArray(16)
			private val textureMatrix = FloatArray(16)
			private val scaleMatrix = FloatArray(16)
			private val translateMatrix = FloatArray(16)
			private var started = false
			/**
			 * When set, new frames are ignored and draw does nothing.
			 */
			@Volatile var stopped = false
			var onVideoReady: (() -> Unit)? = null

			/**
			 * Written by updateMatrices; the target values are where the video sits at
			 * interpolated progress 0, and the start values where it sits at 1.
			 */
			@Volatile var targetScaleX = 0f
			@Volatile var targetScaleY = 0f
			@Volatile var startScaleX = 1f
			@Volatile var startScaleY = 1f
			@Volatile var targetTranslateX = 0f
			@Volatile var targetTranslateY = 0f

			/**
			 * Applies the SurfaceTexture transform to the quad's texture coordinates, so crop and
			 * orientation from the decoder are honoured.
			 */
			private val vertexShader = """
				uniform mat4 uMVPMatrix;
				uniform mat4 uSTMatrix;
				attribute vec4 aPosition;
				attribute vec4 aTextureCoord;
				varying vec2 vTextureCoord;
				void main() {
				  gl_Position = uMVPMatrix * aPosition;
				  vTextureCoord = (uSTMatrix * aTextureCoord).xy;
				}
			""".trimIndent() + "\n"

			/**
			 * Builds alpha from the colour channels. A pure blue pixel gets alpha 0 and pure red
			 * gets alpha 1, and blue is then replaced by red.
			 */
			private val fragmentShader = """
				#extension GL_OES_EGL_image_external : require
				precision mediump float;
				varying vec2 vTextureCoord;
				uniform samplerExternalOES sTexture;
				void main() {
				  vec4 c = texture2D(sTexture, vTextureCoord);
				  c.a = min(1.0, 1.0 - c.b + c.r);
				  c.b = c.r;
				  gl_FragColor = c;
				}
			""".trimIndent() + "\n"

			init {
				// Identity until the first frame supplies the real transform.
				Matrix.setIdentityM(textureMatrix, 0)
			}

			/**
			 * Must run on the GL thread with a current context; it creates the program, the
			 * external texture and the SurfaceTexture, then starts preparing the player.
			 */
			fun initialize(textureId: Int) {
				val program = createProgram(vertexShader, fragmentShader)
				this.program = program
				if (program == 0) {
					throw RuntimeException("Could not create videoProgram")
				}
				positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
				checkGlError("glGetAttribLocation aPosition")
				if (positionHandle == -1) {
					throw RuntimeException("Could not get attrib location for aPosition")
				}
				textureCoordHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord")
				checkGlError("glGetAttribLocation aTextureCoord")
				if (textureCoordHandle == -1) {
					throw RuntimeException("Could not get attrib location for aTextureCoord")
				}
				mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix")
				checkGlError("glGetUniformLocation uMVPMatrix")
				if (mvpMatrixHandle == -1) {
					throw RuntimeException("Could not get attrib location for uMVPMatrix")
				}
				stMatrixHandle = GLES20.glGetUniformLocation(this.program, "uSTMatrix")
				checkGlError("glGetUniformLocation uSTMatrix")
				if (stMatrixHandle == -1) {
					throw RuntimeException("Could not get attrib location for uSTMatrix")
				}
				this.textureId = textureId
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId)
				checkGlError("glBindTexture videoTextureID")
				GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
				GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
				GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
				GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
				// The SurfaceTexture feeds decoded frames into the external texture and calls
				// onFrameAvailable for each one.
				val surfaceTexture = SurfaceTexture(this.textureId)
				this.surfaceTexture = surfaceTexture
				surfaceTexture.setOnFrameAvailableListener(this)
				val surface = Surface(surfaceTexture)
				player.setSurface(surface)
				player.setScreenOnWhilePlaying(true)
				// The player has been given the surface, so this local Surface wrapper is
				// released.
				surface.release()
				player.setOnPreparedListener(object : MediaPlayer.OnPreparedListener {
					override fun onPrepared(player: MediaPlayer) {
						synchronized(this@VideoLayer) {
							// Clears any pending frame flag under the same lock that updateFrame
							// uses, before playback starts.
							frameAvailable = false
						}
						try {
							this@VideoLayer.player.start()
						} catch (ignored: Exception) { }
					}
				})
				try {
					player.prepareAsync()
				} catch (ignored: Exception) { }
			}

			fun draw(quadVertices: FloatBuffer, progress: Float) {
				// Nothing is drawn until a first frame has been latched, so an empty texture never
				// shows.
				if (!started || stopped) {
					return
				}
				GLES20.glUseProgram(program)
				checkGlError("glUseProgram")
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
				GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId)
				// The shared buffer holds 4 vertices of 5 floats (xyz then uv): 20 floats, 80
				// bytes. Both layers reposition it, to 0 for positions and 3 for uv with a 20-byte
				// stride.
				quadVertices.position(0)
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 5 * Float.SIZE_BYTES, quadVertices)
				checkGlError("glVertexAttribPointer maPosition")
				GLES20.glEnableVertexAttribArray(positionHandle)
				checkGlError("glEnableVertexAttribArray maPositionHandle")
				quadVertices.position(3)
				GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 5 * Float.SIZE_BYTES, quadVertices)
				checkGlError("glVertexAttribPointer maTextureHandle")
				GLES20.glEnableVertexAttribArray(textureCoordHandle)
				checkGlError("glEnableVertexAttribArray maTextureHandle")
				GLES20.glEnable(GLES20.GL_BLEND)
				// GL_ONE for the source treats the shader output as already multiplied by alpha.
				GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
				val t = AnimationInterpolators.easeInOutStrong.getInterpolation(progress)
				Matrix.setIdentityM(scaleMatrix, 0)
				// Interpolates from the logo-sized target at t=0 to the cover-fit start at t=1.
				// With target 0.182 and start 3.556, t=0.5 gives about 1.869.
				val animScaleX = t * (startScaleX - targetScaleX) + targetScaleX
				val animScaleY = t * (startScaleY - targetScaleY) + targetScaleY
				Matrix.scaleM(scaleMatrix, 0, animScaleX, animScaleY, 1f)
				Matrix.setIdentityM(translateMatrix, 0)
				val animTranslateX = t * (0f - targetTranslateX) + targetTranslateX
				val animTranslateY = t * (0f - targetTranslateY) + targetTranslateY
				Matrix.translateM(translateMatrix, 0, animTranslateX, animTranslateY, 0f)
				// Scale is applied before translation, so the translation is not scaled.
				Matrix.multiplyMM(mvpMatrix, 0, translateMatrix, 0, scaleMatrix, 0)
				GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
				GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, textureMatrix, 0)
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
				checkGlError("glDrawArrays")
			}

			@Synchronized
			fun updateFrame() {
				// updateTexImage must be called on the GL thread; this runs once per draw and only
				// when a new frame has arrived.
				if (frameAvailable) {
					surfaceTexture?.updateTexImage()
					surfaceTexture?.getTransformMatrix(textureMatrix)
					frameAvailable = false
					if (!started) {
						started = true
						onVideoReady?.invoke()
					}
				}
			}

			@Synchronized
			override fun onFrameAvailable(surfaceTexture: SurfaceTexture) {
				// Runs on the thread the SurfaceTexture uses for callbacks, not the GL thread.
				if (stopped) {
					return
				}
				frameAvailable = true
				// Capture wall-clock timestamp when video advances
				try {
					val pos = player.currentPosition
					// Only a strictly larger position restarts the clock, so repeated callbacks at
					// the same position keep the earlier timestamp.
					if (pos > lastPosition) {
						lastPosition = pos
						frameTimeNanos = System.nanoTime()
					}
				} catch (ignored: Exception) { }
			}

			@Synchronized
			fun getPlaybackTimeMs(): Float {
				// Returns the last position plus the wall time since it was seen. Example:
				// position 400 seen 16 ms ago gives 416.
				val pos = lastPosition
				if (pos < 0) {
					return 0f
				}
				val elapsedNanos = System.nanoTime() - frameTimeNanos
				return pos + elapsedNanos * 1e-6f
			}
		}

		// --- GameLayer ---
		// Draws the game icon on a quad that rotates about the Y axis while it scales and
		// moves towards the game logo frame.
		class GameLayer(image: String) {
			private var textureId = 0
			private var program = 0
			private var mvpMatrixHandle = 0
			private var stMatrixHandle = 0
			private var positionHandle = 0
			private var textureCoordHandle = 0
			/**
			 * A bitmap waiting for upload on the GL thread; uploadBitmap takes it and clears it.
			 */
			@Volatile var pendingBitmap: Bitmap? = null

			/**
			 * Stays false until a bitmap has been uploaded, so draw skips the layer before that.
			 */
			private var hasTexture = false
			/**
			 * These three matrices are written by Renderer.updateMatrices inside
			 * synchronized(gameLayer).
			 */
			val viewMatrix = FloatArray(16)
			val projectionMatrix = FloatArray(16)
			val viewProjectionMatrix = FloatArray(16)
			private val modelMatrix = FloatArray(16)
			private val mvpMatrix = FloatArray(16)
			private val stMatrix = FloatArray(16)
			private val scaleMatrix = FloatArray(16)
			private val rotateMatrix = FloatArray(16)
			private val translateMatrix = FloatArray(16)
			/**
			 * Icon size and position at interpolated progress 1; at 0 the icon uses targetScale
			 * and targetTranslateY and is centred horizontally.
			 */
			@Volatile var initialScaleX = 1f
			@Volatile var initialScaleY = 1f
			@Volatile var startTranslateX = 0f
			@Volatile var startTranslateY = 0f
			private val targetScale = 0.27708334f
			private val targetTranslateY = 0.0052083335f

			/**
			 * Flips v, because GLUtils.texImage2D puts the bitmap's top row at t=0 while the
			 * quad's v=0 lies at its bottom edge.
			 */
			private val vertexShader = """
				uniform mat4 uMVPMatrix;
				uniform mat4 uSTMatrix;
				attribute vec4 aPosition;
				attribute vec4 aTextureCoord;
				varying vec2 vTextureCoord;
				void main() {
				  gl_Position = uMVPMatrix * aPosition;
				  vec2 uv = (uSTMatrix * aTextureCoord).xy;
				  uv.y = 1.0 - uv.y;
				  vTextureCoord = uv;
				}
			""".trimIndent() + "\n"

			private val fragmentShader = """
				precision mediump float;
				varying vec2 vTextureCoord;
				uniform sampler2D sTexture;
				void main() {
				  gl_FragColor = texture2D(sTexture, vTextureCoord);
				}
			""".trimIndent() + "\n"

			init {
				Matrix.setIdentityM(stMatrix, 0)
				// The drawable loads asynchronously; only BitmapDrawables with a bitmap are passed
				// on, scaled by ScaledBitmapProvider and given to BitmapSetter on the UI thread.
				SupercellId.getSharedServices().localAssets.loadDrawable(image) { logoDrawable, _ ->
					if (logoDrawable is BitmapDrawable) {
						val bitmap = logoDrawable.bitmap
						if (bitmap != null) {
							task(ScaledBitmapProvider(bitmap))
								.successUiWith(this@GameLayer, BitmapSetter)
						}
					}
				}
			}

			/**
			 * Texture parameters are set later, in uploadBitmap, when the bitmap is bound.
			 */
			fun initialize(textureId: Int) {
				this.textureId = textureId
				val program = createProgram(vertexShader, fragmentShader)
				this.program = program
				if (program == 0) {
					throw RuntimeException("Could not create gameProgram")
				}
				positionHandle = GLES20.glGetAttribLocation(program, "aPosition")
				checkGlError("glGetAttribLocation aPosition")
				if (positionHandle == -1) {
					throw RuntimeException("Could not get attrib location for aPosition")
				}
				textureCoordHandle = GLES20.glGetAttribLocation(this.program, "aTextureCoord")
				checkGlError("glGetAttribLocation aTextureCoord")
				if (textureCoordHandle == -1) {
					throw RuntimeException("Could not get attrib location for aTextureCoord")
				}
				mvpMatrixHandle = GLES20.glGetUniformLocation(this.program, "uMVPMatrix")
				checkGlError("glGetUniformLocation uMVPMatrix")
				if (mvpMatrixHandle == -1) {
					throw RuntimeException("Could not get attrib location for uMVPMatrix")
				}
				stMatrixHandle = GLES20.glGetUniformLocation(this.program, "uSTMatrix")
				checkGlError("glGetUniformLocation uSTMatrix")
				if (stMatrixHandle == -1) {
					throw RuntimeException("Could not get attrib location for uSTMatrix")
				}
			}

			fun draw(quadVertices: FloatBuffer, progress: Float) {
				// Skipped until the icon texture exists, which depends on the asynchronous load.
				if (!hasTexture) {
					return
				}
				GLES20.glUseProgram(program)
				checkGlError("glUseProgram")
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
				quadVertices.position(0)
				GLES20.glVertexAttribPointer(positionHandle, 3, GLES20.GL_FLOAT, false, 5 * Float.SIZE_BYTES, quadVertices)
				checkGlError("glVertexAttribPointer maPosition")
				GLES20.glEnableVertexAttribArray(positionHandle)
				checkGlError("glEnableVertexAttribArray maPositionHandle")
				quadVertices.position(3)
				GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 5 * Float.SIZE_BYTES, quadVertices)
				checkGlError("glVertexAttribPointer maTextureHandle")
				GLES20.glEnableVertexAttribArray(textureCoordHandle)
				checkGlError("glEnableVertexAttribArray maTextureHandle")
				GLES20.glEnable(GLES20.GL_BLEND)
				GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA)
				val t = AnimationInterpolators.easeInOutStrong.getInterpolation(progress)
				Matrix.setIdentityM(scaleMatrix, 0)
				// Interpolates from the fixed targetScale at t=0 to the game-logo-sized scale at
				// t=1.
				val animScaleX = t * (initialScaleX - targetScale) + targetScale
				val animScaleY = t * (initialScaleY - targetScale) + targetScale
				Matrix.scaleM(scaleMatrix, 0, animScaleX, animScaleY, 1f)
				val easedProgress = AnimationInterpolators.easeInOut.getInterpolation(progress)
				// easeInOut drives one full turn about the Y axis over the fade, on a curve
				// separate from the scale and move.
				Matrix.setRotateM(rotateMatrix, 0, -easedProgress * 360f, 0f, 1f, 0f)
				Matrix.setIdentityM(translateMatrix, 0)
				val animTranslateX = t * (startTranslateX - 0f) + 0f
				val animTranslateY = t * (startTranslateY - targetTranslateY) + targetTranslateY
				Matrix.translateM(translateMatrix, 0, animTranslateX, animTranslateY, 0f)
				// Model order is scale, then rotate, then translate; viewProjection is applied
				// last, so the turn shows in perspective.
				Matrix.multiplyMM(mvpMatrix, 0, rotateMatrix, 0, scaleMatrix, 0)
				Matrix.multiplyMM(modelMatrix, 0, translateMatrix, 0, mvpMatrix, 0)
				synchronized(this) {
					Matrix.multiplyMM(mvpMatrix, 0, viewProjectionMatrix, 0, modelMatrix, 0)
				}
				GLES20.glUniformMatrix4fv(mvpMatrixHandle, 1, false, mvpMatrix, 0)
				GLES20.glUniformMatrix4fv(stMatrixHandle, 1, false, stMatrix, 0)
				GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
				checkGlError("glDrawArrays")
			}

			/**
			 * Shares the monitor that updateMatrices holds, and runs on the GL thread because it
			 * touches GL state.
			 */
			@Synchronized
			fun uploadBitmap() {
				val bitmap = pendingBitmap
				if (bitmap != null) {
					pendingBitmap = null
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId)
					val glError = GLES20.glGetError()
					if (glError != 0) {
						throw RuntimeException("glBindTexture gameTextureID: glError $glError")
					}
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE.toFloat())
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE.toFloat())
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR.toFloat())
					GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR.toFloat())
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0)
					// Once uploaded the pixels live in the texture, so the bitmap is recycled.
					// pendingBitmap is already null, so the upload happens once per bitmap.
					bitmap.recycle()
					hasTexture = true
				}
			}

		}

		// --- GL utilities ---
		companion object GlUtil {
			/**
			 * Returns the compiled shader name, or 0 when creation or compilation fails; a failed
			 * shader is deleted first.
			 */
			fun loadShader(shaderType: Int, source: String): Int {
				val shader = GLES20.glCreateShader(shaderType)
				if (shader != 0) {
					GLES20.glShaderSource(shader, source)
					GLES20.glCompileShader(shader)
					val compiled = IntArray(1)
					GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
					if (compiled[0] == 0) {
						GLES20.glGetShaderInfoLog(shader)
						GLES20.glDeleteShader(shader)
						return 0
					}
				}
				return shader
			}

			/**
			 * Returns a linked program or 0 if either shader or the link fails; callers treat 0 as
			 * fatal and throw.
			 */
			fun createProgram(vertexSource: String, fragmentSource: String): Int {
				val vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource)
				if (vertexShader != 0) {
					val fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource)
					if (fragmentShader != 0) {
						val program = GLES20.glCreateProgram()
						if (program != 0) {
							GLES20.glAttachShader(program, vertexShader)
							checkGlError("glAttachShader")
							GLES20.glAttachShader(program, fragmentShader)
							checkGlError("glAttachShader")
							GLES20.glLinkProgram(program)
							val linkStatus = IntArray(1)
							GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linkStatus, 0)
							if (linkStatus[0] != 1) {
								GLES20.glGetProgramInfoLog(program)
								GLES20.glDeleteProgram(program)
								return 0
							}
						}
						return program
					}
					return 0
				}
				return 0
			}

			/**
			 * glGetError reports one pending error flag; any flag is thrown with the operation
			 * name, which ends up in Renderer.onError.
			 */
			fun checkGlError(op: String) {
				val glError = GLES20.glGetError()
				if (glError != GLES20.GL_NO_ERROR) {
					throw RuntimeException("$op: glError $glError")
				}
			}
		}
	}
}
