/*
 * Describes a system entry: a name, a new flag, optional links and an optional season, built from
 * a JSON object or from a Parcel. The JSON constructor requires "system" and treats every other
 * field as optional, turning JSONObject.NULL or a wrong type into null or false. A "season"
 * object, when present, must hold both startTime and endTime. writeToParcel and createFromParcel
 * must keep the same field order, with the boolean stored as an int and the season nested as its
 * own parcelable.
 */
package com.sellerex.id.model

import android.os.Parcel
import android.os.Parcelable
import com.sellerex.id.SupercellId
import com.sellerex.id.util.KParcelable
import org.json.JSONObject
import java.util.Date

class IdSystem(
        val name: String,
        val isNew: Boolean,
        val appStoreLink: String?,
        val deepLink: String?,
        val seasonPassDeepLink: String?,
        val season: IdSeason?
) : KParcelable {
    public companion object CREATOR : Parcelable.Creator<IdSystem> {
        override fun createFromParcel(source: Parcel): IdSystem {
            // writeToParcel always writes a non-null name, so this assertion holds for parcels
            // produced by this class.
            val name = source.readString()!!
            val isNew = source.readInt() != 0
            val appStoreLink = source.readString()
            val deepLink = source.readString()
            val seasonPassDeepLink = source.readString()
            val season = source.readParcelable<IdSeason>(IdSeason::class.java.classLoader)

            return IdSystem(
                    name = name ,
                    isNew = isNew,
                    appStoreLink = appStoreLink,
                    deepLink = deepLink,
                    seasonPassDeepLink = seasonPassDeepLink,
                    season = season
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<IdSystem>(size)

        /**
         * Only a real JSON boolean counts, so a missing key, null, or a string such as "true" all
         * give false.
         */
        private fun parseIsNew(json: JSONObject) = json.opt("new")?.takeUnless { it === JSONObject.NULL } as? Boolean ?: false
        /**
         * The link comes from the "android" key inside an "appStoreLinks" object, and is null when
         * that object is absent.
         */
        private fun parseAppStoreLink(json: JSONObject) = json.optJSONObject("appStoreLinks")?.let {
            it.opt("android")?.takeUnless { it === JSONObject.NULL } as? String
        }
        private fun parseDeepLink(json: JSONObject) = json.opt("deeplink")?.takeUnless { it === JSONObject.NULL } as? String
        private fun parseSeasonPassDeepLink(json: JSONObject) = json.opt("seasonPassDeeplink")?.takeUnless { it === JSONObject.NULL } as? String
        private fun parseSeason(json: JSONObject) = json.optJSONObject("season")?.let {
            // getLong throws JSONException if either time is missing, so an incomplete season
            // object fails the whole constructor. The values go straight to Date as milliseconds.
            val start = it.getLong("startTime").let { Date(it) }
            val end = it.getLong("endTime").let { Date(it) }

            IdSeason(start, end)
        }
    }

    internal constructor(json: JSONObject): this(
            name = json.getString("system"),
            isNew = parseIsNew(json),
            appStoreLink = parseAppStoreLink(json),
            deepLink = parseDeepLink(json),
            seasonPassDeepLink = parseSeasonPassDeepLink(json),
            season = parseSeason(json)
    )

    internal val displayName: String
        get() {
            // Looks up "game_name_" plus the name, for example "game_name_foo" for the name "foo",
            // and falls back to the raw name when the lookup returns null.
            return SupercellId.getSharedServices().localAssets.getString("game_name_$name") ?: name
        }

    override fun toString() =
            "IdSystem(name=$name, isNew=$isNew, appStoreLink=$appStoreLink, deepLink=$deepLink, seasonPassDeepLink=$seasonPassDeepLink, season=$season)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        // Stored as 1 or 0, and createFromParcel treats any non-zero value as true.
        dest.writeInt(if (isNew) 1 else 0)
        dest.writeString(appStoreLink)
        dest.writeString(deepLink)
        dest.writeString(seasonPassDeepLink)
        // writeParcelable records the class with the data, or a null marker when season is null,
        // so readParcelable can rebuild the IdSeason using the given class loader.
        dest.writeParcelable(season, flags)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?) = this === other || (
            other is IdSystem
                    && name == other.name
                    && isNew == other.isNew
                    && appStoreLink == other.appStoreLink
                    && deepLink == other.deepLink
                    && seasonPassDeepLink == other.seasonPassDeepLink
                    && season == other.season
            )
    override fun hashCode(): Int {
        var result = name.hashCode()

        result = 31 * result + (if (isNew) 1 else 0)
        result = 31 * result + (appStoreLink?.hashCode() ?: 0)
        result = 31 * result + (deepLink?.hashCode() ?: 0)
        result = 31 * result + (seasonPassDeepLink?.hashCode() ?: 0)
        result = 31 * result + (season?.hashCode() ?: 0)

        return result
    }
}
