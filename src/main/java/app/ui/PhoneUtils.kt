package app.ui

import android.content.Context
import android.telephony.TelephonyManager
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber
import com.sellerex.id.SupercellId
import java.util.Locale

/**
 * Phone number helpers over libphonenumber. Region codes are ISO 3166 codes; the supported ones
 * come from remote configuration list 16.
 */
object PhoneUtils {

    /**
     * Null when text cannot be parsed as a number of regionCode.
     */
    fun parseNumber(text: String, regionCode: String): PhoneNumber? = try {
        PhoneNumberUtil.getInstance().parseAndKeepRawInput(text, regionCode.uppercase(Locale.ROOT))
    } catch (e: NumberParseException) {
        null
    }

    fun isValidNumber(number: PhoneNumber?): Boolean =
        number != null && PhoneNumberUtil.getInstance().isValidNumber(number)

    fun getRegionCode(number: PhoneNumber?): String? =
        number?.let { PhoneNumberUtil.getInstance().getRegionCodeForNumber(it) }

    fun isInSupportedRegions(number: PhoneNumber?): Boolean =
        getRegionCode(number)?.let { it in getSupportedRegions() } ?: false

    /**
     * The configured regions that libphonenumber knows, in configured order.
     */
    fun getSupportedRegions(): List<String> {
        val known = PhoneNumberUtil.getInstance().supportedRegions
        return SupercellId.getRemoteConfiguration().getStringList(16).orEmpty().filter { it in known }
    }

    fun formatInternational(number: PhoneNumber?): String =
        PhoneNumberUtil.getInstance().format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL)

    /**
     * The SIM's country as an upper-case region code, or null when there is none.
     */
    fun detectSimCountry(context: Context?): String? =
        (context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso
            ?.takeIf { it.isNotEmpty() }?.uppercase(Locale.ROOT)

    /**
     * Orders emails and phone numbers alphabetically, ignoring case.
     */
    fun compare(first: String, second: String): Int = first.compareTo(second, ignoreCase = true)
}
