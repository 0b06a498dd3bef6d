/*
 * Puts a list of accounts into the given account storage, packaged as a two-argument function
 * object.
 */
package app.ui

import com.sellerex.id.IdAccount

internal object RowsSetter : Function2<AccountStorage, List<IdAccount>, Unit> {

	public override fun invoke(accountStorage: AccountStorage, accounts: List<IdAccount>) {

		accountStorage.accounts = accounts
	}
}
