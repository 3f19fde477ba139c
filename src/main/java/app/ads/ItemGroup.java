/*
 * Groups text captions into a main list, an overlay list and optional leading and trailing
 * captions, all filled through add and set methods. fromSource builds a group from a PromoConfig.
 */
package app.ads;

import text.Caption;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup extends BaseElement {

    public final List<Caption> items;
    public final List<Caption> overlays;
    public Caption leading;
    public Caption trailing;

    public ItemGroup() {
        this.items = new ArrayList<>();
        this.overlays = new ArrayList<>();
    }

    public static ItemGroup create() {
        return new ItemGroup();
    }

    public static ItemGroup fromSource(PromoConfig config) {
        ItemGroup group = create();
        // The identifier is copied even when the title is null, leaving a group that has an
        // identifier but no items, default margins and no attributes.
        group.setIdentifier(config.getIdentifier());
        String title = config.getTitle();
        if (title != null) {
            group.addItem(Caption.fromText(title, config.getTextColor(), config.getTextSize()));
            group.getMargins().copyFrom(config.getMargins(), 0.0f);
            // The attributes reference is shared with the config, not copied.
            group.attributes = config.attributes;
        }
        return group;
    }

    public List<Caption> getOverlays() {
        // The copy keeps callers' changes out of the group, but the public field can still be
        // changed directly.
        return new ArrayList<>(overlays);
    }

    public Caption getLeading() {
        // Stays null until setLeading is called.
        return leading;
    }

    public Caption getTrailing() {
        return trailing;
    }

    public List<Caption> getItems() {
        return new ArrayList<>(items);
    }

    public void addOverlay(final Caption o) {
        overlays.add(o);
    }

    public void addItem(final Caption o) {
        items.add(o);
    }


    public void setLeading(final Caption caption) {
        this.leading = caption;
    }

    public void setTrailing(final Caption caption) {
        this.trailing = caption;
    }
}
