package accounts

import com.google.protobuf.Timestamp
import java.util.Date

/** The protobuf timestamp as a Date, to the millisecond. */
internal fun Timestamp.toDate() = Date(seconds * 1000 + nanos / 1_000_000)
