package com.elrotra.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One filter of a product listing (a brand, an origin...): its values and, in the parallel
 * valuesList, whether each one is selected. A request carries only the selected values.
 */
public class ProductFilters {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Values")
    @Expose
    private List<String> values;
    @SerializedName("ValuesList")
    @Expose
    private List<ValuesClass> valuesList;

    public String getName() {
        return name;
    }

    public List<String> getValues() {
        return values;
    }

    public List<ValuesClass> getValuesList() {
        return valuesList;
    }

    public static class ValuesClass {
        @SerializedName("Selected")
        @Expose
        private boolean selected;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
