package com.ixderio.agmobile.house.task.util;

import java.util.HashSet;
import java.util.Set;

/**
 * Remembers which records were already found complete in this session, so a check is not
 * repeated; the home screens clear it when they open.
 */
public class BeanCheckManager {

    private static BeanCheckManager instance;
    private final Set<String> checked = new HashSet<>();

    public static synchronized BeanCheckManager getInstance() {
        if (instance == null) {
            instance = new BeanCheckManager();
        }
        return instance;
    }

    public void clear() {
        checked.clear();
    }
}
