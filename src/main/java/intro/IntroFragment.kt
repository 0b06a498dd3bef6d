/*
 * Sets page 0's title, content and button keys as arguments at construction.
 */
package intro

/** The tutorial's first page. */
class IntroFragment : IntroPage() {
    init {
        arguments = IntroPage.pageArguments("tutorial_title_page_0", "tutorial_content_page_0", "tutorial_action_btn_page_0")
    }
}
