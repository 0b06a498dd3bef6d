/*
 * Checks that an avatar string (version, name and two colours, separated by commas) parses and
 * serializes back unchanged, and that a different version or field count falls back to the default
 * avatar.
 */
package app.ui

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvatarTest {

    @Test
    fun anAvatarStringParsesAndSerializesBackToItself() {
        val avatar = Avatar.parser.parse("0,wizard,#12AB34,#FFFFFF")
        assertEquals("wizard", avatar.name)
        // The six-digit colour #12AB34 is read as opaque, so the start colour gains alpha FF and
        // becomes 0xFF12AB34.
        assertEquals(0xFF12AB34.toInt(), avatar.background.startColor)
        assertEquals("0,wizard,#12AB34,#FFFFFF", avatar.serialize())
    }

    @Test
    fun anotherVersionOrFieldCountGivesTheDefaultAvatar() {
        assertEquals(Avatar.defaultAvatar, Avatar.parser.parse("1,wizard,#12AB34,#FFFFFF"))
        assertEquals(Avatar.defaultAvatar, Avatar.parser.parse("0,wizard,#12AB34"))
    }
}
