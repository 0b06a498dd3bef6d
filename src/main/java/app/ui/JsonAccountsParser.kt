/*
 * Parses each string as a JSON array of accounts and joins all results in input order.
 */
package app.ui

import com.sellerex.id.IdAccount
import org.json.JSONArray
import org.json.JSONException

internal object JsonAccountsParser : Function1<List<String>, List<IdAccount>> {

	override operator fun invoke(values: List<String>): List<IdAccount> {

		values.toString()

		val list = ArrayList<IdAccount>()

		for (value in values) {
			// A string that is not valid JSON adds no accounts instead of failing the whole list.
			list.addAll(try {
				IdAccount.fromJsonArray(JSONArray(value))
			} catch(e: JSONException) {
				emptyList()
			})
		}

		return list
	}
}
