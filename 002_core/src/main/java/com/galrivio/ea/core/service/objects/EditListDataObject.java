/*
 * Holds one choice of an edit list and gives choices a total order through one shared comparator.
 * compareTo delegates to ORDER, which compares value ignoring case, then value with case, then id,
 * with nulls first at each step. The selection flag plays no part in the order.
 */
package com.galrivio.ea.core.service.objects;

import java.util.Comparator;

/**
 * A choice of an edit form's list (country, state, city, group, facility) and whether it is
 * selected. Ordered by value, ignoring case first, then by id, so lists read alphabetically.
 */
public class EditListDataObject implements Comparable<EditListDataObject> {

    /**
     * "apple" sorts before "Banana" because case is ignored first. "Apple" and "apple" tie there,
     * and the second step puts "Apple" first since 'A' is below 'a'. Only identical values fall
     * through to the id, so "x" with id "1" precedes "x" with id "2".
     */
    private static final Comparator<EditListDataObject> ORDER = Comparator
            .comparing(EditListDataObject::getValue, Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER))
            .thenComparing(EditListDataObject::getValue, Comparator.nullsFirst(Comparator.<String>naturalOrder()))
            .thenComparing(EditListDataObject::getId, Comparator.nullsFirst(Comparator.<String>naturalOrder()));

    private String id;
    private String value;
    /**
     * Not used for ordering, so toggling it never moves an entry.
     */
    private boolean isSelected;

    public EditListDataObject() {
    }

    public EditListDataObject(String id, String value, boolean isSelected) {
        this.id = id;
        this.value = value;
        this.isSelected = isSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * getIsSelected keeps the JSON property name isSelected.
     */
    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public int compareTo(EditListDataObject other) {
        // Returns zero only when both value and id are equal, so a sorted set drops the second of
        // two such entries whatever their selection.
        return ORDER.compare(this, other);
    }

    @Override
    public String toString() {
        return "EditListDataObject [id=" + id + ", value=" + value + ", isSelected=" + isSelected + "]";
    }
}
