/*
 * Pairs one selectable option with a list of Dimensions. LoadTopicsTask builds these through the
 * controller's createListItem.
 */
package app.conversation;

import java.util.List;

import options.SelectableOptionsData;

public final class ListItem {

    public final SelectableOptionsData.SelectableOption item;
    public final List<Dimensions> sizes;

    public ListItem(SelectableOptionsData.SelectableOption item, List<Dimensions> sizes) {
        this.item = item;
        this.sizes = sizes;
    }
}
