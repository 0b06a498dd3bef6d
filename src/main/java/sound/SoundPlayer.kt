/*
 * Plays short interface sounds through a one-stream SoundPool. loadSound matches a file to a
 * SoundEffect by base name and records the pool's sound id, which playEffect then looks up. Both
 * return early while sound effects are off in the shared config, and both synchronize on the
 * player.
 */
package sound

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool
import android.os.Build
import com.sellerex.id.SupercellId
import java.io.File

class SoundPlayer {
    var soundPool: SoundPool = createSoundPool()
    val loadedSounds = mutableMapOf<SoundEffect, Int>()

    fun playEffect(effect: SoundEffect) {
        SupercellId.getSharedServices().config.sfxEnabled.takeIf { it } ?: return
        synchronized(this) {
            // Effects never loaded, or whose load failed, play nothing.
            val sound: Int = loadedSounds[effect] ?: return
            // Plays at quarter volume on both channels, priority 1, with no loop at normal rate.
            soundPool.play(sound, 0.25f, 0.25f, 1, 0, 1f)
        }
    }

    fun createSoundPool(): SoundPool = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        SoundPool.Builder()
            .setMaxStreams(1)
            .setAudioAttributes(AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_GAME)
                .build())
            .build()
    } else {
        SoundPool(1, AudioManager.STREAM_MUSIC, 0)
    }

    fun loadSound(file: File) {
        SupercellId.getSharedServices().config.sfxEnabled.takeIf { it } ?: return
        val soundEffect: SoundEffect? = SoundEffect.values().firstOrNull {
            // Drops only the last extension: "cancel_btn_01.ogg" gives "cancel_btn_01", matching
            // CANCEL_BUTTON_01. A name without a dot is compared whole.
            file.name.substringBeforeLast(".", file.name) == it.label
        }

        if (soundEffect != null) {
            synchronized(this) {
                // A second file for an already loaded effect is ignored. A load result of 0 means
                // failure and leaves the effect unmapped.
                if (loadedSounds[soundEffect] == null) {
                    val sound = soundPool.load(file.absolutePath, 1)
                    if (sound == 0) {
                        return
                    }

                    loadedSounds[soundEffect] = sound
                }
            }
        } else {
            return
        }
    }

    enum class SoundEffect(val label: String) {
        BUTTON_01("generic_button_01"),
        CANCEL_BUTTON_01("cancel_btn_01"),
        TAB_SWITCH("switching_tabs_jump_02"),
        NEW_GAME("new_game_02");

        companion object {
            val values: Array<SoundEffect> = values()
        }
    }
}
