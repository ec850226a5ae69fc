// Stand-in for the maker's framework class com.ixderio.agmobile.busi.bpm.form.model.WidgetModel
// (not served by any registry); written from this app's callers.
package com.ixderio.agmobile.busi.bpm.form.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A widget definition: its code (the view type) plus its properties. Text properties are kept as
 * an ordered list of {@link Property} (callers read the first one as the title); object
 * properties (lists, functions, maps, jump items) are kept apart.
 */
public class WidgetModel {

    private String widgetCode;
    private final List<Property> properties = new ArrayList<>();
    private final Map<String, Object> objectProperties = new LinkedHashMap<>();

    public WidgetModel(String widgetCode) {
        this.widgetCode = widgetCode;
    }

    public String getWidgetCode() {
        return widgetCode;
    }

    public List<Property> getProperties() {
        return properties;
    }

    /** Sets a text property; an existing key keeps its place and takes the new value. */
    public void setProperty(String key, String value) {
        Property property = getProperty(key);
        if (property != null) {
            property.setValue(value);
        } else {
            properties.add(new Property(key, value));
        }
    }

    public void setObjectProperty(String key, Object value) {
        objectProperties.put(key, value);
    }

    public Property getProperty(String key) {
        for (Property property : properties) {
            if (key != null && key.equals(property.getKey())) {
                return property;
            }
        }
        return null;
    }

    public String getStringProperty(String key) {
        return getStringProperty(key, null);
    }

    public String getStringProperty(String key, String defaultValue) {
        Property property = getProperty(key);
        return property == null || property.getValue() == null ? defaultValue : property.getValue();
    }

    public boolean getBooleanProperty(String key, boolean defaultValue) {
        String value = getStringProperty(key);
        if (value == null) {
            return defaultValue;
        }
        value = value.trim();
        if ("true".equalsIgnoreCase(value) || "1".equals(value)) {
            return true;
        }
        if ("false".equalsIgnoreCase(value) || "0".equals(value)) {
            return false;
        }
        return defaultValue;
    }

    public int getIntProperty(String key, int defaultValue) {
        String value = getStringProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }

    public double getDoubleProperty(String key, double defaultValue) {
        String value = getStringProperty(key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** The object stored under the key, or else the text property of that key. */
    public Object getObjectProperty(String key) {
        if (objectProperties.containsKey(key)) {
            return objectProperties.get(key);
        }
        return getStringProperty(key);
    }

    public Object getObjectProperty(String key, Object defaultValue) {
        Object value = getObjectProperty(key);
        return value == null ? defaultValue : value;
    }
}
