package intro

/** Builds a tutorial content page; its image (imageKey) is shown by the tutorial's image pager. */
object IntroPageFactory {
    operator fun invoke(imageKey: String, titleKey: String, contentKey: String, buttonKey: String, analyticsLabel: String): IntroPage =
        IntroPage().apply {
            arguments = IntroPage.pageArguments(titleKey, contentKey, buttonKey).apply { putString("analyticsLabel", analyticsLabel) }
        }
}
