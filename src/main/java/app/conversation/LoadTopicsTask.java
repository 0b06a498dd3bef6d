/*
 * Task that filters the options of the controller's options message by the given tags. It then
 * shows the matching items or falls back to the input view. Prefix, word and substring matchers
 * run in that order. Their results merge into an insertion-ordered set, so an option found by
 * several matchers appears once, at the place of its first match.
 */
package app.conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.core.Task;
import options.SelectableOptionsData.SelectableOption;

public final class LoadTopicsTask extends Task {

    public final OptionSearchController controller;
    public final List tags;

    public LoadTopicsTask(OptionSearchController controller, List tags) {
        this.controller = controller;
        this.tags = tags;
    }

    @Override
    public final void execute() {
        OptionSearchController controller = this.controller;

        List<OptionSearchController.BaseMatcher> taskList = new ArrayList<>(Arrays.asList(
                 controller.new PrefixMatcher(),
                controller.new WordMatcher(),
                controller.new SubstringMatcher()
        ));

        List<SelectableOption> options = this.controller.optionsMessage.optionsData.options;
        // LinkedHashSet drops duplicates while keeping the first-seen order.
        Set<SelectableOption> topicSet = new LinkedHashSet<>();

        for (OptionSearchController.Matcher matcher : taskList) {
            topicSet.addAll(matcher.findMatches(options, this.tags));
        }

        ArrayList<SelectableOption> topics = new ArrayList<>(topicSet);

        // When no matcher finds anything, ShowInputTask is queued instead of showing an empty
        // list.
        if (topics.size() == 0) {
            OptionSearchController searchController = this.controller;
            ShowInputTask task = new ShowInputTask(searchController);
            searchController.executor.execute(task);
        } else {
            ArrayList<ListItem> listItems = new ArrayList();
            for (SelectableOption option : topics) {
                // Each item is built with the same tags that were passed to the matchers.
                ListItem listItem = this.controller.createListItem(option, this.tags);
                listItems.add(listItem);
            }
            this.controller.showListItems(listItems);
        }
    }

}
