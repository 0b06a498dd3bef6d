// Placeholder art that the ID stand-in serves under its asset manifest, in place of the service's images, which can't
// be had here: each image is a plain solid PNG whose colour tells its kind (logo, tutorial page, loader, tab icon,
// game icon, ...), drawn when asked; the two atlases (avatar portraits, region flags) are grids of solid cells of the
// size the SDK crops them in, one colour a cell. A profile's QR code is a real code of its link.
package standin

import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

object StandInArt {
    /** The images that the SDK's screens ask for by name, less those named after a game (see [gameImages]). */
    val names = listOf(
        "supercell_logo_black.png", "supercell_logo_white.png", "supercell_id_logo_black.png", "supercell_id_logo_white.png",
        "id_logo_big.png", "tutorial_1.png", "tutorial_2.png", "tutorial_3.png", "tutorial_4.png", "tutorial_5.png",
        "loader_icon_1.png", "loader_icon_2.png", "loader_icon_3.png", "loader_icon_3_alt.png", "tab_icon_email.png",
        "tab_icon_email_disabled.png", "tab_icon_phone.png", "tab_icon_phone_disabled.png", "tab_icon_face_blue.png",
        "tab_icon_face_red.png", "tab_icon_face_disabled.png", "tab_icon_star.png", "tab_icon_star_disabled.png",
        "tab_icon_sword.png", "tab_icon_sword_disabled.png", "tab_icon_gear.png", "tab_icon_id.png", "AccountIcon.png",
        "AccountIconBig.png", "account_switcher_icon_login.png", "account_switcher_icon_register.png", "add_friends_deco.png",
        "friend_face_icon.png", "friend_face_icon_grayscale.png", "icon_mute.png", "item_flare.png",
        "login_confirm_connect_game_illustration.png", "login_confirm_load_game_illustration.png", "progress_bar_off.png",
        "progress_bar_on.png", "ui_icon_report_image.png", "ui_icon_report_name.png", "ui_icon_share.png",
        "unknown_user.png", "portraits.png", "regionFlags.png",
    )

    /** The images named after [game]: its icon, season pass and score icon. */
    fun gameImages(game: String) = listOf("AppIcon_$game.png", "pass_$game.png", "score_icon_$game.png")

    private val kinds = listOf(
        "logo" to Color(0x20, 0x60, 0xD0), "tutorial" to Color(0x30, 0xA0, 0x50), "loader" to Color(0xF0, 0xB0, 0x20),
        "tab_icon" to Color(0x90, 0x40, 0xC0), "AppIcon" to Color(0xE0, 0x50, 0x30), "pass" to Color(0xD0, 0xA0, 0x00),
        "illustration" to Color(0x40, 0xB0, 0xB0), "friend" to Color(0x60, 0x90, 0x30), "unknown_user" to Color(0x90, 0x90, 0x90),
    )

    /** The PNG served for [name]: an atlas for the portraits ([avatars] cells) and flags ([regions] cells), else a solid square. */
    fun png(name: String, avatars: Int, regions: Int): ByteArray = when (name) {
        // Cells of 90x90 in 10 columns, and of 24x16 in 15 columns, as ImageUtils crops them.
        "portraits.png" -> atlas(avatars, 10, 90, 90)
        "regionFlags.png" -> atlas(regions, 15, 24, 16)
        else -> encode(BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB).apply {
            val colour = kinds.firstOrNull { it.first in name }?.second ?: Color(0x50, 0x50, 0x70)
            graphics.run { color = colour; fillRect(0, 0, 48, 48); dispose() }
        })
    }

    /** A profile's QR code: the code of [text] (zxing's encoder), black modules on white. */
    fun qr(text: String): ByteArray {
        val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        return encode(BufferedImage(code.width, code.height, BufferedImage.TYPE_INT_RGB).apply {
            for (x in 0 until width) for (y in 0 until height) setRGB(x, y, if (code[x, y]) 0 else 0xFFFFFF)
        })
    }

    private fun atlas(cells: Int, columns: Int, width: Int, height: Int): ByteArray {
        val rows = maxOf(1, (cells + columns - 1) / columns)
        return encode(BufferedImage(columns * width, rows * height, BufferedImage.TYPE_INT_RGB).apply {
            val graphics = graphics
            for (cell in 0 until rows * columns) {
                graphics.color = Color.getHSBColor(cell * 0.13f, 0.6f, 0.9f)
                graphics.fillRect(cell % columns * width, cell / columns * height, width, height)
            }
            graphics.dispose()
        })
    }

    private fun encode(image: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
}
