package app.assets

/** Saves a downloaded asset's data. */
internal class SuccessHandler(private val download: AssetDownload) : (ByteArray) -> Unit {
    override fun invoke(data: ByteArray) = download.save(data)
}
