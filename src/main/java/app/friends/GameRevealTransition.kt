package app.friends

import android.graphics.Rect
import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Lambda
import app.ui.all
import app.ui.alwaysUi
import app.ui.failUi
import app.ui.getFrameOnScreen
import app.ui.removeFromParent
import app.ui.subscribeUiWith
import app.ui.successUi
import app.ui.successUiWith
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.BaseFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.game.GameFragment
import sound.SoundPlayer
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Plays a reveal video over the activity. fragmentsReady is startedSignal, and transitionDone needs the
 * animate-in, animate-out and logo-animation signals.
 */
class GameRevealTransition(
    private val mainActivity: MainActivity,
    private val gameName: String,
    logoView: View,
) : BackStack.TransitionHandle {
    /**
     * Completed when video playback has ended or when the transition cannot go on.
     */
    private val startedSignal = CompletableDeferred<Unit>()

    /**
     * Completed when the animate-in step is done.
     */
    private val completedSignal = CompletableDeferred<Unit>()

    /**
     * Completed when the animate-out step is done.
     */
    private val videoReadySignal = CompletableDeferred<Unit>()

    /**
     * Completed when the logo animation is over, or when it cannot be played.
     */
    private val animationSignal = CompletableDeferred<Unit>()

    /**
     * Completes once [completedSignal], [videoReadySignal] and [animationSignal] have all completed.
     */
    private val revealJob: Deferred<List<Unit>> = GlobalScope.async(
        block = all(
            completedSignal,
            videoReadySignal,
            animationSignal,
        ),
    )

    /**
     * The absolute [Rect] representing the screen location and size of [logoView] before transition.
     */
    private val idLogoFrame = logoView.getFrameOnScreen()

    /**
     * A weak reference to the starting [logoView] to prevent memory leaks.
     */
    private val viewRef = WeakReference(logoView)

    override fun onAnimateOutDone() {
        videoReadySignal.complete(Unit)
    }


    /**
     * All paths complete startedSignal and animationSignal or set up listeners that will, so the
     * transition cannot hang on the video alone.
     */
    override fun setFragments(fragments: List<BaseFragment>) {
        val mediaPlayer = MediaPlayer()
        // When this is true the landscape list is tried, otherwise the portrait list.
        val isLandscape = com.android.billingclient.api.ScreenHelpers.isLandscape(mainActivity.resources)
        val videoNames = if (isLandscape) LANDSCAPE_VIDEOS else PORTRAIT_VIDEOS
        // Use the first video that can be set as the player's data source
        val videoName = videoNames.firstNotNullOfOrNull { name ->
            try {
                val path = SupercellId.getSharedServices().localAssets.pathStore
                    .let { pathStore ->
                        pathStore.getAssetFile(name) ?: throw FileNotFoundException("File $name not found")
                    }
                // setDataSource is the acceptance test: the first name whose file exists and is
                // accepted wins.
                mediaPlayer.setDataSource(path.path)
                name
            } catch (e: Exception) {
                SupercellId.getSharedServices().analytics
                    .trackEvent("Warning", "new_game_reveal_transition", null)
                // reset returns the player to its idle state, so the next candidate's
                // setDataSource is allowed after a failure.
                mediaPlayer.reset()
                null
            }
        }
        if (videoName != null) {
            val logoVideoView = LogoVideoView(mainActivity, mediaPlayer, gameName).apply {
                idLogoFrameOnScreen = idLogoFrame
            }
            val gameFragment: GameFragment? =
                fragments?.filterIsInstance<GameFragment>()?.let { it.firstOrNull() }
            // The game content stays invisible under the video. Completion, playback error and job
            // failure all restore alpha 1.
            gameFragment?.setSystemAlpha(0f)

            gameFragment?.apply {
                coroutineScope?.let {
                    // coroutineScope yields a Rect on success, and LogoFrameSetter stores it as
                    // the game logo frame on the video view.
                    it.successUiWith(logoVideoView, LogoFrameSetter)
                }
            }
            // A weak reference keeps the player and job listeners from holding the fragment alive.
            val fragmentRef = WeakReference(gameFragment)
            // Playback end starts the renderer's fade at the current video position.
            // animationSignal waits for animationComplete instead.
            mediaPlayer.setOnCompletionListener {
                logoVideoView.renderer.apply {
                    videoLayer.stopped = true
                    fadeStartTime = videoLayer.getPlaybackTimeMs()
                }
                mediaPlayer.release()
                startedSignal.complete(Unit)
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                mediaPlayer.release()
                SupercellId.getSharedServices().analytics
                    .trackEvent("Warning", "new_game_reveal_transition", null)

                fragmentRef.get()?.setSystemAlpha(1f)
                logoVideoView.post {
                    logoVideoView.removeFromParent()
                }

                startedSignal.complete(Unit)
                // animationComplete will not come after an error, so this signal is completed here
                // to let revealJob finish.
                animationSignal.complete(Unit)
                true
            }
            logoVideoView.videoReady.successUi {
                // The original logo is hidden only once the video can show, and made visible again
                // however revealJob ends.
                viewRef.get()?.visibility = View.INVISIBLE
            }
            // Passing this hands the transition to both handlers, which complete its signals.
            logoVideoView.animationComplete.subscribeUiWith(
                this,
                fail = TransitionErrorHandler,
                complete = TransitionCompleteHandler(fragmentRef, logoVideoView),
            )
            revealJob.failUi(TransitionFailureHandler(mediaPlayer, fragmentRef, logoVideoView))
            GlobalScope.launch(Dispatchers.Main) {
                revealJob.alwaysUi {
                    viewRef.get()?.visibility = View.VISIBLE
                }
            }
            // -1 is MATCH_PARENT, so the video view covers the whole content area.
            mainActivity.addContentView(logoVideoView, ViewGroup.LayoutParams(-1, -1))
            SupercellId.getSharedServices().soundPlayer.playEffect(SoundPlayer.SoundEffect.NEW_GAME)
        } else {
            SupercellId.getSharedServices().analytics
                .trackEvent("Warning", "new_game_reveal_transition", null)
            startedSignal.complete(Unit)
            animationSignal.complete(Unit)
            mediaPlayer.release()
        }
    }

    override fun cancel() {
        // startedSignal is failed too, so the host task does not stay pending after a cancel.
        startedSignal.completeExceptionally(CancellationException())
        completedSignal.completeExceptionally(CancellationException())
        videoReadySignal.completeExceptionally(CancellationException())
        animationSignal.completeExceptionally(CancellationException())
    }

    override fun onAnimateInDone() {
        completedSignal.complete(Unit)
    }


    /**
     * Active until all three signals of revealJob have completed.
     */
    override val isTransitioning: Boolean
        get() = revealJob.isActive

    override fun fragmentsReady(): Deferred<*> {
        // This completes at video end or error, when no video could be loaded, or when
        // animationComplete fails.
        return startedSignal
    }

    override fun transitionDone(): Deferred<*> {
        return revealJob
    }

    /**
     * Lambda that sets the game logo's on-screen frame on a [LogoVideoView].
     */
    internal object LogoFrameSetter : Lambda<Unit>(2), (LogoVideoView, Rect) -> Unit {
        override fun invoke(logo: LogoVideoView, frame: Rect) {
            logo.gameLogoFrameOnScreen = frame
        }

    }

    /**
     * Handles errors during the [LogoVideoView.animationComplete] signal by marking
     * [startedSignal] as complete.
     */
    private object TransitionErrorHandler :
        Lambda<Unit>(2),
        (GameRevealTransition, Exception) -> Unit {

        override fun invoke(transition: GameRevealTransition, error: Exception) {
            // Ensure the signal is marked as completed even if the transition failed early.
            transition.startedSignal.complete(Unit)
        }
    }

    /**
     * Handles the successful completion of the animation.
     *
     * Restores the system alpha of the [fragmentRef], removes the [logoView] to reveal the main
     * content beneath and completes [animationSignal].
     */
    class TransitionCompleteHandler(
        private val fragmentRef: WeakReference<GameFragment?>,
        val logoView: LogoVideoView,
    ) : Lambda<Unit>(1), (GameRevealTransition) -> Unit {

        override fun invoke(transition: GameRevealTransition) {
            // Restore the main content's alpha.
            fragmentRef.get()?.setSystemAlpha(1f)

            // Remove the LogoVideoView from the window shortly after the completion.
            logoView.post(ShowLogoRunnable(this))

            transition.animationSignal.complete(Unit)
        }
    }

    /**
     * Handles exceptions during the overall reveal job.
     *
     * Ensures proper cleanup of MediaPlayer and removal of the view.
     */
    class TransitionFailureHandler(
        private val player: MediaPlayer,
        private val fragmentRef: WeakReference<GameFragment?>,
        val logoView: LogoVideoView
    ) : Lambda<Unit>(1), (Exception) -> Unit {

        /**
         * No signal is completed here; it only releases the player and removes the view.
         */
        override fun invoke(error: Exception) {
            // Ensure MediaPlayer resources are released.
            player.release()

            fragmentRef.get()?.setSystemAlpha(1f)
            logoView.post(ShowErrorLogoRunnable(this))
        }
    }

    /**
     * Names are tried in list order; the first file found and accepted by setDataSource is played.
     */
    companion object {
        /**
         * Video file names tried in order for the reveal animation in portrait orientation.
         */
        private val PORTRAIT_VIDEOS: List<String> =
            listOf("video_main_level40_port.3gp", "video_main_level31_port.3gp",
                "video_baseline_level30_port.3gp")

        /**
         * Video file names tried in order for the reveal animation in landscape orientation.
         */
        private val LANDSCAPE_VIDEOS: List<String> = listOf(
            "video_main_level40_land.3gp", "video_main_level31_land.3gp",
            "video_baseline_level30_land.3gp"
        )
    }
}
