package app.clientstate

/** The review result of an uploaded profile image: accepted, under review, or rejected. */
enum class ProfileImageProcessingStatus { Yes, Maybe, No }
