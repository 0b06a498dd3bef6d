package app.assets

/** A failed download only ends its part of the batch; the asset stays changed and is fetched again on the next sync. */
internal class FailHandler(private val download: AssetDownload) : (Exception) -> Unit {
    override fun invoke(error: Exception) = download.finish()
}
