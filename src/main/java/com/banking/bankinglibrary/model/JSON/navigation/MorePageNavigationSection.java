package com.banking.bankinglibrary.model.JSON.navigation;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.ArrayList;
import java.util.List;

import sectionmodels.SectionViewHolder;

/**
 * One section of the More page: a title (empty for an untitled section), an optional icon and
 * its items.
 */
public class MorePageNavigationSection implements SectionViewHolder<Item> {

    private final String title;
    private final String iconUrl;
    private final List<Item> items;

    public MorePageNavigationSection(String title, String iconUrl, List<Item> items) {
        this.title = title;
        this.iconUrl = iconUrl;
        this.items = items == null ? new ArrayList<>() : items;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getIconUrl() {
        return iconUrl;
    }

    @Override
    public List<Item> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
