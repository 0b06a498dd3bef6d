package androidx.appcompat.widget

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.sellerex.id.model.IdSocialAccount

/**
 * Fragment arguments and nullable social accounts in parcels.
 */
object FragmentArgs {

    /** Puts a parcelable into the fragment's arguments, creating them when absent. */
    @JvmStatic
    fun putParcelable(fragment: Fragment, key: String, value: Parcelable?) {
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putParcelable(key, value) }
    }

    /** Puts a string into the fragment's arguments, creating them when absent. */
    @JvmStatic
    fun putString(fragment: Fragment, key: String, value: String?) {
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putString(key, value) }
    }

    /** Reads what writeSocialAccount wrote: a presence flag, then the account. */
    @JvmStatic
    fun readSocialAccount(parcel: Parcel): IdSocialAccount? =
            if (parcel.readInt() != 0) IdSocialAccount.CREATOR.createFromParcel(parcel) else null

    /** Writes a presence flag, then the account when there is one. */
    @JvmStatic
    fun writeSocialAccount(dest: Parcel, account: IdSocialAccount?) {
        dest.writeInt(if (account != null) 1 else 0)
        account?.writeToParcel(dest, 0)
    }
}
